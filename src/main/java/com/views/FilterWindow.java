/*
 * Shows a bottom popup with four horizontal filter rows (kind, area, language, year) and turns the
 * user's picks into one combined filter. The constructor inflates the layout, wires each
 * RecyclerView to its adapter and a listener, and starts a category load through the task slots
 * shared on AppCore; initDatas later fills the rows. Each row's listener sends clicks to a
 * selection handler, which records the pick in selCategoryArr, recomputes kid, rebuilds vodKind's
 * name, posts message 5 to the handler and hides the window. D-pad up and down move focus between
 * rows through handleRvFocusChange, in the order kind, area, language, year.
 */
package com.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODKind;
import com.linklib.utils.Utils;
import com.xx.vip.vod.R;

import adapters.CategoryRestoreTask;
import adapters.CategoryAdapter;
import adapters.YearRestoreTask;
import adapters.YearAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import core.AppCore;
import listeners.ItemEventListener;
import common.ViewUtils;

public class FilterWindow {
    private final static String TAG = "FilterWindow";

    /**
     * Receives message 5 after each completed selection and is passed to the category load task;
     * release sets it to null.
     */
    private Handler handler;
    private PopupWindow window;
    /**
     * Kind id of the kind row's current pick as a string, or a fallback value; stays null until
     * the first selection.
     */
    private String kid;
    /**
     * One instance is reused for every result, so its name is rewritten on each selection and
     * anyone holding the reference sees the latest filter.
     */
    private VODKind vodKind;
    /**
     * A single decoration instance is shared by all four rows.
     */
    private VodFilterCategoryItemDecoration itemDecoration;
    private String allStr;
    /**
     * Picked label per row, by slot: 0 kind, 1 area, 2 language, 3 year; every slot starts as
     * allStr.
     */
    private String []selCategoryArr;

    // 种类
    private CategoryAdapter categoryAdapter;
    private LinearLayout kindRootV;
    private RecyclerView kindRv;
    private ItemEventListener kindListener;

    // 地区
    private CategoryAdapter areaAdapter;
    private LinearLayout areaRootV;
    private RecyclerView areaRv;
    private ItemEventListener areaListener;

    // 语言
    private CategoryAdapter langAdapter;
    private LinearLayout langRootV;
    private RecyclerView langRv;
    private ItemEventListener langListener;

    // 年份
    private YearAdapter yearAdapter;
    private LinearLayout yearRootV;
    private RecyclerView yearRv;
    private ItemEventListener yearListener;

