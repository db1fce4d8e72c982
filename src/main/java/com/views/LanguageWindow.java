package com.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.SPUtils;
import com.xx.vip.vod.R;

import java.util.Locale;

import app.main.MainFragment;
import app.main.NumberSearchFragment;

/**
 * Lists the app's languages: English (the default) and Chinese. A choice is saved with SPUtils,
 * applied, and the activity recreated; MainActivity's restart path then comes back on MainFragment.
 */
public class LanguageWindow {
    public static final String LANGUAGE_KEY = "app_language";
    public static final String EN = "en";
    public static final String ZH = "zh";

    private MainFragment fragment;
    private PopupWindow window;
    private Button enV;
    private Button zhV;

    public LanguageWindow(MainFragment fragment) {
        this.fragment = fragment;
        Activity activity = fragment.getActivity();
        View view = LayoutInflater.from(activity).inflate(R.layout.language_window, null);
        enV = view.findViewById(R.id.language_en);
        zhV = view.findViewById(R.id.language_zh);
        enV.setOnClickListener(v -> choose(EN));
        zhV.setOnClickListener(v -> choose(ZH));
        enV.setOnFocusChangeListener(NumberSearchFragment.FOCUS_BG);
        zhV.setOnFocusChangeListener(NumberSearchFragment.FOCUS_BG);
        Resources res = activity.getResources();
        window = new PopupWindow(view,
                (int) res.getDimension(R.dimen.main_menu_window_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes the D-pad keys; the background lets back dismiss it.
        window.setFocusable(true);
        window.setTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
    }

    /** Shows the window centred on anchor, focused on the language in use. */
    public void show(View anchor) {
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        (ZH.equals(savedLanguage()) ? zhV : enV).requestFocus();
    }

    /** Saves lang, applies it, dismisses the window and recreates the activity. Used once. */
    private void choose(String lang) {
        MainFragment f = fragment;
        if (f == null) {
            return;
        }
        fragment = null;
        SPUtils.getInstance("").put(LANGUAGE_KEY, lang);
        Activity activity = f.getActivity();
        applySaved(activity != null ? activity : f.getAppContext());
        window.dismiss();
        if (activity != null) {
            activity.recreate();
        }
    }

    /** "en" or "zh"; English unless Chinese was chosen. */
    public static String savedLanguage() {
        return ZH.equals(SPUtils.getInstance("").getString(LANGUAGE_KEY, EN)) ? ZH : EN;
    }

    /**
     * Applies the saved language to the default locale and to the resources of context and of the
     * application, which must agree since the core compares texts of both.
     */
    public static void applySaved(Context context) {
        Locale locale = ZH.equals(savedLanguage()) ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        Context app = context.getApplicationContext();
        if (app != null) {
            update(app.getResources(), locale);
        }
    }

    private static void update(Resources res, Locale locale) {
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
