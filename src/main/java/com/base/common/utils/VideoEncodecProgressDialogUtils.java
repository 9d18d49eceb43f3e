/*
 * Shows one shared dialog whose horizontal progress bar animates from 0 to 99 over a given
 * duration on its own timer, not from real encoding progress. dismissProgressDialog closes it. A
 * new showProgressDialogWithDuration call dismisses any dialog still held in sProgressDialog
 * before building a fresh one, so at most one is tracked at a time.
 */
package com.base.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.common.R;
import com.base.common.UI.HorizontalProgressView;
import com.blankj.utilcode.util.ConvertUtils;

public class VideoEncodecProgressDialogUtils {
    public static Dialog sProgressDialog;

    //取消显示对话框
    public static void dismissProgressDialog() {
        // Exceptions are swallowed, so dismissing a dialog whose window has already gone does
        // nothing rather than crash.
        try {
            if (sProgressDialog != null && sProgressDialog.isShowing()) {
                sProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示进度对话框
     *
     * @param context      上下文
     * @param duration     时长
     * @param title        消息文本
     *
     */
    public static void showProgressDialogWithDuration(final Context context, int duration, String title) {
        View view = View.inflate(context, R.layout.dialog_videoedcodec_progress, null);
        TextView message = view.findViewById(R.id.msg);
        message.setText(title);
        dismissProgressDialog();
        sProgressDialog = new Dialog(context);
        sProgressDialog.setContentView(view);
        sProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // getIdentifier returns 0 when the platform has no titleDivider, and the lookup then finds
        // no view, hence the null check.
        int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = sProgressDialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        HorizontalProgressView progressView = view.findViewById(R.id.progressView);
        progressView.setStartProgress(0);
        // The animation stops at 99, so the bar never reads full while the dialog is up. It is
        // only closed by dismissProgressDialog.
        progressView.setEndProgress(99);

        // The bar colour depends on the app's package name: a flat colour for one package and a
        // two-colour gradient for all others.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
            progressView.setStartColor(0xFF55BEB0);
            progressView.setEndColor(0xFF55BEB0);
        } else {
            progressView.setStartColor(0xFF773AFF);
            progressView.setEndColor(0xFF178CFF);
        }
        progressView.setTrackEnabled(true);
        // The bar animates over this duration by itself. Nothing else updates it after this call.
        progressView.setProgressDuration(duration);
        progressView.setAnimateType(0);
        progressView.startProgressAnimation();
        try {
            sProgressDialog.show();
            // Window attributes are changed after show(): a fixed 330 dp width, wrapped height,
            // centred vertically. The dialog is also made non-cancellable, so only
            // dismissProgressDialog closes it.
            WindowManager.LayoutParams params = sProgressDialog.getWindow()
                    .getAttributes();
            params.width = Math.round(ConvertUtils.dp2px(330));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            sProgressDialog.setCancelable(false);
            sProgressDialog.setCanceledOnTouchOutside(false);
            sProgressDialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }


}
