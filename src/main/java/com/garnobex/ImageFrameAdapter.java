/*
 * Presents frame choices as a RecyclerView row where exactly one position is highlighted at a
 * time. onCreateViewHolder inflates a cell and sizes its background and selection overlay from the
 * screen width. onBindViewHolder fills in the icon and label, sets or clears the highlight, and
 * shows a download icon for any non-zero entry whose file is missing. Clicking an item selects it,
 * rebinds all rows, writes its label to ConfigUtils.sFrameText, then calls the external listener.
 * setSelectedPosition moves the highlight without those last two steps.
 */
package com.garnobex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.JudgePackNameUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.filter.more.R;

import java.io.File;
import java.util.List;

/**
 * 特效图标RecyclerView适配器
 */
public class ImageFrameAdapter extends RecyclerView.Adapter<ImageFrameAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Kept by reference; getItemCount uses its size, and frameTexts is read at the same position,
     * so the list and the array must line up.
     */
    private List<ImageListArray> imageList;

    /**
     * Defaults to 0, the "None" entry, until a click or setSelectedPosition changes it.
     */
    private int selectedPosition = 0;
    private OnItemClickLitener onItemClickListener;

    private Context context;

    /**
     * Index 0 is "None"; index n is "Frame-n" and pairs with the file frame_n checked when
     * binding.
     */
    private String[] frameTexts = {
            "None", "Frame-1", "Frame-2",
            "Frame-3", "Frame-4", "Frame-5",
            "Frame-6", "Frame-7", "Frame-8",
            "Frame-9", "Frame-10", "Frame-11",
            "Frame-12", "Frame-13", "Frame-14",
            "Frame-15", "Frame-16", "Frame-17",
            "Frame-18", "Frame-19", "Frame-20",
            "Frame-21", "Frame-22","Frame-23"
    };
    public ImageFrameAdapter(Context context, List<ImageListArray> imageList) {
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
        holder.effectText.setText(frameTexts[position]);
        if (selectedPosition == position) {// 获取当前position是否为选中项
            // The highlight drawable is picked by JudgePackNameUtils from the running package
            // name.
            if(JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())){
                holder.selectView.setBackgroundResource(R.drawable.nice_effect_select_bg);
            }else{
                holder.selectView.setBackgroundResource(R.drawable.effect_select_bg);
            }
        } else {
            // Clearing with resource 0 stops a recycled holder from keeping the highlight of the
            // position it showed before.
            holder.selectView.setBackgroundResource(0);
        }

        // Position 0 has nothing to fetch, so its icon is always hidden.
        if(position == 0){
            holder.downloadIcon.setVisibility(View.GONE);
        }else{
            // Position 12, for example, checks the external files directory plus frame/frame_12;
            // the icon shows while that file is missing and hides on the first bind after it
            // appears.
            if(!FileUtils.isFileExists(context.getExternalFilesDir(null).getAbsoluteFile()+ File.separator+"frame" + File.separator+"frame_"+position)){
                holder.downloadIcon.setVisibility(View.VISIBLE);
            }else{
                holder.downloadIcon.setVisibility(View.GONE);
            }
        }

        // 设置监听事件
        if (onItemClickListener != null && holder.itemView != null) {
            // Every bind installs a new listener holding that bind's position; since clicks
            // refresh the whole list, positions stay current.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection and refresh come first, then the label, then the callback, so the
                    // callback sees the updated selection and ConfigUtils.sFrameText.
                    selectedPosition = position;
                    notifyDataSetChanged();// 刷新列表
                    ConfigUtils.sFrameText = frameTexts[position];
                    onItemClickListener.onItemClick(v, position);// 通过接口，让点击事件在外部实现
                }
            });

        }
    }

    /**
     * 创建具体项的视图
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent on its own.
        View view = inflater.inflate(R.layout.material_item_view, // 要显示的模板
                parent, // 要显示的父容器
                false);
        final ViewHolder holder = new ViewHolder(view);

        holder.effectBg = (View)view.findViewById(R.id.iv_effect_bg);
        holder.effectImage = (ImageView) view.findViewById(R.id.iv_effect);
        holder.selectView = (View) view.findViewById(R.id.iv_effect_select);
        holder.effectText = (TextView) view.findViewById(R.id.iv_effect_text);
        holder.downloadIcon = (ImageView)view.findViewById(R.id.iv_download);

        FrameLayout.LayoutParams effectBgParams = (FrameLayout.LayoutParams) holder.effectBg.getLayoutParams();
        // Integer division truncates. For example, 1080 and 150 from ScreenUtils.getScreenWidth() and
        // ConvertUtils.dp2px(50.0F) give a width of 232. The overlay below uses the same size.
        effectBgParams.width = (ScreenUtils.getScreenWidth()- ConvertUtils.dp2px(50.0F))/4;
        effectBgParams.height = ConvertUtils.dp2px(50.0F);
        holder.effectBg.setLayoutParams(effectBgParams);

        FrameLayout.LayoutParams effectSelectBgParams = (FrameLayout.LayoutParams) holder.selectView.getLayoutParams();
        effectSelectBgParams.width = (ScreenUtils.getScreenWidth()- ConvertUtils.dp2px(50.0F))/4;
        effectSelectBgParams.height = ConvertUtils.dp2px(50.0F);
        holder.selectView.setLayoutParams(effectSelectBgParams);

        return holder;
    }

    /**
     * 列表项控件定义
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View effectBg;
        ImageView effectImage;
        View selectView;
        TextView effectText;
        ImageView downloadIcon;
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 设置回调监听
     */
    public void setOnItemClickListener(OnItemClickLitener listener) {
        // Rows get a click handler only when bound while this is non-null, so set it before the
        // list is shown or expect earlier rows to respond after their next bind.
        this.onItemClickListener = listener;
    }

    /**
     * 外部调用的点击事件接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * 设置选中的position,并刷新列表
     */
    public void setSelectedPosition(int position) {
        // Does not write ConfigUtils.sFrameText or call the listener, unlike a click.
        selectedPosition = position;
        notifyDataSetChanged();
    }

}
