package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.datas.VODKind;
import com.xx.vip.vod.R;

import java.util.List;

import common.ViewUtils;
import listeners.ItemEventListener;

/**
 * Vertical list of kind titles. Focusing a title tells the listener (onItemSelected), which
 * moves selectedPosition when it takes that as a choice; the selected title keeps
 * selectedTextColor while unfocused. Also holds what the lists here share: paint,
 * ItemHolder and FocusTask.
 */
public class PrimaryKindAdapter extends RecyclerView.Adapter<PrimaryKindAdapter.KindViewHolder> {
    public List<VODKind> kinds;
    public int itemCount;
    public RecyclerView recyclerView;
    public ItemEventListener itemListener;
    public int selectedPosition;
    public int selectedTextColor;

    public PrimaryKindAdapter(RecyclerView recyclerView) {
        this(recyclerView.getContext(), recyclerView);
    }

    protected PrimaryKindAdapter(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        selectedTextColor = ContextCompat.getColor(context, R.color.adapters_text_selected);
    }

    public void addRvItemListener(ItemEventListener listener) {
        itemListener = listener;
    }

    /** Redraws every title after kinds or itemCount changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** Drops the data, the list and the listener. */
    public void release() {
        kinds = null;
        itemCount = 0;
        itemListener = null;
        recyclerView = null;
    }

    /** Focuses the title at selectedPosition (0 when out of range). */
    public void requestSelectedFocus() {
        if (recyclerView == null || itemCount <= 0) return;
        FocusTask.focusAt(recyclerView, (selectedPosition >= 0 && selectedPosition < itemCount) ? selectedPosition : 0);
    }

    /** Paints an item of any list here: focused (text and background), selected or plain. */
    static void paint(View item, TextView text, boolean selected) {
        Context c = item.getContext();
        boolean focused = item.isFocused();
        text.setTextColor(ContextCompat.getColor(c, focused ? R.color.adapters_text_focused
                : selected ? R.color.adapters_text_selected : R.color.adapters_text_normal));
        item.setBackgroundColor(focused ? ContextCompat.getColor(c, R.color.adapters_focus_bg) : Color.TRANSPARENT);
    }

    @Override
    public KindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KindViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kind, parent, false));
    }

    @Override
    public void onBindViewHolder(KindViewHolder holder, int position) {
        VODKind kind = (kinds != null && position < kinds.size()) ? kinds.get(position) : null;
        holder.titleView.setText(kind == null ? "" : kind.getName());
        holder.repaint();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public class KindViewHolder extends ItemHolder {
        public TextView titleView;

        public KindViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_kind_title);
        }

        @Override
        ItemEventListener listener() {
            return itemListener;
        }

        @Override
        void repaint() {
            paint(itemView, titleView, getLayoutPosition() == selectedPosition);
        }

        @Override
        void selected(int pos) {
            // the listener moved selectedPosition; repaint all shown, so the old selection goes plain
            RecyclerView rv = recyclerView;
            for (int i = 0; rv != null && i < rv.getChildCount(); i++)
                ((ItemHolder) rv.getChildViewHolder(rv.getChildAt(i))).repaint();
        }
    }

    /**
     * Holder of every list here: reports click, key down and gained focus of its item to
     * listener(). Key downs return false so the list still moves focus.
     */
    public abstract static class ItemHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener {

        public ItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnKeyListener(this);
            itemView.setOnFocusChangeListener(this);
        }

        abstract ItemEventListener listener();

        /** Called on each focus change. */
        void repaint() {
        }

        /** pos took focus (after the listener heard it). */
        void selected(int pos) {
        }

        @Override
        public void onClick(View v) {
            ItemEventListener l = listener();
            int pos = getAdapterPosition();
            if (l != null && pos != RecyclerView.NO_POSITION) l.onItemClick(v, pos);
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            ItemEventListener l = listener();
            int pos = getAdapterPosition();
            if (event.getAction() == KeyEvent.ACTION_DOWN && l != null && pos != RecyclerView.NO_POSITION)
                l.onItemKey(v, pos, event, keyCode);
            return false;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            ItemEventListener l = listener();
            int pos = getAdapterPosition();
            if (hasFocus && pos != RecyclerView.NO_POSITION) {
                if (l != null) l.onItemSelected(v, pos);
                selected(pos);
            }
            repaint();
        }
    }

    /** Focuses (onLaidOut) the holder at pos once laid out, retrying up to MAX_TRIES times. */
    public static class FocusTask implements Runnable {
        static final int MAX_TRIES = 10;
        public final RecyclerView rv;
        public final int pos;
        public int tries;

        public FocusTask(RecyclerView rv, int pos) {
            this.rv = rv;
            this.pos = pos;
        }

        /** Focuses the holder at pos now, or scrolls there and posts a FocusTask. */
        public static void focusAt(RecyclerView rv, int pos) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(pos);
            if (holder != null) {
                ViewUtils.setViewState(holder.itemView, true, true);
            } else {
                rv.scrollToPosition(pos);
                rv.post(new FocusTask(rv, pos));
            }
        }

        @Override
        public void run() {
            if (rv == null) return;
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(pos);
            if (holder != null) {
                onLaidOut(holder);
            } else if (++tries < MAX_TRIES) {
                rv.postDelayed(this, 50L); // after the next layout pass
            }
        }

        protected void onLaidOut(RecyclerView.ViewHolder holder) {
            ViewUtils.setViewState(holder.itemView, true, true);
        }
    }
}
