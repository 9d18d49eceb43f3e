/*
 * Keeps a process-wide list of selected Image objects in a public static field that any caller can
 * read or change directly.
 */
package com.image.singleselector.utils;

import android.app.Activity;

import com.video.editor.gallery.entry.Image;

import java.util.ArrayList;

public class ImageSingleSelectorUtils {

    public static ArrayList<Image> selectedImages = new ArrayList<>();

    public static void launch(Activity activity, int fromType, boolean isHomeBg, int type, String from) {
    }
}
