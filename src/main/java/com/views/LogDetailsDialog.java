package com.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.linklib.utils.MLog;

/**
 * A dialog that, when shown, hands the lines MLog kept to loadLogDetail off the UI thread.
 */
public abstract class LogDetailsDialog extends Dialog {

    public LogDetailsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LogDetailsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public abstract void loadLogDetail(String logDetail);

    @Override
    protected void onStart() {
        super.onStart();
        new Thread(() -> loadLogDetail(MLog.getLines())).start();
    }
}
