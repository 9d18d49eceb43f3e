/*
 * Places a picture in the view with two matrices. The base matrix fits the picture into the padded
 * view according to the DisplayType. The user matrix adds zoom and pan in view coordinates on top
 * of it. The base matrix is rebuilt when the picture, the display type or the layout size changes.
 * The user matrix is reset when the picture or display type changes, but not on a layout change.
 * applyMatrix combines the two matrices and hands the result to ImageView.
 */
package com.image.singleselector.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that places its picture with a base matrix (how the picture is fit into the
 * view) and a user matrix (the zoom and pan on top of it).
 */
public class ImageViewTouchBase extends AppCompatImageView {

    public enum DisplayType {
        /** the picture at its own size */
        NONE,
        /** scaled up or down to fit the view */
        FIT_TO_SCREEN,
        /** scaled down to fit the view when it is bigger */
        FIT_IF_BIGGER
    }

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix userMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * FIT_TO_SCREEN by default, so pictures smaller than the view are scaled up.
     */
    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type lets setImageMatrix position the picture.
        super.setScaleType(ScaleType.MATRIX);
    }

    /** The view places the picture itself: other scale types are ignored. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        }
    }

    public void setDisplayType(DisplayType type) {
        if (type != displayType) {
            displayType = type;
            // A new display type starts from an unzoomed picture.
            userMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (userMatrix == null) {
            // called from the parent constructor; the first layout places the picture
            return;
        }
        userMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refits only when the size or position changed, so an unchanged layout keeps the current
        // fit.
        if (changed) {
            updateBaseMatrix();
        }
    }

    /** Where the picture is drawn, in view coordinates; null without a picture. */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The combined base and user matrix maps the picture's own bounds to where it is drawn.
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    /** The user's zoom: 1 is the fitted size. */
    public float getScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // Reads only the horizontal scale, so it equals the zoom factor only while the user matrix
        // holds uniform scales and translations.
        return values[Matrix.MSCALE_X];
    }

    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        // postConcat applies the user matrix after the base matrix, so zoom focus points and pans
        // are in view coordinates.
        displayMatrix.postConcat(userMatrix);
        return displayMatrix;
    }

    protected void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // With no picture, no size yet, or no intrinsic size, the base matrix stays the identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            float scale = 1f;
            if (displayType == DisplayType.FIT_TO_SCREEN
                    || (displayType == DisplayType.FIT_IF_BIGGER && (width > viewWidth || height > viewHeight))) {
                // Uses the smaller ratio so the whole picture fits. For example, 2000×1000 in a
                // 1000×1000 view gives a scale of 0.5, a size of 1000×500 and a vertical offset of
                // 250.
                scale = Math.min(viewWidth / width, viewHeight / height);
            }
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
        }
        // Applied at once so the view shows the new fit together with the current user zoom.
        applyMatrix();
    }
}
