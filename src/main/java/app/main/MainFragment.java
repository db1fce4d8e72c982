/*
 * Runs a remote-control catalogue screen with three focus panes: a primary kind list, a secondary
 * kind list and a movie grid, all moved through by D-pad keys. All loading goes through the
 * AppCore singleton, and each request carries mainHandler, which fills the adapters from message
 * bundles: code 1 for primary kinds, 2 for secondary kinds and 3 for a movie page, while code 5
 * asks for the first page of currentKind. Choosing a primary kind starts a load for it, and a
 * secondary kind reply or selection sets currentKind and sends code 5. One pane is meant to hold
 * focus at a time: its root has FOCUS_AFTER_DESCENDANTS and the others FOCUS_BLOCK_DESCENDANTS,
 * which onResume reads to restore focus. execExDestroy nulls the handler's back reference so late
 * messages do nothing.
 */
package app.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODKind;
import com.datas.VODMovie;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.zalvetor.MainActivity;
import com.views.FilterWindow;
import com.views.MainMenuWindow;
import com.views.MovieItemDecoration;
import com.xx.vip.vod.R;

import common.EventCenter;
import common.ViewUtils;
import adapters.MovieAdapter;
import adapters.MovieListUpdater;
import adapters.PrimaryKindAdapter;
import adapters.PrimaryKindUpdater;
import adapters.SecondaryKindAdapter;
import adapters.SecondaryKindUpdater;
import base.BaseFragment;
import core.AppCore;
import listeners.ItemEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

public class MainFragment extends BaseFragment {
    static final String TAG = "MainFragment";
    public View rootView;
    public FrameLayout leftKindRoot;
    public FrameLayout rightKindRoot;
    public FrameLayout contentRoot;
    public RecyclerView leftKindList;
    public RecyclerView rightKindList;
    public RecyclerView contentList;
    public TextView kindTextView;
    public TextView pageTextView;

    /**
     * Created in onCreate and passed to every AppCore request in this class, so each reply is
     * handled on it.
     */
    public MainHandler mainHandler;
    /**
     * The three listeners are created in onCreate, before onCreateView registers them with the
     * adapters; any created later would be registered as null.
     */
    public PrimaryKindListener primaryKindListener;
    public SecondaryKindListener secondaryKindListener;
    public ContentListener contentListener;
    public PrimaryKindAdapter primaryKindAdapter;
    public SecondaryKindAdapter secondaryKindAdapter;
    public MovieAdapter movieAdapter;

