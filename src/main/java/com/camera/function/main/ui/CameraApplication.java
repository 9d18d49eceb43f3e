/*
 * Sets up process-wide state when the app process starts. It records total device RAM in
 * megabytes, configures the shared OkGo HTTP client, reads the distribution channel and registers
 * a context-leak workaround on matching devices. onCreate takes one path in the main process and
 * another in secondary processes. Only the main process may initialise the utility library,
 * depending on a stored preference, and only it calls the clipboard manager hook and replaces the
 * default uncaught exception handler. onLowMemory and onTrimMemory pass memory pressure on to
 * Glide's caches.
 */
package com.camera.function.main.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadSystemException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.base.common.utils.ConfigUtils;
import com.bumptech.glide.Glide;
import com.camera.function.main.util.ScreenUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

public class CameraApplication extends Application {

    /**
     * Set at the start of both onCreate branches, so it is null while attachBaseContext runs and
     * before onCreate.
     */
    public static CameraApplication instance;
    private long totalMemory;
    /**
     * Total RAM in megabytes, from two integer divisions: 4,294,967,296 bytes / 1024 = 4,194,304,
     * then / 1024 = 4096. It stays 0 until onCreate sets it.
     */
    public static long totalMemoryMb;

    private ActivityManager activityManager;
    private ActivityManager.MemoryInfo memoryInfo;

    public static boolean flagH, flagI, flagK, flagL, flagS, flagN, flagO, flagM, flagP, flagQ;

    /**
     * Null when the meta-data is missing or unreadable, or when an earlier step in onCreate's try
     * block threw before this was assigned.
     */
    public static String appChannel;

    // Camera state shared by the camera screen, its renderer and the face detector.
    public static boolean legacyMode, skipCaptureAnimation, isCollectingPreviewFrames;
    public static boolean faceDetected, faceDetectPaused, faceDetectDisabled, skipFaceDetection;
    public static boolean shortVideoPending, shortVideoRecording, sceneEffectApplied;
    public static boolean backCameraOrientationFixed, frontCameraOrientationFixed;

    public static CameraApplication getInstance() {
        return instance;
    }

    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    public static int previewHeight, previewWidth;
    public static ArrayList<YuvImage> yuvFrames = new ArrayList<>();
    public static List<Camera.Size> previewSizes;


