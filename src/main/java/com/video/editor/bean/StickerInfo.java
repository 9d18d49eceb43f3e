/*
 * Plain holder: paths has no setter and is filled through the list getPaths returns, while
 * setBitmaps swaps out the whole bitmap list.
 */
package com.video.editor.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker picked from a list: the files and frames it is made of (one for a still sticker,
 * several for an animated one), its frame count and its kind.
 */
public class StickerInfo {
    /**
     * Both lists start empty, so the getters return a list, not null, until setBitmaps replaces
     * one.
     */
    private List<String> paths = new ArrayList<>();
    private List<Bitmap> bitmaps = new ArrayList<>();
    private int frameCount;
    private int type;

    public List<String> getPaths() {
        return paths;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
