/*
 * Adapts MusicCropRangeBar to a listener with its own method names for slot 9. initChildViews and
 * setSplitTime forward to the inherited initViews and updatePlayhead, and
 * setAudioTrimRangeBarListener wraps the given listener.
 */
package com.video.editor.musictrimandmerge;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.video.musiccrop.MusicCropRangeBar;

/**
 * Range bar of slot 9 on the trim-and-merge screen: the music crop range bar, reporting to this
 * slot's listener.
 */
public class MusicCropRangeBar9 extends MusicCropRangeBar {

    public MusicCropRangeBar9(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicCropRangeBar9(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initChildViews() {
        initViews();
    }

    public void setSplitTime(int time) {
        updatePlayhead(time);
    }

    public void setAudioTrimRangeBarListener(final IAudioTrimRangeBarListener listener) {
        // The wrapper is of the superclass's listener type, so this call goes to the inherited
        // overload rather than back into this method.
        setAudioTrimRangeBarListener(new MusicCropRangeBar.IAudioTrimRangeBarListener() {
            @Override
            public void onLeftChanged(int time) {
                listener.onLeftHandleMoved(time);
            }

            // Progress reports stop here. Left and right handle moves and the finished start and
            // end times are passed on unchanged.
            @Override
            public void onProgressChanged2(int time) {
            }

            @Override
            public void onRightChanged(int time) {
                listener.onRightHandleMoved(time);
            }

            @Override
            public void onRangeFinished(int start, int end) {
                listener.onRangeChanged(start, end);
            }
        });
    }

    public interface IAudioTrimRangeBarListener {
        void onLeftHandleMoved(int startTime);

        void onRightHandleMoved(int endTime);

        void onRangeChanged(int startTime, int endTime);
    }
}
