/*
 * Maps drawable names to the int IDs that Android resource APIs accept, as a flat table of static
 * final int constants with no methods and no state beyond those constants. Each value follows the
 * platform's packed ID layout: the top byte is the package (0x7F), the next byte is the resource
 * type, and the low 16 bits are the entry index, so every value here lies in 0x7F08xxxx. Callers
 * read the fields directly, and nothing has to be called first or in any order. Each field is a
 * compile-time constant, so javac copies its number into every class that reads it, and a changed
 * value only reaches callers that are recompiled.
 */
package com.camera.s9.camera;

/**
 * Holds only constants and declares no constructor, so the compiler supplies a default one, and no
 * instance is ever needed. The dollar sign is an ordinary identifier character in this name, so
 * source that uses these fields writes the type exactly as R$drawable. Values rise strictly from
 * the first field to the last, so all 995 are distinct, and as constant variables they can also
 * serve as case labels in a switch.
 */
public final class R$drawable {
  /**
   * Worked decode of the packed layout: 2131230732 is 0x7F08000C, that is 127 × 16777216 plus 8 ×
   * 65536 plus 12, giving package byte 0x7F, type byte 0x08 and entry 12. Across this class only
   * the low 16 bits vary, from 12 here to 2210 at the end. That is well inside the 65535 the entry
   * field can hold and far below Integer.MAX_VALUE, so no value is negative.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230732;
  
  public static final int abc_action_bar_item_background_material = 2131230733;
  
  public static final int abc_btn_borderless_material = 2131230734;
  
  public static final int abc_btn_check_material = 2131230735;
  
  public static final int abc_btn_check_material_anim = 2131230736;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230737;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230738;
  
  public static final int abc_btn_colored_material = 2131230739;
  
  public static final int abc_btn_default_mtrl_shape = 2131230740;
  
  public static final int abc_btn_radio_material = 2131230741;
  
  public static final int abc_btn_radio_material_anim = 2131230742;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230743;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230744;
  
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
   * Closes a run of 86 abc_ fields whose values are contiguous, 2131230732 through 2131230817, one
   * per step. The next field, apsts_tips, jumps to 2131230822, five higher. A loop that walks IDs
   * by adding one from the first abc_ value passes this field and then produces numbers no field
   * here holds, so iteration should go over named fields, not arithmetic.
   */
  public static final int abc_vector_test = 2131230817;
  
  public static final int apsts_tips = 2131230822;
  
  public static final int back_arrow = 2131230829;
  
  /**
   * bg_beauty_button is 2131230836 and the next field, bg_beauty_level_btn, is 2131230838, a step
   * of two. Steps between neighbours range from one upward across the class, so the distance
   * between two IDs says nothing about how their names relate. Each drawable has to be referred to
   * by its own field.
   */
  public static final int bg_beauty_button = 2131230836;
  
  public static final int bg_beauty_level_btn = 2131230838;
  
  public static final int bg_beauty_level_btn_sel = 2131230839;
  
  public static final int bg_cancel_pro_mode = 2131230840;
  
  public static final int bg_color_temperature = 2131230841;
  
  public static final int bg_ct = 2131230842;
  
  public static final int bg_exit_video = 2131230843;
  
  public static final int bg_exit_video1_fs = 2131230844;
  
  public static final int bg_exit_video_fs = 2131230845;
  
  public static final int bg_gallery = 2131230846;
  
  /**
   * Here a name and its _s8 form sit next to each other at 2131230846 and 2131230847, and
   * bg_switch_video and bg_switch_video_s8 do the same at 2131230865 and 2131230866. That is not a
   * rule: ic_record_s8 at 2131231856 is nine above ic_record at 2131231847, because other
   * ic_record_ names sort between them.
   */
  public static final int bg_gallery_s8 = 2131230847;
  
  public static final int bg_gif_search = 2131230848;
  
  public static final int bg_gif_video = 2131230849;
  
  public static final int bg_long_press_tip = 2131230853;
  
  public static final int bg_more = 2131230854;
  
  public static final int bg_remove_effect = 2131230856;
  
  public static final int bg_save_video = 2131230857;
  
  public static final int bg_save_video_done = 2131230858;
  
  public static final int bg_save_video_done_fs = 2131230859;
  
  public static final int bg_save_video_fs = 2131230860;
  
  public static final int bg_sb_color_temperature = 2131230861;
  
  public static final int bg_seekbar = 2131230862;
  
  public static final int bg_share_video = 2131230863;
  
  public static final int bg_share_video1_fs = 2131230864;
  
  public static final int bg_switch_video = 2131230865;
  
  public static final int bg_switch_video_s8 = 2131230866;
  
  public static final int bg_switch_video_useless = 2131230867;
  
  public static final int bg_switch_video_useless_s8 = 2131230868;
  
  public static final int bg_toast_exit = 2131230869;
  
  public static final int bg_triangle = 2131230870;
  
  public static final int bg_video_time_circle = 2131230871;
  
  /**
   * btn_allow_bg at 2131230904 is 33 above bg_video_time_circle at 2131230871. A range test from
   * the first to the last bg_ value, 2131230836 to 2131230871, would also accept numbers such as
   * 2131230837 that no field in this class holds, so membership in a name group cannot be tested
   * numerically.
   */
  public static final int btn_allow_bg = 2131230904;
  
  public static final int btn_cancel_bg = 2131230905;
  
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
  
  public static final int burst_item_select_bg = 2131230939;
  
  public static final int button = 2131230940;
  
  public static final int camera_btn_info = 2131230942;
  
  public static final int camera_btn_return_normal = 2131230943;
  
  public static final int camera_setting_content_background = 2131230945;
  
  public static final int camera_setting_content_background_arrow = 2131230946;
  
  public static final int cancel_image_icon = 2131230949;
  
  /**
   * Each collage_ name is followed by its _slt twin one higher, from collage_1x2 at 2131230955 and
   * collage_1x2_slt at 2131230956 up to collage_3x3 at 2131230965 and its twin at 2131230966. The
   * order is lexical by name, so 2x1 sits between 1x3 and 2x2, and the twins interleave with the
   * base names rather than forming a second block.
   */
  public static final int collage_1x2 = 2131230955;
  
  public static final int collage_1x2_slt = 2131230956;
  
  public static final int collage_1x3 = 2131230957;
  
