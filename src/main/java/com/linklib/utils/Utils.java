/*
 * Static helpers. They send Handler messages and skip a null handler, check the network, and make
 * random digit strings. They also install an update package in two steps: first UpdateDialog asks
 * the user, then the system installer starts.
 */
package com.linklib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.views.UpdateDialog;

import java.io.File;
import java.util.Random;

public class Utils {
    private static final Random RANDOM = new Random();

    public static void sendMsg(Handler handler, int what) {
        // A delay of 0 sends the message at once, queued behind earlier ones.
        sendMsg(handler, what, 0L);
    }

    public static void sendMsg(Handler handler, int what, long delayMs) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMs);
        }
    }

    /**
     * A Bundle goes to the message's data, anything else to its obj.
     */
    public static void sendMsg(Handler handler, Object o, int what) {
        if (handler == null) {
            return;
        }
        // obtainMessage takes a Message from the pool with its target already set to handler.
        Message msg = handler.obtainMessage(what);
        if (o instanceof Bundle) {
            msg.setData((Bundle) o);
        } else {
            msg.obj = o;
        }
        handler.sendMessage(msg);
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns false when there is no connectivity service, no active network, or the network
        // is not connected.
        return info != null && info.isConnected();
    }

    /**
     * n random digits.
     */
    public static String genDiffNum(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Digits may repeat and may lead with 0; for example, n = 5 can give "07730". An n of
            // 0 or less gives "".
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Asks the user whether to install the package at apkPath.
     */
    public static void install(Activity activity, String apkPath) {
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.setApkF(new File(apkPath));
        dialog.show();
    }

    /**
     * Starts the system installer on apkF, shared through the FileProvider of authority.
     */
    public static void installAPKF(Context context, String authority, File apkF) {
        // getUriForFile throws IllegalArgumentException when apkF lies outside the provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(context, authority, apkF);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK is needed when context
        // is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
