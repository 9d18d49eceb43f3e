/*
 * Lays out and orients the camera screen's controls from the saved aspect-ratio and video-size
 * preferences and the device orientation. updateLayout turns the chosen ratio ("4x3", "1x1", "fs"
 * or anything else) into the preview's top margin and height, then places the stickers, blur,
 * collage indicator, shutter row, masks and other overlays relative to the preview and the bottom
 * bar. onOrientationChanged rounds sensor readings to a multiple of 90 and, on a real change,
 * stores it in orientation and calls rotateControls. rotateControls counter-rotates the buttons
 * and turns the stickers by the change since appliedRotation. Several methods catch and ignore
 * exceptions, so a failed lookup ends them early without an error.
 */
package com.camera.function.main.ui;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.glessential.CameraView;
import com.camera.function.main.sticker.StickerItem;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.util.LineBlurUtil;
import com.camera.function.main.util.RoundBlurUtil;
import com.camera.function.main.util.ScreenUtils;
import com.camera.s9.camera.R;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.image.singleselector.utils.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Handles main UI functionality
 */
public class MainUI {
	/**
	 * Every view lookup goes through this activity, so each method needs its layout to be already
	 * inflated.
	 */
	private final CameraPreviewActivity activity;
	/**
	 * Device orientation last accepted by onOrientationChanged, a multiple of 90 and 0 until the
	 * first accepted change; rotateControls reads it to build uiRotation.
	 */
	private int orientation;
	SharedPreferences preferences;
	/**
	 * uiRotation last applied to the stickers, so that the next rotateControls call turns them
	 * only by the difference.
	 */
	private int appliedRotation = 0;


	/**
	 * Reads the activity's default shared preferences once; updateLayout, updateRatioIcons and
	 * updateFloatingCameraButton all read their settings from them.
	 */
	MainUI(CameraPreviewActivity activity) {
		this.activity = activity;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
	}

    /**
     * Applies the same animated target rotation to each view in the list, in list order.
     */
    private void rotateViews(ArrayList<View> views, float rotation) {
		for (View v : views) {
        	rotateView(v, rotation);
		}
    }