    /**
     * The fragment must be attached, because its strings, resources, context and activity are read
     * here.
     */
    public FilterWindow(final Fragment parent, Handler handler) {
        allStr = parent.getString(R.string.all);

        selCategoryArr = new String[4];
        Arrays.fill(selCategoryArr, allStr);

        vodKind = new VODKind();
        vodKind.setPid(-4);
        vodKind.setKid(-4);
        vodKind.setName(parent.getString(R.string.filter));

        Context ctx = parent.getContext();
        itemDecoration = new VodFilterCategoryItemDecoration(ctx);

        this.handler = handler;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with a null parent, so the root's own layout params are not applied; the
        // PopupWindow supplies the width and height instead.
        View v = inflater.inflate(R.layout.vod_filter_window, null);

        TextView kindHeadView = v.findViewById(R.id.vod_filter_category_head_v);
        TextView areaHeadView = v.findViewById(R.id.vod_filter_area_head_v);
        TextView langHeadView = v.findViewById(R.id.vod_filter_lang_head_v);
        TextView yearHeadView = v.findViewById(R.id.vod_filter_year_head_v);

        kindHeadView.setText(parent.getString(R.string.kind_head));
        areaHeadView.setText(parent.getString(R.string.area_head));
        langHeadView.setText(parent.getString(R.string.lang_head));
        yearHeadView.setText(parent.getString(R.string.year_head));

        // The same item width is handed to all four adapters.
        int categoryItemWidth = (int) parent.getResources().getDimension(R.dimen.filter_category_item_width);

        kindRootV = v.findViewById(R.id.vod_filter_category_root_v);
        kindRv = v.findViewById(R.id.vod_filter_category_rv);
        kindRv.addItemDecoration(itemDecoration);
        kindRv.setLayoutManager(new LinearLayoutManager(parent.getActivity(),
                RecyclerView.HORIZONTAL, false));
        categoryAdapter = new CategoryAdapter(categoryItemWidth);
        kindRv.setAdapter(categoryAdapter);

        areaRootV = v.findViewById(R.id.vod_filter_area_root_v);
        areaRv = v.findViewById(R.id.vod_filter_area_rv);
        areaRv.addItemDecoration(itemDecoration);
        areaRv.setLayoutManager(new LinearLayoutManager(parent.getActivity(),
                RecyclerView.HORIZONTAL, false));
        areaAdapter = new CategoryAdapter(categoryItemWidth);
        areaRv.setAdapter(areaAdapter);

        langRootV = v.findViewById(R.id.vod_filter_lang_root_v);
        langRv = v.findViewById(R.id.vod_filter_lang_rv);
        langRv.addItemDecoration(itemDecoration);
        langRv.setLayoutManager(new LinearLayoutManager(parent.getActivity(),
                RecyclerView.HORIZONTAL, false));
        langAdapter = new CategoryAdapter(categoryItemWidth);
        langRv.setAdapter(langAdapter);

        yearRootV = v.findViewById(R.id.vod_filter_year_root_v);
        yearRv = v.findViewById(R.id.vod_filter_year_rv);
        yearRv.addItemDecoration(itemDecoration);
        yearRv.setLayoutManager(new LinearLayoutManager(parent.getActivity(),
                RecyclerView.HORIZONTAL, false));
        // The year row gets no data list; initDatas gives its adapter allStr, curYear and
        // itemCount instead.
        yearAdapter = new YearAdapter(categoryItemWidth);
        yearRv.setAdapter(yearAdapter);

        int wHeight = (int)parent.getResources().getDimension(R.dimen.filter_category_window_height);
        // Full screen width with a fixed height taken from resources.
        window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, wHeight);
        // A non-null background lets the focusable popup be dismissed by outside touches and the
        // back key.
        window.setBackgroundDrawable(new BitmapDrawable());
        // Focusable so D-pad key events reach the rows instead of the screen behind the popup.
        window.setFocusable(true);
        window.setTouchable(true);

        // Each listener keeps a back reference to this window, which its release method drops.
        kindListener = new KindRvItemListener(this);
        categoryAdapter.addRvItemListener(kindListener);

        areaListener = new AreaRvItemListener(this);
        areaAdapter.addRvItemListener(areaListener);

        langListener = new LangRvItemListener(this);
        langAdapter.addRvItemListener(langListener);

        yearListener = new YearRvItemListener(this);
        yearAdapter.addRvItemListener(yearListener);

