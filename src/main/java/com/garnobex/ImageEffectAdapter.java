/*
 * Lists effect choices in a RecyclerView with one selected position; the selected cell also shows
 * an adjust panel unless it is the "None" entry. onCreateViewHolder inflates effect_item_view and
 * gives the background, selection overlay and adjust panel one width derived from the screen.
 * onBindViewHolder sets icon, label, highlight and panel visibility, and installs a click handler.
 * A click on a new item stores its label in ConfigUtils.sEffectText and reports onItemClick. A
 * second click on the already selected non-zero item instead reports onItemReclick and changes
 * nothing.
 */
package com.garnobex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.JudgePackNameUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.filter.more.R;

import java.util.List;

/**
 * 特效图标RecyclerView适配器
 */
public class ImageEffectAdapter extends RecyclerView.Adapter<ImageEffectAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Held by reference; its size sets the item count, and effectTexts is indexed by the same
     * position, so the two must be in the same order.
     */
    private List<ImageListArray> imageList;

    /**
     * Starts at 0, the "None" entry, which never shows the adjust panel.
     */
    private int selectedPosition = 0;
    private OnItemClickLitener onItemClickListener;

    private Context context;

    /**
     * Position 0 is "None"; the label at the clicked position is the value written to
     * ConfigUtils.sEffectText.
     */
    private String[] effectTexts = {
            "None","N-Bubble-1","N-Bubble-2",
            "N-Bubble-3","N-Bubble-4","N-Firefly",
            "N-Leaf-1","N-Leaf-2","N-Leaf-3",
            "N-Leaf-4","N-Flower-1","N-Flower-2",
            "N-Flower-3","N-Flower-4","N-Rain_1",
            "N-Rain_2","N-Rain_3","N-Snow-1",
            "N-Snow-2","N-Snow-3","N-Snow-4",
            "N-Star_1","N-Star_2"
    };
    public ImageEffectAdapter(Context context, List<ImageListArray> imageList) {
        inflater = LayoutInflater.from(context);
        this.imageList = imageList;
        this.context = context;
    }

    /**
     * 返回列表项数
     */
    @Override
    public int getItemCount() {
        return imageList.size();
    }

    /**
     * 绑定数据显示
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ImageListArray image = imageList.get(position);
        holder.effectImage.setImageResource(image.getResourceId());
        holder.effectText.setText(effectTexts[position]);
        if (selectedPosition == position) {// 获取当前position是否为选中项
            // The highlight drawable is chosen by JudgePackNameUtils' check of the running package
            // name.
            if(JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())){
                holder.selectView.setBackgroundResource(R.drawable.nice_effect_select_bg);
            }else{
                holder.selectView.setBackgroundResource(R.drawable.effect_select_bg);
            }
            // The adjust panel appears only on the selected cell, and never for position 0.
            // Selecting position 5 shows it on "N-Firefly" only.
            if(position != 0){
                holder.adjustLayout.setVisibility(View.VISIBLE);
            }else{
                holder.adjustLayout.setVisibility(View.GONE);
            }
        } else {
            // Both the highlight and the panel are cleared here because recycled holders may carry
            // them from an earlier position.
            holder.selectView.setBackgroundResource(0);
            holder.adjustLayout.setVisibility(View.GONE);
        }

        // 设置监听事件
        if (onItemClickListener != null && holder.itemView != null) {
            // Each bind replaces the listener and captures that bind's position; a click's
            // notifyDataSetChanged rebinds all rows with new listeners.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A repeated click on the selected non-zero item goes to onItemReclick with no
                    // refresh and no change to ConfigUtils.sEffectText. A repeated click on 0
                    // falls through to the normal path and reports onItemClick again.
                    if(selectedPosition == position && position != 0){
                        onItemClickListener.onItemReclick(v,position);
                    }else{
                        // The selection moves and the label is published before onItemClick runs,
                        // so the callback can read both.
                        selectedPosition = position;
                        notifyDataSetChanged();// 刷新列表
                        ConfigUtils.sEffectText = effectTexts[position];
                        onItemClickListener.onItemClick(v, position);// 通过接口，让点击事件在外部实现
                    }
                }
            });

        }
    }

    /**
     * 创建具体项的视图
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.effect_item_view, // 要显示的模板
                parent, // 要显示的父容器
                false);
        final ViewHolder holder = new ViewHolder(view);

        holder.effectBg = (View)view.findViewById(R.id.iv_effect_bg);
        holder.effectImage = (ImageView) view.findViewById(R.id.iv_effect);
        holder.selectView = (View) view.findViewById(R.id.iv_effect_select);
        holder.effectText = (TextView) view.findViewById(R.id.iv_effect_text);

        FrameLayout.LayoutParams effectBgParams = (FrameLayout.LayoutParams) holder.effectBg.getLayoutParams();
        // Integer division truncates. If ScreenUtils.getScreenWidth() gave 1080 and ConvertUtils.dp2px(50.0F) gave
        // 150, the width would be 232. The overlay and the adjust panel get this same size.
        effectBgParams.width = (ScreenUtils.getScreenWidth()- ConvertUtils.dp2px(50.0F))/4;
        effectBgParams.height = ConvertUtils.dp2px(50.0F);
        holder.effectBg.setLayoutParams(effectBgParams);

        FrameLayout.LayoutParams effectSelectBgParams = (FrameLayout.LayoutParams) holder.selectView.getLayoutParams();
        effectSelectBgParams.width = (ScreenUtils.getScreenWidth()- ConvertUtils.dp2px(50.0F))/4;
        effectSelectBgParams.height = ConvertUtils.dp2px(50.0F);
        holder.selectView.setLayoutParams(effectSelectBgParams);

        // The adjust panel is sized after the other two views, with the same formula, so it covers
        // the same cell area when made visible.
        holder.adjustLayout = (LinearLayout)view.findViewById(R.id.effect_adjust);
        FrameLayout.LayoutParams effectAdjustParams = (FrameLayout.LayoutParams) holder.adjustLayout.getLayoutParams();
        effectAdjustParams.width = (ScreenUtils.getScreenWidth()- ConvertUtils.dp2px(50.0F))/4;
        effectAdjustParams.height = ConvertUtils.dp2px(50.0F);
        holder.adjustLayout.setLayoutParams(effectAdjustParams);

        return holder;
    }

    /**
     * 列表项控件定义
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View effectBg;
        ImageView effectImage;
        View selectView;
        LinearLayout adjustLayout;
        TextView effectText;
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 设置回调监听
     */
    public void setOnItemClickListener(OnItemClickLitener listener) {
        // Only rows bound while this is non-null get a click handler; earlier rows gain one on
        // their next bind.
        this.onItemClickListener = listener;
    }

    /**
     * 外部调用的点击事件接口
     */
    public interface OnItemClickLitener {
        /**
         * Called for any click except a repeat click on the selected non-zero item.
         */
        void onItemClick(View view, int position);
        /**
         * Called only when the already selected item, other than position 0, is clicked again.
         */
        void onItemReclick(View view, int position);
    }

    /**
     * 设置选中的position,并刷新列表
     */
    public void setSelectedPosition(int position) {
        // Moves the highlight and panel and rebinds every row, but neither writes
        // ConfigUtils.sEffectText nor calls the listener.
        selectedPosition = position;
        notifyDataSetChanged();
    }

}
