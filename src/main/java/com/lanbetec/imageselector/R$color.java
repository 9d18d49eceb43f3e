/*
 * Holds one static final int per color resource name, the identifiers Android code uses to look
 * these colors up through resources; the class has no methods or state besides the constants. The
 * numbers rise strictly in the order the names sort as text, from 2131099648 to 2131100051, with
 * gaps between some neighbours. Since every field is a constant variable, Java inlines its value
 * into the classes that read it, so a change here reaches them only after they are recompiled, and
 * any field can serve as a switch case label.
 */
package com.lanbetec.imageselector;

public final class R$color {
    /**
     * The abc_ entries take 26 consecutive values, 2131099648 through 2131099673 on
     * abc_tint_switch_track, with no gap.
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
     * accent_color continues directly at 2131099674, but after accent_material_light at 2131099676
     * the next value jumps to 2131099681, so an ID cannot be computed from its neighbour by adding
     * one.
     */
    public static final int accent_color = 2131099674;
    public static final int accent_material_dark = 2131099675;
    public static final int accent_material_light = 2131099676;
    public static final int androidx_core_ripple_material_light = 2131099681;
    public static final int androidx_core_secondary_text_default_material_light = 2131099682;
    public static final int background_floating_material_dark = 2131099715;
    public static final int background_floating_material_light = 2131099716;
    public static final int background_material_dark = 2131099717;
    public static final int background_material_light = 2131099718;
    public static final int background_tab_pressed = 2131099719;
    public static final int beauty_zoomtip_textcolor = 2131099722;
    /**
     * Neighbouring names can still be far apart: beauty_zoomtip_textcolor is 2131099722 and
     * black_overlay is 2131099731, nine higher.
     */
    public static final int black_overlay = 2131099731;
    public static final int bright_foreground_disabled_material_dark = 2131099739;
    public static final int bright_foreground_disabled_material_light = 2131099740;
    public static final int bright_foreground_inverse_material_dark = 2131099741;
    public static final int bright_foreground_inverse_material_light = 2131099742;
    public static final int bright_foreground_material_dark = 2131099743;
    public static final int bright_foreground_material_light = 2131099744;
    public static final int button_color = 2131099757;
    public static final int button_material_dark = 2131099758;
    public static final int button_material_light = 2131099759;
    public static final int cardview_dark_background = 2131099764;
    public static final int cardview_light_background = 2131099765;
    public static final int cardview_shadow_end_color = 2131099766;
    public static final int cardview_shadow_start_color = 2131099767;
    public static final int collage_border_bg_thumb = 2131099772;
    public static final int collage_border_color = 2131099773;
    public static final int collage_border_thumb = 2131099774;
    public static final int collage_selected_border_color = 2131099775;
    /**
     * Sorting compares characters, not words: collage_ entries come first because l precedes o,
     * and colorPointer, colorScale and colorText follow the capitals P, S and T, giving
     * 2131099777, 2131099780 and 2131099781.
     */
    public static final int colorPointer = 2131099777;
    public static final int colorScale = 2131099780;
    public static final int colorText = 2131099781;
    /**
     * confirm_text_color sorts after colorText because n follows l in the third letter, and its
     * value 2131099802 is 21 above colorText's 2131099781.
     */
    public static final int confirm_text_color = 2131099802;
    public static final int cool_mi_accent_color = 2131099803;
    public static final int cool_s20_accent_color = 2131099804;
    public static final int dark_orange = 2131099805;
    public static final int default_track_color = 2131099806;
    public static final int design_bottom_navigation_shadow_color = 2131099807;
    public static final int design_default_color_primary = 2131099808;
    public static final int design_default_color_primary_dark = 2131099809;
    public static final int design_error = 2131099810;
    public static final int design_fab_shadow_end_color = 2131099811;
    public static final int design_fab_shadow_mid_color = 2131099812;
    public static final int design_fab_shadow_start_color = 2131099813;
    public static final int design_fab_stroke_end_inner_color = 2131099814;
    public static final int design_fab_stroke_end_outer_color = 2131099815;
    public static final int design_fab_stroke_top_inner_color = 2131099816;
    public static final int design_fab_stroke_top_outer_color = 2131099817;
    public static final int design_snackbar_background_color = 2131099818;
    /**
     * design_tint_password_toggle is 2131099820 while design_snackbar_background_color before it
     * is 2131099818, so gaps occur even inside one name prefix.
     */
    public static final int design_tint_password_toggle = 2131099820;
    public static final int dim_foreground_disabled_material_dark = 2131099822;
    public static final int dim_foreground_disabled_material_light = 2131099823;
    public static final int dim_foreground_material_dark = 2131099824;
    public static final int dim_foreground_material_light = 2131099825;
    /**
     * error_color_material_dark at 2131099834 is nine above dim_foreground_material_light at
     * 2131099825.
     */
    public static final int error_color_material_dark = 2131099834;
    public static final int error_color_material_light = 2131099835;
    public static final int foreground_material_dark = 2131099852;
    public static final int foreground_material_light = 2131099853;
    public static final int function_item_text_color = 2131099856;
    public static final int function_item_text_color_white = 2131099857;
    public static final int highlighted_text_material_dark = 2131099875;
    public static final int highlighted_text_material_light = 2131099876;
    public static final int hint_foreground_material_dark = 2131099877;
    public static final int hint_foreground_material_light = 2131099878;
    public static final int hw_accent_color = 2131099881;
    public static final int light_orange = 2131099886;
    public static final int main_backgroud = 2131099890;
    public static final int material_blue_grey_800 = 2131099892;
    public static final int material_blue_grey_900 = 2131099893;
    public static final int material_blue_grey_950 = 2131099894;
    public static final int material_deep_teal_200 = 2131099895;
    public static final int material_deep_teal_500 = 2131099896;
    /**
     * The grey shades sort as strings, so material_grey_50 (2131099899) falls between
     * material_grey_300 (2131099898) and material_grey_600 (2131099900); walking these IDs upward
     * yields the shades in the order 100, 300, 50, 600, 800, 850, 900.
     */
    public static final int material_grey_100 = 2131099897;
    public static final int material_grey_300 = 2131099898;
    public static final int material_grey_50 = 2131099899;
    public static final int material_grey_600 = 2131099900;
    public static final int material_grey_800 = 2131099901;
    public static final int material_grey_850 = 2131099902;
    public static final int material_grey_900 = 2131099903;
    /**
     * materialcolorpicker__black at 2131099904 comes right after material_grey_900 at 2131099903
     * because the underscore in material_ sorts before the letter c.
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
    public static final int middle_view_bg_color = 2131099915;
    public static final int mix_accent_color = 2131099916;
    /**
     * The mtrl_ entries fill 26 consecutive values from 2131099918 to 2131099943 without a break.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099918;
    public static final int mtrl_bottom_nav_item_tint = 2131099919;
    public static final int mtrl_btn_bg_color_disabled = 2131099920;
    public static final int mtrl_btn_bg_color_selector = 2131099921;
    public static final int mtrl_btn_ripple_color = 2131099922;
    public static final int mtrl_btn_stroke_color_selector = 2131099923;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099924;
    public static final int mtrl_btn_text_color_disabled = 2131099925;
    public static final int mtrl_btn_text_color_selector = 2131099926;
    public static final int mtrl_btn_transparent_bg_color = 2131099927;
    public static final int mtrl_chip_background_color = 2131099928;
    public static final int mtrl_chip_close_icon_tint = 2131099929;
    public static final int mtrl_chip_ripple_color = 2131099930;
    public static final int mtrl_chip_text_color = 2131099931;
    public static final int mtrl_fab_ripple_color = 2131099932;
    public static final int mtrl_scrim_color = 2131099933;
    public static final int mtrl_tabs_colored_ripple_color = 2131099934;
    public static final int mtrl_tabs_icon_color_selector = 2131099935;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099936;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099937;
    public static final int mtrl_tabs_ripple_color = 2131099938;
    public static final int mtrl_text_btn_text_color_selector = 2131099939;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099940;
    public static final int mtrl_textinput_disabled_color = 2131099941;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099942;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099943;
    /**
     * nice_accent_color at 2131099945 skips one value after the last mtrl_ entry at 2131099943.
     */
    public static final int nice_accent_color = 2131099945;
    public static final int nice_video_accent_color = 2131099946;
    public static final int notification_action_color_filter = 2131099948;
    public static final int notification_icon_bg_color = 2131099949;
    public static final int notification_material_background_media_default_color = 2131099950;
    /**
     * os13_accent_color and os14_accent_color sit next to each other at 2131099951 and 2131099952,
     * with poster_maker_accent_color right after at 2131099953.
     */
    public static final int os13_accent_color = 2131099951;
    public static final int os14_accent_color = 2131099952;
    public static final int poster_maker_accent_color = 2131099953;
    public static final int primary_dark_material_dark = 2131099956;
    public static final int primary_dark_material_light = 2131099957;
    public static final int primary_material_dark = 2131099959;
    public static final int primary_material_light = 2131099960;
    public static final int primary_text_default_material_dark = 2131099962;
    public static final int primary_text_default_material_light = 2131099963;
    public static final int primary_text_disabled_material_dark = 2131099964;
    public static final int primary_text_disabled_material_light = 2131099965;
    /**
     * process_bg_color sorts before progress_text_color because c precedes g, and the value
     * between them, 2131099967, is skipped.
     */
    public static final int process_bg_color = 2131099966;
    public static final int progress_text_color = 2131099968;
    public static final int rate_star_dialog_gray = 2131099973;
    public static final int rate_star_dialog_title = 2131099974;
    public static final int rate_star_dialog_yellow = 2131099975;
    /**
     * rippelColor and ripple_color are separate constants with different values, 2131099980 and
     * 2131099981; they sort this way because e comes before l in the fifth letter.
     */
    public static final int rippelColor = 2131099980;
    public static final int ripple_color = 2131099981;
    public static final int ripple_material_dark = 2131099982;
    public static final int ripple_material_light = 2131099983;
    /**
     * s10, s20 and s2_ run from 2131099984 to 2131099986; s20 precedes s2_ because a digit sorts
     * before an underscore.
     */
    public static final int s10_accent_color = 2131099984;
    public static final int s20_accent_color = 2131099985;
    public static final int s2_accent_color = 2131099986;
    /**
     * The five save_options_ entries are consecutive, 2131099987 through 2131099991.
     */
    public static final int save_options_description_color = 2131099987;
    public static final int save_options_save_button_color = 2131099988;
    public static final int save_options_subscript_color = 2131099989;
    public static final int save_options_title_color = 2131099990;
    public static final int save_options_underline_color = 2131099991;
    public static final int second_bottom_bar_color = 2131099994;
    public static final int secondary_text_default_material_dark = 2131099996;
    public static final int secondary_text_default_material_light = 2131099997;
    public static final int secondary_text_disabled_material_dark = 2131099998;
    public static final int secondary_text_disabled_material_light = 2131099999;
    /**
     * The switch_thumb_ values start at 2131100008, nine above
     * secondary_text_disabled_material_light at 2131099999.
     */
    public static final int switch_thumb_disabled_material_dark = 2131100008;
    public static final int switch_thumb_disabled_material_light = 2131100009;
    public static final int switch_thumb_material_dark = 2131100010;
    public static final int switch_thumb_material_light = 2131100011;
    public static final int switch_thumb_normal_material_dark = 2131100012;
    public static final int switch_thumb_normal_material_light = 2131100013;
    /**
     * text_color_white is 2131100018, two above text_color, so even names that share a prefix need
     * not have adjacent IDs.
     */
    public static final int text_color = 2131100016;
    public static final int text_color_white = 2131100018;
    /**
     * The five theme_default_ entries are consecutive, 2131100020 through 2131100024, and
     * title_color continues at 2131100025.
     */
    public static final int theme_default_accent_color = 2131100020;
    public static final int theme_default_bg_color = 2131100021;
    public static final int theme_default_dialog_bg_color = 2131100022;
    public static final int theme_default_summary_text_color = 2131100023;
    public static final int theme_default_text_color = 2131100024;
    public static final int title_color = 2131100025;
    public static final int tooltip_background_dark = 2131100026;
    public static final int tooltip_background_light = 2131100027;
    public static final int top_and_bottom_bar_color = 2131100028;
    /**
     * transparent_color at 2131100038 is ten above top_and_bottom_bar_color at 2131100028.
     */
    public static final int transparent_color = 2131100038;
    public static final int video_accent_color = 2131100039;
    public static final int white = 2131100044;
    /**
     * The last and largest value, 2131100051, stays below Integer.MAX_VALUE of 2147483647, so
     * every ID in this table is a positive int.
     */
    public static final int white_text_color = 2131100051;
}