        // 加载类别信息
        AppCore appCore = AppCore.getInstance();
        // 取消之前的加载任务
        if (appCore.categoryLoadTask != null) {
            appCore.categoryLoadTask.cancel();
            appCore.categoryLoadTask = null;
        }
        if (appCore.categoryLoadFuture != null) {
            // cancel(true) also interrupts the worker thread if the task is already running.
            appCore.categoryLoadFuture.cancel(true);
            appCore.categoryLoadFuture = null;
        }
        // The new task is given this window's context and handler.
        appCore.categoryLoadTask = new AppCore.CategoryLoadTask(ctx, handler);
        appCore.categoryLoadFuture = appCore.submit(appCore.categoryLoadTask);
    }

    /**
     * Handles a click in the kind, area or language row, where index is that row's slot in
     * selCategoryArr. The old highlight is cleared first, then the holder at pos is looked up; it
     * is null when pos is not laid out, and then no new highlight is drawn. pos must map to an
     * item, since that item's name is read without a null check. Example: clicking kind position 3
     * stores that item's name in slot 0 and sets kid to that item's kid.
     */
    private void handleOthCategorySel(CategoryAdapter adapter, int index,
                                      int pos) {
        if (adapter.selHolder != null)
            adapter.selHolder.setSel(adapter, false);

        // selPos is stored even when no holder is found, so handleRvFocusChange can scroll to it
        // later.
        adapter.selPos = pos;
        if (adapter.selPos >= 0)
            adapter.selHolder = (CategoryAdapter.Holder) adapter.rv.findViewHolderForAdapterPosition(pos);
        if (adapter.selHolder != null)
            adapter.selHolder.setSel(adapter, true);

        VODKind kind = adapter.getItem(pos);
        selCategoryArr[index] = kind.getName();

        // kid always follows the kind row, whichever row was clicked, so picking an area keeps the
        // current kind id; kind position 0 or a missing item gives -5.
        VODKind kindItem = categoryAdapter.getItem(categoryAdapter.selPos);
        boolean condi = (kindItem != null) && (categoryAdapter.selPos != 0);
        kid = String.valueOf((condi ? kindItem.getKid() : -5));

        // 更新合并种类、地区、语言、年份信息
        handleSel();

        // 关闭窗口
        hide();
    }

    /**
     * Joins the four slots with '|' into vodKind's name; picking a kind named Drama, for example,
     * gives Drama followed by allStr three times, separated by '|'. It then sends message code 5
     * through Utils.sendMsg.
     */
    private void handleSel() {
        String name = String.format("%s|%s|%s|%s",
                selCategoryArr[0], selCategoryArr[1],
                selCategoryArr[2], selCategoryArr[3]);
        vodKind.setName(name);
        Utils.sendMsg(handler, 5);
    }

    /**
     * Year-row version of handleOthCategorySel: the label is read from the highlighted holder's
     * text, not from an adapter item. If the holder at pos is not laid out, the slot, kid and name
     * stay unchanged and no message is sent, yet the window still closes. The kid fallback here is
     * 0, not -5.
     */
    private void handleYearCategorySel(int pos) {
        if (yearAdapter.selHolder != null)
            yearAdapter.selHolder.setSel(yearAdapter, false);

        yearAdapter.selPos = pos;
        if (yearAdapter.selPos >= 0)
            yearAdapter.selHolder = (YearAdapter.Holder) yearAdapter.rv.findViewHolderForAdapterPosition(pos);
        if (yearAdapter.selHolder != null)
            yearAdapter.selHolder.setSel(yearAdapter, true);

        String year;
        if (yearAdapter.selHolder != null) {
            year = yearAdapter.selHolder.yearTv.getText().toString();
            selCategoryArr[3] = year;

            VODKind kindItem = categoryAdapter.getItem(categoryAdapter.selPos);
            boolean condi = (kindItem != null) && (categoryAdapter.selPos != 0);
            kid = String.valueOf((condi ? kindItem.getKid(): 0));

            // 更新合并种类、地区、语言、年份信息
            handleSel();
        }

        // 关闭窗口
        hide();
    }

    /**
     * Moves focus from one row to another. Either pair may be null: a click passes only the row
     * being left, and show passes only the target. The adapter parameters shadow the fields so any
     * CategoryAdapter row can be the target; when both are given the category branch runs, so
     * yearAdapter is used only when categoryAdapter is null.
     */
    public void handleRvFocusChange(final LinearLayout lastRootV,
                                    final RecyclerView lastRv,
                                    final LinearLayout focusRootV,
                                    final RecyclerView focusRv,
                                    final CategoryAdapter categoryAdapter,
                                    final YearAdapter yearAdapter) {
        if (lastRootV != null && lastRv != null) {
            ViewUtils.setViewState(lastRootV, false, false);
            ViewUtils.setViewState(lastRv, false, false);
            // Blocking descendants stops D-pad focus from landing on items of the row being left.
            lastRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        if (focusRootV != null && focusRv != null) {
            ViewUtils.setViewState(focusRootV, true, false);
            // Posted so the restore runs after the current event has been handled, not inside it.
            focusRootV.post(new Runnable() {
                @Override
                public void run() {
                    focusRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    if (null != categoryAdapter) {
                        int targetPostion = categoryAdapter.selPos;
                        // A selPos outside 0 to itemCount-1, such as -1, restores nothing.
                        if (targetPostion >= 0 && targetPostion < categoryAdapter.itemCount) {
                            categoryAdapter.selHolder = (CategoryAdapter.Holder) categoryAdapter.rv.findViewHolderForAdapterPosition(targetPostion);
                            if (categoryAdapter.selHolder == null) {
                                // 选中项尚未布局, 先滚动过去再恢复焦点
                                categoryAdapter.rv.scrollToPosition(targetPostion);
                                categoryAdapter.rv.post(new CategoryRestoreTask(categoryAdapter, targetPostion));
                            } else {
                                ViewUtils.setViewState(categoryAdapter.selHolder.itemView, true, true);
                            }
                        }
                    } else if (null != yearAdapter) {
                        int targetPostion = yearAdapter.selPos;
                        if (targetPostion >= 0 && targetPostion < yearAdapter.itemCount) {
                            yearAdapter.selHolder = (YearAdapter.Holder) yearAdapter.rv.findViewHolderForAdapterPosition(targetPostion);
                            if (yearAdapter.selHolder == null) {
                                // Same scroll-then-restore path as the category branch, using
                                // YearRestoreTask.
                                yearAdapter.rv.scrollToPosition(targetPostion);
                                yearAdapter.rv.post(new YearRestoreTask(yearAdapter, targetPostion));
                            } else {
                                ViewUtils.setViewState(yearAdapter.selHolder.itemView, true, true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Fills the three list-backed rows, then resets the year row to 41 items with position 0
     * selected and curYear taken from the device calendar.
     */
    public void initDatas(ArrayList<VODKind> kinds,
                          ArrayList<VODKind> areas,
                          ArrayList<VODKind> langs) {
        categoryAdapter.setDatas(kinds);
        areaAdapter.setDatas(areas);
        langAdapter.setDatas(langs);

        yearAdapter.allStr = allStr;
        yearAdapter.curYear = Calendar.getInstance().get(Calendar.YEAR);
        yearAdapter.itemCount = 41;
        yearAdapter.selPos = 0;
        yearAdapter.notifyDataSetChanged();

        // show may have run before the data arrived, while the rows were empty, so focus is
        // restored to the kind row again.
        if (window.isShowing())
            handleRvFocusChange(null, null, kindRootV, kindRv, categoryAdapter, null);
    }

    /**
     * Hides the window and drops references; show and hide must not be called afterwards because
     * window is null. Each listener loses its host, so late clicks or keys do nothing.
     */
    public void release() {
        hide();
        handler = null;
        window = null;
        // The rows' load holds the handler and context until it is cancelled.
        AppCore appCore = AppCore.getInstance();
        if (appCore.categoryLoadTask != null) {
            appCore.categoryLoadTask.cancel();
            appCore.categoryLoadTask = null;
        }
        ((KindRvItemListener) kindListener).release();
        ((AreaRvItemListener) areaListener).release();
        ((LangRvItemListener) langListener).release();
        ((YearRvItemListener) yearListener).release();

        kindRv = null;
        kindRootV = null;
    }

    /**
     * Anchors the popup to the bottom of parent's window, then focuses the kind row at its current
     * selPos.
     */
    public void show(View parent) {
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        handleRvFocusChange(null, null, kindRootV, kindRv, categoryAdapter, null);
    }

    /**
     * Returns kid as set by the last selection: a kind id, -5 or 0 as a string, or null before any
     * pick.
     */
    public String getExContent() {
        return kid;
    }

    public VODKind getVodKind() {
        return vodKind;
    }

    /**
     * Called after every selection as well as from release.
     */
    public void hide() {
        window.dismiss();
    }

    /**
     * Static, so the listener holds only the explicit hostCls reference, which release clears.
     * Clicks select into slot 0, D-pad down moves focus to the area row, and other keys are
     * ignored.
     */
    public static class KindRvItemListener implements ItemEventListener {
        private FilterWindow hostCls;

        public KindRvItemListener(FilterWindow cls) {
            hostCls = cls;
        }

        @Override
        public void onItemSelected(View v, int pos) {
            // Do nothing
        }

        @Override
        public void onItemClick(View v, int pos) {
            if (hostCls == null) return;

            hostCls.handleOthCategorySel(hostCls.categoryAdapter, 0, pos);
            // Only the row being left is passed, so the kind row is blocked and no row receives
            // focus; the window has already been dismissed by this point.
            hostCls.handleRvFocusChange(hostCls.kindRootV, hostCls.kindRv, null, null, null, null);
        }

        @Override
        public void onItemKey(View v, int pos, KeyEvent evt, int keyCode) {
            if (hostCls == null) return;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    hostCls.handleRvFocusChange(hostCls.kindRootV, hostCls.kindRv,
                            hostCls.areaRootV, hostCls.areaRv, hostCls.areaAdapter, null);
                    break;
                default:
                    break;
            }
        }

        /**
         * Called from FilterWindow.release; after it every callback returns at once.
         */
        public void release() {
            hostCls = null;
        }
    }

    /**
     * Slot 1; up goes back to the kind row and down goes on to the language row.
     */
    public static class AreaRvItemListener implements ItemEventListener {
        private FilterWindow hostCls;

        public AreaRvItemListener(FilterWindow cls) {
            hostCls = cls;
        }

        @Override
        public void onItemSelected(View v, int pos) {
            // Do nothing
        }

        @Override
        public void onItemClick(View v, int pos) {
            if (hostCls == null) return;

            hostCls.handleOthCategorySel(hostCls.areaAdapter, 1, pos);
            hostCls.handleRvFocusChange(hostCls.areaRootV, hostCls.areaRv, null, null, null, null);
        }

        @Override
        public void onItemKey(View v, int pos, KeyEvent evt, int keyCode) {
            if (hostCls == null) return;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    hostCls.handleRvFocusChange(hostCls.areaRootV, hostCls.areaRv,
                            hostCls.kindRootV, hostCls.kindRv, hostCls.categoryAdapter, null);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    hostCls.handleRvFocusChange(hostCls.areaRootV, hostCls.areaRv,
                            hostCls.langRootV, hostCls.langRv, hostCls.langAdapter, null);
                    break;
                default:
                    break;
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Slot 2; up goes to the area row and down goes to the year row.
     */
    public static class LangRvItemListener implements ItemEventListener {
        private FilterWindow hostCls;

        public LangRvItemListener(FilterWindow cls) {
            hostCls = cls;
        }

        @Override
        public void onItemSelected(View v, int pos) {
            // Do nothing
        }

        @Override
        public void onItemClick(View v, int pos) {
            if (hostCls == null) return;

            hostCls.handleOthCategorySel(hostCls.langAdapter, 2, pos);
            hostCls.handleRvFocusChange(hostCls.langRootV, hostCls.langRv, null, null, null, null);
        }

        @Override
        public void onItemKey(View v, int pos, KeyEvent evt, int keyCode) {
            if (hostCls == null) return;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    hostCls.handleRvFocusChange(hostCls.langRootV, hostCls.langRv,
                            hostCls.areaRootV, hostCls.areaRv, hostCls.areaAdapter, null);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // yearAdapter goes in the last parameter because the year row does not use a
                    // CategoryAdapter.
                    hostCls.handleRvFocusChange(hostCls.langRootV, hostCls.langRv,
                            hostCls.yearRootV, hostCls.yearRv, null, hostCls.yearAdapter);
                    break;
                default:
                    break;
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Last row: clicks go through handleYearCategorySel, and only up is handled, since there is no
     * row below.
     */
    public static class YearRvItemListener implements ItemEventListener {
        private FilterWindow hostCls;

        public YearRvItemListener(FilterWindow cls) {
            hostCls = cls;
        }

        @Override
        public void onItemSelected(View v, int pos) {
            // Do nothing
        }

        @Override
        public void onItemClick(View v, int pos) {
            if (hostCls == null) return;

            hostCls.handleYearCategorySel(pos);
            hostCls.handleRvFocusChange(hostCls.yearRootV, hostCls.yearRv, null, null, null, null);
        }

        @Override
        public void onItemKey(View v, int pos, KeyEvent evt, int keyCode) {
            if (hostCls == null) return;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    hostCls.handleRvFocusChange(hostCls.yearRootV, hostCls.yearRv,
                            hostCls.langRootV, hostCls.langRv, hostCls.langAdapter, null);
                    break;
                default:
                    break;
            }
        }

        public void release() {
            hostCls = null;
        }
    }
}
