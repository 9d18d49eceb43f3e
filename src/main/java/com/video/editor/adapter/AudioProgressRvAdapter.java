/*
 * Builds a horizontal strip of thumbnail cells for a timeline. Each cell's width comes from a
 * caller-supplied list, and its bitmap comes from a slot list that is filled one thumbnail at a
 * time. setVideoBeans picks a rounding step from the selected duration and turns each clip's
 * length into a count of cells, stored as running totals. setEditInfo uses those totals to map a
 * clip number plus a slot within that clip to one global cell position. setItemCount must run
 * before setEditInfo, since it sizes the slot list with empty entries that setEditInfo overwrites,
 * and errors in placing or binding are caught and ignored.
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
 * 声音的缩略图
 */

public class AudioProgressRvAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Pixel width of each cell by position; onBindViewHolder reads the entry at each bound
     * position and getTotalWidth sums them, so the list needs at least itemCount entries.
     */
    private List<Integer> itemWidths;
    /**
     * Row count reported to RecyclerView, set only by setItemCount and independent of the size of
     * itemWidths.
     */
    private int itemCount;
    /**
     * One slot per cell holding its thumbnail info, or null until setEditInfo fills it;
     * setItemCount sizes it.
     */
    private List<VideoEditInfo> editInfos = new ArrayList<>();
    private Vector<VideoBean> videoBeans ;
    /**
     * Running totals of times: entry i is the number of cells taken by clips 0 through i, which
     * setEditInfo reads to find where a clip's cells start.
     */
    private ArrayList<Integer> offsets = new ArrayList<>();
    /**
     * Cell count of each clip except the last, the clip length divided by breakTime and rounded
     * up.
     */
    private ArrayList<Integer> times = new ArrayList<>();
    /**
     * Rounding step for clip lengths. setVideoBeans always replaces it before initOffsets
     * reads it, so this default never reaches initOffsets.
     */
    private long breakTime = 1000;

    public AudioProgressRvAdapter(Context context, int num) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rebuilds times and offsets from videoBeans, which must not be null. With zero or one clip
     * both lists stay empty, and the last clip's length is never read.
     */
    private void initOffsets() {
        offsets.clear();
        times.clear();
        if (videoBeans.size() > 1) {
            for (int i = 0; i < videoBeans.size() - 1; i++) {
                //按间隔时间向上取整
                int count = (int) (videoBeans.get(i).getDuration() * 1.0f / breakTime * 1.0f);
                if (videoBeans.get(i).getDuration() % breakTime !=0){
                    count = count+1;
                }
                times.add(count);
            }

            // Each branch writes prefix sums, so times [4, 3, 2] gives offsets [4, 7, 9]. Only 1
            // to 12 entries have their own branch; longer lists use the loop. The "+ +" in some rows is
            // a unary plus and does not change the sum.
            if (times.size() == 1) {
                offsets.add(times.get(0));
            } else if (times.size() == 2) {
                offsets.add(times.get(0));
                offsets.add(times.get(0) + times.get(1));
            } else if (times.size() == 3) {
                offsets.add(times.get(0));
                offsets.add(times.get(0) + times.get(1));
                offsets.add(times.get(0) + times.get(1) + times.get(2));
            } else if (times.size() == 4) {
                offsets.add(times.get(0));
                offsets.add(times.get(0) + times.get(1));
                offsets.add(times.get(0) + times.get(1) + times.get(2));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3));
            } else if (times.size() == 5) {
                offsets.add(times.get(0));
                offsets.add(times.get(0) + times.get(1));
                offsets.add(times.get(0) + times.get(1) + times.get(2));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4));
            } else if (times.size() == 6) {
                offsets.add(times.get(0));
                offsets.add(times.get(0) + times.get(1));
                offsets.add(times.get(0) + times.get(1) + times.get(2));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5));
            } else if (times.size() == 7) {
                offsets.add(times.get(0));
                offsets.add(times.get(0) + times.get(1));
                offsets.add(times.get(0) + times.get(1) + times.get(2));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6));
            } else if (times.size() == 8) {
                offsets.add(times.get(0));
                offsets.add(times.get(0) + times.get(1));
                offsets.add(times.get(0) + times.get(1) + times.get(2));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6) + times.get(7));
            } else if (times.size() == 9) {
                offsets.add(times.get(0));
                offsets.add(times.get(0) + times.get(1));
                offsets.add(times.get(0) + times.get(1) + times.get(2));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6) + times.get(7));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6) + times.get(7) + times.get(8));
            } else if (times.size() == 10) {
                offsets.add(times.get(0));
                offsets.add(times.get(0) + times.get(1));
                offsets.add(times.get(0) + times.get(1) + times.get(2));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + times.get(6) + times.get(7));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6) + times.get(7) + times.get(8));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6) + times.get(7) + times.get(8) + times.get(9));
            } else if (times.size() == 11) {
                offsets.add(times.get(0));
                offsets.add(times.get(0) + times.get(1));
                offsets.add(times.get(0) + times.get(1) + times.get(2));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + times.get(6) + times.get(7));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6) + times.get(7) + times.get(8));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6) + times.get(7) + times.get(8) + times.get(9));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6) + times.get(7) + times.get(8) + times.get(9) + times.get(10));
            } else if (times.size() == 12) {
                offsets.add(times.get(0));
                offsets.add(times.get(0) + times.get(1));
                offsets.add(times.get(0) + times.get(1) + times.get(2));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + times.get(6) + times.get(7));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6) + times.get(7) + times.get(8));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6) + times.get(7) + times.get(8) + times.get(9));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6) + times.get(7) + times.get(8) + times.get(9) + times.get(10));
                offsets.add(times.get(0) + times.get(1) + times.get(2) + times.get(3) + times.get(4) + times.get(5) + +times.get(6) + times.get(7) + times.get(8) + times.get(9) + times.get(10) + times.get(11));
            } else {
                int sum = 0;
                for (int t : times) {
                    sum += t;
                    offsets.add(sum);
                }
            }
        }
    }

    /**
     * Places one thumbnail in its cell: curIndex picks the clip and info.index the slot within it.
     * The loop leaves before at offsets[curIndex - 1], the cells of all earlier clips, or 0 when
     * curIndex is 0. With offsets [4, 7, 9], curIndex 2 and info.index 1, before is 7 and the cell
     * is 8.
     */
    public void setEditInfo(VideoEditInfo info, int curIndex) {
        try {

            int before = 0;
            for (int i =0;i<curIndex;i++){
                before = offsets.get(i);
            }
            int index =before + info.index;
            // Needs setItemCount first so the slot exists; set on an unsized list, or a curIndex
            // beyond offsets, throws and the catch drops the thumbnail without notice.
            editInfos.set(index, info);
            // Rebinds only that cell, which then reads the new slot in onBindViewHolder.
            notifyItemChanged(index);
        } catch (Exception e) {
        }
    }

    //清除缩略图信息
    public void clearEditInfos() {
        // Leaves itemCount unchanged, so until setItemCount runs again, binding and setEditInfo
        // fail their list lookups and the catch blocks ignore them.
        editInfos.clear();
    }

    /**
     * Sums every cell width, so [120, 120, 80] gives 320; returns 0 when no widths were set.
     */
    public int getTotalWidth() {

        int total = 0;
        if (itemWidths != null) {

            int i = 0;
            for (i = 0; i < itemWidths.size(); i++) {
                total += itemWidths.get(i);
            }
        }
        return total;
    }

    public void setTrimming(boolean b) {
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Resets every slot to null, dropping thumbnails already placed, then pads the list to
     * itemCount so setEditInfo can replace entries by index.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        editInfos.clear();
        for (int i = 0; i < itemCount; i++) {
            editInfos.add(null);
        }
    }

    public void setItemWidths(List<Integer> itemWidths) {

        this.itemWidths = itemWidths;
    }

    /**
     * Stores the clips, picks the rounding step from the selected duration and rebuilds the
     * offsets; call this before setEditInfo so the offsets match these clips.
     */
    public void setVideoBeans(Vector<VideoBean> videoBeans) {
        this.videoBeans = videoBeans;
        // A selection of 45000 falls in the range and gives a step of 333; 90000, zero or a
        // negative value gives 500. A smaller step means more cells per clip.
        if (VideoCodecUtils.SELECT_VIDEO_DURATION > 0 && VideoCodecUtils.SELECT_VIDEO_DURATION <= 60 * 1000) {//60秒钟以内的视频
            breakTime = 333;
        } else {
            breakTime = 500;
        }
        initOffsets();
    }

    /**
     * Sizes each cell from itemWidths at a fixed height of 40 dp and shows the bitmap from its
     * slot.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            VideoHolder videoHolder = (VideoHolder) holder;
            // getLayoutParams returns a RecyclerView.LayoutParams only when thumb_layout is the
            // item's root view attached to the RecyclerView; otherwise the cast throws and the
            // catch skips the bind.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) videoHolder.thumbLayout.getLayoutParams();
            params.topMargin = DisplayUtil.dip2px(context, 0);
            params.width = itemWidths.get(position);
            params.height = ConvertUtils.dp2px(40);
            videoHolder.thumbLayout.setLayoutParams(params);
            VideoEditInfo info = editInfos.get(position);
            if (info != null) {

                videoHolder.thumbView.setImageBitmap(info.bitmap);
            } else {
                videoHolder.thumbView.setImageBitmap(null);
            }

        } catch (Exception e) {
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new VideoHolder(inflater.inflate(R.layout.video_thumb_item_layout, viewGroup, false));
    }

    /**
     * Keeps the views found once per inflated item so binding does not search the layout again.
     */
    public final class VideoHolder extends RecyclerView.ViewHolder {

        public LinearLayout thumbLayout;
        public ImageView thumbView;
        public ImageView transView;

        VideoHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.thumb);
            transView = view.findViewById(R.id.trans);
            thumbLayout = view.findViewById(R.id.thumb_layout);
        }
    }


}
