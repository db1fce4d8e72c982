package com.zalvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.views.GlideApp;
import com.xx.vip.vod.R;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import adapters.CategoryAdapter;
import app.main.MainFragment;
import app.main.MovieDetailFragment;

/**
 * The main screen of a paid account: kinds, pages, paging, focus, filter, posters and detail.
 */
public class MainScreenTest extends AppTestBase {

    private MainFragment f;

    private void signIn() {
        signInPaid();
        f = mainFragment();
    }

    /**
     * Both texts must match exactly, for example kind "Movies|Action" and page "1/2" for page one
     * of two.
     */
    private boolean titled(String kind, String page) {
        return f.kindTextView.getText().toString().equals(kind) && f.pageTextView.getText().toString().equals(page);
    }

    private void key(MainFragment.ContentListener listener, int pos, int keyCode) {
        // Calls the grid's key handler directly with no view and a DOWN event, so the result does
        // not depend on where focus is.
        listener.onItemKey(null, pos, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode), keyCode);
    }

    @Test
    public void kindsAndTheFirstPageLoadWithATwoSizeTitle() {
        signIn();
        assertEquals(3, f.primaryKindAdapter.itemCount);
        assertEquals(3, f.secondaryKindAdapter.itemCount);
        assertEquals(12, f.movieAdapter.itemCount);
        assertTrue(AppDriver.waitFor(() -> titled("Movies|Action", "1/2")));
        // 13 is the length of "Movies|Action", so the span search covers the whole title.
        AbsoluteSizeSpan[] spans = ((Spanned) f.kindTextView.getText()).getSpans(0, 13, AbsoluteSizeSpan.class);
        assertEquals(2, spans.length);
        assertTrue(spans[0].getSize() > spans[1].getSize());
    }

    @Test
    public void choosingAnotherPrimaryOrSecondaryKindLoadsIt() {
        signIn();
        // Position 1 of the primary kinds is Series; choosing it reloads the secondary kinds (two
        // of them) and the first page of the first one, Crime Series.
        f.primaryKindListener.onItemSelected(null, 1);
        assertTrue(AppDriver.waitFor(() -> titled("Series|Crime Series", "1/1")));
        assertEquals(2, f.secondaryKindAdapter.itemCount);
        f.secondaryKindListener.onItemSelected(null, 1);
        assertTrue(AppDriver.waitFor(() -> titled("Series|Family Series", "1/1")));
        assertEquals("Sunny Farm Days", f.movieAdapter.movies.get(0).getName());
    }

    @Test
    public void downOnTheLastRowAndUpOnTheFirstTurnPagesWithinBounds() {
        signIn();
        // Twelve items fill page one, so position 11 sits on the last row and DOWN asks for page
        // two, which holds the remaining three.
        key(f.contentListener, 11, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(AppDriver.waitFor(() -> titled("Movies|Action", "2/2")));
        assertEquals(3, f.movieAdapter.itemCount);
        // Page two has only three items, so position 0 is also on its last row; with no page
        // three, the app shows a toast and stays where it is.
        key(f.contentListener, 0, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(AppDriver.waitFor(() -> toastShown(activity.getString(R.string.no_next_page))));
        // Position 0 is on the first row, so UP goes back to page one, and a second UP finds no
        // earlier page.
        key(f.contentListener, 0, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(AppDriver.waitFor(() -> titled("Movies|Action", "1/2")));
        key(f.contentListener, 0, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(AppDriver.waitFor(() -> toastShown(activity.getString(R.string.no_prev_page))));
        assertEquals("1/2", f.pageTextView.getText().toString());
        // another key before the page arrives stops its request: the next DOWN asks again
        key(f.contentListener, 11, KeyEvent.KEYCODE_DPAD_DOWN);
        key(f.contentListener, 11, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(f.contentListener, 11, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(AppDriver.waitFor(() -> titled("Movies|Action", "2/2")));
    }

    private void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            AppDriver.press(activity, keyCode);
            // Each key is followed by 200 ms of app time, so focus moves and any loads the key
            // started finish before the next key.
            AppDriver.settle(200);
        }
    }

    @Test
    public void leftFromTheFirstColumnAndRightFromTheListsMoveFocusWhichComesBackOnResume() {
        signIn();
        // Series, then Favourites/History from the menu: Back keeps Series shown and focused
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK);
        // Back from the menu's screen returns focus to the second primary kind, Series, which
        // stays loaded.
        assertTrue(f.leftKindList.findViewHolderForAdapterPosition(1).itemView.hasFocus());
        assertTrue(titled("Series|Crime Series", "1/1"));
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(AppDriver.waitFor(() -> titled("Movies|Action", "1/2")));

        // the remote goes right from the kinds to the third poster and opens it; Back returns to it
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        // DPAD_CENTER on the focused poster pushes the detail fragment onto the fragment stack.
        assertTrue(top() instanceof MovieDetailFragment);
        AppDriver.press(activity, KeyEvent.KEYCODE_BACK);
        AppDriver.settle(300);
        assertTrue(top() instanceof MainFragment);
        // Back pops the detail, and focus returns to the poster that opened it, position 2.
        assertTrue(f.contentList.findViewHolderForAdapterPosition(2).itemView.hasFocus());
        assertEquals("Midnight Harbour Chase", f.movieAdapter.movies.get(2).getName());

        // LEFT on position 6, a first-column poster, hands focus from the grid to the secondary
        // kinds.
        key(f.contentListener, 6, KeyEvent.KEYCODE_DPAD_LEFT);
        AppDriver.settle(200);
        // The move works by switching descendant focusability: the grid blocks its children and
        // the secondary kind list accepts focus.
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, f.contentRoot.getDescendantFocusability());
        assertEquals(ViewGroup.FOCUS_AFTER_DESCENDANTS, f.rightKindRoot.getDescendantFocusability());
        assertTrue(f.rightKindList.hasFocus());
        // Drama, then Search from the menu: Back keeps Drama shown and focused
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_BACK);
        assertTrue(f.rightKindList.findViewHolderForAdapterPosition(1).itemView.hasFocus());
        assertTrue(titled("Movies|Drama", "1/1"));

        // The listener gets no event here, only the key code, so RIGHT must be handled from
        // keyCode alone.
        f.secondaryKindListener.onItemKey(null, 0, null, KeyEvent.KEYCODE_DPAD_RIGHT);
        AppDriver.settle(200);
        // RIGHT from the secondary kinds reverses the switch: their root blocks focus and the grid
        // takes it.
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, f.rightKindRoot.getDescendantFocusability());
        assertTrue(f.contentList.hasFocus());
    }

    @Test
    public void aMovieOpensItsDetailWithPosterAndIsKeptInHistoryAndFavourites() throws Exception {
        signIn();
        VODMovie movie = f.movieAdapter.movies.get(0);
        // Opening a movie pushes MovieDetailFragment and records the movie first in the history
        // list.
        f.contentListener.onItemClick(null, 0);
        assertTrue(AppDriver.waitFor(() -> top() instanceof MovieDetailFragment));
        View detail = ((MovieDetailFragment) top()).getView();
        assertEquals(movie.getName(), ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
        ImageView poster = detail.findViewById(R.id.detail_poster);
        assertTrue(AppDriver.waitFor(() -> poster.getDrawable() != null));
        assertEquals(movie.getId(), MovieDetailFragment.getMovies(MovieDetailFragment.HISTORY_KEY).get(0).getId());
        detail.findViewById(R.id.detail_fav).performClick();
        assertEquals(movie.getId(), MovieDetailFragment.getMovies(MovieDetailFragment.FAV_KEY).get(0).getId());

        HttpURLConnection c = (HttpURLConnection) new URL(movie.getPoster()).openConnection();
        // A plain request for the poster address is refused with 403, so the drawable above came
        // through the app's own loading and not through a bare fetch.
        assertEquals(403, c.getResponseCode());
    }

    @Test
    public void gridPostersLoadThroughTheOkHttpLoader() {
        signIn();
        assertTrue(AppDriver.waitFor(() -> {
            RecyclerView.ViewHolder holder = f.contentList.findViewHolderForAdapterPosition(0);
            // The holder is null until the grid has laid out position 0, and the drawable stays
            // null until the load through the OkHttp loader completes.
            return holder != null && ((ImageView) holder.itemView.findViewById(R.id.item_movie_poster)).getDrawable() != null;
        }));
        // an address that no request can be built from fails the load
        AtomicBoolean failed = new AtomicBoolean();
        GlideApp.with(activity).load("http://").listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean first) {
                failed.set(true);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource source, boolean first) {
                return false;
            }
        }).submit();
        assertTrue(AppDriver.waitFor(failed::get));
    }

    private static RecyclerView row(View window, int id) {
        return window.findViewById(id);
    }

    private static void choose(RecyclerView row, String name) {
        CategoryAdapter adapter = (CategoryAdapter) row.getAdapter();
        for (int i = 0; i < adapter.itemCount; i++) {
            VODKind kind = adapter.getItem(i);
            if (kind.getName().equals(name)) {
                // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
                // the row is scrolled and given 100 ms before the click.
                row.scrollToPosition(i);
                AppDriver.settle(100);
                row.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not in the row");
    }

    @Test
    public void menuFilterLoadsTheGatewaysRowsAndAChoiceLoadsTheFilteredPage() {
        signIn();
        // MENU from the grid opens the menu as a new window on top.
        key(f.contentListener, 0, KeyEvent.KEYCODE_MENU);
        AppDriver.settle(100);
        View menu = AppDriver.windows().get(AppDriver.windows().size() - 1);
        menu.findViewById(R.id.main_menu_filter).performClick();
        // The filter rows fill from the gateway after the window opens, so the wait is for a
        // filter window whose area row has more than one entry.
        assertTrue(AppDriver.waitFor(() -> AppDriver.windows().size() > 1
                && row(last(), R.id.vod_filter_area_rv).getAdapter().getItemCount() > 1));
        View filter = last();
        assertEquals(8, row(filter, R.id.vod_filter_category_rv).getAdapter().getItemCount());
        assertEquals(6, row(filter, R.id.vod_filter_area_rv).getAdapter().getItemCount());
        assertEquals(5, row(filter, R.id.vod_filter_lang_rv).getAdapter().getItemCount());
        assertEquals(41, row(filter, R.id.vod_filter_year_rv).getAdapter().getItemCount());
        // Position 1 of the year row must hold the current calendar year, so that row is built
        // from today's date.
        TextView year = (TextView) row(filter, R.id.vod_filter_year_rv).findViewHolderForAdapterPosition(1).itemView;
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), year.getText().toString());

        choose(row(filter, R.id.vod_filter_area_rv), "Japan");
        // Choosing Japan loads a filtered page whose title lists the four filter values, all of
        // them All except the area, with seven Japanese movies on a single page.
        assertTrue(AppDriver.waitFor(() -> titled("All|Japan|All|All", "1/1")));
        assertEquals(7, f.movieAdapter.itemCount);
        for (VODMovie movie : f.movieAdapter.movies) {
            assertEquals("Japan", movie.getArea());
        }

        // no French-speaking film from Japan: the empty page sends focus back to the kinds
        f.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        f.filterWindow.show(f.rootView);
        AppDriver.settle(100);
        choose(row(last(), R.id.vod_filter_lang_rv), "French");
        // No movie matches, so the page reads 0/0.
        assertTrue(AppDriver.waitFor(() -> titled("All|Japan|French|All", "0/0")));
        assertEquals(ViewGroup.FOCUS_BLOCK_DESCENDANTS, f.contentRoot.getDescendantFocusability());
        assertEquals(ViewGroup.FOCUS_AFTER_DESCENDANTS, f.rightKindRoot.getDescendantFocusability());
    }

    private static View last() {
        return AppDriver.windows().get(AppDriver.windows().size() - 1);
    }
}
