/*
 * A Glide module that routes image downloads through one shared OkHttpClient and an extra-headers
 * map. init keeps the application context and the ActManager, and registers a listener whose
 * onToken refreshes the headers; setIsCR also refreshes them. updateHeaders merges the headers
 * from ActManager into the same map instance that registerComponents hands to the loader factory.
 * Keys are only added or overwritten, never removed.
 */
package com.views;

import android.content.Context;

import act.ActManager;

import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.MLog;

import com.bumptech.glide.load.model.GlideUrl;

import androidx.collection.ArrayMap;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class MGlideModule extends AppGlideModule {
    public static class MOnActListener extends OnSimpleActListener {
        private MOnActListener() {}

        public void onToken() {
            MLog.d(TAG, "onToken");
            MGlideModule.updateHeaders();
        }
    }

    private static final String TAG = MGlideModule.class.getSimpleName();
    private static OkHttpClient okHttpClient;
    private static ArrayMap<String, String> exHeaders;
    private static Context mCtx;
    private static ActManager actCls;
    private static boolean isCR;

    static {
        // All three timeouts get the same value, 10 * 1000L ms, which is 10 s.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
                .writeTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
        exHeaders = new ArrayMap<>();
    }

    /**
     * Call init before headers can be filled in. Until then, updateHeaders returns without
     * changing anything.
     */
    public static void init(Context mCtx, ActManager actCls) {
        MGlideModule.actCls = actCls;
        // Only the application context is stored in the static field, never the context passed in.
        MGlideModule.mCtx = (mCtx == null? null : mCtx.getApplicationContext());
        if (MGlideModule.actCls != null) {
            MGlideModule.actCls.addActListener(new MOnActListener());
        }
    }

    /**
     * After release, updateHeaders always returns early because the fields it checks are null.
     */
    public static void release() {
        actCls = null;
        mCtx = null;
        exHeaders = null;
        okHttpClient = null;
    }

    /**
     * Both methods synchronize on the class, so a flag change and its header merge cannot
     * interleave with a token-driven merge.
     */
    public static synchronized void setIsCR(boolean isCR) {
        MGlideModule.isCR = isCR;
        updateHeaders();
    }

    public static synchronized void updateHeaders() {
        if (mCtx == null || actCls == null || exHeaders == null) {
            return;
        }
        Map<String, String> pHeaders = actCls.getHeaders(mCtx, isCR);
        if (pHeaders != null) {
            exHeaders.putAll(pHeaders);
        }
    }

    public void registerComponents(Context context, Glide glide, Registry registry) {
        MLog.d(TAG, "registerComponents");
        // replace swaps out Glide's default loader for GlideUrl to InputStream, so every URL load
        // goes through this client and header map.
        registry.replace(GlideUrl.class, InputStream.class, new EXOkHttpUrlLoader.Factory(okHttpClient, exHeaders));
    }
}
