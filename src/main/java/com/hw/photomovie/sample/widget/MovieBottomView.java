/*
 * A bottom menu bar that passes taps on its items to a MovieBottomCallback. After inflation it
 * registers itself as the click listener for the photo, filter, transfer, duration and music
 * items. onClick maps the tapped view's id to the matching callback method. When no callback is
 * set, taps do nothing.
 */
package com.hw.photomovie.sample.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hw.photomovie.R;

public class MovieBottomView extends ConstraintLayout implements View.OnClickListener {

    private MovieBottomCallback callback;

    public MovieBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Implementers receive one method call for each tap that onClick recognises.
     */
    public interface MovieBottomCallback {
        void onPhotoClick();

        void onFilterClick();

        void onTransferClick();

        void onDurationClick();

        void onMusicClick();

        void onNextClick();
    }

    public void setCallback(MovieBottomCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Views whose ids match none of the branches are ignored.
        int id = v.getId();
        if (id == R.id.rl_photo) {
            if (callback != null) {
                callback.onPhotoClick();
            }
        } else if (id == R.id.rl_filter) {
            if (callback != null) {
                callback.onFilterClick();
            }
        } else if (id == R.id.rl_transfer) {
            if (callback != null) {
                callback.onTransferClick();
            }
        } else if (id == R.id.rl_duration) {
            if (callback != null) {
                callback.onDurationClick();
            }
        } else if (id == R.id.rl_music) {
            if (callback != null) {
                callback.onMusicClick();
            }
        } else if (id == R.id.movie_next) {
            if (callback != null) {
                callback.onNextClick();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the child views exist, so findViewById can reach the menu items. Each of
        // these ids must be present in the layout, or this call throws a NullPointerException.
        findViewById(R.id.rl_photo).setOnClickListener(this);
        findViewById(R.id.rl_filter).setOnClickListener(this);
        findViewById(R.id.rl_transfer).setOnClickListener(this);
        findViewById(R.id.rl_duration).setOnClickListener(this);
        findViewById(R.id.rl_music).setOnClickListener(this);
    }

}
