/*
 * Holds int identifiers for drawables as public static final fields, so callers can refer to a
 * drawable by a field name instead of a bare number. Most fields are constant expressions, which
 * the Java compiler copies into every class that reads them. A changed value here therefore
 * reaches a caller only after that caller is recompiled. The 22 blank finals get their values in
 * the static initializer at the end, which runs once when the class is first initialized. Every
 * value starts with 0x7f08, names run in string order, and values rise in that same order.
 */
package com.base.common;

/**
 * The class has no methods and no instance fields, so an instance would carry nothing. All use
 * goes through the static fields, and nothing here changes after class initialization finishes.
 */
public final class R$drawable {

    /**
     * A field like this, initialized with a literal, is a constant variable under the Java
     * language rules. A read of it is replaced by the number itself at compile time, so the read
     * does not trigger initialization of this class. It can also serve as a switch case label or
     * an annotation value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000c;

    public static final int abc_action_bar_item_background_material = 0x7f08000d;

    public static final int abc_btn_borderless_material = 0x7f08000e;

    public static final int abc_btn_check_material = 0x7f08000f;

    public static final int abc_btn_check_material_anim = 0x7f080010;

    /**
     * The numeric suffixes _000 and _015 are part of the name only. The two values differ by one
     * (0x7f080011 and 0x7f080012), so nothing here maps a suffix to an offset.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080011;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080012;

    public static final int abc_btn_colored_material = 0x7f080013;

    public static final int abc_btn_default_mtrl_shape = 0x7f080014;

    public static final int abc_btn_radio_material = 0x7f080015;

    public static final int abc_btn_radio_material_anim = 0x7f080016;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080017;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080018;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080019;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001a;

    public static final int abc_cab_background_internal_bg = 0x7f08001b;

    public static final int abc_cab_background_top_material = 0x7f08001c;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001d;

    public static final int abc_control_background_material = 0x7f08001e;

    public static final int abc_dialog_material_background = 0x7f08001f;

    public static final int abc_edit_text_material = 0x7f080020;

    public static final int abc_ic_ab_back_material = 0x7f080021;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080022;

    public static final int abc_ic_clear_material = 0x7f080023;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080024;

    public static final int abc_ic_go_search_api_material = 0x7f080025;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080026;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080027;

    public static final int abc_ic_menu_overflow_material = 0x7f080028;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080029;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002a;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002b;

    public static final int abc_ic_search_api_material = 0x7f08002c;

    public static final int abc_ic_star_black_16dp = 0x7f08002d;

    public static final int abc_ic_star_black_36dp = 0x7f08002e;

    public static final int abc_ic_star_black_48dp = 0x7f08002f;

    public static final int abc_ic_star_half_black_16dp = 0x7f080030;

    public static final int abc_ic_star_half_black_36dp = 0x7f080031;

    public static final int abc_ic_star_half_black_48dp = 0x7f080032;

    public static final int abc_ic_voice_search_api_material = 0x7f080033;

    public static final int abc_item_background_holo_dark = 0x7f080034;

    public static final int abc_item_background_holo_light = 0x7f080035;

    public static final int abc_list_divider_material = 0x7f080036;

    public static final int abc_list_divider_mtrl_alpha = 0x7f080037;

    public static final int abc_list_focused_holo = 0x7f080038;

    public static final int abc_list_longpressed_holo = 0x7f080039;

    public static final int abc_list_pressed_holo_dark = 0x7f08003a;

    public static final int abc_list_pressed_holo_light = 0x7f08003b;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003c;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f08003d;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003e;

    public static final int abc_list_selector_disabled_holo_light = 0x7f08003f;

    public static final int abc_list_selector_holo_dark = 0x7f080040;

    public static final int abc_list_selector_holo_light = 0x7f080041;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080042;

    public static final int abc_popup_background_mtrl_mult = 0x7f080043;

    public static final int abc_ratingbar_indicator_material = 0x7f080044;

    public static final int abc_ratingbar_material = 0x7f080045;

    public static final int abc_ratingbar_small_material = 0x7f080046;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080047;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080048;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080049;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004a;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004b;

    public static final int abc_seekbar_thumb_material = 0x7f08004c;

    public static final int abc_seekbar_tick_mark_material = 0x7f08004d;

    public static final int abc_seekbar_track_material = 0x7f08004e;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004f;

    public static final int abc_spinner_textfield_background_material = 0x7f080050;

    public static final int abc_switch_thumb_material = 0x7f080051;

    public static final int abc_switch_track_mtrl_alpha = 0x7f080052;

    public static final int abc_tab_indicator_material = 0x7f080053;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080054;

    public static final int abc_text_cursor_material = 0x7f080055;

    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080056;

    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080057;

    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080058;

    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080059;

    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08005a;

    public static final int abc_text_select_handle_right_mtrl_light = 0x7f08005b;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005c;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f08005d;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005e;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005f;

    public static final int abc_textfield_search_material = 0x7f080060;

    /**
     * The abc_ run ends at 0x7f080061, while the next field takes 0x7f080066. Adjacent fields are
     * not always adjacent numbers, so code must never reach a neighbour by adding one to an id.
     */
    public static final int abc_vector_test = 0x7f080061;

