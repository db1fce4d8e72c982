/*
 * A popup menu with search, filter, favourites/history and language buttons, shown centred over a
 * root view. A click either opens a window that belongs to MainFragment or makes the BaseActivity
 * switch fragments. The menu then hides itself. One listener serves all four buttons, and release
 * clears its back-reference along with the stored fragment and activity.
 */
package com.views;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import main.FavHistoryFragment;
import app.main.MainFragment;
import app.main.NumberSearchFragment;

import com.base.BaseActivity;
import com.xx.vip.vod.R;

public class MainMenuWindow {
    public static class MOnClickListener implements View.OnClickListener {
        private MainMenuWindow hostCls;

        public MOnClickListener(MainMenuWindow hostCls) {
            this.hostCls = hostCls;
        }

        public void onClick(View v) {
            if (hostCls == null) {
                return;
            }
            // Filter and language act only when the host fragment is a MainFragment. From any
            // other fragment, those clicks just close the menu.
            switch (v.getId()) {
                case R.id.main_menu_filter:
                    if (hostCls.fragment instanceof MainFragment) {
                        MainFragment mainFragment = (MainFragment) hostCls.fragment;
                        // The filter window is created once and kept on the fragment for reuse. A
                        // new language window is built on every click.
                        if (mainFragment.filterWindow == null) {
                            mainFragment.filterWindow = new FilterWindow(mainFragment, mainFragment.mainHandler);
                        }
                        mainFragment.filterWindow.show(mainFragment.rootView);
                    }
                    break;
                case R.id.main_menu_search:
                    hostCls.activity.changeFragment(new NumberSearchFragment());
                    break;
                case R.id.main_menu_fav_history:
                    hostCls.activity.changeFragment(new FavHistoryFragment());
                    break;
                case R.id.main_menu_language:
                    if (hostCls.fragment instanceof MainFragment) {
                        MainFragment mainFragment = (MainFragment) hostCls.fragment;
                        LanguageWindow languageWindow = new LanguageWindow(mainFragment);
                        languageWindow.show(mainFragment.rootView);
                    }
                    break;
            }
            // Runs after every click, including ids that match no case, so the menu always closes.
            hostCls.hide();
        }

        public void release() {
            hostCls = null;
        }
    }

    private static final String TAG = MainMenuWindow.class.getSimpleName();
    private Fragment fragment;
    private BaseActivity activity;
    private PopupWindow window;
    private Button searchV;
    private Button filterV;
    private Button favHistoryV;
    private Button languageV;
    private MOnClickListener mOnClickListener;

    /**
     * The fragment must be non-null and attached to a BaseActivity. Otherwise the cast below
     * throws.
     */
    public MainMenuWindow(Fragment fragment) {
        if (fragment == null) {
            throw new IllegalArgumentException("fragment params not null for MainMenuWindow Object");
        }
        this.fragment = fragment;
        this.activity = (BaseActivity) fragment.getActivity();
        // Inflated with no parent, because the PopupWindow supplies the container.
        View view = LayoutInflater.from(activity).inflate(R.layout.main_menu_layout, null);
        searchV = view.findViewById(R.id.main_menu_search);
        filterV = view.findViewById(R.id.main_menu_filter);
        favHistoryV = view.findViewById(R.id.main_menu_fav_history);
        languageV = view.findViewById(R.id.main_menu_language);
        mOnClickListener = new MOnClickListener(this);
        searchV.setOnClickListener(mOnClickListener);
        filterV.setOnClickListener(mOnClickListener);
        favHistoryV.setOnClickListener(mOnClickListener);
        languageV.setOnClickListener(mOnClickListener);
        Resources res = activity.getResources();
        // Width comes from a dimension resource, and height wraps the buttons.
        window = new PopupWindow(view,
                (int) res.getDimension(R.dimen.main_menu_window_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setTouchable(true);
        // A non-null background lets the popup close on an outside touch or the back key.
        window.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * The popup is not dismissed here. Clicks that arrive afterwards are ignored because the
     * listener's host is cleared.
     */
    public void release() {
        activity = null;
        fragment = null;
        if (mOnClickListener != null) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
    }

    public void hide() {
        window.dismiss();
    }

    public void show(View root) {
        window.showAtLocation(root, Gravity.CENTER, 0, 0);
    }
}
