package adapters;

import androidx.recyclerview.widget.RecyclerView;

/** Once the holder at pos of the year row is laid out, marks it chosen (selHolder) and focuses it. */
public class YearRestoreTask extends PrimaryKindAdapter.FocusTask {
    public final YearAdapter adapter;

    public YearRestoreTask(YearAdapter adapter, int pos) {
        super(adapter.rv, pos);
        this.adapter = adapter;
    }

    @Override
    protected void onLaidOut(RecyclerView.ViewHolder holder) {
        if (holder instanceof YearAdapter.Holder) {
            if (adapter.selHolder != null && adapter.selHolder != holder) adapter.selHolder.setSel(adapter, false);
            adapter.selHolder = (YearAdapter.Holder) holder;
            adapter.selHolder.setSel(adapter, true);
        }
        super.onLaidOut(holder);
    }
}
