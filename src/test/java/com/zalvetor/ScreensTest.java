/*
 * Drives the main screen's menu and checks the screens it opens: search by initials through the T9
 * key window, favourites and history, and the language choice. Every test signs in with
 * signInPaid() first. The menu helper feeds a MENU key straight into the main fragment's content
 * listener, then clicks a button in the newest window. After each simulated action,
 * AppDriver.settle waits a fixed number of milliseconds. Results that arrive later are polled with
 * AppDriver.waitFor. The t9 helper combines clicking a key in the search key list with pressing a
 * direction key that picks a letter.
 */
package com.zalvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.datas.VODMovie;
import com.xx.vip.vod.R;

import org.junit.Test;

import java.util.List;

import app.main.MainFragment;
import app.main.MovieDetailFragment;
import app.main.NumberSearchFragment;
import main.FavHistoryFragment;

/**
 * Search by initials, favourites and history, and the language, from the main screen's menu.
 */
public class ScreensTest extends AppTestBase {

    /**
     * Takes the last entry of AppDriver.windows(); menu() and the language test look up their
     * buttons here, so the window just opened must be last in that list.
     */
    private View topWindow() {
        List<View> windows = AppDriver.windows();
        return windows.get(windows.size() - 1);
    }

    private void menu(int button) {
        MainFragment f = mainFragment();
        // The MENU key goes straight to onItemKey with a null view and position 0, not through the
        // activity; the settle that follows lets the menu window appear before its button is
        // looked up.
        f.contentListener.onItemKey(null, 0, null, KeyEvent.KEYCODE_MENU);
        AppDriver.settle(100);
        topWindow().findViewById(button).performClick();
        AppDriver.settle(300);
    }

