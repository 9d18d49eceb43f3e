package com.video.musiccrop;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds outer padding to the first and last item. The left and right spacings are what put the 40
 * dp head margin before the strip.
 */
public class MusicCropThumbSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpacing;
    private int rightSpacing;
    private int itemCount;

    public MusicCropThumbSpacingItemDecoration() {
    }

    public void setLeftSpacing(int leftSpacing) {
        this.leftSpacing = leftSpacing;
    }

    public void setRightSpacing(int rightSpacing) {
        this.rightSpacing = rightSpacing;
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        this.itemCount = state.getItemCount();

        // itemCount is taken from the current state. A single item takes the first branch and
        // gets both spacings; otherwise the first item gets left spacing and the last item
        // gets right spacing.
        if(position == 0 && this.itemCount == 1) {
            outRect.left = this.leftSpacing;
            outRect.right = this.rightSpacing;
        } else if(position == 0) {
            outRect.left = this.leftSpacing;
            outRect.right = 0;
        } else if(position == this.itemCount - 1) {
            outRect.left = 0;
            outRect.right = this.rightSpacing;
        }

    }
}