  public static final int collage_1x3_slt = 2131230958;
  
  public static final int collage_2x1 = 2131230959;
  
  public static final int collage_2x1_slt = 2131230960;
  
  public static final int collage_2x2 = 2131230961;
  
  public static final int collage_2x2_slt = 2131230962;
  
  public static final int collage_3x1 = 2131230963;
  
  public static final int collage_3x1_slt = 2131230964;
  
  public static final int collage_3x3 = 2131230965;
  
  public static final int collage_3x3_slt = 2131230966;
  
  /**
   * The color_ run starts here at 2131230967 but steps by two from color_blackboard, 2131230968,
   * to color_hefe, 2131230970, and then by one up to color_xproll at 2131230985. An index computed
   * as value minus 2131230967 is off by one from color_hefe on. For example, color_lofi gives
   * 2131230971 minus 2131230967, which is 4, although it is the fourth field of the run, at index
   * 3.
   */
  public static final int color_aqua = 2131230967;
  
  public static final int color_blackboard = 2131230968;
  
  public static final int color_hefe = 2131230970;
  
  public static final int color_lofi = 2131230971;
  
  public static final int color_mono = 2131230972;
  
  public static final int color_nashville = 2131230973;
  
  public static final int color_negative = 2131230974;
  
  public static final int color_none = 2131230975;
  
  public static final int color_posterize = 2131230976;
  
  /**
   * color_pressed and color_translucent carry the color_ prefix and sit among the other color_
   * names purely by spelling. A loop over the contiguous part of this run therefore picks them up
   * together with the names around them.
   */
  public static final int color_pressed = 2131230977;
  
  public static final int color_sepia = 2131230978;
  
  public static final int color_sierra = 2131230979;
  
  public static final int color_solarsize = 2131230980;
  
  public static final int color_translucent = 2131230981;
  
  public static final int color_valencia = 2131230982;
  
  public static final int color_walden = 2131230983;
  
  public static final int color_whiteboard = 2131230984;
  
  public static final int color_xproll = 2131230985;
  
  /**
   * Fields ending in _feedback_btn_bg_shape are spread over the table, because ordering follows
   * the whole name. This one is 2131231012, feedback_btn_bg_shape is 2131231136 and
   * s2_feedback_btn_bg_shape is 2131232614, so these fields cannot be collected by a numeric
   * range.
   */
  public static final int cool_mi_feedback_btn_bg_shape = 2131231012;
  
  public static final int cool_s20_feedback_btn_bg_shape = 2131231013;
  
  public static final int default_launcher_temp_logo = 2131231038;
  
  public static final int delete_icon = 2131231039;
  
  public static final int detail_icon = 2131231046;
  
  public static final int dialog_bg = 2131231047;
  
  public static final int dialog_bg_dark = 2131231048;
  
  public static final int dialog_progress_bg = 2131231049;
  
  public static final int dialog_trimtime_bg = 2131231050;
  
  public static final int down_back = 2131231056;
  
  public static final int edit_icon = 2131231104;
  
  public static final int effect_item_selected_bg = 2131231125;
  
  public static final int effect_red_point = 2131231126;
  
  public static final int exposure_less = 2131231130;
  
  public static final int exposure_locked = 2131231131;
  
  public static final int exposure_plus = 2131231132;
  
  public static final int exposure_unlocked = 2131231133;
  
  public static final int face_detection_rect = 2131231134;
  
  /**
   * feedback_add_image_bg through feedback_text_bg hold nine contiguous values, 2131231135 to
   * 2131231143. The next field, filter_res_hold, continues at 2131231144 with no break, so a run
   * of consecutive numbers does not show where one name group ends and the next begins.
   */
  public static final int feedback_add_image_bg = 2131231135;
  
  public static final int feedback_btn_bg_shape = 2131231136;
  
  public static final int feedback_btn_blud = 2131231137;
  
  public static final int feedback_btn_press = 2131231138;
  
  public static final int feedback_ic_addimg = 2131231139;
  
  public static final int feedback_icon_delete = 2131231140;
  
  public static final int feedback_message_bg = 2131231141;
  
  public static final int feedback_new_message_bg = 2131231142;
  
  public static final int feedback_text_bg = 2131231143;
  
  public static final int filter_res_hold = 2131231144;
  
  public static final int filter_store_apply = 2131231145;
  
  /**
   * The filter_store_ names run from filter_store_apply at 2131231145 to filter_store_stillife_c
   * at 2131231155 in spelling order. filter_store_free and filter_store_free_pressed are adjacent
   * at 2131231148 and 2131231149, because the longer name sorts right after its prefix.
   */
  public static final int filter_store_architecture_m = 2131231146;
  
  public static final int filter_store_foodie_a = 2131231147;
  
  public static final int filter_store_free = 2131231148;
  
  public static final int filter_store_free_pressed = 2131231149;
  
  public static final int filter_store_outside_season = 2131231150;
  
  public static final int filter_store_outside_v = 2131231151;
  
  public static final int filter_store_portrait_b = 2131231152;
  
  public static final int filter_store_portrait_beauty = 2131231153;
  
  public static final int filter_store_seaside_a = 2131231154;
  
  public static final int filter_store_stillife_c = 2131231155;
  
  public static final int fliter_item_bg = 2131231156;
  
  /**
   * The focus_ names pair each name with an _slt twin one higher, auto 2131231157/158, continuous
   * 159/160, infinity 161/162, locked 163/164 and macro 165/166. folder_bg then follows at
   * 2131231167, so the pairing ends without any change in step.
   */
  public static final int focus_auto = 2131231157;
  
  public static final int focus_auto_slt = 2131231158;
  
  public static final int focus_continuous = 2131231159;
  
  public static final int focus_continuous_slt = 2131231160;
  
  public static final int focus_infinity = 2131231161;
  
  public static final int focus_infinity_slt = 2131231162;
  
  public static final int focus_locked = 2131231163;
  
  public static final int focus_locked_slt = 2131231164;
  
  public static final int focus_macro = 2131231165;
  
  public static final int focus_macro_slt = 2131231166;
  
  public static final int folder_bg = 2131231167;
  
  public static final int gallery_to_top = 2131231221;
  
  public static final int gnt_outline_shape = 2131231223;
  
  public static final int gnt_rounded_corners_shape = 2131231224;
  
