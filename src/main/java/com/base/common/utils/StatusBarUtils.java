/*
 * Adjusts the status bar of an Activity's window and probes for a display cutout in several ways.
 * The three set methods branch on hasNotchInScreen, which is true exactly on API 23 and later. So
 * newer systems get a coloured or see-through bar, and older ones get a full-screen window. The
 * remaining methods are independent probes: the platform cutout from window insets, reflection
 * into device-specific classes or system properties, and a system feature flag. Every probe
 * swallows exceptions and falls back to false, 0 or null.
 */
package com.base.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * On API 23 and later the bar takes color; below that the window goes full screen and the
     * colour is ignored. Exceptions are dropped silently.
     */
    public static void setBarColor(Activity activity, int color) {
        try {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasNotchInScreen(activity)) {
                    window.setStatusBarColor(color);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
        }
    }

    public static void setBarColorWithDarkText(Activity activity, int color) {
        try {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasNotchInScreen(activity)) {
                    // Setting the visibility to SYSTEM_UI_FLAG_LIGHT_STATUS_BAR alone asks for
                    // dark status icons and clears any other visibility flags set earlier on the
                    // decor view.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.setStatusBarColor(color);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
        }
    }

    public static void setBarTranslucent(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasNotchInScreen(activity)) {
                    // Lets content lay out behind the status bar while keeping stable insets. This
                    // call also replaces any visibility flags set earlier.
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ignores activity and reports only whether the device runs API 23 or later.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns the cutout only on API 28 and later, and only once the decor view has root insets,
     * which happens after it is attached to a window. Otherwise, or on any exception, it returns
     * null.
     */
    public static DisplayCutout isAndroidP(Activity activity) {
        try {
            View decor = activity.getWindow().getDecorView();
            if (decor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets windowInsets = decor.getRootWindowInsets();
                if (windowInsets != null) {
                    return windowInsets.getDisplayCutout();
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Loads a class by name and calls its first declared method named isFeatureSupport, matched
     * case-insensitively, with the argument 0x20. Returns false if the class or method is absent
     * or the call throws.
     */
    public static boolean hasNotchInVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method[] methods = ftFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method != null) {
                        if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                            ret = (boolean) method.invoke(ftFeature, 0x00000020);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static boolean hasNotchInOppo(Context context) {
        try {
            // Reports whether the package manager lists the named system feature, and false on
            // exception.
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
        }

        return false;
    }

    public static boolean hasNotchInXiaomi(Context context) {
        try {
            // True on API 26 and later for the matching manufacturer whenever the framework
            // defines a positive status_bar_height dimen. resourceId here holds that height in
            // pixels, not a resource id.
            if (isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int statusResulting = context.getResources().getIdentifier("status_bar_height", "dimen", "android");  //获取高度
                int resourceId = statusResulting > 0 ? context.getResources().getDimensionPixelSize(statusResulting) : 0;
                if (resourceId > 0) {
                    return true;
                }
            }

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Reads key through SystemProperties.getInt by reflection, with a default of 0. It also
     * returns 0 when the manufacturer check fails or the lookup throws.
     */
    public static int getInt(String key, Activity ctx) {
        int xiaomiNotchHeight = 0;
        if (isXiaomi()) {
            try {
                ClassLoader classLoader = ctx.getClassLoader();
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                Class[] paramTypes = {String.class, int.class};
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = {new String(key), new Integer(0)};
                xiaomiNotchHeight = (int) getInt.invoke(SystemProperties, params);
            } catch (Exception e) {

            }
        }
        return xiaomiNotchHeight;
    }

    public static boolean isXiaomi() {
        // Compares Build.MANUFACTURER exactly, so a difference in case does not match.
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    public static boolean hasNotchInHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // Calls the static no-argument hasNotchInScreen of a class loaded by name. getMethod
            // throws instead of returning null when the method is missing, and the catch turns
            // that into false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            if (get != null) {
                ret = (boolean) get.invoke(HwNotchSizeUtil);
            }
        } catch (Exception e) {
        }
        return ret;
    }

}
