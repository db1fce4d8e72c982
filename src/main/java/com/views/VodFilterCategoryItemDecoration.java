/*
 * Adds a fixed gap, read once from a dimension resource, to the right side of each item in the
 * RecyclerView it decorates.
 */
package com.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xx.vip.vod.R;

public class VodFilterCategoryItemDecoration extends RecyclerView.ItemDecoration {

    private int rightOffset;

    public VodFilterCategoryItemDecoration(Context context) {
        Resources resources = context.getResources();
        rightOffset = (int) resources.getDimension(R.dimen.filter_category_item_right_offset);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Added to what the base class set rather than replacing it; e.g. a base of 0 and a 12px
        // dimension give a 12px right offset.
        outRect.right = outRect.right + rightOffset;
    }

}