    public static final int apsts_tips;

    /**
     * At 0x7f08006d this value sits above apsts_tips (0x7f080066). The blank finals still fit the
     * rising order once their static-block values are placed at their declarations.
     */
    public static final int back_arrow = 0x7f08006d;

    public static final int bg_gif_search = 0x7f080080;

    /**
     * These four checkbox ids run consecutively from 0x7f0800ba to 0x7f0800bd. The radio group
     * below runs from 0x7f0800c4 to 0x7f0800c7, with nothing in this class between the two runs.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800ba;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800bb;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800bc;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800bd;

    public static final int btn_commit = 0x7f0800be;

    public static final int btn_exit = 0x7f0800bf;

    public static final int btn_radio_off_mtrl = 0x7f0800c4;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800c5;

    public static final int btn_radio_on_mtrl = 0x7f0800c6;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800c7;

    public static final int btn_re_edit = 0x7f0800c8;

    public static final int camera_btn_info = 0x7f0800de;

    public static final int camera_btn_return_normal = 0x7f0800df;

    public static final int color_pressed = 0x7f080101;

    public static final int color_translucent = 0x7f080105;

    public static final int dialog_bg = 0x7f080147;

    public static final int dialog_bg_dark = 0x7f080148;

    public static final int dialog_progress_bg = 0x7f080149;

    public static final int dialog_trimtime_bg = 0x7f08014a;

    public static final int down_back = 0x7f080150;

    public static final int ic_activity_back = 0x7f080205;

    public static final int ic_airplane = 0x7f080212;

    public static final int ic_animals = 0x7f080228;

    public static final int ic_applause = 0x7f08022a;

    public static final int ic_bells = 0x7f080243;

    public static final int ic_children = 0x7f08028b;

    public static final int ic_download_icon = 0x7f0802d5;

    public static final int ic_drink = 0x7f0802df;

    public static final int ic_extract = 0x7f0802f2;

    /**
     * This blank final and the next both get their values in the static block, 0x7f0802f3 and
     * 0x7f0802f4. Those directly follow ic_extract at 0x7f0802f2, so the three form an unbroken
     * run.
     */
    public static final int ic_extract_video_play;

    public static final int ic_extract_video_stop;

    /**
     * Set in the static block to 0x7f080310, one below ic_folder_unselect (0x7f080311). Only the
     * second of the pair is a compile-time constant, so only that one can appear in a switch.
     */
    public static final int ic_folder_select;

    public static final int ic_folder_unselect = 0x7f080311;

    public static final int ic_footsteps = 0x7f080315;

    public static final int ic_game = 0x7f080324;

    public static final int ic_gif_search = 0x7f080325;

    public static final int ic_hand = 0x7f08032b;

    public static final int ic_heartbeat = 0x7f08032f;

    public static final int ic_image_thumb_default = 0x7f080336;

    public static final int ic_instruments = 0x7f080337;

    public static final int ic_laugher = 0x7f080342;

    public static final int ic_move = 0x7f0803a3;

    public static final int ic_music_default_thumb = 0x7f0803b6;

    public static final int ic_music_pause = 0x7f0803c5;

    public static final int ic_music_play = 0x7f0803c7;

    public static final int ic_nature = 0x7f0803d6;

    /**
     * The ic_phone_h_ names sort as strings, not numbers: _1, _10 through _19, then _2, _20 and so
     * on. So ic_phone_h_1 is 0x7f0803f1, ic_phone_h_10 is 0x7f0803f2, and ic_phone_h_2 is
     * 0x7f0803fc, eleven past _1. Mapping a number n to a field needs a table or a name lookup,
     * not base plus n.
     */
    public static final int ic_phone_h_1 = 0x7f0803f1;

    public static final int ic_phone_h_10 = 0x7f0803f2;

    public static final int ic_phone_h_11 = 0x7f0803f3;

    public static final int ic_phone_h_12 = 0x7f0803f4;

    public static final int ic_phone_h_13 = 0x7f0803f5;

    public static final int ic_phone_h_14 = 0x7f0803f6;

    public static final int ic_phone_h_15 = 0x7f0803f7;

    public static final int ic_phone_h_16 = 0x7f0803f8;

    public static final int ic_phone_h_17 = 0x7f0803f9;

    public static final int ic_phone_h_18 = 0x7f0803fa;

    public static final int ic_phone_h_19 = 0x7f0803fb;

    /**
     * Worked position: eleven names (_1 and _10 to _19) sort before this one. Its value is
     * therefore 0x7f0803f1 + 11 = 0x7f0803fc.
     */
    public static final int ic_phone_h_2 = 0x7f0803fc;

