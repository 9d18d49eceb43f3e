/*
 * Lays out a three-column grid of six fixed-height cells decorated by SpacesItemDecoration and
 * reads the offsets it gives each cell. It checks that the 30 px gaps are split so every column
 * gives up the same width, and that only the second row gets a top gap. The bottom offsets are not
 * checked.
 */
package com.video.editor.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SpacesItemDecorationTest {

    /** Three columns 30 px apart: the side space is shared so each column keeps the same width. */
    @Test
    public void gridItemsGetTheirShareOfTheSpace() {
        HashMap<String, Integer> spaces = new HashMap<>();
        spaces.put("left_space", 30);
        spaces.put("right_space", 30);
        spaces.put("top_space", 30);
        spaces.put("bottom_space", 30);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.addItemDecoration(new SpacesItemDecoration(3, spaces, false));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        activity.setContentView(grid);
        // Measuring and laying out by hand at 300 by 300 px makes RecyclerView create and place
        // the view holders that findViewHolderForAdapterPosition needs. Two rows of 50 px plus a
        // 30 px gap fit, so all six cells exist.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 300);

        // Each row holds the left, right and top offsets for positions 0 to 5. Left is column × 30
        // / 3 and right is 30 − (column + 1) × 30 / 3. For example, column 1 gets 10 and 10, and
        // every cell gives up 20 px, which is the two 30 px gaps shared over three columns. Top is
        // 0 in the first row and 30 in the second.
        int[][] expected = {{0, 20, 0}, {10, 10, 0}, {20, 0, 0}, {0, 20, 30}, {10, 10, 30}, {20, 0, 30}};
        for (int i = 0; i < 6; i++) {
            Rect offsets = new Rect();
            // calculateItemDecorationsForChild fills the rect with the insets the decoration
            // reports for that child, the same ones the layout manager applies.
            grid.getLayoutManager().calculateItemDecorationsForChild(grid.findViewHolderForAdapterPosition(i).itemView, offsets);
            assertEquals("left of " + i, expected[i][0], offsets.left);
            assertEquals("right of " + i, expected[i][1], offsets.right);
            assertEquals("top of " + i, expected[i][2], offsets.top);
        }
    }
}
