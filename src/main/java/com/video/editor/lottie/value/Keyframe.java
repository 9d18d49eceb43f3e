package com.video.editor.lottie.value;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

/**
 * Keyframe wrapper for a value.
 * <p>
 * Holds a start and end value, the interpolator between them and the frames they cover.
 * A keyframe built from a single value uses it as both [startValue] and [endValue].
 */
public class Keyframe<T> {
  @Nullable private final LottieComposition composition;
  @Nullable public final T startValue;
  @Nullable public final T endValue;
  @Nullable public final Interpolator interpolator;
  public final float startFrame;
  /**
   * endFrame can be reassigned, but once getEndProgress() has cached a result, later changes to it
   * are not reflected.
   */
  @Nullable public Float endFrame;

  /**
   * Float.MIN_VALUE marks "not computed yet"; the first getter call replaces it and later calls
   * return the cached result.
   */
  private float startProgress = Float.MIN_VALUE;
  private float endProgress = Float.MIN_VALUE;

  // Path control points.
  public PointF pathCp1 = null;
  public PointF pathCp2 = null;

  public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
      @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Create a keyframe with only one value instead of an end value.
   */
  public Keyframe(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    // The widest float range, so a single-value keyframe covers any frame.
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  /**
   * Whether this keyframe has no interpolator.
   */
  public boolean isHold() {
    return interpolator == null;
  }

  /**
   * Get the progress into the animation from 0-1 that this keyframe starts at.
   */
  public float getStartProgress() {
    // Keyframes without a composition, such as single-value ones, cover the whole 0 to 1 range.
    if (composition == null) {
      return 0;
    }

    if (startProgress == Float.MIN_VALUE) {
      // Example: composition start 10, 100 frames, startFrame 35 gives (35 - 10) / 100 = 0.25.
      startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }

    return startProgress;
  }

  /**
   * Get the progress into the animation from 0-1 that this keyframe ends at.
   */
  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }

    if (endProgress == Float.MIN_VALUE) {
      // With no end frame the keyframe runs to the end of the animation.
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        float startProgress = getStartProgress();
        float endRelativeToStart = endFrame - startFrame;
        float durationFrames = composition.getDurationFrames();
        // Example: composition start 0, 100 frames, keyframe frames 25 to 75 gives 0.25 + 50/100 =
        // 0.75.
        endProgress = startProgress + (endRelativeToStart / durationFrames);
      }
    }

    return endProgress;
  }

  public boolean containsProgress(@FloatRange(from = 0f, to = 1.0f) float progress) {
    // The range is half-open, so a progress equal to the end belongs to the following keyframe.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  @Override public String toString() {
    return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame="
        + startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
  }
}
