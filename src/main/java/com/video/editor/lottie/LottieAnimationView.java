/*
 * Shows a Lottie animation as an image sticker and renders it to bitmaps for the export.
 * setAnimation parses the animation, gives it to the single LottieDrawable the view displays and
 * starts playback, with playMode choosing one run or a loop. getBitmapList and getMatrixBitmap
 * draw separate drawables at chosen progress values, and onLayout copies the view's bounds into
 * inherited fields.
 */
package com.video.editor.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.video.editor.view.BaseImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An animation sticker: plays a Lottie animation (from the assets or from a file) through
 * Lottie's drawable, once or in a loop, with a scale type that can be changed and restored.
 */
public class LottieAnimationView extends BaseImageView {
    private final LottieDrawable lottieDrawable = new LottieDrawable();
    /**
     * The scale type the view had when it was built, from the default or the XML attributes.
     * setAnimationScaleType does not change it.
     */
    private ScaleType oldScaleType;
    // 0 plays the animation once, 1 loops it
    private int playMode;

    public LottieAnimationView(Context context) {
        super(context);
        oldScaleType = getScaleType();
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        oldScaleType = getScaleType();
    }

    /**
     * Loads the animation: an asset path, or a file path when fromFile is set. Returns false when
     * the animation cannot be read.
     */
    public boolean setAnimation(String path, boolean fromFile) {
        LottieResult<LottieComposition> result;
        if (fromFile) {
            // Try-with-resources closes the file stream after parsing. A missing or unreadable
            // file ends in an IOException, and the method returns false.
            try (InputStream in = new FileInputStream(path)) {
                result = LottieCompositionFactory.fromJsonInputStreamSync(in, path);
            } catch (IOException e) {
                return false;
            }
        } else {
            result = LottieCompositionFactory.fromAssetSync(getContext(), path);
        }
        // A failed parse yields a result with no value, so the displayed drawable is left as it
        // was.
        if (result.getValue() == null) {
            return false;
        }
        lottieDrawable.setComposition(result.getValue());
        // the export plays its pictures in turn, as a GIF sticker's
        gif = true;
        // Any playMode other than 1 gives a repeat count of 0, which is one run. The count is set
        // before playAnimation, so the first run already follows it.
        lottieDrawable.setRepeatCount(playMode == 1 ? LottieDrawable.INFINITE : 0);
        setImageDrawable(lottieDrawable);
        lottieDrawable.playAnimation();
        return true;
    }

    public LottieComposition getComposition() {
        return lottieDrawable.getComposition();
    }

    /**
     * The animation's pictures for the export, one each 100 ms (the pace at which the export plays
     * a GIF sticker's pictures), drawn at the view's size as the view shows them.
     */
    @Override
    public List<Bitmap> getBitmapList() {
        List<Bitmap> frames = new ArrayList<>();
        // Lottie durations are in milliseconds. A 1000 ms animation gives times 0 to 900, so ten
        // pictures at progress 0.0 to 0.9; a zero duration gives an empty list.
        for (float time = 0; time < getComposition().getDuration(); time += 100) {
            frames.add(drawFrame(time / getComposition().getDuration()));
        }
        return frames;
    }

    /**
     * The first picture; the view's matrix stays at identity.
     */
    @Override
    public Bitmap getMatrixBitmap() {
        return drawFrame(0);
    }

    private Bitmap drawFrame(float progress) {
        // Each picture gets a fresh drawable, so setting its progress leaves the displayed,
        // playing drawable where it is.
        LottieDrawable drawable = new LottieDrawable();
        drawable.setComposition(getComposition());
        drawable.setProgress(progress);
        // The bitmap takes the view's current size, so this needs a laid-out view:
        // Bitmap.createBitmap throws on a zero width or height.
        Bitmap frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // The image matrix scales the composition as the view's scale type does, so each picture
        // matches what is on screen.
        canvas.concat(getImageMatrix());
        drawable.draw(canvas);
        return frame;
    }

    /**
     * The export lays the pictures over the view's bounds in the sticker area.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        leftBottomX = left;
        leftBottomY = bottom;
        viewWidth = right - left;
        viewHeight = bottom - top;
    }

    /**
     * Shows the animation with the given scale type; the type the view had first stays available
     * as getOldScaleType.
     */
    public void setAnimationScaleType(ScaleType scaleType) {
        setScaleType(scaleType);
    }

    public ScaleType getOldScaleType() {
        return oldScaleType;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
        lottieDrawable.setRepeatCount(playMode == 1 ? LottieDrawable.INFINITE : 0);
        // Playback restarts only when an animation is loaded and not already running. Switching
        // modes after a single run has ended therefore plays it again.
        if (lottieDrawable.getComposition() != null && !lottieDrawable.isAnimating()) {
            lottieDrawable.playAnimation();
        }
    }
}
