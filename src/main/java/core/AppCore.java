/*
 * Runs the app's network work in two lanes. Sign-in, payment and the update check go through
 * runTask on one background thread and report to the account listeners via notifyListeners, posted
 * to the main looper. Kind, page, search and filter loads go through load on a two-thread pool,
 * which keeps one job per key and cancels the older one. Their results are sent as handler
 * messages by deliver only while the job is not cancelled. Every request passes through call,
 * which posts form pairs with the token header. content turns any failure into an empty answer, so
 * loaders then deliver empty lists. Paging state is guarded by the instance lock.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.collection.ArrayMap;

import com.datas.VODKind;
import com.datas.VODMovie;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.xx.vip.vod.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import act.ActManager;
import corebase.AppCoreBase;
import utils.AppMain;

/**
 * Signs in to the VOD gateway, pays with a card, checks for updates, and loads the kinds and movie
 * pages. Answers reach the screens as handler messages, account events through the listeners on
 * the main thread.
 */
public class AppCore extends AppCoreBase implements ActManager {
    private static final String TAG = "AppCore";
    /**
     * Sent as "size" with every page request; the page count is not computed from it but taken
     * from the answer's "pages".
     */
    public static final int PAGE_SIZE = 12;
    private static AppCore instance;

    /** Account tasks in flight (runTask). */
    public ArrayList<Runnable> taskList = new ArrayList<>();
    /** Content loads by kind of load, so that a newer one replaces the older. */
    public ArrayMap<String, Future<Job>> futureMap = new ArrayMap<>();
    /**
     * Kept beside futureMap so that load and stopTasks can set the job's own cancel flag, which
     * deliver and the page commit check even when the thread ignores interrupts.
     */
    public ArrayMap<String, Job> jobMap = new ArrayMap<>();
    /** Content loads. */
    public ExecutorService executor = Executors.newFixedThreadPool(2);
    /** Sign-in, payment and update. */
    public ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Resolves the host for every call from config.innerHost.
     */
    public HostUtil hostUtil = new HostUtil();
    /** The handler of the last page request. */
    public Handler target;
    /** The account listeners. */
    public List<OnSimpleActListener> callback = new CopyOnWriteArrayList<>();
    /** The movies of the page shown. */
    public ArrayList<VODMovie> dataList = new ArrayList<>();
    /** The secondary kinds of the primary kind shown. */
    public ArrayList<VODKind> extraList = new ArrayList<>();
    /** The primary kinds. */
    public ArrayList<VODKind> cacheList = new ArrayList<>();

    public LoadKindsTask loadKindsTask;
    public Future<?> loadKindsFuture;
    public CategoryLoadTask categoryLoadTask;
    public Future<?> categoryLoadFuture;

    /**
     * Listener events raised on the background thread are re-posted here, so listeners always run
     * on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the background thread by login and shutdown, read from content threads by
     * getHeaders and from the UI by isLogined; null means signed out.
     */
    private volatile String token;
    /**
     * Set by startLoad and read by loadPage, possibly on another thread, to build page titles.
     */
    private volatile VODKind primaryKind;
    /** The page shown, the page the next request moves from, and the page count. */
    private int shownPage, requestPage, pages;

    /**
     * Locks on AppCore.class, the same lock shutdown takes to clear instance, so a call after
     * shutdown builds a fresh core.
     */
    public static synchronized AppCore getInstance() {
        if (instance == null) {
            instance = new AppCore();
        }
        return instance;
    }

    @Override
    public void addActListener(OnSimpleActListener listener) {
        // The contains check means each listener gets each event once; the copy-on-write list lets
        // notifyListeners iterate while listeners are added or removed.
        if (callback != null && !callback.contains(listener)) {
            callback.add(listener);
        }
    }

    public void delActListener(OnSimpleActListener listener) {
        if (callback != null) {
            callback.remove(listener);
        }
    }

    /**
     * The token header, once signed in. isCR asks for the headers of the app's own content
     * requests, which are the same.
     */
    @Override
    public Map<String, String> getHeaders(Context context, boolean isCR) {
        // A new map on each call, empty when signed out; isCR and the context do not change the
        // result.
        Map<String, String> headers = new ArrayMap<>();
        // The field is read once, so the null check and the put see the same value even if login
        // changes it meanwhile.
        String token = this.token;
        if (token != null) {
            headers.put("token", token);
        }
        return headers;
    }

    public boolean isLogined() {
        return token != null;
    }

