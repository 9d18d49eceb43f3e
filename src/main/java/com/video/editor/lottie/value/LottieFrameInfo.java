package com.video.editor.lottie.value;

import androidx.annotation.RestrictTo;

/**
 * Helper class for {@link LottieValueCallback}.
 *
 * Holds the start and end value of the current frame.
 */
public class LottieFrameInfo<T> {
  private T endValue;
  private T startValue;

  /**
   * Returns this so the result can go straight into getValue; each call overwrites the values from
   * the previous one.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public LottieFrameInfo<T> set(float startFrame, float endFrame, T startValue, T endValue,
      float linearKeyframeProgress, float interpolatedKeyframeProgress,
      float overallProgress) {
    this.startValue = startValue;
    this.endValue = endValue;
    return this;
  }

}
