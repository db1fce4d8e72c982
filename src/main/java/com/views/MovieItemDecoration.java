/*
 * A RecyclerView item decoration that adds fixed spacing from dimension resources to every item:
 * leftOffset on the right edge and bottomOffset below.
 */
package com.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xx.vip.vod.R;

public class MovieItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int leftOffset;
    private int bottomOffset;

    public MovieItemDecoration(Context ctx, int spanCount) {
        this.spanCount = spanCount;
        Resources res = ctx.getResources();
        leftOffset = (int) res.getDimension(R.dimen.main_movie_left_offset);
        bottomOffset = (int) res.getDimension(R.dimen.main_movie_bottom_offset);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The offsets add to what the superclass set. For example, offsets of 12 and 8 pixels
        // leave a 12 px gap to the item's right and 8 px underneath.
        outRect.right += leftOffset;
        outRect.bottom += bottomOffset;
    }
}
