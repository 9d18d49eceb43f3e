/*
 * Holds a flat table of named int identifiers and has no behaviour of its own: every member is a
 * public static final int set from a literal, so the class works purely as a lookup from a name to
 * a number. Callers read the fields directly, so there is no shared mutable state, no method to
 * call and no call order to respect. Names run in ascending character order down the file and the
 * values rise with them, so a numeric suffix does not give the value's place in numeric order.
 * Because each field is a constant expression, the Java compiler copies its value into any class
 * that reads it, so a change here reaches that class only once it is recompiled.
 */
package com.filter.more;

/**
 * Declared final and given no methods, it serves only as a namespace for the constants below. The
 * implicit public constructor can still create an instance, but that instance holds nothing of its
 * own because every field is static. The smallest value is 2131230732 and the largest 2131232905,
 * so any difference between two ids here is at most 2173 and fits easily in an int. Adding two ids
 * together, by contrast, overflows: twice 2131230732 is above Integer.MAX_VALUE and would wrap to
 * a negative number.
 */
public final class R$drawable {
  /**
   * The abc_ entries from here down to abc_vector_test take every integer from 2131230732 to
   * 2131230817 with no gap, 86 values in all. Within this block, an entry's offset from this first
   * field equals its position in the list counting from zero. For example,
   * abc_btn_borderless_material is third, at position 2, and its value is 2131230734.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230732;
  
  public static final int abc_action_bar_item_background_material = 2131230733;
  
  public static final int abc_btn_borderless_material = 2131230734;
  
  public static final int abc_btn_check_material = 2131230735;
  
  /**
   * Adding _anim to a name only lengthens it, so abc_btn_check_material and
   * abc_btn_check_material_anim stay distinct neighbouring ints, 2131230735 and 2131230736.
   * Because they are constant expressions, a switch statement can use both as separate case
   * labels.
   */
  public static final int abc_btn_check_material_anim = 2131230736;
  
  /**
   * These suffixes are padded to three digits, so text order and numeric order agree here: _000
   * gets 2131230737 and _015 the next value, 2131230738.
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
   * The same padding holds with five digits, so _00001 sorts before _00012 and the two ids are
   * 2131230745 and 2131230746.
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
   * The star ids come in three sizes, and both the full and half series list 16dp, 36dp and 48dp
   * in that order. The half series begins exactly three ids after the full one, so 2131230765 + 3
   * = 2131230768. In general, each half-star id is its full-star partner plus 3.
   */
  public static final int abc_ic_star_black_16dp = 2131230765;
  
  public static final int abc_ic_star_black_36dp = 2131230766;
  
  public static final int abc_ic_star_black_48dp = 2131230767;
  
  public static final int abc_ic_star_half_black_16dp = 2131230768;
  
  public static final int abc_ic_star_half_black_36dp = 2131230769;
  
  public static final int abc_ic_star_half_black_48dp = 2131230770;
  
  public static final int abc_ic_voice_search_api_material = 2131230771;
  
  /**
   * In every holo_dark and holo_light pair in this stretch, dark comes first because 'd' sorts
   * before 'l', so each light id is its dark partner plus one. For example, the item background
   * pair is 2131230772 and 2131230773, and the list selector pair is 2131230784 and 2131230785.
   */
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
  
  /**
   * Each of the three handle positions has a dark id and a light id, giving six consecutive values
   * from 2131230806 to 2131230811. Left, middle and right also sort in that order, so counting
   * left as 0, position p has its dark id at 2131230806 + 2p and its light id one higher. For
   * right, p is 2, which gives dark at 2131230810.
   */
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
  
  public static final int abc_vector_test = 2131230817;
  
  /**
   * The unbroken abc_ run ends at 2131230817, and this field jumps to 2131230822. From here on the
   * values skip, so a field's position in the list no longer predicts its value.
   */
  public static final int apsts_tips = 2131230822;
  
  public static final int back_arrow = 2131230829;
  
  public static final int bg_gif_search = 2131230848;
  
  /**
   * The ten blend_mask_ ids fill 2131230876 to 2131230885 in text order, not numeric order, so
   * blend_mask_10 (2131230877) sits between blend_mask_1 and blend_mask_2. Adding one to
   * blend_mask_1 therefore gives blend_mask_10, not blend_mask_2. For suffixes 2 to 9 the id is
   * 2131230876 + n, so blend_mask_9 is 2131230885. Suffix 1 is the base itself, and suffix 10 is
   * the base plus one.
   */
  public static final int blend_mask_1 = 2131230876;
  
