/*
 * Plugs EXOkHttpStreamFetcher into Glide as the loader for GlideUrl models. The Factory holds one
 * Call.Factory and one header map and gives both to each loader it builds, and each loader passes
 * them to a new fetcher per request. The no-argument Factory uses a lazily created shared
 * OkHttpClient with no extra headers.
 */
package com.views;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.util.Map;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class EXOkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory client;
    private Map<String, String> exHeaders;
    public EXOkHttpUrlLoader(Call.Factory client, Map<String, String> exHeaders) {
        this.client = client;
        this.exHeaders = exHeaders;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        return new LoadData<>(model, new EXOkHttpStreamFetcher(client, model, exHeaders));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Accepts every GlideUrl without inspecting it.
        return true;
    }
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static volatile Call.Factory internalClient;
        /**
         * Double-checked locking on the volatile field creates the shared client at most once
         * across threads.
         */
        private static Call.Factory getInternalClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        private final Call.Factory client;
        private Map<String, String> exHeaders;

        public Factory() {
            // A null header map makes each fetcher send only the GlideUrl's own headers.
            this(getInternalClient(), null);
        }

        public Factory(Call.Factory client, Map<String, String> exHeaders) {
            this.client = client;
            this.exHeaders = exHeaders;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new EXOkHttpUrlLoader(client, exHeaders);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
