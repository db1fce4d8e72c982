/*
 * Binds the year row as computed labels rather than as a list. Like CategoryAdapter, it tracks one
 * chosen position and the holder bound at it, so YearRestoreTask can move the mark without a
 * rebind. Holders report events to itemListener only once setSel has handed them the adapter
 * during binding.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xx.vip.vod.R;

import listeners.ItemEventListener;

/**
 * The year row of the filter window. It has no list: item 0 shows allStr, item i shows
 * curYear - (i - 1). FilterWindow sets allStr, curYear and itemCount.
 */
public class YearAdapter extends RecyclerView.Adapter<YearAdapter.Holder> {
    public final int itemWidth;
    public String allStr;
    public int curYear;
    public int itemCount;
    /**
     * Set on attach; YearRestoreTask needs it when it is constructed.
     */
    public RecyclerView rv;
    public ItemEventListener itemListener;
    /**
     * Not clamped here. When selPos is at or past itemCount, no holder is marked and selHolder
     * stays null.
     */
    public int selPos;
    public Holder selHolder;

    public YearAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void addRvItemListener(ItemEventListener listener) {
        itemListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv = recyclerView;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        v.getLayoutParams().width = itemWidth;
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // With curYear 50, position 1 shows 50 and position 3 shows 48.
        holder.yearTv.setText(position == 0 ? allStr : String.valueOf(curYear - (position - 1)));
        // Clearing a recycled holder that held selPos keeps YearRestoreTask from unmarking an item
        // it no longer shows.
        if (position == selPos) selHolder = holder;
        else if (selHolder == holder) selHolder = null;
        holder.setSel(this, position == selPos);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public static class Holder extends PrimaryKindAdapter.ItemHolder {
        public TextView yearTv;
        public YearAdapter adapter;
        public boolean sel;

        public Holder(View itemView) {
            super(itemView);
            yearTv = itemView.findViewById(R.id.item_filter_text);
        }

        /** Marks this item chosen or not; focus still shows over the mark. */
        public void setSel(YearAdapter adapter, boolean sel) {
            this.adapter = adapter;
            this.sel = sel;
            repaint();
        }

        @Override
        ItemEventListener listener() {
            // Null until the first setSel, so a holder that was never bound reports nothing.
            return adapter == null ? null : adapter.itemListener;
        }

        @Override
        void repaint() {
            PrimaryKindAdapter.paint(itemView, yearTv, sel);
        }
    }
}