  public static final int blend_mask_10 = 2131230877;
  
  public static final int blend_mask_2 = 2131230878;
  
  public static final int blend_mask_3 = 2131230879;
  
  public static final int blend_mask_4 = 2131230880;
  
  public static final int blend_mask_5 = 2131230881;
  
  public static final int blend_mask_6 = 2131230882;
  
  public static final int blend_mask_7 = 2131230883;
  
  public static final int blend_mask_8 = 2131230884;
  
  public static final int blend_mask_9 = 2131230885;
  
  /**
   * This single id falls between the blend_mask_ run and the checkbox group. It is not adjacent to
   * either: the values skip from 2131230885 to 2131230887, then to 2131230906.
   */
  public static final int blur_image = 2131230887;
  
  /**
   * The four checkbox ids are consecutive, from 2131230906 to 2131230909. Each steady state is
   * followed directly by its transition to the other state, because _mtrl sorts before _to_.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230906;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230907;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230908;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230909;
  
  /**
   * btn_commit and btn_exit are adjacent, at 2131230910 and 2131230911. selector_tab_btn_commit
   * and selector_tab_btn_exit further down are separate ids with values 2131232724 and 2131232725,
   * so neither pair can stand in for the other.
   */
  public static final int btn_commit = 2131230910;
  
  public static final int btn_exit = 2131230911;
  
  /**
   * The radio group mirrors the checkbox group with four consecutive values from 2131230916 to
   * 2131230919. The off state comes first because "off" sorts before "on", since 'f' precedes 'n'.
   */
  public static final int btn_radio_off_mtrl = 2131230916;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230917;
  
  public static final int btn_radio_on_mtrl = 2131230918;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230919;
  
  public static final int btn_re_edit = 2131230920;
  
  /**
   * The three bubble series of five ids each run without a gap from 2131230923 to 2131230937, so
   * bubbleK_N equals 2131230923 + 5(K − 2) + (N − 1). For example, bubble4_3 is 2131230923 + 10 +
   * 2 = 2131230935. The formula holds only while each series keeps exactly five single-digit
   * members.
   */
  public static final int bubble2_1 = 2131230923;
  
  public static final int bubble2_2 = 2131230924;
  
  public static final int bubble2_3 = 2131230925;
  
  public static final int bubble2_4 = 2131230926;
  
  public static final int bubble2_5 = 2131230927;
  
  public static final int bubble3_1 = 2131230928;
  
  public static final int bubble3_2 = 2131230929;
  
  public static final int bubble3_3 = 2131230930;
  
  public static final int bubble3_4 = 2131230931;
  
  public static final int bubble3_5 = 2131230932;
  
  public static final int bubble4_1 = 2131230933;
  
  public static final int bubble4_2 = 2131230934;
  
  public static final int bubble4_3 = 2131230935;
  
  public static final int bubble4_4 = 2131230936;
  
  public static final int bubble4_5 = 2131230937;
  
  /**
   * The two camera_ ids are neighbours, at 2131230942 and 2131230943.
   */
  public static final int camera_btn_info = 2131230942;
  
  public static final int camera_btn_return_normal = 2131230943;
  
  /**
   * These two ids are four apart, at 2131230977 and 2131230981, so neither value can be derived
   * from the other.
   */
  public static final int color_pressed = 2131230977;
  
  public static final int color_translucent = 2131230981;
  
  /**
   * The 19 countdown_ ids span 2131231014 to 2131231032 in text order: 1, then 10 to 19, then 2 to
   * 9. For that reason countdown_2 is 2131231025, eleven above countdown_1, while countdown_10 is
   * only one above it. Turning a count n into an id therefore means mapping the suffix rather than
   * adding n: for n from 10 to 19 the id is 2131231014 + (n − 9), and for n from 2 to 9 it is
   * 2131231023 + n, so n = 9 gives 2131231032.
   */
  public static final int countdown_1 = 2131231014;
  
  public static final int countdown_10 = 2131231015;
  
  public static final int countdown_11 = 2131231016;
  
  public static final int countdown_12 = 2131231017;
  
  public static final int countdown_13 = 2131231018;
  
  public static final int countdown_14 = 2131231019;
  
  public static final int countdown_15 = 2131231020;
  
  public static final int countdown_16 = 2131231021;
  
  public static final int countdown_17 = 2131231022;
  
  public static final int countdown_18 = 2131231023;
  
  public static final int countdown_19 = 2131231024;
  
