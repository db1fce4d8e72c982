/*
 * Shows one movie passed in the fragment arguments and keeps two on-device lists of movies,
 * history and favourites. Each list is stored under its key as one JSON array string through
 * SPUtils. Every change reads the whole list, edits it in memory and writes it back, and entries
 * match by id alone. Creating the fragment moves the movie to the front of the history; the button
 * toggles it in the favourites and relabels itself from the stored list.
 */
package app.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.datas.VODMovie;
import com.views.GlideApp;
import com.xx.vip.vod.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import base.BaseFragment;

/**
 * A movie's poster and fields, with a favourite button. Opening it puts the movie first in the
 * history; favourites and history are kept on the device with SPUtils.
 */
public class MovieDetailFragment extends BaseFragment {
    public static final String FAV_KEY = "fav_movies";
    public static final String HISTORY_KEY = "history_movies";
    private static final String MOVIE_KEY = "movie";

    private VODMovie movie;
    private Button favButton;

    public static MovieDetailFragment newInstance(Context context, VODMovie movie) {
        MovieDetailFragment fragment = new MovieDetailFragment();
        Bundle args = new Bundle();
        // The movie travels in the arguments, so a fragment recreated by the system still finds it
        // in onCreate.
        args.putParcelable(MOVIE_KEY, movie);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        movie = requireArguments().getParcelable(MOVIE_KEY);
        // Runs on each creation, recreation included. putFirst moves an existing id to the front,
        // so the history never holds the movie twice.
        putFirst(HISTORY_KEY, movie);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.movie_detail_fragment, container, false);
        ImageView poster = root.findViewById(R.id.detail_poster);
        GlideApp.with(this).load(movie.getPoster()).into(poster);
        ((TextView) root.findViewById(R.id.detail_name)).setText(movie.getName());
        ((TextView) root.findViewById(R.id.detail_info)).setText(String.format("%s | %s | %s",
                movie.getYear(), movie.getArea(), movie.getLanguage()));
        ((TextView) root.findViewById(R.id.detail_description)).setText(movie.getDescription());
        favButton = root.findViewById(R.id.detail_fav);
        favButton.setOnClickListener(v -> {
            // Each click rereads the stored favourites, so the toggle follows what is saved rather
            // than a cached flag.
            if (indexOf(getMovies(FAV_KEY), movie) >= 0) {
                remove(FAV_KEY, movie);
            } else {
                putFirst(FAV_KEY, movie);
            }
            showFavState();
        });
        showFavState();
        favButton.requestFocus();
        return root;
    }

    private void showFavState() {
        favButton.setText(indexOf(getMovies(FAV_KEY), movie) >= 0 ? R.string.fav_remove : R.string.fav_add);
    }

    /**
     * The movies kept under key, newest first.
     */
    public static ArrayList<VODMovie> getMovies(String key) {
        ArrayList<VODMovie> movies = new ArrayList<>();
        try {
            // A key that was never written reads as an empty array, which gives an empty list.
            JSONArray array = new JSONArray(SPUtils.getInstance("").getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // id is required: an entry without it throws, and the catch below empties the
                // whole result. The other fields fall back to empty strings via optString.
                movies.add(new VODMovie(o.getInt("id"), o.optString("name"), o.optString("poster"), o.optString("year"),
                        o.optString("area"), o.optString("language"), o.optString("description")));
            }
        } catch (JSONException e) {
            movies.clear();
        }
        return movies;
    }

    private static void putMovies(String key, ArrayList<VODMovie> movies) {
        JSONArray array = new JSONArray();
        try {
            for (VODMovie m : movies) {
                array.put(new JSONObject().put("id", m.getId()).put("name", m.getName()).put("poster", m.getPoster())
                        .put("year", m.getYear()).put("area", m.getArea()).put("language", m.getLanguage())
                        .put("description", m.getDescription()));
            }
        } catch (JSONException e) {
            // On a failure nothing is written, and the stored list keeps its old value.
            return;
        }
        SPUtils.getInstance("").put(key, array.toString());
    }

    /**
     * Matches on id only: a stored entry with the same id but an older name or poster counts as
     * the same movie.
     */
    private static int indexOf(ArrayList<VODMovie> movies, VODMovie movie) {
        for (int i = 0; i < movies.size(); i++) {
            if (movies.get(i).getId() == movie.getId()) {
                return i;
            }
        }
        return -1;
    }

    private static void remove(String key, VODMovie movie) {
        ArrayList<VODMovie> movies = getMovies(key);
        int i = indexOf(movies, movie);
        // A movie that is not stored leaves the stored value untouched.
        if (i >= 0) {
            movies.remove(i);
            putMovies(key, movies);
        }
    }

    /**
     * Puts movie first under key, once.
     */
    private static void putFirst(String key, VODMovie movie) {
        ArrayList<VODMovie> movies = getMovies(key);
        int i = indexOf(movies, movie);
        if (i >= 0) {
            movies.remove(i);
        }
        // For example, with stored [A, B, C] and movie B, index 1 is removed, giving [A, C]; then
        // B goes first, giving [B, A, C]. Nothing caps the length of the list.
        movies.add(0, movie);
        putMovies(key, movies);
    }
}
