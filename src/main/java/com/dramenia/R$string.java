/*
 * Gives a name to each int ID in a single table of string entries, as public static final int
 * fields of R$string. Most fields get their value right where they are declared. The feedback_
 * fields without an initializer get theirs in the static block at the end. The class has no
 * methods and keeps no mutable state, so code elsewhere only reads these fields by name. It
 * depends on nothing at runtime except the order of class initialization.
 */
package com.dramenia;

/**
 * Declared final so it cannot be subclassed. The fields are never looked up by position, so the
 * order of the declarations below does not matter, and values need not rise with the declaration
 * order.
 */
public final class R$string {
	/**
	 * A static final int with a constant initializer is a compile-time constant. The compiler
	 * copies its value into each class that reads it, so a change to a number here reaches callers
	 * only when they are recompiled. Reading such a field also does not trigger initialization of
	 * R$string.
	 */
	public static final int abc_action_bar_home_description = 2131689485;
	public static final int abc_action_bar_up_description = 2131689486;
	public static final int abc_action_menu_overflow_description = 2131689487;
	public static final int abc_action_mode_done = 2131689488;
	public static final int abc_activity_chooser_view_see_all = 2131689489;
	public static final int abc_activitychooserview_choose_application = 2131689490;

	/**
	 * The IDs in this group and the next run one apart: abc_capital_off is 2131689491 and
	 * abc_prepend_shortcut_label is 2131689502, which makes twelve consecutive values.
	 */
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

	/**
	 * From here on, neighbouring fields are not always one apart. For example, allow is 2131689518
	 * and the next field, apply, is 2131689524. Code that steps from one ID to the next by adding
	 * one would land on values that no field here declares.
	 */
	public static final int abc_toolbar_collapse_description = 2131689511;
	public static final int action_settings = 2131689512;
	public static final int adjust = 2131689513;
	public static final int aero_glass = 2131689514;
	public static final int all_pictures = 2131689516;
	public static final int all_videos = 2131689517;
	public static final int allow = 2131689518;
	public static final int apply = 2131689524;
	public static final int auto = 2131689525;
	public static final int auto_newline = 2131689526;
	public static final int background = 2131689527;
	public static final int beauty_abs = 2131689529;
	public static final int beauty_arm = 2131689530;
	public static final int beauty_blush = 2131689531;
	public static final int beauty_contacts = 2131689532;

	public static final int beauty_eye_brow = 2131689534;
	public static final int beauty_eye_lash = 2131689535;
	public static final int beauty_eye_shadow = 2131689536;
	public static final int beauty_filter = 2131689538;
	public static final int beauty_pecs = 2131689539;
	public static final int big_eyes = 2131689542;
	public static final int blur = 2131689543;
	public static final int blur_with_mask = 2131689544;
	public static final int blur_with_paint = 2131689545;
	public static final int border = 2131689546;
	public static final int border_background_color = 2131689547;

	/**
	 * The btn_ fields (2131689553 to 2131689555) are declared before bright_color, bright_eyes and
	 * brightness (2131689550 to 2131689552). Declaration order therefore does not follow numeric
	 * order.
	 */
	public static final int border_size = 2131689548;
	public static final int btn_eraser = 2131689553;
	public static final int btn_paint = 2131689554;
	public static final int btn_share = 2131689555;
	public static final int bright_color = 2131689550;
	public static final int bright_eyes = 2131689551;
	public static final int brightness = 2131689552;
	public static final int cancel = 2131689564;
	public static final int choose_image = 2131689571;
	/**
	 * save_dialog_format (2131689917) sits here, away from save (2131689916) and save_dialog_path
	 * (2131689918). Any search for a neighbouring value has to scan the whole class.
	 */
	public static final int save_dialog_format = 2131689917;

