package adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** The secondary kinds: a PrimaryKindAdapter that also hands focus over to the grid. */
public class SecondaryKindAdapter extends PrimaryKindAdapter {

    public SecondaryKindAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    /**
     * Focus leaves for the grid: the selected title loses the focus look. Focus is not cleared
     * (that would hand it to the first focusable view).
     */
    public void clearSelectedFocus() {
        if (recyclerView == null) return;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (holder instanceof KindViewHolder) {
            ((KindViewHolder) holder).titleView.setTextColor(selectedTextColor);
            holder.itemView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
    }
}
