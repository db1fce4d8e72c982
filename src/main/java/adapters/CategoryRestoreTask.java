package adapters;

import androidx.recyclerview.widget.RecyclerView;

/** Once the holder at pos of a filter row is laid out, marks it chosen (selHolder) and focuses it. */
public class CategoryRestoreTask extends PrimaryKindAdapter.FocusTask {
    public final CategoryAdapter adapter;

    public CategoryRestoreTask(CategoryAdapter adapter, int pos) {
        super(adapter.rv, pos);
        this.adapter = adapter;
    }

    @Override
    protected void onLaidOut(RecyclerView.ViewHolder holder) {
        if (holder instanceof CategoryAdapter.Holder) {
            if (adapter.selHolder != null && adapter.selHolder != holder) adapter.selHolder.setSel(adapter, false);
            adapter.selHolder = (CategoryAdapter.Holder) holder;
            adapter.selHolder.setSel(adapter, true);
        }
        super.onLaidOut(holder);
    }
}