  /**
   * The guide_ fields are contiguous from guide_finger at 2131231227 to
   * guide_set_default_desktop_scroll_on at 2131231234. Inside the run,
   * guide_set_default_desktop_foreground, foreground2 and foreground3 take 2131231230 to
   * 2131231232 in that order, because the bare name sorts before its numbered forms.
   */
  public static final int guide_finger = 2131231227;
  
  public static final int guide_set_default_background_selector = 2131231228;
  
  public static final int guide_set_default_desktop_activity_background = 2131231229;
  
  public static final int guide_set_default_desktop_foreground = 2131231230;
  
  public static final int guide_set_default_desktop_foreground2 = 2131231231;
  
  public static final int guide_set_default_desktop_foreground3 = 2131231232;
  
  public static final int guide_set_default_desktop_scroll_off = 2131231233;
  
  public static final int guide_set_default_desktop_scroll_on = 2131231234;
  
  public static final int hw_feedback_btn_bg_shape = 2131231236;
  
  public static final int ic_activity_back = 2131231237;
  
  public static final int ic_adjust_icon = 2131231248;
  
  public static final int ic_airplane = 2131231250;
  
  public static final int ic_animals = 2131231272;
  
  public static final int ic_applause = 2131231274;
  
  /**
   * Lexical order places ic_auto_collage_2s at 2131231279 between ic_auto_collage_125ms at
   * 2131231278 and ic_auto_collage_500ms at 2131231280. The comparison goes character by
   * character, and '2' sorts after '1' but before '5', so these IDs do not rise with the numbers
   * in the names.
   */
  public static final int ic_auto_collage_125ms = 2131231278;
  
  public static final int ic_auto_collage_2s = 2131231279;
  
  public static final int ic_auto_collage_500ms = 2131231280;
  
  public static final int ic_auto_collage_manual = 2131231281;
  
  /**
   * The ic_beauty_ pairs step by one with a _sel twin: big_eyes at 2131231284/285 and facelift at
   * 2131231286/287. ic_beauty_none then starts at 2131231289, skipping 2131231288, so mapping a
   * name index to an ID needs an explicit table, not a base plus offset.
   */
  public static final int ic_beauty_big_eyes = 2131231284;
  
  public static final int ic_beauty_big_eyes_sel = 2131231285;
  
  public static final int ic_beauty_facelift = 2131231286;
  
  public static final int ic_beauty_facelift_sel = 2131231287;
  
  public static final int ic_beauty_none = 2131231289;
  
  public static final int ic_beauty_none_sel = 2131231290;
  
  /**
   * ic_beauty_s, _press, _slt and _slt_press take four consecutive IDs, 2131231291 to 2131231294,
   * in that lexical order. The same four-suffix layout appears for ic_color_temperature_s at
   * 2131231387 to 2131231390 and for ic_filter_s at 2131231486 to 2131231489, but the three bases
   * are not a fixed distance apart.
   */
  public static final int ic_beauty_s = 2131231291;
  
  public static final int ic_beauty_s_press = 2131231292;
  
  public static final int ic_beauty_s_slt = 2131231293;
  
  public static final int ic_beauty_s_slt_press = 2131231294;
  
  public static final int ic_beauty_smooth = 2131231295;
  
  public static final int ic_beauty_smooth_sel = 2131231296;
  
  public static final int ic_beauty_tone = 2131231297;
  
  public static final int ic_beauty_tone_sel = 2131231298;
  
  public static final int ic_bells = 2131231299;
  
  public static final int ic_bottom_bg = 2131231359;
  
  public static final int ic_burst = 2131231364;
  
  public static final int ic_burst_label = 2131231365;
  
  public static final int ic_burst_save = 2131231366;
  
  public static final int ic_burst_saveall = 2131231367;
  
  public static final int ic_children = 2131231371;
  
  public static final int ic_collage = 2131231377;
  
  /**
   * ic_collage at 2131231377 comes before its suffixed forms, because a name sorts before any
   * longer name it is a prefix of. The six grid names follow at 2131231378 to 2131231383. They are
   * separate fields from the collage_ constants near 2131230955, which use the same grid suffixes.
   */
  public static final int ic_collage_1x2 = 2131231378;
  
  public static final int ic_collage_1x3 = 2131231379;
  
  public static final int ic_collage_2x1 = 2131231380;
  
  public static final int ic_collage_2x2 = 2131231381;
  
  public static final int ic_collage_3x1 = 2131231382;
  
  public static final int ic_collage_3x3 = 2131231383;
  
  public static final int ic_color_temperature_s = 2131231387;
  
  public static final int ic_color_temperature_s_press = 2131231388;
  
  public static final int ic_color_temperature_s_slt = 2131231389;
  
  public static final int ic_color_temperature_s_slt_press = 2131231390;
  
  public static final int ic_compare = 2131231394;
  
  public static final int ic_compare_pressed = 2131231395;
  
  public static final int ic_default = 2131231426;
  
  public static final int ic_download_icon = 2131231445;
  
  public static final int ic_download_sticker = 2131231446;
  
  public static final int ic_drink = 2131231455;
  
  public static final int ic_exposure = 2131231469;
  
  public static final int ic_exposure_btn = 2131231470;
  
  public static final int ic_exposure_btn_slt = 2131231471;
  
  public static final int ic_exposure_decrease = 2131231472;
  
  public static final int ic_exposure_increase = 2131231473;
  
  public static final int ic_extract = 2131231474;
  
  public static final int ic_extract_video_play = 2131231475;
  
  public static final int ic_extract_video_stop = 2131231476;
  
  public static final int ic_filter_s = 2131231486;
  
  public static final int ic_filter_s_press = 2131231487;
  
  public static final int ic_filter_s_slt = 2131231488;
  
  public static final int ic_filter_s_slt_press = 2131231489;
  
  public static final int ic_filter_store_download = 2131231490;
  
  public static final int ic_filter_store_free = 2131231491;
  
  /**
   * The four ic_flash_ names are contiguous, 2131231493 to 2131231496, in the spelling order auto,
   * off, on, useless. ic_hdr_ at 2131231532 to 2131231534 and ic_led_ at 2131231561 to 2131231563
   * use off, on, useless with no auto field. The same suffix therefore sits at a different
   * position in each group.
   */
  public static final int ic_flash_auto = 2131231493;
  