  public static final int countdown_2 = 2131231025;
  
  public static final int countdown_3 = 2131231026;
  
  public static final int countdown_4 = 2131231027;
  
  public static final int countdown_5 = 2131231028;
  
  public static final int countdown_6 = 2131231029;
  
  public static final int countdown_7 = 2131231030;
  
  public static final int countdown_8 = 2131231031;
  
  public static final int countdown_9 = 2131231032;
  
  /**
   * The four dialog_ ids are consecutive, from 2131231047 to 2131231050. dialog_bg comes before
   * dialog_bg_dark because a name sorts ahead of its own extensions. down_back then jumps to
   * 2131231056.
   */
  public static final int dialog_bg = 2131231047;
  
  public static final int dialog_bg_dark = 2131231048;
  
  public static final int dialog_progress_bg = 2131231049;
  
  public static final int dialog_trimtime_bg = 2131231050;
  
  public static final int down_back = 2131231056;
  
  /**
   * effect_item_bg is 2131231124 and effect_select_bg is 2131231127. nice_effect_select_bg,
   * further down, is a different int, 2131232187.
   */
  public static final int effect_item_bg = 2131231124;
  
  public static final int effect_select_bg = 2131231127;
  
  /**
   * The 23 frame_ ids fill 2131231168 to 2131231190 in text order: 1, 10 to 19, 2, 20 to 23, then
   * 3 to 9. So frame_2 is 2131231179, eleven above frame_1, and frame_20 follows it at 2131231180.
   * ic_text_art_ has the same 23 suffixes in the same order, so ic_text_art_X equals frame_X + 779
   * for every suffix. For example, frame_9 is 2131231190, and adding 779 gives 2131231969, which
   * is ic_text_art_9.
   */
  public static final int frame_1 = 2131231168;
  
  public static final int frame_10 = 2131231169;
  
  public static final int frame_11 = 2131231170;
  
  public static final int frame_12 = 2131231171;
  
  public static final int frame_13 = 2131231172;
  
  public static final int frame_14 = 2131231173;
  
  public static final int frame_15 = 2131231174;
  
  public static final int frame_16 = 2131231175;
  
  public static final int frame_17 = 2131231176;
  
  public static final int frame_18 = 2131231177;
  
  public static final int frame_19 = 2131231178;
  
  public static final int frame_2 = 2131231179;
  
  public static final int frame_20 = 2131231180;
  
  public static final int frame_21 = 2131231181;
  
  public static final int frame_22 = 2131231182;
  
  public static final int frame_23 = 2131231183;
  
  public static final int frame_3 = 2131231184;
  
  public static final int frame_4 = 2131231185;
  
  public static final int frame_5 = 2131231186;
  
  public static final int frame_6 = 2131231187;
  
  public static final int frame_7 = 2131231188;
  
  public static final int frame_8 = 2131231189;
  
  public static final int frame_9 = 2131231190;
  
  /**
   * The ic_ names from here through ic_weapons share a prefix but not a numbering. Their values
   * advance by uneven steps, from 2131231237 here to 2131232079 at ic_weapons, so only the series
   * traced below have fixed offsets between them.
   */
  public static final int ic_activity_back = 2131231237;
  
  public static final int ic_airplane = 2131231250;
  
  public static final int ic_animals = 2131231272;
  
  public static final int ic_applause = 2131231274;
  
  public static final int ic_bells = 2131231299;
  
  /**
   * ic_blend_1 through ic_blend_10 follow the same text order as blend_mask_, and each sits
   * exactly 424 above its blend_mask_ partner. For example, blend_mask_7 is 2131230883 and
   * ic_blend_7 is 2131231307.
   */
  public static final int ic_blend_1 = 2131231300;
  
  public static final int ic_blend_10 = 2131231301;
  
  public static final int ic_blend_2 = 2131231302;
  
  public static final int ic_blend_3 = 2131231303;
  
  public static final int ic_blend_4 = 2131231304;
  
  public static final int ic_blend_5 = 2131231305;
  
  public static final int ic_blend_6 = 2131231306;
  
  public static final int ic_blend_7 = 2131231307;
  
  public static final int ic_blend_8 = 2131231308;
  
  public static final int ic_blend_9 = 2131231309;
  
  /**
   * Each ic_blend_book_X is ic_blend_X + 10. For example, ic_blend_book_10 is 2131231311, and
   * ic_blend_10 is 2131231301.
   */
  public static final int ic_blend_book_1 = 2131231310;
  
