/*
 * A FrameLayout that inflates two ImageViews and animates them together, one with an incoming
 * animation and one with an outgoing animation, both showing the same image. setBitmapImage sets
 * that image on both views, and startTransition and stopTransition start or clear both animations
 * at once.
 */
package com.camera.function.main.FilterShop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.camera.s9.camera.R;

public class RecyclingTransitionView extends FrameLayout {

    private ImageView inImage;
    private ImageView outImage;

    private Animation inAnimation;
    private Animation outAnimation;

    private int defaultImageRes = R.drawable.ic_filter_store_download;
    /**
     * Starts equal to the default icon, so setBitmapImage with that same id returns early and
     * leaves whatever image the layout supplies.
     */
    private int currentImageRes = defaultImageRes;

    public RecyclingTransitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclingTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children directly to this view, so the
        // lookups below find them.
        View view = inflater.inflate(R.layout.layout_recycling_transition, RecyclingTransitionView.this);

        inImage = (ImageView) view.findViewById(R.id.iv_in);
        outImage = (ImageView) view.findViewById(R.id.iv_out);


        inAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_up_to_screen);
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_screen_to_down);
    }

    public void startTransition() {
        inImage.startAnimation(inAnimation);
        outImage.startAnimation(outAnimation);
    }

    public void stopTransition() {
        inImage.clearAnimation();
        outImage.clearAnimation();
    }

    public void setBitmapImage(int bitmapRes) {
        // Skips re-setting both images when the id has not changed, such as on repeated calls with
        // the same icon.
        if (bitmapRes == currentImageRes) {
            return;
        }
        inImage.setImageResource(bitmapRes);
        outImage.setImageResource(bitmapRes);

        currentImageRes = bitmapRes;
    }
}
