/*
 * A plain View with only a Context constructor, so it is made in code, not inflated from XML.
 */
package com.video.editor.videotrimandcrop;

import android.content.Context;
import android.view.View;

/**
 * One item view of a trim range bar; VideoTrimRangeBar4 keeps a stack of them.
 */
public class AudioTrimItemView extends View {

    public AudioTrimItemView(Context context) {
        super(context);
    }
}
