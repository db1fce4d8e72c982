/*
 * Runs the app's single activity: it rejects a duplicate launcher start, picks the first fragment,
 * configures the process-wide AppCore once, and asks for three runtime permissions. Core events
 * reach ActListener, which onStart registers with AppCore; it turns login and payment results into
 * numbered messages for MessageHandler, which shows the dialogs and swaps fragments. Both helpers
 * hold a back-reference to the activity that releaseAndExit clears, so late callbacks do nothing.
 * Unless the activity is only being recreated, releaseAndExit then tears down the core's
 * executors, jobs and helpers and ends the process.
 */
package com.zalvetor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pages.HomeFragment;
import app.main.MainFragment;
import pages.WelcomeFragment;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

import com.base.BaseActivity;
import com.blankj.utilcode.util.SPUtils;
import com.linklib.data.RelativeAppHelper;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.views.CardDialog;
import com.views.ChangePsDialog;
import com.views.EXLogDetailsDialog;
import com.views.LoginMsgDialog;
import com.views.MGlideModule;
import com.xx.vip.vod.R;

import uiutils.FragmentStack;
import common.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import core.AppCore;

import corebase.AppCoreBase;

import utils.AppMain;

/**
 * Implements the EasyPermissions callbacks so that results forwarded from
 * onRequestPermissionsResult reach onPermissionsGranted and onPermissionsDenied here.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private final static String TAG = "VIPBoxVod/Main";

    static {
        try {
            System.loadLibrary("globaltv");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPermissionsGranted compares the size of the granted list with this array's length of
     * three, so only a grant covering all three entries marks permissions as ready.
     */
    private static final String[] perms = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Created in onCreate just before requirePermissions; set false while a request is pending and
     * true once all three permissions are held.
     */
    private AtomicBoolean isPermissionOK;

    /**
     * These three values are copied into the core's config and user info during the one-time core
     * setup in onCreate.
     */
    private String keyStr = "YOUR_APP_KEY";
    private String confStr = "conf";
    private String comIdStr = "YOUR_APP_ID";
    private AppAdapter appAdapter;
    private MessageHandler mHandler;
    private ActListener mOnActListener;
    private View contentV;

    private MainFragment mainKindFragment;
    private LoginMsgDialog loginMsgDialog;
    /**
     * Holds the act_restart flag that onCreate reads back from the saved state (stored there as
     * isActRestarted()); it is assigned nowhere else, so it stays false on a fresh start.
     */
    private boolean logined;

    /**
     * False when another instance already owns the task; onStart, releaseAndExit and
     * unregisterActListener then return at once, so a second instance never registers the listener
     * or tears down the core.
     */
    private boolean actIsTaskRoot = true;

    @Override
    public final void onCreate(Bundle savedInstanceData) {
        super.onCreate(savedInstanceData);

        setContentView(R.layout.activity_main);

        actIsTaskRoot = isTaskRoot();
        // A non-root instance started by a MAIN/LAUNCHER intent finishes and returns before any
        // setup, so tapping the launcher icon does not stack a second copy over the running task.
        if (!actIsTaskRoot) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        // Both objects keep a reference to this activity; releaseAndExit later sets that reference
        // to null so queued messages and core callbacks stop touching it.
        mHandler = new MessageHandler(this);
        mOnActListener = new ActListener(this);

        // message
        setMsgHandler(mHandler);

        initActivity();

        // native
        init_2();

        // adapter
        appAdapter = AppAdapter.getInstance();

        // clear the content background
        contentV = findViewById(android.R.id.content);
        for (View root = contentV; root != null; root = (View) root.getParent()) {
            contentV.setBackgroundResource(0);
        }

        // On recreation the main fragment is shown straight away and kept for getMainKindFragment;
        // on a fresh start a boolean in the default SPUtils store chooses HomeFragment when true
        // and WelcomeFragment otherwise, and mainKindFragment stays null until message 25 sets it.
        if (savedInstanceData != null) {
            logined = savedInstanceData.getBoolean(getString(R.string.act_restart));
            // 添加主Fragment
            mainKindFragment = new MainFragment();
            super.changeFragment(mainKindFragment);
        } else {
            String pk_key = getString(R.string.relief_flag);
            SPUtils sharedUtils = SPUtils.getInstance("");
            if (sharedUtils.getBoolean(pk_key)) {
                super.changeFragment(new HomeFragment());
            } else {
                super.changeFragment(new WelcomeFragment());
            }
        }

        // init核心库
        AppCoreBase appCoreBase = AppCore.getInstance();
        Context context = AppMain.ctx();
        // The core is shared by the whole process, so the inited flag is read and set under its
        // monitor; a later onCreate, for example after recreation, skips configuration.
        synchronized (appCoreBase) {
            if (!appCoreBase.inited) {
                Application application = (Application) context.getApplicationContext();
                application.registerActivityLifecycleCallbacks(appCoreBase.lifecycleCallbacks);
                OKHttpUtils.getIns().initNetTools(application);
                appCoreBase.appAdapter.init(application);
                appCoreBase.config.setInnerHost("https://gateway.example/vod/app");
                appCoreBase.config.setDevType(18188181);
                appCoreBase.config.setAppID(comIdStr);
                appCoreBase.config.setAppKey(keyStr);
                appCoreBase.config.setProvider("com.xx.vip.vod.fileProvide");
                appCoreBase.config.setContentTag("vip_box_vod");
                appCoreBase.config.setShowTips(true);
                appCoreBase.usrInfo.setConfName(confStr);
                MLog.init(application);
                appCoreBase.inited = true;
            }
        }

        AppCoreBase core = AppCore.getInstance();
        // Marks the core as launching; MessageHandler case 25 sets this back to false once the
        // main fragment is in place.
        synchronized (core) {
            AtomicBoolean launching = core.launching;
            if (launching != null) {
                launching.set(true);
            }
        }

        // Glide
        MGlideModule.init(this, AppCore.getInstance());

        // Must exist before requirePermissions runs, since that method writes it on every path.
        isPermissionOK = new AtomicBoolean(false);

        requirePermissions();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Only the task-root instance registers the listener; unregisterActListener undoes this
        // for the same instance.
        if (!actIsTaskRoot) {
            return;
        }

        MGlideModule.setIsCR(true);

        AppCore.getInstance().addActListener(mOnActListener);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The value written here is read back in onCreate into logined when the activity is
        // rebuilt.
        super.onSaveInstanceState(outState);
        // 如果内存不足，当前Activity再次启动，会调用onSaveInstanceState方法保存当前状态信息
        outState.putBoolean(getString(R.string.act_restart), isActRestarted());
    }

    @Override
    public final void releaseAndExit() {
        if (!actIsTaskRoot) {
            return;
        }

        FragmentStack stack = FragmentStack.getInstance();
        // Pops one back-stack entry per counted fragment, then empties and drops the fragment list
        // and the singleton reference.
        if (stack.fragments != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            while (stack.count-- > 0) {
                fragmentManager.popBackStack();
            }
            stack.fragments.clear();
            stack.fragments = null;
        }
        FragmentStack.instance = null;

        // Removing queued callbacks and nulling the back-references makes any message or core
        // event that still arrives return without using this activity.
        if (mHandler != null) {
            mHandler.activity = null;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mOnActListener != null) {
            mOnActListener.activity = null;
            mOnActListener = null;
        }

        // When the activity is merely being recreated, the core is kept; otherwise every pending
        // future is cancelled with interruption and every job cancelled before the executors are
        // shut down with shutdownNow, then user info, host, adapter, network and image helpers are
        // released and the process ends through System.exit(-1).
        if (!isActRestarted()) {
            // release the core and quit the process
            AppCore appCore = AppCore.getInstance();
            AppCoreBase.LifecycleCallbacks callbacks = appCore.lifecycleCallbacks;
            if (callbacks != null) {
                callbacks.activities.clear();
                callbacks.currentActivity = null;
                appCore.lifecycleCallbacks = null;
            }
            ArrayList<?> taskList = appCore.taskList;
            if (taskList != null) {
                taskList.clear();
                appCore.taskList = null;
            }
            ArrayMap<String, Future<AppCoreBase.Job>> futureMap = appCore.futureMap;
            if (futureMap != null) {
                for (String key : futureMap.keySet()) {
                    Future<AppCoreBase.Job> future = appCore.futureMap.getOrDefault(key, null);
                    if (future != null) {
                        future.cancel(true);
                    }
                }
                appCore.futureMap.clear();
                appCore.futureMap = null;
            }
            ArrayMap<String, AppCoreBase.Job> jobMap = appCore.jobMap;
            if (jobMap != null) {
                for (String key : jobMap.keySet()) {
                    AppCoreBase.Job job = appCore.jobMap.getOrDefault(key, null);
                    if (job != null) {
                        job.cancel();
                    }
                }
                appCore.jobMap.clear();
                appCore.jobMap = null;
            }
            ArrayList<?> tasks = appCore.taskList;
            if (tasks != null) {
                tasks.clear();
                appCore.taskList = null;
            }
            ExecutorService executor = appCore.executor;
            if (executor != null) {
                executor.shutdownNow();
                appCore.executor = null;
            }
            ExecutorService backgroundExecutor = appCore.backgroundExecutor;
            if (backgroundExecutor != null) {
                backgroundExecutor.shutdownNow();
                appCore.backgroundExecutor = null;
            }
            appCore.shutdown(true);
            UsrInfo usrInfo = appCore.usrInfo;
            if (usrInfo != null) {
                usrInfo.release();
                appCore.usrInfo = null;
            }
            HostUtil hostUtil = appCore.hostUtil;
            if (hostUtil != null) {
                hostUtil.release();
                appCore.hostUtil = null;
            }
            appCore.target = null;
            appCore.callback = null;
            appCore.launching = null;
            appCore.config = null;
            ArrayList<?> dataList = appCore.dataList;
            if (dataList != null) {
                dataList.clear();
                appCore.dataList = null;
            }
            AppAdapter adapter = appCore.appAdapter;
            if (adapter != null) {
                adapter.release();
                appCore.appAdapter = null;
            }
            OKHttpUtils.getIns().release();
            RelativeAppHelper.Ins().release();
            ArrayList<?> extraList = appCore.extraList;
            if (extraList != null) {
                extraList.clear();
                appCore.extraList = null;
            }
            ArrayList<?> cacheList = appCore.cacheList;
            if (cacheList != null) {
                cacheList.clear();
                appCore.cacheList = null;
            }
            MGlideModule.release();
            System.exit(-1);
        }
    }

    @Override
    public final void onFragmentStackChanged(boolean isRemove) {
        if (!isRemove) {
            return;
        }
        FragmentStack stack = FragmentStack.getInstance();
        int count = stack.count;
        Fragment fragment;
        if (count == 0) {
            fragment = null;
        } else {
            fragment = (Fragment) stack.fragments.get(count - 1);
        }

        if (fragment == null || fragment instanceof MainFragment) {
            if (logined) {
                mOnActListener.onAct(AppCore.getInstance().isLogined(), "");
            }
        }
    }

    @Override
    public final void unregisterActListener() {
        if (!actIsTaskRoot) {
            return;
        }

        AppCore.getInstance().delActListener(mOnActListener);
    }

    /**
     * Declared native and bound to the library loaded in the static block.
     */
    private native void init_2();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pressed with exactly one fragment on the stack runs beforeExit and exitApp first;
        // the event is passed to the base class in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (FragmentStack.getInstance().count == 1) {
                beforeExit();
                exitApp();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @AfterPermissionGranted(10086)
    private void requirePermissions() {
        String[] perms = MainActivity.perms;
        boolean hasPermissions = EasyPermissions.hasPermissions(this, perms);

        if (!hasPermissions) {
            isPermissionOK.set(false);
            PermissionHelper<? extends Activity> helper = PermissionHelper.newInstance(this);
            String positive = helper.getContext().getString(android.R.string.ok);
            String negative = helper.getContext().getString(android.R.string.cancel);
            String[] requested = perms.clone();
            if (!EasyPermissions.hasPermissions(helper.getContext(), requested.clone())) {
                String[] toRequest = requested.clone();
                boolean showRationale = false;
                for (String perm : toRequest) {
                    if (helper.shouldShowRequestPermissionRationale(perm)) {
                        showRationale = true;
                        break;
                    }
                }
                if (showRationale) {
                    helper.showRequestPermissionRationale("", positive, negative, -1, 10086, toRequest);
                    return;
                }
                helper.directRequestPermissions(10086, toRequest);
                return;
            }
            // already granted: report every permission as granted
            Object host = helper.getHost();
            String[] granted = requested.clone();
            int[] grantResults = new int[granted.length];
            for (int i = 0; i < granted.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
            EasyPermissions.onRequestPermissionsResult(10086, granted, grantResults, host);
        } else {
            isPermissionOK.set(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied below and
        // reruns the annotated method when everything was granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permission denied for good is refused again at once: asking again would never end.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requirePermissions();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A partial grant, such as two of three, leaves the flag false; only a callback listing
        // every requested permission sets it.
        if (perms != null && perms.size() == MainActivity.perms.length) {
            isPermissionOK.set(true);
        }
    }

    public static void showLoginMsg(MainActivity activity, final String msg) {
        // Only one login dialog is kept; an open one is closed and forgotten before the new one is
        // built.
        if (activity.loginMsgDialog != null) {
            // Its dismiss listener would run later and take the new dialog's place with it.
            activity.loginMsgDialog.setOnDismissListener(null);
            activity.loginMsgDialog.dismiss();
            activity.loginMsgDialog = null;
        }

        UsrInfo usrInfo = UsrInfo.Ins();
        // The left button label depends on the user state: a password needed gives change_usr,
        // else payment needed gives pay_kind, else not logged in gives show_detail, and a
        // logged-in user with nothing due gets an empty label.
        String leftStr = usrInfo.isNeedPS() ? activity.getString(R.string.change_usr) :
                (usrInfo.isNeedPay() ? activity.getString(R.string.pay_kind) :
                        ((!usrInfo.isNeedPay() && !AppCore.getInstance().isLogined()) ? activity.getString(R.string.show_detail) :
                                ""));

        activity.loginMsgDialog = new LoginMsgDialog(activity);
        activity.loginMsgDialog.setMsg(msg);
        activity.loginMsgDialog.setLeftStr(leftStr);
        activity.loginMsgDialog.setRightStr(activity.getString(R.string.cancel));
        activity.loginMsgDialog.setHandler(activity.mHandler);
        // Dismissing the dialog in any way clears the field through dismissLoginMsg, so the next
        // call starts fresh.
        activity.loginMsgDialog.setOnDismissListener(dialog -> dismissLoginMsg(activity));
        activity.loginMsgDialog.show();
        // The window is sized from dimension resources after show(), which has already created and
        // laid out the dialog's window.
        activity.loginMsgDialog.getWindow().setLayout((int) activity.getResources().getDimension(R.dimen.act_dialog_w),
                (int) activity.getResources().getDimension(R.dimen.act_dialog_h));
    }

    public static void dismissLoginMsg(MainActivity activity) {
        // Does nothing when no dialog is open, so calling it twice is harmless.
        if (activity.loginMsgDialog != null) {
            activity.loginMsgDialog.dismiss();
            activity.loginMsgDialog = null;
        }
    }

    /**
     * These static accessors let the nested handler and listener reach the activity's private
     * fields; the setter returns its argument for chaining.
     */
    public static MessageHandler getHandler(MainActivity activity) {
        return activity.mHandler;
    }

    public static MainFragment getMainKindFragment(MainActivity activity) {
        return activity.mainKindFragment;
    }

    public static MainFragment setMainKindFragment(MainActivity activity, MainFragment mainKindFragment) {
        activity.mainKindFragment = mainKindFragment;
        return mainKindFragment;
    }

    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
     * thread's looper and each case below runs on the UI thread.
     */
    public static final class MessageHandler extends Handler {

        public MainActivity activity;

        public MessageHandler(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            // After releaseAndExit nulls the activity, any message still delivered is dropped
            // here.
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // Shows a non-cancelable password dialog near the top of the screen, pushed down
                // by a dimension offset; its result stores the new credentials in UsrInfo and
                // starts a login.
                case 16: {
                    ChangePsDialog dialog = new ChangePsDialog(activity, R.style.DialogMenu);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    lp.y = (int) activity.getResources().getDimension(R.dimen.CardDialog_yOffset);
                    window.setAttributes(lp);
                    dialog.setCancelable(false);
                    dialog.setOnResultListener((id, ps) -> {
                        UsrInfo.Ins().setUsr(id, ps);
                        AppCore.getInstance().login(activity, true);
                    });
                    dialog.show();
                    break;
                }
                // Shows a non-cancelable card dialog placed the same way; payment starts only when
                // the dialog reports isPay, and its outcome comes back later through onPay as
                // message 21.
                case 22: {
                    CardDialog dialog = new CardDialog(activity, R.style.DialogMenu);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    lp.y = (int) activity.getResources().getDimension(R.dimen.CardDialog_yOffset);
                    window.setAttributes(lp);
                    dialog.setCancelable(false);
                    dialog.setOnResultListener((cardNum, cardPs, isPay) -> {
                        if (isPay) {
                            AppCore.getInstance().pay(activity, cardNum, cardPs);
                        }
                    });
                    dialog.show();
                    break;
                }
                // The layout is set to fill the screen after show(), once the dialog's window
                // exists.
                case 17: {
                    Dialog dialog = new EXLogDetailsDialog(activity);
                    dialog.show();
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    break;
                }
                // Installs the main fragment and records it, which onAct's loadMovies relies on
                // after a fresh start; it then clears the launching flag and logs in only when a
                // network is available.
                case 25:
                {
                    MainFragment fragment = new MainFragment();
                    MainActivity.setMainKindFragment(activity, fragment);
                    activity.changeFragment(fragment, false);
                    AppCoreBase appCoreBase = AppCore.getInstance();
                    synchronized (appCoreBase) {
                        AtomicBoolean launching = appCoreBase.launching;
                        if (launching != null) {
                            launching.set(false);
                        }
                    }
                    if (Utils.isNetAvailable(activity)) {
                        AppCore.getInstance().login(activity, false);
                    }
                    break;
                }
                case 24: {
                    activity.changeFragment(new HomeFragment(), false);
                    break;
                }
                case 18:
                {
                    Object msg_ = msg.obj;
                    // A null message object becomes an empty string before the login dialog is
                    // shown.
                    String str = msg_ == null ? "" :
                            msg_.toString();
                    MainActivity.showLoginMsg(activity, str);

                    break;
                }
                case 21:
                {
                    Bundle data = msg.getData();

                    // Reads the Bundle keys written by ActListener.onPay, e.g. onPay(false,
                    // "expired") arrives here with ok false and the failure text under pay_msg.
                    boolean ok = data.getBoolean(activity.getString(R.string.pay_val), false);

                    if (ok) {
                        ViewUtils.showToast(activity,
                                activity.getString(R.string.pay_success),
                                Gravity.CENTER, 0, 0, (int) activity.getResources().getDimension(R.dimen.pay_tips_text_size));
                        // After a successful payment, a user who is not yet logged in is logged in
                        // again so the new state takes effect.
                        if (!AppCore.getInstance().isLogined()) {
                            AppCore.getInstance().login(activity, false);
                        }
                    } else {
                        String str = data.getString(activity.getString(R.string.pay_msg));
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                .setMessage(String.format("%s\n%s", activity.getString(R.string.card_pay_err), str))
                                .setCancelable(false)
                                .setNegativeButton(R.string.again_input, (dialog, which) -> {
                                    // Re-entering the card posts message 22 on this same handler,
                                    // which opens a new card dialog.
                                    sendEmptyMessage(22);
                                }).setPositiveButton(R.string.cancel, (dialog, which) -> {
                                    dialog.dismiss();
                                });
                        builder.create().show();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Receives core events once onStart registers it; it hands UI work to the activity's handler
     * or UI thread rather than touching views itself.
     */
    public static final class ActListener extends OnSimpleActListener {

        public MainActivity activity;

        public ActListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onToken() {

        }

        @Override
        public final void onInfo(String key, long success) {

        }

        @Override
        public final void onUpdate(File file, String newVer) {
            // A null activity (after release) or a missing file is ignored; otherwise the
            // downloaded file's path is installed on the UI thread.
            if (activity != null && file != null) {
                activity.runOnUiThread(() -> {
                    Utils.install(activity, file.getAbsolutePath());
                });
            }
        }

        @Override
        public final void onAct(boolean logined, String msg) {
            // After release the activity reference is null and the event is dropped.
            if (activity == null) {
                return;
            }

            if (!logined) {
                // On logout or a failed login, back-stack entries are popped until one remains
                // (e.g. 3 entries give 2 pops), then the message is posted as code 18 to show the
                // login dialog.
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                int count = fragmentManager.getBackStackEntryCount();
                while (count-- > 1) {
                    activity.getSupportFragmentManager().popBackStack();
                }

                Utils.sendMsg(MainActivity.getHandler(activity), msg, 18);
            } else {
                AppCore appCore = AppCore.getInstance();
                // On success the core runs an ActChangeTask and the main fragment reloads its
                // movies, which expects mainKindFragment to have been set by recreation or by
                // message 25.
                appCore.runTask(appCore.new ActChangeTask(activity));

                MainActivity.getMainKindFragment(activity).loadMovies();
            }
        }

        @Override
        public final void onImg(List<String> logos) {

        }

        @Override
        public final void onPay(boolean result, String msg) {
            if (activity == null) {
                return;
            }

            // Packs the result under the same resource-string keys that MessageHandler case 21
            // reads back.
            Bundle data = new Bundle();
            data.putBoolean(activity.getString(R.string.pay_val), result);
            data.putString(activity.getString(R.string.pay_msg), msg);

            Utils.sendMsg(MainActivity.getHandler(activity), data, 21);
        }
    }

}
