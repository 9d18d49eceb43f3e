/*
 * Adds leftOffset before the first item and rightOffset after the last one, using the adapter
 * position against a stored itemCount; a single item gets both, and middle items get no offsets
 * written. itemCount must match the adapter's count for the last item to be recognised.
 */
package com.video.editor.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoThumbSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int leftOffset ;
    private int rightOffset ;
    private int itemCount;

    public VideoThumbSpacingItemDecoration(int spanCount, int itemCount) {
        this.itemCount = itemCount;
    }

    public VideoThumbSpacingItemDecoration() {
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    public void setRightOffset(int rightOffset) {
        this.rightOffset = rightOffset;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        ///分别处理首尾项的边距
        int pos = parent.getChildAdapterPosition(view);
        // The single-item case is checked first because position 0 is then both first and last.
        if(pos == 0 && itemCount == 1){
            outRect.left = leftOffset;
            outRect.right = rightOffset;
        }else if(pos == 0){
            outRect.left = leftOffset;
            outRect.right = 0;


        }else if(pos == (itemCount - 1)){

            outRect.left = 0;
            outRect.right = rightOffset;
        }
    }
}