	/**
	 * Java names are case sensitive, so Save (2131689480) and save (2131689916) are two separate
	 * fields with different values. Picking the wrong case compiles fine but refers to a different
	 * entry.
	 */
	public static final int Exit = 2131689472;
	public static final int High = 2131689473;
	public static final int Middle = 2131689476;
	public static final int Normal = 2131689477;
	public static final int Original = 2131689478;
	/**
	 * rate_dialog_title_enjoy (2131689891) falls numerically between rate_dialog_tilte_feedback
	 * (2131689890) and ratio (2131689899), even though it is declared here among the capitalized
	 * names.
	 */
	public static final int rate_dialog_title_enjoy = 2131689891;
	public static final int Save = 2131689480;
	public static final int Store = 2131689481;
	public static final int circular_bead_size = 2131689572;
	public static final int clean = 2131689573;
	public static final int click_to_input_text = 2131689574;
	public static final int collage_album = 2131689575;
	public static final int collage_camera = 2131689576;
	public static final int collage_mirror = 2131689577;
	public static final int collage_reversal = 2131689578;
	public static final int collage_rotate = 2131689579;
	public static final int collage_save = 2131689580;
	public static final int confirm = 2131689604;
	public static final int contrast = 2131689605;
	public static final int convert = 2131689606;
	public static final int crop = 2131689607;
	public static final int delete = 2131689608;
	public static final int delete_tips = 2131689610;
	public static final int done = 2131689618;
	public static final int doodle = 2131689619;
	public static final int double_finger_move = 2131689620;
	public static final int double_finger_zoom = 2131689621;
	public static final int download_by_data = 2131689622;

	public static final int edit = 2131689625;
	public static final int edit_background = 2131689626;
	public static final int edit_image = 2131689627;
	public static final int edit_layout = 2131689628;
	public static final int effect_blur_ = 2131689629;
	public static final int eraser = 2131689631;
	public static final int error = 2131689632;
	public static final int exit_or_save = 2131689633;
	public static final int exit_tip = 2131689634;
	public static final int exit_without_save = 2131689635;
	public static final int face_mode1 = 2131689639;
	public static final int face_mode2 = 2131689640;
	public static final int face_mode3 = 2131689641;
	public static final int feather = 2131689656;
	// Feedback
	public static final int feedback_action_help = 2131689657;
	/**
	 * A blank final: it has no initializer here and gets its value exactly once in the static
	 * block below. Because it is not a compile-time constant, callers read it at run time rather
	 * than having it inlined. It also cannot be used as a case label in a switch statement.
	 */
	public static final int feedback_add_image;
	/**
	 * Constant and blank-final fields share one numeric sequence. feedback_address_content
	 * (2131689659) lies between feedback_add_image (2131689658) and feedback_allow (2131689660),
	 * which are both assigned in the static block.
	 */
	public static final int feedback_address_content = 2131689659;
	public static final int feedback_allow;
	public static final int feedback_fail;
	public static final int feedback_fail_by_without_network;
	/**
	 * feedback_massage_content (2131689663) is a compile-time constant between
	 * feedback_fail_by_without_network (2131689662) and feedback_no_find_image (2131689664).
	 * Moving any of these three between the constant and blank-final styles changes whether
	 * callers inline it.
	 */
	public static final int feedback_massage_content = 2131689663;
	public static final int feedback_no_find_image;
	public static final int feedback_request_permission_toast;
	public static final int feedback_sending;
	/**
	 * feedback_submit (2131689667) is a constant. It is bracketed by feedback_sending (2131689666)
	 * and feedback_succeed (2131689668), both of which the static block assigns.
	 */
	public static final int feedback_submit = 2131689667;
	public static final int feedback_succeed;
	public static final int feedback_title_name;
	public static final int feedback_tv_message_count;
	public static final int fill = 2131689671;
	public static final int finger_blur = 2131689672;

	public static final int fliter = 2131689674;
	public static final int frame = 2131689677;
	public static final int have_not_enough_storage = 2131689687;
	/**
	 * hair_color (2131689686) is one lower than have_not_enough_storage (2131689687), the field
	 * declared just before it.
	 */
	public static final int hair_color = 2131689686;
	public static final int image = 2131689694;
	public static final int image_height = 2131689696;
	public static final int image_info = 2131689697;
	public static final int image_path = 2131689699;
	public static final int image_select_text = 2131689700;
	public static final int image_select_toast = 2131689701;
	public static final int image_share = 2131689703;
	public static final int image_size = 2131689704;
	public static final int image_time = 2131689705;
	public static final int image_title = 2131689706;
	public static final int image_width = 2131689707;
	public static final int images = 2131689708;
	public static final int input_hint = 2131689709;
	public static final int intensity = 2131689710;
	public static final int layout = 2131689714;