    public static final int ic_phone_h_20 = 0x7f0803fd;

    public static final int ic_phone_h_21 = 0x7f0803fe;

    public static final int ic_phone_h_22 = 0x7f0803ff;

    public static final int ic_phone_h_23 = 0x7f080400;

    public static final int ic_phone_h_24 = 0x7f080401;

    public static final int ic_phone_h_25 = 0x7f080402;

    public static final int ic_phone_h_26 = 0x7f080403;

    public static final int ic_phone_h_27 = 0x7f080404;

    public static final int ic_phone_h_28 = 0x7f080405;

    public static final int ic_phone_h_29 = 0x7f080406;

    public static final int ic_phone_h_3 = 0x7f080407;

    public static final int ic_phone_h_30 = 0x7f080408;

    public static final int ic_phone_h_31 = 0x7f080409;

    public static final int ic_phone_h_32 = 0x7f08040a;

    public static final int ic_phone_h_33 = 0x7f08040b;

    public static final int ic_phone_h_34 = 0x7f08040c;

    public static final int ic_phone_h_35 = 0x7f08040d;

    public static final int ic_phone_h_36 = 0x7f08040e;

    public static final int ic_phone_h_37 = 0x7f08040f;

    public static final int ic_phone_h_38 = 0x7f080410;

    public static final int ic_phone_h_39 = 0x7f080411;

    public static final int ic_phone_h_4 = 0x7f080412;

    public static final int ic_phone_h_5 = 0x7f080413;

    public static final int ic_phone_h_6 = 0x7f080414;

    public static final int ic_phone_h_7 = 0x7f080415;

    public static final int ic_phone_h_8 = 0x7f080416;

    /**
     * The 39 horizontal entries span 0x7f0803f1 to 0x7f080417, a difference of 38. The vertical
     * run starts at the very next value, 0x7f080418.
     */
    public static final int ic_phone_h_9 = 0x7f080417;

    /**
     * Mirrors the horizontal run in the same string order and also has 39 entries, ending with
     * ic_phone_v_9 at 0x7f08043e. The same index in both runs is always 39 apart; for example, _1
     * is 0x7f0803f1 against 0x7f080418.
     */
    public static final int ic_phone_v_1 = 0x7f080418;

    public static final int ic_phone_v_10 = 0x7f080419;

    public static final int ic_phone_v_11 = 0x7f08041a;

    public static final int ic_phone_v_12 = 0x7f08041b;

    public static final int ic_phone_v_13 = 0x7f08041c;

    public static final int ic_phone_v_14 = 0x7f08041d;

    public static final int ic_phone_v_15 = 0x7f08041e;

    public static final int ic_phone_v_16 = 0x7f08041f;

    public static final int ic_phone_v_17 = 0x7f080420;

    public static final int ic_phone_v_18 = 0x7f080421;

    public static final int ic_phone_v_19 = 0x7f080422;

    public static final int ic_phone_v_2 = 0x7f080423;

    public static final int ic_phone_v_20 = 0x7f080424;

    public static final int ic_phone_v_21 = 0x7f080425;

    public static final int ic_phone_v_22 = 0x7f080426;

    public static final int ic_phone_v_23 = 0x7f080427;

    public static final int ic_phone_v_24 = 0x7f080428;

    public static final int ic_phone_v_25 = 0x7f080429;

    public static final int ic_phone_v_26 = 0x7f08042a;

    public static final int ic_phone_v_27 = 0x7f08042b;

    public static final int ic_phone_v_28 = 0x7f08042c;

    public static final int ic_phone_v_29 = 0x7f08042d;

    public static final int ic_phone_v_3 = 0x7f08042e;

    public static final int ic_phone_v_30 = 0x7f08042f;

    public static final int ic_phone_v_31 = 0x7f080430;

    public static final int ic_phone_v_32 = 0x7f080431;

    public static final int ic_phone_v_33 = 0x7f080432;

    public static final int ic_phone_v_34 = 0x7f080433;

    public static final int ic_phone_v_35 = 0x7f080434;

    public static final int ic_phone_v_36 = 0x7f080435;

    public static final int ic_phone_v_37 = 0x7f080436;

    public static final int ic_phone_v_38 = 0x7f080437;

    public static final int ic_phone_v_39 = 0x7f080438;

    public static final int ic_phone_v_4 = 0x7f080439;

    public static final int ic_phone_v_5 = 0x7f08043a;

    public static final int ic_phone_v_6 = 0x7f08043b;

    public static final int ic_phone_v_7 = 0x7f08043c;

    public static final int ic_phone_v_8 = 0x7f08043d;

    public static final int ic_phone_v_9 = 0x7f08043e;

    public static final int ic_popular = 0x7f080441;

    public static final int ic_prime_banner_close = 0x7f080443;

    public static final int ic_prime_tab = 0x7f08044e;

