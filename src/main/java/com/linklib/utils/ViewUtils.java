/*
 * Resizes a view tree for the screen by multiplying fixed sizes by AppAdapter's factors, visiting
 * each view before its children.
 */
package com.linklib.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Scales the fixed widths (w) and heights (h) of the view tree by the screen scale.
     */
    public static void adjustViews(View view, boolean w, boolean h) {
        AppAdapter adapter = AppAdapter.getInstance();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep
            // their meaning. For example, 200 at scale 1.5 becomes 300, and fractions are
            // truncated.
            if (w && lp.width > 0) {
                lp.width = (int) (lp.width * adapter.scaleW);
            }
            if (h && lp.height > 0) {
                lp.height = (int) (lp.height * adapter.scaleH);
            }
            view.setLayoutParams(lp);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each call multiplies the sizes again, so a tree must be adjusted only once.
                adjustViews(group.getChildAt(i), w, h);
            }
        }
    }
}
