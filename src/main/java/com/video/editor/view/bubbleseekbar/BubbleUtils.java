/*
 * Converts dp and sp sizes to whole pixels using the system display metrics, and tells whether the
 * device reports a MIUI version property. The MIUI answer is worked out once and then cached in a
 * static flag. Before Android O it is read from the system build.prop file into a shared
 * Properties object. From O onward it is read through the hidden SystemProperties class by
 * reflection.
 */
package com.video.editor.view.bubbleseekbar;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

class BubbleUtils{

    //转为像素
    static int dpToPx(int dp) {
        // The cast truncates toward zero, so at density 1.5 a dp of 1 gives 1.5 and then 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }
    
    //转为像素
    static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics());
    }

    private static Boolean miuiFlag;

    private static Properties buildProps = new Properties();

    //判断使不是miui
    static boolean isMiui() {
        // Once set by any branch below, the flag is returned without touching the file or
        // reflection again.
        if (miuiFlag != null) {
            return miuiFlag;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                buildProps.load(fis);
            } catch (IOException e) {
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Only the key's presence counts; if the file could not be read the properties stay
            // empty and the answer is false.
            miuiFlag = buildProps.containsKey("ro.miui.ui.version.name");
        } else {
            try {
                @SuppressLint("PrivateApi")
                Class<?> clz = Class.forName("android.os.SystemProperties");
                Method getMethod = clz.getDeclaredMethod("get", String.class);
                String name = (String) getMethod.invoke(null, "ro.miui.ui.version.name");
                miuiFlag = !TextUtils.isEmpty(name);
            } catch (Exception e) {
                // Any reflection failure is treated as not MIUI.
                miuiFlag = false;
            }
        }
        return miuiFlag;
    }
}
