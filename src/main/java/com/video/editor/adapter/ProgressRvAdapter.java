/*
 * Supplies the thumbnail strip of a video timeline to a RecyclerView, with one cell per time
 * segment, each sized from a width list and showing the bitmap stored for that slot or nothing.
 * setVideoList picks a segment length from VideoCodecUtils.SELECT_VIDEO_DURATION, then computes a
 * segment count and a running offset for each clip. setEditInfo uses those offsets to turn a clip
 * position plus a clip-local index into a flat slot, stores the thumbnail there and refreshes that
 * one cell. resetItems has to run before setEditInfo or binding can succeed, because it sets the
 * item count and fills editInfos with the null placeholders that set() replaces.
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

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts each holder to VideoHolder
 * itself.
 */
public class ProgressRvAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Only resetItems assigns this; it reads 0 until then, so RecyclerView shows no cells.
     */
    private int itemCount;
    private Context context;

    /**
     * One entry per cell, indexed by flat position; null means no thumbnail yet. Its size is set
     * by resetItems, and setEditInfo can only replace an index that already exists.
     */
    private List<VideoEditInfo> editInfos = new ArrayList<>();
    /**
     * Pixel width of each cell, read by position in onBindViewHolder and summed by getTotalWidth.
     * The caller's list object is kept as is, so later changes to it show up on the next bind.
     */
    private List<Integer> itemWidths;
    /**
     * Clip list whose durations, in the same unit as segmentDuration, drive computeSegmentOffsets.
     */
    private Vector<VideoBean> videos;

    /**
     * Entry i is the total cell count of clips 0 through i, which is the flat position where the
     * next clip's cells begin.
     */
    private ArrayList<Integer> cumulativeOffsets = new ArrayList<>();
    /**
     * Number of cells for each clip, the ceiling of its duration over segmentDuration.
     */
    private ArrayList<Integer> segmentCounts = new ArrayList<>();

    /**
     * Time span one cell covers. It is 1000 until setVideoList replaces it with 500 or 333.
     */
    private long segmentDuration = 1000;

    /**
     * Keeps the context for dp-to-pixel conversion and builds the inflater once for
     * onCreateViewHolder.
     */
    public ProgressRvAdapter(Context context, int itemCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Rebuilds both lists from videos, clearing them first so that a repeated setVideoList does
     * not append to old results. The loop covers clips 0 to size-2, so n clips give n-1 counts and
     * n-1 offsets. videos must be non-null; setVideoList assigns it before calling.
     */
    private void computeSegmentOffsets() {
        cumulativeOffsets.clear();
        segmentCounts.clear();
        // With zero or one clip both lists stay empty. setEditInfo can then place thumbnails only
        // for pos 0, because any other pos reaches an out-of-range get that its catch swallows.
        if (videos.size() > 1) {
            for (int i = 0; i < (videos.size() - 1); i++) {
                // Truncating and then adding one on any remainder gives the ceiling of the clip's
                // length over segment length. With segmentDuration 333 and a length of 1000, 3.003
                // truncates to 3 and the remainder is 1, so count is 4.
                int count = (int) (videos.get(i).getDuration() * 1f / segmentDuration * 1f);
                if ((videos.get(i).getDuration() % segmentDuration) != 0) {
                    count += 1;
                }
                segmentCounts.add(count);
            }
            // Each entry is the running sum of segmentCounts up to and including its index, so
            // counts [4, 6, 3] give offsets [4, 10, 13]. Sizes 1 to 12 are written out; 13 or
            // more counts are summed in a loop.
            if (segmentCounts.size() == 1) {
                cumulativeOffsets.add(segmentCounts.get(0));
            } else if (segmentCounts.size() == 2) {
                cumulativeOffsets.add(segmentCounts.get(0));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1));
            } else if (segmentCounts.size() == 3) {
                cumulativeOffsets.add(segmentCounts.get(0));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2));
            } else if (segmentCounts.size() == 4) {
                cumulativeOffsets.add(segmentCounts.get(0));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3));
            } else if (segmentCounts.size() == 5) {
                cumulativeOffsets.add(segmentCounts.get(0));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4));
            } else if (segmentCounts.size() == 6) {
                cumulativeOffsets.add(segmentCounts.get(0));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5));
            } else if (segmentCounts.size() == 7) {
                cumulativeOffsets.add(segmentCounts.get(0));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6));
            } else if (segmentCounts.size() == 8) {
                cumulativeOffsets.add(segmentCounts.get(0));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7));
            } else if (segmentCounts.size() == 9) {
                cumulativeOffsets.add(segmentCounts.get(0));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7) + segmentCounts.get(8));
            } else if (segmentCounts.size() == 10) {
                cumulativeOffsets.add(segmentCounts.get(0));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7) + segmentCounts.get(8));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7) + segmentCounts.get(8) + segmentCounts.get(9));
            } else if (segmentCounts.size() == 11) {
                cumulativeOffsets.add(segmentCounts.get(0));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7) + segmentCounts.get(8));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7) + segmentCounts.get(8) + segmentCounts.get(9));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7) + segmentCounts.get(8) + segmentCounts.get(9) + segmentCounts.get(10));
            } else if (segmentCounts.size() == 12) {
                cumulativeOffsets.add(segmentCounts.get(0));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7) + segmentCounts.get(8));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7) + segmentCounts.get(8) + segmentCounts.get(9));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7) + segmentCounts.get(8) + segmentCounts.get(9) + segmentCounts.get(10));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3) + segmentCounts.get(4) + segmentCounts.get(5) + segmentCounts.get(6) + segmentCounts.get(7) + segmentCounts.get(8) + segmentCounts.get(9) + segmentCounts.get(10) + segmentCounts.get(11));
            } else {
                int sum = 0;
                for (int c : segmentCounts) {
                    sum += c;
                    cumulativeOffsets.add(sum);
                }
            }
        }
    }

    /**
     * The loop leaves count at cumulativeOffsets.get(pos - 1), the cells taken by the clips before
     * pos, and pos 0 leaves it at 0. With offsets [4, 10], pos 2 and editInfo.index 3, count is 10
     * and the slot is 13. Only that slot is repainted through notifyItemChanged.
     */
    public void setEditInfo(VideoEditInfo editInfo, int pos) {
        // Any failure is swallowed and nothing is stored or repainted. That covers a pos beyond
        // the offsets, a slot beyond editInfos, and a null editInfo.
        try {
            int count = 0;
            for (int i = 0; i < pos; i++) {
                count = cumulativeOffsets.get(i);
            }
            int calcCount = count + editInfo.index;
            // This needs calcCount < editInfos.size(), which holds only after resetItems has
            // created enough placeholders.
            editInfos.set(calcCount, editInfo);
            notifyItemChanged(calcCount);
        } catch (Exception e) {

        }

    }

    /**
     * itemCount is left as it was. Call resetItems to recreate the placeholders before setEditInfo
     * can store thumbnails again.
     */
    public void clearEditInfos() {
        editInfos.clear();
    }

    /**
     * Sums the cell widths in pixels, giving 0 when no width list has been set. For example, [120,
     * 120, 60] returns 300.
     */
    public int getTotalWidth() {
        if (itemWidths != null) {
            int w = 0;
            for (int i = 0; i < itemWidths.size(); i++) {
                w += itemWidths.get(i);
            }
            return w;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Sets the count and refills editInfos with itemCount nulls, so that set() works for slots 0
     * to itemCount-1. Every stored thumbnail is dropped. The RecyclerView is not notified here.
     */
    public void resetItems(int itemCount) {
        this.itemCount = itemCount;
        editInfos.clear();
        for (int i = 0; i < itemCount; i++) {
            editInfos.add(null);
        }
    }

    /**
     * onBindViewHolder reads itemWidths.get(pos), so this list needs at least itemCount entries
     * for every cell to get its width.
     */
    public void setItemWidths(List<Integer> itemWidths) {
        this.itemWidths = itemWidths;
    }

    /**
     * The segment length has to be chosen before computeSegmentOffsets, which divides durations by
     * it. A SELECT_VIDEO_DURATION of 30000 gives 333, while 0 or 90000 gives 500.
     */
    public void setVideoList(Vector<VideoBean> videos) {
        this.videos = videos;
        if (VideoCodecUtils.SELECT_VIDEO_DURATION <= 0 || VideoCodecUtils.SELECT_VIDEO_DURATION > 60000) {
            segmentDuration = 500;
        } else {
            segmentDuration = 333;
        }
        computeSegmentOffsets();
    }

    /**
     * Resizes the cell to its listed width and 40dp height with no top margin, then shows the
     * stored bitmap. When the slot holds no entry, the image is cleared so that a recycled view
     * does not keep another cell's picture.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // A null or short width or info list raises an exception that is swallowed here, and the
        // cell keeps whatever it showed before.
        try {
            VideoHolder holder = (VideoHolder) viewHolder;
            // The cast only succeeds when thumbLayout's params are RecyclerView.LayoutParams. Any
            // other type throws ClassCastException, which is caught below.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.thumbLayout.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.dip2px(context, 0F);
            layoutParams.width = itemWidths.get(pos);
            layoutParams.height = ConvertUtils.dp2px(40);
            holder.thumbLayout.setLayoutParams(layoutParams);

            VideoEditInfo info = editInfos.get(pos);
            if (info != null) {
                holder.thumbView.setImageBitmap(info.bitmap);
            } else {
                holder.thumbView.setImageBitmap(null);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attach set to false gives the view the RecyclerView's layout
        // params while leaving attachment to RecyclerView.
        return new VideoHolder(inflater.inflate(R.layout.video_thumb_item_layout, viewGroup, false));
    }

    /**
     * The body is empty, so calls have no effect.
     */
    public void setAnimating(boolean play) {

    }

    /**
     * Looks up the cell's views once per inflated item, so binding does not search the view tree
     * again.
     */
    public final class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public ImageView transView;
        public LinearLayout thumbLayout;

        VideoHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
            transView = itemView.findViewById(R.id.trans);
            thumbLayout = itemView.findViewById(R.id.thumb_layout);
        }
    }


}