  public static final int ic_blend_book_10 = 2131231311;
  
  public static final int ic_blend_book_2 = 2131231312;
  
  public static final int ic_blend_book_3 = 2131231313;
  
  public static final int ic_blend_book_4 = 2131231314;
  
  public static final int ic_blend_book_5 = 2131231315;
  
  public static final int ic_blend_book_6 = 2131231316;
  
  public static final int ic_blend_book_7 = 2131231317;
  
  public static final int ic_blend_book_8 = 2131231318;
  
  public static final int ic_blend_book_9 = 2131231319;
  
  /**
   * Each ic_blend_hole_X is ic_blend_book_X + 10, and so ic_blend_X + 20. For example,
   * ic_blend_hole_5 is 2131231315 + 10 = 2131231325.
   */
  public static final int ic_blend_hole_1 = 2131231320;
  
  public static final int ic_blend_hole_10 = 2131231321;
  
  public static final int ic_blend_hole_2 = 2131231322;
  
  public static final int ic_blend_hole_3 = 2131231323;
  
  public static final int ic_blend_hole_4 = 2131231324;
  
  public static final int ic_blend_hole_5 = 2131231325;
  
  public static final int ic_blend_hole_6 = 2131231326;
  
  public static final int ic_blend_hole_7 = 2131231327;
  
  public static final int ic_blend_hole_8 = 2131231328;
  
  public static final int ic_blend_hole_9 = 2131231329;
  
  /**
   * There are fourteen nature ids, from 2131231330 to 2131231343, in the order 1, 10 to 14, then 2
   * to 9. The extra members break the +10 step used by the ten-member series, so it holds only for
   * suffix 1. For instance, ic_blend_hole_2 + 10 is 2131231332, which is ic_blend_nature_11 and
   * not ic_blend_nature_2.
   */
  public static final int ic_blend_nature_1 = 2131231330;
  
  public static final int ic_blend_nature_10 = 2131231331;
  
  public static final int ic_blend_nature_11 = 2131231332;
  
  public static final int ic_blend_nature_12 = 2131231333;
  
  public static final int ic_blend_nature_13 = 2131231334;
  
  public static final int ic_blend_nature_14 = 2131231335;
  
  public static final int ic_blend_nature_2 = 2131231336;
  
  public static final int ic_blend_nature_3 = 2131231337;
  
  public static final int ic_blend_nature_4 = 2131231338;
  
  public static final int ic_blend_nature_5 = 2131231339;
  
  public static final int ic_blend_nature_6 = 2131231340;
  
  public static final int ic_blend_nature_7 = 2131231341;
  
  public static final int ic_blend_nature_8 = 2131231342;
  
  public static final int ic_blend_nature_9 = 2131231343;
  
  /**
   * ic_blend_none sorts after every ic_blend_nature_ name and before ic_blend_person_, since "na"
   * < "no" < "pe". It therefore takes 2131231344, between the two series, instead of coming first
   * among the blend ids.
   */
  public static final int ic_blend_none = 2131231344;
  
  /**
   * The eight person ids have only single-digit suffixes, so text order and numeric order agree:
   * ic_blend_person_n is 2131231344 + n, which spans 2131231345 to 2131231352.
   */
  public static final int ic_blend_person_1 = 2131231345;
  
  public static final int ic_blend_person_2 = 2131231346;
  
  public static final int ic_blend_person_3 = 2131231347;
  
  public static final int ic_blend_person_4 = 2131231348;
  
  public static final int ic_blend_person_5 = 2131231349;
  
  public static final int ic_blend_person_6 = 2131231350;
  
  public static final int ic_blend_person_7 = 2131231351;
  
  public static final int ic_blend_person_8 = 2131231352;
  
  /**
   * ic_blow_bubble and its 2, 3 and 4 variants are consecutive, from 2131231353 to 2131231356. The
   * unsuffixed name comes first because a shorter name sorts before any extension of it.
   */
  public static final int ic_blow_bubble = 2131231353;
  
  public static final int ic_blow_bubble2 = 2131231354;
  
  public static final int ic_blow_bubble3 = 2131231355;
  
  public static final int ic_blow_bubble4 = 2131231356;
  
  public static final int ic_children = 2131231371;
  
  public static final int ic_download_icon = 2131231445;
  
  public static final int ic_drink = 2131231455;
  
  /**
   * The three effect_adjust ids are consecutive, from 2131231464 to 2131231466. ic_effect_trans
   * skips one value and lands at 2131231468.
   */
  public static final int ic_effect_adjust = 2131231464;
  