    private void clickItem(RecyclerView list, int pos) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so pos must
        // be a visible row or this throws.
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        AppDriver.settle(200);
    }

    /** Opens the T9 window on key pos, and picks with keyCode. */
    private void t9(NumberSearchFragment search, int pos, int keyCode) {
        // pos is a zero-based adapter position, so pos 3 is the fourth key of the list.
        clickItem(search.getView().findViewById(R.id.search_key_list), pos);
        // The direction key is sent through the activity, after the click has opened the T9
        // window; the 400 ms settle lets the pick reach typed and start the search.
        AppDriver.press(activity, keyCode);
        AppDriver.settle(400);
    }

    @Test
    public void keysTypedThroughTheT9WindowFindMoviesByInitialsAndOpenTheirDetail() {
        signInPaid();
        menu(R.id.main_menu_search);
        NumberSearchFragment search = (NumberSearchFragment) top();
        t9(search, 3, KeyEvent.KEYCODE_DPAD_LEFT);   // 4 GHI: left is G
        t9(search, 2, KeyEvent.KEYCODE_DPAD_LEFT);   // 3 DEF: left is D
        // Picks are appended in the order they were made.
        assertEquals("GD", search.typed);
        // The search runs after typing, so the count is polled rather than read at once.
        assertTrue(AppDriver.waitFor(() -> search.results.size() == 6));
        assertTrue(shows("GD"));
        // A third pick of D makes the keys GDD; a longer prefix can only keep or drop matches,
        // here from 6 to 2.
        t9(search, 2, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(AppDriver.waitFor(() -> search.results.size() == 2));
        VODMovie first = search.results.get(0);
        assertTrue(first.getName().startsWith("G"));
        // Clicking the first result must open its detail page, which is checked by finding its
        // name shown.
        clickItem(search.getView().findViewById(R.id.search_result_list), 0);
        assertTrue(top() instanceof MovieDetailFragment);
        assertTrue(shows(first.getName()));
    }

    @Test
    public void t9PicksMatchOnlyInTheArrayOfTheInputModeAndTheEmptyDownSlotTypesNothing() {
        signInPaid();
        menu(R.id.main_menu_search);
        NumberSearchFragment search = (NumberSearchFragment) top();
        t9(search, 6, KeyEvent.KEYCODE_DPAD_DOWN);   // 7 PQRS: down is S
        assertEquals("S", search.typed);
        t9(search, 1, KeyEvent.KEYCODE_DPAD_DOWN);   // 2 ABC: down is empty
        // The empty down slot of key 2 leaves typed unchanged instead of appending anything.
        assertEquals("S", search.typed);
        // inputMode is set directly on the fragment; from here on, a pick is kept only when it is
        // in the digit array of that mode.
        search.inputMode = 1;
        t9(search, 1, KeyEvent.KEYCODE_DPAD_UP);     // B is not a digit
        assertEquals("S", search.typed);
        t9(search, 1, KeyEvent.KEYCODE_DPAD_CENTER); // 2 is
        assertEquals("S2", search.typed);
        // No movie matches S2, so the no-result text must appear once the search has answered.
        assertTrue(AppDriver.waitFor(() -> shows(activity.getString(R.string.search_no_result))));
    }

    @Test
    public void favouritesAndHistoryShowWhatTheDetailPagesKept() {
        signInPaid();
        menu(R.id.main_menu_fav_history);
        FavHistoryFragment empty = (FavHistoryFragment) top();
        // Before any detail page has been opened, both lists are empty and the empty text is
        // shown.
        assertTrue(empty.favMovies.isEmpty() && empty.historyMovies.isEmpty());
        assertTrue(shows(activity.getString(R.string.fav_history_empty)));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.settle(200);

        // a and b are the first two movies of the main list; a is opened and marked as a
        // favourite, and b is only opened.
        MainFragment f = mainFragment();
        VODMovie a = f.movieAdapter.movies.get(0), b = f.movieAdapter.movies.get(1);
        f.contentListener.onItemClick(null, 0);
        AppDriver.settle(200);
        ((MovieDetailFragment) top()).getView().findViewById(R.id.detail_fav).performClick();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.settle(200);
        f.contentListener.onItemClick(null, 1);
        AppDriver.settle(200);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.settle(200);

        menu(R.id.main_menu_fav_history);
        FavHistoryFragment kept = (FavHistoryFragment) top();
        // Only a was marked as a favourite, so the favourites list holds just one movie.
        assertEquals(1, kept.favMovies.size());
        assertEquals(a.getId(), kept.favMovies.get(0).getId());
        // History is newest first: b, opened last, comes before a.
        assertEquals(b.getId(), kept.historyMovies.get(0).getId());
        assertEquals(a.getId(), kept.historyMovies.get(1).getId());
        // Row 1 of the history is a, so clicking it must reopen a's detail page.
        clickItem(kept.getView().findViewById(R.id.fav_history_history_list), 1);
        assertTrue(top() instanceof MovieDetailFragment);
        assertTrue(shows(a.getName()));
    }

    @Test
    public void languageSwitchesTheTextsRecreatesOntoTheMainScreenAndHoldsAtTheNextStart() {
        signInPaid();
        menu(R.id.main_menu_language);
        topWindow().findViewById(R.id.language_zh).performClick();
        AppDriver.settle(300);
        // The activity is read again from the controller, because the language switch recreates
        // it.
        activity = controller.get();
        assertTrue(top() instanceof MainFragment);
        // The choice is saved under the key app_language, which a later start can read back.
        assertEquals("zh", SPUtils.getInstance("").getString("app_language"));
        assertEquals("搜索", activity.getString(R.string.menu_search));
        // The main fragment's getResString must return the same string as the recreated activity,
        // so it uses the new language too.
        assertEquals(activity.getString(R.string.all), mainFragment().getResString(R.string.all));

        // The activity is torn down and the app is reset before a fresh launch, so the last
        // assertion sees only what a new start restores from storage.
        controller.pause().stop().destroy();
        resetApp();
        launch(true);
        assertTrue(shows("点播"));
    }
}
