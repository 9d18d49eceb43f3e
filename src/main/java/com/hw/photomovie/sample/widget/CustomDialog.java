/*
 * Shows a modal progress dialog with a looping image animation above a horizontal progress bar.
 * The constructor inflates the layout and sizes the window. It then loads the animation with Glide
 * and styles the bar by package name. updateProgress posts each value through a Handler, so the
 * bar is set in handleMessage on the thread that built the dialog. Dismissing resets the bar to 0,
 * drops the reference to it and clears queued messages. After that, later updates are still
 * accepted but no longer reach any bar.
 */
package com.hw.photomovie.sample.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.base.common.UI.HorizontalProgressView;
import com.base.common.utils.JudgePackNameUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ConvertUtils;
import com.hw.photomovie.R;

public class CustomDialog extends Dialog {
    private Handler handler;
    private HorizontalProgressView progressView;

    public CustomDialog(Context context) {
        super(context);

        setupWindow(context);
    }

    private void setupWindow(Context context) {
        // Neither the back key nor a touch outside closes the dialog, so it closes only when code
        // dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.my_progress_dialog);
        // The transparent window background lets only the layout's own shape show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        /* remove the default shadow between title bar and content view */
        int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        // The platform may have no such divider, and then the lookup yields null, hence the check.
        View divider = findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        /* set the dialog layout */
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // dp2px converts 330dp to pixels for the current screen density, for example 990px at
        // density 3.
        layoutParams.width = Math.round(ConvertUtils.dp2px(330));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(layoutParams);

        setupProgress(context);
        // The Handler is created after setupProgress so that progressView is already set when the
        // first message arrives. The no-argument Handler binds to the looper of the constructing
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (progressView != null) {
                    int progress = msg.arg1;
                    progressView.setProgress(progress);
                }
            }
        };
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // handleMessage also null-checks the bar, because messages handled after this
                // point find progressView already null.
                if (progressView != null) {
                    progressView.setProgress(0);
                    progressView = null;
                }
                if (handler != null) {
                    // Passing null removes every pending message and callback.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    private void setupProgress(Context context) {
        // load the progress animation
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(240, 240)
                .fitCenter();

        ImageView animIv = (ImageView) findViewById(R.id.progress_anim);
        // Any failure while loading the animation is swallowed, so the dialog still shows without
        // it.
        try {
            RequestManager manager = Glide.with(context);
            RequestBuilder<Drawable> requestBuilder = manager.load(R.drawable.ic_progress_anim)
                    .apply(options);
            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(animIv);
        } catch (Exception e) {
        }

        // load progress view
        progressView = (HorizontalProgressView) findViewById(R.id.progressView);
        progressView.setStartProgress(0);
        progressView.setEndProgress(100);
        // For the matched package the bar uses one solid colour, and otherwise a gradient of two
        // colours.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
            progressView.setStartColor(0xFF55BEB0);
            progressView.setEndColor(0xFF55BEB0);
        } else {
            progressView.setStartColor(0xFF773AFF);
            progressView.setEndColor(0xFF178CFF);
        }
        progressView.setTrackEnabled(true);
        progressView.setAnimateType(0);
        progressView.setProgress(0.0f);
    }

    public void updateProgress(int progress) {
        if (handler != null) {
            // A value is dropped while an earlier one is still queued, so bursts of updates do not
            // pile up. For example, if 10 and then 11 arrive before handling, the bar shows 10
            // until the next call.
            if (!handler.hasMessages(0)) {
                Message msg = handler.obtainMessage();
                msg.arg1 = progress;
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
    }
}
