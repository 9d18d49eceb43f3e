/*
 * Lists eight sticker entry and exit animation choices in a RecyclerView and reports the chosen
 * pair to a StickerAnimationFragment. Three parallel lists hold the in animations, the out
 * animations and the display names, and they share one index, so a row position picks the same
 * slot in each. The mode field decides what a tap does: 0 sets both the entry and exit animation,
 * and 1 replaces only the exit animation. The highlighted row is worked out at bind time from the
 * animations already stored on the attached sticker view. setFragment must be called before any
 * row is tapped, because each tap calls into the fragment.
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

import com.raltaria.Animation_Fade_In;
import com.raltaria.Animation_Fade_Out;
import com.raltaria.Animation_None;
import com.raltaria.Animation_Scale_Fade_In_B2S;
import com.raltaria.Animation_Scale_Fade_In_S2B;
import com.raltaria.Animation_Scale_Fade_Out_B2S;
import com.raltaria.Animation_Scale_Fade_Out_S2B;
import com.raltaria.Animation_Slide_Fade_In_B2T;
import com.raltaria.Animation_Slide_Fade_In_L2R;
import com.raltaria.Animation_Slide_Fade_In_R2L;
import com.raltaria.Animation_Slide_Fade_In_T2B;
import com.raltaria.Animation_Slide_Fade_Out_B2T;
import com.raltaria.Animation_Slide_Fade_Out_L2R;
import com.raltaria.Animation_Slide_Fade_Out_R2L;
import com.raltaria.Animation_Slide_Fade_Out_T2B;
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

public class StickerInOutAnimateAdapter extends RecyclerView.Adapter<StickerInOutAnimateAdapter.MyViewHolder> {
    /**
     * Index-aligned with outAnimations and animationNames. getItemCount counts only this list, so
     * all three lists must keep the same length and order.
     */
    private List<BaseAnimation> inAnimations = new ArrayList<>();
    private List<BaseAnimation> outAnimations = new ArrayList<>();
    /**
     * Working pair handed to the fragment: index 0 is the entry animation and index 1 is the exit
     * animation. The same list instance is passed on every tap and is then changed in place here.
     */
    private List<BaseAnimation> selectedAnimations = new ArrayList<>();
    private ArrayList<String> animationNames = new ArrayList<>();
    private Context context;
    /**
     * 0 makes a tap set both animations and 1 makes it replace only the exit animation. Any other
     * value makes a tap do nothing beyond the rebind.
     */
    private int mode = 0;
    private StickerAnimationFragment fragment;
    private BaseImageView stickerView;
    /**
     * Shared by all rows. onBindViewHolder resets it to -1 and recomputes it for each row before
     * reading it.
     */
    private int selectedIndex = 0;
    private RequestOptions requestOptions = new RequestOptions();

    public StickerInOutAnimateAdapter(Context context) {
        this.context = context;
        initAnimations();

        // Icons are decoded at 200 by 200 pixels and scaled to fit inside that box. Both the
        // source and the decoded forms are kept in Glide's disk cache.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).centerInside();
    }

    private void initAnimations() {
        inAnimations.add(new Animation_None(R.drawable.ic_anim_none));
        inAnimations.add(new Animation_Slide_Fade_In_L2R(R.drawable.ic_slide_l2r));
        inAnimations.add(new Animation_Slide_Fade_In_R2L(R.drawable.ic_slide_r2l));
        inAnimations.add(new Animation_Slide_Fade_In_T2B(R.drawable.ic_slide_t2b));
        inAnimations.add(new Animation_Slide_Fade_In_B2T(R.drawable.ic_slide_b2t));
        inAnimations.add(new Animation_Scale_Fade_In_B2S(R.drawable.ic_scale_b2s));    // From big to small.
        inAnimations.add(new Animation_Scale_Fade_In_S2B(R.drawable.ic_scale_s2b));    // From small to big.
        inAnimations.add(new Animation_Fade_In(R.drawable.ic_opacity));
        // Out animations.
        outAnimations.add(new Animation_None(R.drawable.ic_anim_none));
        outAnimations.add(new Animation_Slide_Fade_Out_L2R(R.drawable.ic_slide_l2r));
        outAnimations.add(new Animation_Slide_Fade_Out_R2L(R.drawable.ic_slide_r2l));
        outAnimations.add(new Animation_Slide_Fade_Out_T2B(R.drawable.ic_slide_t2b));
        outAnimations.add(new Animation_Slide_Fade_Out_B2T(R.drawable.ic_slide_b2t));
        outAnimations.add(new Animation_Scale_Fade_Out_B2S(R.drawable.ic_scale_b2s));   // From big to small.
        outAnimations.add(new Animation_Scale_Fade_Out_S2B(R.drawable.ic_scale_s2b));   // From small to big.
        outAnimations.add(new Animation_Fade_Out(R.drawable.ic_opacity));

        animationNames.add("None");
        animationNames.add("Slide Right");
        animationNames.add("Slide Left");
        animationNames.add("Slide Down");
        animationNames.add("Slide Up");
        animationNames.add("Zoom In");
        animationNames.add("Zoom Out");
        animationNames.add("Opacity");
    }

    @Override
    public int getItemCount() {
        return inAnimations.size();
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, final int position) {
        // Starting from no match means a row is highlighted only when one of the checks below
        // picks it.
        selectedIndex = -1;
        if(stickerView != null) {
            if (!stickerView.enabled) {
                // Mode 0 compares this row's entry animation with the sticker's first stored
                // animation, which relies on BaseAnimation.equals.
                if(getMode() == 0 && stickerView.getAnimations().size()>0)  {
                    if(stickerView.getAnimations().get(0).equals(inAnimations.get(position))) {
                        // the sticker's in animation is this item
                        selectedIndex = position;
                    }
                } else if(getMode() == 1 && stickerView.getAnimations().size() > 1)   {
                    // Mode 1 needs a stored exit animation at index 1. When only one animation is
                    // stored, no row is highlighted.
                    if(stickerView.getAnimations().get(1).equals(outAnimations.get(position))) {
                        selectedIndex = position;
                    }
                } else if(stickerView.getAnimations().size() == 0) {
                    // A sticker with no animations highlights row 0, the None entry. For example,
                    // in mode 0 with an empty list the first test fails and control lands here.
                    selectedIndex = 0;
                }
            }
        }

        if(selectedIndex  ==  position)  {
            viewHolder.circle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.circle.setVisibility(View.INVISIBLE);
        }

        // The default options are applied to the context's request manager on every bind, before
        // the load.
        RequestManager manager = Glide.with(context);
        manager.applyDefaultRequestOptions(requestOptions);
        RequestBuilder<Drawable> builder = manager.load(inAnimations.get(position).getDuration());
        // A thumbnail at 10 percent of the full size is shown first while the full icon loads.
        builder.thumbnail(0.1f);
        builder.into(viewHolder.icon);

        viewHolder.text.setText(animationNames.get(position));
        // position is captured as final, so each listener acts on the row it was bound for.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                if(mode == 0)   {
                    // Choosing an entry animation also sets the exit animation from the same slot.
                    // Tapping Zoom In (position 5) gives [Animation_Scale_Fade_In_B2S,
                    // Animation_Scale_Fade_Out_B2S].
                    selectedAnimations.clear();
                    selectedAnimations.add(inAnimations.get(position));
                    selectedAnimations.add(outAnimations.get(position));
                    fragment.applyInOutAnimations(selectedAnimations);
                }else if(mode == 1) {
                    // A full pair keeps its entry animation and swaps only the exit animation.
                    if(selectedAnimations.size() == 2)   {
                        selectedAnimations.remove(1);
                        selectedAnimations.add(outAnimations.get(position));
                    } else {
                        // When the list already holds a single entry, that entry is kept and the
                        // exit animation is appended as index 1.
                        if (selectedAnimations.isEmpty()) {
                            // Keep the sticker's current in animation at index 0, or none if it has none.
                            if (stickerView != null && stickerView.getAnimations().size() > 0) {
                                selectedAnimations.add(stickerView.getAnimations().get(0));
                            } else {
                                selectedAnimations.add(inAnimations.get(0));
                            }
                        }
                        selectedAnimations.add(outAnimations.get(position));
                    }
                    fragment.applyInOutAnimations(selectedAnimations);
                }
                // Rebinding every row recomputes the highlight from the sticker view's animations.
                // The selectedIndex set above is reset to -1 at the next bind.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sticker_animate_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStickerView(BaseImageView stickerView) {
        this.stickerView = stickerView;
    }

    public void setFragment(StickerAnimationFragment fragment) {
        this.fragment = fragment;
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Looks up the row's container, selection circle, icon and name views once, so binding does no
     * view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public MarqueeTextView text;
        public View circle;
        public RelativeLayout layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The container receives the click listener, and the circle is shown only on the
            // highlighted row.
            layout =  itemView.findViewById(R.id.animate_item_layout);
            circle = itemView.findViewById(R.id.animate_circle);
            icon = itemView.findViewById(R.id.animate_icon);
            text = itemView.findViewById(R.id.animate_text);
        }
    }
}
