/*
 * Shows a row of colour swatches and tracks one selected index. A tap records the new index,
 * rebinds every row and reports the tap to the listener. Binding draws each swatch in its colour
 * and gives the selected row a selection background that depends on the app package. It also shows
 * the divider line only at index 1, and only while that row is not selected.
 */
package com.example.doodle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.JudgePackNameUtils;

import java.util.ArrayList;
import java.util.List;

public class RvColorBtnAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private Context context;
    private List<Integer> colors;
    private List<Boolean> selectedFlags; // 选中标志数组
    private OnRecyclerItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first swatch is drawn as selected before any tap.
     */
    private int selectedPosition = 0;

    public RvColorBtnAdapter(Context context, List<Integer> images) {
        this.context = context;
        colors = images;

        // 初始化选中标志数组
        selectedFlags = new ArrayList<>();
        // Adds one false flag per colour. The list is sized once here, so it matches colors only
        // while that list keeps its size.
        for (int i = 0; i < colors.size(); i++) {
            selectedFlags.add(false);
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @NonNull
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        holder.bgView.setColor(colors.get(i));

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing, not even move the selection.
                if (itemClickListener != null) {
                    // Read at tap time rather than taken from the bind index, because rows can
                    // move after they are bound.
                    int position = holder.getLayoutPosition();

                    // 重置所有 item 的选中状态为 false
                    for (int j = 0; j < selectedFlags.size(); j++) {
                        selectedFlags.set(j, false);
                    }
                    selectedFlags.set(position, true);
                    selectedPosition = position;
                    // Rebinds all rows so the previously selected row loses its background and the
                    // new one gains it.
                    notifyDataSetChanged();
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

        if (selectedPosition == i) {
            if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
                holder.selectView.setBackgroundResource(R.drawable.nice_shape_color_bg);
            } else {
                holder.selectView.setBackgroundResource(R.drawable.shape_color_bg);
            }
            // Index 1 hides its divider while selected and shows it otherwise, and every other
            // index always hides it. For example, selecting index 3 leaves the line visible at
            // index 1.
            if (i == 1) {
                holder.lineView.setVisibility(View.GONE);
            }
        } else {
            holder.selectView.setBackgroundResource(0);
            if (i == 1) {
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.lineView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.color_button_item, parent, false);
        return new MyViewHolder(view);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

}
