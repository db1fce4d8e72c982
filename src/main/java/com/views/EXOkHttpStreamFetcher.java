package com.views;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.data.d_2;

import e2.b0_2;
import e2.d0_2;
import e2.e_2;
import e2.r_2;
import e2.v_2;
import e2.x_2;
import e2.y_2;

import i1.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

import s0.f_2;

/**
 * Glide data fetcher that loads a URL model as an InputStream. It adds the extra headers given at
 * construction to each request.
 */
public class EXOkHttpStreamFetcher implements d_2<InputStream>, e_2 {
    private static final String TAG = "OkHttpFetcher";
    private final e2.d_2.a_2 client;
    private final f_2 url;
    private InputStream stream;
    private d0_2 responseBody;
    private d_2.a_2<? super InputStream> callback;
    /**
     * Volatile because cancel() can run on a different thread from loadData().
     */
    private volatile e2.d_2 call;
    private Map<String, String> exHeaders;
    public EXOkHttpStreamFetcher(e2.d_2.a_2 client, f_2 url, Map<String, String> exHeaders) {
        this.client = client;
        this.url = url;
        this.exHeaders = exHeaders;
    }

    @Override
    public void cancel() {
        // Read once into a local so the null check and the cancel act on the same call.
        e2.d_2 localCall = call;
        if (null != localCall) {
            ((x_2) localCall).a();
        }
    }

    @Override
    public void cleanup() {
        try {
            // The stream is closed before the body. Both stay null until a response arrives.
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
    public m0.a_2 getDataSource() {
        return m0.a_2.REMOTE;
    }

    @Override
    public void loadData(g_2 priority, d_2.a_2<? super InputStream> callback) {
        try {
            y_2.a_2 requestBuilder = new y_2.a_2();
            requestBuilder.g(url.c());
            // The URL model's own headers go first, then the extra headers.
            for (Map.Entry<String, String> headerEntry: url.b().entrySet()) {
                requestBuilder.a(headerEntry.getKey(), headerEntry.getValue());
            }
            if (null != exHeaders) {
                for (Map.Entry<String, String> headerEntry: exHeaders.entrySet()) {
                    requestBuilder.a(headerEntry.getKey(), headerEntry.getValue());
                }
            }
            y_2 request = requestBuilder.b();
            // Stored before the call is queued, so a response on another thread always finds it.
            this.callback = callback;
            call = ((v_2) client).a(request);
            ((x_2) call).b(this);
        } catch (Exception e) {
            // Ignored
        }
    }

    @Override
    public void onFailure(e2.d_2 call, IOException e) {
        callback.b(e);
    }

    @Override
    public void onResponse(e2.d_2 call, b0_2 response) {
        // Kept for every status, not only success, so cleanup() closes the body either way.
        responseBody = response.h;
        // Only statuses 200–299 are delivered as data. Any other status goes to the callback as an
        // error that carries the status code.
        if (response.d >= 200 && response.d < 300) {
            Objects.requireNonNull(responseBody, "Argument must not be null");
            long contentLength = responseBody.q();
            // The body's length is passed along with its stream when wrapping.
            stream = new c_2(responseBody.p(), contentLength);
            callback.c(stream);
        } else {
            r_2 requestHeaders = response.b.c;
            for (String headerName : requestHeaders.e()) {
                String headerValue = (String) requestHeaders.h(headerName).get(0);
            }
            r_2 responseHeaders = response.g;
            for (String headerName : responseHeaders.e()) {
                String headerValue = (String) responseHeaders.h(headerName).get(0);
            }
            callback.b(new m0.e_2(response.e, response.d, null));
        }
    }
}
