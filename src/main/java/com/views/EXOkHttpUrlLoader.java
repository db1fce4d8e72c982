package com.views;

import e2.d_2;
import e2.v_2;

import java.io.InputStream;
import java.util.Map;

import m0.i_2;

import s0.f_2;
import s0.n_2;
import s0.o_2;
import s0.r_2;

/**
 * Model loader that builds a new fetcher for each load. Every fetcher shares this loader's client
 * and header map.
 */
public class EXOkHttpUrlLoader implements n_2<f_2, InputStream> {
    private final d_2.a_2  client;
    private Map<String, String> exHeaders;
    public EXOkHttpUrlLoader(d_2.a_2  client, Map<String, String> exHeaders) {
        this.client = client;
        // The map is stored by reference. Changes made to it later show up in loads that start
        // afterwards.
        this.exHeaders = exHeaders;
    }

    @Override
    public n_2.a_2<InputStream> buildLoadData(f_2 model, int width, int height, i_2 options) {
        return new n_2.a_2<>(model, new EXOkHttpStreamFetcher(client, model, exHeaders));
    }

    @Override
    public boolean handles(f_2 model) {
        // Accepts every model of this type.
        return true;
    }
    public static class Factory implements o_2<f_2, InputStream> {
        private static volatile d_2.a_2  internalClient;
        /**
         * Double-checked locking on a volatile field. One shared client is created lazily, even
         * when several threads build factories at once.
         */
        private static d_2.a_2  getInternalClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new v_2();
                    }
                }
            }
            return internalClient;
        }

        private final d_2.a_2  client;
        private Map<String, String> exHeaders;

        /**
         * Uses the shared client and no extra headers.
         */
        public Factory() {
            this(getInternalClient(), null);
        }

        public Factory(d_2.a_2  client, Map<String, String> exHeaders) {
            this.client = client;
            this.exHeaders = exHeaders;
        }

        @Override
        public n_2<f_2, InputStream> build(r_2 multiFactory) {
            return new EXOkHttpUrlLoader(client, exHeaders);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
