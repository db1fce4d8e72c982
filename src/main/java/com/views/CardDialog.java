/*
 * Shows a dialog with two text fields and two buttons, and hands the trimmed field values plus a
 * submit-or-cancel flag to an OnResultListener when the dialog stops. The constructor builds the
 * layout, gives both hints the same pixel size, and wires the touch, click and focus listeners.
 * The touch and click listeners share isTouch so that one tap clears a field and toggles the soft
 * keyboard only once. The buttons set isPay and dismiss, and back sets isPay to false. onStop is
 * the only place results leave the dialog, and it then clears the fields and isTouch for the next
 * show.
 */
package com.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.xx.vip.vod.R;

public class CardDialog extends Dialog implements View.OnFocusChangeListener {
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
     * Shared by the touch and click listeners. A touch sets it so that the click from the same tap
     * skips its own clearing, and that click resets it. On the buttons it stops the click from
     * dismissing a second time.
     */
    private boolean isTouch = false;
    /**
     * Outcome reported by onStop. Submit sets it true, and cancel or back sets it false, before
     * each of these dismisses.
     */
    private boolean isPay = false;

    public CardDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Keeps the soft keyboard hidden when the window appears. The field listeners toggle it
        // themselves on tap.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.register_card_layout);
        ctx = context;
        editIDView = findViewById(R.id.card_id_input);
        editPSView = findViewById(R.id.card_ps_input);
        submitBtn = findViewById(R.id.card_input_submit);
        cancelBtn = findViewById(R.id.card_input_cancel);
        SpannableString ssID = new SpannableString(ctx.getResources().getString(R.string.input_card_num_tips));
        int textSize = (int) ctx.getResources().getDimension(R.dimen.card_id_input_hint_textsize);
        // One span instance is applied to both hints. Each SpannableString records it separately.
        // getDimension has already turned the size into pixels.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize);
        ssID.setSpan(ass, 0, ssID.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editIDView.setHint(new SpannedString(ssID));
        SpannableString ssPS = new SpannableString(ctx.getResources().getString(R.string.input_card_ps_tips));
        ssPS.setSpan(ass, 0, ssPS.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editPSView.setHint(new SpannedString(ssPS));
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editIDView.setOnFocusChangeListener(this);
        editPSView.setOnFocusChangeListener(this);
        submitBtn.setOnFocusChangeListener(this);
        cancelBtn.setOnFocusChangeListener(this);
        // A tap delivers several touch events, and only the first one clears the text and toggles
        // the keyboard. Returning false leaves the events to the EditText, so it still takes focus
        // and fires its click.
        editIDView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isTouch) {
                    return false;
                }
                isTouch = true;
                editIDView.setText("");
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
        editPSView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isTouch) {
                    return false;
                }
                isTouch = true;
                editPSView.setText("");
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
        // Clears and toggles only for a click with no touch before it, such as one from a key
        // press. After a finger tap the clearing runs once in onTouch and not at all here, and
        // this click just resets isTouch.
        editIDView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isTouch) {
                    editIDView.setText("");
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                isTouch = false;
            }
        });

        editPSView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isTouch) {
                    editPSView.setText("");
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                isTouch = false;
            }
        });

        // Acts only for a click with no touch before it. Touch input is handled by the touch
        // listener below, which has already dismissed.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isTouch) {
                    isPay = true;
                    CardDialog.this.dismiss();
                }
            }
        });
        // Dismisses on the first touch event instead of waiting for the click. Setting isTouch
        // stops the click listener from dismissing again.
        submitBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isTouch = true;
                isPay = true;
                CardDialog.this.dismiss();
                return false;
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isTouch) {
                    isPay = false;
                    CardDialog.this.dismiss();
                }
            }
        });
        // Same as submit, except that the result reported is isPay false.
        cancelBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isTouch = true;
                isPay = false;
                CardDialog.this.dismiss();
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Set before super, whose cancel runs onStop, which reports it.
        isPay = false;
        super.onBackPressed();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus on either field hides the soft keyboard, using the password field's token, which
        // belongs to the same dialog window. The buttons show focus by their text color: a
        // highlight when focused and white otherwise.
        switch (view.getId()) {
            case R.id.card_id_input:
                editIDFocus = hasFocus;
                imm.hideSoftInputFromWindow(editPSView.getWindowToken(), 0);
                break;
            case R.id.card_ps_input:
                editPSFocus = hasFocus;
                imm.hideSoftInputFromWindow(editPSView.getWindowToken(), 0);
                break;
            case R.id.card_input_submit:
                if (hasFocus) {
                    submitBtn.setTextColor(Color.parseColor("#fef4a4"));
                } else {
                    submitBtn.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            case R.id.card_input_cancel:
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

    @Override
    public void onStop() {
        super.onStop();
        // Values are trimmed, so a field holding only spaces reports an empty string.
        String cardNum = editIDView.getText().toString().trim();
        String cardPs = editPSView.getText().toString().trim();
        // With no listener set, the values are dropped, but the fields are still cleared below.
        if (onResultListener != null) {
            onResultListener.onResult(cardNum, cardPs, isPay);
        }
        // Cleared after reporting so the next show starts with empty fields, and with no touch
        // left over from a button that dismissed before its click.
        editIDView.setText("");
        editPSView.setText("");
        isTouch = false;
    }

    public void setOnResultListener(OnResultListener lis) {
        onResultListener = lis;
    }

    public interface OnResultListener {
        void onResult(String cardNum, String cardPs, boolean isPay);
    }
}
