package com.base.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.common.R;
import com.base.common.loading.RotateLoading;
import com.blankj.utilcode.util.ConvertUtils;

public class ProgressLoadingDialogUtils {

    public static Dialog sProgressDialog;
    public static boolean mIsShowDialog = false;

    /**
     * 显示ProgressDialog
     */
    public static void showProgressDialog(final Context context, String msg) {
        if (!mIsShowDialog){
            View contentView = View.inflate(context, R.layout.dialog_progress_loading, null);
            final TextView msgTv = contentView.findViewById(R.id.msg);
            msgTv.setText(msg);
            sProgressDialog = new Dialog(context);
            sProgressDialog.setContentView(contentView);
            sProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = sProgressDialog.findViewById(dividerID);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
            final RotateLoading rotateLoading = (RotateLoading) contentView.findViewById(R.id.progress);
            rotateLoading.start();
            if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())){
                rotateLoading.setLoadingColor(context.getResources().getColor(R.color.nice_accent_color));
            }else {
                rotateLoading.setLoadingColor(context.getResources().getColor(R.color.theme_default_accent_color));
            }
            sProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // the dialog is cancelable, so a user dismissal must also allow showing it again
                    mIsShowDialog = false;
                    try {
                        rotateLoading.stop();
                        msgTv.setText("Loading...");
                    }catch (Exception e){
                    }
                }
            });

            try {
                sProgressDialog.show();
                WindowManager.LayoutParams params = sProgressDialog.getWindow().getAttributes();
                params.width = (int)(Math.round(ConvertUtils.dp2px(330)));
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER_VERTICAL;
                sProgressDialog.setCancelable(true);
                sProgressDialog.setCanceledOnTouchOutside(true);
                sProgressDialog.getWindow().setAttributes(params);

            }catch (Exception e){
            }
            mIsShowDialog = true;
        }
    }

    /**
     * 关闭ProgressDialog
     */
    public static void dismissProgressDialog() {
        try {
            if (sProgressDialog != null &&
                    sProgressDialog.isShowing()){
                sProgressDialog.dismiss();
                mIsShowDialog = false;
                sProgressDialog = null;
            }
        }catch (Exception e){
        }
    }
}
