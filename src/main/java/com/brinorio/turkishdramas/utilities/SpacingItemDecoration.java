package com.brinorio.turkishdramas.utilities;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a fixed space, in pixels, on the left of every item of a horizontal list.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left edge is set; RecyclerView clears the other edges to zero before each call,
        // and the first item also gets the space.
        outRect.left = space;
    }
}
