/*
 * On every draw the drawable is first fitted into the view as FIT_CENTER places it, and the outer
 * matrix is applied on top, so that matrix holds only zoom and pan relative to the fit and is not
 * reset by a new size. Pinching scales about the fingers' focus, one finger pans only while zoomed
 * in, a double tap toggles between fitted and twice the size, and releasing below fitted size
 * animates back. The mask, in view coordinates, clips the drawing; both animate methods blend
 * linearly and cancel their own running animation first.
 */
package com.base.common.imageanim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is fitted to the view and can then be zoomed with two fingers or a
 * double tap, and moved with one finger. A single tap is a click. The picture is drawn through
 * the "outer" matrix (identity = fitted) and clipped to an optional mask; both can be animated
 * (animateMatrixTo, animateMaskTo), which is how a picture grows out of a thumbnail.
 */
public class PinchImageView extends AppCompatImageView {

    /**
     * The largest outer scale a pinch can reach.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * The outer scale a double tap zooms to from fitted size or smaller.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Zoom and pan on top of the fitted placement; identity means fitted and centred.
     */
    private final Matrix mOuterMatrix = new Matrix();
    /**
     * Scratch matrix rebuilt on each draw from the fit and the outer matrix, then handed to the
     * ImageView.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Clip rectangle in view coordinates; null draws without clipping.
     */
    private RectF mMask;
    private ValueAnimator mMaskAnimator;
    private ValueAnimator mMatrixAnimator;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Goes to super because this class's own setScaleType ignores every call, which keeps
        // MATRIX the only scale type.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getOuterScale();
                // The factor is limited so the result stays between half the fitted size and
                // MAX_SCALE: at scale 3 a factor of 2 is cut to 4/3, ending at 4; at scale 0.6 it
                // cannot go below 1 / 0.6 / 2 = 0.83, ending at 0.5.
                float factor = Math.max(1f / scale / 2f, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                // Scaling about the focus point keeps the content under the fingers in place.
                mOuterMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fitted size or smaller the picture does not pan, so a drag moves nothing.
                if (getOuterScale() > 1f) {
                    // The scroll distances are the finger's movement reversed, hence the minus
                    // signs.
                    mOuterMatrix.postTranslate(-distanceX, -distanceY);
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Matrix target = new Matrix();
                // From fitted or smaller it goes to 2x about the tap point; from any zoom above 1
                // the identity target sends it back to fitted.
                if (getOuterScale() <= 1f) {
                    target.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                animateMatrixTo(target, 200);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only confirmed single taps click, so the first tap of a double tap does not also
                // click.
                return performClick();
            }
        });
    }

    /** The zoom of the picture over its fitted size (1 = fitted). */
    public float getOuterScale() {
        // Only the x scale is read; pinches and double taps scale both axes equally and nothing
        // rotates, so it stands for both.
        float[] values = new float[9];
        mOuterMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Copies into result, or into a new matrix when result is null, so callers cannot change the
     * live matrix.
     */
    public Matrix getOuterMatrix(Matrix result) {
        if (result == null) {
            result = new Matrix();
        }
        result.set(mOuterMatrix);
        return result;
    }

    public RectF getMask() {
        // A copy, so a caller's changes do not affect the clipping.
        return mMask == null ? null : new RectF(mMask);
    }

    /** Animates the outer matrix to matrix in duration ms; 0 sets it at once. */
    public void animateMatrixTo(Matrix matrix, long duration) {
        // A running matrix animation is cancelled first so it cannot overwrite the new target.
        if (mMatrixAnimator != null) {
            mMatrixAnimator.cancel();
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        // Both ends are taken as nine values up front, so later changes to matrix do not alter the
        // animation.
        mOuterMatrix.getValues(from);
        matrix.getValues(to);
        if (duration <= 0) {
            mOuterMatrix.setValues(to);
            invalidate();
            return;
        }
        // One array reused for every frame instead of a new one per frame.
        final float[] now = new float[9];
        mMatrixAnimator = ValueAnimator.ofFloat(0f, 1f);
        mMatrixAnimator.setDuration(duration);
        mMatrixAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                for (int i = 0; i < 9; i++) {
                    // Each of the nine entries is blended linearly, e.g. halfway from scale 1 to 2
                    // gives 1.5; translations blend the same way, so a zoom from fitted about one
                    // point keeps that point still throughout.
                    now[i] = from[i] + (to[i] - from[i]) * f;
                }
                mOuterMatrix.setValues(now);
                invalidate();
            }
        });
        mMatrixAnimator.start();
    }

    /** Animates the clip rectangle to mask in duration ms; 0 sets it at once. */
    public void animateMaskTo(RectF mask, long duration) {
        if (mMaskAnimator != null) {
            mMaskAnimator.cancel();
        }
        // The target is copied so later changes to the caller's rectangle have no effect.
        final RectF to = new RectF(mask);
        // With no current mask there is nothing to blend from, so the mask is set at once even
        // when a duration is given.
        if (duration <= 0 || mMask == null) {
            mMask = to;
            invalidate();
            return;
        }
        final RectF from = new RectF(mMask);
        mMaskAnimator = ValueAnimator.ofFloat(0f, 1f);
        mMaskAnimator.setDuration(duration);
        mMaskAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // Each edge moves linearly; a left edge going from 100 to 0 is at 50 halfway.
                mMask = new RectF(from.left + (to.left - from.left) * f, from.top + (to.top - from.top) * f,
                        from.right + (to.right - from.right) * f, from.bottom + (to.bottom - from.bottom) * f);
                invalidate();
            }
        });
        mMaskAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event: the scale detector handles two-finger pinches, the
        // gesture detector scrolls and taps.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Zooming below fitted size lasts only while fingers are down; on release or cancel the
        // picture springs back to fitted in 200 ms.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getOuterScale() < 1f) {
            animateMatrixTo(new Matrix(), 200);
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // the picture is always placed through the matrix
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // A drawable without an intrinsic size leaves the image matrix as it was.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF fitted = new RectF();
            // Recomputed on every draw, so a new drawable or view size changes the fit without
            // resetting the zoom.
            MathUtils.calculateScaledRect(new RectF(0, 0, getWidth(), getHeight()), drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), ScaleType.FIT_CENTER, fitted);
            MathUtils.calculateRectMatrix(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    fitted, mDrawMatrix);
            // postConcat applies the outer matrix after the fit, so its scale and pan act in view
            // coordinates.
            mDrawMatrix.postConcat(mOuterMatrix);
            setImageMatrix(mDrawMatrix);
        }
        if (mMask != null) {
            // save and restore confine the clip to this one draw.
            canvas.save();
            canvas.clipRect(mMask);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mMatrixAnimator != null) {
            mMatrixAnimator.cancel();
        }
        if (mMaskAnimator != null) {
            mMaskAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Static helpers for placing a picture: first find the rectangle it should fill, then the
     * matrix that maps its bounds onto that rectangle.
     */
    public static class MathUtils {

        /**
         * Where a width x height picture lands inside container when shown with scaleType.
         */
        public static void calculateScaledRect(RectF container, float width, float height, ScaleType scaleType, RectF result) {
            // Missing arguments or an empty size leave result unchanged.
            if (container == null || result == null || width <= 0 || height <= 0) {
                return;
            }
            if (scaleType == null) {
                scaleType = ScaleType.FIT_CENTER;
            }
            float cx = container.centerX();
            float cy = container.centerY();
            // The scale that makes the whole picture fit: a 1000 x 500 picture in a 400 x 400
            // container gets min(0.4, 0.8) = 0.4, landing as 400 x 200.
            float fit = Math.min(container.width() / width, container.height() / height);
            switch (scaleType) {
                case CENTER:
                    result.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
                    break;
                case CENTER_CROP: {
                    // The larger ratio fills the container and overflows on the other axis: the
                    // same 1000 x 500 picture scales by 0.8 to 800 x 400.
                    float scale = Math.max(container.width() / width, container.height() / height);
                    result.set(cx - width * scale / 2, cy - height * scale / 2, cx + width * scale / 2, cy + height * scale / 2);
                    break;
                }
                case CENTER_INSIDE: {
                    // Shrinks like FIT_CENTER but never enlarges: a 100 x 50 picture in 400 x 400
                    // stays 100 x 50.
                    float scale = Math.min(1f, fit);
                    result.set(cx - width * scale / 2, cy - height * scale / 2, cx + width * scale / 2, cy + height * scale / 2);
                    break;
                }
                case FIT_XY:
                    result.set(container);
                    break;
                case FIT_START:
                    result.set(container.left, container.top, container.left + width * fit, container.top + height * fit);
                    break;
                case FIT_END:
                    result.set(container.right - width * fit, container.bottom - height * fit, container.right, container.bottom);
                    break;
                // FIT_CENTER and MATRIX both end here, centred at the fit scale.
                default:
                    result.set(cx - width * fit / 2, cy - height * fit / 2, cx + width * fit / 2, cy + height * fit / 2);
                    break;
            }
        }

        /** The matrix that maps rectangle from onto rectangle to. */
        public static void calculateRectMatrix(RectF from, RectF to, Matrix result) {
            if (from == null || to == null || result == null) {
                return;
            }
            // FILL stretches each axis separately; for the fitting types the target already has
            // the picture's aspect ratio, so nothing is distorted.
            result.setRectToRect(from, to, Matrix.ScaleToFit.FILL);
        }
    }
}
