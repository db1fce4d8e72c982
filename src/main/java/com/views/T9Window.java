/*
 * Shows a five-key popup in which each key holds one character, so a D-pad remote can pick a
 * character and pass it to the number search fragment. The constructor inflates the layout, caches
 * the five key views and attaches a static key listener that reaches back into this window's
 * fields. loadDatas fills the keys, show places the popup relative to an anchor view, and the
 * listener turns a direction press into a slot, highlights it and looks its character up in the
 * fragment's active key array. release dismisses the popup and cuts the listener's back reference.
 */
package com.views;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.linklib.utils.Utils;
import com.linklib.utils.ViewUtils;
import com.xx.vip.vod.R;

import app.main.NumberSearchFragment;

public class T9Window {
    private static final String TAG = "T9Window";
    private View rootV;
    /**
     * Both are subtracted from the anchor's screen position in show, so the popup sits left of and
     * above the anchor by these dimensions.
     */
    private int lOffset, tOffset;
    /**
     * Slot order is fixed: 0 center, 1 left, 2 up, 3 right, 4 down; loadDatas fills in this order
     * and the listener reads slots by these indexes.
     */
    private TextView[] keyVArr;

    private NumberSearchFragment fragment;

    private PopupWindow window;

    private MOnKeyListener mOnKeyListener;

    public T9Window(NumberSearchFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        this.fragment = fragment;
        rootV = LayoutInflater.from(activity).inflate(R.layout.t9_window, null);
        Resources res = fragment.getResources();
        lOffset = (int) res.getDimension(R.dimen.t9_window_lOffset);
        tOffset = (int) res.getDimension(R.dimen.t9_window_tOffset);

        keyVArr = new TextView[5];
        keyVArr[0] = rootV.findViewById(R.id.t9_center_v);
        keyVArr[1] = rootV.findViewById(R.id.t9_left_v);
        keyVArr[2] = rootV.findViewById(R.id.t9_up_v);
        keyVArr[3] = rootV.findViewById(R.id.t9_right_v);
        keyVArr[4] = rootV.findViewById(R.id.t9_down_v);

        // The listener is kept in a field so release can clear its reference to this window.
        rootV.setOnKeyListener(mOnKeyListener = new MOnKeyListener(this));

        int width = (int) res.getDimension(R.dimen.t9_window_width);
        int height = (int) res.getDimension(R.dimen.t9_window_height);
        window = new PopupWindow(rootV, width, height);
        window.setTouchable(true);
        // Focus lets the popup take D-pad key events, which reach the listener set on rootV.
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());

        // Posted so adjustViews runs from the view's message queue after construction has
        // finished.
        rootV.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.adjustViews(rootV, true, true);
            }
        });
    }

    /**
     * Newlines are stripped, character i goes to slot i and the remaining slots are cleared; e.g.
     * "ab\nc" gives center "a", left "b", up "c", right and down empty. Null or empty input leaves
     * the keys as they were.
     */
    public void loadDatas(String datas) {
        if (!TextUtils.isEmpty(datas)) {
            datas = datas.replaceAll("\n", "");
            int length = datas.length(), i = 0;
            while (i < length) {
                char c = datas.charAt(i);
                keyVArr[i].setText(String.valueOf(c));
                i++;
            }
            while (i < 5) {
                keyVArr[i++].setText("");
            }
        }
    }

    /**
     * hide runs first because it needs window; once the fields are nulled, show and hide are not
     * to be called again.
     */
    public void release() {
        hide();
        if (mOnKeyListener != null) {
            mOnKeyListener.release();
            mOnKeyListener = null;
        }
        fragment = null;
        keyVArr = null;
        rootV = null;
        window = null;
    }

    /**
     * The default background clears the direction highlight left by the last key press. With the
     * anchor at (200,300), lOffset 40 and tOffset 50, the popup's top-left lands at (160,250).
     */
    public void show(View anchorV) {
        rootV.setBackgroundResource(R.drawable.bg_t9_default);
        int[] topoXY = new int[2];
        anchorV.getLocationOnScreen(topoXY);
        window.showAtLocation(anchorV, Gravity.NO_GRAVITY, topoXY[0] - lOffset, topoXY[1] - tOffset);
    }

    public void hide() {
        window.dismiss();
    }

    /**
     * Static so it holds the window only through hostCls; after release, onKey does nothing.
     */
    public static class MOnKeyListener implements View.OnKeyListener {
        private T9Window hostCls;

        public MOnKeyListener(T9Window hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
            if (hostCls != null) {
                // Only key-down is handled, so a press acts once and not again on key-up.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String str = "";
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            str = hostCls.keyVArr[2].getText().toString();
                            hostCls.rootV.setBackgroundResource(R.drawable.bg_t9_up);
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            str = hostCls.keyVArr[4].getText().toString();
                            // Down is highlighted only when its slot has text; the other
                            // directions highlight even an empty slot, but then nothing is sent.
                            if (!TextUtils.isEmpty(str)) {
                                hostCls.rootV.setBackgroundResource(R.drawable.bg_t9_down);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            str = hostCls.keyVArr[3].getText().toString();
                            hostCls.rootV.setBackgroundResource(R.drawable.bg_t9_right);
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            str = hostCls.keyVArr[1].getText().toString();
                            hostCls.rootV.setBackgroundResource(R.drawable.bg_t9_left);
                            break;
                        // Enter and D-pad center both pick the center slot; any other key code
                        // leaves str empty.
                        case KeyEvent.KEYCODE_ENTER:
                            str = hostCls.keyVArr[0].getText().toString();
                            hostCls.rootV.setBackgroundResource(R.drawable.bg_t9_middle);
                            break;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            str = hostCls.keyVArr[0].getText().toString();
                            hostCls.rootV.setBackgroundResource(R.drawable.bg_t9_middle);
                            break;
                    }
                    // The character is matched against firstKeyArr when inputMode is 0, otherwise
                    // secondKeyArr; the first equal index goes to onKeyItemSelected with a null
                    // view. With no match no selection is made, but message 14 is still sent.
                    if (!TextUtils.isEmpty(str)) {
                        String[] arr;
                        if (hostCls.fragment.inputMode == 0) {
                            arr = hostCls.fragment.firstKeyArr;
                        } else {
                            arr = hostCls.fragment.secondKeyArr;
                        }
                        for (int i = 0, length = arr.length; i < length; i++) {
                            if (arr[i].equals(str)) {
                                hostCls.fragment.onKeyItemSelected(null, str, i);
                                break;
                            }
                        }
                        Utils.sendMsg(hostCls.fragment.mHandler, 14, 300L);
                    }
                }
            }
            // Returning false leaves the event unconsumed, so other handlers still see it.
            return false;
        }

        public void release() {
            this.hostCls = null;
        }
    }

}