  public static final int ic_flash_off = 2131231494;
  
  public static final int ic_flash_on = 2131231495;
  
  public static final int ic_flash_useless = 2131231496;
  
  public static final int ic_focus = 2131231501;
  
  public static final int ic_focus_slt = 2131231502;
  
  public static final int ic_focus_take_pic = 2131231503;
  
  public static final int ic_folder_select = 2131231504;
  
  public static final int ic_folder_unselect = 2131231505;
  
  public static final int ic_food_flash_off = 2131231507;
  
  public static final int ic_food_flash_torch = 2131231508;
  
  public static final int ic_footsteps = 2131231509;
  
  /**
   * The front faous group has two pairs, 1x and 2x, each with a _select twin one higher, at
   * 2131231510 to 2131231513. The rear group at 2131231841 to 2131231846 adds a 3x pair, so code
   * that chooses a field by the number in the name has no front field for 3x.
   */
  public static final int ic_front_camera_faous_1x = 2131231510;
  
  public static final int ic_front_camera_faous_1x_select = 2131231511;
  
  public static final int ic_front_camera_faous_2x = 2131231512;
  
  public static final int ic_front_camera_faous_2x_select = 2131231513;
  
  public static final int ic_front_flash_on_take = 2131231514;
  
  public static final int ic_gallery_album = 2131231516;
  
  public static final int ic_gallery_close_choose = 2131231519;
  
  public static final int ic_gallery_none = 2131231521;
  
  public static final int ic_gallery_photo = 2131231522;
  
  public static final int ic_game = 2131231524;
  
  public static final int ic_gif_search = 2131231525;
  
  public static final int ic_hand = 2131231531;
  
  public static final int ic_hdr_off = 2131231532;
  
  public static final int ic_hdr_on = 2131231533;
  
  public static final int ic_hdr_useless = 2131231534;
  
  public static final int ic_heartbeat = 2131231535;
  
  public static final int ic_home = 2131231538;
  
  public static final int ic_image_thumb_default = 2131231542;
  
  public static final int ic_instruments = 2131231543;
  
  public static final int ic_iso = 2131231544;
  
  public static final int ic_iso_slt = 2131231545;
  
  public static final int ic_laugher = 2131231554;
  
  public static final int ic_led_off = 2131231561;
  
  public static final int ic_led_on = 2131231562;
  
  public static final int ic_led_useless = 2131231563;
  
  public static final int ic_make_gif = 2131231602;
  
  public static final int ic_marking = 2131231603;
  
  public static final int ic_mode = 2131231612;
  
  /**
   * From ic_mode at 2131231612 through ic_move at 2131231651, the 40 fields are contiguous, one
   * per step. The number of forms per option differs: ic_more_linetilt_on has no _off field, and
   * ic_more_pro_ has _off and _on but no _useless. An option's on and off IDs can only be found
   * through their own fields.
   */
  public static final int ic_more = 2131231613;
  
  public static final int ic_more_collage_off = 2131231614;
  
  public static final int ic_more_collage_on = 2131231615;
  
  public static final int ic_more_collage_useless = 2131231616;
  
  public static final int ic_more_food_off = 2131231617;
  
  public static final int ic_more_food_on = 2131231618;
  
  public static final int ic_more_food_useless = 2131231619;
  
  public static final int ic_more_grid_3x3 = 2131231620;
  
  public static final int ic_more_grid_off = 2131231621;
  
  public static final int ic_more_grid_square = 2131231622;
  
  public static final int ic_more_hdr_off = 2131231623;
  
  public static final int ic_more_hdr_on = 2131231624;
  
  public static final int ic_more_hdr_useless = 2131231625;
  
  public static final int ic_more_linetilt_on = 2131231626;
  
  public static final int ic_more_mirror_off = 2131231627;
  
  public static final int ic_more_mirror_on = 2131231628;
  
  public static final int ic_more_night_off = 2131231629;
  
  public static final int ic_more_night_on = 2131231630;
  
  public static final int ic_more_night_useless = 2131231631;
  
  public static final int ic_more_pro_off = 2131231632;
  
  public static final int ic_more_pro_on = 2131231633;
  
  public static final int ic_more_reduction_off = 2131231634;
  
  public static final int ic_more_reduction_on = 2131231635;
  
  public static final int ic_more_slt = 2131231636;
  
  public static final int ic_more_sound_off = 2131231637;
  
  public static final int ic_more_sound_on = 2131231638;
  
  public static final int ic_more_tilt_shift_off = 2131231639;
  
  public static final int ic_more_tilt_shift_on = 2131231640;
  
  /**
   * The timer names sort as 10s, 15s, 3s, 5s, off and take 2131231641 to 2131231645. As a result,
   * ic_more_timer_3s has a larger ID than ic_more_timer_15s, and sorting these fields by value
   * does not sort them by the number in the name.
   */
  public static final int ic_more_timer_10s = 2131231641;
  
  public static final int ic_more_timer_15s = 2131231642;
  
  public static final int ic_more_timer_3s = 2131231643;
  
  public static final int ic_more_timer_5s = 2131231644;
  
  public static final int ic_more_timer_off = 2131231645;
  
  public static final int ic_more_touch_off = 2131231646;
  
  public static final int ic_more_touch_on = 2131231647;
  
  public static final int ic_more_useless = 2131231648;
  
  public static final int ic_more_vignette_off = 2131231649;
  
  public static final int ic_more_vignette_on = 2131231650;
  
  public static final int ic_move = 2131231651;
  
  public static final int ic_music_default_thumb = 2131231670;
  
  public static final int ic_music_pause = 2131231685;
  
  public static final int ic_music_play = 2131231687;
  
  public static final int ic_nature = 2131231702;
  
  public static final int ic_permission_camera = 2131231726;
  
  public static final int ic_permission_photo = 2131231727;
  
  public static final int ic_permission_record = 2131231728;
  
