package com.video.editor.lottie.value;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

/**
 * Supplies a custom value in place of an animated property.
 * <p>
 * Subclass it and override {@link #getValue(LottieFrameInfo)} to vary the value;
 * by default the static value passed to the constructor is returned.
 */
public class LottieValueCallback<T> {
  /**
   * Protected so subclasses can read or replace the static value.
   */
  @Nullable protected T value = null;

  // Allocated once and reused for every call.
  private final LottieFrameInfo<T> frameInfo = new LottieFrameInfo<>();

  /**
   * Provide a custom static value to this callback
   * @see LottieValueCallback
   */
  public LottieValueCallback(@Nullable T value) {
    this.value = value;
  }

  /**
   * Override this to provide a custom value to the keypath.
   * The default returns the static value.
   */
  @Nullable public T getValue(LottieFrameInfo<T> frameInfo) {
    return value;
  }

  /**
   * Do not call directly.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY) @Nullable
  public final T getValueInternal(float startFrame, float endFrame, T startValue, T endValue,
      float linearKeyframeProgress, float interpolatedKeyframeProgress,
      float overallProgress) {
    // The same frameInfo is refilled on every call, so subclasses must not keep it after getValue
    // returns; concurrent calls share that one instance.
    return getValue(frameInfo.set(startFrame, endFrame, startValue, endValue,
        linearKeyframeProgress, interpolatedKeyframeProgress, overallProgress));
  }

  /**
   * Do not call directly.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final void setAnimation(@Nullable BaseKeyframeAnimation<?, ?> animation) {
  }
}