  public static final int ic_effect_adjust_down = 2131231465;
  
  public static final int ic_effect_adjust_reset = 2131231466;
  
  public static final int ic_effect_trans = 2131231468;
  
  /**
   * The extract group holds three consecutive ids, from 2131231474 to 2131231476. The _play id
   * comes before _stop by text order.
   */
  public static final int ic_extract = 2131231474;
  
  public static final int ic_extract_video_play = 2131231475;
  
  public static final int ic_extract_video_stop = 2131231476;
  
  public static final int ic_firefly = 2131231492;
  
  /**
   * The flower ids carry the suffixes 1, 2, 3 and 5 but have consecutive values from 2131231497 to
   * 2131231500. So ic_flower5 is ic_flower3 + 1, and the suffix works as a label rather than a
   * position.
   */
  public static final int ic_flower1 = 2131231497;
  
  public static final int ic_flower2 = 2131231498;
  
  public static final int ic_flower3 = 2131231499;
  
  public static final int ic_flower5 = 2131231500;
  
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
  
  /**
   * The leaves ids are numbered 2 to 5 and take consecutive values from 2131231557 to 2131231560,
   * so ic_leavesN is 2131231555 + N.
   */
  public static final int ic_leaves2 = 2131231557;
  
  public static final int ic_leaves3 = 2131231558;
  
  public static final int ic_leaves4 = 2131231559;
  
  public static final int ic_leaves5 = 2131231560;
  
  public static final int ic_move = 2131231651;
  
  public static final int ic_music_default_thumb = 2131231670;
  
  /**
   * The pause and play ids are two apart, at 2131231685 and 2131231687, so neither can be reached
   * from the other by adding one.
   */
  public static final int ic_music_pause = 2131231685;
  
  public static final int ic_music_play = 2131231687;
  
  public static final int ic_nature = 2131231702;
  
  public static final int ic_null = 2131231704;
  
  /**
   * There are 39 horizontal ids, from 2131231729 to 2131231767, in text order: 1, 10 to 19, 2, 20
   * to 29, 3, 30 to 39, then 4 to 9. That puts suffix 3 at position 22, so ic_phone_h_3 is
   * 2131231729 + 22 = 2131231751. ic_phone_v_ follows directly with the same suffixes, so
   * ic_phone_v_X is ic_phone_h_X + 39; for example, 2131231746 + 39 = 2131231785 for suffix 25.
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
   * The vertical series ends at 2131231806. The distance from each of these ids to its phone_v_
   * counterpart further down is 604, while the horizontal pairs are 564 apart, so one offset
   * cannot serve for both orientations.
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
  
  /**
   * The two prime ids are not adjacent, at 2131231811 and 2131231822.
   */
  public static final int ic_prime_banner_close = 2131231811;
  
  public static final int ic_prime_tab = 2131231822;
  
  public static final int ic_progress_anim = 2131231828;
  
  /**
   * The three rain ids are consecutive, from 2131231831 to 2131231833.
   */
  public static final int ic_rain1 = 2131231831;
  
  public static final int ic_rain2 = 2131231832;
  
  public static final int ic_rain3 = 2131231833;
  
  public static final int ic_rate_star = 2131231837;
  
  public static final int ic_s10_rate_dialog_btn = 2131231863;
  
  /**
   * The delete, save and share ids are consecutive, from 2131231894 to 2131231896, in that text
   * order.
   */
  public static final int ic_shoot_delete = 2131231894;
  
  public static final int ic_shoot_save = 2131231895;
  
  public static final int ic_shoot_share = 2131231896;
  
  /**
   * The snow ids 1 to 4 take 2131231903 to 2131231906. Farther on, ic_star1, ic_star2 and ic_stars
   * are consecutive at 2131231912 to 2131231914, because a digit sorts before the letter 's'.
   */
  public static final int ic_snow1 = 2131231903;
  
  public static final int ic_snow2 = 2131231904;
  
  public static final int ic_snow3 = 2131231905;
  
  public static final int ic_snow4 = 2131231906;
  
  public static final int ic_star1 = 2131231912;
  
  public static final int ic_star2 = 2131231913;
  
  public static final int ic_stars = 2131231914;
  
  /**
   * These 23 ids occupy 2131231947 to 2131231969 in the same order as frame_. So ic_text_art_23 is
   * 2131231962 and comes before ic_text_art_3 at 2131231963.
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
  
  /**
   * ic_video_loop and ic_video_loop_select are neighbours, at 2131232042 and 2131232043.
   * nice_ic_video_loop_select is a separate value, 2131232197.
   */
  public static final int ic_video_loop = 2131232042;
  