  /**
   * The 39 ic_phone_h_ fields run contiguously from 2131231729 to 2131231767 in string order of
   * their suffix: 1, 10 to 19, 2, 20 to 29, 3, 30 to 39, then 4 to 9. Adding k minus 1 to this
   * base does not give ic_phone_h_k. For k equal to 2 it gives 2131231730, which is ic_phone_h_10.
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
   * ic_phone_h_2 is at position 12 of the run, after 1 and the ten names 10 to 19, so its value is
   * the base 2131231729 plus 11.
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
   * ic_phone_v_1 at 2131231768 directly follows ic_phone_h_9 at 2131231767, and the 39 ic_phone_v_
   * fields use the same suffix order up to 2131231806. So ic_phone_v_k equals ic_phone_h_k plus 39
   * for every k from 1 to 39; for k equal to 5, 2131231763 plus 39 gives 2131231802.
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
  
  public static final int ic_popular = 2131231809;
  
  public static final int ic_prime_banner_close = 2131231811;
  
  public static final int ic_prime_tab = 2131231822;
  
  public static final int ic_pro_close = 2131231823;
  
  public static final int ic_pro_color = 2131231824;
  
  public static final int ic_pro_color_slt = 2131231825;
  
  public static final int ic_pro_off = 2131231826;
  
  public static final int ic_pro_on = 2131231827;
  
  public static final int ic_progress_anim = 2131231828;
  
  public static final int ic_random_filter = 2131231834;
  
  public static final int ic_random_filter_pressed = 2131231835;
  
  public static final int ic_rate_star = 2131231837;
  
  public static final int ic_ratio_1x1 = 2131231838;
  
  public static final int ic_ratio_4x3 = 2131231839;
  
  public static final int ic_ratio_fs = 2131231840;
  
  public static final int ic_rear_camera_faous_1x = 2131231841;
  
  public static final int ic_rear_camera_faous_1x_select = 2131231842;
  
  public static final int ic_rear_camera_faous_2x = 2131231843;
  
  public static final int ic_rear_camera_faous_2x_select = 2131231844;
  
  public static final int ic_rear_camera_faous_3x = 2131231845;
  
  public static final int ic_rear_camera_faous_3x_select = 2131231846;
  
  public static final int ic_record = 2131231847;
  
  public static final int ic_record_end = 2131231849;
  
  public static final int ic_record_end_pressed = 2131231850;
  
  public static final int ic_record_end_pressed_s8 = 2131231851;
  
  public static final int ic_record_end_s8 = 2131231852;
  
  public static final int ic_record_pressed = 2131231854;
  
  public static final int ic_record_pressed_s8 = 2131231855;
  
  public static final int ic_record_s8 = 2131231856;
  
  public static final int ic_s10_rate_dialog_btn = 2131231863;
  
  public static final int ic_scene = 2131231877;
  
  public static final int ic_scene_slt = 2131231878;
  
  public static final int ic_settings = 2131231887;
  
  public static final int ic_shoot_delete = 2131231894;
  
  public static final int ic_shoot_save = 2131231895;
  
  public static final int ic_shoot_share = 2131231896;
  
  public static final int ic_smile = 2131231902;
  
  public static final int ic_stars = 2131231914;
  
  public static final int ic_sticker_download = 2131231918;
  
  public static final int ic_sticker_tab_delete = 2131231923;
  
  public static final int ic_switch_camera = 2131231927;
  
  public static final int ic_switch_camera_sel = 2131231928;
  
  public static final int ic_switch_picture = 2131231929;
  
  public static final int ic_switch_picture_press = 2131231930;
  
  public static final int ic_switch_video = 2131231931;
  
  public static final int ic_switch_video_press = 2131231932;
  
  public static final int ic_switch_video_useless = 2131231933;
  
  public static final int ic_take_photo = 2131231939;
  
  public static final int ic_take_photo_circle_b = 2131231940;
  
  public static final int ic_take_photo_circle_s = 2131231941;
  
  public static final int ic_take_photo_pressed = 2131231942;
  
  public static final int ic_take_photo_pressed_s8 = 2131231943;
  
  public static final int ic_take_photo_s8 = 2131231944;
  
  public static final int ic_takephoto_when_recording = 2131231945;
  
  /**
   * The 23 ic_text_art_ fields fill 2131231947 to 2131231969 in string order of the suffix: 1, 10
   * to 19, 2, 20 to 23, then 3 to 9. So ic_text_art_3 is 2131231963, one above ic_text_art_23 at
   * 2131231962.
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
  
  public static final int ic_uncheck = 2131232002;
  
  public static final int ic_video_1_1 = 2131232006;
  
  public static final int ic_video_download = 2131232012;
  
  public static final int ic_video_download_done = 2131232013;
  
  public static final int ic_video_download_done1 = 2131232014;
  
  public static final int ic_video_download_done_fs = 2131232015;
  
  public static final int ic_video_download_done_pressed = 2131232016;
  
  public static final int ic_video_download_done_pressed_fs = 2131232017;
  
  public static final int ic_video_download_fs = 2131232018;
  
  public static final int ic_video_download_pressed = 2131232019;
  
  public static final int ic_video_download_pressed_fs = 2131232020;
  
  public static final int ic_video_exit = 2131232021;
  
  public static final int ic_video_exit1_fs = 2131232022;
  
  public static final int ic_video_exit_fs = 2131232023;
  
  public static final int ic_video_exit_pressed = 2131232024;
  
  public static final int ic_video_exit_pressed1_fs = 2131232025;
  
  public static final int ic_video_exit_pressed_fs = 2131232026;
  
  /**
   * ic_video_fhd, ic_video_hd, ic_video_uhd and ic_video_vga are spread from 2131232027 to
   * 2131232061, because other ic_video_ names sort between them. Unlike the ic_video_item_ set,
   * they do not form a block.
   */
  public static final int ic_video_fhd = 2131232027;
  
  public static final int ic_video_gif = 2131232028;
  
  public static final int ic_video_gif_done = 2131232029;
  
  public static final int ic_video_gif_pressed = 2131232030;
  
  public static final int ic_video_hd = 2131232031;
  
  /**
   * Each ic_video_item_ name and its _sel twin are one apart, from 2131232032 to 2131232041, in
   * the spelling order 1_1, fhd, hd, uhd, vga. This group's twin suffix is _sel, while other
   * groups use _slt or _select, so a twin cannot be named by appending one fixed suffix across
   * groups.
   */
  public static final int ic_video_item_1_1 = 2131232032;
  
  public static final int ic_video_item_1_1_sel = 2131232033;
  
  public static final int ic_video_item_fhd = 2131232034;
  
  public static final int ic_video_item_fhd_sel = 2131232035;
  
  public static final int ic_video_item_hd = 2131232036;
  
