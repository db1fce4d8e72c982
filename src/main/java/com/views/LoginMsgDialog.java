/*
 * A modal dialog that shows a message with a right button and an optional left button. Callers set
 * the texts and handler through the setters before the dialog is first shown, because onCreate
 * copies them into the views only once. The left button checks user state in UsrInfo and posts a
 * message code to the handler. The right button closes the dialog and ends the process. onStop
 * clears the listener's back-reference and the stored context.
 */
package com.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linklib.data.UsrInfo;
import com.linklib.utils.Utils;
import com.xx.vip.vod.R;

import common.ViewUtils;

public class LoginMsgDialog extends Dialog
{
    /**
     * Holds a reference back to the dialog. After release() clears it, any later click returns at
     * once and does nothing.
     */
    public static class MOnClickListener implements View.OnClickListener
    {
        private LoginMsgDialog hostCls;

        public MOnClickListener(LoginMsgDialog hostCls)
        {
            this.hostCls = hostCls;
        }

        public void onClick(View v)
        {
            if (hostCls == null) {
                return;
            }
            switch (v.getId()) {
                // The order of checks matters: isNeedPS wins over isNeedPay. In either case a
                // message goes to the handler and the dialog closes. Otherwise a message is sent
                // only when the left label equals the show_detail string, and the dialog stays
                // open.
                case R.id.login_msg_left_btn_v:
                {
                    UsrInfo usrInfo = UsrInfo.Ins();
                    if (usrInfo.isNeedPS()) {
                        Utils.sendMsg(hostCls.handler, 16);
                        hostCls.dismiss();
                    }
                    else if (usrInfo.isNeedPay()) {
                        Utils.sendMsg(hostCls.handler, 22);
                        hostCls.dismiss();
                    }
                    else {
                        if (hostCls.leftStr.equals(hostCls.mCtx.getString(R.string.show_detail))) {
                            Utils.sendMsg(hostCls.handler, 17);
                        }
                    }
                    break;
                }

                // Closes the dialog first, then terminates the whole process with exit status -1.
                case R.id.login_msg_right_btn_v:
                    hostCls.dismiss();
                    System.exit(-1);
                    break;

                default:
                    break;
            }
        }

        public void release()
        {
            hostCls = null;
        }
    }

    private Context mCtx;
    private TextView msgV;
    private Button  leftV;
    private Button  rightV;
    private Handler handler;
    private String  msgStr;
    private String  leftStr;
    private String  rightStr;
    private MOnClickListener mOnClickListener;
    private boolean needPay;

    public LoginMsgDialog(Context context) {
        this(context, R.style.Dialog);
    }

    public LoginMsgDialog(Context context, int theme) {
        super(context, theme);
        mCtx = context;
    }

    public LoginMsgDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mCtx = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_msg_layout);
        // Back and outside touches cannot close the dialog, so only the two buttons end it.
        setCancelable(false);
        msgV = findViewById(R.id.login_msg_text);
        leftV = findViewById(R.id.login_msg_left_btn_v);
        rightV = findViewById(R.id.login_msg_right_btn_v);
        // The background drawable is applied to the text view's parent container, not to the
        // dialog window.
        ViewGroup root = (ViewGroup) msgV.getParent();
        root.setBackgroundResource(R.drawable.login_msg_root_bg);
        msgV.setText(msgStr);
        leftV.setText(leftStr);
        rightV.setText(rightStr);
        mOnClickListener = new MOnClickListener(this);
        leftV.setOnClickListener(mOnClickListener);
        rightV.setOnClickListener(mOnClickListener);
        // With no left label, the left button is hidden with GONE. The right button's margins are
        // reset to zero, so it stands alone without the gap kept for its neighbour.
        if (TextUtils.isEmpty(leftStr)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightV.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            rightV.setLayoutParams(params);
            rightV.invalidate();
            leftV.setVisibility(View.GONE);
        }
        else {
            // The state change is deferred through post so that it runs after the view has been
            // attached and laid out.
            leftV.post(new Runnable() {
                public void run() {
                    ViewUtils.setViewState(leftV, true, true);
                }
            });
        }
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * After this, clicks on the buttons are ignored because the listener no longer points at the
     * dialog.
     */
    public void onStop() {
        super.onStop();
        if (mOnClickListener != null) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
        mCtx = null;
    }

    /**
     * The left button sends its message codes to this handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
    }

    public void setMsg(String msgStr) {
        this.msgStr = msgStr;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }
}
