/*
 * A null-safe check that a string has at least one character.
 */
package com.video.editor.gallery.utils;

public class StringUtils {
    public static boolean isNotEmpty(final String str) {
        return (str != null && str.length() > 0);
    }
}