  public static final int ic_video_item_hd_sel = 2131232037;
  
  public static final int ic_video_item_uhd = 2131232038;
  
  public static final int ic_video_item_uhd_sel = 2131232039;
  
  public static final int ic_video_item_vga = 2131232040;
  
  public static final int ic_video_item_vga_sel = 2131232041;
  
  public static final int ic_video_loop = 2131232042;
  
  public static final int ic_video_loop_select = 2131232043;
  
  public static final int ic_video_pause = 2131232045;
  
  public static final int ic_video_play = 2131232046;
  
  public static final int ic_video_share = 2131232048;
  
  public static final int ic_video_share1_fs = 2131232049;
  
  public static final int ic_video_share_pressed = 2131232050;
  
  public static final int ic_video_share_pressed1_fs = 2131232051;
  
  public static final int ic_video_shoot = 2131232052;
  
  public static final int ic_video_thumb = 2131232054;
  
  public static final int ic_video_thumb_default = 2131232055;
  
  public static final int ic_video_uhd = 2131232058;
  
  public static final int ic_video_vga = 2131232061;
  
  public static final int ic_video_watermark = 2131232062;
  
  public static final int ic_video_watermark_preview = 2131232063;
  
  public static final int ic_video_zoom_in = 2131232064;
  
  public static final int ic_video_zoom_out = 2131232065;
  
  public static final int ic_weapons = 2131232079;
  
  public static final int ic_white_balance = 2131232080;
  
  public static final int ic_white_balance_slt = 2131232081;
  
  public static final int ic_zoom_decrease = 2131232087;
  
  public static final int ic_zoom_increase = 2131232088;
  
  public static final int isb_indicator_rounded_corners = 2131232091;
  
  public static final int isb_indicator_square_corners = 2131232092;
  
  /**
   * The iso_ fields pair each name with an _slt twin one higher, from 2131232093 to 2131232108, in
   * string order: 100, 1600, 200, 3200, 400, 800, auto, hjr. iso_1600 at 2131232095 is below
   * iso_200 at 2131232097, so comparing IDs gives no ordering of the numbers in the names.
   */
  public static final int iso_100 = 2131232093;
  
  public static final int iso_100_slt = 2131232094;
  
  public static final int iso_1600 = 2131232095;
  
  public static final int iso_1600_slt = 2131232096;
  
  public static final int iso_200 = 2131232097;
  
  public static final int iso_200_slt = 2131232098;
  
  public static final int iso_3200 = 2131232099;
  
  public static final int iso_3200_slt = 2131232100;
  
  public static final int iso_400 = 2131232101;
  
  public static final int iso_400_slt = 2131232102;
  
  public static final int iso_800 = 2131232103;
  
  public static final int iso_800_slt = 2131232104;
  
  public static final int iso_auto = 2131232105;
  
  public static final int iso_auto_slt = 2131232106;
  
  public static final int iso_hjr = 2131232107;
  
  public static final int iso_hjr_slt = 2131232108;
  
  public static final int item_image_bg = 2131232109;
  
  public static final int item_tab_bg = 2131232110;
  
  public static final int item_tab_select_bg = 2131232111;
  
  /**
   * The three layerlist_ fields are contiguous at 2131232119 to 2131232121.
   * nice_layerlist_drawable_seekbar_progress, with a similar name, sits at 2131232200 instead,
   * because the nice_ prefix places it elsewhere.
   */
  public static final int layerlist_drawable_seekbar_progress = 2131232119;
  
  public static final int layerlist_drawable_seekbar_same_progress = 2131232120;
  
  public static final int layerlist_exposure_seekbar_progress = 2131232121;
  
  public static final int material_card = 2131232139;
  
  public static final int material_card_nos = 2131232140;
  
  public static final int material_card_nos_pressed = 2131232141;
  
  public static final int material_dialog_window = 2131232146;
  
  public static final int mix_ad_btn_close = 2131232161;
  
  public static final int mix_feedback_btn_bg_shape = 2131232162;
  
  public static final int native_ad_btn_close = 2131232181;
  
  /**
   * The nice_ names run from 2131232184 to 2131232207 with uneven steps. Several repeat a plain
   * name with the prefix, such as nice_edit_icon at 2131232186 against edit_icon at 2131231104,
   * and the two IDs are not a fixed distance apart.
   */
  public static final int nice_burst_item_select_bg = 2131232184;
  
  public static final int nice_edit_icon = 2131232186;
  
  public static final int nice_ic_extract = 2131232189;
  
  public static final int nice_ic_folder_select = 2131232190;
  
  public static final int nice_ic_music_pause = 2131232195;
  
  public static final int nice_ic_music_play = 2131232196;
  
  public static final int nice_ic_video_loop_select = 2131232197;
  
  public static final int nice_layerlist_drawable_seekbar_progress = 2131232200;
  
  public static final int nice_layerlist_drawable_seekbar_same_progress = 2131232201;
  
  public static final int nice_selector_seekbar_drawable_thumb = 2131232202;
  
  public static final int nice_shape_btn_bg = 2131232203;
  
  public static final int nice_shape_btn_line_bg = 2131232204;
  
  public static final int nice_video_prime_rate_bg = 2131232207;
  
  /**
   * Like every field here, none holds a nonzero ID, 2131232209, so it is an ordinary entry. Code
   * that treats zero as the absence of a drawable will not see this constant as that case.
   */
  public static final int none = 2131232209;
  
  /**
   * The thirteen notification_ and notify_ fields from here to 2131232223 are contiguous, one per
   * step, starting at 2131232211. notification_bg and its _low, _normal and _pressed forms are
   * ordered purely by spelling.
   */
  public static final int notification_action_background = 2131232211;
  
  public static final int notification_bg = 2131232212;
  
  public static final int notification_bg_low = 2131232213;
  
  public static final int notification_bg_low_normal = 2131232214;
  
  public static final int notification_bg_low_pressed = 2131232215;
  
  public static final int notification_bg_normal = 2131232216;
  
  public static final int notification_bg_normal_pressed = 2131232217;
  
  public static final int notification_icon_background = 2131232218;
  
  public static final int notification_status_bar_icon = 2131232219;
  
  public static final int notification_template_icon_bg = 2131232220;
  
  public static final int notification_template_icon_low_bg = 2131232221;
  