    /**
     * A blank final set to 0x7f080454 in the static block. That lies between ic_prime_tab
     * (0x7f08044e) and ic_rate_star (0x7f08045d), which keeps the rising order.
     */
    public static final int ic_progress_anim;

    public static final int ic_rate_star = 0x7f08045d;

    public static final int ic_s10_rate_dialog_btn = 0x7f080477;

    public static final int ic_shoot_delete = 0x7f080496;

    public static final int ic_shoot_save = 0x7f080497;

    public static final int ic_shoot_share = 0x7f080498;

    public static final int ic_stars = 0x7f0804aa;

    /**
     * Twenty-three entries span 0x7f0804cb to 0x7f0804e1 in string order. For example,
     * ic_text_art_2 comes after _1 and _10 to _19, so it is 0x7f0804cb + 11 = 0x7f0804d6, and
     * ic_text_art_3 follows _20 to _23 at 0x7f0804db.
     */
    public static final int ic_text_art_1 = 0x7f0804cb;

    public static final int ic_text_art_10 = 0x7f0804cc;

    public static final int ic_text_art_11 = 0x7f0804cd;

    public static final int ic_text_art_12 = 0x7f0804ce;

    public static final int ic_text_art_13 = 0x7f0804cf;

    public static final int ic_text_art_14 = 0x7f0804d0;

    public static final int ic_text_art_15 = 0x7f0804d1;

    public static final int ic_text_art_16 = 0x7f0804d2;

    public static final int ic_text_art_17 = 0x7f0804d3;

    public static final int ic_text_art_18 = 0x7f0804d4;

    public static final int ic_text_art_19 = 0x7f0804d5;

    public static final int ic_text_art_2 = 0x7f0804d6;

    public static final int ic_text_art_20 = 0x7f0804d7;

    public static final int ic_text_art_21 = 0x7f0804d8;

    public static final int ic_text_art_22 = 0x7f0804d9;

    public static final int ic_text_art_23 = 0x7f0804da;

    public static final int ic_text_art_3 = 0x7f0804db;

    public static final int ic_text_art_4 = 0x7f0804dc;

    public static final int ic_text_art_5 = 0x7f0804dd;

    public static final int ic_text_art_6 = 0x7f0804de;

    public static final int ic_text_art_7 = 0x7f0804df;

    public static final int ic_text_art_8 = 0x7f0804e0;

    public static final int ic_text_art_9 = 0x7f0804e1;

    public static final int ic_transition = 0x7f0804f9;

    /**
     * ic_video_loop and ic_video_loop_select are blank finals set to 0x7f08052a and 0x7f08052b.
     * The next literal, ic_video_shoot, jumps to 0x7f080534.
     */
    public static final int ic_video_loop;

    public static final int ic_video_loop_select;

    public static final int ic_video_shoot = 0x7f080534;

    public static final int ic_video_thumb_default = 0x7f080537;

    public static final int ic_video_watermark = 0x7f08053e;

    public static final int ic_video_watermark_preview = 0x7f08053f;

    public static final int ic_video_zoom_in = 0x7f080540;

    public static final int ic_video_zoom_out = 0x7f080541;

    public static final int ic_weapons = 0x7f08054f;

    /**
     * Both isb_ ids are blank finals, assigned 0x7f08055b and 0x7f08055c at the end of the class.
     * Code needing them as constant expressions must use the numbers, which then go stale if the
     * static block changes.
     */
    public static final int isb_indicator_rounded_corners;

    public static final int isb_indicator_square_corners;

    public static final int item_image_bg = 0x7f08056d;

    public static final int item_tab_bg = 0x7f08056e;

    public static final int item_tab_select_bg = 0x7f08056f;

    /**
     * This field is a blank final (0x7f080577), while its neighbour
     * layerlist_drawable_seekbar_same_progress is a literal one higher (0x7f080578). The two are
     * therefore read in different ways: the literal is inlined, this one is fetched.
     */
    public static final int layerlist_drawable_seekbar_progress;

    public static final int layerlist_drawable_seekbar_same_progress = 0x7f080578;

    /**
     * The nice_ fields shadow some unprefixed names earlier in the class but hold different
     * values. For example, nice_ic_extract is 0x7f0805bd while ic_extract is 0x7f0802f2, so a
     * prefixed name and its plain twin are never interchangeable.
     */
    public static final int nice_ic_extract = 0x7f0805bd;

    public static final int nice_ic_folder_select;

    public static final int nice_ic_music_pause = 0x7f0805c3;

    public static final int nice_ic_music_play = 0x7f0805c4;

    /**
     * Five of the nearby nice_ fields are blank finals, filled in by the static block with
     * 0x7f0805c5, 0x7f0805c8, 0x7f0805ca, 0x7f0805cb and 0x7f0805cc.
     */
    public static final int nice_ic_video_loop_select;

    public static final int nice_layerlist_drawable_seekbar_progress;

