/*
 * One transition choice: a picture, a shown name, and the key that is stored in preferences and
 * matched when drawing transitions.
 */
package com.hw.photomovie.sample.widget;

/**
 * One entry of the transition menu. key names the transition as the movie and the saved durations
 * know it ("LeftRight", "UpDown", "Window", "Gradient", "Tranlation", "Thaw", "Scale").
 */
public class TransferItem {

    public final int imgRes;

    public final String name;

    public final String key;

    public TransferItem(int imgRes, String name, String key) {
        this.imgRes = imgRes;
        this.name = name;
        this.key = key;
    }
}
