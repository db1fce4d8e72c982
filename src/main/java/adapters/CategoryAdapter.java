/*
 * Binds one row of fixed-width filter items from a VODKind list and keeps one chosen position. The
 * holder bound at that position is tracked, so CategoryRestoreTask can unmark the old holder and
 * mark the new one without a rebind. Holders pass click, key and focus events to itemListener only
 * after setSel has given them the adapter during binding.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODKind;
import com.xx.vip.vod.R;

import java.util.ArrayList;

import listeners.ItemEventListener;

/**
 * A filter row (kind, area or language) of names, itemWidth wide. selPos is the chosen item,
 * selHolder its holder while laid out.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    public final int itemWidth;
    public ArrayList<VODKind> datas;
    /**
     * Cached from datas in setDatas and returned by getItemCount. Changing the list itself without
     * calling setDatas leaves this count stale.
     */
    public int itemCount;
    /**
     * Set when the adapter is attached. CategoryRestoreTask reads it in its constructor, so it is
     * null until the adapter is on a RecyclerView.
     */
    public RecyclerView rv;
    public ItemEventListener itemListener;
    public int selPos;
    public Holder selHolder;

    public CategoryAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void addRvItemListener(ItemEventListener listener) {
        itemListener = listener;
    }

    /** New data; a selPos out of range goes back to 0. */
    public void setDatas(ArrayList<VODKind> datas) {
        this.datas = datas;
        itemCount = datas == null ? 0 : datas.size();
        // For example, selPos 4 with a new list of 3 items becomes 0. A null list gives itemCount
        // 0, so selPos also becomes 0.
        if (selPos < 0 || selPos >= itemCount) selPos = 0;
        // The old holder may now show another item; the bind at selPos sets selHolder again.
        selHolder = null;
        notifyDataSetChanged();
    }

    /** The kind at pos, or null when pos is out of range. */
    public VODKind getItem(int pos) {
        if (datas == null || pos < 0 || pos >= datas.size()) return null;
        return datas.get(pos);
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
        VODKind kind = getItem(position);
        holder.nameTv.setText(kind == null ? "" : kind.getName());
        // When a recycled holder that held selPos is bound to another position, selHolder is
        // cleared, so a restore task won't unmark that holder.
        if (position == selPos) selHolder = holder;
        else if (selHolder == holder) selHolder = null;
        holder.setSel(this, position == selPos);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public static class Holder extends PrimaryKindAdapter.ItemHolder {
        public TextView nameTv;
        public CategoryAdapter adapter;
        public boolean sel;

        public Holder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_filter_text);
        }

        /** Marks this item chosen or not; focus still shows over the mark. */
        public void setSel(CategoryAdapter adapter, boolean sel) {
            this.adapter = adapter;
            this.sel = sel;
            repaint();
        }

        @Override
        ItemEventListener listener() {
            return adapter == null ? null : adapter.itemListener;
        }

        @Override
        void repaint() {
            PrimaryKindAdapter.paint(itemView, nameTv, sel);
        }
    }
}
