/*
 * Maps each colour resource name to the integer ID that Android resource lookups take, with one
 * public static final int per name. Nothing here holds or computes a colour: a caller passes a
 * field such as white to Resources or ContextCompat, and that lookup returns the colour itself.
 * The fields share no mutable state and need no call order, because they are constants fixed at
 * compile time. Every value lies in the 0x7F06xxxx range, and the values rise strictly in the
 * order the fields are listed.
 */
package com.camera.s9.camera;

/**
 * The class holds only static constants, so it keeps no per-instance data. The dollar sign is an
 * ordinary identifier character here, so source code names this class R$color. Because each field
 * is a compile-time constant, javac copies the number into every class that reads it. A class
 * compiled against an older value keeps that old number until it is recompiled.
 */
public final class R$color {
    /**
     * This is the lowest ID in the class. 2131099648 is 0x7F060000, so its low 16 bits, the entry
     * index, are 0. Any later field's index is its value minus 2131099648.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
    public static final int abc_background_cache_hint_selector_material_light = 2131099649;
    public static final int abc_btn_colored_borderless_text_material = 2131099650;
    public static final int abc_btn_colored_text_material = 2131099651;
    public static final int abc_color_highlight_material = 2131099652;
    public static final int abc_decor_view_status_guard = 2131099653;
    public static final int abc_decor_view_status_guard_light = 2131099654;
    public static final int abc_hint_foreground_material_dark = 2131099655;
    public static final int abc_hint_foreground_material_light = 2131099656;
    public static final int abc_input_method_navigation_guard = 2131099657;
    public static final int abc_primary_text_disable_only_material_dark = 2131099658;
    public static final int abc_primary_text_disable_only_material_light = 2131099659;
    public static final int abc_primary_text_material_dark = 2131099660;
    public static final int abc_primary_text_material_light = 2131099661;
    public static final int abc_search_url_text = 2131099662;
    public static final int abc_search_url_text_normal = 2131099663;
    public static final int abc_search_url_text_pressed = 2131099664;
    public static final int abc_search_url_text_selected = 2131099665;
    public static final int abc_secondary_text_material_dark = 2131099666;
    public static final int abc_secondary_text_material_light = 2131099667;
    public static final int abc_tint_btn_checkable = 2131099668;
    public static final int abc_tint_default = 2131099669;
    public static final int abc_tint_edittext = 2131099670;
    public static final int abc_tint_seek_thumb = 2131099671;
    public static final int abc_tint_spinner = 2131099672;
    public static final int abc_tint_switch_track = 2131099673;
    /**
     * Like every field here, this value is a resource ID and not an ARGB colour. Resolve it
     * through Resources before handing it to any API that expects a colour int. Its value is
     * 2131099648 plus 26, which is 0x7F06001A.
     */
    public static final int accent_color = 2131099674;
    public static final int accent_material_dark = 2131099675;
    public static final int accent_material_light = 2131099676;
    public static final int action_bar_alpha_color = 2131099677;
    public static final int action_bar_tittle_color = 2131099678;
    public static final int action_bar_tittle_color_selector = 2131099679;
    public static final int album_ui_bg = 2131099680;
    public static final int androidx_core_ripple_material_light = 2131099681;
    public static final int androidx_core_secondary_text_default_material_light = 2131099682;
    /**
     * This is entry index 35, since 2131099683 minus 2131099648 is 35, or 0x23. That gives
     * 0x7F060023, which is the number a lookup receives when code reads this field.
     */
    public static final int app_blue = 2131099683;
    public static final int app_btn_disable_bg = 2131099684;
    public static final int app_btn_disable_text = 2131099685;
    public static final int app_btn_green_normal = 2131099686;
    public static final int app_btn_green_pressed = 2131099687;
    public static final int app_btn_pink_normal = 2131099688;
    public static final int app_btn_pink_pressed = 2131099689;
    public static final int app_catogory_bg = 2131099690;
    public static final int app_color = 2131099691;
    public static final int app_color_hint = 2131099692;
    public static final int app_divider = 2131099693;
    public static final int app_empower_text = 2131099694;
    public static final int app_global = 2131099695;
    public static final int app_gray = 2131099696;
    public static final int app_green = 2131099697;
    public static final int app_highlight = 2131099698;
    public static final int app_highlight_press = 2131099699;
    public static final int app_hint = 2131099700;
    public static final int app_pink = 2131099701;
    public static final int app_red_yellow = 2131099702;
    public static final int app_success_tips = 2131099703;
    public static final int app_text = 2131099704;
    public static final int app_text_click_more = 2131099705;
    public static final int app_text_error = 2131099706;
    public static final int app_text_hint = 2131099707;
    public static final int app_text_press = 2131099708;
    public static final int app_text_warn = 2131099709;
    public static final int app_text_warn_pressed = 2131099710;
    public static final int app_warning = 2131099711;
    public static final int app_yellow = 2131099712;
    /**
     * From the first field down to this one, the IDs run without a gap. That covers 66 fields with
     * indices 0 through 65, and this one is 2131099713, index 65.
     */
    public static final int audio_point = 2131099713;
    /**
     * This is index 67, at 2131099715. Index 66, at 2131099714, has no field in this class, so no
     * name here resolves to it.
     */
    public static final int background_floating_material_dark = 2131099715;
    public static final int background_floating_material_light = 2131099716;
    public static final int background_material_dark = 2131099717;
    public static final int background_material_light = 2131099718;
    public static final int background_tab_pressed = 2131099719;
    public static final int bar_background = 2131099720;
    public static final int beauty_button_background = 2131099721;
    public static final int beauty_zoomtip_textcolor = 2131099722;
    public static final int bg_activity_title = 2131099723;
    public static final int bg_app_color = 2131099724;
    public static final int bg_divider = 2131099725;
    public static final int black = 2131099726;
    public static final int black_btn_text_color = 2131099727;
    public static final int black_eighty_percent = 2131099728;
    public static final int black_fifty_percent = 2131099729;
    public static final int black_forty_percent = 2131099730;
    public static final int black_overlay = 2131099731;
    public static final int black_seventy_percent = 2131099732;
    public static final int black_sixty_percent = 2131099733;
    public static final int black_tenth_percent = 2131099734;
    public static final int black_thirty_percent = 2131099735;
    public static final int black_twenty_percent = 2131099736;
    public static final int black_two_percent = 2131099737;
    /**
     * The IDs jump from 2131099737 on the line above to 2131099739. Index 90 is skipped, so the
     * values rise but are not contiguous, and counting fields does not give an ID.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099739;
    public static final int bright_foreground_disabled_material_light = 2131099740;
    public static final int bright_foreground_inverse_material_dark = 2131099741;
    public static final int bright_foreground_inverse_material_light = 2131099742;
    public static final int bright_foreground_material_dark = 2131099743;
    public static final int bright_foreground_material_light = 2131099744;
    /**
     * This is index 110, at 2131099758. Thirteen indices, 97 through 109, have no field here, so
     * neighbouring names in this class can be far apart in number.
     */
    public static final int button_material_dark = 2131099758;
    public static final int button_material_light = 2131099759;
    public static final int cancel_food_mode = 2131099760;
    public static final int cancel_pro_mode = 2131099761;
    public static final int card_background = 2131099762;
    public static final int card_shadow = 2131099763;
    public static final int cardview_dark_background = 2131099764;
    public static final int cardview_light_background = 2131099765;
    public static final int cardview_shadow_end_color = 2131099766;
    public static final int cardview_shadow_start_color = 2131099767;
    public static final int charging_battery_bg = 2131099768;
    public static final int circle_deep_translucent_bg = 2131099769;
    public static final int circle_shallow_translucent_bg = 2131099770;
    public static final int collage_border_bg_thumb = 2131099772;
    public static final int collage_border_color = 2131099773;
    public static final int collage_border_thumb = 2131099774;
    public static final int collage_selected_border_color = 2131099775;
    /**
     * The field order follows character codes rather than case-insensitive order. The uppercase P
     * in colorPointer (0x50) sorts before the underscore of color_bg_switch_video_useless (0x5F),
     * and the IDs agree: 2131099777 here comes before 2131099782 four fields on. Index 128 just
     * above is skipped.
     */
    public static final int colorPointer = 2131099777;
    /**
     * This is 2131099780, with indices 130 and 131 absent. Its neighbours around colorText are
     * still ordered by character code, because S (0x53) sorts before T (0x54).
     */
    public static final int colorScale = 2131099780;
    public static final int colorText = 2131099781;
    public static final int color_bg_switch_video_useless = 2131099782;
    public static final int color_collage_mask = 2131099783;
    public static final int color_collage_mode_background = 2131099784;
    public static final int color_divider = 2131099785;
    public static final int color_focus_failed = 2131099786;
    public static final int color_focus_success = 2131099787;
    public static final int color_more_background = 2131099788;
    public static final int color_second_track = 2131099789;
    public static final int color_track = 2131099790;
    /**
     * After color_track at 2131099790, eleven indices, 143 through 153, have no field. This field
     * takes index 154, which is 0x9A, giving 0x7F06009A.
     */
    public static final int confirm_text_color = 2131099802;
    public static final int cool_mi_accent_color = 2131099803;
    public static final int cool_s20_accent_color = 2131099804;
    public static final int dark_orange = 2131099805;
    public static final int default_track_color = 2131099806;
    /**
     * This is index 163, at 2131099811. The four indices from 2131099807 to 2131099810 between it
     * and default_track_color are absent here.
     */
    public static final int design_fab_shadow_end_color = 2131099811;
    public static final int design_fab_shadow_mid_color = 2131099812;
    public static final int design_fab_shadow_start_color = 2131099813;
    public static final int design_fab_stroke_end_inner_color = 2131099814;
    public static final int design_fab_stroke_end_outer_color = 2131099815;
    public static final int design_fab_stroke_top_inner_color = 2131099816;
    public static final int design_fab_stroke_top_outer_color = 2131099817;
    public static final int design_snackbar_background_color = 2131099818;
    public static final int design_textinput_error_color = 2131099819;
    public static final int dim_foreground_disabled_material_dark = 2131099822;
    public static final int dim_foreground_disabled_material_light = 2131099823;
    public static final int dim_foreground_material_dark = 2131099824;
    public static final int dim_foreground_material_light = 2131099825;
    public static final int divider_color = 2131099827;
    public static final int edit_checkbox_selectd = 2131099828;
    public static final int editing_background = 2131099829;
    public static final int effect_background = 2131099830;
    public static final int effect_delete_color = 2131099831;
    public static final int effect_group_selected_bg = 2131099832;
    public static final int effect_tab_background = 2131099833;
    public static final int error_color_material_dark = 2131099834;
    public static final int error_color_material_light = 2131099835;
    public static final int face_tip_background = 2131099836;
    public static final int feedback_bg_color = 2131099837;
    public static final int feedback_btn_press_color = 2131099838;
    public static final int feedback_client_message = 2131099839;
    public static final int feedback_et_color = 2131099840;
    public static final int feedback_hint_color = 2131099841;
    public static final int feedback_server_message = 2131099842;
    public static final int feedback_server_new_message = 2131099843;
    public static final int feedback_title_color = 2131099844;
    public static final int feedback_tv_color = 2131099845;
    public static final int female_bg_color = 2131099846;
    public static final int filter_text_color = 2131099847;
    public static final int folder_count_text_color = 2131099848;
    public static final int folder_item_divider = 2131099849;
    public static final int folder_item_selected_color = 2131099850;
    public static final int folder_name_text_color = 2131099851;
    public static final int foreground_material_dark = 2131099852;
    public static final int foreground_material_light = 2131099853;
    public static final int function_item_text_color = 2131099856;
    public static final int function_item_text_color_white = 2131099857;
    public static final int gallery_bottom_devider_color = 2131099858;
    public static final int gallery_catalog_color = 2131099859;
    public static final int gallery_item_data_bg = 2131099860;
    public static final int gallery_item_data_text_color = 2131099861;
    public static final int gnt_ad_green = 2131099862;
    public static final int gnt_black = 2131099863;
    public static final int gnt_blue = 2131099864;
    public static final int gnt_gray = 2131099865;
    public static final int gnt_green = 2131099866;
    public static final int gnt_outline = 2131099867;
    public static final int gnt_red = 2131099868;
    public static final int gnt_test_background_color = 2131099869;
    public static final int gnt_test_background_color_2 = 2131099870;
    public static final int gnt_white = 2131099871;
    /**
     * This is index 225, 0xE1, after a one-index gap at 2131099872. The fields that share the gnt_
     * prefix just above form an unbroken run from 2131099862 to 2131099871.
     */
    public static final int guide_set_default_window_bg = 2131099873;
    public static final int half_alpha_black = 2131099874;
    public static final int highlighted_text_material_dark = 2131099875;
    public static final int highlighted_text_material_light = 2131099876;
    public static final int hint_foreground_material_dark = 2131099877;
    public static final int hint_foreground_material_light = 2131099878;
    public static final int hint_text_color = 2131099879;
    public static final int hw_accent_color = 2131099881;
    public static final int ic_launcher_background = 2131099882;
    public static final int light_orange = 2131099886;
    public static final int list_item = 2131099887;
    public static final int list_item_pressed = 2131099888;
    public static final int lite_blue = 2131099889;
    public static final int main_backgroud = 2131099890;
    public static final int male_bg_color = 2131099891;
    public static final int material_blue_grey_800 = 2131099892;
    public static final int material_blue_grey_900 = 2131099893;
    public static final int material_blue_grey_950 = 2131099894;
    public static final int material_deep_teal_200 = 2131099895;
    public static final int material_deep_teal_500 = 2131099896;
    public static final int material_grey_100 = 2131099897;
    public static final int material_grey_300 = 2131099898;
    public static final int material_grey_50 = 2131099899;
    public static final int material_grey_600 = 2131099900;
    public static final int material_grey_800 = 2131099901;
    public static final int material_grey_850 = 2131099902;
    public static final int material_grey_900 = 2131099903;
    /**
     * This is index 256, since 2131099904 minus 2131099648 is 256. It is the first field whose
     * entry index needs more than one byte: 0x7F060100. The double underscore is part of the name
     * as declared and must be written that way by callers.
     */
    public static final int materialcolorpicker__black = 2131099904;
    public static final int materialcolorpicker__blue = 2131099905;
    public static final int materialcolorpicker__dialogcolor = 2131099906;
    public static final int materialcolorpicker__dribble = 2131099907;
    public static final int materialcolorpicker__dribbledark = 2131099908;
    public static final int materialcolorpicker__green = 2131099909;
    public static final int materialcolorpicker__grey = 2131099910;
    public static final int materialcolorpicker__lightgrey = 2131099911;
    public static final int materialcolorpicker__red = 2131099912;
    public static final int materialcolorpicker__white = 2131099913;
    public static final int menu_pressed_color = 2131099914;
    public static final int middle_view_bg_color = 2131099915;
    public static final int mix_accent_color = 2131099916;
    /**
     * This is the widest gap in the class. The line above is 2131099916, index 268, and this one
     * is 2131099944, index 296, so the 27 indices from 269 to 295 have no field here.
     */
    public static final int navpage = 2131099944;
    public static final int nice_accent_color = 2131099945;
    public static final int nice_video_accent_color = 2131099946;
    public static final int normal_text_color = 2131099947;
    public static final int notification_action_color_filter = 2131099948;
    public static final int notification_icon_bg_color = 2131099949;
    public static final int notification_material_background_media_default_color = 2131099950;
    public static final int os13_accent_color = 2131099951;
    public static final int os14_accent_color = 2131099952;
    public static final int poster_maker_accent_color = 2131099953;
    public static final int primary_background = 2131099954;
    public static final int primary_color = 2131099955;
    public static final int primary_dark_material_dark = 2131099956;
    public static final int primary_dark_material_light = 2131099957;
    /**
     * This is index 311, at 2131099959. Index 310, at 2131099958, lies between the two
     * primary_dark fields and this one and is absent here.
     */
    public static final int primary_material_dark = 2131099959;
    public static final int primary_material_light = 2131099960;
    public static final int primary_text_default_material_dark = 2131099962;
    public static final int primary_text_default_material_light = 2131099963;
    public static final int primary_text_disabled_material_dark = 2131099964;
    public static final int primary_text_disabled_material_light = 2131099965;
    public static final int process_bg_color = 2131099966;
    public static final int progress_text_color = 2131099968;
    public static final int prompt_translucent_background = 2131099969;
    public static final int province_line_border = 2131099970;
    public static final int radar_inside_line_color = 2131099971;
    public static final int radar_outside_line_color = 2131099972;
    public static final int rate_star_dialog_gray = 2131099973;
    public static final int rate_star_dialog_title = 2131099974;
    public static final int rate_star_dialog_yellow = 2131099975;
    public static final int red = 2131099976;
    public static final int red_point = 2131099977;
    public static final int remark_bg_color = 2131099978;
    public static final int remove_effect_background = 2131099979;
    public static final int rippelColor = 2131099980;
    public static final int ripple_color = 2131099981;
    public static final int ripple_material_dark = 2131099982;
    public static final int ripple_material_light = 2131099983;
    public static final int s10_accent_color = 2131099984;
    public static final int s20_accent_color = 2131099985;
    public static final int s2_accent_color = 2131099986;
    public static final int save_options_description_color = 2131099987;
    public static final int save_options_save_button_color = 2131099988;
    public static final int save_options_subscript_color = 2131099989;
    public static final int save_options_title_color = 2131099990;
    public static final int save_options_underline_color = 2131099991;
    public static final int screen_shot_preview_color = 2131099992;
    public static final int second_bottom_bar_color = 2131099994;
    public static final int secondary_text_default_material_dark = 2131099996;
    public static final int secondary_text_default_material_light = 2131099997;
    public static final int secondary_text_disabled_material_dark = 2131099998;
    public static final int secondary_text_disabled_material_light = 2131099999;
    /**
     * The decimal value passing 2131100000 marks no boundary. In hex it is 0x7F060160, index 352,
     * in the same 0x7F06 range as every other field.
     */
    public static final int settings_blue = 2131100000;
    public static final int settings_gray = 2131100001;
    public static final int settings_normal_font = 2131100002;
    public static final int settings_title = 2131100003;
    public static final int settings_title_bar_text = 2131100004;
    public static final int sticker_line_color = 2131100006;
    public static final int stranger_subtitle_illegal_text_color = 2131100007;
    public static final int switch_thumb_disabled_material_dark = 2131100008;
    public static final int switch_thumb_disabled_material_light = 2131100009;
    public static final int switch_thumb_material_dark = 2131100010;
    public static final int switch_thumb_material_light = 2131100011;
    public static final int switch_thumb_normal_material_dark = 2131100012;
    public static final int switch_thumb_normal_material_light = 2131100013;
    public static final int take_photo_btn_point_color = 2131100014;
    public static final int text_chat_title_color = 2131100015;
    public static final int text_color = 2131100016;
    public static final int text_color_sub = 2131100017;
    public static final int text_color_white = 2131100018;
    public static final int text_sessionlist_counttime_color = 2131100019;
    public static final int theme_default_accent_color = 2131100020;
    public static final int theme_default_bg_color = 2131100021;
    public static final int theme_default_dialog_bg_color = 2131100022;
    public static final int theme_default_summary_text_color = 2131100023;
    public static final int theme_default_text_color = 2131100024;
    /**
     * This is index 378, 0x17A. The entry just before it, 2131100025, has no field, so
     * theme_default_text_color at 2131100024 is its closest declared neighbour.
     */
    public static final int tooltip_background_dark = 2131100026;
    public static final int tooltip_background_light = 2131100027;
    public static final int top_and_bottom_bar_color = 2131100028;
    public static final int translucent60_background = 2131100030;
    public static final int translucent_background = 2131100031;
    public static final int translucent_bar_background = 2131100032;
    public static final int translucent_effect_background = 2131100033;
    public static final int translucent_white = 2131100034;
    /**
     * The value here is 2131100035, or 0x7F060183, not the colour 0. Used directly as an ARGB int,
     * it would read as alpha 0x7F, red 0x06, green 0x01, blue 0x83, a half-opaque colour rather
     * than a clear one. It must go through a resource lookup like every other field.
     */
    public static final int transparent = 2131100035;
    public static final int transparent_background = 2131100036;
    public static final int transparent_black = 2131100037;
    public static final int transparent_color = 2131100038;
    public static final int video_accent_color = 2131100039;
    /**
     * This is index 393, at 2131100041. Index 392, at 2131100040, is skipped between
     * video_accent_color and this field.
     */
    public static final int video_progress = 2131100041;
    public static final int video_progress_background = 2131100042;
    public static final int warning_color = 2131100043;
    /**
     * This is index 396, or 0x18C, so the ID is 0x7F06018C. The ID itself is a distinct nonzero
     * number that has nothing to do with the colour's channel values.
     */
    public static final int white = 2131100044;
    public static final int white_fifty_percent = 2131100045;
    public static final int white_forty_percent = 2131100046;
    public static final int white_ninety_percent = 2131100047;
    public static final int white_seventy_percent = 2131100048;
    public static final int white_sixty_percent = 2131100049;
    public static final int white_ten_percent = 2131100050;
    public static final int white_text_color = 2131100051;
    public static final int white_thirty_percent = 2131100052;
    public static final int white_twenty_percent = 2131100053;
    /**
     * This is the highest ID in the class: 2131100054, index 406, or 0x7F060196. Indices 0 through
     * 406 cover 407 slots but only 327 fields are declared, so 80 slots in the range have no name
     * here. The largest index fits easily within the 16-bit entry field, whose maximum is 0xFFFF.
     */
    public static final int window_background = 2131100054;
}