  public static final int ic_video_loop_select = 2131232043;
  
  public static final int ic_video_shoot = 2131232052;
  
  public static final int ic_video_thumb_default = 2131232055;
  
  /**
   * The watermark pair is 2131232062 and 2131232063, and the zoom pair that follows is 2131232064
   * and 2131232065, with _in sorting before _out.
   */
  public static final int ic_video_watermark = 2131232062;
  
  public static final int ic_video_watermark_preview = 2131232063;
  
  public static final int ic_video_zoom_in = 2131232064;
  
  public static final int ic_video_zoom_out = 2131232065;
  
  public static final int ic_weapons = 2131232079;
  
  /**
   * The rounded and square indicator ids are neighbours, at 2131232091 and 2131232092.
   */
  public static final int isb_indicator_rounded_corners = 2131232091;
  
  public static final int isb_indicator_square_corners = 2131232092;
  
  /**
   * The three item_ ids are consecutive, from 2131232109 to 2131232111.
   */
  public static final int item_image_bg = 2131232109;
  
  public static final int item_tab_bg = 2131232110;
  
  public static final int item_tab_select_bg = 2131232111;
  
  /**
   * These two ids are 2131232119 and 2131232120. Their nice_ counterparts are 2131232200 and
   * 2131232201, each exactly 81 higher.
   */
  public static final int layerlist_drawable_seekbar_progress = 2131232119;
  
  public static final int layerlist_drawable_seekbar_same_progress = 2131232120;
  
  /**
   * The material_ suffixes have gaps, with line_1, line_2 and line_4 and only celebrate_2, so the
   * suffix cannot be used as an index. The values run 2131232138, then 2131232142 to 2131232145,
   * then 2131232147 to 2131232160.
   */
  public static final int material_camera = 2131232138;
  
  public static final int material_celebrate_2 = 2131232142;
  
  public static final int material_christmas = 2131232143;
  
  public static final int material_circle = 2131232144;
  
  public static final int material_cloud = 2131232145;
  
  public static final int material_flower_1 = 2131232147;
  
  public static final int material_flower_2 = 2131232148;
  
  public static final int material_flower_3 = 2131232149;
  
  public static final int material_flower_4 = 2131232150;
  
  public static final int material_line_1 = 2131232151;
  
  public static final int material_line_2 = 2131232152;
  
  public static final int material_line_4 = 2131232153;
  
  public static final int material_love_1 = 2131232154;
  
  public static final int material_love_2 = 2131232155;
  
  public static final int material_love_3 = 2131232156;
  
  public static final int material_star_1 = 2131232157;
  
  public static final int material_star_2 = 2131232158;
  
  public static final int material_star_3 = 2131232159;
  
  public static final int material_star_4 = 2131232160;
  
  /**
   * Several nice_ names echo other names in the file, such as nice_ic_extract and ic_extract, but
   * every pair holds two unrelated ints. For example, ic_extract is 2131231474 and nice_ic_extract
   * is 2131232189, so swapping one name for the other changes which value a caller receives.
   */
  public static final int nice_effect_select_bg = 2131232187;
  
  public static final int nice_ic_extract = 2131232189;
  
  public static final int nice_ic_folder_select = 2131232190;
  
  public static final int nice_ic_music_pause = 2131232195;
  
  public static final int nice_ic_music_play = 2131232196;
  
  public static final int nice_ic_video_loop_select = 2131232197;
  
  public static final int nice_layerlist_drawable_seekbar_progress = 2131232200;
  
  public static final int nice_layerlist_drawable_seekbar_same_progress = 2131232201;
  
  /**
   * This id is 2131232202, while selector_seekbar_drawable_thumb is 2131232720. The two are
   * separate values despite their shared suffix.
   */
  public static final int nice_selector_seekbar_drawable_thumb = 2131232202;
  
  /**
   * nice_shape_btn_bg is 2131232203 and nice_shape_btn_line_bg is 2131232204. Their unprefixed
   * namesakes are 2131232734 and 2131232735, which are also adjacent but 531 higher.
   */
  public static final int nice_shape_btn_bg = 2131232203;
  
  public static final int nice_shape_btn_line_bg = 2131232204;
  
  public static final int nice_video_prime_rate_bg = 2131232207;
  
