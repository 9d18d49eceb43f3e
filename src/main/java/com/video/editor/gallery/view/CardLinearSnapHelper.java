/*
 * Pager-style snapping for a RecyclerView that can be switched off. While snapDisabled is set, the
 * snap distance is zero on both axes, so no settle scroll runs.
 */
package com.video.editor.gallery.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardLinearSnapHelper extends PagerSnapHelper {

    public boolean snapDisabled = false;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (snapDisabled) {
            return new int[]{0, 0}; // 禁用居中的滚动
        } else {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
    }
}