    public static final int nice_layerlist_drawable_seekbar_same_progress = 0x7f0805c9;

    public static final int nice_selector_seekbar_drawable_thumb;

    public static final int nice_shape_btn_bg;

    public static final int nice_shape_btn_line_bg;

    public static final int nice_video_prime_rate_bg = 0x7f0805cf;

    /**
     * The notification ids run from 0x7f0805d3 to 0x7f0805de. 0x7f0805db is held by no field in
     * this class, between notification_icon_background and notification_template_icon_bg.
     */
    public static final int notification_action_background = 0x7f0805d3;

    public static final int notification_bg = 0x7f0805d4;

    public static final int notification_bg_low = 0x7f0805d5;

    public static final int notification_bg_low_normal = 0x7f0805d6;

    public static final int notification_bg_low_pressed = 0x7f0805d7;

    public static final int notification_bg_normal = 0x7f0805d8;

    public static final int notification_bg_normal_pressed = 0x7f0805d9;

    public static final int notification_icon_background = 0x7f0805da;

    public static final int notification_template_icon_bg = 0x7f0805dc;

    public static final int notification_template_icon_low_bg = 0x7f0805dd;

    public static final int notification_tile_bg = 0x7f0805de;

    public static final int notify_panel_notification_icon_bg = 0x7f0805df;

    /**
     * The same string ordering as the ic_phone_ runs applies: 39 entries from 0x7f080625 to
     * 0x7f08064b. For example, phone_h_2 is 0x7f080630.
     */
    public static final int phone_h_1 = 0x7f080625;

    public static final int phone_h_10 = 0x7f080626;

    public static final int phone_h_11 = 0x7f080627;

    public static final int phone_h_12 = 0x7f080628;

    public static final int phone_h_13 = 0x7f080629;

    public static final int phone_h_14 = 0x7f08062a;

    public static final int phone_h_15 = 0x7f08062b;

    public static final int phone_h_16 = 0x7f08062c;

    public static final int phone_h_17 = 0x7f08062d;

    public static final int phone_h_18 = 0x7f08062e;

    public static final int phone_h_19 = 0x7f08062f;

    public static final int phone_h_2 = 0x7f080630;

    public static final int phone_h_20 = 0x7f080631;

    public static final int phone_h_21 = 0x7f080632;

    public static final int phone_h_22 = 0x7f080633;

    public static final int phone_h_23 = 0x7f080634;

    public static final int phone_h_24 = 0x7f080635;

    public static final int phone_h_25 = 0x7f080636;

    public static final int phone_h_26 = 0x7f080637;

    public static final int phone_h_27 = 0x7f080638;

    public static final int phone_h_28 = 0x7f080639;

    public static final int phone_h_29 = 0x7f08063a;

    public static final int phone_h_3 = 0x7f08063b;

    public static final int phone_h_30 = 0x7f08063c;

    public static final int phone_h_31 = 0x7f08063d;

    public static final int phone_h_32 = 0x7f08063e;

    public static final int phone_h_33 = 0x7f08063f;

    public static final int phone_h_34 = 0x7f080640;

    public static final int phone_h_35 = 0x7f080641;

    public static final int phone_h_36 = 0x7f080642;

    public static final int phone_h_37 = 0x7f080643;

    public static final int phone_h_38 = 0x7f080644;

    public static final int phone_h_39 = 0x7f080645;

    public static final int phone_h_4 = 0x7f080646;

    public static final int phone_h_5 = 0x7f080647;

    public static final int phone_h_6 = 0x7f080648;

    public static final int phone_h_7 = 0x7f080649;

    public static final int phone_h_8 = 0x7f08064a;

    public static final int phone_h_9 = 0x7f08064b;

    /**
     * The background run starts right after phone_h_9 (0x7f08064b) and has 39 entries ending at
     * 0x7f080672. Index n here is always 39 above phone_h_n; for example, phone_h_bg_1 is
     * 0x7f08064c against 0x7f080625.
     */
    public static final int phone_h_bg_1 = 0x7f08064c;

    public static final int phone_h_bg_10 = 0x7f08064d;

    public static final int phone_h_bg_11 = 0x7f08064e;

    public static final int phone_h_bg_12 = 0x7f08064f;

    public static final int phone_h_bg_13 = 0x7f080650;

    public static final int phone_h_bg_14 = 0x7f080651;

    public static final int phone_h_bg_15 = 0x7f080652;

    public static final int phone_h_bg_16 = 0x7f080653;

    public static final int phone_h_bg_17 = 0x7f080654;

    public static final int phone_h_bg_18 = 0x7f080655;

    public static final int phone_h_bg_19 = 0x7f080656;

    public static final int phone_h_bg_2 = 0x7f080657;

    public static final int phone_h_bg_20 = 0x7f080658;

    public static final int phone_h_bg_21 = 0x7f080659;

    public static final int phone_h_bg_22 = 0x7f08065a;