  public static final int notification_tile_bg = 2131232222;
  
  public static final int notify_panel_notification_icon_bg = 2131232223;
  
  public static final int os13_feedback_btn_bg_shape = 2131232225;
  
  public static final int os14_feedback_btn_bg_shape = 2131232226;
  
  public static final int permission_btn_normal_bg = 2131232291;
  
  public static final int permission_btn_pressed_bg = 2131232292;
  
  /**
   * phone_h_ repeats the ic_phone_h_ layout: 39 contiguous values from 2131232293 to 2131232331 in
   * the same suffix order. So phone_h_k equals ic_phone_h_k plus 564 for every k; for k equal to
   * 1, 2131231729 plus 564 gives 2131232293.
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
   * phone_h_bg_1 starts at 2131232332, one above phone_h_9, and the bg run keeps the same suffix
   * order. So phone_h_bg_k equals phone_h_k plus 39; for k equal to 20, 2131232305 plus 39 gives
   * 2131232344.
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
   * phone_v_1 is 2131232372, two above phone_h_bg_9 at 2131232370, so the offset from phone_h_k to
   * phone_v_k is 79, not 78. The offset from ic_phone_v_k is 604, since 2131231768 plus 604 gives
   * 2131232372, so each family needs its own base.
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
   * phone_v_bg_1 at 2131232411 follows phone_v_9 at 2131232410, so phone_v_bg_k equals phone_v_k
   * plus 39, as in the h families. The run ends at phone_v_bg_9, 2131232449, and
   * photo_blur_round_center continues at 2131232450.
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
  
  public static final int photo_blur_round_center = 2131232450;
  
  public static final int placeholder_image = 2131232452;
  
  public static final int preference_rate_icon = 2131232454;
  
  public static final int prime_ripple_effect = 2131232456;
  
  public static final int privacy_btn_bg = 2131232457;
  
  public static final int psts_background_tab = 2131232460;
  
  public static final int rate_icon = 2131232465;
  
  /**
   * The ratio_ fields step unevenly: ratio_16x9 and its _slt twin are 2131232468 and 2131232469,
   * ratio_1x1 jumps to 2131232472, and ratio_4x3 to 2131232477. ratio_1x1 has a third form,
   * _useless, at 2131232474, while ratio_4x3 has none, so the set of forms differs per name.
   */
  public static final int ratio_16x9 = 2131232468;
  
  public static final int ratio_16x9_slt = 2131232469;
  
  public static final int ratio_1x1 = 2131232472;
  
  public static final int ratio_1x1_slt = 2131232473;
  
  public static final int ratio_1x1_useless = 2131232474;
  
  public static final int ratio_4x3 = 2131232477;
  
  public static final int ratio_4x3_slt = 2131232478;
  
  public static final int recommend_google_play = 2131232487;
  
  public static final int recommend_gp_button = 2131232488;
  
  /**
   * The three ripple_ fields are contiguous at 2131232494 to 2131232496. prime_ripple_effect at
   * 2131232456 is placed elsewhere by its prefix, so names that share a word are not grouped by
   * number.
   */
  public static final int ripple_effect = 2131232494;
  
  public static final int ripple_no_mask = 2131232495;
  
  public static final int ripple_with_mask = 2131232496;
  
  public static final int s10_feedback_btn_bg_shape = 2131232504;
  
  public static final int s20_feedback_btn_bg_shape = 2131232581;
  
  public static final int s2_feedback_btn_bg_shape = 2131232614;
  
  /**
   * Most scn_ names are followed one higher by an _slt twin, from 2131232666 to 2131232703. A pair
   * is split only where a longer name sorts between the name and its twin, as happens at
   * scn_night.
   */
  public static final int scn_action = 2131232666;
  
  public static final int scn_action_slt = 2131232667;
  
  public static final int scn_ar = 2131232668;
  
  public static final int scn_ar_slt = 2131232669;
  
  public static final int scn_auto = 2131232670;
  
  public static final int scn_auto_slt = 2131232671;
  
  public static final int scn_backlight = 2131232672;
  
  public static final int scn_backlight_slt = 2131232673;
  
  public static final int scn_beach = 2131232674;
  
  public static final int scn_beach_slt = 2131232675;
  
  public static final int scn_candlelight = 2131232676;
  
  public static final int scn_candlelight_slt = 2131232677;
  
  public static final int scn_fireworks = 2131232678;
  
  public static final int scn_fireworks_slt = 2131232679;
  
  public static final int scn_flowers = 2131232680;
  
  public static final int scn_flowers_slt = 2131232681;
  
  public static final int scn_hdr = 2131232682;
  
  public static final int scn_hdr_slt = 2131232683;
  
  public static final int scn_landscape = 2131232684;
  
  public static final int scn_landscape_slt = 2131232685;
  
  /**
   * scn_night is 2131232686, but its twin scn_night_slt is 2131232689, three higher, because
   * scn_night_portrait and scn_night_portrait_slt sort between them. A rule of "twin equals name
   * plus one" gives 2131232687, which is scn_night_portrait.
   */
  public static final int scn_night = 2131232686;
  
  public static final int scn_night_portrait = 2131232687;
  
  public static final int scn_night_portrait_slt = 2131232688;
  
  public static final int scn_night_slt = 2131232689;
  
  public static final int scn_party = 2131232690;
  
  public static final int scn_party_slt = 2131232691;
  
  public static final int scn_portrait = 2131232692;
  
  public static final int scn_portrait_slt = 2131232693;
  
  public static final int scn_snow = 2131232694;
  
  public static final int scn_snow_slt = 2131232695;
  
  public static final int scn_sports = 2131232696;
  
  public static final int scn_sports_slt = 2131232697;
  
  public static final int scn_steadyphoto = 2131232698;
  
  public static final int scn_steadyphoto_slt = 2131232699;
  
  public static final int scn_sunset = 2131232700;
  
  public static final int scn_sunset_slt = 2131232701;
  
  public static final int scn_theatre = 2131232702;
  
  public static final int scn_theatre_slt = 2131232703;
  
  public static final int scroll_bar_bg = 2131232707;
  
  public static final int seekbar_style = 2131232708;
  
  /**
   * The selector_ fields run contiguously from 2131232709 to 2131232722. Then
   * selector_tab_btn_commit steps to 2131232724 and selector_take_photo to 2131232727, so counting
   * fields from the first selector_ value stops matching after selector_switch_video.
   */
  public static final int selector_beauty = 2131232709;
  
