/*
 * Draws the camera preview overlays onto a canvas each frame: the video timer, focus rings, a
 * face-detection hint, a grid, a capture countdown, face boxes and a level indicator. Every step
 * shares one Paint, so each sets its own colour, style and stroke before drawing, and several set
 * the style back to FILL afterwards. drawFocusFrame writes the padded focus square's bounds into
 * static fields on CameraPreviewActivity and posts resetFocusRunnable to zero them later.
 * startFocus and resetFocus drive the timed centre focus circle through focusActive and
 * focusStartTime.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.camera.function.main.camera.CameraEngine;
import com.camera.function.main.glessential.CameraView;
import com.camera.function.main.util.StringUtils;
import com.camera.s9.camera.R;
import com.blankj.utilcode.util.ConvertUtils;
import com.image.singleselector.utils.DensityUtil;

import java.util.Locale;

/** This class is responsible for drawing items over the camera preview. */
public class DrawPreview {
	
	/**
	 * Reused for every face so each face is mapped in place without a new allocation per frame.
	 */
	private final RectF faceRect = new RectF();
	/**
	 * Set to true on a successful focus, which lets drawFocusFrame keep drawing the shutter bitmap
	 * during a later scan.
	 */
	private boolean focusLocked;
	/**
	 * Shared by all draw steps, so whatever colour, style, alpha or text setting one step leaves
	 * behind carries into the next.
	 */
	private Paint paint;
	public CameraPreviewActivity activity;
	private Bitmap smileBitmap;
	private Bitmap faceRectBitmap;
	private Bitmap focusBitmap;
	/**
	 * Covers the whole face bitmap so drawBitmap stretches it to fill each mapped face rectangle.
	 */
	private Rect bitmapSrcRect = new Rect();
	/**
	 * Short-video countdown in milliseconds: 10000 shows as 10 seconds and drops by 1000 for each
	 * second displayed.
	 */
	private long videoCountdown = 10000;
	private long lastTimeUpdate = 0;
	
	/**
	 * Posts resetFocusRunnable on the looper of the thread that built this object.
	 */
	private Handler handler = new Handler();
	// 对焦区域标记状态
	private boolean focusActive = false;
	/**
	 * Start time in milliseconds of the focus circle animation; 0 while it is idle.
	 */
	private long focusStartTime = 0;
	
	private SharedPreferences prefs;
	