    /**
     * Signs in with the stored account; unless force, not when already signed in.
     */
    public void login(Context context, boolean force) {
        if (!force && isLogined()) {
            return;
        }
        // The single-thread executor runs login, pay and update checks one after another, in the
        // order they were queued.
        runTask(() -> {
            String id = usrInfo.getUsrID();
            MLog.d(TAG, "login as " + id + " at " + host());
            try {
                JSONObject answer = call("/login", "id", id, "ps", usrInfo.getUsrPS(),
                        "appId", config.appID, "appKey", config.appKey, "devType", String.valueOf(config.devType));
                // A missing code reads as -1; only 0 counts as success.
                int code = answer.optInt("code", -1);
                String msg = answer.optString("msg");
                MLog.d(TAG, "login answer " + code + ": " + msg);
                // Codes 1 and 2 set the first and second setNeeds flags; any other code clears
                // both.
                usrInfo.setNeeds(code == 1, code == 2);
                // Replaced on every answer, so a refused sign-in leaves the core signed out even
                // if it held a token before.
                token = code == 0 ? answer.getString("token") : null;
                if (code == 0) {
                    // Both events are posted to the same main handler in order, so listeners get
                    // onToken before onAct.
                    notifyListeners(OnSimpleActListener::onToken);
                }
                notifyListeners(l -> l.onAct(code == 0, msg));
            } catch (IOException | JSONException e) {
                MLog.d(TAG, "login failed: " + e);
                usrInfo.setNeeds(false, false);
                token = null;
                // The reason combines the localized login_failed text with the exception message.
                String reason = AppMain.ctx().getString(R.string.login_failed) + " " + e.getMessage();
                notifyListeners(l -> l.onAct(false, reason));
            }
        });
    }

    /**
     * Pays for the stored account with a card; the answer goes to onPay.
     */
    public void pay(Context context, String card, String cardPs) {
        runTask(() -> {
            MLog.d(TAG, "pay with card " + card);
            try {
                JSONObject answer = call("/pay", "id", usrInfo.getUsrID(), "ps", usrInfo.getUsrPS(),
                        "card", card, "cardPs", cardPs);
                int code = answer.optInt("code", -1);
                String msg = answer.optString("msg");
                MLog.d(TAG, "pay answer " + code + ": " + msg);
                notifyListeners(l -> l.onPay(code == 0, msg));
            } catch (IOException | JSONException e) {
                MLog.d(TAG, "pay failed: " + e);
                // String.valueOf turns a null exception message into the text "null".
                notifyListeners(l -> l.onPay(false, String.valueOf(e.getMessage())));
            }
        });
    }

    /**
     * After sign-in: downloads a newer version than the app's, if the gateway has one.
     */
    public class ActChangeTask implements Runnable {
        /**
         * Holds the application context rather than the activity while the task waits in the
         * queue.
         */
        private final Context context;

        public ActChangeTask(Activity activity) {
            context = activity.getApplicationContext();
        }

        @Override
        public void run() {
            try {
                JSONObject answer = call("/version");
                String version = answer.optString("version");
                // Errors here, including a missing package, land in the catch below with the
                // network and JSON errors; every failure is only logged and no listener hears of
                // it.
                String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                MLog.d(TAG, "gateway version " + version + ", app " + current);
                // A missing version reads as "", which compares as 0, so nothing is downloaded.
                // For example "1.10" against "1.9" compares 10 with 9 and downloads.
                if (compareVersions(version, current) <= 0) {
                    return;
                }
                // The version is part of the file name, so each newer version gets its own file in
                // the cache directory.
                File file = new File(context.getCacheDir(), "update-" + version + ".apk");
                OKHttpUtils.getIns().download(answer.getString("url"), file);
                MLog.d(TAG, "update saved to " + file);
                notifyListeners(l -> l.onUpdate(file, version));
            } catch (Exception e) {
                MLog.d(TAG, "update check failed: " + e);
            }
        }
    }

