package com.zalvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.linklib.data.UsrInfo;
import com.views.CardDialog;
import com.views.ChangePsDialog;
import com.views.EXLogDetailsDialog;
import com.views.LoginMsgDialog;
import com.views.UpdateDialog;
import com.xx.vip.vod.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import core.AppCore;

/**
 * Sign-in, change of user, card payment, failure details and update, against the gateway stand-in.
 */
public class AccountTest extends AppTestBase {

    /**
     * Resolves a string through the launched activity, so it works only after launch() has set
     * activity; the lambdas below call it later, while polling.
     */
    private String str(int id) {
        return activity.getString(id);
    }

    @Test
    public void unpaidAccountIsOfferedPayment() {
        launch(true);
        assertTrue(AppDriver.waitFor(() -> shows(str(R.string.pay_kind))));
        assertTrue(UsrInfo.Ins().isNeedPay());
        assertFalse(AppCore.getInstance().isLogined());
        // a second sign-in message while the first is shown: its dialog stays
        com.linklib.utils.Utils.sendMsg(MainActivity.getHandler(activity), "again", 18);
        AppDriver.settle(100);
        // dialog() looks only at the latest showing dialog, so these two checks together need a
        // LoginMsgDialog on top and the new text on screen.
        assertNotNull(dialog(LoginMsgDialog.class));
        assertTrue(shows("again"));
    }

    @Test
    public void wrongPasswordOffersChangeUserAndEmptyFieldsSignInWithNewNumbers() throws Exception {
        // Read before launch; the app signs in with this same stored ID, which the request below
        // claims first.
        String id = UsrInfo.Ins().getUsrID();
        // the test's own client takes the app's ID with another password first
        HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:" + gateway.port() + "/vod/app/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("id=" + id + "&ps=x").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());

