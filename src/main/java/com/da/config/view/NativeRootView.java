/*
 * Hosts one native ad layout, inflated with data binding in the constructor and exposed through
 * the public binding field. Tapping the logo image hides the view, destroys any held NativeAd and
 * then tells the optional CloseCallback. setShowMediumView switches between the tall and compact
 * template, and getMinHeight returns the matching reserved height. Of the ad listener callbacks,
 * only onLoaded does anything besides logging: it passes the loaded bean to AdBeanNotifier
 * together with this view.
 */
package com.da.config.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.da.config.AdBean;
import com.da.config.AdBeanListener;
import com.da.config.AdBeanNotifier;
import com.da.config.R;
import com.da.config.databinding.GntAdNativeLayoutBinding;
import com.da.config.util.Utilities;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeRootView extends LinearLayout implements AdBeanListener {

    public GntAdNativeLayoutBinding binding;
    private boolean showMediumView = true;
    private CloseCallback closeCallback;
    private NativeAd nativeAd;

    public NativeRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view means the ad layout becomes its child right away, so the binding
        // is usable as soon as the constructor returns.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.gnt_ad_native_layout, this, true);
        setId(R.id.ad_root_layout);
        binding.logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is hidden before the ad is destroyed and the callback runs, so the
                // callback sees an already hidden view.
                NativeRootView.this.setVisibility(GONE);
                destroyAd();
                if (closeCallback != null) {
                    closeCallback.onClose();
                }
            }
        });
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("NativeRootView", "onAttachedToWindow: ");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("NativeRootView", "onDetachedFromWindow: ");
    }

    public void setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    public void setShowMediumView(boolean showMediumView) {
        this.showMediumView = showMediumView;
        // When the medium view is hidden, the body's top margin is set to 0 so the body moves up
        // into the space it left.
        binding.mediumTemplateView.mediumView.setVisibility(showMediumView ? VISIBLE : GONE);
        if (!this.showMediumView) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) binding.mediumTemplateView.bodyView.getLayoutParams();
            marginLayoutParams.topMargin = 0;
        }
    }


    /**
     * Sums fixed dp heights and converts them to pixels with the screen density. With the medium
     * view shown, that is (65 + 180) + 40 + 10 + 30 = 325 dp; without it, (65 - 10) + 40 + 10 + 30
     * = 135 dp.
     */
    public int getMinHeight() {
        int medium = 65;
        if (showMediumView) {
            medium += 180;
        } else {
            medium -= 10;
        }
        int ad = 40;
        int logo = 10;
        int padding = 30;


        return Utilities.dpToPx(medium + ad + logo + padding, getResources().getDisplayMetrics());

    }



    @Override
    public void onLoaded(AdBean adBean) {
        AdBeanNotifier.notifyAdEvent(this, adBean);

    }

    @Override
    public void onDisplayed(AdBean adBean) {
        Log.i("NativeRootView", "onAdShow: ");

    }

    @Override
    public void onDismissed(AdBean adBean) {
        Log.i("NativeRootView", "onAdClosed: ");


    }


    @Override
    public void onClicked(AdBean adBean) {
        Log.i("NativeRootView", "onAdClick: ");
    }


    public interface CloseCallback {
        void onClose();
    }

    public void destroyAd() {
        Log.i("NativeRootView", "destroy: ");

        // Destroys the NativeAd only when one is held; otherwise only the log line runs.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

    }
}
