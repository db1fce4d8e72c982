/*
 * Adds fixed right and bottom spacing to each RecyclerView item, using one of two dimension pairs
 * read once from resources. The full pair applies when full mode is on and the T9 pair otherwise;
 * T9 is the default because isFullMode starts false.
 */
package com.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xx.vip.vod.R;

public class FullKeyItemDecoration extends RecyclerView.ItemDecoration {
    private int leftOffsetFull;
    private int bottomOffsetFull;
    private int leftOffsetT9;
    private int bottomOffsetT9;
    private boolean isFullMode;

    public FullKeyItemDecoration(Context ctx) {
        Resources res = ctx.getResources();
        leftOffsetFull = (int) res.getDimension(R.dimen.full_key_left_offset_full);
        bottomOffsetFull = (int) res.getDimension(R.dimen.full_key_bottom_offset_full);

        leftOffsetT9 = (int) res.getDimension(R.dimen.full_key_left_offset_t9);
        bottomOffsetT9 = (int) res.getDimension(R.dimen.full_key_bottom_offset_t9);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Offsets are added to whatever the base class put in outRect, and the left-offset
        // dimensions are applied to the right edge.
        super.getItemOffsets(outRect, view, parent, state);
        if (isFullMode) {
            outRect.right += leftOffsetFull;
            outRect.bottom += bottomOffsetFull;
        } else {
            outRect.right += leftOffsetT9;
            outRect.bottom += bottomOffsetT9;
        }
    }

    /**
     * Takes effect the next time offsets are computed; items already laid out keep their spacing
     * until a relayout, for example after invalidateItemDecorations.
     */
    public void setFullMode(boolean fullMode) {
        isFullMode = fullMode;
    }
}
