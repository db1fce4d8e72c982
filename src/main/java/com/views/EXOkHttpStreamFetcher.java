/*
 * Fetches an image stream for Glide over OkHttp, adding a fixed map of extra headers after the
 * GlideUrl's own headers on each request. loadData builds and enqueues the call. OkHttp then calls
 * onResponse or onFailure, which turn a 2xx body into a length-wrapped stream or report a failure
 * to Glide's callback. cancel aborts the queued call, and cleanup closes the stream and body kept
 * from onResponse.
 */
package com.views;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.ContentLengthInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

import com.bumptech.glide.load.model.GlideUrl;

public class EXOkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {
    private static final String TAG = "OkHttpFetcher";
    private final Call.Factory client;
    private final GlideUrl url;
    private InputStream stream;
    private ResponseBody responseBody;
    private DataCallback<? super InputStream> callback;
    private volatile Call call;
    private Map<String, String> exHeaders;
    public EXOkHttpStreamFetcher(Call.Factory client, GlideUrl url, Map<String, String> exHeaders) {
        this.client = client;
        this.url = url;
        this.exHeaders = exHeaders;
    }

    @Override
    public void cancel() {
        // Reads the volatile field once, so the null check and the cancel act on the same call.
        Call localCall = call;
        if (null != localCall) {
            localCall.cancel();
        }
    }

    @Override
    public void cleanup() {
        try {
            // Closes the wrapping stream first and then the body. A close error on the stream is
            // ignored, so the body is still closed.
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url.toStringUrl());
            // addHeader appends, so a name present in both maps is sent twice rather than
            // replaced.
            for (Map.Entry<String, String> headerEntry: url.getHeaders().entrySet()) {
                requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
            }
            if (null != exHeaders) {
                for (Map.Entry<String, String> headerEntry: exHeaders.entrySet()) {
                    requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
                }
            }
            Request request = requestBuilder.build();
            // Stored before enqueue, because OkHttp may call back on another thread as soon as the
            // call is queued.
            this.callback = callback;
            call = client.newCall(request);
            call.enqueue(this);
        } catch (Exception e) {
            // A request that can't be built or queued fails the load, which would wait forever.
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Kept before the status check, so cleanup closes the body for failed responses too.
        responseBody = response.body();
        // Only codes 200 through 299 succeed. A 304 or a 404, for example, goes to the failure
        // branch with the response message and code.
        if (response.code() >= 200 && response.code() < 300) {
            Objects.requireNonNull(responseBody, "Argument must not be null");
            long contentLength = responseBody.contentLength();
            // Wraps the body stream with its declared length. OkHttp reports -1 when the length is
            // unknown.
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            callback.onLoadFailed(new HttpException(response.message(), response.code(), null));
        }
    }
}
