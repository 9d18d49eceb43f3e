/*
 * Adapts MusicCropRangeBar to a listener whose callbacks are named for slot 3. inflateViews and
 * setProgressPosition only forward to the inherited initViews and updatePlayhead.
 * setAudioTrimRangeBarListener wraps the given listener in the superclass's listener type.
 */
package com.video.editor.musictrimandmerge;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.video.musiccrop.MusicCropRangeBar;

/**
 * Range bar of slot 3 on the trim-and-merge screen: the music crop range bar, reporting to this
 * slot's listener.
 */
public class MusicCropRangeBar3 extends MusicCropRangeBar {

    public MusicCropRangeBar3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicCropRangeBar3(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void inflateViews() {
        initViews();
    }

    public void setProgressPosition(int time) {
        updatePlayhead(time);
    }

    public void setAudioTrimRangeBarListener(final IAudioTrimRangeBarListener listener) {
        // This call resolves to the inherited overload, because the anonymous class is the
        // superclass's listener type, not this class's interface.
        setAudioTrimRangeBarListener(new MusicCropRangeBar.IAudioTrimRangeBarListener() {
            @Override
            public void onLeftChanged(int time) {
                listener.onStartTimeChanging3(time);
            }

            // Playhead progress is not forwarded. Only the two handle moves and the finished range
            // reach the slot's listener.
            @Override
            public void onProgressChanged2(int time) {
            }

            @Override
            public void onRightChanged(int time) {
                listener.onEndTimeChanging3(time);
            }

            @Override
            public void onRangeFinished(int start, int end) {
                listener.onRangeChanged3(start, end);
            }
        });
    }

    public interface IAudioTrimRangeBarListener {
        void onStartTimeChanging3(int startTime);

        void onEndTimeChanging3(int endTime);

        void onRangeChanged3(int startTime, int endTime);
    }
}
