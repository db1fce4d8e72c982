package adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Posted after a new page was set and refreshed. The page starts at its first item, which takes
 * focus when the grid held focus, or when the grid is active and nothing has focus.
 */
public class MovieListUpdater implements Runnable {
    public MovieAdapter adapter;

    public MovieListUpdater(MovieAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        RecyclerView rv = adapter == null ? null : adapter.recyclerView;
        if (rv == null) return;
        adapter.selectedPosition = 0;
        if (adapter.itemCount <= 0) return;
        rv.scrollToPosition(0);
        if (rv.hasFocus() || (adapter.active && rv.getRootView().findFocus() == null)) {
            adapter.selectPosition(0);
        }
    }
}