    public static final int phone_h_bg_23 = 0x7f08065b;

    public static final int phone_h_bg_24 = 0x7f08065c;

    public static final int phone_h_bg_25 = 0x7f08065d;

    public static final int phone_h_bg_26 = 0x7f08065e;

    public static final int phone_h_bg_27 = 0x7f08065f;

    public static final int phone_h_bg_28 = 0x7f080660;

    public static final int phone_h_bg_29 = 0x7f080661;

    public static final int phone_h_bg_3 = 0x7f080662;

    public static final int phone_h_bg_30 = 0x7f080663;

    public static final int phone_h_bg_31 = 0x7f080664;

    public static final int phone_h_bg_32 = 0x7f080665;

    public static final int phone_h_bg_33 = 0x7f080666;

    public static final int phone_h_bg_34 = 0x7f080667;

    public static final int phone_h_bg_35 = 0x7f080668;

    public static final int phone_h_bg_36 = 0x7f080669;

    public static final int phone_h_bg_37 = 0x7f08066a;

    public static final int phone_h_bg_38 = 0x7f08066b;

    public static final int phone_h_bg_39 = 0x7f08066c;

    public static final int phone_h_bg_4 = 0x7f08066d;

    public static final int phone_h_bg_5 = 0x7f08066e;

    public static final int phone_h_bg_6 = 0x7f08066f;

    public static final int phone_h_bg_7 = 0x7f080670;

    public static final int phone_h_bg_8 = 0x7f080671;

    public static final int phone_h_bg_9 = 0x7f080672;

    /**
     * Starts at 0x7f080674, skipping 0x7f080673, which no field in this class holds. A vertical id
     * is therefore not a fixed distance from its horizontal twin: phone_v_1 minus phone_h_1 is
     * 0x4f, and that cannot be derived from the run lengths alone.
     */
    public static final int phone_v_1 = 0x7f080674;

    public static final int phone_v_10 = 0x7f080675;

    public static final int phone_v_11 = 0x7f080676;

    public static final int phone_v_12 = 0x7f080677;

    public static final int phone_v_13 = 0x7f080678;

    public static final int phone_v_14 = 0x7f080679;

    public static final int phone_v_15 = 0x7f08067a;

    public static final int phone_v_16 = 0x7f08067b;

    public static final int phone_v_17 = 0x7f08067c;

    public static final int phone_v_18 = 0x7f08067d;

    public static final int phone_v_19 = 0x7f08067e;

    public static final int phone_v_2 = 0x7f08067f;

    public static final int phone_v_20 = 0x7f080680;

    public static final int phone_v_21 = 0x7f080681;

    public static final int phone_v_22 = 0x7f080682;

    public static final int phone_v_23 = 0x7f080683;

    public static final int phone_v_24 = 0x7f080684;

    public static final int phone_v_25 = 0x7f080685;

    public static final int phone_v_26 = 0x7f080686;

    public static final int phone_v_27 = 0x7f080687;

    public static final int phone_v_28 = 0x7f080688;

    public static final int phone_v_29 = 0x7f080689;

    public static final int phone_v_3 = 0x7f08068a;

    public static final int phone_v_30 = 0x7f08068b;

    public static final int phone_v_31 = 0x7f08068c;

    public static final int phone_v_32 = 0x7f08068d;

    public static final int phone_v_33 = 0x7f08068e;

    public static final int phone_v_34 = 0x7f08068f;

    public static final int phone_v_35 = 0x7f080690;

    public static final int phone_v_36 = 0x7f080691;

    public static final int phone_v_37 = 0x7f080692;

    public static final int phone_v_38 = 0x7f080693;

    public static final int phone_v_39 = 0x7f080694;

    public static final int phone_v_4 = 0x7f080695;

    public static final int phone_v_5 = 0x7f080696;

    public static final int phone_v_6 = 0x7f080697;

    public static final int phone_v_7 = 0x7f080698;

    public static final int phone_v_8 = 0x7f080699;

    public static final int phone_v_9 = 0x7f08069a;

    /**
     * Thirty-nine entries from 0x7f08069b to 0x7f0806bb, directly after phone_v_9 (0x7f08069a), in
     * the same string order.
     */
    public static final int phone_v_bg_1 = 0x7f08069b;

    public static final int phone_v_bg_10 = 0x7f08069c;

    public static final int phone_v_bg_11 = 0x7f08069d;

    public static final int phone_v_bg_12 = 0x7f08069e;

    public static final int phone_v_bg_13 = 0x7f08069f;

    public static final int phone_v_bg_14 = 0x7f0806a0;

    public static final int phone_v_bg_15 = 0x7f0806a1;

    public static final int phone_v_bg_16 = 0x7f0806a2;

    public static final int phone_v_bg_17 = 0x7f0806a3;

    public static final int phone_v_bg_18 = 0x7f0806a4;

    public static final int phone_v_bg_19 = 0x7f0806a5;

