package com.linklib.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.linklib.utils.Utils;

import utils.AppMain;

/**
 * The account the app signs in with, kept in the SharedPreferences file named by setConfName, and
 * what the last sign-in answered about it.
 */
public class UsrInfo {
    private static final String KEY_ID = "usr_id";
    private static final String KEY_PS = "usr_ps";
    private static UsrInfo instance;

    private String confName = "conf";
    private boolean needPS;
    private boolean needPay;

    public static synchronized UsrInfo Ins() {
        if (instance == null) {
            instance = new UsrInfo();
        }
        return instance;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    private SharedPreferences prefs() {
        return AppMain.ctx().getSharedPreferences(confName, Context.MODE_PRIVATE);
    }

    /**
     * On first use a 5-digit ID and an 8-digit password are made and saved.
     */
    private synchronized String get(String key) {
        SharedPreferences prefs = prefs();
        if (TextUtils.isEmpty(prefs.getString(KEY_ID, null))) {
            prefs.edit().putString(KEY_ID, Utils.genDiffNum(5)).putString(KEY_PS, Utils.genDiffNum(8)).commit();
        }
        return prefs.getString(key, "");
    }

    public String getUsrID() {
        return get(KEY_ID);
    }

    public String getUsrPS() {
        return get(KEY_PS);
    }

    public synchronized void setUsr(String id, String ps) {
        prefs().edit().putString(KEY_ID, id).putString(KEY_PS, ps).commit();
    }

    public boolean isNeedPS() {
        return needPS;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setNeeds(boolean needPS, boolean needPay) {
        this.needPS = needPS;
        this.needPay = needPay;
    }

    public synchronized void release() {
        instance = null;
    }
}