  /**
   * The notification_ ids run from 2131232211 to 2131232218, skip one value, and resume at
   * 2131232220. notify_panel_notification_icon_bg comes last at 2131232223 because "notifi" sorts
   * before "notify".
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
   * The 55 particle_ ids from here to particle_star_2 fill 2131232227 to 2131232281 without a gap.
   * So within this block, an id minus 2131232227 gives its position counting from zero.
   */
  public static final int particle_bubble = 2131232227;
  
  public static final int particle_bubble2 = 2131232228;
  
  public static final int particle_bubble3 = 2131232229;
  
  public static final int particle_bubble4 = 2131232230;
  
  public static final int particle_bubble5 = 2131232231;
  
  public static final int particle_firefly1 = 2131232232;
  
  public static final int particle_firefly2 = 2131232233;
  
  /**
   * Each flower number has its own set of suffixes: flower1 has 2 and 3, flower2 has 1 and 2, and
   * flower3 and flower5 each have 1 to 5. Consequently no one formula maps a flower number and
   * suffix to an id.
   */
  public static final int particle_flower1_2 = 2131232234;
  
  public static final int particle_flower1_3 = 2131232235;
  
  public static final int particle_flower2_1 = 2131232236;
  
  public static final int particle_flower2_2 = 2131232237;
  
  public static final int particle_flower3_1 = 2131232238;
  
  public static final int particle_flower3_2 = 2131232239;
  
  public static final int particle_flower3_3 = 2131232240;
  
  public static final int particle_flower3_4 = 2131232241;
  
  public static final int particle_flower3_5 = 2131232242;
  
  public static final int particle_flower5_1 = 2131232243;
  
  public static final int particle_flower5_2 = 2131232244;
  
  public static final int particle_flower5_3 = 2131232245;
  
  public static final int particle_flower5_4 = 2131232246;
  
  public static final int particle_flower5_5 = 2131232247;
  
  /**
   * Each of the four leaves series holds suffixes 1 to 3. Their values are consecutive, so
   * particle_leavesK_N is 2131232248 + 3(K − 2) + (N − 1); for example, particle_leaves5_2 is
   * 2131232258.
   */
  public static final int particle_leaves2_1 = 2131232248;
  
  public static final int particle_leaves2_2 = 2131232249;
  
  public static final int particle_leaves2_3 = 2131232250;
  
  public static final int particle_leaves3_1 = 2131232251;
  
  public static final int particle_leaves3_2 = 2131232252;
  
  public static final int particle_leaves3_3 = 2131232253;
  
  public static final int particle_leaves4_1 = 2131232254;
  
  public static final int particle_leaves4_2 = 2131232255;
  
  public static final int particle_leaves4_3 = 2131232256;
  
  public static final int particle_leaves5_1 = 2131232257;
  
  public static final int particle_leaves5_2 = 2131232258;
  
  public static final int particle_leaves5_3 = 2131232259;
  
  /**
   * The rain ids are consecutive, from 2131232260 to 2131232262.
   */
  public static final int particle_rain_1 = 2131232260;
  
  public static final int particle_rain_2 = 2131232261;
  
  public static final int particle_rain_3 = 2131232262;
  
  /**
   * A name sorts before its own extensions, so particle_snow2, particle_snow3 and particle_snow4
   * each sit directly before their _1 entries. For example, particle_snow3 is 2131232271 and
   * particle_snow3_1 is 2131232272.
   */
  public static final int particle_snow1 = 2131232263;
  
  public static final int particle_snow2 = 2131232264;
  
  public static final int particle_snow2_1 = 2131232265;
  
  public static final int particle_snow2_2 = 2131232266;
  
  public static final int particle_snow2_3 = 2131232267;
  
  public static final int particle_snow2_4 = 2131232268;
  
  public static final int particle_snow2_5 = 2131232269;
  
  public static final int particle_snow2_6 = 2131232270;
  
  public static final int particle_snow3 = 2131232271;
  
  public static final int particle_snow3_1 = 2131232272;
  
  public static final int particle_snow3_2 = 2131232273;
  
  public static final int particle_snow3_3 = 2131232274;
  
  public static final int particle_snow4 = 2131232275;
  
  public static final int particle_snow4_1 = 2131232276;
  
  public static final int particle_snow4_2 = 2131232277;
  
  public static final int particle_snow4_3 = 2131232278;
  
  public static final int particle_snow5 = 2131232279;
  
  /**
   * This pair closes the unbroken particle_ block at 2131232281. The next field, phone_h_1, starts
   * at 2131232293.
   */
  public static final int particle_star_1 = 2131232280;
  
