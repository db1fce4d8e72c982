/*
 * Shows the saved favourite and history movies as two six-column poster grids. Both grids share
 * NumberSearchFragment's PosterAdapter, each bound to a list this fragment owns. refresh refills
 * those lists in place from MovieDetailFragment.getMovies and redraws, toggles each empty label,
 * and moves focus. It runs on every resume. The view fields are nulled when the view goes, so
 * refresh then does nothing.
 */
package main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODMovie;
import com.views.MovieItemDecoration;
import com.xx.vip.vod.R;

import java.util.ArrayList;

import app.main.MovieDetailFragment;
import adapters.PrimaryKindAdapter;
import app.main.NumberSearchFragment;
import base.BaseFragment;

/**
 * Favourites and history, newest first, as two poster grids; a click opens the detail page. The
 * lists are read again on every resume, so coming back from a detail page shows its changes.
 */
public class FavHistoryFragment extends BaseFragment {
    private static final int COLUMNS = 6;

    /**
     * The adapters keep these same list objects, so fill refills them in place and never replaces
     * them.
     */
    public final ArrayList<VODMovie> favMovies = new ArrayList<>();
    public final ArrayList<VODMovie> historyMovies = new ArrayList<>();
    private RecyclerView favList;
    private RecyclerView historyList;
    private TextView favEmptyV;
    private TextView historyEmptyV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fav_history_fragment, container, false);
        favList = grid(root, R.id.fav_history_fav_list, favMovies);
        historyList = grid(root, R.id.fav_history_history_list, historyMovies);
        favEmptyV = root.findViewById(R.id.fav_history_fav_empty);
        historyEmptyV = root.findViewById(R.id.fav_history_history_empty);
        return root;
    }

    private RecyclerView grid(View root, int id, ArrayList<VODMovie> movies) {
        RecyclerView list = root.findViewById(id);
        list.setLayoutManager(new GridLayoutManager(getHostActivity(), COLUMNS));
        list.addItemDecoration(new MovieItemDecoration(getAppContext(), COLUMNS));
        list.setAdapter(new NumberSearchFragment.PosterAdapter(this, movies));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Reads both lists from the device again and focuses the first poster shown.
     */
    public void refresh() {
        // Before onCreateView or after onDestroyView the views are null and nothing is read.
        if (favList == null) {
            return;
        }
        fill(favList, favEmptyV, favMovies, MovieDetailFragment.getMovies(MovieDetailFragment.FAV_KEY));
        fill(historyList, historyEmptyV, historyMovies, MovieDetailFragment.getMovies(MovieDetailFragment.HISTORY_KEY));
        // Focuses the first favourite, or the first history poster when there are no favourites,
        // even if history is empty as well.
        PrimaryKindAdapter.FocusTask.focusAt(favMovies.isEmpty() ? historyList : favList, 0);
    }

    private static void fill(RecyclerView list, TextView emptyV, ArrayList<VODMovie> movies, ArrayList<VODMovie> fresh) {
        movies.clear();
        movies.addAll(fresh);
        // Redraws the whole grid, since every entry may have changed.
        list.getAdapter().notifyDataSetChanged();
        emptyV.setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the views makes a later refresh return early instead of touching a destroyed
        // layout.
        favList = null;
        historyList = null;
        favEmptyV = null;
        historyEmptyV = null;
    }
}
