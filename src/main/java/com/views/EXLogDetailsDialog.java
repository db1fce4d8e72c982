/*
 * Shows a log text in a dialog whose TextView is looked up in onCreate. loadLogDetail lets callers
 * on any thread replace that text by posting the update to the UI thread of the Activity passed as
 * context.
 */
package com.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.xx.vip.vod.R;

public class EXLogDetailsDialog extends LogDetailsDialog {
    private static final String TAG = EXLogDetailsDialog.class.getSimpleName();
    private Context mCtx;
    private TextView logDetailsV;
    public EXLogDetailsDialog(Context context) {
        // Delegates so that mCtx is recorded, using R.style.Dialog as the theme.
        this(context, R.style.Dialog);
    }

    @Override
    public void loadLogDetail(final String logDetail) {
        if (null != mCtx) {
            ((Activity) mCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != logDetailsV) {
                        logDetailsV.setText(logDetail);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here rather than in the constructor, so the text view exists only once
        // the dialog has been created.
        this.setContentView(R.layout.log_details_layout);
        logDetailsV = findViewById(R.id.log_details_text_v);
    }

    public EXLogDetailsDialog(Context context, int themeResId) {
        super(context, themeResId);
        mCtx = context;
    }

    public EXLogDetailsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mCtx = context;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
