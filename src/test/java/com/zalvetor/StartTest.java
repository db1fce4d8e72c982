/*
 * Launches MainActivity through launch(boolean), whose flag decides whether the disclaimer still
 * shows. The tests check the first and second start, the back key, and recreation of the activity.
 * Each of these is judged by the top fragment and by the count in FragmentStack. An exit of the
 * app surfaces as AppDriver.ExitException, so the exit test can check the state that remains
 * afterwards. The last test checks the Glide setup and the permission request the activity makes
 * at start.
 */
package com.zalvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.linklib.utils.MLog;
import com.views.EXOkHttpUrlLoader;
import com.views.GlideRequests;
import com.xx.vip.vod.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.main.MainFragment;
import app.main.MovieDetailFragment;
import core.AppCore;
import pages.HomeFragment;
import uiutils.FragmentStack;

/**
 * Start, disclaimer, back key, restart, Glide module and permissions, through MainActivity.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsDisclaimerAndAgreeingLeadsToMainScreenAndSignIn() {
        launch(false);
        assertTrue(shows(activity.getString(R.string.disclaimer)));
        activity.findViewById(R.id.welcome_agree).performClick();
        AppDriver.settle(100);
        // Agreeing stores true under the key named by R.string.relief_flag; this is what lets a
        // later start skip the disclaimer.
        assertTrue(SPUtils.getInstance("").getBoolean(activity.getString(R.string.relief_flag)));
        assertTrue(top() instanceof HomeFragment);
        // HomeFragment shows first, and MainFragment takes its place; a count of 1 means it
        // replaced the home fragment rather than being stacked on it.
        assertTrue(AppDriver.waitFor(() -> top() instanceof MainFragment));
        assertEquals(1, FragmentStack.getInstance().count);
        // The sign-in is observed only through the log line that MLog records with the answer.
        assertTrue(AppDriver.waitFor(() -> MLog.getLines().contains("login answer 2")));
    }

    @Test
    public void secondStartSkipsDisclaimer() {
        launch(true);
        assertTrue(top() instanceof HomeFragment);
        assertFalse(shows(activity.getString(R.string.disclaimer)));
    }

    @Test
    public void backReturnsFromPushedFragmentThenExitsReleasingTheCore() {
        launch(true);
        assertTrue(AppDriver.waitFor(() -> top() instanceof MainFragment));
        // A detail page for a made-up movie with id 1 is pushed directly, so the stack holds two
        // fragments.
        activity.changeFragment(MovieDetailFragment.newInstance(activity, new com.datas.VODMovie(1, "A", "", "", "", "", "")));
        AppDriver.settle(100);
        assertEquals(2, FragmentStack.getInstance().count);
        backKey();
        AppDriver.settle(100);
        assertTrue(top() instanceof MainFragment);
        assertEquals(1, FragmentStack.getInstance().count);

        // The core is kept before the exit so that it can be compared with the instance that comes
        // after.
        AppCore core = AppCore.getInstance();
        try {
            // At the root, back must exit; AppDriver turns the exit into ExitException, so
            // reaching fail means the app stayed open.
            backKey();
            fail("the app did not exit");
        } catch (AppDriver.ExitException expected) {
            // After the exit, the stack singleton is cleared, the old core has dropped its config,
            // and getInstance builds a new core.
            assertNull(FragmentStack.instance);
            assertNull(core.config);
            assertNotSame(core, AppCore.getInstance());
        }
    }

    /**
     * Sends a full press, down then up, as a real key would.
     */
    private void backKey() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void recreatedActivityComesBackOnMainFragment() {
        launch(true);
        assertTrue(AppDriver.waitFor(() -> top() instanceof MainFragment));
        controller.recreate();
        // The controller holds the recreated activity, so the old reference is replaced.
        activity = controller.get();
        AppDriver.settle(100);
        assertTrue(top() instanceof MainFragment);
        assertEquals(1, FragmentStack.getInstance().count);
        // The fragment manager's container and FragmentStack must agree on a single MainFragment
        // after recreation.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MainFragment);
    }

    @Test
    public void glideUsesTheAppModuleAndPermissionsAreAskedThroughEasyPermissions() {
        launch(true);
        // Glide.with returning GlideRequests shows that the app's generated Glide module is in
        // use.
        assertTrue(Glide.with(activity) instanceof GlideRequests);
        // The module must register EXOkHttpUrlLoader among the loaders for GlideUrl models.
        assertTrue(Glide.get(activity).getRegistry().getModelLoaders(new GlideUrl("http://127.0.0.1/x.png"))
                .stream().anyMatch(l -> l instanceof EXOkHttpUrlLoader));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 10086 is the request code the activity uses when it asks for permissions.
        assertEquals(10086, request.requestCode);
        // denied for good (no rationale to show): not asked again
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(10086, request.requestedPermissions, denied);
        // The last request must still be the same object, which means no new request was made
        // after the denial.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }
}
