/*
 * Supplies the string keys under which camera settings are stored in SharedPreferences; for
 * example, FolderChooserDialog reads getSaveLocationPrefKey from the default preferences. Each
 * getter returns a fixed literal, so callers share the same key text without copying it. Changing
 * a literal means values already stored under the old key are no longer found. Most keys start
 * with "preference_"; the four resolution and video-size keys do not.
 */
package com.camera.function.main.ui;

public class PreferenceKeys {

    /**
     * @return String key for flash preference setting
     */
    public static String getFlashPrefKey() {
        return "preference_flash";
    }

    /**
     * @return String key for front flash
     */
    public static String getFrontFlashPrefKey() {
        return "preference_front_flash";
    }

    /**
     * Key for the chosen focus mode.
     */
    public static String getFocusModePrefKey() {
        return "preference_focus_mode";
    }

    /**
     * @return String key for iso preference setting
     */
    public static String getIsoPrefKey() {
        return "preference_iso";
    }

    /**
     * Marks whether the colour temperature feature has been opened before, kept apart from the
     * stored value in the next key.
     */
    public static String getFirstOpenColorTemperaturePrefKey() {
        return "preference_first_open_color_temperature";
    }

    public static String getColorTemperatureValuePrefKey() {
        return "preference_color_temperature_value";
    }

    /**
     * Same pairing as the colour temperature keys, used for tilt shift.
     */
    public static String getFirstOpenTiltShiftPrefKey() {
        return "preference_first_open_tilt_shift";
    }

    public static String getColorTemperatureTiltShiftPrefKey() {
        return "preference_color_temperature_tilt_shift";
    }

    public static String getFirstUseHdrPrefKey() {
        return "preference_first_use_hdr";
    }

    public static String getWhiteBalancePrefKey() {
        return "preference_white_balance";
    }

    /**
     * The beauty keys store a level for each effect, plus separate levels for the rear and front
     * cameras.
     */
    public static String getBeautyBigEyesLevelPrefKey() {
        return "preference_beauty_bigeyes_level";
    }

    public static String getBeautyFaceliftLevelPrefKey() {
        return "preference_beauty_facelift_level";
    }

    public static String getBeautyToneLevelPrefKey() {
        return "preference_beauty_tone_level";
    }

    public static String getRearBeautyLevelPrefKey() {
        return "preference_rear_beauty_level";
    }

    public static String getFrontBeautyLevelPrefKey() {
        return "preference_front_beauty_level";
    }

    /**
     * Key for the selected scene.
     */
    public static String getScenePrefKey() {
        return "preference_scene";
    }

    public static String getColorPrefKey() {
        return "preference_color";
    }

    /**
     * @return String key for camera switching preference setting
     */
    public static String getDefaultCameraPrefKey() {
        return "preference_default_camera";
    }

    /**
     * Key for the straighten setting.
     */
    public static String getStraightenPrefKey() {
        return "preference_straighten";
    }

    /**
     * The night-scene switch and its ISO value use separate keys.
     */
    public static String getPhotoNightScenePrefKey() {
        return "preference_photo_night_scene";
    }

    public static String getPhotoFocusShootPrefKey() {
        return "preference_photo_focus_shoot";
    }

    public static String getPhotoZoomLensPrefKey() {
        return "preference_photo_zoom_lens";
    }

    public static String getPhotoWatermarkPrefKey() {
        return "preference_photo_watermark";
    }

    /**
     * Stores the ISO chosen for night scene, separate from the general ISO key.
     */
    public static String getPhotoNightSceneIsoValuePrefKey() {
        return "preference_photo_night_scene_iso_value";
    }

    public static String getLocationTagsPrefKey() {
        return "preference_location_tags";
    }

    public static String getShutterSoundPrefKey() {
        return "preference_shutter_sound";
    }

    public static String getSendSupportCameraApiInfoPrefKey() {
        return "preference_send_support_camera_api_info";
    }

    public static String getSleepModePrefKey() {
        return "preference_sleep_mode";
    }

    /**
     * @return String key for grid preference setting
     */
    public static String getGridPrefKey() {
        return "preference_grid";
    }

    /**
     * @return String key for timer setting
     */
    public static String getTimerPrefKey() {
        return "preference_timer";
    }

    /**
     * @return String key for front camera mirror setting
     */
    public static String getFrontCameraMirrorPrefKey() {
        // The stored text is "preference_f_camera_mirror", which differs from the method name, so
        // searching stored data for the full method wording will not find it.
        return "preference_f_camera_mirror";
    }

    /**
     * @return String key for save location preference setting
     */
    public static String getSaveLocationPrefKey() {
        // Its value is passed to StorageUtils.resolveDirectory to choose the folder browser's
        // start directory.
        return "preference_save_location";
    }

    public static String getFloatingCameraButtonPrefKey() {
        return "preference_floating_camera_button";
    }

    public static String getLongPressPrefKey() {
        return "preference_long_press";
    }

    public static String getOpenTorchInFoodPrefKey() {
        return "preference_open_torch_in_food";
    }

    public static String getFaceDetectionPrefKey() {
        return "preference_face_detection";
    }

    /**
     * The date and time stamp formats are stored under separate keys.
     */
    public static String getStampDateFormatPrefKey() {
        return "preference_stamp_dateformat";
    }

    public static String getStampTimeFormatPrefKey() {
        return "preference_stamp_timeformat";
    }

    /**
     * These four keys have no "preference_" prefix and come in rear and front pairs, one pair for
     * photo resolution and one for video size.
     */
    public static String getRearCameraResolutionPrefKey() {
        return "rear_camera_resolution";
    }

    public static String getFrontCameraResolutionPrefKey() {
        return "front_camera_resolution";
    }

    public static String getRearCameraVideoSizePrefKey() {
        return "rear_camera_video_size";
    }

    public static String getFrontCameraVideoSizePrefKey() {
        return "front_camera_video_size";
    }

    /**
     * These getters end in "Key" without "Pref" but return the same kind of preference key.
     */
    public static String getScreenshotModeKey() {
        return "preference_screenshot_mode";
    }

    /**
     * The remember-flash switch and the saved flash mode use separate keys.
     */
    public static String getRememberFlashKey() {
        return "preference_remember_flash";
    }

    public static String getSavedFlashModeKey() {
        return "preference_saved_flash_mode";
    }

    public static String getKeepFocusIndicatorKey() {
        return "preference_keep_focus_indicator";
    }
}
