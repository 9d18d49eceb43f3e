/*
 * Holds global mutable switches: enabled starts true and debugEnabled starts false.
 */
package com.camera.function.main.shader.openglfilter.common;

public class FilterCompat {
    public static boolean enabled = true;
    public static boolean debugEnabled = false;
}
