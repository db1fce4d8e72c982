package com.zalvetor;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import core.AppCore;
import gateway.VodGateway;

/**
 * The start command: launches MainActivity against the gateway stand-in, presses the keys named
 * in the property start.keys (e.g. DPAD_DOWN,DPAD_CENTER,MENU,BACK) one by one, and after the
 * start and after each key prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        VodGateway gateway = AppDriver.startGateway();
        AppDriver.forbidExit();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            show("start");
            for (String key : System.getProperty("start.keys", "").split(",")) {
                if (key.isBlank()) {
                    continue;
                }
                int keyCode = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim().toUpperCase());
                AppDriver.press(activity, keyCode);
                show(key.trim());
            }
        } catch (AppDriver.ExitException e) {
            System.out.println("== " + e.getMessage());
        } finally {
            AppDriver.allowExit();
            gateway.stop();
        }
    }

    private static void show(String step) {
        AppDriver.settle(2500);
        // sign-in and payment answer in the background, the first over a new TLS connection
        if (AppDriver.waitFor(() -> AppCore.getInstance().taskList == null || AppCore.getInstance().taskList.isEmpty())) {
            AppDriver.settle(500);
        }
        System.out.println("== after " + step + ":");
        for (String text : AppDriver.texts()) {
            System.out.println("  " + text);
        }
    }
}