  public static final int particle_star_2 = 2131232281;
  
  /**
   * These 39 ids, from 2131232293 to 2131232331, use the same suffix order as ic_phone_h_, and
   * each is 564 above its ic_phone_h_ partner. For example, phone_h_3 is at position 22, so
   * 2131232293 + 22 = 2131232315, which equals ic_phone_h_3 (2131231751) + 564.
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
   * Each phone_h_bg_X is phone_h_X + 39, because the background series follows directly with the
   * same 39 suffixes in the same order. For example, phone_h_9 at 2131232331 gives phone_h_bg_9 at
   * 2131232370.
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
   * The vertical series starts at 2131232372, one value past the end of phone_h_bg_ at 2131232370.
   * So phone_v_X is phone_h_X + 79, not + 78; for example, 2131232331 + 79 = 2131232410 for suffix
   * 9.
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
   * Each phone_v_bg_X is phone_v_X + 39. For example, phone_v_39 at 2131232404 gives phone_v_bg_39
   * at 2131232443, the last of the four phone series.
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
  
  public static final int rgb_noise = 2131232491;
  
  /**
   * The two ripple ids are neighbours, at 2131232495 and 2131232496, with no_mask first because
   * 'n' sorts before 'w'.
   */
  public static final int ripple_no_mask = 2131232495;
  
  public static final int ripple_with_mask = 2131232496;
  
  /**
   * After rgb_noise and the ripple ids, the values jump to 2131232720 here. They then skip again
   * to the two selector_tab_btn_ ids, which are adjacent at 2131232724 and 2131232725.
   */
  public static final int selector_seekbar_drawable_thumb = 2131232720;
  
  public static final int selector_tab_btn_commit = 2131232724;
  
  public static final int selector_tab_btn_exit = 2131232725;
  
  /**
   * The shape_ ids mostly run in steps of one, from 2131232733 to 2131232736 and again from
   * 2131232754 to 2131232756, with a single id at 2131232742 between those runs.
   */
  public static final int shape_border_background_collage = 2131232733;
  
  public static final int shape_btn_bg = 2131232734;
  
  public static final int shape_btn_line_bg = 2131232735;
  
  public static final int shape_circle_line = 2131232736;
  
  public static final int shape_extract_item_bg = 2131232742;
  
  public static final int shape_prime_btn_bg = 2131232754;
  
  public static final int shape_prime_btn_bg_tab = 2131232755;
  
  public static final int shape_save_options_dialog_save_button = 2131232756;
  
  /**
   * The ten share_ ids take 2131232762, then every value from 2131232764 to 2131232772. Because of
   * that one skipped value, the first two are two apart while every later neighbour differs by
   * one.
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
   * test2 stands alone at 2131232796, between the share_ ids and the thumb_ block.
   */
  public static final int test2 = 2131232796;
  
  /**
   * The four thumb_ series of twelve ids each fill 2131232806 to 2131232853 without a gap, each in
   * the order 1, 10, 11, 12, then 2 to 9. Within one series, suffixes 2 to 9 sit at base + n + 2,
   * so outside_9 is 2131232817, and suffixes 10 to 12 sit at base + n − 9. The series go outside,
   * portrait, scenery, season, and each is 12 above the one before, so thumb_season_4 is
   * thumb_outside_4 (2131232812) + 36 = 2131232848.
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
   * The portrait series begins 12 above thumb_outside_1, at 2131232818.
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
   * The scenery series begins 24 above thumb_outside_1, at 2131232830.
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
   * The season series begins 36 above thumb_outside_1, at 2131232842, and closes the thumb_ block
   * at 2131232853.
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
  
  /**
   * The tooltip ids put dark before light, at 2131232882 and 2131232883, so light is dark plus
   * one, as with the holo pairs.
   */
  public static final int tooltip_frame_dark = 2131232882;
  
  public static final int tooltip_frame_light = 2131232883;
  
  public static final int utils_toast_bg = 2131232897;
  
  /**
   * Here pause and play are adjacent, at 2131232902 and 2131232903, unlike ic_music_pause and
   * ic_music_play, which are two apart.
   */
  public static final int video_pause = 2131232902;
  
  public static final int video_play = 2131232903;
  
  /**
   * This is the largest value in the class, 2131232905, one past the skipped 2131232904.
   * nice_video_prime_rate_bg is a separate id, 2131232207.
   */
  public static final int video_prime_rate_bg = 2131232905;
}
