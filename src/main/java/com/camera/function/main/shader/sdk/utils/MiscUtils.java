/*
 * Closes a Closeable and ignores failures, delegating to the utilcode library's CloseUtils.
 */
package com.camera.function.main.shader.sdk.utils;

import com.blankj.utilcode.util.CloseUtils;

import java.io.Closeable;

public class MiscUtils {
    public static void closeQuietly(Closeable closeable) {
        CloseUtils.closeIOQuietly(closeable);
    }
}
