package com.base.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class ProgressDialogUtils {
    public static Dialog sProgressDialog;
    public static HorizontalProgressView progressView;

    /**
     * 关闭ProgressDialog
     */
    public static void dismissProgressDialog() {
       try {
           if (sProgressDialog != null &&
                   sProgressDialog.isShowing()){
               sProgressDialog.dismiss();
               sProgressDialog = null;
           }
           if (progressView != null){
               progressView = null;
           }
       }catch (Exception e){

       }
    }

    /**
     * 显示ProgressDialog
     */
    public static void showProgressDialogWithDuration(final Context context,int duration, String msg) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(240, 240)
                .fitCenter();

        View contentView = View.inflate(context, R.layout.dialog_progress, null);

        TextView msgTv = contentView.findViewById(R.id.msg);
        msgTv.setText(msg);

        ImageView progress_anim = (ImageView) contentView.findViewById(R.id.progress_anim);

        try {
            RequestManager requestManager = Glide.with(context);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(R.drawable.ic_progress_anim)
                    .apply(requestOptions);

            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(progress_anim);
        }catch (Exception e){

        }


        sProgressDialog = new Dialog(context);
        sProgressDialog.setContentView(contentView);
        sProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = sProgressDialog.findViewById(dividerID);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        progressView =  contentView.findViewById(R.id.progressView);
        progressView.setStartProgress(0f);
        progressView.setEndProgress(99f);

        if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())){
            progressView.setStartColor(0xFF55BEB0);
            progressView.setEndColor(0xFF55BEB0);
        }else{
            progressView.setStartColor(0xFF773AFF);
            progressView.setEndColor(0xFF178CFF);
        }

        progressView.setTrackEnabled(true);

        progressView.setProgressDuration(duration);

        progressView.setAnimateType(0);

        progressView.startProgressAnimation();


        try {
            sProgressDialog.show();
            WindowManager.LayoutParams params = sProgressDialog.getWindow().getAttributes();
            params.width = (int)(Math.round(ConvertUtils.dp2px(330)));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            sProgressDialog.setCancelable(false);
            sProgressDialog.setCanceledOnTouchOutside(false);
            sProgressDialog.getWindow().setAttributes(params);
        }catch (Exception e){

        }

    }
}
