/*
 * Drives a timeline strip of thumbnails for several clips laid end to end. setItemCount fills the
 * slot list with nulls, and setItemWidths supplies each slot's pixel width. setVideos picks a
 * segment length and rebuilds each clip's segment count and their running totals. updateItem maps
 * a clip number plus the entry's own index to a flat slot by adding the running total of all
 * earlier clips, stores the entry there and rebinds that slot. Failures while updating or binding
 * are caught and dropped silently, so a wrong call order shows up as missing thumbnails rather
 * than as a crash.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.VideoCodecUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ConvertUtils;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import nice.video.editor.R;

public class VideoProgressRvAdapter extends RecyclerView.Adapter {

    /**
     * One slot per timeline thumbnail, aligned by index with adapter positions. setItemCount fills
     * it with nulls so that updateItem can set any slot below itemCount, in any order.
     */
    private List<VideoEditInfo> editInfos;
    /**
     * Pixel width per slot, supplied from outside. onBindViewHolder reads it by position and
     * getTotalWidth sums it; its length is not checked against itemCount.
     */
    private List<Integer> itemWidths;

    private int itemCount;
    private LayoutInflater inflater;
    private Context context;

    private Vector<VideoBean> videos;
    /**
     * Entry k is the number of slots taken by clips 0 through k together. That makes it the first
     * flat slot of clip k + 1.
     */
    private ArrayList<Integer> cumulativeOffsets = new ArrayList<>();
    /**
     * Slot count of each clip except the last; only earlier clips are needed to offset a later
     * one.
     */
    private ArrayList<Integer> segmentList = new ArrayList<>();
    /**
     * Stays 1000 only until setVideos runs, which always replaces it with 333 or 500 before
     * computeOffsets reads it.
     */
    private long segmentDuration = 1000;

    /**
     * The slot list starts empty, so setItemCount must run before updateItem can store anything.
     */
    public VideoProgressRvAdapter(Context context, int maxCount) {
        editInfos = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 计算偏移量
     */
    private void computeOffsets() {
        // Both lists are rebuilt from scratch on each call, so a new set of videos replaces the
        // old offsets instead of extending them.
        cumulativeOffsets.clear();
        segmentList.clear();

        // With zero or one video, both lists stay empty. updateItem then works only for clip 0;
        // any other clip number reads an offset that is not there, and the update is dropped.
        if (videos.size() > 1) {
            // Stops before the last clip because its count would only matter to a clip after it.
            for (int i = 0; i < videos.size() - 1; i++) {
                // This is the ceiling of the clip's length over segmentDuration: the floored float
                // quotient, plus one when there is a remainder. With 333, a length of 1000 gives 3
                // plus 1, so 4. A length of 2000 gives 6 plus 1, so 7.
                int count = (int) ((videos.get(i).getDuration() * 1.0f / segmentDuration * 1.0f));
                // The remainder test uses exact integer arithmetic, so only a length that is a
                // whole multiple of segmentDuration skips the extra segment.
                if (videos.get(i).getDuration() % segmentDuration != 0) {
                    count++;
                }
                segmentList.add(count);
            }

            // Each branch writes running sums: entry k is segmentList[0] through segmentList[k].
            // Counts 4 and 7 give offsets 4 and 11. Sizes 1 to 12 are written out; 13 or more
            // counts (14 or more videos) are summed in a loop.
            if (segmentList.size() == 1) {
                cumulativeOffsets.add(segmentList.get(0));
            } else if (segmentList.size() == 2) {
                cumulativeOffsets.add(segmentList.get(0));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1));
            } else if (segmentList.size() == 3) {
                cumulativeOffsets.add(segmentList.get(0));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2));
            } else if (segmentList.size() == 4) {
                cumulativeOffsets.add(segmentList.get(0));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3));
            } else if (segmentList.size() == 5) {
                cumulativeOffsets.add(segmentList.get(0));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4));
            } else if (segmentList.size() == 6) {
                cumulativeOffsets.add(segmentList.get(0));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5));
            } else if (segmentList.size() == 7) {
                cumulativeOffsets.add(segmentList.get(0));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6));
            } else if (segmentList.size() == 8) {
                cumulativeOffsets.add(segmentList.get(0));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7));

            } else if (segmentList.size() == 9) {
                cumulativeOffsets.add(segmentList.get(0));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7) +
                        segmentList.get(8));
            } else if (segmentList.size() == 10) {
                cumulativeOffsets.add(segmentList.get(0));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7) +
                        segmentList.get(8));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7) +
                        segmentList.get(8) + segmentList.get(9));
            } else if (segmentList.size() == 11) {
                cumulativeOffsets.add(segmentList.get(0));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7) +
                        segmentList.get(8));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7) +
                        segmentList.get(8) + segmentList.get(9));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7) +
                        segmentList.get(8) + segmentList.get(9) + segmentList.get(10));
            } else if (segmentList.size() == 12) {
                cumulativeOffsets.add(segmentList.get(0));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7) +
                        segmentList.get(8));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7) +
                        segmentList.get(8) + segmentList.get(9));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7) +
                        segmentList.get(8) + segmentList.get(9) + segmentList.get(10));
                cumulativeOffsets.add(segmentList.get(0) + segmentList.get(1) + segmentList.get(2) + segmentList.get(3) +
                        segmentList.get(4) + segmentList.get(5) + segmentList.get(6) + segmentList.get(7) +
                        segmentList.get(8) + segmentList.get(9) + segmentList.get(10) + segmentList.get(11));
            } else {
                // Gives the same running sums as the written-out branches: counts 4, 7 and 3 give
                // 4, 11 and 14.
                int sum = 0;
                for (int c : segmentList) {
                    sum += c;
                    cumulativeOffsets.add(sum);
                }
            }
        }
    }

    public void updateItem(VideoEditInfo info, int item) {
        // Any failure below is swallowed with no log and leaves the slot's old entry. Examples are
        // a clip number past the last offset, or a slot past the end of the list.
        try {
            // info.index numbers a clip's thumbnails from zero, and item is the clip's place in
            // videos. The loop leaves count at cumulativeOffsets[item - 1], the slots taken by all
            // earlier clips, or at 0 when item is 0. With counts 4 and 7, item 2 and info.index 3
            // give slot 11 + 3 = 14.
            int count = 0;
            for (int i = 0; i < item; i++) {
                count = cumulativeOffsets.get(i);
            }
            int index = count + info.index;
            // After setItemCount the list holds itemCount entries. This line throws for a slot at
            // or past itemCount, and for any slot before setItemCount has run.
            editInfos.set(index, info);
            // Only the one slot is rebound, so updates for different slots may arrive in any
            // order.
            notifyItemChanged(index);
        } catch (Exception e) {

        }
    }

    /**
     * Empties the list to size zero, not to nulls, and sends no notice. Until setItemCount runs
     * again, every updateItem is dropped. Every bind throws after sizing the slot, so the holder
     * keeps its old image.
     */
    public void clearEditInfos() {
        editInfos.clear();
    }

    /**
     * Sums itemWidths as given, even when its length differs from itemCount. Returns 0 before
     * setItemWidths has run.
     */
    public int getTotalWidth() {
        int total = 0;
        if (itemWidths != null) {
            for (int i = 0; i < itemWidths.size(); i++) {
                total += itemWidths.get(i);
            }
            return total;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // The slot count comes from setItemCount alone, not from editInfos or itemWidths, so all
        // three must agree for binding to succeed.
        return itemCount;
    }

    /**
     * Replaces all stored entries with itemCount nulls and sends no notice. Calling it after
     * updateItem wipes those updates.
     */
    public void setItemCount(int count) {
        itemCount = count;
        editInfos.clear();
        for (int i = 0; i < itemCount; i++) {
            editInfos.add(null);
        }
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show up in binding
     * and in getTotalWidth.
     */
    public void setItemWidths(List<Integer> widths) {
        itemWidths = widths;
    }

    /**
     * Must run before updateItem is called for any clip after the first, since those clips need
     * the offsets it builds. A null vector throws from computeOffsets.
     */
    public void setVideos(Vector<VideoBean> videos) {
        this.videos = videos;
        // A selected duration in (0, 60000] gets the shorter 333 segment length; zero, negative or
        // larger values get 500.
        if (VideoCodecUtils.SELECT_VIDEO_DURATION > 0 && VideoCodecUtils.SELECT_VIDEO_DURATION <= 60000) {
            segmentDuration = 333;
        } else {
            segmentDuration = 500;
        }
        // Recomputes the offsets on each call so they match the current segment length. Entries
        // already stored in editInfos are not moved.
        computeOffsets();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(inflater.inflate(R.layout.video_thumb_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any failure here is swallowed, such as itemWidths being missing or shorter than
        // itemCount. The holder then keeps its old size or image.
        try {
            VideoHolder videoHolder = (VideoHolder) holder;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) videoHolder.thumbLayout.getLayoutParams();
            params.topMargin = DisplayUtil.dipToPx(context, 0);
            // Width varies per slot, while the height is a fixed 40 dp converted by ConvertUtils,
            // so the strip keeps one height.
            params.width = itemWidths.get(position);
            params.height = ConvertUtils.dp2px(40f);

            videoHolder.thumbLayout.setLayoutParams(params);

            VideoEditInfo info = editInfos.get(position);
            // An empty slot clears the image so a reused holder does not keep another slot's
            // thumbnail.
            if (info != null) {
                videoHolder.thumbView.setImageBitmap(info.bitmap);
            } else {
                videoHolder.thumbView.setImageBitmap(null);
            }
        } catch (Exception e) {

        }
    }

    // Transition markers are not shown; intentionally a no-op
    public void setTransitionVisible(boolean visible) {
    }

    public final class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public ImageView transView;
        public LinearLayout thumbLayout;

        VideoHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.thumb);
            transView = view.findViewById(R.id.trans);
            thumbLayout = view.findViewById(R.id.thumb_layout);
        }
    }
}
