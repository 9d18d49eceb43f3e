/*
 * Adds spacing around each item of a grid RecyclerView and splits the left and right space across
 * the columns so that every column keeps the same width. The column is the item's adapter position
 * modulo spanCount. The sizes are read from a map under the keys "left_space", "right_space",
 * "top_space" and "bottom_space". In reverse mode the first row gets top space and every item gets
 * bottom space; otherwise only rows after the first get top space.
 */
package com.video.editor.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Each key that getItemOffsets reads must be in the map, because a missing key yields null and
     * unboxing it throws NullPointerException.
     */
    private HashMap<String, Integer> spaceSizes;
    // GridLayoutManager 的列数
    private int spanCount;
    // 是否需要反转
    private boolean reverse;

    public SpacesItemDecoration(int spanCount, HashMap<String, Integer> spaceSizes, boolean reverse) {
        this.spanCount = spanCount;
        this.spaceSizes = spaceSizes;
        this.reverse = reverse;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childViewAdapterPosition = parent.getChildAdapterPosition(view);
        // 计算当前 view 所在列数
        int spanIndex = childViewAdapterPosition % spanCount;
        // 设置左右内边距
        if (reverse) {
            // 反转的情况
            outRect.left = spaceSizes.get("left_space") - (spaceSizes.get("left_space") * spanIndex) / spanCount;
            // Example with left_space = right_space = 30 and spanCount 3: columns 0, 1 and 2 get
            // left 30, 20, 10 and right 10, 20, 30.
            outRect.right = ((spanIndex + 1) * spaceSizes.get("right_space")) / spanCount;
            // Positions below spanCount form the first row, so only that row gets space above it.
            if (childViewAdapterPosition < spanCount) {
                // 第一排，则设置顶部边距
                outRect.top = spaceSizes.get("top_space");
            }
            // 设置底部边距
            outRect.bottom = spaceSizes.get("bottom_space");
        } else {
            // 不反转的情况
            outRect.left = (spaceSizes.get("left_space") * spanIndex) / spanCount;
            // Example with left_space = right_space = 30 and spanCount 3: columns 0, 1 and 2 get
            // left 0, 10, 20 and right 20, 10, 0, so each column gives up 20 pixels.
            outRect.right = spaceSizes.get("right_space") - ((spanIndex + 1) * spaceSizes.get("right_space")) / spanCount;
            // Top space goes on every row except the first, which leaves gaps between rows but
            // none above the grid.
            if (childViewAdapterPosition >= spanCount) {
                // 不是第一排，则设置顶部边距
                outRect.top = spaceSizes.get("top_space");
            }
        }
    }
}
