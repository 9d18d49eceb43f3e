/*
 * Plain holder whose fields are public and set directly; only the bitmap also has a getter.
 */
package com.video.editor.bean;

import android.graphics.Bitmap;

/**
 * One thumbnail of a video's timeline: the frame, its time in the video (ms), its slot in the
 * strip and the width it is shown at.
 */
public class VideoEditInfo {
    public Bitmap bitmap;
    public long time;
    public int index;
    public int thumbWidth;

    public Bitmap getBitmap() {
        return bitmap;
    }
}
