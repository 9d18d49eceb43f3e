/*
 * Static display helpers: screen size with fallbacks, a density rescale to a fixed dp width, and
 * checks for navigation bars, notches, lock state and tall aspect ratios. init captures the system
 * display metrics and the original densities into static fields that adjustDensity reads, so init
 * has to run first. A font-scale callback registered in init keeps the scaled density current.
 * Vendor-specific checks reach hidden classes and properties through reflection and swallow every
 * exception, returning false or 0 instead. hasNotch chains these checks in a fixed order and stops
 * at the first positive answer.
 */
package com.camera.function.main.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.camera.function.main.ui.CameraApplication;

import java.lang.reflect.Method;

public class ScreenUtils {
    /**
     * System-wide metrics from Resources.getSystem(), separate from the application metrics that
     * adjustDensity edits in place.
     */
    private static DisplayMetrics systemMetrics;
    /**
     * Densities captured at init. A sourceDensity of 0 means they are not captured yet, and the
     * same test keeps the callback from being registered twice.
     */
    private static float sourceDensity;
    private static float sourceScaledDensity;
    public static boolean notchDetected = false;
    /**
     * The preview stops above the navigation bar instead of running under it.
     */
    public static boolean isNeedSpaceStatusBar = false;

    /**
     * The config resource gives the default, and the system property read by reflection overrides
     * it: "1" means no bar and "0" means a bar. If the reflective read throws, the method returns
     * false even when the resource said true.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        try {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("config_showNavigationBar", "bool",
                    "android");
            boolean showNavigationBar = false;
            if (id > 0) {
                showNavigationBar = resources.getBoolean(id);
            }

            Class<?> systemPropertiesClass = Class
                    .forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get",
                    String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass,
                    "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            } else {
                hasNavigationBar = showNavigationBar;
            }
        } catch (Exception e) {

        }

        return hasNavigationBar;
    }

    /**
     * Reads an integer system property by reflection, but only when the manufacturer check passes.
     * Otherwise, and when the key is absent or anything fails, it returns 0.
     */
    public static int getSystemPropertyInt(String key, Activity activity) {
        int systemPropertyInt = 0;
        try {
            if (isXiaomi()) {
                final Class<?> systemPropertiesClass = activity.getClassLoader().loadClass("android.os.SystemProperties");
                systemPropertyInt = (Integer) systemPropertiesClass.
                        getMethod("getInt", String.class, int.class).invoke(systemPropertiesClass, new String(key), new Integer(0));
            }
        } catch (Exception e) {
        }
        return systemPropertyInt;
    }

    /**
     * Tries the application's default display first, then the system resources, then the utilcode
     * library. Each step runs only if the one before it throws.
     */
    public static int getScreenHeight() {
        try {
            WindowManager wm = (WindowManager) CameraApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        } catch (Exception e) {
            try {
                return Resources.getSystem().getDisplayMetrics().heightPixels;
            } catch (Exception e2) {
                return com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
            }
        }
    }

    /**
     * Same three-step fallback as getScreenHeight, for width.
     */
    public static int getScreenWidth() {
        try {
            WindowManager wm = (WindowManager) CameraApplication.getInstance()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        } catch (Exception e) {
            try {
                return Resources.getSystem().getDisplayMetrics().widthPixels;
            } catch (Exception e2) {
                return com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
            }
        }
    }

    /**
     * Later calls only refresh systemMetrics, since the capture and the callback registration run
     * only while sourceDensity is still 0. The callback re-reads the scaled density when the font
     * scale changes, so adjustDensity keeps the user's font ratio.
     */
    public static void init(Application application){
        systemMetrics = Resources.getSystem().getDisplayMetrics();
        if(sourceDensity == 0){
            try {
                sourceDensity = systemMetrics.density;
                sourceScaledDensity = systemMetrics.scaledDensity;
                application.registerComponentCallbacks(new ComponentCallbacks() {
                    @Override
                    public void onConfigurationChanged(Configuration configuration) {
                        if(configuration != null && configuration.fontScale > 0){
                            sourceScaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
                        }
                    }

                    @Override
                    public void onLowMemory() {

                    }
                });
            }catch (Exception | Error ignored){
            }
        }
    }

    /**
     * Returns 0 instead of dividing by zero, e.g. ratio(1080, 360) = 3.0. adjustDensity's > 0
     * checks then reject a 0 result.
     */
    public static float ratio(float source, float target){
        return target != 0 ? source / target : 0;
    }

