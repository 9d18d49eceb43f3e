/*
 * Adds nothing to LinearLayoutManager; its only constructor keeps the default vertical,
 * non-reversed layout.
 */
package com.video.music;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout of the music and effect lists.
 */
public class MusicLinearLayoutManager extends LinearLayoutManager {

    public MusicLinearLayoutManager(Context context) {
        super(context);
    }
}
