/*
 * Holds fixed int identifiers for drawable resources, one public static final int per name, laid
 * out like an Android generated R class whose ids the platform's resource calls accept. The class
 * has no methods and no state that changes, so there is no call order to keep. Each field is a
 * constant expression, so the Java compiler copies its value into every class that reads it; a
 * changed value here reaches a caller only when that caller is compiled again. The same fact lets
 * these fields serve as switch case labels. The fields come in two groups, each sorted by name,
 * and their values interleave.
 */
package com.hw.photomovie;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one; an instance can be made but holds nothing, since every member is static.
 * The dollar sign is part of this top-level class's own name, so source code refers to it as
 * R$drawable. The form R.drawable would name a nested class drawable inside a class R, which is a
 * different type.
 */
public final class R$drawable {
    /**
     * In this first group each value is larger than the one on the line above, from here down to
     * video_selected. Names that sort next to each other often differ by exactly 1, as here with
     * 2131230732 and 2131230733 on the next line. The class does not declare that as a rule, and
     * later gaps break it.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230732;
    public static final int abc_action_bar_item_background_material = 2131230733;
    public static final int abc_btn_borderless_material = 2131230734;
    public static final int abc_btn_check_material = 2131230735;
    public static final int abc_btn_check_material_anim = 2131230736;
    /**
     * The _000 and _015 endings are sorted as text along with the rest of the name. The ids simply
     * continue the run at 2131230737 and 2131230738, so the digits in a name have no numeric link
     * to its value.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230737;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230738;
    public static final int abc_btn_colored_material = 2131230739;
    public static final int abc_btn_default_mtrl_shape = 2131230740;
    public static final int abc_btn_radio_material = 2131230741;
    public static final int abc_btn_radio_material_anim = 2131230742;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230743;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230744;
    /**
     * As above, _00001 and _00012 get consecutive ids, 2131230745 and 2131230746, because they are
     * neighbours in name order, not because of the digits.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230745;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230746;
    public static final int abc_cab_background_internal_bg = 2131230747;
    public static final int abc_cab_background_top_material = 2131230748;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230749;
    public static final int abc_control_background_material = 2131230750;
    public static final int abc_dialog_material_background = 2131230751;
    public static final int abc_edit_text_material = 2131230752;
    public static final int abc_ic_ab_back_material = 2131230753;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230754;
    public static final int abc_ic_clear_material = 2131230755;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230756;
    public static final int abc_ic_go_search_api_material = 2131230757;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230758;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230759;
    public static final int abc_ic_menu_overflow_material = 2131230760;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230761;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230762;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230763;
    public static final int abc_ic_search_api_material = 2131230764;
    /**
     * The size endings 16dp, 36dp and 48dp happen to sort the same as text and as numbers. So the
     * ids 2131230765 to 2131230767 rise with the size in the name, and the half-star trio repeats
     * this pattern at 2131230768 to 2131230770.
     */
    public static final int abc_ic_star_black_16dp = 2131230765;
    public static final int abc_ic_star_black_36dp = 2131230766;
    public static final int abc_ic_star_black_48dp = 2131230767;
    public static final int abc_ic_star_half_black_16dp = 2131230768;
    public static final int abc_ic_star_half_black_36dp = 2131230769;
    public static final int abc_ic_star_half_black_48dp = 2131230770;
    public static final int abc_ic_voice_search_api_material = 2131230771;
    public static final int abc_item_background_holo_dark = 2131230772;
    public static final int abc_item_background_holo_light = 2131230773;
    public static final int abc_list_divider_material = 2131230774;
    public static final int abc_list_divider_mtrl_alpha = 2131230775;
    public static final int abc_list_focused_holo = 2131230776;
    public static final int abc_list_longpressed_holo = 2131230777;
    public static final int abc_list_pressed_holo_dark = 2131230778;
    public static final int abc_list_pressed_holo_light = 2131230779;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230780;
    public static final int abc_list_selector_background_transition_holo_light = 2131230781;
    public static final int abc_list_selector_disabled_holo_dark = 2131230782;
    public static final int abc_list_selector_disabled_holo_light = 2131230783;
    public static final int abc_list_selector_holo_dark = 2131230784;
    public static final int abc_list_selector_holo_light = 2131230785;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230786;
    public static final int abc_popup_background_mtrl_mult = 2131230787;
    public static final int abc_ratingbar_indicator_material = 2131230788;
    public static final int abc_ratingbar_material = 2131230789;
    public static final int abc_ratingbar_small_material = 2131230790;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230791;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230792;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230793;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230794;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230795;
    public static final int abc_seekbar_thumb_material = 2131230796;
    public static final int abc_seekbar_tick_mark_material = 2131230797;
    public static final int abc_seekbar_track_material = 2131230798;
    public static final int abc_spinner_mtrl_am_alpha = 2131230799;
    public static final int abc_spinner_textfield_background_material = 2131230800;
    public static final int abc_switch_thumb_material = 2131230801;
    public static final int abc_switch_track_mtrl_alpha = 2131230802;
    public static final int abc_tab_indicator_material = 2131230803;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230804;
    public static final int abc_text_cursor_material = 2131230805;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230806;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230807;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230808;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230809;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230810;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230811;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230812;
    public static final int abc_textfield_default_mtrl_alpha = 2131230813;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230814;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230815;
    public static final int abc_textfield_search_material = 2131230816;
    /**
     * This field closes an unbroken run that started with the class's first field: 2131230817 -
     * 2131230732 = 85, so the run holds 86 consecutive ids.
     */
    public static final int abc_vector_test = 2131230817;
    /**
     * The value 2131230822 skips 2131230818 to 2131230821, which no field in either group holds.
     * Adding 1 to one field's id therefore cannot be used to reach the next field.
     */
    public static final int apsts_tips = 2131230822;
    /**
     * The two avd_ fields sit one apart, at 2131230827 and 2131230828, only because their names
     * sort next to each other.
     */
    public static final int avd_hide_password = 2131230827;
    public static final int avd_show_password = 2131230828;
    public static final int back_arrow = 2131230829;
    public static final int bg_gif_search = 2131230848;
    /**
     * The four btn_checkbox_ fields take consecutive ids, 2131230906 to 2131230909, in name order.
     * That puts the checked-to-unchecked field before the unchecked one, so the order does not
     * follow any state sequence the names suggest.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230906;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230907;
    public static final int btn_checkbox_unchecked_mtrl = 2131230908;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230909;
    public static final int btn_commit = 2131230910;
    public static final int btn_exit = 2131230911;
    public static final int btn_radio_off_mtrl = 2131230916;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230917;
    public static final int btn_radio_on_mtrl = 2131230918;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230919;
    public static final int btn_re_edit = 2131230920;
    public static final int camera_btn_info = 2131230942;
    public static final int camera_btn_return_normal = 2131230943;
    public static final int cancel_image_icon = 2131230949;
    public static final int color_pressed = 2131230977;
    public static final int color_translucent = 2131230981;
    public static final int design_bottom_navigation_item_background = 2131231040;
    public static final int design_fab_background = 2131231041;
    public static final int design_ic_visibility = 2131231042;
    public static final int design_ic_visibility_off = 2131231043;
    public static final int design_password_eye = 2131231044;
    public static final int design_snackbar_background = 2131231045;
    public static final int dialog_bg = 2131231047;
    public static final int dialog_bg_dark = 2131231048;
    public static final int dialog_progress_bg = 2131231049;
    public static final int dialog_trimtime_bg = 2131231050;
    public static final int down_back = 2131231056;
    public static final int ic_activity_back = 2131231237;
    public static final int ic_add = 2131231239;
    public static final int ic_add_frame = 2131231240;
    public static final int ic_airplane = 2131231250;
    public static final int ic_animals = 2131231272;
    public static final int ic_applause = 2131231274;
    public static final int ic_bells = 2131231299;
    public static final int ic_check = 2131231370;
    public static final int ic_children = 2131231371;
    public static final int ic_down_arrow = 2131231443;
    public static final int ic_download_icon = 2131231445;
    public static final int ic_drink = 2131231455;
    public static final int ic_duration = 2131231456;
    public static final int ic_duration_display = 2131231457;
    public static final int ic_duration_trans = 2131231458;
    public static final int ic_extract = 2131231474;
    public static final int ic_extract_video_play = 2131231475;
    public static final int ic_extract_video_stop = 2131231476;
    public static final int ic_filter = 2131231482;
    public static final int ic_filter_check_shape = 2131231483;
    /**
     * Names with a _select or _unselect ending are separate fields. Here ic_folder_select is
     * 2131231504 and ic_folder_unselect is 2131231505. Each such pair lands one apart only through
     * sorting, so code that switches between the states should name both fields rather than add or
     * subtract 1.
     */
    public static final int ic_folder_select = 2131231504;
    public static final int ic_folder_unselect = 2131231505;
    public static final int ic_footsteps = 2131231509;
    public static final int ic_game = 2131231524;
    public static final int ic_gif_search = 2131231525;
    public static final int ic_hand = 2131231531;
    public static final int ic_heartbeat = 2131231535;
    public static final int ic_image_thumb_default = 2131231542;
    public static final int ic_instruments = 2131231543;
    public static final int ic_laugher = 2131231554;
    public static final int ic_move = 2131231651;
    public static final int ic_movie_filter = 2131231652;
    public static final int ic_movie_music = 2131231653;
    public static final int ic_movie_transfer = 2131231654;
    public static final int ic_mtrl_chip_checked_black = 2131231655;
    public static final int ic_mtrl_chip_checked_circle = 2131231656;
    public static final int ic_mtrl_chip_close_circle = 2131231657;
    public static final int ic_music = 2131231662;
    public static final int ic_music_beats = 2131231664;
    public static final int ic_music_crop_left = 2131231665;
    public static final int ic_music_crop_right = 2131231666;
    public static final int ic_music_crop_split_handle = 2131231667;
    public static final int ic_music_crop_volume = 2131231668;
    public static final int ic_music_crop_volume_mute = 2131231669;
    public static final int ic_music_default_thumb = 2131231670;
    public static final int ic_music_download = 2131231673;
    public static final int ic_music_electronic = 2131231677;
    public static final int ic_music_favorite = 2131231679;
    public static final int ic_music_favorite_select = 2131231680;
    public static final int ic_music_funk = 2131231681;
    public static final int ic_music_hiphop = 2131231682;
    public static final int ic_music_jazz = 2131231683;
    public static final int ic_music_movie = 2131231684;
    /**
     * Paired names do not always get adjacent ids. ic_music_pause is 2131231685 and ic_music_play
     * is 2131231687, with ic_music_piano between them, so a play/pause toggle cannot be computed
     * as id plus or minus 1.
     */
    public static final int ic_music_pause = 2131231685;
    public static final int ic_music_piano = 2131231686;
    public static final int ic_music_play = 2131231687;
    public static final int ic_music_play_state = 2131231688;
    public static final int ic_music_point = 2131231689;
    public static final int ic_music_point_select = 2131231690;
    public static final int ic_music_pop = 2131231691;
    public static final int ic_music_rb = 2131231692;
    public static final int ic_music_romantic = 2131231694;
    public static final int ic_music_trap = 2131231699;
    public static final int ic_music_travel = 2131231700;
    public static final int ic_nature = 2131231702;
    /**
     * The ic_phone_h_ fields cover the endings 1 to 39 in text order, so _10 through _19 sit
     * between _1 and _2. The ending and the id do not move together: ic_phone_h_1 is 2131231729,
     * ic_phone_h_10 is 2131231730, and ic_phone_h_2 is 2131231740, 11 past _1. To get the entry
     * for ending n, look the field up by name or through a table, not by adding n - 1 to
     * ic_phone_h_1.
     */
    public static final int ic_phone_h_1 = 2131231729;
    public static final int ic_phone_h_10 = 2131231730;
    public static final int ic_phone_h_11 = 2131231731;
    public static final int ic_phone_h_12 = 2131231732;
    public static final int ic_phone_h_13 = 2131231733;
    public static final int ic_phone_h_14 = 2131231734;
    public static final int ic_phone_h_15 = 2131231735;
    public static final int ic_phone_h_16 = 2131231736;
    public static final int ic_phone_h_17 = 2131231737;
    public static final int ic_phone_h_18 = 2131231738;
    public static final int ic_phone_h_19 = 2131231739;
    /**
     * ic_phone_h_2 follows ic_phone_h_19 because "2" sorts after "19" one character at a time. The
     * whole ic_phone_h_ run fills 39 consecutive ids, from 2131231729 through 2131231767.
     */
    public static final int ic_phone_h_2 = 2131231740;
    public static final int ic_phone_h_20 = 2131231741;
    public static final int ic_phone_h_21 = 2131231742;
    public static final int ic_phone_h_22 = 2131231743;
    public static final int ic_phone_h_23 = 2131231744;
    public static final int ic_phone_h_24 = 2131231745;
    public static final int ic_phone_h_25 = 2131231746;
    public static final int ic_phone_h_26 = 2131231747;
    public static final int ic_phone_h_27 = 2131231748;
    public static final int ic_phone_h_28 = 2131231749;
    public static final int ic_phone_h_29 = 2131231750;
    public static final int ic_phone_h_3 = 2131231751;
    public static final int ic_phone_h_30 = 2131231752;
    public static final int ic_phone_h_31 = 2131231753;
    public static final int ic_phone_h_32 = 2131231754;
    public static final int ic_phone_h_33 = 2131231755;
    public static final int ic_phone_h_34 = 2131231756;
    public static final int ic_phone_h_35 = 2131231757;
    public static final int ic_phone_h_36 = 2131231758;
    public static final int ic_phone_h_37 = 2131231759;
    public static final int ic_phone_h_38 = 2131231760;
    public static final int ic_phone_h_39 = 2131231761;
    public static final int ic_phone_h_4 = 2131231762;
    public static final int ic_phone_h_5 = 2131231763;
    public static final int ic_phone_h_6 = 2131231764;
    public static final int ic_phone_h_7 = 2131231765;
    public static final int ic_phone_h_8 = 2131231766;
    public static final int ic_phone_h_9 = 2131231767;
    /**
     * ic_phone_v_ starts at 2131231768, one past ic_phone_h_9, and keeps the same text order over
     * another 39 consecutive ids, up to 2131231806. So for each ending n, ic_phone_v_n equals
     * ic_phone_h_n plus 39; for _10 that is 2131231730 + 39 = 2131231769. This offset comes only
     * from the sorting and the equal run lengths and is not declared anywhere.
     */
    public static final int ic_phone_v_1 = 2131231768;
    public static final int ic_phone_v_10 = 2131231769;
    public static final int ic_phone_v_11 = 2131231770;
    public static final int ic_phone_v_12 = 2131231771;
    public static final int ic_phone_v_13 = 2131231772;
    public static final int ic_phone_v_14 = 2131231773;
    public static final int ic_phone_v_15 = 2131231774;
    public static final int ic_phone_v_16 = 2131231775;
    public static final int ic_phone_v_17 = 2131231776;
    public static final int ic_phone_v_18 = 2131231777;
    public static final int ic_phone_v_19 = 2131231778;
    public static final int ic_phone_v_2 = 2131231779;
    public static final int ic_phone_v_20 = 2131231780;
    public static final int ic_phone_v_21 = 2131231781;
    public static final int ic_phone_v_22 = 2131231782;
    public static final int ic_phone_v_23 = 2131231783;
    public static final int ic_phone_v_24 = 2131231784;
    public static final int ic_phone_v_25 = 2131231785;
    public static final int ic_phone_v_26 = 2131231786;
    public static final int ic_phone_v_27 = 2131231787;
    public static final int ic_phone_v_28 = 2131231788;
    public static final int ic_phone_v_29 = 2131231789;
    public static final int ic_phone_v_3 = 2131231790;
    public static final int ic_phone_v_30 = 2131231791;
    public static final int ic_phone_v_31 = 2131231792;
    public static final int ic_phone_v_32 = 2131231793;
    public static final int ic_phone_v_33 = 2131231794;
    public static final int ic_phone_v_34 = 2131231795;
    public static final int ic_phone_v_35 = 2131231796;
    public static final int ic_phone_v_36 = 2131231797;
    public static final int ic_phone_v_37 = 2131231798;
    public static final int ic_phone_v_38 = 2131231799;
    public static final int ic_phone_v_39 = 2131231800;
    public static final int ic_phone_v_4 = 2131231801;
    public static final int ic_phone_v_5 = 2131231802;
    public static final int ic_phone_v_6 = 2131231803;
    public static final int ic_phone_v_7 = 2131231804;
    public static final int ic_phone_v_8 = 2131231805;
    public static final int ic_phone_v_9 = 2131231806;
    /**
     * ic_photo_sequence takes 2131231807, right after ic_phone_v_9. The two ic_phone runs together
     * fill 78 ids, from 2131231729 to 2131231806.
     */
    public static final int ic_photo_sequence = 2131231807;
    public static final int ic_popular = 2131231809;
    public static final int ic_prime_banner_close = 2131231811;
    public static final int ic_prime_tab = 2131231822;
    public static final int ic_rate_star = 2131231837;
    public static final int ic_s10_rate_dialog_btn = 2131231863;
    public static final int ic_shoot_delete = 2131231894;
    public static final int ic_shoot_save = 2131231895;
    public static final int ic_shoot_share = 2131231896;
    public static final int ic_slide_duration = 2131231898;
    public static final int ic_stars = 2131231914;
    public static final int ic_style = 2131231926;
    /**
     * ic_text_art_ covers the endings 1 to 23 in text order over 23 consecutive ids, from
     * 2131231947 to 2131231969. ic_text_art_10 (2131231948) comes right after _1, and
     * ic_text_art_2 comes at 2131231958, after _19.
     */
    public static final int ic_text_art_1 = 2131231947;
    public static final int ic_text_art_10 = 2131231948;
    public static final int ic_text_art_11 = 2131231949;
    public static final int ic_text_art_12 = 2131231950;
    public static final int ic_text_art_13 = 2131231951;
    public static final int ic_text_art_14 = 2131231952;
    public static final int ic_text_art_15 = 2131231953;
    public static final int ic_text_art_16 = 2131231954;
    public static final int ic_text_art_17 = 2131231955;
    public static final int ic_text_art_18 = 2131231956;
    public static final int ic_text_art_19 = 2131231957;
    public static final int ic_text_art_2 = 2131231958;
    public static final int ic_text_art_20 = 2131231959;
    public static final int ic_text_art_21 = 2131231960;
    public static final int ic_text_art_22 = 2131231961;
    public static final int ic_text_art_23 = 2131231962;
    public static final int ic_text_art_3 = 2131231963;
    public static final int ic_text_art_4 = 2131231964;
    public static final int ic_text_art_5 = 2131231965;
    public static final int ic_text_art_6 = 2131231966;
    public static final int ic_text_art_7 = 2131231967;
    public static final int ic_text_art_8 = 2131231968;
    public static final int ic_text_art_9 = 2131231969;
    public static final int ic_transition = 2131231993;
    public static final int ic_video_loop = 2131232042;
    public static final int ic_video_loop_select = 2131232043;
    public static final int ic_video_shoot = 2131232052;
    public static final int ic_video_thumb_default = 2131232055;
    public static final int ic_video_to_music = 2131232056;
    public static final int ic_video_to_music_tab = 2131232057;
    public static final int ic_video_watermark = 2131232062;
    public static final int ic_video_watermark_preview = 2131232063;
    public static final int ic_video_zoom_in = 2131232064;
    public static final int ic_video_zoom_out = 2131232065;
    public static final int ic_weapons = 2131232079;
    public static final int image_select_subscript_indicator = 2131232089;
    public static final int isb_indicator_rounded_corners = 2131232091;
    public static final int isb_indicator_square_corners = 2131232092;
    public static final int item_image_bg = 2131232109;
    public static final int item_tab_bg = 2131232110;
    public static final int item_tab_select_bg = 2131232111;
    public static final int layerlist_drawable_seekbar_same_progress = 2131232120;
    public static final int movie_next_shape = 2131232165;
    public static final int movie_save_shape = 2131232166;
    public static final int movie_text_cover = 2131232167;
    public static final int mtrl_snackbar_background = 2131232168;
    public static final int mtrl_tabs_default_indicator = 2131232169;
    public static final int music_crop_left_handle_bg = 2131232171;
    public static final int music_crop_split_handle_bg = 2131232172;
    public static final int music_crop_wave_white = 2131232173;
    public static final int navigation_empty_icon = 2131232182;
    /**
     * The nice_ fields repeat the endings of several earlier names, such as nice_ic_extract beside
     * ic_extract, but they are separate fields with their own ids. ic_extract is 2131231474 while
     * nice_ic_extract is 2131232189, so swapping one name for the other in calling code changes
     * which drawable is loaded.
     */
    public static final int nice_ic_extract = 2131232189;
    public static final int nice_ic_folder_select = 2131232190;
    public static final int nice_ic_music_crop_left = 2131232193;
    public static final int nice_ic_music_crop_right = 2131232194;
    public static final int nice_ic_music_pause = 2131232195;
    public static final int nice_ic_music_play = 2131232196;
    public static final int nice_ic_video_loop_select = 2131232197;
    public static final int nice_ic_video_to_music = 2131232198;
    public static final int nice_ic_video_to_music_tab = 2131232199;
    public static final int nice_layerlist_drawable_seekbar_same_progress = 2131232201;
    public static final int nice_shape_btn_line_bg = 2131232204;
    public static final int nice_shape_extract_music_bg = 2131232206;
    public static final int nice_video_prime_rate_bg = 2131232207;
    public static final int nice_video_selected = 2131232208;
    /**
     * This notification run goes from 2131232211 to notify_panel_notification_icon_bg at
     * 2131232223. It has a single hole at 2131232219, between notification_icon_background and
     * notification_template_icon_bg.
     */
    public static final int notification_action_background = 2131232211;
    public static final int notification_bg = 2131232212;
    public static final int notification_bg_low = 2131232213;
    public static final int notification_bg_low_normal = 2131232214;
    public static final int notification_bg_low_pressed = 2131232215;
    public static final int notification_bg_normal = 2131232216;
    public static final int notification_bg_normal_pressed = 2131232217;
    public static final int notification_icon_background = 2131232218;
    public static final int notification_template_icon_bg = 2131232220;
    public static final int notification_template_icon_low_bg = 2131232221;
    public static final int notification_tile_bg = 2131232222;
    public static final int notify_panel_notification_icon_bg = 2131232223;
    /**
     * phone_h_, without the ic_ prefix, is a run separate from ic_phone_h_. It fills 39
     * consecutive ids, from 2131232293 to 2131232331, in the same text order. phone_h_1 and
     * ic_phone_h_1 differ by 2131232293 - 2131231729 = 564, so the two names are not
     * interchangeable.
     */
    public static final int phone_h_1 = 2131232293;
    public static final int phone_h_10 = 2131232294;
    public static final int phone_h_11 = 2131232295;
    public static final int phone_h_12 = 2131232296;
    public static final int phone_h_13 = 2131232297;
    public static final int phone_h_14 = 2131232298;
    public static final int phone_h_15 = 2131232299;
    public static final int phone_h_16 = 2131232300;
    public static final int phone_h_17 = 2131232301;
    public static final int phone_h_18 = 2131232302;
    public static final int phone_h_19 = 2131232303;
    public static final int phone_h_2 = 2131232304;
    public static final int phone_h_20 = 2131232305;
    public static final int phone_h_21 = 2131232306;
    public static final int phone_h_22 = 2131232307;
    public static final int phone_h_23 = 2131232308;
    public static final int phone_h_24 = 2131232309;
    public static final int phone_h_25 = 2131232310;
    public static final int phone_h_26 = 2131232311;
    public static final int phone_h_27 = 2131232312;
    public static final int phone_h_28 = 2131232313;
    public static final int phone_h_29 = 2131232314;
    public static final int phone_h_3 = 2131232315;
    public static final int phone_h_30 = 2131232316;
    public static final int phone_h_31 = 2131232317;
    public static final int phone_h_32 = 2131232318;
    public static final int phone_h_33 = 2131232319;
    public static final int phone_h_34 = 2131232320;
    public static final int phone_h_35 = 2131232321;
    public static final int phone_h_36 = 2131232322;
    public static final int phone_h_37 = 2131232323;
    public static final int phone_h_38 = 2131232324;
    public static final int phone_h_39 = 2131232325;
    public static final int phone_h_4 = 2131232326;
    public static final int phone_h_5 = 2131232327;
    public static final int phone_h_6 = 2131232328;
    public static final int phone_h_7 = 2131232329;
    public static final int phone_h_8 = 2131232330;
    public static final int phone_h_9 = 2131232331;
    /**
     * phone_h_bg_ follows straight on, from 2131232332 to 2131232370, so phone_h_bg_n equals
     * phone_h_n plus 39. For example, phone_h_bg_10 = 2131232294 + 39 = 2131232333. Like the
     * ic_phone offset, this comes from sorting alone and nothing declares it.
     */
    public static final int phone_h_bg_1 = 2131232332;
    public static final int phone_h_bg_10 = 2131232333;
    public static final int phone_h_bg_11 = 2131232334;
    public static final int phone_h_bg_12 = 2131232335;
    public static final int phone_h_bg_13 = 2131232336;
    public static final int phone_h_bg_14 = 2131232337;
    public static final int phone_h_bg_15 = 2131232338;
    public static final int phone_h_bg_16 = 2131232339;
    public static final int phone_h_bg_17 = 2131232340;
    public static final int phone_h_bg_18 = 2131232341;
    public static final int phone_h_bg_19 = 2131232342;
    public static final int phone_h_bg_2 = 2131232343;
    public static final int phone_h_bg_20 = 2131232344;
    public static final int phone_h_bg_21 = 2131232345;
    public static final int phone_h_bg_22 = 2131232346;
    public static final int phone_h_bg_23 = 2131232347;
    public static final int phone_h_bg_24 = 2131232348;
    public static final int phone_h_bg_25 = 2131232349;
    public static final int phone_h_bg_26 = 2131232350;
    public static final int phone_h_bg_27 = 2131232351;
    public static final int phone_h_bg_28 = 2131232352;
    public static final int phone_h_bg_29 = 2131232353;
    public static final int phone_h_bg_3 = 2131232354;
    public static final int phone_h_bg_30 = 2131232355;
    public static final int phone_h_bg_31 = 2131232356;
    public static final int phone_h_bg_32 = 2131232357;
    public static final int phone_h_bg_33 = 2131232358;
    public static final int phone_h_bg_34 = 2131232359;
    public static final int phone_h_bg_35 = 2131232360;
    public static final int phone_h_bg_36 = 2131232361;
    public static final int phone_h_bg_37 = 2131232362;
    public static final int phone_h_bg_38 = 2131232363;
    public static final int phone_h_bg_39 = 2131232364;
    public static final int phone_h_bg_4 = 2131232365;
    public static final int phone_h_bg_5 = 2131232366;
    public static final int phone_h_bg_6 = 2131232367;
    public static final int phone_h_bg_7 = 2131232368;
    public static final int phone_h_bg_8 = 2131232369;
    public static final int phone_h_bg_9 = 2131232370;
    /**
     * phone_v_1 is 2131232372, which leaves 2131232371 held by no field. So phone_v_n equals
     * phone_h_bg_n plus 40, not 39: for _1, 2131232332 + 40 = 2131232372. The phone_v_ and
     * phone_v_bg_ runs then repeat the 39-id layout of the two horizontal runs.
     */
    public static final int phone_v_1 = 2131232372;
    public static final int phone_v_10 = 2131232373;
    public static final int phone_v_11 = 2131232374;
    public static final int phone_v_12 = 2131232375;
    public static final int phone_v_13 = 2131232376;
    public static final int phone_v_14 = 2131232377;
    public static final int phone_v_15 = 2131232378;
    public static final int phone_v_16 = 2131232379;
    public static final int phone_v_17 = 2131232380;
    public static final int phone_v_18 = 2131232381;
    public static final int phone_v_19 = 2131232382;
    public static final int phone_v_2 = 2131232383;
    public static final int phone_v_20 = 2131232384;
    public static final int phone_v_21 = 2131232385;
    public static final int phone_v_22 = 2131232386;
    public static final int phone_v_23 = 2131232387;
    public static final int phone_v_24 = 2131232388;
    public static final int phone_v_25 = 2131232389;
    public static final int phone_v_26 = 2131232390;
    public static final int phone_v_27 = 2131232391;
    public static final int phone_v_28 = 2131232392;
    public static final int phone_v_29 = 2131232393;
    public static final int phone_v_3 = 2131232394;
    public static final int phone_v_30 = 2131232395;
    public static final int phone_v_31 = 2131232396;
    public static final int phone_v_32 = 2131232397;
    public static final int phone_v_33 = 2131232398;
    public static final int phone_v_34 = 2131232399;
    public static final int phone_v_35 = 2131232400;
    public static final int phone_v_36 = 2131232401;
    public static final int phone_v_37 = 2131232402;
    public static final int phone_v_38 = 2131232403;
    public static final int phone_v_39 = 2131232404;
    public static final int phone_v_4 = 2131232405;
    public static final int phone_v_5 = 2131232406;
    public static final int phone_v_6 = 2131232407;
    public static final int phone_v_7 = 2131232408;
    public static final int phone_v_8 = 2131232409;
    public static final int phone_v_9 = 2131232410;
    /**
     * phone_v_bg_n equals phone_v_n plus 39. For example, phone_v_bg_1 = 2131232372 + 39 =
     * 2131232411, and the run ends with phone_v_bg_9 at 2131232449.
     */
    public static final int phone_v_bg_1 = 2131232411;
    public static final int phone_v_bg_10 = 2131232412;
    public static final int phone_v_bg_11 = 2131232413;
    public static final int phone_v_bg_12 = 2131232414;
    public static final int phone_v_bg_13 = 2131232415;
    public static final int phone_v_bg_14 = 2131232416;
    public static final int phone_v_bg_15 = 2131232417;
    public static final int phone_v_bg_16 = 2131232418;
    public static final int phone_v_bg_17 = 2131232419;
    public static final int phone_v_bg_18 = 2131232420;
    public static final int phone_v_bg_19 = 2131232421;
    public static final int phone_v_bg_2 = 2131232422;
    public static final int phone_v_bg_20 = 2131232423;
    public static final int phone_v_bg_21 = 2131232424;
    public static final int phone_v_bg_22 = 2131232425;
    public static final int phone_v_bg_23 = 2131232426;
    public static final int phone_v_bg_24 = 2131232427;
    public static final int phone_v_bg_25 = 2131232428;
    public static final int phone_v_bg_26 = 2131232429;
    public static final int phone_v_bg_27 = 2131232430;
    public static final int phone_v_bg_28 = 2131232431;
    public static final int phone_v_bg_29 = 2131232432;
    public static final int phone_v_bg_3 = 2131232433;
    public static final int phone_v_bg_30 = 2131232434;
    public static final int phone_v_bg_31 = 2131232435;
    public static final int phone_v_bg_32 = 2131232436;
    public static final int phone_v_bg_33 = 2131232437;
    public static final int phone_v_bg_34 = 2131232438;
    public static final int phone_v_bg_35 = 2131232439;
    public static final int phone_v_bg_36 = 2131232440;
    public static final int phone_v_bg_37 = 2131232441;
    public static final int phone_v_bg_38 = 2131232442;
    public static final int phone_v_bg_39 = 2131232443;
    public static final int phone_v_bg_4 = 2131232444;
    public static final int phone_v_bg_5 = 2131232445;
    public static final int phone_v_bg_6 = 2131232446;
    public static final int phone_v_bg_7 = 2131232447;
    public static final int phone_v_bg_8 = 2131232448;
    public static final int phone_v_bg_9 = 2131232449;
    public static final int psts_background_tab = 2131232460;
    public static final int radius_bg = 2131232464;
    public static final int ripple_no_mask = 2131232495;
    public static final int ripple_with_mask = 2131232496;
    public static final int selector_tab_btn_commit = 2131232724;
    public static final int selector_tab_btn_exit = 2131232725;
    public static final int shape_border_background_collage = 2131232733;
    public static final int shape_btn_line_bg = 2131232735;
    public static final int shape_circle_line = 2131232736;
    public static final int shape_extract_item_bg = 2131232742;
    public static final int shape_extract_music_bg = 2131232743;
    public static final int shape_folder_bg = 2131232745;
    public static final int shape_placeholder_image = 2131232752;
    public static final int shape_prime_btn_bg = 2131232754;
    public static final int shape_prime_btn_bg_tab = 2131232755;
    public static final int shape_save_options_dialog_save_button = 2131232756;
    /**
     * The ten share_ fields run from 2131232762 to 2131232772 with one hole at 2131232763, between
     * the first and second fields. The other nine follow one another.
     */
    public static final int share_facebook_icon = 2131232762;
    public static final int share_instagram_icon = 2131232764;
    public static final int share_line_icon = 2131232765;
    public static final int share_more_icon = 2131232766;
    public static final int share_snapchat_icon = 2131232767;
    public static final int share_tiktok_icon = 2131232768;
    public static final int share_tumblr_icon = 2131232769;
    public static final int share_twitter_icon = 2131232770;
    public static final int share_whatsapp_icon = 2131232771;
    public static final int share_youtube_icon = 2131232772;
    /**
     * Four runs of 12 follow back to back: thumb_outside_, thumb_portrait_, thumb_scenery_ and
     * thumb_season_, over 48 consecutive ids from 2131232806 to 2131232853. Within each run, text
     * order puts _10, _11 and _12 right after _1, so thumb_outside_2 is 2131232810, four past
     * thumb_outside_1.
     */
    public static final int thumb_outside_1 = 2131232806;
    public static final int thumb_outside_10 = 2131232807;
    public static final int thumb_outside_11 = 2131232808;
    public static final int thumb_outside_12 = 2131232809;
    public static final int thumb_outside_2 = 2131232810;
    public static final int thumb_outside_3 = 2131232811;
    public static final int thumb_outside_4 = 2131232812;
    public static final int thumb_outside_5 = 2131232813;
    public static final int thumb_outside_6 = 2131232814;
    public static final int thumb_outside_7 = 2131232815;
    public static final int thumb_outside_8 = 2131232816;
    public static final int thumb_outside_9 = 2131232817;
    /**
     * Because the runs are equal in length and sorted the same way, thumb_portrait_k equals
     * thumb_outside_k plus 12 for each k from 1 to 12. For k = 1 that is 2131232806 + 12 =
     * 2131232818.
     */
    public static final int thumb_portrait_1 = 2131232818;
    public static final int thumb_portrait_10 = 2131232819;
    public static final int thumb_portrait_11 = 2131232820;
    public static final int thumb_portrait_12 = 2131232821;
    public static final int thumb_portrait_2 = 2131232822;
    public static final int thumb_portrait_3 = 2131232823;
    public static final int thumb_portrait_4 = 2131232824;
    public static final int thumb_portrait_5 = 2131232825;
    public static final int thumb_portrait_6 = 2131232826;
    public static final int thumb_portrait_7 = 2131232827;
    public static final int thumb_portrait_8 = 2131232828;
    public static final int thumb_portrait_9 = 2131232829;
    /**
     * In the same way, thumb_scenery_k equals thumb_outside_k plus 24; for k = 1 that is
     * 2131232806 + 24 = 2131232830.
     */
    public static final int thumb_scenery_1 = 2131232830;
    public static final int thumb_scenery_10 = 2131232831;
    public static final int thumb_scenery_11 = 2131232832;
    public static final int thumb_scenery_12 = 2131232833;
    public static final int thumb_scenery_2 = 2131232834;
    public static final int thumb_scenery_3 = 2131232835;
    public static final int thumb_scenery_4 = 2131232836;
    public static final int thumb_scenery_5 = 2131232837;
    public static final int thumb_scenery_6 = 2131232838;
    public static final int thumb_scenery_7 = 2131232839;
    public static final int thumb_scenery_8 = 2131232840;
    public static final int thumb_scenery_9 = 2131232841;
    /**
     * thumb_season_k equals thumb_outside_k plus 36; for k = 1 that is 2131232806 + 36 =
     * 2131232842.
     */
    public static final int thumb_season_1 = 2131232842;
    public static final int thumb_season_10 = 2131232843;
    public static final int thumb_season_11 = 2131232844;
    public static final int thumb_season_12 = 2131232845;
    public static final int thumb_season_2 = 2131232846;
    public static final int thumb_season_3 = 2131232847;
    public static final int thumb_season_4 = 2131232848;
    public static final int thumb_season_5 = 2131232849;
    public static final int thumb_season_6 = 2131232850;
    public static final int thumb_season_7 = 2131232851;
    public static final int thumb_season_8 = 2131232852;
    public static final int thumb_season_9 = 2131232853;
    public static final int tooltip_frame_dark = 2131232882;
    public static final int tooltip_frame_light = 2131232883;
    public static final int utils_toast_bg = 2131232897;
    /**
     * Unlike the ic_music_ pair above, video_pause (2131232902) and video_play (2131232903) are
     * adjacent. That again follows from name order only.
     */
    public static final int video_pause = 2131232902;
    public static final int video_play = 2131232903;
    public static final int video_prime_rate_bg = 2131232905;
    /**
     * video_selected, at 2131232907, is the largest value in the first group but not in the class,
     * since watercolour in the group below holds 2131232912.
     */
    public static final int video_selected = 2131232907;