	public DrawPreview(CameraPreviewActivity context) {
		activity = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		smileBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_smile);
		faceRectBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.face_detection_rect);
		// Replaces the field's empty initial Rect once the face bitmap's real size is known.
		bitmapSrcRect = new Rect(0,0,faceRectBitmap.getWidth(), faceRectBitmap.getHeight());
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		int photoAutoFocusPhoto = R.drawable.ic_focus_take_pic;
		Resources res = context.getResources();
		focusBitmap = BitmapFactory.decodeResource(res , photoAutoFocusPhoto);
	}
	
	public void draw(Canvas canvas) {
		// drawVideoTime may hide the timer layout, and updateVideoTime can then make it visible
		// again in the same frame while a short video records.
		drawVideoTime(canvas);
		updateVideoTime(canvas);
		if (!activity.isTiltShiftOn()) {
			drawFocusFrame(canvas);
			drawFocusCircle(canvas);
		}
		if (!activity.isTiltLineShift()) {
			drawFocusFrame(canvas);
			drawFocusCircle(canvas);
		}
		drawFaceHint(canvas);
		drawGrid(canvas);
		drawCountdown(canvas);// draw Countdown
		drawFaces(canvas);
		drawLevelIndicator(canvas);// draw level indicator
	}
	
	/**
	 * Draws a crosshair with a circle at the canvas centre, rotated by the device roll, only when
	 * the straighten preference is on.
	 */
	private void drawLevelIndicator(Canvas canvas) {
		boolean shouldLevelStraight =
				prefs.getBoolean(PreferenceKeys.getStraightenPrefKey(), false);
		if (!shouldLevelStraight ){
			return;
		}
		if (activity == null) {
			return;
		}

		final float scale = activity.getResources().getDisplayMetrics().density;
		int c_x = canvas.getWidth()/2;
		int c_y = canvas.getHeight()/2;
		activity.getMainUI().update();
		// The current roll decides the level colour, while the negated last roll sets the drawn
		// rotation.
		double angle_facing_horizontal = activity.currentRoll;
		double orig_angle_facing_horizontal = -activity.lastRoll;
		int orientation = activity.getWindowManager().getDefaultDisplay().getRotation();
		// the level state is taken from the current roll before the rotation offset is applied
		boolean is_level = (Math.abs(angle_facing_horizontal) <= 1.0f);

		// in landscape rotations the drawn angle is offset by 90 degrees
		if(orientation == Surface.ROTATION_90||orientation == Surface.ROTATION_270) {
			// For example, a lastRoll of 20 in ROTATION_90 gives -20 - 90 = -110 degrees of
			// rotation.
			angle_facing_horizontal=orig_angle_facing_horizontal-90;
		}
		else{
			angle_facing_horizontal=orig_angle_facing_horizontal;
		}
		
		// 50dp converted to pixels and rounded; at density 3 this is 150, giving a 600 by 300
		// pixel clip box.
		final int angle_indicator_rect_radius = (int) (50 * scale + 0.5f);
		
		int px1, py1;
		px1 = c_x;
		py1 = c_y;
		
		// Saved so that the rotation and clip below are undone by restore and do not affect later
		// overlays.
		canvas.save();
		canvas.rotate((float) (angle_facing_horizontal), px1, py1);
		
		paint.setStyle(Paint.Style.STROKE);
		
		if( is_level )
			paint.setColor(Color.YELLOW);
		else
			paint.setColor(Color.WHITE);
		paint.setStrokeWidth(3);
		
		// Always true here because the method returned earlier when the preference was off.
		if( shouldLevelStraight ) {
			canvas.clipRect(new RectF(c_x-2*angle_indicator_rect_radius, c_y-angle_indicator_rect_radius, c_x+2*angle_indicator_rect_radius,
					c_y+angle_indicator_rect_radius));
			// The four arms stop at half the radius so they do not enter the circle; the
			// horizontal arms reach 2r and the vertical arms reach r.
			canvas.drawLine(c_x-2*angle_indicator_rect_radius, c_y, c_x-angle_indicator_rect_radius/2, c_y, paint);
			canvas.drawLine(c_x, c_y-angle_indicator_rect_radius, c_x, c_y-angle_indicator_rect_radius/2, paint);
			canvas.drawCircle(c_x, c_y, angle_indicator_rect_radius/2, paint);
			canvas.drawLine(c_x+angle_indicator_rect_radius/2, c_y, c_x+2*angle_indicator_rect_radius, c_y, paint);
			canvas.drawLine(c_x, c_y+angle_indicator_rect_radius/2, c_x, c_y+angle_indicator_rect_radius, paint);
		}
		
		paint.setAlpha(255);
		paint.setStyle(Paint.Style.STROKE);
		
		canvas.restore();
	}

	/**
	 * Animates a ring at the canvas centre for 550 ms after startFocus: white for the first 400
	 * ms, then the success colour. Past that, focusActive is cleared so a later startFocus can
	 * start it again.
	 */
	private void drawFocusCircle(Canvas canvas) {
		if( !activity.isTiltShiftOn() && !activity.isTiltLineShift() && activity.getCameraView().getEngine() != null && focusActive ) {
			long now = System.currentTimeMillis();
			long elapsed = now - focusStartTime;
			if (elapsed > 550) {
				focusActive = false;
			} else {
				float pos_x, pos_y;
				pos_x = canvas.getWidth() / 2.0f;
				pos_y = canvas.getHeight() / 2.0f;
				float len = ConvertUtils.dp2px(40);
				float x1 = pos_x;
				float x2 = pos_x;
				float y1 = pos_y;
				float y2 = pos_y;
				if (elapsed <= 400) {
					paint.setColor(Color.WHITE);
				} else {
					paint.setColor(activity.getResources().getColor(R.color.color_focus_success));
				}
				paint.setStrokeWidth(2);
				paint.setStyle(Paint.Style.STROKE);
				canvas.save();
				// Clips to the ring's bounding square plus 10 pixels so the stroke is not cut off.
				canvas.clipRect(x1 - len - 10, y1 - len - 10, x2 + len + 10, y2 + len + 10);
				canvas.drawCircle(pos_x, pos_y, len, paint);
				canvas.restore();
				paint.setStyle(Paint.Style.FILL);
			}
		}
	}

	/**
	 * Face rectangles come in camera coordinates and are mapped to view coordinates by the preview
	 * matrix. Only faces scoring 50 or more are drawn, and none while the panel is open.
	 */
	private void drawFaces(Canvas canvas) {
		final CameraView cameraView = activity.getCameraView();
		final CameraEngine.Face[] faces = activity.getCameraView().getFaces();
		if (faces != null && !activity.isPanelOpen()) {
			paint.setColor(activity.getResources().getColor(R.color.primary_color));
			paint.setStyle(Paint.Style.STROKE);
			for(CameraEngine.Face face : faces) {
				try {
					if (face.score >= 50) {
						faceRect.set(face.rect);
						cameraView.getPreviewMatrix().mapRect(faceRect);
						canvas.save();
						canvas.clipRect(faceRect);
						canvas.drawBitmap(faceRectBitmap, bitmapSrcRect, faceRect, paint);
						canvas.restore();
					}
				} catch (Exception e) {
					// a face that cannot be drawn is skipped
				}
			}
			paint.setStyle(Paint.Style.FILL);
		}
	}
	
	/**
	 * Draws the focus ring at the touch point or the canvas centre while focus is scanning,
	 * succeeded or failed, coloured by that state. When photo focus-shoot is on outside video
	 * mode, it also draws the shutter bitmap and publishes the ring's padded bounds.
	 */
	private void drawFocusFrame(Canvas canvas) {
		int pos_x, pos_y;
		final CameraView cameraView = activity.getCameraView();
		long time = cameraView.getAutoFocusElapsed();
		// Returns before touching the paint or the static bounds, so they keep their values while
		// capture is locked.
		if (activity.isCaptureLocked()) {
			return;
		}
		if (cameraView.isFocusScanning() || cameraView.isFocusSucceeded() || cameraView.isFocusFailed()) {
			if (time > 0) {
				float len = ConvertUtils.dp2px(40);
				if (cameraView.isFocusSucceeded()) {
					focusLocked = true;
					paint.setColor(activity.getResources().getColor(R.color.color_focus_success));
				} else if (cameraView.isFocusFailed()) {
					paint.setColor(activity.getResources().getColor(R.color.color_focus_failed));
				} else {
					paint.setColor(Color.WHITE);
				}
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				if (cameraView.isTouchFocusActive()) {
					Pair<Integer,Integer> focusPoint = cameraView.getFocusPoint();
					pos_x = focusPoint.first;
					pos_y = focusPoint.second;
				} else {
					pos_x = canvas.getWidth()/2;
					pos_y = canvas.getHeight()/2;
				}
				// For example, a focus point of (500, 800) with len 120 gives the square x
				// 380..620 and y 680..920.
				int x1 = (int) (pos_x - len);
				int x2 = (int) (pos_x + len);
				int y1 = (int) (pos_y - len);
				int y2 = (int) (pos_y + len);
				canvas.save();
				canvas.clipRect(x1 - 10, y1 - 10, x2 + 10, y2 + 10);
				canvas.drawCircle(pos_x, pos_y, len, paint);
				canvas.restore();
				boolean photoAutoFocus = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean(PreferenceKeys.getPhotoFocusShootPrefKey(), false);
				boolean videoMode = CameraPreviewActivity.isVideoMode();
				
				if (cameraView.isFocusSucceeded() && !videoMode && photoAutoFocus) {// 对焦成功
					// Insets the bitmap 20dp inside the ring's square on every side.
					int dis = ConvertUtils.dp2px(20);
					int left = (int) (x1 + dis);
					int top = (int) (y1 + dis);
					int right = (int) (x2 - dis);
					int bottom = (int) (y2 - dis);
					canvas.drawBitmap(focusBitmap, null, new RectF(left, top, right, bottom), paint);
					// Stores the square padded by 10 pixels in the activity's static fields; the
					// idle branch and resetFocusRunnable set them back to 0.
					CameraPreviewActivity.sOffsetX = x1 - 10;
					CameraPreviewActivity.sOffsetY = y1 - 10;
					CameraPreviewActivity.sTouchStartX = x2 + 10;
					CameraPreviewActivity.sTouchStartY = y2 + 10;
				} else if (focusLocked && !videoMode && photoAutoFocus) {// 对焦成功
					int dis = ConvertUtils.dp2px(20);
					int left = x1 + dis;
					int top = y1 + dis;
					int right = x2 - dis;
					int bottom = y2 - dis;
					canvas.drawBitmap(focusBitmap, null, new RectF(left, top, right, bottom), paint);
					CameraPreviewActivity.sOffsetX = x1 - 10;
					CameraPreviewActivity.sOffsetY = y1 - 10;
					CameraPreviewActivity.sTouchStartX = x2 + 10;
					CameraPreviewActivity.sTouchStartY = y2 + 10;
				}
				paint.setStyle(Paint.Style.FILL);
				if (cameraView.isFocusSucceeded()) {
					// After a success the reset runs 1100 ms later, or 3100 ms when focus-shoot
					// applies, which keeps the shutter bounds live for longer.
					long delay  = 1100;
					if (photoAutoFocus && !videoMode) {
						delay = 3100;
					}
					handler.postDelayed(resetFocusRunnable, delay);
				} else {
					try {
						// Without a success, restarting the timestamp on each frame keeps the
						// elapsed time counting from now.
						activity.getCameraView().autoFocusStartTime = System.currentTimeMillis();
					} catch (Exception e) {
					}
				}
			}
		} else {
			// With no focus state active, the published bounds are cleared so no touch area stays
			// from an earlier focus.
			CameraPreviewActivity.sOffsetX = 0;
			CameraPreviewActivity.sOffsetY = 0;
			CameraPreviewActivity.sTouchStartX = 0;
			CameraPreviewActivity.sTouchStartY = 0;
			try {
				activity.getCameraView().autoFocusStartTime = System.currentTimeMillis();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Clears the published focus bounds and restarts the auto-focus timestamp once the delay after
	 * a successful focus has passed.
	 */
	private Runnable resetFocusRunnable = new Runnable() {
		
		@Override
		public void run() {
			CameraPreviewActivity.sOffsetX = 0;
			CameraPreviewActivity.sOffsetY = 0;
			CameraPreviewActivity.sTouchStartX = 0;
			CameraPreviewActivity.sTouchStartY = 0;
			try {
				activity.getCameraView().autoFocusStartTime = System.currentTimeMillis();
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * draw grid in camera
	 * @param canvas
	 */
	private void drawGrid(Canvas canvas) {
		// Only the value "preference_grid_3x3" draws anything; every other value, including the
		// default, leaves the canvas untouched.
		String preference = PreferenceManager.getDefaultSharedPreferences(activity).getString(PreferenceKeys.getGridPrefKey(), "preference_grid_none");
		int canvas_width = canvas.getWidth();
		int canvas_height = canvas.getHeight();
		if( preference.equals("preference_grid_3x3") ) {
			// Half-transparent white; the lines split the canvas at one third and two thirds in
			// each direction.
			paint.setColor(0x80ffffff);
			canvas.drawLine((float)canvas_width/3.0f, 0.0f,(float) canvas_width/3.0f, (float)canvas_height, paint);
			canvas.drawLine(2.0f*(float)canvas_width/3.0f, 0.0f, 2.0f*(float)canvas_width/3.0f, (float)canvas_height, paint);
			canvas.drawLine(0.0f, (float)canvas_height/3.0f, (float)canvas_width, (float)canvas_height/3.0f, paint);
			canvas.drawLine(0.0f, 2.0f*(float)canvas_height/3.0f, (float)canvas_width, 2.0f*(float)canvas_height/3.0f, paint);
		} 
	}
	
	/**
	 * While a short video is recording or pending, shows the remaining seconds and steps down once
	 * more than 1000 ms have passed: the first frame shows 10, then about a second later 9, and so
	 * on. Otherwise the count goes back to 10000.
	 */
	private void updateVideoTime(Canvas canvas) {
		if (CameraApplication.shortVideoRecording || CameraApplication.shortVideoPending ) {
			View tvVideoTime = activity.findViewById(R.id.ll_video_time);
			TextView videoTime = (TextView) activity.findViewById(R.id.tv_video_time);
			tvVideoTime.setVisibility(View.VISIBLE);
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastTimeUpdate > 1000) {
				videoTime.setText(StringUtils.formatDuration(videoCountdown/1000));
				lastTimeUpdate = System.currentTimeMillis();
				videoCountdown = videoCountdown - 1000;
			}
		} else {
			videoCountdown = 10000;
		}
	}
	
	/**
	 * Splits seconds into h:mm:ss; for example 3725 gives s=5, then 62 minutes total, so m=2 and
	 * h=1, giving "1:02:05".
	 */
	private String formatDuration(long value) {
		int s = (int) (value % 60);
		value /= 60;
		int m = (int) (value % 60);
		long h = value / 60;
		return h + ":" + String.format(Locale.getDefault(), "%02d", m) + ":" + String.format(Locale.getDefault(), "%02d", s);
	}
	
	/**
	 * Shows the face hint text with the smile bitmap above it only when the panel is open, face
	 * detection is neither paused nor disabled, both beauty levels are 0 and the renderer reports
	 * no faces.
	 */
	private void drawFaceHint(Canvas canvas) {
		int beautyLevel = PreferenceManager.getDefaultSharedPreferences(activity).getInt(PreferenceKeys.getBeautyFaceliftLevelPrefKey(), 0);
		int eyeBigLevel = PreferenceManager.getDefaultSharedPreferences(activity).getInt(PreferenceKeys.getBeautyBigEyesLevelPrefKey(), 0);
		if (activity.isPanelOpen()
				&& !CameraApplication.faceDetectPaused
				&&!CameraApplication.faceDetectDisabled
				&& beautyLevel == 0 && eyeBigLevel == 0 && activity.getGlRender().getFaceCount() == 0) {
			canvas.save();
			// 1dp == 1/160英寸
			final float scale = activity.getResources().getDisplayMetrics().density;
			paint.setTextSize(ConvertUtils.dp2px(16));
			paint.setColor(Color.WHITE);
			String text = activity.getResources().getString(R.string.face_recognition_failed_1);
			Rect textBounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), textBounds);
			paint.setTextAlign(Paint.Align.CENTER);
			// The clip runs from the top of the smile bitmap down to 10 pixels below the text
			// baseline, which sits 13dp above the vertical centre.
			canvas.clipRect(0.0f, canvas.getHeight()/2-textBounds.height()-smileBitmap.getHeight()-DensityUtil.dipToPx(CameraApplication.getInstance(), 13), canvas.getWidth(), canvas.getHeight()/2+10-DensityUtil.dipToPx(CameraApplication.getInstance(), 13));
			canvas.drawText(text, canvas.getWidth()/2, canvas.getHeight()/2-DensityUtil.dipToPx(CameraApplication.getInstance(), 13), paint);
			canvas.drawBitmap(smileBitmap, (canvas.getWidth()-smileBitmap.getWidth())/2, canvas.getHeight()/2-textBounds.height()-smileBitmap.getHeight()-10-DensityUtil.dipToPx(CameraApplication.getInstance(), 13), paint);
			canvas.restore();
		}
	}
	
	/**
	 * getDelayMillis is treated as an absolute target time in milliseconds; the remaining time is
	 * rounded up to whole seconds.
	 */
	private void drawCountdown(Canvas canvas) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		if(activity.isFocusLocked()) {
			long time_now = System.currentTimeMillis();
			final long countdown_target = activity.getDelayMillis();
			long time_remaining = countdown_target - time_now;
			// For example, 2001 ms remaining gives (2001 + 999) / 1000 = 3; 0 or a negative
			// remainder gives at most 0, so nothing is drawn.
			long remaining_secs = (time_remaining + 999)/1000;
			// countdown for the delayed capture
			if (remaining_secs > 0) {
				paint.setColor(activity.getResources().getColor(R.color.primary_color));
				paint.setTextSize(ConvertUtils.dp2px(100));
				paint.setTextAlign(Paint.Align.CENTER);
				String text = "";
				// Below 60 the plain number is shown; from 60 seconds up the h:mm:ss form is used.
				if (remaining_secs < 60) {
					text = remaining_secs + "";
				} else {
					text = formatDuration(remaining_secs);
				}
				Rect textBounds = new Rect();
				paint.getTextBounds(text, 0, text.length(), textBounds);
				canvas.save();
				// Clips from the text top, less 10 pixels, to 10 pixels under the baseline at the
				// vertical centre.
				canvas.clipRect(0, canvas.getHeight()/2-textBounds.height()-10, canvas.getWidth(), canvas.getHeight()/2+10);
				canvas.drawText(text, canvas.getWidth()/2, canvas.getHeight()/2, paint);
				canvas.restore();
			}
		}
	}
	
	/**
	 * While the activity reports the preview paused, shows the camera view's active time, but
	 * refreshes the text only when the static focusLocked is false; otherwise it hides the timer
	 * layout.
	 */
	private void drawVideoTime(Canvas canvas) {
		View tvVideoTime = activity.findViewById(R.id.ll_video_time);
		if (activity.isPreviewPaused()) {
			CameraView cameraView = activity.getCameraView();
			if(!CameraPreviewActivity.focusLocked) {
				String videoTimeStr = StringUtils.formatDuration(cameraView.getActiveTime() / 1000);
				TextView videoTime = (TextView) activity.findViewById(R.id.tv_video_time);
				videoTime.setText(videoTimeStr);
			}
			tvVideoTime.setVisibility(View.VISIBLE);
		} else {
			tvVideoTime.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Drops the activity reference; the draw methods read activity without a null check, except
	 * drawLevelIndicator.
	 */
	public void release(){
		if (activity != null) {
			activity = null;
		}
	}

	/**
	 * Stops the focus circle at once and marks the animation idle.
	 */
	public void resetFocus() {
		this.focusActive = false;
		this.focusStartTime = 0;
	}
	
	/**
	 * Starts the circle only when asked to and not already running, so repeated calls within the
	 * 550 ms window do not restart its timer.
	 */
	public void startFocus(boolean reset) {
		if (reset && !focusActive) {
			focusActive = true;
			focusStartTime = System.currentTimeMillis();
		}
	}
}
