/*
 * Collects a new user ID and password in a dialog and passes them to an OnResultListener from
 * onStop, but only when the submit button dismissed it. Clicking a field clears it and toggles the
 * soft keyboard, while focus changes hide the keyboard and recolor the focused button. In onStop
 * an empty field is replaced by Utils.genDiffNum output sized from the value currently stored in
 * UsrInfo. The fields and isSubmit are then reset so the next show starts fresh.
 */
package com.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.linklib.data.UsrInfo;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.xx.vip.vod.R;

/**
 * Dialog for entering a new user ID and password. Submit and cancel both dismiss. onStop reports
 * the values only after submit.
 */
public class ChangePsDialog extends Dialog implements View.OnFocusChangeListener {
    private static final String TAG = "CardDialog";
    private Context ctx;
    private EditText editIDView;
    private EditText editPSView;
    private boolean editIDFocus = false;
    private boolean editPSFocus = false;
    private Button submitBtn;
    private Button cancelBtn;
    private InputMethodManager imm;
    private OnResultListener onResultListener;
    /**
     * Set by submit, read and cleared in onStop.
     */
    private boolean isSubmit = false;
    /**
     * Builds everything at construction, so the views exist before the first show: the layout,
     * both hints in one absolute pixel size, and all listeners.
     */
    public ChangePsDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Keeps the soft keyboard hidden when the window opens. The field click listeners toggle
        // it on demand.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.change_ps_layout);
        ctx = context;
        editIDView = findViewById(R.id.change_id_input);
        editPSView = findViewById(R.id.change_ps_input);
        submitBtn = findViewById(R.id.change_ps_submit);
        cancelBtn = findViewById(R.id.change_ps_cancel);
        SpannableString ssID = new SpannableString(ctx.getResources().getString(R.string.input_usr_id_tips));
        int textSize = (int) ctx.getResources().getDimension(R.dimen.card_id_input_hint_textsize);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize);
        ssID.setSpan(ass, 0, ssID.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editIDView.setHint(new SpannedString(ssID));
        SpannableString ssPS = new SpannableString(ctx.getResources().getString(R.string.input_usr_ps_tips));
        ssPS.setSpan(ass, 0, ssPS.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editPSView.setHint(new SpannedString(ssPS));
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editIDView.setOnFocusChangeListener(this);
        editPSView.setOnFocusChangeListener(this);
        submitBtn.setOnFocusChangeListener(this);
        cancelBtn.setOnFocusChangeListener(this);
        // Every click, whether by touch or key, clears the field and toggles the keyboard.
        // Clicking a field again therefore discards what was typed in it.
        editIDView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editIDView.setText("");
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        editPSView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editPSView.setText("");
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Marks the dismissal as a submit before dismissing, because onStop reads the flag during
        // the dismissal.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSubmit = true;
                ChangePsDialog.this.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePsDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Both field cases hide the keyboard through the password field's token, which belongs to
        // the same dialog window. The buttons show focus with a highlight text color and revert to
        // white otherwise.
        switch (view.getId()) {
            case R.id.change_id_input:
                editIDFocus = hasFocus;
                imm.hideSoftInputFromWindow(editPSView.getWindowToken(), 0);
                break;
            case R.id.change_ps_input:
                editPSFocus = hasFocus;
                imm.hideSoftInputFromWindow(editPSView.getWindowToken(), 0);
                break;
            case R.id.change_ps_submit:
                if (hasFocus) {
                    submitBtn.setTextColor(Color.parseColor("#fef4a4"));
                } else {
                    submitBtn.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            case R.id.change_ps_cancel:
                if (hasFocus) {
                    cancelBtn.setTextColor(Color.parseColor("#fef4a4"));
                } else {
                    cancelBtn.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * onResult fires only when submit dismissed the dialog. Cancel or back reports nothing.
     */
    @Override
    public void onStop() {
        super.onStop();
        String newID = editIDView.getText().toString().trim();
        String newPS = editPSView.getText().toString().trim();
        // An empty ID is replaced by genDiffNum output whose length argument is the stored ID's
        // length, or 5 when none is stored. For a stored ID of "user01" the argument is 6.
        if (TextUtils.isEmpty(newID)) {
            String tmpID = UsrInfo.Ins().getUsrID();
            MLog.d(TAG, "userId=" + tmpID);
            newID = Utils.genDiffNum(TextUtils.isEmpty(tmpID) ? 5 : tmpID.length());
        }
        // The password follows the same rule with a default of 8. The log line shows only "***" or
        // an empty string, never the stored password.
        if (TextUtils.isEmpty(newPS)) {
            String tmpPS = UsrInfo.Ins().getUsrPS();
            MLog.d(TAG, "usrPs=" + (TextUtils.isEmpty(tmpPS) ? "" : "***"));
            newPS = Utils.genDiffNum(TextUtils.isEmpty(tmpPS) ? 8 : tmpPS.length());
        }
        // Substitutes are computed on every stop, but only a submit passes them on. A submit with
        // empty fields therefore hands over the genDiffNum values.
        if (onResultListener != null && isSubmit) {
            onResultListener.onResult(newID, newPS);
        }
        // Reset after reporting, so that a later show neither starts with old text nor reports a
        // stale submit.
        editIDView.setText("");
        editPSView.setText("");
        isSubmit = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setOnResultListener(OnResultListener lis) {
        onResultListener = lis;
    }

    public interface OnResultListener {
        void onResult(String id, String ps);
    }
}
