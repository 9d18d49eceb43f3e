/*
 * Reads a raw resource, such as shader source, into a String.
 */
package com.ixtevik;

import android.content.Context;

import com.library.util.GlUtil;

/**
 * Text of a raw resource, such as a shader.
 */
public class ResourceUtil {

    public static String readRawText(Context context, int rawId) {
        return GlUtil.readStream(context.getResources().openRawResource(rawId));
    }
}
