/*
 * Lists transition options in a RecyclerView sized to four columns and marks the chosen one by
 * option name. On each bind, a prime option's badge is shown or hidden from the "is_one_time_pay"
 * flag in the default SharedPreferences. On click, a non-prime option, or a prime option once that
 * flag is true, goes to the TransitionFragment's previewOption and becomes the selected name, with
 * every row redrawn. An unpaid prime option goes to selectOption instead and leaves the selection
 * as it was. setFragment must be called before any click.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.video.editor.fragment.TransitionFragment;
import com.video.editor.view.BottomDialogFragment;

import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

public class TransitionAdapter extends RecyclerView.Adapter<TransitionAdapter.MyViewHolder>{

    private Context context;
    /**
     * The constructor replaces this with the caller's list reference, so later changes to that
     * list show up after the next notify call.
     */
    private List<BottomDialogFragment.Option> options = new ArrayList<>();
    private TransitionFragment fragment;

    /**
     * Rows are matched by option name with equals, so two options with the same name are circled
     * together. A null here circles nothing.
     */
    private String selectedName = new String();

    public TransitionAdapter(Context mContext, List<BottomDialogFragment.Option> transitionLists) {
        context = mContext;
        options = transitionLists;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {

        // The else branch sets INVISIBLE rather than GONE, so the circle keeps its space and rows
        // stay the same size.
        if(selectedName != null && selectedName.equals(options.get(i).getOptionName())){
            holder.circleView.setVisibility(View.VISIBLE);
        }else{
            holder.circleView.setVisibility(View.INVISIBLE);
        }

        holder.iconView.setImageResource(options.get(i).getIconResId());
        holder.nameView.setText(options.get(i).getOptionName());
        Log.d("123", "onBindViewHolder: i = " + i + "--prime=" + options.get(i).isPrime());
        // The paid flag is read again on every bind, so a purchase is reflected only after the
        // rows are rebound.
        if(options.get(i).isPrime()){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean paid = prefs.getBoolean("is_one_time_pay", false);
            if (paid) {
                holder.primeView.setVisibility(View.GONE);
            } else {
                holder.primeView.setVisibility(View.VISIBLE);
            }
        }else{
            holder.primeView.setVisibility(View.GONE);
        }

        // i is captured when the row is bound. If the list changes without a notify, a click can
        // act on whatever option now sits at that index.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is read again on click instead of trusting the badge state drawn
                // at bind time.
                if(options.get(i).isPrime()){
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    boolean paid = prefs.getBoolean("is_one_time_pay", false);
                    if (paid) {
                        // Preview happens before the selection moves. The circle changes only
                        // through the notifyDataSetChanged that follows.
                        fragment.previewOption(options.get(i));
                        selectedName = options.get(i).getOptionName();
                        notifyDataSetChanged();
                    } else {
                        // 未付费时交给 fragment 处理付费项
                        fragment.selectOption(options.get(i));
                    }
                }else{
                    // Non-prime options skip the payment check and follow the same
                    // preview-then-select order.
                    fragment.previewOption(options.get(i));
                    selectedName = options.get(i).getOptionName();
                    notifyDataSetChanged();
                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.transition_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Does not notify, so the caller must refresh the list for the circle to move.
     */
    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    /**
     * The click handler calls this fragment without a null check, so it must be set before any row
     * can be clicked.
     */
    public void setFragment(TransitionFragment fragment) {
        this.fragment = fragment;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout itemLayout;
        public ImageView  circleView, iconView, primeView;
        public TextView nameView;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = (FrameLayout) itemView.findViewById(R.id.transition_item_layout);
            circleView = itemView.findViewById(R.id.transition_circle);
            iconView = itemView.findViewById(R.id.transition_icon);
            nameView = itemView.findViewById(R.id.transition_name);
            primeView = itemView.findViewById(R.id.iv_prime);
            // The casts require that the item layout and the name view both sit inside a
            // LinearLayout, otherwise a ClassCastException is thrown.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)itemLayout.getLayoutParams();
            // Splits the screen width minus 50dp into four columns. For example, a 1080 px screen
            // with 50dp at 150 px gives (1080 - 150) / 4 = 232 px after integer division.
            layoutParams.width = (ScreenUtils.getScreenWidth()- ConvertUtils.dp2px(50.0f))/4;
            layoutParams.height = ConvertUtils.dp2px(50.0f);
            itemLayout.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams)nameView.getLayoutParams();
            // The name gets the same column width as the item, so its text wraps within the
            // column.
            nameParams.width = (ScreenUtils.getScreenWidth()- ConvertUtils.dp2px(50.0f))/4;
            nameView.setLayoutParams(nameParams);


        }
    }
}