    public static final int phone_v_bg_2 = 0x7f0806a6;

    public static final int phone_v_bg_20 = 0x7f0806a7;

    public static final int phone_v_bg_21 = 0x7f0806a8;

    public static final int phone_v_bg_22 = 0x7f0806a9;

    public static final int phone_v_bg_23 = 0x7f0806aa;

    public static final int phone_v_bg_24 = 0x7f0806ab;

    public static final int phone_v_bg_25 = 0x7f0806ac;

    public static final int phone_v_bg_26 = 0x7f0806ad;

    public static final int phone_v_bg_27 = 0x7f0806ae;

    public static final int phone_v_bg_28 = 0x7f0806af;

    public static final int phone_v_bg_29 = 0x7f0806b0;

    public static final int phone_v_bg_3 = 0x7f0806b1;

    public static final int phone_v_bg_30 = 0x7f0806b2;

    public static final int phone_v_bg_31 = 0x7f0806b3;

    public static final int phone_v_bg_32 = 0x7f0806b4;

    public static final int phone_v_bg_33 = 0x7f0806b5;

    public static final int phone_v_bg_34 = 0x7f0806b6;

    public static final int phone_v_bg_35 = 0x7f0806b7;

    public static final int phone_v_bg_36 = 0x7f0806b8;

    public static final int phone_v_bg_37 = 0x7f0806b9;

    public static final int phone_v_bg_38 = 0x7f0806ba;

    public static final int phone_v_bg_39 = 0x7f0806bb;

    public static final int phone_v_bg_4 = 0x7f0806bc;

    public static final int phone_v_bg_5 = 0x7f0806bd;

    public static final int phone_v_bg_6 = 0x7f0806be;

    public static final int phone_v_bg_7 = 0x7f0806bf;

    public static final int phone_v_bg_8 = 0x7f0806c0;

    public static final int phone_v_bg_9 = 0x7f0806c1;

    /**
     * A blank final, set to 0x7f0806cc in the static block, which keeps it between phone_v_bg_9
     * (0x7f0806c1) and ripple_no_mask (0x7f0806ef).
     */
    public static final int psts_background_tab;

    public static final int ripple_no_mask = 0x7f0806ef;

    public static final int ripple_with_mask = 0x7f0806f0;

    /**
     * A blank final set to 0x7f0807d0. Its nice_ counterpart is 0x7f0805ca, so the two names point
     * at different entries.
     */
    public static final int selector_seekbar_drawable_thumb;

    public static final int selector_tab_btn_commit = 0x7f0807d4;

    public static final int selector_tab_btn_exit = 0x7f0807d5;

    public static final int shape_border_background_collage = 0x7f0807dd;

    /**
     * The blank finals shape_btn_bg and shape_btn_line_bg are set to 0x7f0807de and 0x7f0807df.
     * Together with their literal neighbours at 0x7f0807dd and 0x7f0807e0, they fill an unbroken
     * run of four.
     */
    public static final int shape_btn_bg;

    public static final int shape_btn_line_bg;

    public static final int shape_circle_line = 0x7f0807e0;

    public static final int shape_extract_item_bg = 0x7f0807e6;

    public static final int shape_prime_btn_bg = 0x7f0807f2;

    public static final int shape_prime_btn_bg_tab = 0x7f0807f3;

    public static final int shape_save_options_dialog_save_button = 0x7f0807f4;

    /**
     * The share icons run from 0x7f0807fa to 0x7f080804, but 0x7f0807fb, between facebook and
     * instagram, is held by no field here. Iterating by adding one would land on an id with no
     * name in this class.
     */
    public static final int share_facebook_icon = 0x7f0807fa;

    public static final int share_instagram_icon = 0x7f0807fc;

    public static final int share_line_icon = 0x7f0807fd;

    public static final int share_more_icon = 0x7f0807fe;

    public static final int share_snapchat_icon = 0x7f0807ff;

    public static final int share_tiktok_icon = 0x7f080800;

    public static final int share_tumblr_icon = 0x7f080801;

    public static final int share_twitter_icon = 0x7f080802;

    public static final int share_whatsapp_icon = 0x7f080803;

    public static final int share_youtube_icon = 0x7f080804;

    /**
     * The four thumb_ groups of twelve are contiguous from 0x7f080826 to 0x7f080855, each in
     * string order: _1, _10, _11, _12, then _2 to _9. For example, thumb_outside_2 is 0x7f080826 +
     * 4 = 0x7f08082a.
     */
    public static final int thumb_outside_1 = 0x7f080826;

    public static final int thumb_outside_10 = 0x7f080827;

    public static final int thumb_outside_11 = 0x7f080828;

    public static final int thumb_outside_12 = 0x7f080829;

    public static final int thumb_outside_2 = 0x7f08082a;

    public static final int thumb_outside_3 = 0x7f08082b;

    public static final int thumb_outside_4 = 0x7f08082c;

