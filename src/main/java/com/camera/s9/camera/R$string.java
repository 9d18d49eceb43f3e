/*
 * Gives each string resource name an integer identifier, one public static final int per name, so
 * other code can pass an identifier such as app_name to the platform's Resources or Context string
 * lookups instead of holding text itself. The class has no state and no methods, and every member
 * is a compile-time constant, so the Java compiler copies each value into the code that uses it.
 * Code compiled against an older copy of this class therefore keeps the old numbers until it is
 * rebuilt. Down the list the values increase as the names advance in character order, but not by a
 * fixed step.
 */
package com.camera.s9.camera;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but no instance is needed because every field is static and is read as
 * R$string.name.
 */
public final class R$string {
    /**
     * The capitalised names from Exit to Store come before every lower-case name because
     * upper-case letters sort ahead of lower-case ones in character order. That is why they hold
     * the lowest values, starting at 2131689472.
     */
    public static final int Exit = 2131689472;
    public static final int High = 2131689473;
    /**
     * Middle is 2131689476, three above High at 2131689473, so identifiers are not consecutive. No
     * caller may reach one string by adding an offset to another's identifier; each one must be
     * named.
     */
    public static final int Middle = 2131689476;
    public static final int Normal = 2131689477;
    /**
     * Original here (2131689478) and original further down (2131689784) are separate constants
     * because Java names are case-sensitive. Swapping one for the other still compiles and
     * silently resolves to a different resource.
     */
    public static final int Original = 2131689478;
    /**
     * Save (2131689480) and save (2131689916) are likewise distinct entries that differ only in
     * case, so take care when choosing between them.
     */
    public static final int Save = 2131689480;
    public static final int Store = 2131689481;
    /**
     * The abc_ entries run without a gap from 2131689485 to 2131689511, which is 27 values on 27
     * consecutive lines. They sit together only because they share a prefix in a name-sorted list.
     */
    public static final int abc_action_bar_home_description = 2131689485;
    public static final int abc_action_bar_up_description = 2131689486;
    public static final int abc_action_menu_overflow_description = 2131689487;
    public static final int abc_action_mode_done = 2131689488;
    public static final int abc_activity_chooser_view_see_all = 2131689489;
    public static final int abc_activitychooserview_choose_application = 2131689490;
    public static final int abc_capital_off = 2131689491;
    public static final int abc_capital_on = 2131689492;
    public static final int abc_menu_alt_shortcut_label = 2131689493;
    public static final int abc_menu_ctrl_shortcut_label = 2131689494;
    public static final int abc_menu_delete_shortcut_label = 2131689495;
    public static final int abc_menu_enter_shortcut_label = 2131689496;
    public static final int abc_menu_function_shortcut_label = 2131689497;
    public static final int abc_menu_meta_shortcut_label = 2131689498;
    public static final int abc_menu_shift_shortcut_label = 2131689499;
    public static final int abc_menu_space_shortcut_label = 2131689500;
    public static final int abc_menu_sym_shortcut_label = 2131689501;
    public static final int abc_prepend_shortcut_label = 2131689502;
    public static final int abc_search_hint = 2131689503;
    public static final int abc_searchview_description_clear = 2131689504;
    public static final int abc_searchview_description_query = 2131689505;
    public static final int abc_searchview_description_search = 2131689506;
    public static final int abc_searchview_description_submit = 2131689507;
    public static final int abc_searchview_description_voice = 2131689508;
    public static final int abc_shareactionprovider_share_with = 2131689509;
    public static final int abc_shareactionprovider_share_with_application = 2131689510;
    public static final int abc_toolbar_collapse_description = 2131689511;
    /**
     * action_settings follows abc_toolbar_collapse_description (2131689511) by exactly one. This
     * shows the step between neighbours can be one or more, never less, in this listing.
     */
    public static final int action_settings = 2131689512;
    public static final int adjust = 2131689513;
    public static final int aero_glass = 2131689514;
    public static final int albums = 2131689515;
    public static final int all_pictures = 2131689516;
    public static final int all_videos = 2131689517;
    public static final int allow = 2131689518;
    public static final int androidx_startup = 2131689519;
    public static final int answer_no = 2131689520;
    public static final int answer_yes = 2131689521;
    /**
     * app_name is 2131689522 and apply is 2131689524, a step of two. Code must rely on the names
     * rather than on any arithmetic relation between values.
     */
    public static final int app_name = 2131689522;
    public static final int apply = 2131689524;
    public static final int auto = 2131689525;
    public static final int auto_newline = 2131689526;
    public static final int background = 2131689527;
    /**
     * The beauty entries, from beauty to beauty_tone, are 14 consecutive values from 2131689528 to
     * 2131689541. beauty sorts first because a shorter name that is a prefix of a longer one comes
     * before it.
     */
    public static final int beauty = 2131689528;
    public static final int beauty_abs = 2131689529;
    public static final int beauty_arm = 2131689530;
    public static final int beauty_blush = 2131689531;
    public static final int beauty_contacts = 2131689532;
    public static final int beauty_enlarge = 2131689533;
    public static final int beauty_eye_brow = 2131689534;
    public static final int beauty_eye_lash = 2131689535;
    public static final int beauty_eye_shadow = 2131689536;
    public static final int beauty_face_lift = 2131689537;
    public static final int beauty_filter = 2131689538;
    public static final int beauty_pecs = 2131689539;
    public static final int beauty_skin = 2131689540;
    public static final int beauty_tone = 2131689541;
    public static final int big_eyes = 2131689542;
    public static final int blur = 2131689543;
    public static final int blur_with_mask = 2131689544;
    public static final int blur_with_paint = 2131689545;
    public static final int border = 2131689546;
    public static final int border_background_color = 2131689547;
    public static final int border_size = 2131689548;
    /**
     * bright_color (2131689550) is two above border_size (2131689548), another point where
     * neighbouring values are not one apart.
     */
    public static final int bright_color = 2131689550;
    public static final int bright_eyes = 2131689551;
    public static final int brightness = 2131689552;
    public static final int btn_eraser = 2131689553;
    public static final int btn_paint = 2131689554;
    public static final int btn_share = 2131689555;
    public static final int camera_auto = 2131689556;
    public static final int camera_permission_denied_forever_message = 2131689558;
    public static final int camera_permission_rationale_message = 2131689559;
    public static final int camera_selfie = 2131689560;
    public static final int camera_set_para_error = 2131689561;
    public static final int camera_settings = 2131689562;
    public static final int can_not_use_hdr = 2131689563;
    public static final int cancel = 2131689564;
    public static final int cancelled_timer = 2131689565;
    public static final int cant_access_folder = 2131689566;
    public static final int cant_write_folder = 2131689567;
    public static final int cant_write_folder_above_19 = 2131689568;
    public static final int choose_image = 2131689571;
    public static final int circular_bead_size = 2131689572;
    public static final int clean = 2131689573;
    public static final int click_to_input_text = 2131689574;
    public static final int collage_album = 2131689575;
    public static final int collage_camera = 2131689576;
    public static final int collage_mirror = 2131689577;
    public static final int collage_reversal = 2131689578;
    public static final int collage_rotate = 2131689579;
    public static final int collage_save = 2131689580;
    public static final int com_crashlytics_android_build_id = 2131689584;
    public static final int common_google_play_services_unknown_issue = 2131689593;
    /**
     * compare jumps to 2131689603 from the entry above it at 2131689593, a step of ten. The
     * distance between adjacent constants can therefore be far larger than one.
     */
    public static final int compare = 2131689603;
    public static final int confirm = 2131689604;
    public static final int contrast = 2131689605;
    public static final int convert = 2131689606;
    public static final int crop = 2131689607;
    public static final int delete = 2131689608;
    public static final int delete_photo = 2131689609;
    public static final int delete_tips = 2131689610;
    public static final int delete_video = 2131689611;
    public static final int dialog_notification_msg = 2131689614;
    public static final int dialog_notification_msg_2 = 2131689615;
    public static final int dialog_notification_title = 2131689616;
    public static final int do_not_support_1x1 = 2131689617;
    public static final int done = 2131689618;
    public static final int doodle = 2131689619;
    public static final int double_finger_move = 2131689620;
    public static final int double_finger_zoom = 2131689621;
    public static final int download_by_data = 2131689622;
    public static final int downloaded = 2131689623;
    public static final int downloading = 2131689624;
    public static final int edit = 2131689625;
    public static final int edit_background = 2131689626;
    public static final int edit_image = 2131689627;
    public static final int edit_layout = 2131689628;
    public static final int effect_blur_ = 2131689629;
    public static final int enter_new_folder = 2131689630;
    public static final int eraser = 2131689631;
    public static final int error = 2131689632;
    public static final int exit_or_save = 2131689633;
    public static final int exit_tip = 2131689634;
    public static final int exit_without_save = 2131689635;
    public static final int exposure_lock = 2131689636;
    /**
     * face_mode1 to face_mode3 are consecutive (2131689639 to 2131689641), but that order comes
     * from sorting the digit characters. It does not promise the three stay adjacent if names are
     * added between them.
     */
    public static final int face_mode1 = 2131689639;
    public static final int face_mode2 = 2131689640;
    public static final int face_mode3 = 2131689641;
    public static final int face_recognition_failed_1 = 2131689642;
    public static final int face_recognition_failed_2 = 2131689643;
    public static final int fail_get_thumbnail = 2131689644;
    public static final int failed_create_folder = 2131689645;
    public static final int failed_to_add_location_watermark = 2131689646;
    public static final int failed_to_add_watermark = 2131689647;
    public static final int failed_to_adjust_exposure_compensation = 2131689648;
    public static final int failed_to_open_camera = 2131689649;
    public static final int failed_to_save_video = 2131689650;
    public static final int failed_to_stamp = 2131689651;
    public static final int failed_to_start_camera_preview = 2131689652;
    public static final int failed_to_start_recording = 2131689653;
    public static final int failed_to_sticker_image = 2131689654;
    public static final int failed_to_take_picture = 2131689655;
    public static final int feather = 2131689656;
    public static final int feedback_action_help = 2131689657;
    public static final int feedback_add_image = 2131689658;
    public static final int feedback_address_content = 2131689659;
    public static final int feedback_allow = 2131689660;
    public static final int feedback_fail = 2131689661;
    public static final int feedback_fail_by_without_network = 2131689662;
    public static final int feedback_massage_content = 2131689663;
    public static final int feedback_no_find_image = 2131689664;
    public static final int feedback_request_permission_toast = 2131689665;
    public static final int feedback_sending = 2131689666;
    public static final int feedback_submit = 2131689667;
    public static final int feedback_succeed = 2131689668;
    public static final int feedback_title_name = 2131689669;
    public static final int feedback_tv_message_count = 2131689670;
    public static final int fill = 2131689671;
    public static final int finger_blur = 2131689672;
    public static final int first_open_food_mode_tip = 2131689673;
    public static final int fliter = 2131689674;
    public static final int folder_exists = 2131689675;
    public static final int food_mode = 2131689676;
    public static final int frame = 2131689677;
    /**
     * generating_image at 2131689680 follows frame at 2131689677. Each identifier is fixed by its
     * own name's place in the list, so code should not infer one constant from another.
     */
    public static final int generating_image = 2131689680;
    public static final int guide_default_launcher_tip1 = 2131689681;
    public static final int guide_default_launcher_tip2 = 2131689682;
    public static final int guide_set_default_desktop_button_text = 2131689683;
    public static final int guide_set_default_desktop_tip1 = 2131689684;
    public static final int guide_set_default_desktop_tip2 = 2131689685;
    public static final int hair_color = 2131689686;
    public static final int have_not_enough_storage = 2131689687;
    public static final int hdr_dialog_message = 2131689688;
    public static final int hdr_dialog_positive = 2131689689;
    public static final int hdr_dialog_title = 2131689690;
    public static final int hdr_generating = 2131689691;
    public static final int image = 2131689694;
    public static final int image_address = 2131689695;
    public static final int image_height = 2131689696;
    public static final int image_info = 2131689697;
    public static final int image_no_address = 2131689698;
    public static final int image_path = 2131689699;
    public static final int image_select_text = 2131689700;
    public static final int image_select_toast = 2131689701;
    public static final int image_selected = 2131689702;
    public static final int image_share = 2131689703;
    public static final int image_size = 2131689704;
    public static final int image_time = 2131689705;
    public static final int image_title = 2131689706;
    public static final int image_width = 2131689707;
    public static final int images = 2131689708;
    public static final int input_hint = 2131689709;
    public static final int intensity = 2131689710;
    public static final int keep_3x4_in_collage_mode = 2131689712;
    public static final int later = 2131689713;
    public static final int layout = 2131689714;
    public static final int lipstick = 2131689715;
    public static final int loading = 2131689716;
    public static final int location_permission_denied_forever_message = 2131689717;
    public static final int location_permission_rationale_message = 2131689718;
    public static final int long_press_tip = 2131689719;
    public static final int magnifier = 2131689720;
    public static final int main_beauty = 2131689721;
    public static final int main_blur = 2131689722;
    public static final int main_camera = 2131689723;
    public static final int main_collage = 2131689724;
    public static final int main_edit = 2131689725;
    public static final int main_gallery = 2131689726;
    public static final int main_makeup = 2131689727;
    public static final int main_pip = 2131689729;
    public static final int main_rate = 2131689730;
    public static final int main_splash = 2131689731;
    public static final int main_square = 2131689732;
    public static final int manual = 2131689733;
    public static final int materialcolorpicker__app_name = 2131689734;
    public static final int materialcolorpicker__btnSelectColor = 2131689735;
    public static final int materialcolorpicker__descLib = 2131689736;
    public static final int materialcolorpicker__errHex = 2131689737;
    public static final int materialcolorpicker__inputColor = 2131689738;
    public static final int microphone_permission_denied_forever_message = 2131689739;
    public static final int microphone_permission_rationale_message = 2131689740;
    public static final int might_fail_record_video = 2131689741;
    public static final int mode_blur = 2131689742;
    public static final int month = 2131689743;
    public static final int more = 2131689744;
    public static final int more_blur = 2131689745;
    public static final int more_collage = 2131689746;
    public static final int more_food = 2131689747;
    public static final int more_grid = 2131689748;
    public static final int more_hdr = 2131689749;
    public static final int more_mirror = 2131689750;
    public static final int more_night_scene = 2131689751;
    public static final int more_picture = 2131689752;
    public static final int more_pro = 2131689753;
    public static final int more_reduction = 2131689754;
    public static final int more_sound = 2131689755;
    public static final int more_tilt_shift = 2131689756;
    public static final int more_timer = 2131689757;
    public static final int more_touch = 2131689758;
    public static final int more_vignette = 2131689760;
    public static final int mosaic_blur = 2131689761;
    public static final int my_favorite = 2131689767;
    public static final int network_unavailable = 2131689768;
    public static final int new_folder = 2131689769;
    public static final int no = 2131689770;
    public static final int no_choose = 2131689771;
    public static final int no_face = 2131689772;
    public static final int no_google_play_toast = 2131689773;
    public static final int no_images = 2131689774;
    public static final int no_network_tip = 2131689775;
    public static final int no_select_image_toast = 2131689776;
    public static final int none_picture = 2131689777;
    public static final int not_enough_storage = 2131689779;
    public static final int not_show = 2131689780;
    public static final int not_support_hdr = 2131689781;
    public static final int not_support_media_codec = 2131689782;
    public static final int ok = 2131689783;
    public static final int original = 2131689784;
    public static final int outline = 2131689785;
    public static final int paint_power = 2131689786;
    public static final int paint_size = 2131689787;
    public static final int parent_folder = 2131689788;
    /**
     * Names sort by character, not by numeric value. So preference_10_s (2131689797) comes before
     * preference_3_s (2131689801) and preference_5_s (2131689802). The identifiers give no numeric
     * ordering of the durations the names mention, and any sorted list of these choices must be
     * ordered by the caller.
     */
    public static final int preference_0_s = 2131689796;
    public static final int preference_10_s = 2131689797;
    /**
     * preference_12_hour (2131689798) sits between preference_10_s and preference_15_s because '2'
     * sorts between '0' and '5' at the second digit, so related entries can end up apart.
     */
    public static final int preference_12_hour = 2131689798;
    public static final int preference_15_s = 2131689799;
    public static final int preference_24_hour = 2131689800;
    public static final int preference_3_s = 2131689801;
    public static final int preference_5_s = 2131689802;
    public static final int preference_about = 2131689803;
    public static final int preference_common = 2131689804;
    public static final int preference_default = 2131689805;
    public static final int preference_default_camera = 2131689806;
    public static final int preference_default_camera_default = 2131689807;
    public static final int preference_default_camera_video_size = 2131689808;
    public static final int preference_default_front_camera_video_size = 2131689809;
    public static final int preference_default_rear_camera_video_size = 2131689810;
    public static final int preference_face_detection = 2131689811;
    public static final int preference_feedback = 2131689812;
    public static final int preference_floating_camera_button = 2131689813;
    public static final int preference_front_camera = 2131689814;
    public static final int preference_front_camera_mirror = 2131689815;
    public static final int preference_front_camera_mirror_summary = 2131689816;
    public static final int preference_front_resolution = 2131689817;
    public static final int preference_grid = 2131689818;
    public static final int preference_grid_default = 2131689819;
    public static final int preference_location_tags = 2131689820;
    public static final int preference_location_tags_summary = 2131689821;
    public static final int preference_long_press_control = 2131689822;
    public static final int preference_long_press_default = 2131689823;
    public static final int preference_long_press_record_video = 2131689824;
    public static final int preference_long_press_take_pictures = 2131689825;
    public static final int preference_manage_sticker_res = 2131689826;
    public static final int preference_none = 2131689827;
    public static final int preference_notification_push = 2131689828;
    public static final int preference_photo_focus_shoot = 2131689829;
    public static final int preference_photo_focus_shoot_summary = 2131689830;
    public static final int preference_photo_location_watermark = 2131689831;
    public static final int preference_photo_watermark = 2131689832;
    public static final int preference_photo_watermark_summary = 2131689833;
    public static final int preference_photo_zoom = 2131689834;
    public static final int preference_photo_zoom_summary = 2131689835;
    public static final int preference_privacy_policy = 2131689836;
    public static final int preference_rate = 2131689837;
    public static final int preference_ratio = 2131689838;
    public static final int preference_rear_camera = 2131689839;
    public static final int preference_rear_resolution = 2131689840;
    public static final int preference_record_video = 2131689841;
    public static final int preference_remove_ad = 2131689842;
    public static final int preference_remove_picture = 2131689843;
    public static final int preference_remove_picture_summary = 2131689844;
    public static final int preference_reset = 2131689845;
    public static final int preference_reset_question = 2131689846;
    public static final int preference_reset_summary = 2131689847;
    public static final int preference_resolution = 2131689848;
    public static final int preference_save = 2131689849;
    public static final int preference_save_location = 2131689850;
    public static final int preference_save_location_summary = 2131689851;
    public static final int preference_share = 2131689852;
    public static final int preference_share_message = 2131689853;
    public static final int preference_share_subject = 2131689854;
    public static final int preference_shutter_sound = 2131689855;
    public static final int preference_shutter_sound_summary = 2131689856;
    public static final int preference_sleep_mode = 2131689857;
    public static final int preference_sleep_mode_summary = 2131689858;
    public static final int preference_square = 2131689859;
    /**
     * The stamp date and time format entries each come with a matching _default_value entry one
     * value higher, for example 2131689860 and 2131689861. Both are separate string identifiers
     * and must be looked up separately.
     */
    public static final int preference_stamp_dateformat = 2131689860;
    public static final int preference_stamp_dateformat_default_value = 2131689861;
    public static final int preference_stamp_timeformat = 2131689862;
    public static final int preference_stamp_timeformat_default_value = 2131689863;
    public static final int preference_straighten = 2131689864;
    public static final int preference_system_volum = 2131689865;
    public static final int preference_take_pictures = 2131689866;
    public static final int preference_timer = 2131689867;
    public static final int preference_timer_default = 2131689868;
    public static final int preference_unit_s = 2131689869;
    public static final int preference_version = 2131689870;
    public static final int preference_video_resolution = 2131689871;
    public static final int preference_volume = 2131689872;
    public static final int preference_volume_default = 2131689873;
    public static final int preference_zoom = 2131689874;
    public static final int press_back_again_to_close_s9_camera = 2131689875;
    public static final int preview = 2131689877;
    public static final int prime_detail = 2131689878;
    public static final int prime_user_toast = 2131689879;
    public static final int privacy_policy = 2131689880;
    public static final int privacy_policy_text = 2131689881;
    public static final int pro_mode = 2131689882;
    public static final int rate = 2131689883;
    public static final int rate_dialog_5_star = 2131689884;
    public static final int rate_dialog_describe = 2131689885;
    public static final int rate_dialog_msg_text = 2131689886;
    public static final int rate_dialog_never = 2131689887;
    public static final int rate_dialog_send_email = 2131689888;
    public static final int rate_dialog_tilte_5_star = 2131689889;
    public static final int rate_dialog_tilte_feedback = 2131689890;
    public static final int rate_dialog_title_enjoy = 2131689891;
    public static final int rate_message = 2131689892;
    public static final int rate_no = 2131689893;
    public static final int rate_style_one_go = 2131689894;
    public static final int rate_style_one_text = 2131689895;
    public static final int rate_style_three_text = 2131689896;
    public static final int rate_title = 2131689897;
    public static final int rate_yes = 2131689898;
    public static final int ratio = 2131689899;
    /**
     * ratio_16x9 gets 2131689900, below ratio_1x1 at 2131689901. This happens because at the
     * seventh character '6' sorts before 'x', so the identifier order does not follow the ratios'
     * size.
     */
    public static final int ratio_16x9 = 2131689900;
    public static final int ratio_1x1 = 2131689901;
    public static final int ratio_4x3 = 2131689902;
    /**
     * ratio_none (2131689903) comes last among the ratio entries because 'n' sorts after every
     * digit character. Code that treats the ratio identifiers as a range must include it
     * explicitly or leave it out explicitly.
     */
    public static final int ratio_none = 2131689903;
    public static final int recommend_install_now = 2131689904;
    public static final int recommend_show_gif_error = 2131689905;
    public static final int redo_blur = 2131689907;
    public static final int remove_effect = 2131689908;
    public static final int reset_blur = 2131689910;
    public static final int retouch = 2131689911;
    public static final int rotate = 2131689912;
    public static final int ruddy = 2131689913;
    public static final int s_photo_collagerate_dialog_msg_text = 2131689914;
    public static final int saturation = 2131689915;
    /**
     * save is the lower-case twin of Save near the top. Both exist as separate resources, and the
     * one a caller picks decides which text appears.
     */
    public static final int save = 2131689916;
    public static final int save_dialog_format = 2131689917;
    public static final int save_dialog_path = 2131689918;
    public static final int save_path = 2131689919;
    public static final int saved = 2131689920;
    public static final int saving = 2131689921;
    public static final int saving_image = 2131689922;
    public static final int search_menu_title = 2131689923;
    public static final int select = 2131689924;
    public static final int set_default_launcher_tip_1_realme = 2131689926;
    public static final int set_default_launcher_tip_2_realme = 2131689927;
    /**
     * setting (2131689928) and settings (2131689929) differ only by a trailing s and sit one
     * apart, so a slip between them compiles and shows a different string.
     */
    public static final int setting = 2131689928;
    public static final int settings = 2131689929;
    public static final int shape = 2131689930;
    public static final int share = 2131689931;
    public static final int share_image = 2131689932;
    public static final int share_subject = 2131689933;
    public static final int sharpen = 2131689934;
    public static final int single_picture = 2131689935;
    public static final int skin_color = 2131689937;
    public static final int sleep_tip = 2131689938;
    public static final int slim_face = 2131689939;
    public static final int smoother = 2131689940;
    public static final int splash_brush_opacity = 2131689941;
    public static final int splash_brush_size = 2131689942;
    public static final int splash_brush_tip = 2131689943;
    public static final int splash_brush_vagueness = 2131689944;
    public static final int splash_gray = 2131689945;
    public static final int splash_magnify = 2131689946;
    public static final int splash_new_color = 2131689947;
    public static final int splash_original = 2131689948;
    public static final int splash_redo = 2131689949;
    public static final int splash_save = 2131689950;
    public static final int splash_select_brush = 2131689951;
    public static final int splash_select_color_dialog_cancel = 2131689952;
    public static final int splash_select_color_dialog_confirm = 2131689953;
    public static final int splash_select_image = 2131689954;
    public static final int splash_undo = 2131689955;
    public static final int splash_with_mask = 2131689956;
    public static final int splash_with_paint = 2131689957;
    public static final int splash_zoom_move = 2131689958;
    public static final int square_blur = 2131689959;
    public static final int start_collage = 2131689960;
    public static final int status_bar_notification_info_overflow = 2131689961;
    public static final int stickers = 2131689962;
    public static final int storage_permission_denied_forever_message = 2131689964;
    public static final int storage_permission_rationale_message = 2131689965;
    public static final int system_album = 2131689966;
    public static final int tag = 2131689967;
    public static final int take_photo = 2131689968;
    public static final int teams_service_detail = 2131689969;
    public static final int teams_service_text = 2131689970;
    public static final int teeth_white = 2131689971;
    public static final int temperature = 2131689972;
    public static final int text = 2131689973;
    public static final int text_brush = 2131689974;
    public static final int text_eraser = 2131689975;
    public static final int text_paint = 2131689976;
    public static final int text_transparence = 2131689977;
    public static final int tile_shift_linear = 2131689978;
    public static final int tile_shift_round = 2131689979;
    public static final int tilt_shift = 2131689980;
    public static final int today = 2131689981;
    public static final int tone = 2131689982;
    public static final int undo_blur = 2131689983;
    public static final int unsupport = 2131689984;
    public static final int unsupport_so_file = 2131689985;
    /**
     * version_code and version_name are string resource identifiers, so reading either yields
     * text, not a number. Any numeric use needs the caller to parse the text, and that parse can
     * fail on text that is not a number.
     */
    public static final int version_code = 2131689986;
    public static final int version_name = 2131689987;
    /**
     * video_duration is an identifier for a string, not a length of time. Its value, 2131689988,
     * must never be used as a duration in arithmetic.
     */
    public static final int video_duration = 2131689988;
    public static final int video_to_gif_done = 2131689989;
    public static final int video_to_gif_tip = 2131689990;
    public static final int vignette = 2131689991;
    public static final int vivo_set_default_launcher_step1 = 2131689992;
    public static final int vivo_set_default_launcher_step2 = 2131689993;
    public static final int vivo_set_default_launcher_step3 = 2131689994;
    public static final int week = 2131689995;
    public static final int white = 2131689996;
    /**
     * yes holds the highest value here, 2131689997, because it sorts last. Every value lies
     * between 2131689472 and 2131689997, all positive and below Integer.MAX_VALUE (2147483647).
     * None equals 0, which Resources.getIdentifier returns when no resource matches, so a caller
     * can use 0 to mean no string without clashing with any entry.
     */
    public static final int yes = 2131689997;
}
