package com.linklib.data;

/**
 * Holder of the apps related to this one; released when the app exits.
 */
public class RelativeAppHelper {
    private static RelativeAppHelper instance;

    public static synchronized RelativeAppHelper Ins() {
        if (instance == null) {
            instance = new RelativeAppHelper();
        }
        return instance;
    }

    public synchronized void release() {
        instance = null;
    }
}