    /**
     * A second group starts here. It is again sorted by name with rising values, from 2131230874
     * to 2131232912, but its ids fall into gaps in the first group. For example, black_white at
     * 2131230874 lies between bg_gif_search (2131230848) and btn_checkbox_checked_mtrl
     * (2131230906). No value in this group repeats a value from the first. Code that reads the
     * fields in declaration order sees the ids drop back at this boundary.
     */
    public static final int black_white = 2131230874;
    public static final int cameo = 2131230941;
    /**
     * ic_add_image at 2131231241 is one past ic_add_frame (2131231240) in the first group. Every
     * field in this group lands where its name would sort among the first group's names, so
     * merging both groups by name gives the same order as sorting all the ids.
     */
    public static final int ic_add_image = 2131231241;
    public static final int ic_gradient = 2131231529;
    public static final int ic_left_right = 2131231565;
    public static final int ic_progress_anim = 2131231828;
    public static final int ic_scale = 2131231867;
    public static final int ic_thaw = 2131231991;
    public static final int ic_translation = 2131231995;
    public static final int ic_up_down = 2131232005;
    public static final int ic_window = 2131232082;
    public static final int layerlist_drawable_seekbar_progress = 2131232119;
    /**
     * lut_1 to lut_5 fill five consecutive ids, 2131232124 to 2131232128, using single-digit
     * endings only. So, unlike the longer numbered runs, lut_n equals lut_1 + (n - 1); this holds
     * only for these five values as written.
     */
    public static final int lut_1 = 2131232124;
    public static final int lut_2 = 2131232125;
    public static final int lut_3 = 2131232126;
    public static final int lut_4 = 2131232127;
    public static final int lut_5 = 2131232128;
    /**
     * nice_ic_add_image (2131232188) and ic_add_image (2131231241) are distinct ids, like the
     * other nice_ pairs in the first group.
     */
    public static final int nice_ic_add_image = 2131232188;
    public static final int nice_layerlist_drawable_seekbar_progress = 2131232200;
    public static final int nice_selector_seekbar_drawable_thumb = 2131232202;
    public static final int nice_shape_btn_bg = 2131232203;
    /**
     * The field named none holds an ordinary nonzero id, 2131232209, not 0. On Android, 0 is the
     * value that stands for no resource, and this field is not that value.
     */
    public static final int none = 2131232209;
    public static final int selector_seekbar_drawable_thumb = 2131232720;
    public static final int shape_btn_bg = 2131232734;
    public static final int snow = 2131232777;
    /**
     * watercolour closes the class with 2131232912, the largest value in either group.
     */
    public static final int watercolour = 2131232912;
}
