package com.linklib.listeners;

import java.io.File;
import java.util.List;

/**
 * What the core reports to its listeners; every method does nothing unless overridden.
 */
public class OnSimpleActListener {
    public void onToken() {
    }

    public void onInfo(String key, long success) {
    }

    public void onUpdate(File file, String newVer) {
    }

    public void onAct(boolean logined, String msg) {
    }

    public void onImg(List<String> logos) {
    }

    public void onPay(boolean result, String msg) {
    }
}
