package com.views;

import android.content.Context;

import act.ActManager;

import c1.a_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.MLog;

import e2.v_2;

import f2.c_2;

import java.io.InputStream;
import java.util.Map;

/**
 * Shares one static client and one header map with the loader that registerComponents installs.
 */
public final class MGlideModule extends a_2 {
    public static class MOnActListener extends OnSimpleActListener {
        private MOnActListener() {}

        public void onToken() {
            MLog.d(TAG, "onToken");
            MGlideModule.updateHeaders();
        }
    }

    private static final String TAG = MGlideModule.class.getSimpleName();
    private static v_2 okHttpClient;
    private static j.a_2<String, String> exHeaders;
    private static Context mCtx;
    private static ActManager actCls;
    private static boolean isCR;

    static {
        v_2.b_2 builder = new v_2.b_2();
        // All three fields get the same value from 10 * 1000L, which is 10000.
        builder.u = c_2.d(10 * 1000L);
        builder.v = c_2.d(10 * 1000L);
        builder.w = c_2.d(10 * 1000L);
        builder.t = false;
        okHttpClient = new v_2(builder);
        exHeaders = new j.a_2<>();
    }

    public static void init(Context mCtx, ActManager actCls) {
        MGlideModule.actCls = actCls;
        // Keeps the application context rather than the passed one, so the static field does not
        // pin an activity.
        MGlideModule.mCtx = (mCtx == null? null : mCtx.getApplicationContext());
        if (MGlideModule.actCls != null) {
            // Headers are refreshed again each time a token arrives.
            MGlideModule.actCls.addActListener(new MOnActListener());
        }
    }

    public static void release() {
        actCls = null;
        mCtx = null;
        exHeaders = null;
        okHttpClient = null;
    }

    /**
     * Changing the flag recomputes the headers at once.
     */
    public static synchronized void setIsCR(boolean isCR) {
        MGlideModule.isCR = isCR;
        updateHeaders();
    }

    public static synchronized void updateHeaders() {
        // Does nothing before init or after release.
        if (mCtx == null || actCls == null || exHeaders == null) {
            return;
        }
        Map<String, String> pHeaders = actCls.getHeaders(mCtx, isCR);
        if (pHeaders != null) {
            // Merges into the same map instead of replacing it. Keys that are absent from a later
            // result keep their earlier values.
            exHeaders.putAll(pHeaders);
        }
    }

    public void registerComponents(Context context, Glide glide, Registry registry) {
        MLog.d(TAG, "registerComponents");
        registry.j(InputStream.class, new EXOkHttpUrlLoader.Factory(okHttpClient, exHeaders));
    }
}
