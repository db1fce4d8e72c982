/*
 * Before init the buffer is null, so d only writes to Logcat and getLines returns "". After init,
 * each logged line is also kept in memory.
 */
package com.linklib.utils;

import android.app.Application;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs, and keeps the lines logged since init for the log details dialog.
 */
public class MLog {
    private static StringBuilder lines;

    public static synchronized void init(Application application) {
        // Calling init again discards the lines kept so far.
        lines = new StringBuilder();
    }

    public static synchronized void d(String tag, String msg) {
        Log.d(tag, msg);
        if (lines != null) {
            // Each kept line reads "HH:mm:ss tag: msg" and ends with a newline.
            lines.append(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()))
                    .append(' ').append(tag).append(": ").append(msg).append('\n');
        }
    }

    public static synchronized String getLines() {
        return lines == null ? "" : lines.toString();
    }
}
