/*
 * Holds process-wide editor state in public static fields and a set of device and media helpers
 * that other classes call directly. The fields carry timing, position, size and flag values for
 * materials, effects, frames, countdowns, blends, templates and watermarks, along with encoder
 * bitrate, timeout and keyframe settings. getCodecInfo fills mSupportMaxHeight and
 * mSupportMaxBitRate once per process, and orderByName refills the shared orderFileList on each
 * call. getBitmapByPath picks a sample size, decodes the image, then applies readPictureDegree and
 * rotaingBitmap on its direct-decode paths. The notch, tablet, network, storage and store helpers
 * each catch their own exceptions or handle null, and fall back to a fixed result.
 */
package com.base.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.DisplayCutout;

import com.base.common.R;
import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConfigUtils {
    /**
     * Null until setAppContext runs; getAppContext returns whatever was last stored and has no
     * fallback.
     */
    public static Context sAppContext;

    // 本地存储字段
    public static final String IS_FIRST_GO_VIDEO_SELECTOR = "is_first_go_video_selector";
    public static final String OPEN_EDIT_MUSIC = "open_edit_music";
    public static final String VIEWPAGER_ENABLE_SCROLL_STATE = "viewpager_enable_scroll_state";
    public static final String VIEWPAGER_DISENABLE_SCROLL_STATE = "viewpager_disenable_scroll_state";
    public static final String SET_VIDEO_THUMB_POSITION = "set_video_thumb_position";
    public static final String BACKHOME_TIME = "backhome_time";
    public static final String S_P_K_N = "s_p_k_n";
    /**
     * These public mutable statics are shared by every caller for the life of the process, so a
     * value written on one screen stays visible elsewhere until some code reassigns it.
     */
    public static long sMusicCropTime = 0;
    public static int sFilterIndex = 0;
    public static long sFilterStartTime, sFilterEndTime;
    public static boolean sIsOverlayBaseIn1080P = false;
    public static boolean sHasAddMaterial = false;
    public static boolean sHasAddFrame = false;
    public static boolean sHasAddEffect = false;

    public static boolean sHasAddCountDown = false;
    public static boolean sHasAddBlend = false;
    public static String mAppPackName = "";
    public static final String SNAPCHAT_PKG_NAME = "com.snapchat.android";
    public static final String FACEBOOK_PKG_NAME = "com.facebook.katana";
    public static final String LINE_PKG_NAME = "jp.naver.line.android";
    public static final String TIKTOK_PKG_NAME = "com.zhiliaoapp.musically";
    public static final String TUMBLR_PKG_NAME = "com.tumblr";
    public static final String YOUTUBE_PKG_NAME = "com.google.android.youtube";
    public static final String TWITTER_PKG_NAME = "com.twitter.android";
    public static final String WHATSAPP_PKG_NAME = "com.whatsapp";
    public static final String INSTAGRAM_PKG_NAME = "com.instagram.android";
    public static int sCurrentVideoPointIndex = 0;
    public static int sCurrentTransVideoPointIndex = 0;
    public static long sCurrentVideoPointTime = 0;
    public static long sCurrentTransVideoPointTime = 0;
    public static final String IS_ONE_TIME_PAY = "is_one_time_pay";
    public static final String IS_PRIME_MONTH = "is_prime_month";
    public static final String IS_SHOW_PRIME_USER = "is_show_prime_user";
    public static final String IS_REMOVE_AD = "is_remove_ad";
    public static final String IS_SELECT_ONE_TIME_PAY = "is_select_one_time_pay";
    public static final String RECEIVE_PRIME_SUCCEE = "receive_prime_succee";
    public static final String RECEIVE_PRIME_FAILED = "receive_prime_failed";
    public static boolean sHasNeedShowUndoBtn = false;

    public static Application mApplication;

    /**
     * Each start/end pair below starts as a span from 0 to 3000, and the Text fields start as the
     * literal "None".
     */
    public static long sSaveMaterialStartTime = 0;
    public static long sSaveMaterialEndTime = 3000;
    public static long sSaveEffectStartTime = 0;
    public static long sSaveEffectEndTime = 3000;
    public static long sSaveFrameStartTime = 0;
    public static long sSaveFrameEndTime = 3000;
    public static long sSaveCountDownStartTime = 0;
    public static long sSaveCountDownEndTime = 3000;
    public static long sSaveBlendStartTime = 0;
    public static long sSaveBlendEndTime = 3000;
    public static long sCountDownStartTime = 0;
    public static long sCountDownEndTime = 3000;
    public static String sCountDownText = "None";

    public static int sCountDownItemPosition = 0;
    public static int sCountDownBitmapSize = 0;
    public static long sBlendStartTime = 0;
    public static long sBlendEndTime = 3000;
    public static int sBlendItemPosition = 0;
    public static int sBlendBitmapSize = 0;

    public static long sMaterialStartTime = 0;
    public static long sMaterialEndTime = 3000;
    public static String sMaterialText = "None";

    public static int sMaterialItemPosition = 0;
    public static int sMaterialBitmapSize = 0;
    public static long sEffectStartTime = 0;
    public static long sEffectEndTime = 3000;
    public static String sEffectText = "None";

    public static int sEffectItemPosition = 0;
    public static int sEffectBitmapSize = 0;

    public static long sFrameStartTime = 0;
    public static long sFrameEndTime = 3000;

    public static String sFrameText = "None";
    public static int sFrameItemPosition = 0;
    public static int sFrameBitmapSize = 0;
    /**
     * Cleared and rebuilt by each orderByName call, so it only holds the paths of the most
     * recently ordered directory.
     */
    public static ArrayList<String> orderFileList = new ArrayList<>();

    /**
     * 设置全局应用上下文。
     *
     * @param appContext 应用上下文
     */
    public static void setAppContext(Context appContext) {
        sAppContext = appContext;
    }

    /**
     * 获取全局应用上下文。
     *
     * @return 应用上下文对象。
     */
    public static Context getAppContext() {

        return sAppContext;
    }

    /**
     * The downloadable materials (frames, stickers, animations, fonts) are fetched from the address
     * the code names, unless the "video.editor.materials.server" setting (a system property such as
     * http://127.0.0.1:8080) names another server; the path is kept.
     */
    public static String materialUrl(String url) {
        String server = System.getProperty("video.editor.materials.server");
        if (server == null || url == null || !url.contains("://")) {
            return url;
        }
        // The search starts just past "://" so the scheme's own slashes are skipped; a URL with no
        // path after the host maps to the bare server.
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return pathStart < 0 ? server : server + url.substring(pathStart);
    }

    /**
     * Walks the codec list until it finds the first codec that lists the AVC MIME type, then
     * records that codec's largest supported height and bitrate. Encoders and decoders are both
     * considered. Once mIsHasDate is set, the outer loop stops and every later call does nothing.
     * Below API 21, or when no codec matches, both fields stay 0.
     */
    public static void getCodecInfo(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int numCodecs = MediaCodecList.getCodecCount();

            for (int i = 0; i < numCodecs && !mIsHasDate; i++) {

                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

                String[] types = codecInfo.getSupportedTypes();

                for (String s : types) {
                    if (s.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);

                        MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();

                        mSupportMaxHeight = videoCapabilities.getSupportedHeights().getUpper();
                        mSupportMaxBitRate = videoCapabilities.getBitrateRange().getUpper();

                        mIsHasDate = true;
                        // The break only leaves the inner loop over types; the outer loop then
                        // ends through its mIsHasDate check.
                        break;
                    }

                }

            }
        }


    }

    /**
     * The underscores only group digits, so DEFAULT_BITRATE_640 is 5,000,000, DEFAULT_BITRATE_4K
     * is 25,000,000, and every HIGH_BITRATE_* value is 50,000,000.
     */
    public static int DEFAULT_ENCODEC_TIMEOUT = 2000;
    public static int HIGH_ENCODEC_TIMEOUT_640 = 120000;
    public static int HIGH_ENCODEC_TIMEOUT_720 = 160000;
    public static int HIGH_ENCODEC_TIMEOUT_1080 = 300000;
    public static int HIGH_ENCODEC_TIMEOUT_2K = 400000;
    public static int HIGH_ENCODEC_TIMEOUT_4K = 500000;

    public static int DEFAULT_BITRATE_640 = 50_00_000;
    public static int DEFAULT_BITRATE_720 = 100_00_000;
    public static int DEFAULT_BITRATE_1080 = 150_00_000;
    public static int DEFAULT_BITRATE_2K = 200_00_000;
    public static int DEFAULT_BITRATE_4K = 250_00_000;

    public static int HIGH_BITRATE_640 = 500_00_000;
    public static int HIGH_BITRATE_720 = 500_00_000;
    public static int HIGH_BITRATE_1080 = 500_00_000;
    public static int HIGH_BITRATE_2K = 500_00_000;
    public static int HIGH_BITRATE_4K = 500_00_000;

    /**
     * Keyframe interval settings: the default set grows from 2 to 5 with resolution, while the
     * HIGH set starts at 10 for the base case and uses 4 to 7 for the larger classes.
     */
    public static int DEFAULT_KEY_I_FRAME_INTERVAL = 2;

    public static int DEFAULT_KEY_I_FRAME_INTERVAL_1080 = 3;

    public static int DEFAULT_KEY_I_FRAME_INTERVAL_2K = 4;

    public static int DEFAULT_KEY_I_FRAME_INTERVAL_4K = 5;

    public static int HIGH_KEY_I_FRAME_INTERVAL = 10;

    public static int HIGH_KEY_I_FRAME_INTERVAL_1080 = 4;

    public static int HIGH_KEY_I_FRAME_INTERVAL_2K = 5;

    public static int HIGH_KEY_I_FRAME_INTERVAL_4K = 7;

    public static int HIGH_VIDEO_QUALITY = 640;

    /**
     * A pixel count, 3840 × 2160 = 8,294,400, for comparison against width × height.
     */
    public static int BIG_VIDEO_SIZE = 3840 * 2160;


    public static int mVideoBitRate = 0;


    public static boolean sIsEnterHasVideoThumb = false;

    /**
     * Remains 0 until getCodecInfo finds an AVC codec, so callers must treat 0 as "unknown".
     */
    public static int mSupportMaxHeight = 0;

    public static int mSupportMaxBitRate = 0;
    /**
     * Guards getCodecInfo so the codec scan runs at most once successfully per process.
     */
    private static boolean mIsHasDate = false;

    public static boolean sIsTemplateEdit = false;
    public static boolean sIsTemplateSquare = false;
    public static int sTemplateBitmapSize = 0;
    public static boolean sIsTemplateAddBySticker = false;
    public static boolean sIsMaterialAddBySticker = false;
    public static boolean sIsFrameAddBySticker = false;
    public static boolean sIsCountDownAddBySticker = false;
    public static boolean sIsBlendAddBySticker = false;
    public static float sTemplateFilterScale = 1f;
    public static float sTemplateFilterTransX = 0f;
    public static float sTemplateFilterTransY = 0f;
    public static boolean sHasAddWaterMark = false;
    public static boolean sIsWaterMarkAddBySticker = false;
    public static String sWaterMarkPath = null;
    /**
     * Parallel lists of watermark bitmaps and their URLs; nothing here keeps their sizes in step.
     */
    public static ArrayList<Bitmap> sWaterMarkBitmaps = new ArrayList<>();
    public static ArrayList<String> sWaterMarkBitmapUrls = new ArrayList<>();
    public static boolean sIsCanPinchScreenToZoom = false;

    /**
     * On API 28 and above, the answer comes only from the platform DisplayCutout of the decor
     * view's root insets. On older releases it dispatches on a case-insensitive match of
     * Build.MANUFACTURER to one of four vendor-specific probes. Any other or empty manufacturer
     * gives false.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                ret = true;
            } else {
                ret = false;
            }
            return ret;
        }

        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            ret = hasNotchHw(activity);
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            ret = hasNotchXiaoMi(activity);
        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            ret = hasNotchOPPO(activity);
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            ret = hasNotchVIVO(activity);
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Calls the hidden SystemProperties.getInt through reflection with a default of 0, so a
     * missing property reads as no notch. Only the value 1 counts as a notch, and any reflection
     * failure returns false.
     */
    private static boolean hasNotchXiaoMi(Activity activity) {
        boolean ret = false;
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = "ro.miui.notch";
            params[1] = 0;
            // The class object is passed as the receiver because getInt is static; the result is
            // unboxed for the comparison with 1.
            Integer notch = (Integer) getInt.invoke(SystemProperties, params);
            if (notch == 1) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Loads the vendor utility class through the activity's class loader and invokes its static
     * no-argument probe. A missing class or method is swallowed and yields false.
     */
    private static boolean hasNotchHw(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Relies on a vendor system-feature flag reported by the PackageManager; any exception gives
     * false.
     */
    private static boolean hasNotchOPPO(Activity activity) {
        try {
            return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reflectively calls the vendor feature query with the bit mask noted below; a missing class
     * or a failed call leaves false.
     */
    private static boolean hasNotchVIVO(Activity activity) {
        boolean ret = false;
        try {
            Class FtFeature = Class.forName("android.util.FtFeature");
            //参数类型
            Class[] paramTypes = new Class[1];
            paramTypes[0] = int.class;
            Method method = FtFeature.getMethod("isFeatureSupport", paramTypes);
            //参数
            int p1 = 0x00000020;//是否有凹槽
            ret = (boolean) method.invoke(FtFeature, p1);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Exact, case-sensitive comparison, unlike the case-insensitive matching used by
     * hasNotchInScreen.
     */
    public static boolean isMeizuDevice() {
        return "Meizu".equals(Build.MANUFACTURER);
    }

    public static boolean isXiaomiDevice() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * 检测显示设备是平板还是手机，使用屏幕大小
     */
    public static boolean isTablet() {
        // The mask keeps only the size bits of screenLayout, so LARGE and XLARGE both count as a
        // tablet. The value comes from the system Resources configuration, not the app's own.
        int screenLayout = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 检测当前网络是否可用
     */
    public static boolean isNetWorkEnable(Context context) {
        // A null context, no active network, or an active network that reports unavailable all
        // give false.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }

        return false;

    }

    public static long getSdcardFreeSize() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long blockSize = 0;
            long availableBlocks = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getAvailableBlocks();
            }
            // Result is in whole MiB through two integer divisions. For example, 1,000,000 free
            // blocks of 4096 bytes is 4,096,000,000 bytes, which gives 3906.
            return ((availableBlocks * blockSize) / 1024) / 1024;
        } catch (Exception e) {
            // Any failure reports 20, so callers comparing against a threshold see a small
            // positive value rather than an error.
            return 20;
        }
    }

    /**
     * Tries the store app first with a market URI pinned to its package. If that throws, it tries
     * the web details page with any handler. If both fail, it shows a toast on the top activity.
     */
    public static void gotoGooglePlay(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        intent.setData(Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        if (startActivity(context, intent)) {
            return;
        }

        // Clearing the package lets the system resolve the web URL to any browser instead of only
        // the store app.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        intent.setPackage(null);
        if (startActivity(context, intent)) {
            return;
        }

        try {
            // Failures here, such as there being no top activity, are swallowed, so the method
            // never throws after both launches fail.
            ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                    context.getString(R.string.no_google_play_toast), ToastDialogUtils.Toast_LENGTH);
        } catch (Exception e) {

        }


    }


    /**
     * 三星设备上清除 SemClipboardManager 持有的 Context 引用，避免内存泄漏
     */
    public static void handleSemManagerMemoryLeak(final Activity activity) {
        // Runs only on API 23 and above with an exact "samsung" manufacturer match. It looks the
        // service up by class and nulls its private mContext field. A missing class, a null
        // service or a missing field all end in the swallowed exception.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            if (!Build.MANUFACTURER.equals("samsung")) {
                return;
            }
            Class<?> semClipboardManagerClass = Class.forName("com.samsung.android.content.clipboard.SemClipboardManager");
            Object semClipboardManagerObj = activity.getSystemService(semClipboardManagerClass);
            Field f = semClipboardManagerObj.getClass().getDeclaredField("mContext");
            f.setAccessible(true);
            f.set(semClipboardManagerObj, null);
        } catch (Exception e) {

        }
    }

    /**
     * Fills orderFileList with the absolute paths of the directory's entries in ascending order of
     * the integer between the last '_' and the last '.' of each name. For example, a_3.png,
     * a_10.png and a_1.png end up as 1, 3, 10.
     */
    public static void orderByName(String path) {
        try {
            orderFileList.clear();
            File mFile = new File(path);
            File[] mEffectFiles = mFile.listFiles();
            // The list is backed by the array, so the sort reorders mEffectFiles in place.
            List<File> files = Arrays.asList(mEffectFiles);
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {

                    // A name without '_' gives lastIndexOf -1, so the key starts at index 0. For
                    // example, "7.png" yields "7". A name without '.', or a key that is not an
                    // integer, throws and sends control to the catch path.
                    String number1 = file1.getName().substring(file1.getName().lastIndexOf("_") + 1, file1.getName().lastIndexOf("."));
                    String number2 = file2.getName().substring(file2.getName().lastIndexOf("_") + 1, file2.getName().lastIndexOf("."));


                    // Returns -1 when the first key is larger, so the sort is descending. Equal
                    // keys return 1.
                    if (Integer.valueOf(number1) > Integer.valueOf(number2)) {
                        return -1;


                    }
                    return 1;
                }
            });
            for (File subName : files) {
                orderFileList.add(subName.getAbsolutePath());
            }
            // Reversing the descending sort gives ascending numeric order.
            Collections.reverse(orderFileList);
        } catch (Exception e) {
            // Retries with FileTimeComparator on a fresh list; this block has no handler of its
            // own, so an exception here reaches the caller.
            orderFileList.clear();
            List<File> files = new ArrayList<>();
            File mFile = new File(path);
            File[] mEffectFiles = mFile.listFiles();
            for (int i = 0; i < mEffectFiles.length; i++) {
                files.add(mEffectFiles[i]);
            }
            Collections.sort(files, new FileTimeComparator());
            for (int i = 0; i < files.size(); i++) {
                orderFileList.add(files.get(i).getAbsolutePath());
            }
            Collections.reverse(orderFileList);
        }
    }

    /**
     * Turns a launch failure, such as no matching activity, into false so gotoGooglePlay can try
     * its next option.
     */
    private static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees clockwise. Any failure, including
     * a missing file or unreadable EXIF, gives 0.
     */
    public static int readPictureDegree(Context context, String path) {
        int degree = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                // On API 29 and above, the path is resolved to a content Uri and EXIF is read
                // through a read-only file descriptor instead of the raw path.
                Uri uri = SaveBitmapUtils.getImageContentUri(context, path);
                parcelFileDescriptor = context.getApplicationContext().getContentResolver().openFileDescriptor(uri, "r");
                if (parcelFileDescriptor == null || parcelFileDescriptor.getFileDescriptor() == null) {
                    return 0;
                }
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                ExifInterface exefOrg = new ExifInterface(fileDescriptor);
                int orientation = exefOrg.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only the three pure rotation tags map to an angle; mirrored and transposed
                // orientations fall to 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        degree = 0;
                        break;

                }
            } catch (Exception e) {

            } finally {
                // Closes the descriptor on every exit, including the early return 0 and
                // exceptions.
                try {
                    if (parcelFileDescriptor != null) {
                        parcelFileDescriptor.close();
                        parcelFileDescriptor = null;
                    }
                } catch (Exception e) {
                }
            }

        } else {
            try {
                // Before API 29, EXIF is read straight from the file path.
                ExifInterface exefOrg = new ExifInterface(path);
                int orientation = exefOrg.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        degree = 0;
                        break;

                }
            } catch (Exception e) {

            }


        }
        return degree;
    }

    /**
     * Returns a new filtered bitmap rotated by degree about the origin, sized to the rotated
     * bounds. The source is not recycled.
     */
    public static Bitmap rotaingBitmap(int degree, Bitmap bm) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);

            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (Exception e) {

        }
        // If createBitmap throws, for instance on a null bm, the input is returned unchanged.
        return bm;
    }

    /**
     * Decodes a downscaled bitmap in two passes: first bounds only, then pixels with a sample size
     * chosen from the longest side. Null context or path, any exception and OutOfMemoryError all
     * return null.
     */
    public static Bitmap getBitmapByPath(Context mContext, String path) {
        if (mContext == null || path == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight; no pixels are allocated.
            options.inJustDecodeBounds = true;
            Bitmap returnBitmap;
            Bitmap bm;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On API 29 and above, paths containing the app's package name are read directly.
                // Other paths go through SaveBitmapUtils, and its result is returned without the
                // EXIF rotation step.
                if (path.contains(mContext.getPackageName())) {
                    BitmapFactory.decodeFile(path, options);
                } else {
                    SaveBitmapUtils.readBitmapFromPathOptionsByQ(mContext, path, options);
                }
            } else {
                BitmapFactory.decodeFile(path, options);
            }

            // 按图片尺寸选择采样率
            int maxSide = Math.max(options.outWidth, options.outHeight);
            // Sample-size buckets: 3500–4999 uses 2, 5000–9999 uses 4, 10000–19999 uses 8, and
            // 20000 or more uses 16. For example, a 6000 × 4000 image decodes at sample size 4,
            // which is about 1500 × 1000.
            if (maxSide >= 3500 && maxSide < 5000) {
                options.inJustDecodeBounds = false;
                options.inSampleSize = 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    if (path.contains(mContext.getPackageName())) {
                        bm = BitmapFactory.decodeFile(path, options);
                        returnBitmap = rotaingBitmap(readPictureDegree(mContext, path), bm);
                    } else {
                        returnBitmap = SaveBitmapUtils.readBitmapFromPathOptionsByQ(mContext, path, options);
                    }
                } else {
                    bm = BitmapFactory.decodeFile(path, options);
                    returnBitmap = rotaingBitmap(readPictureDegree(mContext, path), bm);
                }

            } else if (maxSide >= 5000 && maxSide < 10000) {
                options.inJustDecodeBounds = false;
                options.inSampleSize = 4;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (path.contains(mContext.getPackageName())) {

                        bm = BitmapFactory.decodeFile(path, options);
                        returnBitmap = rotaingBitmap(readPictureDegree(mContext, path), bm);
                    } else {
                        returnBitmap = SaveBitmapUtils.readBitmapFromPathOptionsByQ(mContext, path, options);

                    }
                } else {
                    bm = BitmapFactory.decodeFile(path, options);
                    returnBitmap = rotaingBitmap(readPictureDegree(mContext, path), bm);
                }

            } else if (maxSide >= 10000 && maxSide < 20000) {
                options.inJustDecodeBounds = false;
                options.inSampleSize = 8;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (path.contains(mContext.getPackageName())) {
                        bm = BitmapFactory.decodeFile(path, options);
                        returnBitmap = rotaingBitmap(readPictureDegree(mContext, path), bm);
                    } else {
                        returnBitmap = SaveBitmapUtils.readBitmapFromPathOptionsByQ(mContext, path, options);

                    }
                } else {
                    bm = BitmapFactory.decodeFile(path, options);
                    returnBitmap = rotaingBitmap(readPictureDegree(mContext, path), bm);
                }

            } else if (options.outWidth < 20000 && options.outHeight < 20000) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (path.contains(mContext.getPackageName())) {
                        bm = BitmapFactory.decodeFile(path);
                        returnBitmap = rotaingBitmap(readPictureDegree(mContext, path), bm);
                    } else {
                        returnBitmap = SaveBitmapUtils.readBitmapFromPathByQ(mContext, path);

                    }
                } else {
                    bm = BitmapFactory.decodeFile(path);
                    returnBitmap = rotaingBitmap(readPictureDegree(mContext, path), bm);
                }

            } else {
                // Reached when either side is 20000 or more.
                options.inJustDecodeBounds = false;
                options.inSampleSize = 16;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (path.contains(mContext.getPackageName())) {
                        bm = BitmapFactory.decodeFile(path, options);
                        returnBitmap = rotaingBitmap(readPictureDegree(mContext, path), bm);
                    } else {
                        returnBitmap = SaveBitmapUtils.readBitmapFromPathOptionsByQ(mContext, path, options);
                    }
                } else {
                    bm = BitmapFactory.decodeFile(path, options);
                    returnBitmap = rotaingBitmap(readPictureDegree(mContext, path), bm);
                }

            }


            if (returnBitmap != null) {
                return returnBitmap;
            } else {
                return null;
            }
        } catch (Exception e) {

        } catch (OutOfMemoryError o) {

        }
        return null;

    }
}
