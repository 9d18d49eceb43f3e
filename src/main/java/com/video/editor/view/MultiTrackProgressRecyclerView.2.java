package com.video.editor.view;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline strip that keeps a pixel rectangle per clip and maps the current position to the index
 * of the clip under it.
 */
public class MultiTrackProgressRecyclerView extends RecyclerView {
    private MultiTrackBubbleHandleView selectedBubble;
    /**
     * Public and mutable, so other classes may add or remove handles directly; nothing here copies
     * or guards the list.
     */
    public List<MultiTrackBubbleHandleView> bubbleHandles = new ArrayList<>();
    /**
     * Total timeline width in pixels; it pairs with totalDuration to turn time into pixels in
     * updateSegmentIndex.
     */
    private int contentWidth;
    /**
     * Kept as a long, so the scale in updateSegmentIndex is computed in float, not in integer
     * division.
     */
    private long totalDuration;
    /**
     * One rectangle per clip, in timeline order; only each width is read, and the widths are
     * summed from index 0 to place clip boundaries.
     */
    private ArrayList<Rect> clipRects = new ArrayList<>();
    /**
     * Static, so every instance of this view writes to the same index; the last view to update
     * wins.
     */
    public static int lastSeekIndex;



    // Index k of the clip whose range (sum of widths before k, sum through k] holds the position;
    // 0 for the first clip, for positions outside all clips and for unsupported clip counts.
    private void updateSegmentIndex() {
        // Converts the time from distanceToTime into pixels with the ratio contentWidth /
        // totalDuration, e.g. 3000 ms on a 1000 px strip of 6000 ms gives 500. The float math
        // means a zero totalDuration gives Infinity or NaN rather than an exception; the int cast
        // turns these into Integer.MAX_VALUE or 0.
        int scrollX = (int) (distanceToTime() * (contentWidth * 1f / totalDuration * 1f));
        // Each case spells out the cumulative boundaries for that exact clip count, so a new count
        // needs its own case.
        switch (clipRects.size()) {
            // Covers empty and single-clip lists and any count above 12; all of them report index
            // 0 without reading clipRects.
            default:
                lastSeekIndex = 0;
                break;
            // Two clips with widths 300 and 200: positions below 300 give 0, positions from 301
            // through 500 give 1, and anything past 500 falls back to 0.
            case 2:
                // Negative positions also land here, because they are below the first width.
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    // Upper bounds are inclusive and lower bounds exclusive, so a position exactly
                    // on a boundary belongs to the clip that ends there.
                    lastSeekIndex = 1;
                } else {
                    // Reached for positions past the summed width of all clips, including the
                    // Integer.MAX_VALUE case from a zero duration.
                    lastSeekIndex = 0;
                }
                break;
            // Same pattern as the two-clip case, with one more running sum; each branch re-reads
            // every earlier width instead of caching the total.
            case 3:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    // Widths 100, 100 and 100 put 250 in clip 2, because it is above 200 and at
                    // most 300.
                    lastSeekIndex = 2;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Four clips: the boundaries are the running sums w0, w0+w1, w0+w1+w2 and the total.
            case 4:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Five clips: the last branch accepts positions up to the sum of all five widths.
            case 5:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Six clips: the structure is identical, and only the number of running sums grows.
            case 6:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width()) {
                    lastSeekIndex = 5;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Seven clips: the index matches the number of widths summed in the lower bound of its
            // branch.
            case 7:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width()) {
                    lastSeekIndex = 5;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width()) {
                    lastSeekIndex = 6;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Eight clips: the index matches the number of widths summed in the lower bound of its
            // branch.
            case 8:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width()) {
                    lastSeekIndex = 5;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width()) {
                    lastSeekIndex = 6;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width()) {
                    lastSeekIndex = 7;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Nine clips: the index matches the number of widths summed in the lower bound of its
            // branch.
            case 9:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width()) {
                    lastSeekIndex = 5;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width()) {
                    lastSeekIndex = 6;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width()) {
                    lastSeekIndex = 7;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width()) {
                    lastSeekIndex = 8;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Ten clips: the index matches the number of widths summed in the lower bound of its
            // branch.
            case 10:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width()) {
                    lastSeekIndex = 5;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width()) {
                    lastSeekIndex = 6;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width()) {
                    lastSeekIndex = 7;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width()) {
                    lastSeekIndex = 8;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width()) {
                    lastSeekIndex = 9;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Eleven clips: the index matches the number of widths summed in the lower bound of
            // its branch.
            case 11:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width()) {
                    lastSeekIndex = 5;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width()) {
                    lastSeekIndex = 6;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width()) {
                    lastSeekIndex = 7;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width()) {
                    lastSeekIndex = 8;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width()) {
                    lastSeekIndex = 9;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width()) {
                    lastSeekIndex = 10;
                } else {
                    lastSeekIndex = 0;
                }
                break;
            // Twelve clips is the largest count handled; a thirteenth clip falls to the default
            // case and always yields 0.
            case 12:
                if (scrollX < 0 + clipRects.get(0).width()) {
                    lastSeekIndex = 0;
                } else if (scrollX > 0 + clipRects.get(0).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width()) {
                    lastSeekIndex = 1;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width()) {
                    lastSeekIndex = 2;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width()) {
                    lastSeekIndex = 3;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width()) {
                    lastSeekIndex = 4;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width()) {
                    lastSeekIndex = 5;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width()) {
                    lastSeekIndex = 6;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width()) {
                    lastSeekIndex = 7;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width()) {
                    lastSeekIndex = 8;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width()) {
                    lastSeekIndex = 9;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width()) {
                    lastSeekIndex = 10;
                } else if (scrollX > 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() && scrollX <= 0 + clipRects.get(0).width() + clipRects.get(1).width() + clipRects.get(2).width() + clipRects.get(3).width() + clipRects.get(4).width() + clipRects.get(5).width() + clipRects.get(6).width() + clipRects.get(7).width() + clipRects.get(8).width() + clipRects.get(9).width() + clipRects.get(10).width() + clipRects.get(11).width()) {
                    lastSeekIndex = 11;
                } else {
                    // As in every case, any position past the summed widths yields 0, not the last
                    // index.
                    lastSeekIndex = 0;
                }
                break;
        }

    }
}