	public static final int lipstick = 2131689715;
	public static final int loading = 2131689716;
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
	/* colorpicker */
	public static final int materialcolorpicker__app_name = 2131689734;
	public static final int materialcolorpicker__btnSelectColor = 2131689735;
	public static final int materialcolorpicker__descLib = 2131689736;
	public static final int materialcolorpicker__errHex = 2131689737;
	public static final int materialcolorpicker__inputColor = 2131689738;
	public static final int mode_blur = 2131689742;
	public static final int month = 2131689743;
	public static final int more = 2131689744;
	public static final int more_blur = 2131689745;
	public static final int more_picture = 2131689752;
	public static final int mosaic_blur = 2131689761;
	public static final int network_unavailable = 2131689768;
	public static final int no = 2131689770;
	public static final int no_choose = 2131689771;

	public static final int no_face = 2131689772;
	public static final int no_google_play_toast = 2131689773;
	public static final int no_images = 2131689774;
	public static final int no_select_image_toast = 2131689776;
	public static final int none_picture = 2131689777;
	public static final int not_show = 2131689780;
	public static final int ok = 2131689783;
	public static final int outline = 2131689785;
	public static final int paint_power = 2131689786;
	public static final int paint_size = 2131689787;
	public static final int preview = 2131689877;
	public static final int privacy_policy = 2131689880;
	public static final int rate = 2131689883;
	public static final int rate_dialog_5_star = 2131689884;
	public static final int rate_dialog_describe = 2131689885;
	public static final int rate_dialog_msg_text = 2131689886;
	public static final int rate_dialog_never = 2131689887;
	public static final int rate_dialog_send_email = 2131689888;
	public static final int rate_dialog_tilte_5_star = 2131689889;
	public static final int rate_dialog_tilte_feedback = 2131689890;
	/**
	 * save_dialog_path (2131689918) lies numerically between save_dialog_format (2131689917) and
	 * save_path (2131689919), not next to the rate_dialog_ fields it is declared among.
	 */
	public static final int save_dialog_path = 2131689918;
	public static final int ratio = 2131689899;
	public static final int ratio_none = 2131689903;
	public static final int redo_blur = 2131689907;
	public static final int reset_blur = 2131689910;
	public static final int retouch = 2131689911;
	public static final int rotate = 2131689912;
	public static final int ruddy = 2131689913;
	public static final int s_photo_collagerate_dialog_msg_text = 2131689914;

	public static final int saturation = 2131689915;
	public static final int save = 2131689916;
	public static final int save_path = 2131689919;
	public static final int saved = 2131689920;
	public static final int saving = 2131689921;
	public static final int saving_image = 2131689922;

	public static final int search_menu_title = 2131689923;
	public static final int select = 2131689924;
	public static final int setting = 2131689928;
	public static final int settings = 2131689929;
	public static final int share = 2131689931;
	public static final int share_image = 2131689932;
	public static final int share_subject = 2131689933;
	/**
	 * shape (2131689930) is one below share (2131689931), yet it is declared after share_subject
	 * (2131689933).
	 */
	public static final int shape = 2131689930;
	public static final int sharpen = 2131689934;
	public static final int single_picture = 2131689935;
	public static final int skin_color = 2131689937;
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
	public static final int tag = 2131689967;
	public static final int take_photo = 2131689968;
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
	 * Despite their names, version_code and version_name are string-entry IDs (2131689986 and
	 * 2131689987) like every other field here. They are not the version values themselves.
	 */
	public static final int version_code = 2131689986;
	public static final int version_name = 2131689987;

	public static final int video_duration = 2131689988;
	public static final int vignette = 2131689991;
	public static final int week = 2131689995;
	public static final int white = 2131689996;
	public static final int yes = 2131689997;

	// Feedback ids assigned at class initialization rather than as compile-time constants
	static {
		// This static block runs once, when R$string is initialized. That happens the first time
		// code reads a blank-final field; reading only constant fields does not trigger it. The
		// JVM runs class initialization under a lock, so threads that read these fields see the
		// assigned values. Each blank final must be assigned exactly once on every path through
		// this block, or compilation fails. Removing an assignment here is therefore a compile
		// error, not a silent zero.
		feedback_add_image = 2131689658;
		feedback_allow = 2131689660;
		feedback_fail = 2131689661;
		feedback_fail_by_without_network = 2131689662;
		feedback_no_find_image = 2131689664;
		feedback_request_permission_toast = 2131689665;
		feedback_sending = 2131689666;
		feedback_succeed = 2131689668;
		feedback_title_name = 2131689669;
		// feedback_tv_message_count (2131689670) is the highest feedback_ value. It sits just
		// below fill (2131689671), the next constant field in numeric order.
		feedback_tv_message_count = 2131689670;
	}
}
