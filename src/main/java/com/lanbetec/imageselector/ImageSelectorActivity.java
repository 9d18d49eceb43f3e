/*
 * Keeps one static selection list that the mixed photo and video grids check their limits against.
 */
package com.lanbetec.imageselector;

import androidx.appcompat.app.AppCompatActivity;

import com.video.editor.gallery.entry.Image;

import java.util.ArrayList;

/**
 * The mixed photo and video selector. Its grids (VideoAdapter, ImageVideoAdapter) check their
 * limits against this shared selection.
 */
public class ImageSelectorActivity extends AppCompatActivity {
    public static ArrayList<Image> selectedImages = new ArrayList<>();
}
