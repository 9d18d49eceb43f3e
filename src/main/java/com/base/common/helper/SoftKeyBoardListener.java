/*
 * Detects the soft keyboard opening and closing by watching the height of the activity window's
 * visible frame on every global layout pass of the decor view. lastHeight holds the last accepted
 * height, and 0 means no height has been recorded yet. A shrink of more than 200 px is reported as
 * shown and a growth of more than 200 px as hidden, each with the size of the change. listen()
 * builds an instance and sets its listener.
 */
package com.base.common.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 获取软件盘弹出和回收
 */

public class SoftKeyBoardListener {

    private View decorView;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(final Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            //获取当前界面可视部分
            @Override
            public void onGlobalLayout() {

                final Rect rect = new Rect();

                //将当前界面可视的区域存放到rect中
                decorView.getWindowVisibleDisplayFrame(rect);
                //获取当前可视的区域高度
                int displayHeight = (rect.bottom - rect.top);

                //不为零说明已记录过可视高度
                if (lastHeight != 0){

                    //如果两次高度不一样，说明伸缩状态有改变
                    if (lastHeight != displayHeight){
                        // Example: lastHeight 1800 and displayHeight 1000 give
                        // onKeyboardShown(800). Changes of 200 px or less are ignored and the old
                        // baseline is kept, so several small changes are still measured against
                        // it.
                        if (lastHeight - displayHeight > 200){
                            //伸
                            if (listener != null) {
                                listener.onKeyboardShown(lastHeight - displayHeight);
                            }
                            lastHeight = displayHeight;
                        }else if (displayHeight - lastHeight > 200){
                            //缩
                            if (listener != null) {
                                listener.onKeyboardHidden(displayHeight - lastHeight);
                            }
                            lastHeight = displayHeight;
                        }
                    }
                } else {
                    lastHeight = displayHeight;
                }
            }
        });
    }

    /**
     * The caller keeps no reference to the new instance; the observer keeps it reachable through
     * the anonymous layout listener.
     */
    public static void listen(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setListener(listener);
    }

    private void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    //键盘伸缩状态的回调
    public interface OnSoftKeyBoardChangeListener {

        //隐藏状态
        void onKeyboardHidden(int height);
        //显示状态
        void onKeyboardShown(int height);
    }

    /**
     * This field is package-private and stays 0 until the first layout pass records a height.
     */
    int lastHeight;
}
