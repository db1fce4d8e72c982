/*
 * Holds per-axis factors from the 1280×720 design size to the real screen. init sets them and
 * ViewUtils.adjustViews reads them. Before init both are 1, so scaling changes nothing.
 */
package com.linklib.utils;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * The scale from the design size the layouts are written for to this screen.
 */
public class AppAdapter {
    public static final int DESIGN_WIDTH = 1280;
    public static final int DESIGN_HEIGHT = 720;
    private static AppAdapter instance;

    public float scaleW = 1f;
    public float scaleH = 1f;

    public static synchronized AppAdapter getInstance() {
        if (instance == null) {
            instance = new AppAdapter();
        }
        return instance;
    }

    public void init(Application application) {
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        // For example, a 1920×1080 display gives 1920/1280 = 1.5 and 1080/720 = 1.5. The float
        // cast is needed because integer division would give 1.
        scaleW = dm.widthPixels / (float) DESIGN_WIDTH;
        scaleH = dm.heightPixels / (float) DESIGN_HEIGHT;
    }

    public synchronized void release() {
        instance = null;
    }
}