  public static final int selector_beauty_slt = 2131232710;
  
  public static final int selector_color_temperature = 2131232711;
  
  public static final int selector_color_temperature_slt = 2131232712;
  
  public static final int selector_compare = 2131232713;
  
  public static final int selector_filter = 2131232714;
  
  public static final int selector_filter_slt = 2131232715;
  
  public static final int selector_filter_store_free = 2131232716;
  
  public static final int selector_random_filter = 2131232717;
  
  public static final int selector_record = 2131232718;
  
  public static final int selector_record_end = 2131232719;
  
  public static final int selector_seekbar_drawable_thumb = 2131232720;
  
  public static final int selector_switch_picture = 2131232721;
  
  public static final int selector_switch_video = 2131232722;
  
  public static final int selector_tab_btn_commit = 2131232724;
  
  public static final int selector_tab_btn_exit = 2131232725;
  
  public static final int selector_take_photo = 2131232727;
  
  public static final int setting_color_selector = 2131232729;
  
  /**
   * The shape_ fields are contiguous from 2131232732 to 2131232736. shape_extract_item_bg then
   * jumps to 2131232742, and shape_prime_bg to 2131232753.
   */
  public static final int shape_beauty_point = 2131232732;
  
  public static final int shape_border_background_collage = 2131232733;
  
  public static final int shape_btn_bg = 2131232734;
  
  public static final int shape_btn_line_bg = 2131232735;
  
  public static final int shape_circle_line = 2131232736;
  
  public static final int shape_extract_item_bg = 2131232742;
  
  public static final int shape_prime_bg = 2131232753;
  
  public static final int shape_prime_btn_bg = 2131232754;
  
  public static final int shape_prime_btn_bg_tab = 2131232755;
  
  public static final int shape_save_options_dialog_save_button = 2131232756;
  
  /**
   * The eleven share_ fields hold contiguous values, 2131232762 to 2131232772, in alphabetical
   * order. share_icon lands second by spelling, at 2131232763, not at the start of the run.
   */
  public static final int share_facebook_icon = 2131232762;
  
  public static final int share_icon = 2131232763;
  
  public static final int share_instagram_icon = 2131232764;
  
  public static final int share_line_icon = 2131232765;
  
  public static final int share_more_icon = 2131232766;
  
  public static final int share_snapchat_icon = 2131232767;
  
  public static final int share_tiktok_icon = 2131232768;
  
  public static final int share_tumblr_icon = 2131232769;
  
  public static final int share_twitter_icon = 2131232770;
  
  public static final int share_whatsapp_icon = 2131232771;
  
  public static final int share_youtube_icon = 2131232772;
  
  public static final int small_red_point = 2131232776;
  
  public static final int sticker_delete = 2131232785;
  
  public static final int sticker_rotate = 2131232789;
  
  public static final int sticker_world_cup_9 = 2131232791;
  
  public static final int take_filter_confirm_btn_skin_flat = 2131232795;
  
  /**
   * Each thumb_ family has 12 fields in the suffix string order 1, 10, 11, 12, 2 to 9.
   * thumb_outside fills 2131232806 to 2131232817, and the portrait, scenery and season families
   * follow back to back. Each family is 12 above the one before it, so thumb_portrait_k equals
   * thumb_outside_k plus 12.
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
   * Worked check of the 12-step rule: thumb_portrait_2 is 2131232822, which is thumb_outside_2 at
   * 2131232810 plus 12. Likewise, thumb_season_2 at 2131232846 is 36 above thumb_outside_2.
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
  
  public static final int tilt_shift_frame = 2131232878;
  
  public static final int timelapse_normal = 2131232879;
  
  public static final int tooltip_frame_dark = 2131232882;
  
  public static final int tooltip_frame_light = 2131232883;
  
  /**
   * The seven typeface_ fields are contiguous, 2131232889 to 2131232895, and share type byte 0x08
   * with every other field in this class.
   */
  public static final int typeface_agentletouch = 2131232889;
  
  public static final int typeface_agnezlovely = 2131232890;
  
  public static final int typeface_beneathyourbeautiful = 2131232891;
  
  public static final int typeface_bpilialena = 2131232892;
  
  public static final int typeface_brookes8 = 2131232893;
  
  public static final int typeface_cool = 2131232894;
  
  public static final int typeface_firstcrush = 2131232895;
  
  public static final int utils_toast_bg = 2131232897;
  
  public static final int video_icon = 2131232900;
  
  public static final int video_pause = 2131232902;
  
  public static final int video_play = 2131232903;
  
  public static final int video_prime_rate_bg = 2131232905;
  
  public static final int vignette_seekbar_style = 2131232909;
  
  /**
   * The wb_ names pair each name with an _slt twin one higher, from 2131232914 to 2131232929, in
   * the spelling order auto, cloudy_daylight, daylight, incandescent, manual_cct, shade, twilight,
   * warm_fluorescent. Unlike scn_night, no other name sorts inside a pair here.
   */
  public static final int wb_auto = 2131232914;
  
  public static final int wb_auto_slt = 2131232915;
  
  public static final int wb_cloudy_daylight = 2131232916;
  
  public static final int wb_cloudy_daylight_slt = 2131232917;
  
  public static final int wb_daylight = 2131232918;
  
  public static final int wb_daylight_slt = 2131232919;
  
  public static final int wb_incandescent = 2131232920;
  
  public static final int wb_incandescent_slt = 2131232921;
  
  public static final int wb_manual_cct = 2131232922;
  
  public static final int wb_manual_cct_slt = 2131232923;
  
  public static final int wb_shade = 2131232924;
  
  public static final int wb_shade_slt = 2131232925;
  
  public static final int wb_twilight = 2131232926;
  
  public static final int wb_twilight_slt = 2131232927;
  
  public static final int wb_warm_fluorescent = 2131232928;
  
  public static final int wb_warm_fluorescent_slt = 2131232929;
  
  /**
   * Last and largest ID in the class: 2131232930 is 0x7F0808A2, entry 2210. The 995 fields spread
   * over 2199 possible numbers from 2131230732 up, so the distance between two fields cannot be
   * read as a count of the fields between them.
   */
  public static final int white_circle_bg = 2131232930;
}
