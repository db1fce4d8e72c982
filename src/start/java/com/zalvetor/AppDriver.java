package com.zalvetor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gateway.VodGateway;

/**
 * Drives the app under Robolectric as a person with a remote would: starts the gateway stand-in,
 * lets the app's threads and main looper run, presses keys on the window on top, and reads the
 * texts that the screen shows (activity, dialogs, popup windows and toasts).
 */
public final class AppDriver {
    /** Thrown instead of ending the JVM when the app calls System.exit. */
    public static final class ExitException extends SecurityException {
        public ExitException(int status) {
            super("app exited with " + status);
        }
    }

    private static int toastsSeen;

    private AppDriver() {
    }

    /** Starts the gateway stand-in on a free loopback port, trusts its certificate and points the app at it. */
    public static VodGateway startGateway() throws IOException {
        VodGateway gateway = VodGateway.start(0);
        System.setProperty("javax.net.ssl.trustStore", gateway.keyStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", VodGateway.STORE_PASSWORD);
        System.setProperty("vod.host", "127.0.0.1:" + gateway.port());
        return gateway;
    }

    @SuppressWarnings("removal")
    public static void forbidExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitException(status);
            }
        });
    }

    @SuppressWarnings("removal")
    public static void allowExit() {
        System.setSecurityManager(null);
    }

    /** Runs the main looper for ms of app time while the background threads work. */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Settles until condition holds, for at most ten seconds; returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            settle(100);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The window views, bottom first. */
    public static List<View> windows() {
        List<View> views = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.isShown()) {
                views.add(view);
            }
        }
        return views;
    }

    /** The texts shown now, window by window, then the toasts shown since the last call. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View window : windows()) {
            collect(window, texts);
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            View view = toasts.get(toastsSeen).getView();
            if (view != null) {
                collect(view, texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.add((view.isFocused() ? "> " : "") + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Presses and releases keyCode on the window on top, the activity's own through activity. An
     * arrow key down that no view used moves focus as the window does on a device.
     */
    public static void press(Activity activity, int keyCode) {
        List<View> windows = windows();
        View top = windows.isEmpty() ? activity.getWindow().getDecorView() : windows.get(windows.size() - 1);
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, keyCode);
            boolean used = top == activity.getWindow().getDecorView()
                    ? activity.dispatchKeyEvent(event) : top.dispatchKeyEvent(event);
            if (!used && action == KeyEvent.ACTION_DOWN) {
                moveFocus(top, keyCode);
            }
        }
    }

    /** The window's part: focus goes to the focused view's focusSearch, or to the default focus. */
    private static void moveFocus(View window, int keyCode) {
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            default:
                return;
        }
        View focused = window.findFocus();
        if (focused == null) {
            window.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused) {
            next.requestFocus(direction);
        }
    }
}
