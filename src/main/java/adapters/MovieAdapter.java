package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODMovie;
import com.views.GlideApp;
import com.views.RotateTransformation;
import com.xx.vip.vod.R;

import java.util.List;

import listeners.ItemEventListener;

/**
 * The poster grid: each item is the poster (landscape images turned upright) and the name.
 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieHolder> {
    /** Told when the grid stops or starts being the area in use. */
    public interface ActiveListener {
        void onActiveChanged(MovieAdapter adapter, boolean active);
    }

    public List<VODMovie> movies;
    public int itemCount;
    public RecyclerView recyclerView;
    public ItemEventListener itemListener;
    public ActiveListener listener;
    /** As the GridLayoutManager's span count. */
    public final int columnCount = 6;
    public int selectedPosition;
    /** The grid is in use: MovieListUpdater may focus it when nothing has focus. */
    public boolean active;

    public MovieAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void addRvItemListener(ItemEventListener listener) {
        itemListener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Redraws every item after movies or itemCount changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** Selects and focuses the item at pos (clamped), scrolling there first if needed. */
    public void selectPosition(int pos) {
        if (recyclerView == null || itemCount <= 0) return;
        selectedPosition = Math.max(0, Math.min(pos, itemCount - 1));
        PrimaryKindAdapter.FocusTask.focusAt(recyclerView, selectedPosition);
    }

    @Override
    public MovieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie, parent, false));
    }

    @Override
    public void onBindViewHolder(MovieHolder holder, int position) {
        VODMovie movie = (movies != null && position < movies.size()) ? movies.get(position) : null;
        holder.nameView.setText(movie == null ? "" : movie.getName());
        holder.repaint();
        GlideApp.with(holder.posterView)
                .load(movie == null ? null : movie.getPoster())
                .transform(new RotateTransformation(90f))
                .into(holder.posterView);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public class MovieHolder extends PrimaryKindAdapter.ItemHolder {
        public ImageView posterView;
        public TextView nameView;

        public MovieHolder(View itemView) {
            super(itemView);
            posterView = itemView.findViewById(R.id.item_movie_poster);
            nameView = itemView.findViewById(R.id.item_movie_name);
        }

        @Override
        ItemEventListener listener() {
            return itemListener;
        }

        @Override
        void repaint() {
            PrimaryKindAdapter.paint(itemView, nameView, false);
        }
    }
}