    /**
     * Rescales the application's and activity's DisplayMetrics so the screen is 360 dp wide (or 640 dp tall), keeping
     * the user's font ratio. Example: 1080 px wide gives density 3.0 and dpi 480, and with source
     * density 2.75 and scaled 3.025 the scaled density becomes 3.3. Skipped when a navigation bar
     * is reported, and does nothing before init.
     */
    private static void adjustDensity(@Nullable Activity activity, String widthOrHeight) {
        try {
            // Width mode targets 360 dp across and height mode 640 dp down, e.g. 1920 px tall
            // gives 3.0.
            float targetDensity = widthOrHeight.equals("width") ? ratio(systemMetrics.widthPixels, 360) : ratio(systemMetrics.heightPixels, 640);
            final float targetScaledDensity = sourceScaledDensity / sourceDensity * targetDensity;
            // Truncated to int, so a density of 2.9 gives 464.
            final int targetDensityDpi = (int) (160 * targetDensity);

            // These metrics objects are edited in place, so every later dp conversion in the
            // application, and in the activity when one is given, uses the new values.
            final DisplayMetrics appDisplayMetrics = CameraApplication.getInstance().getResources().getDisplayMetrics();
            if (targetDensity > 0 && targetDensityDpi > 0 && targetScaledDensity > 0 && !ScreenUtils.hasNavigationBar(activity)) {
                appDisplayMetrics.density = targetDensity;

                appDisplayMetrics.densityDpi = targetDensityDpi;
                appDisplayMetrics.scaledDensity = targetScaledDensity;
                if (activity != null) {
                    final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
                    activityDisplayMetrics.density = targetDensity;
                    activityDisplayMetrics.densityDpi = targetDensityDpi;
                    activityDisplayMetrics.scaledDensity = targetScaledDensity;
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Applies the 360 dp width target to the application and, if one is given, to the activity.
     */
    public static void adjustDensityByWidth(Activity activity){
        adjustDensity(activity, "width");
    }


    /**
     * Returns false for every name.
     */
    public static boolean checkFeature(String name) {
        return false;
    }

    /**
     * Invokes the static hasNotchInScreen of a vendor utility class found by name. A missing class
     * or method yields false.
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            if (get != null) {
                ret = (boolean) get.invoke(HwNotchSizeUtil);
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Asks the package manager for a vendor feature flag, and returns false on any failure.
     */
    public static boolean hasOppoNotch(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Scans the declared methods of a vendor class for one named isFeatureSupport, ignoring case,
     * and invokes the first match with a fixed code. Returns false when the class or method is
     * missing or the call fails.
     */
    public static boolean hasFtNotch(Context context) {
        boolean result = false;
        try {
            ClassLoader cLoader = context.getClassLoader();
            Class ftFeature = cLoader.loadClass("android.util.FtFeature");
            final Method[] methods = ftFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method != null) {
                        if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                            int notchCode = 0x00000020;
                            result = (boolean) method.invoke(ftFeature, notchCode);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * On API 26 and later, when the manufacturer check passes, answers true whenever the
     * platform's status_bar_height dimension is positive. Otherwise it returns false.
     */
    public static boolean hasMiuiNotch(Context context) {
        try {
            if(isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = 0;
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
                if (statusBarHeight > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
   }

    /**
     * Order of checks: the integer system property equal to 1, the two reflective vendor checks, a
     * display cutout on API 28+, the package feature, then the status-bar check. The first
     * positive answer returns true.
     */
    public static boolean hasNotch(Activity activity) {

        final int RONOTCH = getSystemPropertyInt("ro.miui.notch", activity);
        if (RONOTCH == 1) {
            return true;
        }
        boolean hasNotch = false;
        // 华为机型判断
        boolean ret = hasHuaweiNotch(activity);
        if (ret) {
            return true;
        }
        // hasNotch is still false here, so this check always runs when the one before it answered
        // no.
        if (!hasNotch) {
            ret = hasFtNotch(activity);
            if (ret) {
                return true;
            }
        }

        // Called on every API level, but it yields null below 28. A cutout counts only when the
        // window insets are already available.
        DisplayCutout displayCutout = getDisplayCutout(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if ((displayCutout != null)) {
                return true;
            }
        }

        hasNotch = hasOppoNotch(activity);
        if (hasNotch) {
            return true;
        }

        hasNotch = hasMiuiNotch(activity);
        if (hasNotch) {
            return true;
        }

        return false;
    }

    /**
     * Requires the activity to have a window. Returns null below API 28 or when the decor view has
     * no root insets yet.
     */
    public static DisplayCutout getDisplayCutout(Activity activity) {
        DisplayCutout displayCutout = null;
        View rootView = activity.getWindow().getDecorView();
        if (rootView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets insets = rootView.getRootWindowInsets();
                if (insets != null) {
                    displayCutout = insets.getDisplayCutout();
                }
            }
        }
        return displayCutout;
    }

    /**
     * Looks among the decor view's direct children for one whose resource entry name is
     * navigationBarBackground. A child id that the activity's resources cannot name throws, which
     * ends the scan and returns false.
     */
    public static boolean hasNavigationBarView(@NonNull Activity activity) {
        try {
            final ViewGroup windowDecorView = (ViewGroup) activity.getWindow().getDecorView();
            if (windowDecorView != null) {
                for (int i = 0; i < windowDecorView.getChildCount(); i++) {
                    final String packageName = windowDecorView.getChildAt(i).getContext().getPackageName();
                    if (windowDecorView.getChildAt(i).getId() != View.NO_ID) {
                        final String entryName = activity.getResources().getResourceEntryName(windowDecorView.getChildAt(i).getId());
                        if ("navigationBarBackground".equals(entryName)) {
                            return true;
                        }
                    }
                }
            }
        }catch (Exception e){
        }
        return false;
    }

    /** The keyguard is showing: nothing is drawn or opened then. */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A null service reports unlocked.
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /** A tall screen of 18:9 or more, e.g. 2340x1080. */
    public static boolean isFullScreenDisplay(Activity activity) {
        if (activity == null) {
            return false;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Comparing the long and short sides makes the result independent of orientation. The 1.97
        // threshold lets exactly 2:1 (2.0) and 2340x1080 (about 2.17) pass, but not 1920x1080
        // (about 1.78). A zero short side gives false.
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return shortSide > 0 && (float) longSide / shortSide >= 1.97f;
    }

    public static boolean isXiaomi() {
        // An exact, case-sensitive match on Build.MANUFACTURER.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }
}
