package com.camera.function.main.shader.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

public class MiscUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
