/*
 * Helpers for the seek bar. They convert dp and sp to pixels using the system display metrics, and
 * read the system build.prop file once, caching it, to test whether a given property key is
 * present.
 */
package com.camera.function.main.ui.seekbar;

import android.content.res.Resources;
import android.os.Environment;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class BubbleUtils {
    private static final File buildPropFile = new File(Environment.getRootDirectory(), "build.prop");
    private static Properties buildProps;
    private static final Object lock = new Object();

    /**
     * The result truncates toward zero: at density 1.5, dp2px(3) = 4.5 becomes 4.
     */
    static int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dpValue, Resources.getSystem().getDisplayMetrics());
    }

    private static Properties loadBuildProps() {
        // The lock makes the first load happen once across threads. If reading fails, the empty
        // Properties is still cached, so later key checks return false without retrying.
        synchronized(lock) {
            if(buildProps == null) {
                buildProps = new Properties();

                FileInputStream stream = null;

                try {
                    stream = new FileInputStream(buildPropFile);
                    buildProps.load(stream);
                } catch (IOException ignored) {
                    // unreadable build.prop leaves the properties empty
                } finally {
                    if(stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }

                }
            }
            return buildProps;
        }
    }

    static int sp2px(int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float)spValue, Resources.getSystem().getDisplayMetrics());
    }

    static boolean isMiui() {
        Properties p = loadBuildProps();
        return p.containsKey("ro.miui.ui.version.name");
    }

}
