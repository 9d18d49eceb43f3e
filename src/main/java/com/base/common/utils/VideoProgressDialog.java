/*
 * A non-cancellable progress dialog with a message, an animated image loaded through Glide, and a
 * horizontal progress bar. setProgress does not touch the bar directly. It posts the value to a
 * Handler that applies it, and it drops new values while one is still queued. Dismissing the
 * dialog resets the bar to 0 and clears queued updates, so a later show starts empty. Only the
 * one-argument constructor builds the views and the handler.
 */
package com.base.common.utils;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.R;
import com.base.common.UI.HorizontalProgressView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ConvertUtils;

public class VideoProgressDialog extends Dialog {

    private TextView mMessage;
    private ImageView mAnim;
    private HorizontalProgressView mProgress;
    /**
     * Null until init runs. While it is null, setProgress does nothing.
     */
    private Handler mViewUpdateHandler;

    public VideoProgressDialog(Context context) {
        super(context);
        // The whole setup runs here rather than in onCreate, so setMessage and setProgress can be
        // used before show().
        init(context);
    }

    public VideoProgressDialog(Context context, int theme) {
        // This constructor skips init, so mMessage and mViewUpdateHandler stay null and setMessage
        // and setProgress have no effect.
        super(context, theme);
    }

    private void init(final Context context) {
        // A failure anywhere in the setup is swallowed, leaving any fields not yet assigned null.
        // The null checks in the other methods rely on this.
        try {
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
            this.setContentView(R.layout.dialog_progress);
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // getIdentifier gives 0 when the platform has no titleDivider, and findViewById then
            // returns null, hence the check.
            int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            final View divider = findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
            WindowManager.LayoutParams params = getWindow()
                    .getAttributes();
            params.width = Math.round(ConvertUtils.dp2px(330));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            this.getWindow().setAttributes(
                    params);
            initView(context);
            // Created on the thread that builds the dialog, so progress values reach mProgress on
            // that thread's looper.
            mViewUpdateHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (mProgress != null) {
                        mProgress.setProgress(msg.arg1);
                    }
                }
            };
            // Resets the bar and removes pending updates. Without this, a value queued before
            // dismiss could show up when the dialog is shown again.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mProgress != null) {
                        mProgress.setProgress(0);
                    }
                    if (mViewUpdateHandler != null) {
                        mViewUpdateHandler.removeCallbacksAndMessages(null);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(Context context) {
        try {
            // The animation is cached on disk in every form, decoded at 240x240 and fitted inside
            // its view.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(240, 240)
                    .fitCenter();
            mMessage = (TextView) findViewById(R.id.msg);
            mAnim = findViewById(R.id.progress_anim);
            // A Glide failure is caught separately, so the progress bar is still set up when the
            // animation cannot load.
            try {
                RequestManager glideRequests = Glide.with(context);
                RequestBuilder<Drawable> reguestBuilder = glideRequests.load(R.drawable.ic_progress_anim)
                        .apply(requestOptions);
                reguestBuilder.thumbnail(0.1f);
                reguestBuilder.into(mAnim);
            } catch (Exception e) {
            }
            mProgress = (HorizontalProgressView) findViewById(R.id.progressView);
            mProgress.setStartProgress(0);
            // Runs from 0 to 100, unlike the 0 to 99 timed bar in VideoEncodecProgressDialogUtils.
            mProgress.setEndProgress(100);

            // Same package-name colour choice as VideoEncodecProgressDialogUtils.
            if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
                mProgress.setStartColor(0xFF55BEB0);
                mProgress.setEndColor(0xFF55BEB0);
            } else {
                mProgress.setStartColor(0xFF773AFF);
                mProgress.setEndColor(0xFF178CFF);
            }

            mProgress.setTrackEnabled(true);
            mProgress.setAnimateType(0);
            mProgress.setProgress(0);
        } catch (Exception ex) {

        }
    }

    public void setMessage(String msg) {
        if (mMessage != null) {
            mMessage.setText(msg);
        }
    }

    public void setProgress(int progress) {
        // While an earlier value still waits in the queue, the new one is dropped. Under rapid
        // callbacks some percentages are skipped, and the bar shows whichever value got through.
        if (mViewUpdateHandler != null && !mViewUpdateHandler.hasMessages(0)) {
            Message msg = mViewUpdateHandler.obtainMessage();
            msg.arg1 = progress;
            msg.what = 0;
            mViewUpdateHandler.sendMessage(msg);
        }
    }

    @Override
    public void show() {
        try {
            // Any exception from super.show() is swallowed, so a dialog that cannot attach to its
            // window simply stays hidden.
            super.show();
        } catch (Exception e) {

        }
    }
}
