/*
 * Displays a drawable that the user can pan and zoom. Every touch goes to a
 * GestureControllerForPager, and each state change or reset is written into a Matrix that the view
 * applies under the MATRIX scale type. The controller's settings follow the view: the viewport is
 * the view size minus padding, and the image size comes from the drawable's intrinsic dimensions.
 * Drawing is wrapped by two clip helpers, and a position animator is created on first request.
 */
package com.zenvonia.gesture.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.GestureControllerForPager;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.internal.DebugOverlay;
import com.alexvasilkov.gestures.internal.GestureDebug;
import com.alexvasilkov.gestures.utils.ClipHelper;
import com.zenvonia.gesture.views.interfaces.AnimatorView;
import com.zenvonia.gesture.views.interfaces.ClipBounds;
import com.zenvonia.gesture.views.interfaces.ClipView;
import com.zenvonia.gesture.views.interfaces.DoodleGestureView;

/**
 * A GestureImageView. Implements zooming and animating to position.
 */
public class DoodleGestureImageView extends AppCompatImageView implements DoodleGestureView, ClipView, ClipBounds, AnimatorView {

	/**
	 * Serves clipTo with its rectangle and radius; boundsClipHelper below serves setClipBounds
	 * with radius 0. Both wrap draw, with the bounds clip outermost.
	 */
	private final ClipHelper viewClipHelper = new ClipHelper(this);
	private final ClipHelper boundsClipHelper = new ClipHelper(this);

	/**
	 * Reused on every state update instead of creating a new Matrix each time.
	 */
	private final Matrix imageMatrix = new Matrix();

	/**
	 * Has no initializer, so a controller created by setImageDrawable during the superclass
	 * constructor survives; an initializer here would run afterwards and replace it.
	 */
	private GestureControllerForPager gestureController;
	private ViewPositionAnimator positionAnimator;

	public DoodleGestureImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DoodleGestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Reuses a controller that setImageDrawable may already have made during super(),
		// otherwise creates one.
		ensureController();
		gestureController.getSettings().initFromAttributes(context, attrs);
		gestureController.addOnStateChangeListener(new GestureController.OnStateChangeListener() {
			@Override
			public void onStateChanged(State state) {
				applyStateToMatrix(state);
			}

			@Override
			public void onStateReset(State state, State stateNew) {
				applyStateToMatrix(stateNew);
			}
		});

		// MATRIX is required for setImageMatrix in applyStateToMatrix to take effect.
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	private void ensureController() {
		if (gestureController == null) {
			this.gestureController = new GestureControllerForPager(this);
		}
	}

	@Override
	public GestureControllerForPager getController() {
		return gestureController;
	}

	private static Drawable getDrawableCompat(Context context, @DrawableRes int resId) {
		if (Build.VERSION.SDK_INT >= 21) {
			return context.getDrawable(resId);
		} else {
			return context.getResources().getDrawable(resId);
		}
	}

	@Override
	public void clipTo(@Nullable RectF clip, float radius) {
		viewClipHelper.clipView(clip, radius);
	}

	@Override
	public void setClipBounds(@Nullable RectF clipBounds) {
		boundsClipHelper.clipView(clipBounds, 0);
	}

	protected void applyStateToMatrix(State state) {
		state.get(imageMatrix);
		setImageMatrix(imageMatrix);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The viewport excludes padding; for example, a 400x300 view with 16 px padding on every
		// side gives 368x268. The state is then reset to fit the new viewport.
		gestureController.getSettings().setViewport(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
		gestureController.resetState();
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		boundsClipHelper.onPreDraw(canvas);
		viewClipHelper.onPreDraw(canvas);
		super.draw(canvas);
		viewClipHelper.onPostDraw(canvas);
		boundsClipHelper.onPostDraw(canvas);

		if (GestureDebug.isDrawDebugOverlay()) {
			DebugOverlay.drawDebug(this, canvas);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		return gestureController.onTouch(this, event);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// May run from the superclass constructor when a src attribute is set, before the
		// constructor body, so the controller may not exist yet.
		ensureController();
		Settings settings = gestureController.getSettings();
		float oldImageWidth = settings.getImageW();
		float oldImageHeight = settings.getImageH();
		if (drawable == null) {
			settings.setImage(0, 0);
		} else {
			// An intrinsic size of -1 means the drawable has none, so the viewport size is used as
			// the image size instead.
			if (drawable.getIntrinsicWidth() != -1 && drawable.getIntrinsicHeight() != -1) {
				settings.setImage(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			} else {
				//restore bounds in view
				settings.setImage(settings.getViewportW(), settings.getViewportH());
			}
		}

		float newImageWidth = settings.getImageW();
		float newImageHeight = settings.getImageH();
		// When both the old and the new image have a size, their ratio is applied. For example, a
		// 1000x500 image replaced by a 500x250 one gives min(2, 2) = 2, which is set as a
		// temporary zoom patch for one updateState call and then cleared to 0. A first image or a
		// null drawable resets the state instead.
		if (newImageWidth > 0 && newImageHeight > 0 && oldImageWidth > 0 && oldImageHeight > 0) {
			final float previousScaling = Math.min(oldImageWidth / newImageWidth, oldImageHeight / newImageHeight);
			gestureController.getStateController().setTempZoomPatch(previousScaling);
			gestureController.updateState();
			gestureController.getStateController().setTempZoomPatch(0);
		} else {
			gestureController.resetState();
		}
	}

	@Override
	public void setImageResource(int resId) {
		setImageDrawable(getDrawableCompat(getContext(), resId));
	}

	@Override
	public ViewPositionAnimator getPositionAnimator() {
		if (positionAnimator == null) {
			positionAnimator = new ViewPositionAnimator(this);
		}
		return positionAnimator;
	}
}