    /**
     * Scans the running processes for the one whose pid matches this process and returns its name,
     * or null if none matches. A null process list throws here, and isMainProcess catches that.
     */
    private String getCurrentProcessName() {
        int currentProcessID = android.os.Process.myPid();
        String actualProcessName = null;
        ActivityManager manager = (ActivityManager) (getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == currentProcessID) {
                actualProcessName = processInfo.processName;
            }
        }
        return actualProcessName;
    }


    /** The distribution channel named in the manifest's "CHANNEL" meta-data, or null. */
    private String readAppChannel() {
        try {
            Bundle metaData = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getString returns null when the key is absent, so a missing entry also yields
            // null.
            return metaData != null ? metaData.getString("CHANNEL") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Megabytes, not bytes. It is 0 if read before onCreate.
     */
    public static long getTotalMemory() {
        return totalMemoryMb;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded once onCreate starts using libraries.
        super.attachBaseContext(base);
        ConfigUtils.setAppContext(CameraApplication.this);
        MultiDex.install(this);
    }

    /**
     * Defaults to true, so a null name or any exception during the lookup counts as the main
     * process. The main process normally has the same name as the package.
     */
    public boolean isMainProcess() {
        boolean isMain = true;
        try {
            if (getCurrentProcessName() != null) {
                String packageName = getApplicationContext().getPackageName();
                isMain = packageName.equals(getCurrentProcessName());
            }
        } catch (Exception ignore) {
        }
        return isMain;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (isMainProcess()) {
            instance = this;
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // The same megabyte conversion as the field: integer division by 1024 twice.
            totalMemoryMb = (totalMemory = (memoryInfo.totalMem / 1024) / 1024);
            // One try covers every step below. If any step throws an Exception or Error, all the
            // steps after it are skipped without notice, so for example appChannel stays null if
            // ScreenUtils.init fails.
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.readTimeout(30000, TimeUnit.MILLISECONDS);
                builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
                builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
                // Requests go out directly, ignoring any system proxy, and the connect, read and
                // write timeouts are each 30 seconds.
                builder.proxy(Proxy.NO_PROXY);
                // A host is accepted only when it is non-empty, the session's peer host is
                // non-empty and equal to it, and the platform's default verifier also accepts it.
                // Any exception during the check counts as a rejection.
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession sslSession) {
                        try {
                            if (!TextUtils.isEmpty(hostname)) {
                                if (!TextUtils.isEmpty(sslSession.getPeerHost())) {
                                    return hostname.equals(sslSession.getPeerHost())
                                            && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                                }
                                return false;
                            }
                            return false;
                        } catch (Exception e) {
                            return false;
                        }
                    }
                });
                // OkGo is initialised before it receives the client. A failed request is retried
                // up to 3 times.
                com.lzy.okgo.OkGo okGo = com.lzy.okgo.OkGo.getInstance();
                okGo.init(this);
                okGo.setOkHttpClient(builder.build());
                okGo.setRetryCount(3);
                ScreenUtils.init(this);
                appChannel = readAppChannel();
                SemEmergencyManagerLeakingActivity.fixSemEmergencyManager(this);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                // The preference defaults to true, so when no value is stored, Utils.init is not
                // called here.
                boolean showSplash = preferences.getBoolean("ShowSplash", true);
                if (!showSplash) {
                    Utils.init(this);
                }
            } catch (Exception | Error e) {

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Initialise Samsung's clipboard manager with the application context
                try {
                    Class<?> clipboardManagerClass = Class.forName("android.sec.clipboard.ClipboardUIManager");
                    Method getInstanceMethod = clipboardManagerClass.getDeclaredMethod("getInstance", Context.class);
                    getInstanceMethod.setAccessible(true);
                    // The method is static, so invoke gets a null receiver. On devices without the
                    // class, Class.forName throws and the empty catch ignores it.
                    getInstanceMethod.invoke(null, this);
                } catch (Exception e) {
                }
            }
            // The previous handler has to be read before the new one is installed, because every
            // case not handled below is passed on to it.
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    try {
                        if (e != null) {
                            // A TimeoutException, or any throwable on a thread whose name contains
                            // FinalizerDaemon, ends the process directly. The saved handler's
                            // crash handling never runs for these.
                            if (e instanceof TimeoutException || thread.getName().contains("FinalizerDaemon")) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            } else {
                                // DeadSystemException only exists from API 24, so this version
                                // check guards the instanceof test.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    if (e instanceof DeadSystemException || thread.getName().contains("DeadSystemException")) {
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        System.exit(0);
                                        return;
                                    }
                                }
                                // All other throwables go to the saved handler. An Error thrown
                                // while handling is swallowed by the outer catch.
                                defaultExceptionHandler.uncaughtException(thread, e);
                            }
                        } else {
                            defaultExceptionHandler.uncaughtException(thread, e);
                        }
                    } catch (Error ignored) {
                    }
                }
            });
        } else {
            // Secondary processes repeat the memory and network setup. They skip the
            // preference-dependent Utils.init, the clipboard hook and the exception handler.
            try {
                instance = this;
                activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                totalMemoryMb = (totalMemory = (memoryInfo.totalMem / 1024) / 1024);
                try {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.readTimeout(30000, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
                    builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
                    builder.proxy(Proxy.NO_PROXY);
                    builder.hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession sslSession) {
                            try {
                                if (!TextUtils.isEmpty(hostname)) {
                                    if (!TextUtils.isEmpty(sslSession.getPeerHost())) {
                                        return hostname.equals(sslSession.getPeerHost())
                                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                                    }
                                    return false;
                                }
                                return false;
                            } catch (Exception e) {
                                return false;
                            }
                        }
                    });
                    com.lzy.okgo.OkGo okGo = com.lzy.okgo.OkGo.getInstance();
                    okGo.init(this);
                    okGo.setOkHttpClient(builder.build());
                    okGo.setRetryCount(3);
                    ScreenUtils.init(this);
                    appChannel = readAppChannel();
                    SemEmergencyManagerLeakingActivity.fixSemEmergencyManager(this);
                } catch (Exception | Error e) {

                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From API 28, each process that uses WebView needs its own data directory.
                    // This suffix keeps secondary processes from sharing the main process's
                    // directory.
                    WebView.setDataDirectorySuffix("nice.video.editor.web");
                }
            } catch (Exception ignore) {
            }
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Any failure to reach Glide is ignored, so a low-memory callback never throws from
            // here.
            Glide.get(this).clearMemory();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            Glide.get(this).trimMemory(level);
        } catch (Exception ignore) {
        }
    }

    /**
     * Registered only when Build.MANUFACTURER equals the checked lowercase string and the SDK
     * level is between 19 and 24 inclusive. When the first activity is destroyed, it points the
     * singleton's stored context at the application and then unregisters itself.
     */
    public static class SemEmergencyManagerLeakingActivity implements ActivityLifecycleCallbacks {

        private Application application;

        public static void fixSemEmergencyManager(Application application) {
            if (Build.MANUFACTURER.equals("samsung")) {
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.KITKAT && sdk <= Build.VERSION_CODES.N) {
                    application.registerActivityLifecycleCallbacks(new SemEmergencyManagerLeakingActivity(application));
                }
            }
        }

        private SemEmergencyManagerLeakingActivity(Application application) {
            this.application = application;
        }

        // Points the Samsung singleton's context at the application instead of a destroyed activity
        private void clearSemEmergencyManagerContext()
                throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
                NullPointerException {

            // Throws ClassNotFoundException where the class is absent. onActivityDestroyed catches
            // that.
            Class<?> clazzSemEmeManager = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");

            Field sInstanceField = clazzSemEmeManager.getDeclaredField("sInstance");
            sInstanceField.setAccessible(true);
            // A static field, so it is read with a null receiver. If the singleton was never
            // created, the value is null, and the instance-field set below throws
            // NullPointerException.
            Object objSemEmeManager = sInstanceField.get(null);

            Field mContextField = clazzSemEmeManager.getDeclaredField("mContext");
            mContextField.setAccessible(true);
            mContextField.set(objSemEmeManager, application);

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            try {
                clearSemEmergencyManagerContext();
            } catch (Exception ignore) {
            }
            // Unregisters even when the fix failed, so the callback runs at most once.
            application.unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

    }
}