    public static final int thumb_outside_5 = 0x7f08082d;

    public static final int thumb_outside_6 = 0x7f08082e;

    public static final int thumb_outside_7 = 0x7f08082f;

    public static final int thumb_outside_8 = 0x7f080830;

    public static final int thumb_outside_9 = 0x7f080831;

    /**
     * The group starts at 0x7f080832, right after thumb_outside_9 (0x7f080831). Index n in one
     * group is 12 above the same index in the previous group; for example, thumb_portrait_1 is 12
     * above thumb_outside_1.
     */
    public static final int thumb_portrait_1 = 0x7f080832;

    public static final int thumb_portrait_10 = 0x7f080833;

    public static final int thumb_portrait_11 = 0x7f080834;

    public static final int thumb_portrait_12 = 0x7f080835;

    public static final int thumb_portrait_2 = 0x7f080836;

    public static final int thumb_portrait_3 = 0x7f080837;

    public static final int thumb_portrait_4 = 0x7f080838;

    public static final int thumb_portrait_5 = 0x7f080839;

    public static final int thumb_portrait_6 = 0x7f08083a;

    public static final int thumb_portrait_7 = 0x7f08083b;

    public static final int thumb_portrait_8 = 0x7f08083c;

    public static final int thumb_portrait_9 = 0x7f08083d;

    public static final int thumb_scenery_1 = 0x7f08083e;

    public static final int thumb_scenery_10 = 0x7f08083f;

    public static final int thumb_scenery_11 = 0x7f080840;

    public static final int thumb_scenery_12 = 0x7f080841;

    public static final int thumb_scenery_2 = 0x7f080842;

    public static final int thumb_scenery_3 = 0x7f080843;

    public static final int thumb_scenery_4 = 0x7f080844;

    public static final int thumb_scenery_5 = 0x7f080845;

    public static final int thumb_scenery_6 = 0x7f080846;

    public static final int thumb_scenery_7 = 0x7f080847;

    public static final int thumb_scenery_8 = 0x7f080848;

    public static final int thumb_scenery_9 = 0x7f080849;

    public static final int thumb_season_1 = 0x7f08084a;

    public static final int thumb_season_10 = 0x7f08084b;

    public static final int thumb_season_11 = 0x7f08084c;

    public static final int thumb_season_12 = 0x7f08084d;

    public static final int thumb_season_2 = 0x7f08084e;

    public static final int thumb_season_3 = 0x7f08084f;

    public static final int thumb_season_4 = 0x7f080850;

    public static final int thumb_season_5 = 0x7f080851;

    public static final int thumb_season_6 = 0x7f080852;

    public static final int thumb_season_7 = 0x7f080853;

    public static final int thumb_season_8 = 0x7f080854;

    public static final int thumb_season_9 = 0x7f080855;

    public static final int tooltip_frame_dark = 0x7f080872;

    public static final int tooltip_frame_light = 0x7f080873;

    public static final int utils_toast_bg = 0x7f080881;

    /**
     * video_pause and video_play are blank finals, set to 0x7f080886 and 0x7f080887. The last
     * literal field below is 0x7f080889, two past video_play.
     */
    public static final int video_pause;

    public static final int video_play;

    public static final int video_prime_rate_bg = 0x7f080889;

    static {
        // Runs once, when the class is initialized. That happens on the first read of any blank
        // final here, but not on a read of an inlined constant. The compiler requires every blank
        // final to be assigned exactly once before the block ends, so removing a line here fails
        // the build. No assignment reads another field, so the order of these lines has no effect.
        apsts_tips = 0x7f080066;
        ic_extract_video_play = 0x7f0802f3;
        ic_extract_video_stop = 0x7f0802f4;
        ic_folder_select = 0x7f080310;
        ic_progress_anim = 0x7f080454;
        ic_video_loop = 0x7f08052a;
        ic_video_loop_select = 0x7f08052b;
        isb_indicator_rounded_corners = 0x7f08055b;
        isb_indicator_square_corners = 0x7f08055c;
        layerlist_drawable_seekbar_progress = 0x7f080577;
        nice_ic_folder_select = 0x7f0805be;
        nice_ic_video_loop_select = 0x7f0805c5;
        nice_layerlist_drawable_seekbar_progress = 0x7f0805c8;
        nice_selector_seekbar_drawable_thumb = 0x7f0805ca;
        nice_shape_btn_bg = 0x7f0805cb;
        nice_shape_btn_line_bg = 0x7f0805cc;
        psts_background_tab = 0x7f0806cc;
        selector_seekbar_drawable_thumb = 0x7f0807d0;
        shape_btn_bg = 0x7f0807de;
        shape_btn_line_bg = 0x7f0807df;
        video_pause = 0x7f080886;
        // This is the last of the 22 assignments, matching the 22 fields declared without an
        // initializer. Adding a blank final above requires a matching line in this block.
        video_play = 0x7f080887;
    }
}
