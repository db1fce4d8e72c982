/*
 * Holds the state AppCore inherits: the Config filled at startup, the shared user info, an
 * activity tracker, and Job, the cancellable base for AppCore's content loads. Job stops in two
 * ways, by its own flag or by an interrupt of its thread, so both a direct cancel and a future
 * cancel end delivery.
 */
package corebase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.linklib.data.UsrInfo;
import com.linklib.utils.AppAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The core's state that MainActivity sets up once and releases on exit.
 */
public class AppCoreBase {
    public boolean inited;
    public LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();
    public AppAdapter appAdapter = AppAdapter.getInstance();
    public Config config = new Config();
    public UsrInfo usrInfo = UsrInfo.Ins();
    public AtomicBoolean launching = new AtomicBoolean(false);

    /**
     * A piece of work that can be told to stop; it checks isCancelled as it goes.
     */
    public abstract static class Job implements Runnable {
        /**
         * Set from the UI thread and read on pool threads, so it is volatile.
         */
        private volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            // Interruption counts too, so Future.cancel(true) stops a job that was never flagged.
            return cancelled || Thread.currentThread().isInterrupted();
        }
    }

    /**
     * Keeps the started activities, the last resumed one as currentActivity.
     */
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Filled on creation and emptied on destruction, so it holds every created activity,
         * including stopped ones.
         */
        public List<Activity> activities = new ArrayList<>();
        public Activity currentActivity;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Not cleared on pause; it stays the last resumed activity until a later one resumes
            // or it is destroyed.
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }

    public static class Config {
        public String innerHost;
        public int devType;
        public String appID;
        public String appKey;
        public String provider;
        public String contentTag;
        public boolean showTips;

        public void setInnerHost(String innerHost) {
            this.innerHost = innerHost;
        }

        public void setDevType(int devType) {
            this.devType = devType;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setContentTag(String contentTag) {
            this.contentTag = contentTag;
        }

        public void setShowTips(boolean showTips) {
            this.showTips = showTips;
        }
    }
}
