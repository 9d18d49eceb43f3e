/*
 * Shows short messages as a centred PopupWindow on API 24 and later, and as a ToastCompat toast on
 * older systems or when the popup fails. State is static and shared: mPopupWindow holds the single
 * popup, mIsShowDialog marks that one is showing, and mHandler dismisses it after the requested
 * delay. Each showToast first calls dismiss, so a new message replaces the current one and cancels
 * its pending timer.
 */
package com.base.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.base.common.R;
import com.base.common.toast.ToastCompat;
import com.blankj.utilcode.util.ConvertUtils;

public class ToastDialogUtils {
    /**
     * Durations in milliseconds: 3000 and 1500.
     */
    public static long Toast_LENGTH = 3 * 1000L;
    public static long Toast_SHORT = (long) (1.5 * 1000);
    //气泡
    public static PopupWindow mPopupWindow;
    public static boolean mIsShowDialog;

    /**
     * Because dismiss clears mIsShowDialog just before the check, the popup path always runs on
     * API 24 and later. view only supplies the window the popup is shown over. Message 0 is queued
     * for delayMillis, so mHandler closes the popup at that point.
     */
    public static void showToast(Context mContext, View view, String msg, long delayMillis) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                dismiss();
                if (!mIsShowDialog) {
                    View contentView = View.inflate(mContext, R.layout.dialog_toast, null);
                    TextView textView = contentView.findViewById(R.id.msg);
                    textView.setText(msg);
                    mPopupWindow = new PopupWindow(mContext);
                    mPopupWindow.setContentView(contentView);
                    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    mPopupWindow.setFocusable(false);
                    // yOff is 20dp converted to pixels, which moves the popup that far below the
                    // centre.
                    int yOff = ConvertUtils.dp2px(20.0F);
                    mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, yOff);
                    mIsShowDialog = true;
                    mHandler.sendEmptyMessageDelayed(0, delayMillis);
                }
            } catch (Exception | Error e) {
                try {
                    ToastCompat toast = ToastCompat.makeText(mContext, msg, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, ToastCompat.yOffset);
                    toast.show();
                } catch (Exception ee) {
                }
            }
        } else {
            try {
                ToastCompat toast = ToastCompat.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, ToastCompat.yOffset);
                toast.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing below API 24, matching showToast, which only uses toasts there. Removing
     * message 0 stops a stale timer from closing a later popup early.
     */
    public static void dismiss() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                mIsShowDialog = false;
                mHandler.removeMessages(0);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that first
     * loads this class. Any message it receives closes the popup.
     */
    @SuppressLint("HandlerLeak")
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };
}
