/*
 * Keeps app-wide static selection state: the chosen images, which ImageModel shows as its
 * favorites folder, and a photo path. It also opens the production screen with the given request
 * settings.
 */
package com.video.editor.gallery.utils;

import android.app.Activity;

import com.video.editor.gallery.ImageProductionActivity;
import com.video.editor.gallery.entry.Image;

import java.util.ArrayList;

public class ImageSingleSelectorUtils {

    /**
     * 已选图片
     */
    public static ArrayList<Image> selectedImages = new ArrayList<>();


    /**
     * 拍照路径
     */
    public static String photoPath;

    public static void startProduction(Activity activity, int requestCode, boolean showCamera, int maxSelectCount, String mPhotoPath) {
        ImageProductionActivity.start2(activity, requestCode, showCamera, maxSelectCount, mPhotoPath);
    }

}