    private void rotateView(View view, float rotation) {
		// Targets are absolute angles, but the animation below is relative, so only the remaining
		// difference is computed here.
		float current_rotation = view.getRotation();
		float diff = rotation - current_rotation;
		// Picks the shorter way round: with the view at 350 and a target of 0, diff is -350, which
		// becomes +10 instead of a near full turn.
		if( diff > 181.0f )
			diff -= 360.0f;
		else if( diff < -181.0f )
			diff += 360.0f;


		// rotationBy adds diff to the current rotation over 100 ms, so the view ends at the target
		// angle modulo 360.
		view.animate().rotationBy(diff).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

	/**
	 * Keeps the controls upright while the level indicator is drawn.
	 */
	public void update() {
		// Uses the stored orientation unchanged, so calling this repeatedly gives zero sticker
		// delta after the first call.
		rotateControls();
	}

	/**
	 * Returns the rounded orientation (0, 90, 180 or 270), not the raw sensor angle.
	 */
	public int getOrientation() {
		return orientation;
	}

    /**
     * Makes the blur mask cover exactly the preview's vertical span; the casts require the preview
     * to sit in a RelativeLayout and the mask in a FrameLayout, or a ClassCastException is thrown
     * to the caller.
     */
    public void syncBlurMask() {
		View preview = activity.findViewById(R.id.preview);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) preview.getLayoutParams();

		View blurMask = activity.findViewById(R.id.iv_blur_mask);
		FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) blurMask.getLayoutParams();
		// Only topMargin and height are copied, so the preview's width and horizontal placement
		// are not mirrored.
		frameLayoutParams.topMargin = layoutParams.topMargin;
		frameLayoutParams.height = layoutParams.height;
		blurMask.setLayoutParams(frameLayoutParams);
	}

    /**
     * Recomputes the layout, shows or hides the floating button from its preference, then matches
     * the blur mask to the new preview size.
     */
    public void updateFloatingCameraButton() {
        // Must run before syncBlurMask below, since that copies the preview parameters
        // updateLayout has just set.
        updateLayout();
        try {
            // The button stays hidden when the preference was never saved; a missing view or
            // preference error lands in the catch and leaves later steps undone.
            boolean isFloatingCameraButtonOn = preferences.getBoolean(PreferenceKeys.getFloatingCameraButtonPrefKey(), false);
            View view = activity.findViewById(R.id.floating_camera_button);
            if (isFloatingCameraButtonOn)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
            
            syncBlurMask();
        } catch (Exception e) {
            // No action needed
        }
    }

    // should be called when the orientation changes
    public void onOrientationChanged(int new_orientation) {
		// The listener reports ORIENTATION_UNKNOWN when the device lies near flat; keeping the old
		// orientation then avoids spinning the controls.
		if( new_orientation == OrientationEventListener.ORIENTATION_UNKNOWN )
			return;

		try {
			// Measures the angle the short way round the circle: from 0 to 350 gives 350, folded
			// to 10, which is under the 60 threshold and so ignored.
			int diff = Math.abs(new_orientation - orientation);
			if( diff > 180 )
				diff = 360 - diff;
			// only change orientation when sufficiently changed
			if( diff > 60 ) {
				// resist jitter near borders
				int rounded_orientation = (((new_orientation + 45) / 90) * 90) % 360;
				// Rounding to the nearest quarter turn, e.g. 80 gives ((125 / 90) * 90) % 360 =
				// 90, and 330 gives 360 % 360 = 0; only a different quarter triggers a rotation.
				if( rounded_orientation != orientation ) {
					orientation = rounded_orientation;
					rotateControls();
					// Persists the new orientation under "camera_orientation"; apply updates the
					// in-memory value at once and writes to disk in the background.
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit();
					editor.putInt("camera_orientation",orientation);
					editor.apply();
				}
			}
		} catch (Exception e) {
			// No action needed
		}
	}

	/**
	 * Counter-rotates every listed control and each sticker so they read upright for the current
	 * device orientation and display rotation.
	 */
	public void rotateControls() {
		try {
			WindowManager wm = activity.getWindowManager();
			// Surface constants are indices, not angles, so the switch turns them into degrees; an
			// unlisted value keeps degrees at 0.
			int rotation = wm.getDefaultDisplay().getRotation();
			int degrees = 0;
			switch (rotation) {
				case Surface.ROTATION_0:
					degrees = 0;
					break;
				case Surface.ROTATION_90:
					degrees = 90;
					break;
				case Surface.ROTATION_180:
					degrees = 180;
					break;
				case Surface.ROTATION_270:
					degrees = 270;
					break;
			}
			// Counter-rotate the controls against the device orientation plus the display
			// rotation, so that they stay upright. For example, orientation 90 with ROTATION_0
			// gives uiRotation = 270, and orientation 270 with ROTATION_90 gives (360 - 0) % 360 = 0. The
			// outer % 360 keeps uiRotation in the range 0 to 359.
			int uiRotation = (360 - ((orientation + degrees) % 360)) % 360;
			// Each lookup goes straight into rotateView; a null view throws there and the catch
			// ends the method, leaving later views, the stickers and appliedRotation unchanged.
			View button = activity.findViewById(R.id.ib_switch_camera);//切换摄像头旋转
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ib_home);//首页旋转
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ib_flash);//闪关等旋转
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ib_collage);
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ib_more);//设置等
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ib_beauty);
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ib_filter);
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ib_switch_video);//切换为视频
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ib_compare);
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ib_random_filter);
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.civ_gallery);
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ib_led);
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ib_sticker);
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ll_video_time);
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.take_photo_count);//连拍次数
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.show_message);
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ib_color_temperature);//色温调节
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ib_auto_collage);
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.ib_video_size);//视频大小
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.vidoe_size_uhd_layout);
			rotateView(button, uiRotation);
			button = activity.findViewById(R.id.vidoe_size_fhd_layout);
			rotateView(button, uiRotation);
			button = activity.findViewById(R.id.vidoe_size_hd_layout);
			rotateView(button, uiRotation);
			button = activity.findViewById(R.id.vidoe_size_1_1_layout);
			rotateView(button, uiRotation);
			button = activity.findViewById(R.id.vidoe_size_vga_layout);
			rotateView(button, uiRotation);

			// These ratio and grid buttons are looked up inside the fragment_collage view, so that
			// container must be present for the rest of the method to run.
			button = activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_ratio_16x9);//照片比例
			rotateView(button, uiRotation);
			button = activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_ratio_1x1);
			rotateView(button, uiRotation);
			button = activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_ratio_4x3);
			rotateView(button, uiRotation);

			button = activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_1x2);
			rotateView(button, uiRotation);
			button = activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_2x1);
			rotateView(button, uiRotation);
			button = activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_2x2);
			rotateView(button, uiRotation);
			button = activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_1x3);
			rotateView(button, uiRotation);
			button = activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_3x1);
			rotateView(button, uiRotation);
			button = activity.findViewById(R.id.fragment_collage).findViewById(R.id.ib_collage_3x3);
			rotateView(button, uiRotation);

			// Rows of the activity's moreAdapter are rotated too, through getItemViews.
			rotateViews(activity.moreAdapter.getItemViews(), uiRotation);

			// The sticker view is cast to StickerView, so this id must refer to that type.
			StickerView sticker_view = activity.findViewById(R.id.sticker_view);
			// Stickers keep their own angle, so they are turned by the change since the last call.
			// Rotating them to uiRotation directly would add it on top of the angle they already have.
			LinkedHashMap<Integer, StickerItem> bitmaps = sticker_view.getBank();

			// rotate stickers by the change since the last applied rotation
			Set<Integer> keySet = bitmaps.keySet();
			for (Integer key : keySet) {
				// The delta is the same for every sticker: going from appliedRotation 0 to
				// uiRotation 270 turns each by 270, and a later return to 0 turns each by -270.
				int delta = uiRotation - appliedRotation;
				StickerItem item = bitmaps.get(key);
				item.rotate(delta);
			}

			// Forces a redraw so the rotated stickers appear immediately.
			sticker_view.invalidate();

			// Record uiRotation only after all the stickers have been turned. If this assignment were
			// skipped or moved earlier, the next delta would be measured from the wrong base.
			appliedRotation = uiRotation;
		} catch (Exception | OutOfMemoryError e) {
			// No action needed
		}
	}

	/**
	 * Sizes the preview for the current ratio and repositions the overlays and controls around it;
	 * the whole body is guarded, so any failure stops partway with the layout partly updated.
	 */
	public void updateLayout() {
		try {
			if (activity != null) {
				//拿到视频还是图片，进而拿到画面比例
				String ratio;
				// Video mode takes the ratio from the saved video size, and photo mode takes it
				// from the saved resolution of the active camera.
				if (CameraPreviewActivity.isVideoMode()) {
					String videoSize;
					if (activity.getGlRender().isFrontCamera()) {
						// Memory only picks the default used when no size was saved: 1024 or less
						// gives VGA, the front camera otherwise HD, and the rear camera HD up to
						// 2048 and FHD above that.
						if (CameraApplication.getTotalMemory() <= 1024) {
							videoSize = preferences.getString(PreferenceKeys.getFrontCameraVideoSizePrefKey(), "video_size_vga");
						} else
							videoSize = preferences.getString(PreferenceKeys.getFrontCameraVideoSizePrefKey(), "video_size_hd");
					} else {
						if (CameraApplication.getTotalMemory() <= 1024) {
							videoSize = preferences.getString(PreferenceKeys.getRearCameraVideoSizePrefKey(), "video_size_vga");
						} else if (CameraApplication.getTotalMemory() > 1024 && CameraApplication.getTotalMemory() <= 2048) {//2G大小以下
							videoSize = preferences.getString(PreferenceKeys.getRearCameraVideoSizePrefKey(), "video_size_hd");
						} else
							videoSize = preferences.getString(PreferenceKeys.getRearCameraVideoSizePrefKey(), "video_size_fhd");
					}
					ratio = activity.mapVideoSizeToRatio(videoSize);
				} else {
					String ratio_preference = activity.getGlRender().isFrontCamera() ? PreferenceKeys.getFrontCameraResolutionPrefKey() : PreferenceKeys.getRearCameraResolutionPrefKey();
					// A single space marks an unset resolution, which is treated as full screen
					// ("fs").
					String aspect_ratio = preferences.getString(ratio_preference, " ");
					if (aspect_ratio.equals(" "))
						ratio = "fs";
					else
						ratio = activity.parseAspectRatio(aspect_ratio);
				}

				//拿到布局中一些控件
				final View preview = activity.findViewById(R.id.preview);//预览
				final View civ_gallery = activity.findViewById(R.id.civ_gallery);//画廊
				final View ib_switch_video = activity.findViewById(R.id.ib_switch_video);//切换为视频
				View topBar = activity.findViewById(R.id.top_bar);//顶部
				// getHeight returns 0 before the views are laid out, so calling this too early
				// positions everything as if these controls had no height.
				int top_bar_height = topBar.getHeight();
				final View bottomBar = activity.findViewById(R.id.bottom_bar);//底部
				final View iv_beauty = activity.findViewById(R.id.ib_beauty);// 美颜
				final View stickerView = activity.findViewById(R.id.sticker_view);
				final View blurView = activity.findViewById(R.id.blur_view);
				final View mask_square1 = activity.findViewById(R.id.mask_square1);
				final View mask_square2 = activity.findViewById(R.id.mask_square2);
				final View rl_collage_indicator = activity.findViewById(R.id.rl_collage_indicator);
				final View tpb = activity.findViewById(R.id.tpb);
				final View videoProgress = activity.findViewById(R.id.video_progress);
				final View takePhotoCount = activity.findViewById(R.id.take_photo_count);

				Resources resources = activity.getResources();

				RelativeLayout.LayoutParams preview_layout_param = (RelativeLayout.LayoutParams) preview.getLayoutParams();//访问预览界面属相
				RelativeLayout.LayoutParams bottom_bar_layout_param = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
				RelativeLayout.LayoutParams mStickerLp = (RelativeLayout.LayoutParams) stickerView.getLayoutParams();

				RelativeLayout.LayoutParams tpb_layout_param = (RelativeLayout.LayoutParams) tpb.getLayoutParams();
				RelativeLayout.LayoutParams take_photo_count_layout_params = (RelativeLayout.LayoutParams) takePhotoCount.getLayoutParams();
				RelativeLayout.LayoutParams videoProgress_params = (RelativeLayout.LayoutParams) videoProgress.getLayoutParams();
				RelativeLayout.LayoutParams gallery_params = (RelativeLayout.LayoutParams) civ_gallery.getLayoutParams();
				RelativeLayout.LayoutParams ib_switch_video_params = (RelativeLayout.LayoutParams) ib_switch_video.getLayoutParams();
				RelativeLayout.LayoutParams blur_params = (RelativeLayout.LayoutParams) blurView.getLayoutParams();
				RelativeLayout.LayoutParams mask_square1_params = (RelativeLayout.LayoutParams) mask_square1.getLayoutParams();
				RelativeLayout.LayoutParams mask_square2_params = (RelativeLayout.LayoutParams) mask_square2.getLayoutParams();
				RelativeLayout.LayoutParams rl_collage_indicator_params = (RelativeLayout.LayoutParams) rl_collage_indicator.getLayoutParams();

				int display_width = ScreenUtils.getScreenWidth();
				int display_height = ScreenUtils.getScreenHeight();

				// Height of a 4:3 portrait area at full width, e.g. 4 * 1080 / 3 = 1440.
				int four_third_height = 4 * display_width / 3;
				int preview_width = display_width;

				int galleryview_height = civ_gallery.getHeight();
				int photo_video_height = ib_switch_video.getHeight();
				int beauty_height = iv_beauty.getHeight();
				int tpb_height = tpb.getHeight();
				int videoProgressHeight = videoProgress.getHeight();
				int layout_height = beauty_height + galleryview_height / 2;
				// Checks whether twice the control strip fits under the top bar and the 4:3 area:
				// with height 2160, top bar 120 and 4:3 height 1440, 600 px remain, so a beauty
				// height of 150 plus half of a 200 gallery gives 500 < 600 and this branch is
				// taken.
				if (layout_height * 2 < (display_height - four_third_height - top_bar_height)) {
					bottom_bar_layout_param.topMargin = top_bar_height + four_third_height;
					switch (ratio) {
						case "4x3":
							// The 4:3 preview starts just below the top bar, so both bars get the
							// solid background.
							preview_layout_param.topMargin = top_bar_height;
							preview_layout_param.height = four_third_height;
							topBar.setBackgroundColor(resources.getColor(R.color.primary_background));
							bottomBar.setBackgroundColor(resources.getColor((R.color.primary_background)));
							break;
						case "1x1":
							// The square is centred in the 4:3 area: (1440 - 1080) / 2 = 180, so
							// with a 120 top bar it starts at 300.
							preview_layout_param.topMargin = top_bar_height + (four_third_height - display_width) / 2;
							preview_layout_param.height = display_width;
							topBar.setBackgroundColor(resources.getColor(R.color.primary_background));
							bottomBar.setBackgroundColor(resources.getColor(R.color.primary_background));
							break;
						case "fs":
							preview_layout_param.topMargin = 0;
							// Full screen fills the display from the top; with a navigation bar,
							// its height is added unless isNeedSpaceStatusBar is set.
							if (ScreenUtils.hasNavigationBar(CameraApplication.getInstance())) {
								if (ScreenUtils.isNeedSpaceStatusBar) {
									preview_layout_param.height = display_height;
								}else{
									preview_layout_param.height = display_height + BarUtils.getNavBarHeight();
								}
							} else {
								preview_layout_param.height = display_height;
							}
							topBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
							bottomBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
							break;
						default:
							// Any ratio other than "4x3", "1x1" and "fs" is sized exactly like
							// full screen.
							preview_layout_param.topMargin = 0;
							if (ScreenUtils.hasNavigationBar(CameraApplication.getInstance())) {
								if (ScreenUtils.isNeedSpaceStatusBar) {
									preview_layout_param.height = display_height;
								}else
									preview_layout_param.height = display_height + BarUtils.getNavBarHeight();
							} else {
								preview_layout_param.height = display_height;
							}
							topBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
							bottomBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
							break;
					}
				} else {
					// On shorter screens the bottom bar is not shifted by the top bar height, so
					// the preview slides under the top bar instead.
					int tmpHeight = beauty_height + galleryview_height / 2;
					//改变layout位置
					if (tmpHeight * 2 < (display_height - four_third_height)) {
						// Both outcomes set the same value, so the bottom bar always starts at the
						// 4:3 height here, e.g. 1440 for a 1080 px wide screen.
						bottom_bar_layout_param.topMargin = 4 * ScreenUtils.getScreenWidth() / 3;
					} else {
						bottom_bar_layout_param.topMargin = 4 * ScreenUtils.getScreenWidth() / 3;
					}

					switch (ratio) {
						case "4x3"://4:3的时候 预览的UI处理
							// The 4:3 preview starts at the very top, so the top bar is made
							// translucent over it while the bottom bar stays solid.
							preview_layout_param.topMargin = 0;
							preview_layout_param.height = four_third_height;
							topBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
							bottomBar.setBackgroundColor(resources.getColor((R.color.primary_background)));
							break;
						case "1x1":
							preview_layout_param.topMargin = (four_third_height - display_width) / 2;
							preview_layout_param.height = display_width;
							topBar.setBackgroundColor(resources.getColor(R.color.primary_background));
							bottomBar.setBackgroundColor(resources.getColor(R.color.primary_background));
							break;
						case "fs":
							preview_layout_param.topMargin = 0;
							if (ScreenUtils.hasNavigationBar(CameraApplication.getInstance())) {
								if (ScreenUtils.isNeedSpaceStatusBar) {
									preview_layout_param.height = display_height;
								} else {
									preview_layout_param.height = display_height + BarUtils.getNavBarHeight();
								}
							} else {
								preview_layout_param.height = display_height;
							}
							topBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
							bottomBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
							break;
						default:
							preview_layout_param.topMargin = 0;
							if (ScreenUtils.hasNavigationBar(CameraApplication.getInstance())) {
								if (ScreenUtils.isNeedSpaceStatusBar) {
									preview_layout_param.height = display_height;
								} else {
									preview_layout_param.height = display_height + BarUtils.getNavBarHeight();
								}
							} else {
								preview_layout_param.height = display_height;
							}
							topBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
							bottomBar.setBackgroundColor(resources.getColor(R.color.translucent_bar_background));
							break;
					}
				}

				// The sticker, collage indicator and blur layers take the preview's final top and
				// height so they cover the same area.
				mStickerLp.topMargin = preview_layout_param.topMargin;
				mStickerLp.height = preview_layout_param.height;

				preview.setLayoutParams(preview_layout_param);
				stickerView.setLayoutParams(mStickerLp);

				rl_collage_indicator_params.topMargin = preview_layout_param.topMargin;
				rl_collage_indicator_params.height = preview_layout_param.height;

				rl_collage_indicator.setLayoutParams(rl_collage_indicator_params);

				blur_params.topMargin = mStickerLp.topMargin;
				blur_params.height = mStickerLp.height;

				blurView.setLayoutParams(blur_params);

				// Uses the bottom bar position before the aspect-ratio shift below: with height
				// 2160, bar at 1560 and a 200 px shutter, 400 px remain, spacing is 66 and the
				// shutter top is 1560 + 200 + 66 = 1826.
				int spacing = (display_height - bottom_bar_layout_param.topMargin - tpb_height) / 6;

				tpb_layout_param.topMargin = bottom_bar_layout_param.topMargin + (display_height - bottom_bar_layout_param.topMargin - tpb_height) / 2 + spacing;
				videoProgress_params.topMargin = bottom_bar_layout_param.topMargin + (display_height - bottom_bar_layout_param.topMargin - videoProgressHeight) / 2 + spacing;
				gallery_params.topMargin = bottom_bar_layout_param.topMargin + (display_height - bottom_bar_layout_param.topMargin - galleryview_height) / 2 + spacing;
				ib_switch_video_params.topMargin = bottom_bar_layout_param.topMargin + (display_height - bottom_bar_layout_param.topMargin - photo_video_height) / 2 + spacing;
				// Taller screens push the bottom bar down by 50 dp above 2.05 or 25 dp above 1.9,
				// screens above 1.52 keep it, and flatter ones lift it by 30 dp; the shutter row
				// above already used the unshifted value.
				if (CameraPreviewActivity.screenAspectRatio > 2.05) {
					bottom_bar_layout_param.topMargin += Math.round(DensityUtil.dipToPx(CameraApplication.getInstance(), 50));
					bottomBar.setLayoutParams(bottom_bar_layout_param);
				} else if (CameraPreviewActivity.screenAspectRatio > 1.9 && CameraPreviewActivity.screenAspectRatio <= 2.05) {
					bottom_bar_layout_param.topMargin += Math.round(DensityUtil.dipToPx(CameraApplication.getInstance(), 25));
					bottomBar.setLayoutParams(bottom_bar_layout_param);
				} else if (CameraPreviewActivity.screenAspectRatio > 1.52) {
					bottomBar.setLayoutParams(bottom_bar_layout_param);
				} else {
					bottom_bar_layout_param.topMargin -= Math.round(DensityUtil.dipToPx(CameraApplication.getInstance(), 30));
					bottomBar.setLayoutParams(bottom_bar_layout_param);
				}

				// The burst counter sits above the shutter by the shutter height plus 100 dp on
				// tall screens or 80 dp otherwise.
				if (CameraPreviewActivity.screenAspectRatio > 1.9) {
					take_photo_count_layout_params.topMargin = tpb_layout_param.topMargin - tpb.getHeight() - Math.round(DensityUtil.dipToPx(CameraApplication.getInstance(), 100));
				} else {
					take_photo_count_layout_params.topMargin = tpb_layout_param.topMargin - tpb.getHeight() - Math.round(DensityUtil.dipToPx(CameraApplication.getInstance(), 80));
				}
				tpb.setLayoutParams(tpb_layout_param);
				takePhotoCount.setLayoutParams(take_photo_count_layout_params);
				videoProgress.setLayoutParams(videoProgress_params);
				civ_gallery.setLayoutParams(gallery_params);
				ib_switch_video.setLayoutParams(ib_switch_video_params);
				RecyclerView filter_list = activity.findViewById(R.id.filter_list);
				FrameLayout beauty_layout = activity.findViewById(R.id.beauty_layout);

				// Only the square ratio shows masks, one between the top bar and the preview and
				// one between the preview and the bottom bar.
				if (ratio.equals("1x1")) {
					int top_bar_bottom_position = topBar.getHeight();
					mask_square1_params.topMargin = top_bar_bottom_position;
					mask_square1_params.height = preview_layout_param.topMargin - top_bar_bottom_position;

					// The square's height equals the screen width, so its bottom is topMargin plus
					// width, e.g. 300 + 1080 = 1380; the mask then fills down to the shifted
					// bottom bar.
					int top_position = preview_layout_param.topMargin + preview_width;
					mask_square2_params.topMargin = top_position;
					mask_square2_params.height = bottom_bar_layout_param.topMargin - top_position;

					mask_square1.setVisibility(View.VISIBLE);
					mask_square2.setVisibility(View.VISIBLE);

					filter_list.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));

					// Non full-screen ratios broadcast a request to drop an applied scene effect;
					// full screen and unknown ratios send nothing.
					if (CameraApplication.sceneEffectApplied) {
						LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
					}
				} else if (ratio.equals("4x3")) {
					mask_square1.setVisibility(View.GONE);
					mask_square2.setVisibility(View.GONE);

					filter_list.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));

					if (CameraApplication.sceneEffectApplied) {
						LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode"));
					}
				} else {
					// The filter list background is the same in every branch, so only the masks
					// and the broadcast differ by ratio.
					mask_square1.setVisibility(View.GONE);
					mask_square2.setVisibility(View.GONE);

					filter_list.setBackgroundColor(resources.getColor(R.color.translucent_effect_background));
				}

				// The mask parameters are written even when hidden, keeping whatever values the
				// square branch last set.
				mask_square1.setLayoutParams(mask_square1_params);
				mask_square2.setLayoutParams(mask_square2_params);

				final RelativeLayout pro_mode_Layout = activity.findViewById(R.id.pro_mode);
				final RelativeLayout.LayoutParams pro_mode_params = (RelativeLayout.LayoutParams) pro_mode_Layout.getLayoutParams();
				// Places the pro-mode panel right above the shifted bottom bar, overlapping it by
				// 25 dp on tall screens.
				if (CameraPreviewActivity.screenAspectRatio > 1.9) {
					pro_mode_params.topMargin = bottom_bar_layout_param.topMargin - pro_mode_Layout.getHeight() + Math.round(DensityUtil.dipToPx(CameraApplication.getInstance(), 25));
				} else {
					pro_mode_params.topMargin = bottom_bar_layout_param.topMargin - pro_mode_Layout.getHeight();
				}
				pro_mode_Layout.setLayoutParams(pro_mode_params);
				final View zoom_lens_layout = activity.findViewById(R.id.zoom_lens_layout);
				final RelativeLayout.LayoutParams zoom_lens_layout_params = (RelativeLayout.LayoutParams) zoom_lens_layout.getLayoutParams();
				// Both branches give the same result: the zoom row starts at the bottom bar's top.
				if (CameraPreviewActivity.screenAspectRatio > 1.9) {
					zoom_lens_layout_params.topMargin = bottom_bar_layout_param.topMargin;
				} else {
					zoom_lens_layout_params.topMargin = bottom_bar_layout_param.topMargin;
				}
				zoom_lens_layout.setLayoutParams(zoom_lens_layout_params);
				final View seekBar = activity.findViewById(R.id.sb_color_temperature);
				final RelativeLayout.LayoutParams sb_color_temperature_params = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
				// The colour-temperature slider sits 50 dp above the bottom bar on tall screens
				// and 45 dp otherwise.
				if (CameraPreviewActivity.screenAspectRatio > 1.9) {
					sb_color_temperature_params.topMargin = bottom_bar_layout_param.topMargin - ConvertUtils.dp2px(50.0f);
				} else {
					sb_color_temperature_params.topMargin = bottom_bar_layout_param.topMargin - ConvertUtils.dp2px(45.0f);
				}
				seekBar.setLayoutParams(sb_color_temperature_params);

				// Re-anchors the video timer, since pro mode may have changed.
				updateVideoTimeLayout();

				int lastHeight = preview_layout_param.height;

				// A zero height means the preview was not sized, so the blur helpers are not
				// resized; the round blur takes precedence, and the line blur is resized only when
				// the round one is null.
				if (lastHeight > 0) {
					final CameraView cameraView = activity.getCameraView();
					RoundBlurUtil cameraGLRender = cameraView.getRoundBlur();//拿到圆形
					LineBlurUtil lineBlurCameraGLRender = cameraView.getLineBlur();//拿到直线
					if (cameraGLRender != null) cameraGLRender.onSizeChanged(preview_width, lastHeight);
					else if (lineBlurCameraGLRender != null) lineBlurCameraGLRender.onSizeChanged(preview_width, lastHeight);

				}
			}
		} catch (final Exception | OutOfMemoryError e) {
			// No action needed
		}
	}

	/**
	 * Shows the current ratio on the collage button and highlights the matching choice in the
	 * collage fragment; no exception is caught here.
	 */
	public void updateRatioIcons() {
		ImageButton collageButton = (ImageButton) activity.findViewById(R.id.ib_collage);

		String ratio;
		// Derives the ratio exactly as updateLayout does, so a change to the defaults or the
		// mapping must be made in both places to keep icons and layout in agreement.
		if (CameraPreviewActivity.isVideoMode()) {
			String videoSize;
			if (activity.getGlRender().isFrontCamera()) {
				if (CameraApplication.getTotalMemory() <= 1024) {
					videoSize = preferences.getString(PreferenceKeys.getFrontCameraVideoSizePrefKey(), "video_size_vga");
				} else
					videoSize = preferences.getString(PreferenceKeys.getFrontCameraVideoSizePrefKey(), "video_size_hd");
			} else {
				if (CameraApplication.getTotalMemory() <= 1024) {
					videoSize = preferences.getString(PreferenceKeys.getRearCameraVideoSizePrefKey(), "video_size_vga");
				} else if (CameraApplication.getTotalMemory() > 1024 && CameraApplication.getTotalMemory() <= 2048) {
					videoSize = preferences.getString(PreferenceKeys.getRearCameraVideoSizePrefKey(), "video_size_hd");
				} else
					videoSize = preferences.getString(PreferenceKeys.getRearCameraVideoSizePrefKey(), "video_size_fhd");
			}
			ratio = activity.mapVideoSizeToRatio(videoSize);
		} else {
			String ratio_preference = activity.getGlRender().isFrontCamera() ? PreferenceKeys.getFrontCameraResolutionPrefKey() : PreferenceKeys.getRearCameraResolutionPrefKey();
			String aspect_ratio = preferences.getString(ratio_preference, " ");
			if (aspect_ratio.equals(" "))
				ratio = "fs";
			else
				ratio = activity.parseAspectRatio(aspect_ratio);
		}

		// Unknown ratios show the full-screen icon, matching how updateLayout sizes them.
		switch (ratio) {
			case "4x3":
				collageButton.setImageResource(R.drawable.ic_ratio_4x3);
				break;
			case "1x1":
				collageButton.setImageResource(R.drawable.ic_ratio_1x1);
				break;
			case "fs":
				collageButton.setImageResource(R.drawable.ic_ratio_fs);
				break;
			default:
				collageButton.setImageResource(R.drawable.ic_ratio_fs);
				break;
		}

		// The fragment or its view may not exist yet, so the ratio buttons are updated only once
		// both are present.
		Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_collage);
		if (fragment != null) {
			View fragmentView = fragment.getView();
			if (fragmentView != null) {
				ImageButton ib_ratio_4x3 = (ImageButton) fragmentView.findViewById(R.id.ib_ratio_4x3);
				ImageButton ib_ratio_1x1 = (ImageButton) fragmentView.findViewById(R.id.ib_ratio_1x1);
				ImageButton ib_ratio_16x9 = (ImageButton) fragmentView.findViewById(R.id.ib_ratio_16x9);

				// "fs" and any unknown ratio select the 16:9 button.
				switch (ratio) {
					case "4x3":
						ib_ratio_16x9.setImageResource(R.drawable.ratio_16x9);
						ib_ratio_1x1.setImageResource(R.drawable.ratio_1x1);
						ib_ratio_4x3.setImageResource(R.drawable.ratio_4x3_slt);
						break;
					case "1x1":
						ib_ratio_16x9.setImageResource(R.drawable.ratio_16x9);
						ib_ratio_1x1.setImageResource(R.drawable.ratio_1x1_slt);
						ib_ratio_4x3.setImageResource(R.drawable.ratio_4x3);
						break;
					case "fs":
					default:
						ib_ratio_16x9.setImageResource(R.drawable.ratio_16x9_slt);
						ib_ratio_1x1.setImageResource(R.drawable.ratio_1x1);
						ib_ratio_4x3.setImageResource(R.drawable.ratio_4x3);
						break;
				}
			}
		}
	}

	/**
	 * Anchors the video timer under the top bar, or under the cancel-pro-mode control while pro
	 * mode is on.
	 */
	public void updateVideoTimeLayout() {
		View takePhotoCount = activity.findViewById(R.id.ll_video_time);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) takePhotoCount.getLayoutParams();

		// addRule with BELOW overwrites the previous BELOW anchor, so switching modes replaces it
		// rather than stacking rules.
		if (!activity.isProModeOn()) {
			lp.addRule(RelativeLayout.BELOW, R.id.top_bar);
		} else {
			lp.addRule(RelativeLayout.BELOW, R.id.cancel_pro_mode);
		}

		takePhotoCount.setLayoutParams(lp);
	}
}
