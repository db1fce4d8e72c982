/*
 * Keeps one OkHttpClient with 10-second connect, read and write timeouts; initNetTools creates it
 * and release drops it. post and download run their call synchronously on the caller's thread, so
 * they must not be called from the main thread. Both get the client through client(), which throws
 * IOException before initNetTools or after release. Any status outside 200–299 also becomes an
 * IOException.
 */
package com.linklib.utils;

import android.app.Application;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one HTTP client of the core.
 */
public class OKHttpUtils {
    private static OKHttpUtils instance;
    private OkHttpClient client;

    public static synchronized OKHttpUtils getIns() {
        if (instance == null) {
            instance = new OKHttpUtils();
        }
        return instance;
    }

    public synchronized void initNetTools(Application application) {
        // A second call keeps the existing client and its settings.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
    }

    /**
     * Posts params as a form with headers, and returns the answer's body; an HTTP error throws.
     */
    public String post(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty field.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        // headers may be null, but params may not, since its entries are read directly.
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                request.addHeader(e.getKey(), e.getValue());
            }
        }
        // try-with-resources closes the response and frees its connection, both on return and on
        // throw.
        try (Response response = client().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            // string() reads the whole body into memory.
            return response.body().string();
        }
    }

    /**
     * Saves what url answers into file.
     */
    public void download(String url, File file) throws IOException {
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            try (InputStream in = response.body().byteStream()) {
                // REPLACE_EXISTING overwrites file if it is already there. The parent directory
                // must already exist.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private synchronized OkHttpClient client() throws IOException {
        if (client == null) {
            throw new IOException("network tools released");
        }
        return client;
    }

    public synchronized void release() {
        if (client != null) {
            // Cancels queued and running calls, so a post or download that is waiting fails with
            // an IOException.
            client.dispatcher().cancelAll();
            client = null;
        }
        // The next getIns makes a fresh instance, which needs initNetTools again.
        instance = null;
    }
}