    /**
     * Compares dotted version numbers part by part.
     */
    public static int compareVersions(String a, String b) {
        // Example: "1.2" against "1.2.0" pads the missing third part with 0 and returns 0; "2.0"
        // against "1.9.9" stops at 2 > 1 and returns 1.
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parseInt(pa[i]) : 0, vb = i < pb.length ? parseInt(pb[i]) : 0;
            if (va != vb) {
                return Integer.compare(va, vb);
            }
        }
        return 0;
    }

    /**
     * A part that is not a number, such as "3-beta" or "", counts as 0 instead of throwing.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * taskList holds each task from queueing until it ends. It is added under the lock before
     * execute, and the finally block removes it even if the task throws.
     */
    public void runTask(Runnable task) {
        synchronized (this) {
            // With either field null, the task is dropped without running.
            if (taskList == null || backgroundExecutor == null) {
                return;
            }
            taskList.add(task);
        }
        // The executor is called after leaving the lock, so queueing does not hold the core's
        // monitor.
        backgroundExecutor.execute(() -> {
            try {
                task.run();
            } finally {
                synchronized (AppCore.this) {
                    if (taskList != null) {
                        taskList.remove(task);
                    }
                }
            }
        });
    }

    /**
     * Goes straight to the content pool without entering jobMap or futureMap, so stopTasks and
     * load never cancel it.
     */
    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    /**
     * Cancels the content loads in flight.
     */
    public synchronized void stopTasks() {
        // Flags each job first, so deliver and the page commit skip it even if it ignores the
        // interrupt. The future cancels then drop jobs not yet started and interrupt running ones.
        if (jobMap != null) {
            for (Job job : jobMap.values()) {
                job.cancel();
            }
            jobMap.clear();
        }
        if (futureMap != null) {
            for (Future<Job> future : futureMap.values()) {
                future.cancel(true);
            }
            futureMap.clear();
        }
    }

    public synchronized void clearMovies() {
        if (dataList != null) {
            dataList.clear();
        }
        // With pages at 0, every requestMoviesPage falls out of range until loadFirstPage runs.
        // For example, next from 0 asks for page 1 > 0 and gets the no-next-page toast.
        shownPage = requestPage = pages = 0;
    }

    /**
     * The next page request moves from the page shown again, not from one still on its way.
     */
    public synchronized void resetPaging() {
        // Example: page 3 is shown and a load of 4 was cancelled, so requestPage is 4. Resetting
        // to 3 makes the next "next" ask for 4 again instead of 5.
        requestPage = shownPage;
    }

    public void shutdown(boolean now) {
        // Jobs are flagged before the pools stop, so with now set the interrupted ones also skip
        // delivery.
        stopTasks();
        for (ExecutorService service : new ExecutorService[]{executor, backgroundExecutor}) {
            if (service != null) {
                if (now) {
                    service.shutdownNow();
                } else {
                    service.shutdown();
                }
            }
        }
        token = null;
        // Cleared only while this is still the singleton, under the lock getInstance uses.
        synchronized (AppCore.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * Loads the secondary kinds of primary (message 2).
     */
    public void startLoad(Context context, Handler handler, VODKind primary) {
        // A null primary loads nothing, sends no message and leaves primaryKind unchanged.
        if (primary == null) {
            return;
        }
        primaryKind = primary;
        load("kinds", new Job() {
            @Override
            public void run() {
                ArrayList<VODKind> kinds = kinds(primary.getKid());
                // The field is replaced with a new list rather than mutated, so readers keep the
                // list they already hold; this happens before deliver's cancel check.
                extraList = kinds;
                deliver(this, handler, 2, datas(context, kinds));
            }
        });
    }

    public void loadFirstPage(VODKind kind, Context context, Handler handler, int what, String exContent) {
        // Page 1 is loaded without a range check, since pages may still be 0.
        loadPage(kind, context, handler, what, exContent, 1);
    }

    /**
     * The page before (previous) or after the one shown, or the one shown again (refresh). Past
     * either end a toast says so (message 6).
     */
    public void requestMoviesPage(VODKind kind, Context context, boolean previous, boolean refresh,
                                  Handler handler, int what, String exContent) {
        int page;
        synchronized (this) {
            // Example with requestPage 2 and pages 5: previous gives 1, next gives 3 and refresh
            // gives 2. Only an in-range page moves requestPage.
            page = refresh ? requestPage : (previous ? requestPage - 1 : requestPage + 1);
            if (page >= 1 && page <= pages) {
                requestPage = page;
            }
        }
        // Refresh before any page has loaded gives page 0 and so the no-previous-page toast. The
        // Bundle carries the text under info_key and the ints gravity CENTER, offsets 0 and 0, and
        // the text size in pixels.
        if (page < 1 || page > pages) {
            Bundle data = new Bundle();
            data.putString(context.getString(R.string.info_key),
                    context.getString(page < 1 ? R.string.no_prev_page : R.string.no_next_page));
            data.putIntArray(context.getString(R.string.toast_params_key), new int[]{Gravity.CENTER, 0, 0,
                    (int) context.getResources().getDimension(R.dimen.pay_tips_text_size)});
            Utils.sendMsg(handler, data, 6);
            return;
        }
        loadPage(kind, context, handler, what, exContent, page);
    }

    /**
     * One page of kind's movies (message what). The filter kind (pid -4) is named
     * "kind|area|language|year", a part equal to R.string.all meaning any; exContent is its kind's
     * kid, -5 or 0 meaning any kind.
     */
    private void loadPage(VODKind kind, Context context, Handler handler, int what, String exContent, int page) {
        if (kind == null) {
            return;
        }
        // Remembers the handler of the latest page request that had a kind.
        target = handler;
        String title;
        String[] params;
        if (kind.getPid() == -4) {
            // The -1 limit keeps trailing empty parts. With all = "All", "Action|All|English|2020"
            // sends area "", language "English" and year "2020". Part 0 only appears in the title;
            // the kind goes as exContent.
            String[] parts = kind.getName().split("\\|", -1);
            String all = context.getString(R.string.all);
            title = kind.getName();
            params = new String[]{"kid", TextUtils.isEmpty(exContent) ? "0" : exContent,
                    "area", part(parts, 1, all), "language", part(parts, 2, all), "year", part(parts, 3, all),
                    "page", String.valueOf(page), "size", String.valueOf(PAGE_SIZE)};
        } else {
            VODKind primary = primaryKind;
            // Becomes "primary|kind", with an empty primary name if startLoad never ran.
            title = (primary == null ? "" : primary.getName()) + "|" + kind.getName();
            params = new String[]{"kid", String.valueOf(kind.getKid()),
                    "page", String.valueOf(page), "size", String.valueOf(PAGE_SIZE)};
        }
        load("page", new Job() {
            @Override
            public void run() {
                // A failed request gives an empty answer. The page then still commits with no
                // movies, pages 0 and page info "0/0".
                JSONObject answer = content("/movies", params);
                ArrayList<VODMovie> movies = movies(answer);
                int count = answer.optInt("pages");
                // load cancels older jobs under this same lock, so once a newer page load is
                // queued, an older one can no longer change shownPage, pages or dataList.
                synchronized (AppCore.this) {
                    if (isCancelled()) {
                        return;
                    }
                    shownPage = requestPage = page;
                    pages = count;
                    dataList = new ArrayList<>(movies);
                }
                Bundle data = datas(context, movies);
                data.putString(context.getString(R.string.kind_info_key), title);
                // Example: page 3 of 7 shows "3/7"; with no pages it shows "0/0".
                data.putString(context.getString(R.string.page_info_key), (count == 0 ? 0 : page) + "/" + count);
                deliver(this, handler, what, data);
            }
        });
    }

    private static String part(String[] parts, int i, String all) {
        // An index past the parts or a part equal to all gives "", meaning any.
        return i < parts.length && !parts[i].equals(all) ? parts[i] : "";
    }

    /**
     * The movies whose initials start with keys (message what).
     */
    public void search(Context context, Handler handler, String keys, int what) {
        // The "search" key is separate from "page", so a search and a page load can run on the two
        // threads at once. A new search cancels only the previous search.
        load("search", new Job() {
            @Override
            public void run() {
                deliver(this, handler, what, datas(context, movies(content("/search", "keys", keys))));
            }
        });
    }

    /**
     * Loads the primary kinds (message 1).
     */
    public static class LoadKindsTask extends Job {
        private AppCore core;
        private Context context;
        private Handler handler;

        public LoadKindsTask(AppCore core, Context context, Handler handler) {
            this.core = core;
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void run() {
            // Local copies, because release may clear the fields from another thread during the
            // run.
            AppCore core = this.core;
            Context context = this.context;
            if (core == null || context == null) {
                return;
            }
            ArrayList<VODKind> kinds = core.kinds(0);
            core.cacheList = kinds;
            // release calls cancel before clearing the fields, so a run that still sees them skips
            // delivery.
            core.deliver(this, handler, 1, datas(context, kinds));
        }

        public void release() {
            cancel();
            core = null;
            context = null;
            handler = null;
        }
    }

    /**
     * Loads the filter rows: kinds, areas and languages, each led by R.string.all (message 23).
     */
    public static class CategoryLoadTask extends Job {
        private final Context context;
        private final Handler handler;

        public CategoryLoadTask(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void run() {
            // Uses the singleton instead of taking a core.
            AppCore core = AppCore.getInstance();
            JSONObject answer = core.content("/filters");
            String all = context.getString(R.string.all);
            ArrayList<VODKind> kinds = kindList(answer.optJSONArray("kinds"));
            // The "all" entry goes first with kid 0, the value loadPage reads from exContent as
            // any kind.
            kinds.add(0, new VODKind(0, 0, all));
            Bundle data = new Bundle();
            data.putParcelableArrayList(context.getString(R.string.load_filter_category_datas), kinds);
            data.putParcelableArrayList(context.getString(R.string.load_filter_area_datas), names(answer.optJSONArray("areas"), all));
            data.putParcelableArrayList(context.getString(R.string.load_filter_language_datas), names(answer.optJSONArray("languages"), all));
            core.deliver(this, handler, 23, data);
        }

        private static ArrayList<VODKind> names(JSONArray array, String all) {
            ArrayList<VODKind> list = new ArrayList<>();
            list.add(new VODKind(0, 0, all));
            for (int i = 0; array != null && i < array.length(); i++) {
                // Entries are numbered from 1 in answer order, 0 being "all". For example, areas
                // ["US","UK"] give (0,"All"), (1,"US") and (2,"UK").
                list.add(new VODKind(0, i + 1, array.optString(i)));
            }
            return list;
        }
    }

    /**
     * One slot per key. Pressing next twice quickly flags and cancels the first "page" job before
     * the second is queued. submit(job, job) makes the future's result the job itself.
     */
    private void load(String key, Job job) {
        synchronized (this) {
            Job old = jobMap.remove(key);
            if (old != null) {
                old.cancel();
            }
            Future<Job> oldFuture = futureMap.remove(key);
            if (oldFuture != null) {
                oldFuture.cancel(true);
            }
            jobMap.put(key, job);
            futureMap.put(key, executor.submit(job, job));
        }
    }

    private void deliver(Job job, Handler handler, int what, Bundle data) {
        if (!job.isCancelled()) {
            Utils.sendMsg(handler, data, what);
        }
    }

    private static Bundle datas(Context context, ArrayList<? extends android.os.Parcelable> list) {
        Bundle data = new Bundle();
        data.putParcelableArrayList(context.getString(R.string.load_datas), list);
        return data;
    }

    private ArrayList<VODKind> kinds(int pid) {
        return kindList(content("/kinds", "pid", String.valueOf(pid)).optJSONArray("kinds"));
    }

    private static ArrayList<VODKind> kindList(JSONArray array) {
        ArrayList<VODKind> kinds = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Builds each kind as VODKind(pid, kid, name).
            kinds.add(new VODKind(o.optInt("pid"), o.optInt("kid"), o.optString("name")));
        }
        return kinds;
    }

    private static ArrayList<VODMovie> movies(JSONObject answer) {
        ArrayList<VODMovie> movies = new ArrayList<>();
        JSONArray array = answer.optJSONArray("movies");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            movies.add(new VODMovie(o.optInt("id"), o.optString("name"), o.optString("poster"), o.optString("year"),
                    o.optString("area"), o.optString("language"), o.optString("description")));
        }
        return movies;
    }

    /**
     * A content answer; empty, and logged, when the gateway refuses or can't be reached.
     */
    private JSONObject content(String path, String... params) {
        try {
            JSONObject answer = call(path, params);
            // A missing code, read as -1, also counts as a refusal.
            if (answer.optInt("code", -1) != 0) {
                MLog.d(TAG, path + " answer " + answer.optInt("code", -1) + ": " + answer.optString("msg"));
                return new JSONObject();
            }
            return answer;
        } catch (IOException | JSONException e) {
            MLog.d(TAG, path + " failed: " + e);
            return new JSONObject();
        }
    }

    private String host() {
        return hostUtil.getHost(config.innerHost);
    }

    /**
     * Posts the name/value pairs in params to the gateway's path, with the token header.
     */
    private JSONObject call(String path, String... params) throws IOException, JSONException {
        Map<String, String> form = new ArrayMap<>();
        // Takes the params as name/value pairs; a trailing name without a value is ignored. For
        // example ("kid","3","page") sends only kid=3.
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        return new JSONObject(OKHttpUtils.getIns().post(host() + path, form, getHeaders(null, false)));
    }

    private void notifyListeners(Consumer<OnSimpleActListener> event) {
        // The listener list is read when the post runs, not when the event is raised.
        mainHandler.post(() -> {
            List<OnSimpleActListener> listeners = callback;
            if (listeners != null) {
                for (OnSimpleActListener listener : listeners) {
                    event.accept(listener);
                }
            }
        });
    }
}
