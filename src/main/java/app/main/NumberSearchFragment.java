package app.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseActivity;
import com.datas.VODMovie;
import com.views.FullKeyItemDecoration;
import com.views.GlideApp;
import com.views.MovieItemDecoration;
import com.views.T9Window;
import com.xx.vip.vod.R;

import java.util.ArrayList;
import java.util.List;

import adapters.PrimaryKindAdapter;
import base.BaseFragment;
import core.AppCore;

/**
 * Search by initials. A T9 key opens a T9Window on it; the window's pick is typed and the gateway
 * searched (message 15), and message 14 closes the window. The results are a poster grid whose
 * click opens the detail page.
 */
public class NumberSearchFragment extends BaseFragment {
    public static final int MSG_HIDE_WINDOW = 14;
    public static final int MSG_RESULTS = 15;
    /** The T9 keys in grid order (3 columns); a Delete key follows them. */
    public static final String[] KEY_LABELS = {"1", "2\nABC", "3\nDEF", "4\nGHI", "5\nJKL", "6\nMNO",
            "7\nPQRS", "8\nTUV", "9\nWXYZ", "0"};

    /** Focused items turn blue, the others stay on the panel colour. */
    public static final View.OnFocusChangeListener FOCUS_BG = (v, hasFocus) -> v.setBackgroundColor(
            ContextCompat.getColor(v.getContext(), hasFocus ? R.color.screens_focus_bg : R.color.panel_bg));

    /** 0: letters and digits can be typed (firstKeyArr); anything else: digits only (secondKeyArr). */
    public int inputMode = 0;
    public String[] firstKeyArr = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    public String[] secondKeyArr = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    public Handler mHandler;
    public T9Window t9Window;
    /** The initials typed so far, and the movies found for them; both outlive the view. */
    public String typed = "";
    public final ArrayList<VODMovie> results = new ArrayList<>();

    private TextView inputV;
    private TextView tipsV;
    private PosterAdapter resultAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new SearchHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.search_fragment, container, false);
        inputV = root.findViewById(R.id.search_input_v);
        tipsV = root.findViewById(R.id.search_result_tips);
        RecyclerView keyList = root.findViewById(R.id.search_key_list);
        keyList.setLayoutManager(new GridLayoutManager(getHostActivity(), 3));
        keyList.addItemDecoration(new FullKeyItemDecoration(getAppContext()));
        keyList.setAdapter(new KeyAdapter(this));
        RecyclerView resultList = root.findViewById(R.id.search_result_list);
        resultList.setLayoutManager(new GridLayoutManager(getHostActivity(), 5));
        resultList.addItemDecoration(new MovieItemDecoration(getAppContext(), 5));
        resultList.setAdapter(resultAdapter = new PosterAdapter(this, results));
        showState();
        PrimaryKindAdapter.FocusTask.focusAt(keyList, 0);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        inputV = null;
        tipsV = null;
        resultAdapter = null;
    }

    /**
     * A T9 key opens the window with its label; the Delete key after them drops the last key typed.
     */
    public void onKeyClick(View keyView, int pos) {
        if (pos < 0) {
            return;
        }
        if (pos >= KEY_LABELS.length) {
            if (!typed.isEmpty()) {
                typed = typed.substring(0, typed.length() - 1);
                search();
            }
            return;
        }
        if (t9Window == null) {
            t9Window = new T9Window(this);
        }
        t9Window.loadDatas(KEY_LABELS[pos]);
        t9Window.show(keyView);
    }

    /**
     * The window's pick: key is typed and searched. index is its place in the key array in use.
     */
    public void onKeyItemSelected(View v, String key, int index) {
        typed += key;
        search();
    }

    private void search() {
        if (typed.isEmpty()) {
            showResults(null);
        } else {
            showState();
            AppCore.getInstance().search(getAppContext(), mHandler, typed, MSG_RESULTS);
        }
    }

    public void showResults(List<VODMovie> movies) {
        results.clear();
        if (movies != null) {
            results.addAll(movies);
        }
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
        showState();
    }

    /** The typed text, and "No results" when something typed found nothing. */
    private void showState() {
        if (inputV != null) {
            inputV.setText(typed);
        }
        if (tipsV != null) {
            tipsV.setText(!typed.isEmpty() && results.isEmpty() ? getResString(R.string.search_no_result) : "");
        }
    }

    @Override
    public void execExDestroy() {
        super.execExDestroy();
        if (t9Window != null) {
            t9Window.release();
            t9Window = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            if (mHandler instanceof SearchHandler) {
                ((SearchHandler) mHandler).fragment = null;
            }
            mHandler = null;
        }
    }

    /** Opens movie's detail page on top of host. */
    public static void openDetail(BaseFragment host, VODMovie movie) {
        if (host != null && movie != null && host.getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) host.getHostActivity()).changeFragment(MovieDetailFragment.newInstance(host.getAppContext(), movie));
        }
    }

    /**
     * 14: closes the T9 window. 15: the search results.
     */
    public static final class SearchHandler extends Handler {
        public NumberSearchFragment fragment;

        public SearchHandler(NumberSearchFragment fragment) {
            super(Looper.getMainLooper());
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            NumberSearchFragment f = fragment;
            if (f == null) {
                return;
            }
            switch (msg.what) {
                case MSG_HIDE_WINDOW:
                    if (f.t9Window != null) {
                        f.t9Window.hide();
                    }
                    break;
                case MSG_RESULTS:
                    // An answer that arrives after everything was deleted is stale.
                    if (!f.typed.isEmpty()) {
                        ArrayList<VODMovie> movies = msg.getData().getParcelableArrayList(f.getResString(R.string.load_datas));
                        f.showResults(movies);
                    }
                    break;
            }
        }
    }

    /** The T9 keys and the Delete key. */
    static final class KeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final NumberSearchFragment fragment;

        KeyAdapter(NumberSearchFragment fragment) {
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_key_item, parent, false);
            v.setOnFocusChangeListener(FOCUS_BG);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
            ((TextView) holder.itemView).setText(pos < KEY_LABELS.length ? KEY_LABELS[pos]
                    : fragment.getResString(R.string.search_delete));
            holder.itemView.setOnClickListener(v -> fragment.onKeyClick(v, holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return KEY_LABELS.length + 1;
        }
    }

    /**
     * Posters with their names (GlideApp); a click opens the movie's detail page on top of host.
     * FavHistoryFragment uses it too.
     */
    public static class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public BaseFragment host;
        public List<VODMovie> movies;

        public PosterAdapter(BaseFragment host, List<VODMovie> movies) {
            this.host = host;
            this.movies = movies;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_poster_item, parent, false);
            v.setOnFocusChangeListener(FOCUS_BG);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
            VODMovie movie = movies.get(pos);
            GlideApp.with(holder.itemView).load(movie.getPoster())
                    .into((ImageView) holder.itemView.findViewById(R.id.search_poster_img));
            ((TextView) holder.itemView.findViewById(R.id.search_poster_name)).setText(movie.getName());
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getBindingAdapterPosition();
                if (p >= 0 && p < movies.size()) {
                    openDetail(host, movies.get(p));
                }
            });
        }

        @Override
        public int getItemCount() {
            return movies == null ? 0 : movies.size();
        }
    }
}
