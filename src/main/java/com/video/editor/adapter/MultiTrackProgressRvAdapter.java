/*
 * Backs a RecyclerView list of 45 dp tall thumbnail items that span several video clips, and works
 * out where each clip starts, both in the flat thumbnail list and in pixels. setVideoBeans picks a
 * duration step per thumbnail. computeThumbLayout then turns clip durations into per-clip
 * thumbnail counts and their running totals, and buildTrackRects splits the summed item widths in
 * proportion to clip durations. setEditInfo uses the running totals to turn a clip position plus a
 * within-clip index into one slot of the flat editInfos list, which onBindViewHolder reads by
 * adapter position. setItemCount must size editInfos before thumbnails arrive, and setItemWidths
 * must run before setVideoBeans because the pixel split reads those widths.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.graphics.Rect;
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
 * Every item uses one view type and one layout. The offset and rect lists below change only inside
 * setVideoBeans, so after the clips change they still describe the old clips until setVideoBeans
 * is called again.
 */
public class MultiTrackProgressRvAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference, not copied. Only getDuration of each element is read, by
     * computeThumbLayout and buildTrackRects, each time setVideoBeans runs.
     */
    private Vector<VideoBean> videoBeans;
    /**
     * Number of thumbnail items shown. Only setItemCount changes it, and it is 0 before that
     * because the constructor does not store its own itemCount argument.
     */
    private int itemCount;
    /**
     * Pixel width per adapter position, kept as the caller's list object. onBindViewHolder indexes
     * it by position and sumItemWidths totals it, so it needs at least itemCount entries.
     */
    private List<Integer> itemWidths;
    /**
     * One slot per adapter position across all clips in clip order. setItemCount fills it with
     * nulls, setEditInfo replaces single slots, and a null slot binds as an empty image.
     */
    private List<VideoEditInfo> editInfos = new ArrayList<>();
    /**
     * Kept for the DisplayUtil.dip2px call in onBindViewHolder.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds one entry per clip except the last. Entry k - 1 is where clip k starts in editInfos,
     * so clip 0 needs no entry and starts at slot 0.
     */
    private ArrayList<Integer> cumulativeOffsets = new ArrayList<>(); // 累计偏移量
    /**
     * Thumbnail count per clip except the last, rounded up from duration divided by STEP_DURATION.
     * It is read only to build cumulativeOffsets.
     */
    private ArrayList<Integer> segmentCounts = new ArrayList<>(); // 每个分段的数量

    /**
     * One Rect per clip giving its horizontal pixel span across the summed item widths. Top and
     * bottom are always 0, so only left and right carry data. The list is empty when there is one
     * clip or more than twelve.
     */
    private ArrayList<Rect> trackRects = new ArrayList<>();

    /**
     * Only the inflater is prepared here. The itemCount argument is ignored; the clips, widths and
     * count all come later through the setters.
     */
    public MultiTrackProgressRvAdapter(Context context, int itemCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but with attachToRoot false lets the root view get layout
        // params generated by the RecyclerView, while RecyclerView itself adds the view.
        return new VideoHolder(inflater.inflate(R.layout.multitrack_video_thumb_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any failure in the bind is caught and dropped, such as itemWidths still being null or a
        // position past the end of itemWidths or editInfos. Steps done before the failure stay
        // applied, so a row can get its new size but keep its old image.
        try {
            // The cast holds because onCreateViewHolder creates a VideoHolder for every view type.
            VideoHolder holder = (VideoHolder) viewHolder;
            // 获取项目的布局参数
            ViewGroup.LayoutParams layoutParams = holder.thumbLayout.getLayoutParams();
            // 设置项目的上边界偏移量
            ((RecyclerView.LayoutParams) layoutParams).topMargin = DisplayUtil.dip2px(context, 0.0f);
            // 设置项目的宽度和高度
            ((RecyclerView.LayoutParams) layoutParams).width = itemWidths.get(position);
            ((RecyclerView.LayoutParams) layoutParams).height = ConvertUtils.dp2px(45.0f);
            // Writing the params back requests a new layout, so the new width and the 45 dp height
            // take effect. Because the width comes from itemWidths at this position, item widths
            // and thumbnails share one position index.
            holder.thumbLayout.setLayoutParams(layoutParams);
            // 获取指定位置的视频信息
            VideoEditInfo editInfo = editInfos.get(position);
            // A null slot is still bound, to a null bitmap, so a recycled holder does not keep
            // showing the thumbnail of the row it held before.
            if (editInfo != null) {
                // 如果视频信息存在，显示缩略图
                holder.thumbImage.setImageBitmap(editInfo.bitmap);
            } else {
                // 否则，显示空白图
                holder.thumbImage.setImageBitmap(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the adapter's own list, not a copy. buildTrackRects clears and refills this same
     * object on every setVideoBeans, so a caller holding it sees the new rects.
     */
    public ArrayList<Rect> getTrackRects() {
        return trackRects;
    }

    /**
     * Stores one thumbnail. position is the clip's index in videoBeans and editInfo.index is the
     * thumbnail's index inside that clip. The flat slot is the number of thumbnails in all earlier
     * clips, read from cumulativeOffsets, plus editInfo.index, and only that one item is redrawn.
     * It relies on setVideoBeans having built the offsets and on setItemCount having made
     * editInfos long enough.
     */
    public void setEditInfo(VideoEditInfo editInfo, int position) {
        // A null editInfo, an offset lookup past the end of cumulativeOffsets, or a slot past the
        // end of editInfos throws and is swallowed here. The thumbnail is then not stored and
        // nothing is redrawn.
        try {
            // 获取指定位置的累计偏移量
            int cumulativeOffset = 0;
            // The loop body does not use i. With position 0 it never runs and the offset stays 0;
            // with any larger position every pass reads the same entry, position - 1.
            for (int i = 0; i < position;i++) {
                // Example with segmentCounts [4, 6] and cumulativeOffsets [4, 10]: position 2 with
                // editInfo.index 3 gives slot 10 + 3 = 13, the fourth thumbnail of the third clip,
                // while position 0 with index 3 gives slot 3.
                cumulativeOffset = cumulativeOffsets.get(position - 1);
            }
            // 根据累计偏移量和当前位置的索引，计算出当前位置在editInfos中的相对索引
            int index = cumulativeOffset + editInfo.index;
            // 设置指定位置的视频信息
            editInfos.set(index, editInfo);
            // 通知该位置的视图项有更新
            notifyItemChanged(index);
        } catch (Exception e) {
        }
    }

    /**
     * Empties editInfos but leaves itemCount unchanged. Until setItemCount refills the slots,
     * binds fail after sizing the row and setEditInfo calls store nothing.
     */
    public void clearEditInfos() {
        editInfos.clear();
    }

    // 每个缩略图对应的时长（毫秒）
    private long STEP_DURATION = 1 * 1000;


    public void setSelectionMode(boolean isSelectionMode) {
    }

    @Override
    public int getItemCount() {
        // Comes from setItemCount alone, not from the sizes of editInfos or itemWidths, so the
        // caller must keep all three in agreement.
        return itemCount;
    }

    /**
     * Adds up every item width; for example, widths [120, 120, 90] give 330. It returns 0 while
     * itemWidths is null. buildTrackRects uses this total as the pixel length to split among the
     * clips.
     */
    public int sumItemWidths() {
        int sum = 0;
        if (this.itemWidths != null) {
            for (int i = 0; i < this.itemWidths.size(); i++) {
                sum += this.itemWidths.get(i);
            }
            return sum;
        }
        return 0;
    }

    /**
     * Caches the views of one thumbnail item, looked up once by id when the item is created, so
     * binds do no lookups.
     */
    public final class VideoHolder extends RecyclerView.ViewHolder {

        public ImageView thumbImage;
        public ImageView transImage;
        public LinearLayout thumbLayout;

        VideoHolder(View view) {
            super(view);
            thumbImage = (ImageView) view.findViewById(R.id.thumb);
            transImage = (ImageView) view.findViewById(R.id.trans);
            // thumbLayout is the view whose width and height onBindViewHolder rewrites on each
            // bind.
            thumbLayout = (LinearLayout) view.findViewById(R.id.thumb_layout);
        }
    }

    /**
     * Sets the number of items and resets editInfos to exactly that many null slots, dropping
     * every thumbnail stored so far. After this, setEditInfo can fill slots 0 to number - 1. A
     * number of 0 or less leaves editInfos empty.
     */
    public void setItemCount(int number) {
        this.itemCount = number;
        editInfos.clear();
        // Filling with nulls rather than leaving the list empty is what makes editInfos.set in
        // setEditInfo and editInfos.get in the bind valid at every position.
        for (int i = 0; i < number; i++) {
            editInfos.add(null);
        }
    }

    /**
     * Kept by reference. Call it before setVideoBeans, since buildTrackRects sums these widths;
     * with no widths set the total is 0 and every rect has zero width.
     */
    public void setItemWidths(List<Integer> widths) {
        this.itemWidths = widths;
    }


    /**
     * Replaces the clip list and recomputes everything derived from it: the duration step, the
     * per-clip thumbnail counts and offsets, and the pixel rects. It does not touch itemCount,
     * editInfos or itemWidths, which the caller sets separately.
     */
    public void setVideoBeans(Vector<VideoBean> videoBeans) {
        this.videoBeans = videoBeans;
        // A SELECT_VIDEO_DURATION above 0 and at most 60,000 gives a step of 333; 0, a negative
        // value or anything larger gives 500. For example, a clip of duration 4000 then counts 13
        // thumbnails with step 333 (12.01 rounded up) against 8 with step 500.
        if (VideoCodecUtils.SELECT_VIDEO_DURATION > 0 && VideoCodecUtils.SELECT_VIDEO_DURATION <= 60 * 1000) {
            STEP_DURATION = 333L;
        } else {
            STEP_DURATION = 500L;
        }
        // This must follow the step choice, since the counts divide by STEP_DURATION.
        // buildTrackRects does not use the step and reads itemWidths instead.
        computeThumbLayout();
        buildTrackRects();
    }

    /**
     * 构建轨道矩形
     */
    private void buildTrackRects() {
        // Cleared first so that a shorter clip list, or one that no branch below handles, leaves
        // no rects from the previous call.
        this.trackRects.clear();
        // With one clip or none there is nothing to divide, and trackRects stays empty.
        if (videoBeans.size() > 1) {
            int sumWidth = sumItemWidths();
            long totalDuration = 0;
            // The total of all clip durations is the denominator of the pixels-per-duration ratio
            // below.
            for (int i = 0; i < videoBeans.size(); i++) {
                totalDuration += videoBeans.get(i).getDuration();
            }
            // Pixels per unit of duration; for example, widths totalling 600 and durations 2000
            // and 4000 give 600 / 6000 = 0.1. The division is in float, so a total duration of 0
            // does not throw and gives Infinity or NaN instead.
            float itemWidthPerDuration = sumWidth * 1.0f / totalDuration * 1.0f;
            // Each branch below writes one Rect per clip. The left edge is the summed duration of
            // earlier clips times the ratio, truncated to int, and the right edge is the same sum
            // including this clip. In the two-clip example above, the rects span 0 to 200 and 200
            // to 600.
            if (videoBeans.size() == 2) {
                Rect pcRect1 = new Rect(0, 0, (int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0);
                trackRects.add(pcRect1);
                // The last rect ends at sumWidth rather than at a computed value, so pixels lost
                // to truncation in earlier edges go to the final clip and the spans cover the full
                // width.
                Rect pcRect2 = new Rect((int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0, sumWidth, 0);
                trackRects.add(pcRect2);
            } else if (videoBeans.size() == 3) {
                // Three clips with widths totalling 601 and durations of 1000 each give a ratio of
                // 601 / 3000 = 0.20033. The edges 200.33 and 400.67 truncate to 200 and 400, so
                // the spans are 0-200, 200-400 and 400-601.
                Rect pcRect1 = new Rect(0, 0, (int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0);
                trackRects.add(pcRect1);
                // The left edge repeats the previous rect's right-edge expression, so neighbouring
                // spans share an edge with no gap or overlap.
                Rect pcRect2 = new Rect((int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect2);
                Rect pcRect3 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0, sumWidth, 0);
                trackRects.add(pcRect3);
            } else if (videoBeans.size() == 4) {
                // Four clips follow the same pattern: rect k spans from the running duration total
                // before clip k to the total through clip k, both scaled by the ratio.
                Rect pcRect1 = new Rect(0, 0, (int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0);
                trackRects.add(pcRect1);
                Rect pcRect2 = new Rect((int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect2);
                Rect pcRect3 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect3);
                // Only the three durations before the last clip enter its left edge; its right
                // edge is sumWidth.
                Rect pcRect4 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0, sumWidth, 0);
                trackRects.add(pcRect4);
            } else if (videoBeans.size() == 5) {
                // Five clips with widths totalling 500 and durations 1000, 2000, 500, 500 and 1000
                // give a ratio of 500 / 5000 = 0.1, so the spans are 0-100, 100-300, 300-350,
                // 350-400 and 400-500.
                Rect pcRect1 = new Rect(0, 0, (int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0);
                trackRects.add(pcRect1);
                Rect pcRect2 = new Rect((int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect2);
                Rect pcRect3 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect3);
                Rect pcRect4 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect4);
                Rect pcRect5 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0, sumWidth, 0);
                trackRects.add(pcRect5);
            } else if (videoBeans.size() == 6) {
                // Six clips: running sums over durations 0 to 4 give the five inner edges, and the
                // sixth rect closes at sumWidth.
                Rect pcRect1 = new Rect(0, 0, (int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0);
                trackRects.add(pcRect1);
                Rect pcRect2 = new Rect((int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect2);
                Rect pcRect3 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect3);
                Rect pcRect4 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect4);
                Rect pcRect5 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect5);
                Rect pcRect6 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration()) * itemWidthPerDuration), 0, sumWidth, 0);
                trackRects.add(pcRect6);
            } else if (videoBeans.size() == 7) {
                // Seven clips: the inner edges come from running sums over durations 0 to 5. With
                // durations of 1000 each and sumWidth 700, the ratio is 0.1, the edges fall at
                // 100, 200, 300, 400, 500 and 600, and the last span is 600-700.
                Rect pcRect1 = new Rect(0, 0, (int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0);
                trackRects.add(pcRect1);
                Rect pcRect2 = new Rect((int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect2);
                Rect pcRect3 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect3);
                Rect pcRect4 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect4);
                Rect pcRect5 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect5);
                Rect pcRect6 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect6);
                Rect pcRect7 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration()) * itemWidthPerDuration), 0, sumWidth, 0);
                trackRects.add(pcRect7);
            } else if (videoBeans.size() == 8) {
                // Eight clips give seven inner edges, from running sums over durations 0 to 6.
                Rect pcRect1 = new Rect(0, 0, (int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0);
                trackRects.add(pcRect1);
                Rect pcRect2 = new Rect((int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect2);
                Rect pcRect3 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect3);
                Rect pcRect4 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect4);
                Rect pcRect5 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect5);
                Rect pcRect6 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect6);
                Rect pcRect7 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect7);
                Rect pcRect8 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration()) * itemWidthPerDuration), 0, sumWidth, 0);
                trackRects.add(pcRect8);
            } else if (videoBeans.size() == 9) {
                // Nine clips give eight inner edges, from running sums over durations 0 to 7. Each
                // sum is scaled and truncated on its own, so truncation does not build up from one
                // edge to the next.
                Rect pcRect1 = new Rect(0, 0, (int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0);
                trackRects.add(pcRect1);
                Rect pcRect2 = new Rect((int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect2);
                Rect pcRect3 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect3);
                Rect pcRect4 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect4);
                Rect pcRect5 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect5);
                Rect pcRect6 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect6);
                Rect pcRect7 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect7);
                Rect pcRect8 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect8);
                Rect pcRect9 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration()) * itemWidthPerDuration), 0, sumWidth, 0);
                trackRects.add(pcRect9);
            } else if (videoBeans.size() == 10) {
                // Ten clips give nine inner edges, from running sums over durations 0 to 8.
                Rect pcRect1 = new Rect(0, 0, (int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0);
                trackRects.add(pcRect1);
                Rect pcRect2 = new Rect((int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect2);
                Rect pcRect3 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect3);
                Rect pcRect4 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect4);
                Rect pcRect5 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect5);
                Rect pcRect6 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect6);
                Rect pcRect7 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect7);
                Rect pcRect8 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect8);
                Rect pcRect9 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration() + videoBeans.get(8).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect9);
                Rect pcRect10 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration() + videoBeans.get(8).getDuration()) * itemWidthPerDuration), 0, sumWidth, 0);
                trackRects.add(pcRect10);
            } else if (videoBeans.size() == 11) {
                // Eleven clips give ten inner edges, from running sums over durations 0 to 9.
                Rect pcRect1 = new Rect(0, 0, (int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0);
                trackRects.add(pcRect1);
                Rect pcRect2 = new Rect((int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect2);
                Rect pcRect3 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect3);
                Rect pcRect4 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect4);
                Rect pcRect5 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect5);
                Rect pcRect6 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect6);
                Rect pcRect7 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect7);
                Rect pcRect8 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect8);
                Rect pcRect9 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration() + videoBeans.get(8).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect9);
                Rect pcRect10 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration() + videoBeans.get(8).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration() + videoBeans.get(8).getDuration() + videoBeans.get(9).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect10);
                Rect pcRect11 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration() + videoBeans.get(8).getDuration() + videoBeans.get(9).getDuration()) * itemWidthPerDuration), 0, sumWidth, 0);
                trackRects.add(pcRect11);
            } else if (videoBeans.size() == 12) {
                // Twelve clips, the most this method writes out, give eleven inner edges from
                // running sums over durations 0 to 10. With thirteen clips or more no branch
                // matches and trackRects stays empty, while computeThumbLayout still handles those
                // through its loop.
                Rect pcRect1 = new Rect(0, 0, (int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0);
                trackRects.add(pcRect1);
                Rect pcRect2 = new Rect((int) (videoBeans.get(0).getDuration() * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect2);
                Rect pcRect3 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect3);
                Rect pcRect4 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect4);
                Rect pcRect5 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect5);
                Rect pcRect6 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect6);
                Rect pcRect7 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect7);
                Rect pcRect8 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect8);
                Rect pcRect9 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration() + videoBeans.get(8).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect9);
                Rect pcRect10 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration() + videoBeans.get(8).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration() + videoBeans.get(8).getDuration() + videoBeans.get(9).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect10);
                Rect pcRect11 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration() + videoBeans.get(8).getDuration() + videoBeans.get(9).getDuration()) * itemWidthPerDuration), 0, (int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration() + videoBeans.get(8).getDuration() + videoBeans.get(9).getDuration() + videoBeans.get(10).getDuration()) * itemWidthPerDuration), 0);
                trackRects.add(pcRect11);
                Rect pcRect12 = new Rect((int) ((videoBeans.get(0).getDuration() + videoBeans.get(1).getDuration() + videoBeans.get(2).getDuration() + videoBeans.get(3).getDuration() + videoBeans.get(4).getDuration() + videoBeans.get(5).getDuration() + videoBeans.get(6).getDuration() + videoBeans.get(7).getDuration() + videoBeans.get(8).getDuration() + videoBeans.get(9).getDuration() + videoBeans.get(10).getDuration()) * itemWidthPerDuration), 0, sumWidth, 0);
                trackRects.add(pcRect12);
            }
        }
    }

    /**
     * 计算缩略图布局
     */
    private void computeThumbLayout() {
        // Both lists are rebuilt from scratch on every call, so counts and offsets from an earlier
        // clip list never remain.
        cumulativeOffsets.clear();
        segmentCounts.clear();
        // With a single clip both lists stay empty. setEditInfo still works for that clip because
        // position 0 uses offset 0 without reading cumulativeOffsets.
        if (videoBeans.size() > 1) {
            // The last clip is skipped because the offsets only record where each later clip
            // starts. No clip starts after the last one, so its count is never needed.
            for (int i = 0; i < (videoBeans.size() - 1); i++) {
                // Float quotient of duration over step, truncated on the next line; for example, a
                // duration of 2000 with step 333 gives 6.006, which truncates to 6.
                float exactCount = videoBeans.get(i).getDuration() * 1.0f / STEP_DURATION * 1.0f;
                int segmentCount = (int) exactCount;
                // Rounds up when the duration is not a whole number of steps. 2000 % 333 = 2, so
                // the count becomes 7 and the clip's leftover part gets its own thumbnail. A
                // duration of 1500 with step 500 divides exactly and stays at 3.
                if (videoBeans.get(i).getDuration() % STEP_DURATION != 0L) {
                    segmentCount += 1;
                }
                // Counts are stored in clip order, so index i of segmentCounts matches clip i of
                // videoBeans.
                segmentCounts.add(segmentCount);
            }
            // Prefix sums of segmentCounts. cumulativeOffsets.get(k - 1) is the flat index where
            // clip k's thumbnails start. For counts [4, 6], the offsets are [4, 10]. 2 to 13 clips
            // are written out; more clips are summed in a loop.
            if (segmentCounts.size() == 1) {
                // Two clips give one count, and the second clip starts right after the first
                // clip's thumbnails.
                cumulativeOffsets.add(segmentCounts.get(0));
            } else if (segmentCounts.size() == 2) {
                // Three clips: for example, counts [7, 3] give offsets [7, 10], so clip 1 starts
                // at slot 7 and clip 2 at slot 10.
                cumulativeOffsets.add(segmentCounts.get(0));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1));
            } else if (segmentCounts.size() == 3) {
                // Four clips: for example, counts [2, 2, 5] give offsets [2, 4, 9].
                cumulativeOffsets.add(segmentCounts.get(0));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2));
            } else if (segmentCounts.size() == 4) {
                cumulativeOffsets.add(segmentCounts.get(0));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2));
                cumulativeOffsets.add(segmentCounts.get(0) + segmentCounts.get(1) + segmentCounts.get(2) + segmentCounts.get(3));
            } else if (segmentCounts.size() == 5) {
                // Each entry adds one more count than the one before it, and the last entry is
                // where the final clip starts.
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
                // Twelve counts, that is thirteen clips, is the last case written out.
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
                // Any other size, that is thirteen counts or more, is handled by a running sum
                // that yields the same prefix sums as the branches above.
                int sum = 0;
                for (int c : segmentCounts) {
                    sum += c;
                    // Appending inside the loop gives one offset per count; for example, counts
                    // [3, 1, 4] append 3, then 4, then 8.
                    cumulativeOffsets.add(sum);
                }
            }
        }
    }
}