        launch(true);
        assertTrue(AppDriver.waitFor(() -> shows(str(R.string.change_usr))));
        click(dialog(LoginMsgDialog.class), R.id.login_msg_left_btn_v);
        AppDriver.settle(100);
        // cancel keeps the account
        submit(dialog(ChangePsDialog.class), R.id.change_id_input, "77777", R.id.change_ps_input, "1", R.id.change_ps_cancel);
        assertEquals(id, UsrInfo.Ins().getUsrID());
        // Sends message 16 to the activity's handler; the submit below expects a ChangePsDialog to
        // be showing again after it.
        MainActivity.getHandler(activity).sendEmptyMessage(16);
        AppDriver.settle(100);
        // With both fields empty, the app makes up a new account: the asserts expect a
        // five-character ID and an eight-character password, with an ID that differs from the old
        // one.
        submit(dialog(ChangePsDialog.class), R.id.change_id_input, "", R.id.change_ps_input, "", R.id.change_ps_submit);
        String newId = UsrInfo.Ins().getUsrID();
        assertEquals(5, newId.length());
        assertEquals(8, UsrInfo.Ins().getUsrPS().length());
        assertNotEquals(id, newId);
        // the new ID is unknown to the gateway: registered, not paid
        assertTrue(AppDriver.waitFor(() -> shows(str(R.string.pay_kind))));
    }

    @Test
    public void refusedCardShowsErrorWhoseInputAgainReopensCardDialog() {
        RuntimeEnvironment.setQualifiers("+xhdpi");
        launch(true);
        assertTrue(AppDriver.waitFor(() -> shows(str(R.string.pay_kind))));
        click(dialog(LoginMsgDialog.class), R.id.login_msg_left_btn_v);
        AppDriver.settle(100);
        // the hint is drawn at its dimension's size on a dense screen too
        TextPaint hint = new TextPaint();
        // updateMeasureState scales a dip-sized span by the paint's density, so the paint needs
        // the display's density. At xhdpi (density 2), a 20dp dimension is 40px: a dip span of 20
        // or a pixel span of 40 both measure 40, and so does getDimension.
        hint.density = activity.getResources().getDisplayMetrics().density;
        Spanned hintText = (Spanned) ((TextView) dialog(CardDialog.class).findViewById(R.id.card_id_input)).getHint();
        hintText.getSpans(0, hintText.length(), AbsoluteSizeSpan.class)[0].updateMeasureState(hint);
        assertEquals(activity.getResources().getDimension(R.dimen.card_id_input_hint_textsize), hint.getTextSize(), 1f);
        // the remote types the card, moves down to its password and on to OK
        for (int keyCode : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            AppDriver.press(activity, keyCode);
        }
        assertTrue(AppDriver.waitFor(() -> shows(str(R.string.card_pay_err))));
        // The refusal is shown as an AlertDialog, and its negative button is the one that leads
        // back to the card dialog.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.settle(100);
        assertNotNull(dialog(CardDialog.class));
        assertFalse(AppCore.getInstance().isLogined());
    }

    @Test
    public void acceptedCardSignsInAndLoadsTheMainScreenWithoutUpdateForSameVersion() {
        signInPaid();
        assertTrue(toastShown(str(R.string.pay_success)));
        assertTrue(AppCore.getInstance().isLogined());
        assertEquals(3, mainFragment().primaryKindAdapter.itemCount);
        // The version check is polled through MLog's lines, since it may finish after the first
        // page has loaded.
        assertTrue(AppDriver.waitFor(() -> com.linklib.utils.MLog.getLines().contains("gateway version 1.0, app 1.0")));
        assertFalse(new File(activity.getCacheDir(), "update-1.0.apk").exists());
    }

    @Test
    public void unreachableGatewayOffersTheLoggedSteps() throws Exception {
        // Binds a free port and closes it again, so the app's sign-in is expected to find nothing
        // listening there.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        String host = System.getProperty("vod.host");
        System.setProperty("vod.host", "127.0.0.1:" + closed);
        try {
            launch(true);
            assertTrue(AppDriver.waitFor(() -> shows(str(R.string.show_detail))));
            click(dialog(LoginMsgDialog.class), R.id.login_msg_left_btn_v);
            assertTrue(AppDriver.waitFor(() -> dialog(EXLogDetailsDialog.class) != null));
            TextView log = dialog(EXLogDetailsDialog.class).findViewById(R.id.log_details_text_v);
            assertTrue(AppDriver.waitFor(() -> log.getText().toString().contains("login failed")));
            assertTrue(log.getText().toString().contains("login as " + UsrInfo.Ins().getUsrID()));
        } finally {
            System.setProperty("vod.host", host);
        }
    }

    @Test
    public void rightButtonExits() {
        launch(true);
        assertTrue(AppDriver.waitFor(() -> shows(str(R.string.pay_kind))));
        try {
            // The right button ends the app. forbidExit turns its System.exit into an
            // ExitException thrown out of click, and fail covers the case where nothing exits.
            click(dialog(LoginMsgDialog.class), R.id.login_msg_right_btn_v);
            fail("the app did not exit");
        } catch (AppDriver.ExitException expected) {
            // exited
        }
    }

    @Test
    public void newerVersionIsDownloadedAndInstalledThroughTheFileProviderOrCancelExits() throws Exception {
        gateway.setVersion("2.0");
        try {
            signInPaid();
            assertTrue(AppDriver.waitFor(() -> dialog(UpdateDialog.class) != null));
            File file = new File(activity.getCacheDir(), "update-2.0.apk");
            assertEquals("update package 2.0", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            UpdateDialog update = dialog(UpdateDialog.class);
            click(update, R.id.ok);
            // Robolectric records started activities instead of running them, so the install
            // intent is read back here.
            Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("com.xx.vip.vod.fileProvide", install.getData().getAuthority());
            try {
                click(update, R.id.cancel);
                fail("the app did not exit");
            } catch (AppDriver.ExitException expected) {
                // exited
            }
        } finally {
            gateway.setVersion("1.0");
        }
    }

    @Test
    public void versionsCompareNumerically() {
        // Parts compare as numbers, so 10 > 9, where a plain string comparison would put 1.10
        // before 1.9.
        assertTrue(AppCore.compareVersions("1.10", "1.9") > 0);
        // Missing parts count as zero, so 2 and 2.0 are equal.
        assertEquals(0, AppCore.compareVersions("2", "2.0"));
        assertTrue(AppCore.compareVersions("1.0", "1.0.1") < 0);
    }
}
