/*
 * Offers seven looping sticker animations as items with an icon and a name. The highlight is
 * worked out on each bind from previewView rather than kept from taps: an item is circled only
 * when its animation equals the first animation of an unlocked preview. A tap replaces
 * selectedAnimations with the tapped animation, passes it to
 * StickerAnimationFragment.applyCycleAnimations and rebinds all items. setPreviewView and
 * setAnimationFragment supply those two objects; the fragment must be set before any tap.
 */
package com.video.editor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltaria.Animation_Cycle_Fading;
import com.raltaria.Animation_Cycle_Jump;
import com.raltaria.Animation_Cycle_Pendule;
import com.raltaria.Animation_Cycle_Pumping;
import com.raltaria.Animation_Cycle_RotateLeft;
import com.raltaria.Animation_Cycle_RotateRight;
import com.raltaria.Animation_Cycle_Wobble;
import com.raltaria.BaseAnimation;
import com.base.common.UI.MarqueeTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.editor.fragment.StickerAnimationFragment;
import com.video.editor.view.BaseImageView;

import java.util.ArrayList;
import java.util.List;

import nice.video.editor.R;

public class StickerCycleAnimationAdapter extends RecyclerView.Adapter<StickerCycleAnimationAdapter.MyViewHolder> {
    private Context context;
    private List<BaseAnimation> animations = new ArrayList<>();
    /**
     * One list is reused for every tap; it is cleared first, so the fragment always gets the same
     * list object holding only the tapped animation.
     */
    private List<BaseAnimation> selectedAnimations = new ArrayList<>();
    /**
     * Names are matched to animations by index, so an animation added without a name at the same
     * index makes onBindViewHolder throw.
     */
    private ArrayList<String> animationNames = new ArrayList<>();
    private int selectedPosition = 0;
    private BaseImageView previewView;
    private StickerAnimationFragment animationFragment;

    private RequestOptions requestOptions = new RequestOptions();

    public StickerCycleAnimationAdapter(Context context) {
        this.context = context;
        initAnimations();
        // Default Glide options for icons: disk-cache everything, size 200x200, fit inside without
        // cropping.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).centerInside();
    }

    private void initAnimations() {

        //Cycle
        animations.add(new Animation_Cycle_RotateRight(R.drawable.ic_loop_rotateright));
        animations.add(new Animation_Cycle_RotateLeft(R.drawable.ic_loop_rotateleft));
        animations.add(new Animation_Cycle_Pendule(R.drawable.ic_loop_pendule));
        animations.add(new Animation_Cycle_Wobble(R.drawable.ic_loop_wobble));
        animations.add(new Animation_Cycle_Jump(R.drawable.ic_loop_jump));
        animations.add(new Animation_Cycle_Pumping(R.drawable.ic_loop_scale));
        animations.add(new Animation_Cycle_Fading(R.drawable.ic_loop_fade));

        animationNames.add("Rotate Right");
        animationNames.add("Rotate Left");
        animationNames.add("Pendule");
        animationNames.add("Wobble");
        animationNames.add("Jump");
        animationNames.add("Scale");
        animationNames.add("Fade");
    }

    @Override
    public int getItemCount() {
        return animations.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Reset on every bind, so a value stored by a tap or by setSelectedPosition is replaced
        // here and the circle follows the preview. Example: for an unlocked preview whose first
        // animation is Jump, only position 4 is circled; for a locked preview or one with no
        // animations, no item is circled.
        selectedPosition = -1;
        if (previewView != null && !previewView.isLocked() && previewView.getAnimations().size() > 0) {
            if (previewView.getAnimations().get(0).equals(animations.get(position))) {
                selectedPosition = position;
            }
        }

        if (selectedPosition == position) {
            holder.circleView.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the circle's space in the layout, so items do not shift when the
            // highlight moves.
            holder.circleView.setVisibility(View.INVISIBLE);
        }

        RequestManager requestManager = Glide.with(context);
        requestManager.applyDefaultRequestOptions(requestOptions);
        RequestBuilder<Drawable> requestBuilder = requestManager.load(animations.get(position).getDuration());
        // Glide loads a copy at one tenth of the size first and swaps in the full image when it is
        // ready.
        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(holder.iconView);

        holder.nameText.setText(animationNames.get(position));

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, and the full rebind then redraws
                // circles from previewView, which the fragment may have changed.
                selectedPosition = position;
                selectedAnimations.clear();
                selectedAnimations.add(animations.get(position));
                animationFragment.applyCycleAnimations(selectedAnimations);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sticker_animate_item, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public View circleView;
        public ImageView iconView;
        public MarqueeTextView nameText;

        public MyViewHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.animate_item_layout);
            circleView = view.findViewById(R.id.animate_circle);
            iconView = view.findViewById(R.id.animate_icon);
            nameText = view.findViewById(R.id.animate_text);
        }
    }

    public void setPreviewView(BaseImageView previewView) {
        this.previewView = previewView;
    }

    public void setAnimationFragment(StickerAnimationFragment animationFragment) {
        this.animationFragment = animationFragment;
    }

    /**
     * Nothing is rebound here, and the next bind overwrites the value.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
