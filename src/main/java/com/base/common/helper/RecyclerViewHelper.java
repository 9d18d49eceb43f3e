/*
 * Scrolls a list that uses a LinearLayoutManager by one item, so the neighbour of targetPosition
 * comes into view when the target sits at the first or last visible slot. If the list is not
 * already fully scrolled to the start, the scroll goes one item back; otherwise, if it is not
 * fully scrolled to the end, it goes one item forward. Any exception is caught and ignored, for
 * example when the layout manager is not a LinearLayoutManager or the adapter is null.
 */
package com.base.common.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHelper {
    public static void scrollToNeighbor(RecyclerView recyclerView, int targetPosition) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int firstCompleteItem = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int lastCompleteItem = layoutManager.findLastCompletelyVisibleItemPosition();
            int totalCount = recyclerView.getAdapter().getItemCount();

            // isLastComplete is true when the last adapter item is fully shown, so there is
            // nothing further to reveal forward.
            boolean isLastComplete = (lastCompleteItem == totalCount - 1);
            boolean isLastVisible = lastVisibleItem == targetPosition || lastCompleteItem == targetPosition;
            boolean isFirstComplete = firstCompleteItem == 0;
            boolean isFirstVisible = firstVisibleItem == targetPosition || firstCompleteItem == targetPosition;

            // Example: items 5 to 9 are visible, item 0 is not fully shown, and the target is 5,
            // so the list scrolls to 4. The target is clamped at 0.
            if(!isFirstComplete && isFirstVisible) {
                recyclerView.smoothScrollToPosition(targetPosition - 1 >= 0 ? targetPosition - 1 : 0);
            } else if(!isLastComplete && isLastVisible) {
                // The forward target is clamped to the last adapter index, totalCount - 1.
                recyclerView.smoothScrollToPosition(targetPosition + 1 <= totalCount - 1 ? targetPosition + 1 : totalCount - 1);
            }
        } catch (Exception e){

        }
    }
}