    /**
     * Held only so execExDestroy can clear and stop it; the other code calls AppCore.getInstance()
     * directly.
     */
    public AppCore vodLoader;
    public MainMenuWindow menuWindow;
    /**
     * Non-null means a filter is in effect: paging then passes its exContent, and code 5 also
     * takes its kind. It is released when a different secondary kind is selected.
     */
    public FilterWindow filterWindow;
    /**
     * Kind whose pages are requested; set by code 2, by a new secondary kind selection and by code
     * 5 from an open filter.
     */
    public VODKind currentKind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        MLog.d(TAG, "onCreateView");
        final FragmentActivity act = getHostActivity();
        // The views and adapters stay in fields between calls, so each null check builds its piece
        // once and a later onCreateView reuses the same rootView, lists and adapters.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_fragment, container, false);
        }
        if (leftKindRoot == null) {
            leftKindRoot = rootView.findViewById(R.id.main_kind_l_root);
        }
        if (rightKindRoot == null) {
            rightKindRoot = rootView.findViewById(R.id.main_kind_r_root);
        }
        if (contentRoot == null) {
            contentRoot = rootView.findViewById(R.id.main_content_root);
        }
        if (kindTextView == null) {
            kindTextView = rootView.findViewById(R.id.main_content_kind_v);
        }
        if (pageTextView == null) {
            pageTextView = rootView.findViewById(R.id.main_content_page_v);
        }

        if (leftKindList == null) {
            leftKindList = rootView.findViewById(R.id.main_kind_l_list);
            leftKindList.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false));
        }
        if (rightKindList == null) {
            rightKindList = rootView.findViewById(R.id.main_kind_r_list);
            rightKindList.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false));
        }
        if (contentList == null) {
            contentList = rootView.findViewById(R.id.main_content_list);
            // The grid span and the decoration both use 6; key handling finds row edges with
            // movieAdapter.columnCount, a separate value.
            contentList.setLayoutManager(new GridLayoutManager(act, 6));
            contentList.addItemDecoration(new MovieItemDecoration(getAppContext(), 6));
        }

        if (primaryKindAdapter == null) {
            // The adapter is stored in its field in the same expression that attaches it, so the
            // listener call below reaches the new instance.
            leftKindList.setAdapter(primaryKindAdapter = new PrimaryKindAdapter(leftKindList));
            primaryKindAdapter.addRvItemListener(primaryKindListener);
        }
        if (secondaryKindAdapter == null) {
            rightKindList.setAdapter(secondaryKindAdapter = new SecondaryKindAdapter(getAppContext(), rightKindList));
            secondaryKindAdapter.addRvItemListener(secondaryKindListener);
        }
        if (movieAdapter == null) {
            contentList.setAdapter(movieAdapter = new MovieAdapter(contentList));
            movieAdapter.addRvItemListener(contentListener);
            // The grid starts as the active pane; the left key from its first column and an empty
            // page are the code paths here that deactivate it.
            movieAdapter.setActive(true);
        }

        // Runs on every view creation but only starts a kinds load while a kind list is empty.
        loadMovies();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");
        // Focus goes back to the pane whose root allows descendant focus, checked grid first, then
        // secondary and primary kinds, and only if that pane has items; the post waits until the
        // list has been laid out again.
        if (contentRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            if ((movieAdapter == null ? 0 : movieAdapter.itemCount) > 0) {
                contentList.post(new ResumeFocusRunnable(this, 0));
            }
        } else if (rightKindRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            if ((secondaryKindAdapter == null ? 0 : secondaryKindAdapter.itemCount) > 0) {
                rightKindList.post(new ResumeFocusRunnable(this, 1));
            }
        } else if (leftKindRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            if ((primaryKindAdapter == null ? 0 : primaryKindAdapter.itemCount) > 0) {
                rightKindList.post(new ResumeFocusRunnable(this, 2));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart");
    }

    @Override
    public void execExDestroy() {
        super.execExDestroy();
        MLog.d(TAG, "execExDestroy");

        // Unregistering first stops EventCenter from calling into a fragment that is being torn
        // down.
        EventCenter.getDefault().unregister(MainFragment.this);

        // AppCore is a singleton and outlives the fragment, so its movies and running tasks are
        // dropped here rather than left for the next screen.
        vodLoader.clearMovies();
        vodLoader.stopTasks();
        vodLoader = null;

        if (menuWindow != null) {
            menuWindow.release();
            menuWindow = null;
        }

        // The adapters' view and listener references are cut before release so they hold nothing
        // of this fragment.
        if (primaryKindAdapter != null) {
            primaryKindAdapter.recyclerView = null;
            primaryKindAdapter.itemListener = null;
            primaryKindAdapter.release();
            primaryKindAdapter = null;
        }
        if (secondaryKindAdapter != null) {
            secondaryKindAdapter.recyclerView = null;
            secondaryKindAdapter.itemListener = null;
            secondaryKindAdapter.release();
            secondaryKindAdapter = null;
        }

        if (mainHandler != null) {
            // Pending messages are removed and the back reference nulled; handleMessage returns at
            // once for a null fragment, so a reply that arrives later is ignored.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.fragment = null;
            mainHandler = null;
        }
    }

    @Override
    public void execExStop() {
        super.execExStop();
        MLog.d(TAG, "execExStop");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d(TAG, "onActivityCreated");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        mainHandler = new MainHandler(this);
        primaryKindListener = new PrimaryKindListener(this);
        contentListener = new ContentListener(this);
        secondaryKindListener = new SecondaryKindListener(this);

        vodLoader = AppCore.getInstance();
    }

    /**
     * 加载列表
     */
    public final void loadMovies() {
        // Adapters exist only after onCreateView, so a call before it does nothing. A load starts
        // when either kind list is empty, for example primary kinds present but zero secondary
        // kinds.
        if (primaryKindAdapter != null && secondaryKindAdapter != null) {
            if (primaryKindAdapter.itemCount <= 0 || secondaryKindAdapter.itemCount <= 0) {
                AppCore loader = AppCore.getInstance();
                Context context = getAppContext();
                MainHandler handler = mainHandler;
                //取消上一次的分类加载任务
                AppCore.LoadKindsTask task = loader.loadKindsTask;
                // Only one kinds load runs at a time: the previous task is released and its Future
                // cancelled with interrupt before a new one is made.
                if (task != null) {
                    task.release();
                    loader.loadKindsTask = null;
                }
                Future<?> future = loader.loadKindsFuture;
                if (future != null) {
                    future.cancel(true);
                    loader.loadKindsFuture = null;
                }
                // Both the task and its Future are stored on the loader so the next call can
                // cancel them; the task gets mainHandler for its reply.
                loader.loadKindsFuture = loader.submit(loader.loadKindsTask = new AppCore.LoadKindsTask(loader, context, handler));
            }
        }
    }

    public final void showMenu() {
        // The menu window is made once and reused; execExDestroy releases it.
        if (menuWindow == null) {
            menuWindow = new MainMenuWindow(this);
        }

        menuWindow.show(rootView);
    }

    /**
     * Callers read filterWindow only after this check.
     */
    public final boolean hasFilter() {
        return filterWindow != null;
    }

    /**
     * 电影列表监听
     */
    public static final class ContentListener implements ItemEventListener {
        public MainFragment fragment;
        //记录上次的按键值，没有键值变化时，跳过响应
        public int lastKeyCode;

        public ContentListener(MainFragment fragment) {
            this.fragment = fragment;
            lastKeyCode = -1;
        }

        @Override
        public void onItemClick(View view, int pos) {
            // The fragment reference is never cleared in this class, but the check keeps a null
            // one from throwing.
            if (fragment == null) {
                return;
            }
            final MovieAdapter adapter = fragment.movieAdapter;
            // Fails fast if a click arrives after the adapter is gone.
            Objects.requireNonNull(adapter);
            VODMovie movie = null;
            // An out-of-range position or null list is caught and leaves movie null, so such a
            // click does nothing.
            try {
                movie = adapter.movies.get(pos);
            } catch (Exception e) {
            }
            if (movie != null) {
                final FragmentActivity act = fragment.getHostActivity();
                // The detail page is opened only when the host is MainActivity, which swaps
                // fragments.
                if (act instanceof MainActivity) {
                    ((MainActivity) act).changeFragment(MovieDetailFragment.newInstance(fragment.getAppContext(), movie));
                }
            }
        }

        @Override
        public void onItemKey(View view, int pos, KeyEvent event, int keyCode) {
            if (fragment == null) {
                return;
            }
            AppCore vodLoader = AppCore.getInstance();
            // Repeats of the same key are ignored for paging. Only a change of key stops the
            // running tasks and moves paging back to the page shown. Case 3 of MainHandler resets
            // lastKeyCode to -1 when a page arrives, so the same key can then ask for another
            // page; a stopped request brings no page, so the change of key resets it too.
            if (lastKeyCode != keyCode) {//键值改变时，执行操作
                vodLoader.stopTasks();//键值变化了，首先停止之前的task
                vodLoader.resetPaging();//页码还原到当前显示页
                lastKeyCode = -1;
            }
            // Left and Up act only on the grid's edge items; Down acts on all positions but one
            // case; Menu opens the main menu.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // With columnCount 6, positions 0, 6, 12 and so on form the left column, so 12
                    // % 6 == 0 moves focus to the secondary kinds while 13 stays in the grid.
                    if (pos % fragment.movieAdapter.columnCount == 0) {
                        //到最左的一排，左键到分类
                        fragment.movieAdapter.setActive(false);
                        if (fragment.movieAdapter.listener != null) {
                            fragment.movieAdapter.listener.onActiveChanged(fragment.movieAdapter, false);
                        }

                        ViewUtils.setViewState(fragment.contentRoot, false, false);
                        ViewUtils.setViewState(fragment.contentList, false, false);
                        // Blocking the grid's descendants keeps the D-pad from moving focus back
                        // into it.
                        fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        ViewUtils.setViewState(fragment.rightKindRoot, true, false);
                        ViewUtils.setViewState(fragment.rightKindList, true, true);
                        // The secondary pane is unblocked and focused in a later pass of the main
                        // loop, after the view state changes above.
                        fragment.rightKindList.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                fragment.secondaryKindAdapter.requestSelectedFocus();
                            }
                        });
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // With columnCount 6, positions 0 to 5 are the first row, and Up there asks
                    // for the previous page.
                    if (pos < fragment.movieAdapter.columnCount) {
                        // A held Up sends one request; another can be sent only after a page
                        // arrives or the key changes, both of which reset lastKeyCode.
                        if (lastKeyCode != KeyEvent.KEYCODE_DPAD_UP) {
                            //处于第一排，上键到上一页
                            if (fragment.currentKind != null) {
                                String exContent = "";
                                if (fragment.hasFilter()) {
                                    exContent = fragment.filterWindow.getExContent();
                                }
                                // The third argument is true for Up and false for Down; the reply
                                // comes as code 3 to mainHandler.
                                vodLoader.requestMoviesPage(
                                        fragment.currentKind,
                                        fragment.getAppContext(),
                                        true,
                                        false,
                                        fragment.mainHandler,
                                        3,
                                        exContent
                                );
                                lastKeyCode = KeyEvent.KEYCODE_DPAD_UP;
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // With columnCount 6 and 14 items, Down on position 2 returns because a second
                    // row exists; with 4 items there is one row, so it falls through and asks for
                    // the next page.
                    if (pos < fragment.movieAdapter.columnCount
                            && fragment.movieAdapter.columnCount < fragment.movieAdapter.itemCount) {
                        //第一排且存在下一排时，不翻页
                        return;
                    }
                    // Outside that case Down asks for the next page, once until lastKeyCode is
                    // reset.
                    if (lastKeyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (fragment.currentKind != null) {
                            String exContent = "";
                            if (fragment.hasFilter()) {
                                exContent = fragment.filterWindow.getExContent();
                            }
                            vodLoader.requestMoviesPage(
                                    fragment.currentKind,
                                    fragment.getAppContext(),
                                    false,
                                    false,
                                    fragment.mainHandler,
                                    3,
                                    exContent
                            );
                            lastKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    fragment.showMenu();
                    break;
            }
        }

        @Override
        public void onItemSelected(View view, int pos) {
            // The first poster that the window focuses while the page is shown again (Back from
            // a detail page) is no choice: the selection stays for ResumeFocusRunnable.
            if (fragment == null || !fragment.isResumed()) {
                return;
            }
            // The grid remembers the focused poster so that focus can come back to it.
            fragment.movieAdapter.selectedPosition = pos;
        }
    }

    /**
     * 二级分类监听
     */
    public static final class SecondaryKindListener implements ItemEventListener {
        public MainFragment fragment;

        public SecondaryKindListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View view, int pos) {

        }

        @Override
        public void onItemKey(View view, int pos, KeyEvent event, int keyCode) {
            if (fragment == null) {
                return;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right moves to the grid only when it has movies, so focus never enters an
                    // empty pane.
                    if (fragment.movieAdapter.itemCount > 0) {
                        fragment.movieAdapter.setActive(true);
                        // The grid is made active and the secondary list drops its selection focus
                        // before the panes swap.
                        fragment.secondaryKindAdapter.clearSelectedFocus();

                        ViewUtils.setViewState(fragment.rightKindRoot, false, false);
                        ViewUtils.setViewState(fragment.rightKindList, false, false);
                        fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        ViewUtils.setViewState(fragment.contentRoot, true, false);
                        fragment.contentList.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                // The grid takes focus at the first poster, position 0, not the
                                // remembered one.
                                fragment.movieAdapter.selectPosition(0);
                            }
                        });
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    fragment.showMenu();
                    break;
            }

        }

        @Override
        public void onItemSelected(View view, int pos) {
            MLog.d(TAG, "CKind onItemSelected " + pos);
            // As in ContentListener: the first title focused while the page is shown again is no
            // choice.
            if (fragment == null || !fragment.isResumed()) {
                return;
            }
            // Refocusing the kind already selected does nothing; only a new position reloads.
            if (pos != fragment.secondaryKindAdapter.selectedPosition) {
                //停止最近的请求
                AppCore.getInstance().stopTasks();
                AppCore.getInstance().clearMovies();
                //更新分类
                fragment.secondaryKindAdapter.selectedPosition = pos;
                VODKind kind = null;
                try {
                    // An out-of-range position is caught and leaves currentKind null.
                    kind = fragment.secondaryKindAdapter.kinds.get(pos);
                } catch (Exception e) {
                }
                fragment.currentKind = kind;
                //释放筛选窗
                if (fragment.filterWindow != null) {
                    fragment.filterWindow.release();
                    fragment.filterWindow = null;
                }
                //发送重新加载电影列表的消息
                Utils.sendMsg(fragment.mainHandler, 5, 100L);
            }
        }
    }

    /**
     * 一级分类
     */
    public static final class PrimaryKindListener implements ItemEventListener {
        public MainFragment fragment;

        public PrimaryKindListener(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View view, int pos) {

        }

        @Override
        public void onItemKey(View view, int pos, KeyEvent event, int keyCode) {
            if (fragment == null) {
                return;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right moves to the secondary kinds only when that list has items.
                    if (fragment.secondaryKindAdapter.itemCount > 0) {
                        // The selected primary title is given selectedTextColor, so it stays
                        // marked after focus leaves the list; the holder is null when that row is
                        // off screen.
                        final PrimaryKindAdapter.KindViewHolder kvh = (PrimaryKindAdapter.KindViewHolder) fragment.primaryKindAdapter.recyclerView.findViewHolderForAdapterPosition(fragment.primaryKindAdapter.selectedPosition);
                        if (kvh != null) {
                            kvh.titleView.setTextColor(fragment.primaryKindAdapter.selectedTextColor);
                        }

                        ViewUtils.setViewState(fragment.leftKindRoot, false, false);
                        ViewUtils.setViewState(fragment.leftKindList, false, false);
                        // The primary pane is blocked and the secondary root enabled before the
                        // posted focus request runs.
                        fragment.leftKindRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        ViewUtils.setViewState(fragment.rightKindRoot, true, false);
                        fragment.contentList.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.secondaryKindAdapter.requestSelectedFocus();
                                fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            }
                        });
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    fragment.showMenu();
                    break;
            }
        }

        @Override
        public void onItemSelected(View view, int pos) {
            MLog.d(TAG, String.format("PKind onItemSelected %d", pos));
            if (fragment == null || !fragment.isResumed()) {
                return;
            }
            // Only a change of primary kind stops work, clears movies and starts a load.
            if (pos != fragment.primaryKindAdapter.selectedPosition) {
                //停止最近的请求
                AppCore.getInstance().stopTasks();
                AppCore.getInstance().clearMovies();
                //更新分类
                fragment.primaryKindAdapter.selectedPosition = pos;
                //按所选一级分类加载
                AppCore loader = AppCore.getInstance();
                Context context = fragment.getAppContext();
                MainHandler handler = fragment.mainHandler;
                VODKind kind = null;
                try {
                    // A bad position is caught and startLoad is given a null kind.
                    kind = fragment.primaryKindAdapter.kinds.get(pos);
                } catch (Exception e) {
                }
                // startLoad gets mainHandler, so its results come back as handler messages.
                loader.startLoad(
                        context,
                        handler,
                        kind
                );
            }
        }
    }

    /**
     * 主线程消息处理
     */
    @SuppressWarnings("unchecked")
    public static final class MainHandler extends Handler {
        public MainFragment fragment;

        public MainHandler(MainFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // After execExDestroy the fragment reference is null, so every message is dropped.
            if (fragment == null) {
                return;
            }
            Bundle bundle;
            int[] params;
            String info;
            switch (msg.what) {
                // Replaces the primary kind list with the bundle's list and then loads the first
                // kind.
                case 1://更新一级分类
                    bundle = msg.getData();
                    if (bundle != null) {
                        PrimaryKindAdapter adapter = fragment.primaryKindAdapter;
                        if (adapter != null) {
                            ArrayList<VODKind> kinds = bundle.getParcelableArrayList(fragment.getResString(R.string.load_datas));

                            List<VODKind> old_kinds = adapter.kinds;
                            // The old list is cleared in place before the swap, so any other
                            // holder of that same list sees it empty.
                            if (old_kinds != null) {
                                old_kinds.clear();
                                adapter.kinds = null;
                            }
                            adapter.kinds = kinds;
                            // A missing list gives itemCount 0, which skips the load below.
                            adapter.itemCount = kinds == null ? 0 : kinds.size();
                            adapter.refresh();
                            // The updater is posted so the list redraws after the adapter's data
                            // has changed.
                            adapter.recyclerView.post(new PrimaryKindUpdater(adapter));

                            // Kind 0 is loaded because a fresh primary list has no earlier choice
                            // to keep.
                            if (fragment.primaryKindAdapter.itemCount > 0) {
                                AppCore loader = AppCore.getInstance();
                                Context context = fragment.getAppContext();
                                MainHandler handler = fragment.mainHandler;
                                VODKind kind = null;
                                try {
                                    kind = fragment.primaryKindAdapter.kinds.get(0);
                                } catch (Exception e) {
                                }
                                loader.startLoad(
                                        context,
                                        handler,
                                        kind
                                );
                            }
                        }
                    }
                    break;
                // Replaces the secondary kind list, then makes its first entry currentKind and
                // loads its first page.
                case 2://更新二级分类
                    bundle = msg.getData();
                    if (bundle != null) {
                        SecondaryKindAdapter adapter = fragment.secondaryKindAdapter;
                        if (adapter != null) {
                            ArrayList<VODKind> kinds = bundle.getParcelableArrayList(fragment.getResString(R.string.load_datas));

                            List<VODKind> old_kinds = adapter.kinds;
                            if (old_kinds != null) {
                                old_kinds.clear();
                                adapter.kinds = null;
                            }
                            adapter.kinds = kinds;
                            adapter.itemCount = kinds == null ? 0 : kinds.size();
                            adapter.refresh();
                            adapter.recyclerView.post(new SecondaryKindUpdater(adapter));
                        }

                        if (fragment.secondaryKindAdapter.itemCount > 0) {
                            VODKind kind = null;
                            try {
                                kind = fragment.secondaryKindAdapter.kinds.get(0);
                            } catch (Exception e) {
                            }
                            fragment.currentKind = kind;
                            // Code 5 is handled here in turn, asking for the first page of that
                            // kind.
                            Utils.sendMsg(fragment.mainHandler, 5);
                        }
                    }
                    break;
                // Fills the grid with one page of movies and shows the kind and page titles from
                // the same bundle.
                case 3://更新电影列表及标题（分类、页码）
                    bundle = msg.getData();
                    if (bundle != null) {
                        MovieAdapter adapter = fragment.movieAdapter;
                        if (adapter != null) {
                            ArrayList<VODMovie> movies = bundle.getParcelableArrayList(fragment.getResString(R.string.load_datas));
                            List<VODMovie> old_movies = adapter.movies;
                            if (old_movies != null) {
                                old_movies.clear();
                                adapter.movies = null;
                            }
                            adapter.movies = movies;
                            adapter.itemCount = movies == null ? 0 : movies.size();
                            adapter.refresh();
                            adapter.recyclerView.post(new MovieListUpdater(adapter));

                            // An empty page while the grid holds focus moves focus back to the
                            // secondary kinds, as the left key does from the first column.
                            if (fragment.movieAdapter.itemCount <= 0) {//空影视页面时，隐藏内容区，显示二级分类
                                if (fragment.contentRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                                    adapter.setActive(false);
                                    if (adapter.listener != null) {
                                        adapter.listener.onActiveChanged(adapter, false);
                                    }

                                    ViewUtils.setViewState(fragment.contentRoot, false, false);
                                    ViewUtils.setViewState(fragment.contentList, false, false);
                                    fragment.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                    ViewUtils.setViewState(fragment.rightKindRoot, true, false);
                                    ViewUtils.setViewState(fragment.rightKindList, true, true);
                                    fragment.rightKindList.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            fragment.rightKindRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                            fragment.secondaryKindAdapter.requestSelectedFocus();
                                        }
                                    });
                                }
                            }

                            // The kind text is split at the first "|": for "AB|CD" indexOf gives 2
                            // and splitIndex 3, so "AB|" is drawn large and "CD" small. With no
                            // "|" splitIndex is 0, the large span is empty and the whole text is
                            // small.
                            String str = bundle.getString(fragment.getResString(R.string.kind_info_key));
                            int splitIndex = str.indexOf("|") + 1;
                            SpannableString spannableString = new SpannableString(str);
                            final float bigSize = fragment.getResources().getDimension(R.dimen.main_kind_big_textsize);
                            spannableString.setSpan(
                                    new AbsoluteSizeSpan((int) bigSize),
                                    0,
                                    splitIndex,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            );
                            final float smallSize = fragment.getResources().getDimension(R.dimen.main_kind_small_textsize);
                            spannableString.setSpan(
                                    new AbsoluteSizeSpan((int) smallSize),
                                    splitIndex >= 0 ? splitIndex : 0,
                                    spannableString.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            );
                            fragment.kindTextView.setText(spannableString);
                            fragment.pageTextView.setText(bundle.getString(fragment.getResString(R.string.page_info_key)));
                        }
                    }
                    // Reset for every code 3 message, even one with no bundle, so the same paging
                    // key can ask for another page.
                    fragment.contentListener.lastKeyCode = -1;
                    break;
                // Asks AppCore for page one of currentKind and has the result returned as code 3.
                case 5://加载当前分类的首页
                    String exContent = "";
                    // An open filter takes over the kind and adds its extra query text; without
                    // one exContent stays empty.
                    if (fragment.hasFilter()) {
                        fragment.currentKind = fragment.filterWindow.getVodKind();
                        exContent = fragment.filterWindow.getExContent();
                    }
                    AppCore.getInstance().loadFirstPage(
                            fragment.currentKind,
                            fragment.getAppContext(),
                            fragment.mainHandler,
                            3,
                            exContent
                    );
                    break;
                case 23:
                    bundle = msg.getData();
                    if (bundle != null) {
                        // Carries category, area and language lists for the filter window.
                        ArrayList filterCategoryDatas = bundle.getParcelableArrayList(fragment.getResString(R.string.load_filter_category_datas));
                        ArrayList filterAreaDatas = bundle.getParcelableArrayList(fragment.getResString(R.string.load_filter_area_datas));
                        ArrayList filterLangDatas = bundle.getParcelableArrayList(fragment.getResString(R.string.load_filter_language_datas));
                        //初始化筛选窗口的分类数据
                        if (fragment.filterWindow != null) {
                            fragment.filterWindow.initDatas(filterCategoryDatas, filterAreaDatas, filterLangDatas);
                        }
                    }
                    break;
                case 6:
                    bundle = msg.getData();
                    if (bundle != null) {
                        info = bundle.getString(fragment.getResString(R.string.info_key));
                        params = bundle.getIntArray(fragment.getResString(R.string.toast_params_key));
                        // A toast is shown only when exactly four int parameters came with the
                        // text; any other count shows nothing.
                        if ((params == null ? 0 : params.length) == 4) {
                            ViewUtils.showToast(fragment.getHostActivity(), info,
                                    params[0],
                                    params[1],
                                    params[2],
                                    params[3]
                            );
                        }
                    }
                    break;
            }
        }
    }
}
