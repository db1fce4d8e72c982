/*
 * Shows a confirm dialog offering to install an update APK, with a description text. Callers set
 * the file and description through setApkF and setDes before the dialog is created, since onCreate
 * reads them then. OK passes the file to Utils.installAPKF and Cancel ends the process. onStop
 * removes the listeners and drops every held reference.
 */
package com.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.linklib.utils.Utils;
import com.xx.vip.vod.R;

import java.io.File;

public class UpdateDialog extends Dialog {
    private static final String TAG = "UpdateDialog";
    private File apkF;
    private String desStr;
    private TextView desV;
    private Button okBtn, cancelBtn;
    private Context mCtx;

    public UpdateDialog(Context context){
        this(context, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmwindowfordescription);
        okBtn = this.findViewById(R.id.ok);
        cancelBtn = this.findViewById(R.id.cancel);
        desV = this.findViewById(R.id.updateDes);
        desV.setText(desStr);
        if (!TextUtils.isEmpty(desStr)) {
            desV.setText(desStr);
        }
        // With no description given, the text falls back to the update_or_not string.
        if (TextUtils.isEmpty(desV.getText())){
            desV.setText(mCtx.getString(R.string.update_or_not));
        }
        /**handle ok btn*/
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.installAPKF(mCtx, "com.xx.vip.vod.fileProvide", apkF);
            }
        });
        /**handle cancel btn*/
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole process, so declining the update closes the app, not just the
                // dialog.
                System.exit(-1);
            }
        });

    }

    /**
     * Each instance field is set to null, so nothing here keeps the context, views or file alive
     * after stopping.
     */
    @Override
    public void onStop() {
        okBtn.setOnClickListener(null);
        cancelBtn.setOnClickListener(null);
        desV.setText(null);
        okBtn = null;
        cancelBtn = null;
        apkF = null;
        mCtx = null;
        desV = null;
        desStr = null;
        super.onStop();
    }

    /**
     * The one-argument constructor passes theme 0, which selects the default dialog theme.
     */
    public UpdateDialog(Context context, int theme){
        super(context, theme);
        mCtx = context;
    }

    public void setApkF(File apkF) {
        this.apkF = apkF;
    }

    public void setDes(String desStr) {
        this.desStr = desStr;
    }

}
