/*
 * Entry point that starts the photo selector for a result, passing the single-choice flag and the
 * selection limit through unchanged.
 */
package com.lanbetec.imageselector.utils;

import android.app.Activity;

import com.lanbetec.imageselector.PhotoSelectActivity;

public class ImageSelectorUtils {

    /**
     * Opens the photo selector; the chosen paths come back to onActivityResult(requestCode,
     * RESULT_OK, data) as the String list "select_result".
     *
     * @param isSingle       单选
     * @param maxSelectCount 最大选择数量,0为不限制
     */
    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount) {
        PhotoSelectActivity.start(activity, requestCode, isSingle, maxSelectCount);
    }
}
