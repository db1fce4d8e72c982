package com.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.views.LanguageWindow;
import com.xx.vip.vod.R;

import uiutils.FragmentStack;

/**
 * Shows its fragments one at a time in the container of activity_main, keeping FragmentStack
 * equal to what is on screen. The back key pops a pushed fragment.
 */
public abstract class BaseActivity extends FragmentActivity {
    private Handler msgHandler;
    private boolean actRestarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // the saved language, before any view is made
        LanguageWindow.applySaved(this);
        // The subclass rebuilds its fragments itself, so the framework does not restore the old
        // ones into the container.
        super.onCreate(null);
    }

    public void setMsgHandler(Handler handler) {
        msgHandler = handler;
    }

    /**
     * Starts this activity's fragment stack empty: a recreated activity rebuilds its fragments.
     */
    public void initActivity() {
        actRestarted = false;
        FragmentStack.getInstance().fragments.clear();
        FragmentStack.getInstance().count = 0;
        getSupportFragmentManager().addOnBackStackChangedListener(this::syncFragmentStack);
    }

    /**
     * Shows fragment on top of the current one; the back key returns to it.
     */
    public void changeFragment(Fragment fragment) {
        changeFragment(fragment, true);
    }

    /**
     * With addToStack false, fragment replaces everything shown and the stack holds it alone.
     */
    public void changeFragment(Fragment fragment, boolean addToStack) {
        FragmentStack stack = FragmentStack.getInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!addToStack) {
            stack.fragments.clear();
            stack.count = 0;
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(R.id.main_container, fragment);
        if (stack.count > 0) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        stack.fragments.add(fragment);
        stack.count = stack.fragments.size();
    }

    /**
     * Drops from FragmentStack what a pop took off the screen.
     */
    private void syncFragmentStack() {
        FragmentStack stack = FragmentStack.getInstance();
        int shown = getSupportFragmentManager().getBackStackEntryCount() + 1;
        if (stack.fragments == null || stack.count <= shown) {
            return;
        }
        while (stack.fragments.size() > shown) {
            stack.fragments.remove(stack.fragments.size() - 1);
        }
        stack.count = stack.fragments.size();
        onFragmentStackChanged(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && FragmentStack.getInstance().count > 1) {
            getSupportFragmentManager().popBackStack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        actRestarted = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        actRestarted = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterActListener();
    }

    public boolean isActRestarted() {
        return actRestarted;
    }

    public Handler getMsgHandler() {
        return msgHandler;
    }

    public void beforeExit() {
        if (msgHandler != null) {
            msgHandler.removeCallbacksAndMessages(null);
        }
    }

    public void exitApp() {
        finish();
        releaseAndExit();
    }

    public void releaseAndExit() {
    }

    public void onFragmentStackChanged(boolean isRemove) {
    }

    public void unregisterActListener() {
    }
}
