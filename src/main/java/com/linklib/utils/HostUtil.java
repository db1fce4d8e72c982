package com.linklib.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The gateway address: the config's inner host, unless the setting vod.host (a Java system
 * property, host:port) names another host for it.
 */
public class HostUtil {
    private String host;

    public synchronized String getHost(String innerHost) {
        if (host == null) {
            String other = System.getProperty("vod.host");
            host = TextUtils.isEmpty(other) ? innerHost
                    : Uri.parse(innerHost).buildUpon().encodedAuthority(other).build().toString();
        }
        return host;
    }

    public synchronized void release() {
        host = null;
    }
}
