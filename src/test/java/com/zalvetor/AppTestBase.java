package com.zalvetor;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.linklib.data.UsrInfo;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.OKHttpUtils;
import com.xx.vip.vod.R;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.main.MainFragment;
import core.AppCore;
import gateway.VodGateway;
import uiutils.FragmentStack;

import static org.junit.Assert.assertTrue;

/**
 * Starts the gateway stand-in for the class, launches MainActivity as the launcher does, and
 * resets the app's singletons after each test (the JVM outlives one app run).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final AtomicInteger CARDS = new AtomicInteger();
    protected static VodGateway gateway;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startGateway() throws IOException {
        gateway = AppDriver.startGateway();
        // From here on System.exit throws ExitException, which tests catch instead of losing the
        // JVM.
        AppDriver.forbidExit();
    }

    @AfterClass
    public static void stopGateway() {
        AppDriver.allowExit();
        gateway.stop();
    }

    /** Blankj's SPUtils outlives Robolectric's application: start each test with no app data. */
    @Before
    public void clearAppData() {
        SPUtils.getInstance("").clear();
    }

    @After
    public void resetApp() {
        // These singletons live in static state that outlives each activity, so each one is shut
        // down, released or dropped here before the next test.
        AppCore.getInstance().shutdown(true);
        UsrInfo.Ins().release();
        FragmentStack.instance = null;
        OKHttpUtils.getIns().release();
        AppAdapter.getInstance().release();
        Glide.tearDown();
    }

    protected MainActivity launch(boolean agreed) {
        if (agreed) {
            // Written before the activity is built, so the app reads it during startup;
            // launch(false) leaves the store empty, as clearAppData left it.
            SPUtils.getInstance("").put("relief_flag", true);
        }
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected Object top() {
        FragmentStack stack = FragmentStack.getInstance();
        // The top is the last of the count fragments in use, or null when the stack is empty.
        return stack.count == 0 ? null : stack.fragments.get(stack.count - 1);
    }

    protected MainFragment mainFragment() {
        return MainActivity.getMainKindFragment(activity);
    }

    protected static boolean shows(String text) {
        for (String shown : AppDriver.texts()) {
            // AppDriver.texts marks the focused view with "> ", which is stripped before matching.
            // texts() also consumes new toasts, so only the first call that sees a toast can match
            // it.
            if (shown.replace("> ", "").contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected static <T extends Dialog> T dialog(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked: an older one under it, or one already dismissed,
        // gives null.
        return type.isInstance(dialog) && dialog.isShowing() ? type.cast(dialog) : null;
    }

    protected static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        // performClick runs the listener at once on the test thread; anything the listener posts
        // still needs a settle.
        view.performClick();
    }

    /** Fills a dialog's two fields and clicks its button. */
    protected static void submit(Dialog dialog, int first, String a, int second, String b, int button) {
        ((EditText) dialog.findViewById(first)).setText(a);
        ((EditText) dialog.findViewById(second)).setText(b);
        click(dialog, button);
    }

    protected static boolean toastShown(String text) {
        for (android.widget.Toast toast : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView();
            // Unlike shows, this looks at every toast shown so far, and the whole text of a
            // TextView toast must match.
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return true;
            }
        }
        return false;
    }

    /** Pays for the app's new account, through its dialogs, with a card this test registered. */
    protected void payWithNewCard() {
        String card = "card" + CARDS.incrementAndGet();
        gateway.registerCard(card, "pw");
        assertTrue(AppDriver.waitFor(() -> shows(activity.getString(R.string.pay_kind))));
        click(dialog(com.views.LoginMsgDialog.class), R.id.login_msg_left_btn_v);
        AppDriver.settle(100);
        submit(dialog(com.views.CardDialog.class), R.id.card_id_input, card, R.id.card_ps_input, "pw", R.id.card_input_submit);
    }

    /** Launches, pays, and waits for the first page of movies. */
    protected void signInPaid() {
        launch(true);
        payWithNewCard();
        assertTrue(AppDriver.waitFor(() -> mainFragment() != null && mainFragment().movieAdapter != null
                && mainFragment().movieAdapter.itemCount > 0));
    }
}
