package adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Posted after new kinds were set. The first kind, loaded with them, becomes the selection and is
 * shown; it takes focus when the list held focus, or (primary list) when nothing has focus yet.
 */
public class PrimaryKindUpdater implements Runnable {
    public PrimaryKindAdapter adapter;
    public boolean takeFreeFocus;

    public PrimaryKindUpdater(PrimaryKindAdapter adapter) {
        this.adapter = adapter;
        takeFreeFocus = true;
    }

    @Override
    public void run() {
        RecyclerView rv = adapter == null ? null : adapter.recyclerView;
        if (rv == null) return;
        adapter.selectedPosition = 0;
        adapter.refresh();
        if (adapter.itemCount <= 0) return;
        rv.scrollToPosition(0);
        if (rv.hasFocus() || (takeFreeFocus && rv.getRootView().findFocus() == null)) {
            adapter.requestSelectedFocus();
        }
    }
}
