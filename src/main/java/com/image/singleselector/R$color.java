/*
 * Maps color names to int identifiers held in public static final fields, one field per name, so
 * callers can pass a color by name instead of a raw number. Every field has a literal initializer,
 * so each is a compile-time constant that javac copies into the classes that read it, and a value
 * changed here reaches them only when they are recompiled. The identifiers rise strictly in
 * declaration order, and the names appear in ascending character order, so a name can be found by
 * scanning alphabetically.
 */
package com.image.singleselector;

/**
 * The class is final and declares only static int fields, so it cannot be subclassed and is read
 * through its fields.
 */
public final class R$color {
    /**
     * Neighbouring entries often differ by exactly one, as 2131099648 and 2131099649 do here, but
     * the numbers are not contiguous throughout. For example, 2131099656 is followed by
     * 2131099658.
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
    public static final int accent_color = 2131099674;
    public static final int accent_material_dark = 2131099675;
    public static final int accent_material_light = 2131099676;
    public static final int androidx_core_ripple_material_light = 2131099681;
    public static final int androidx_core_secondary_text_default_material_light = 2131099682;
    /**
     * Many names come in _dark and _light pairs whose ids are one apart, with _dark first because
     * d sorts before l. Here that gives 2131099715 and 2131099716.
     */
    public static final int background_floating_material_dark = 2131099715;
    public static final int background_floating_material_light = 2131099716;
    public static final int background_material_dark = 2131099717;
    public static final int background_material_light = 2131099718;
    public static final int background_tab_pressed = 2131099719;
    public static final int beauty_zoomtip_textcolor = 2131099722;
    public static final int black_overlay = 2131099731;
    public static final int bright_foreground_disabled_material_dark = 2131099739;
    public static final int bright_foreground_disabled_material_light = 2131099740;
    public static final int bright_foreground_inverse_material_dark = 2131099741;
    public static final int bright_foreground_inverse_material_light = 2131099742;
    public static final int bright_foreground_material_dark = 2131099743;
    public static final int bright_foreground_material_light = 2131099744;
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
     * Mixed-case names follow the same character ordering: colorPointer comes before colorScale
     * and colorText because P sorts before S and T. All three follow the collage_ entries because
     * l sorts before o.
     */
    public static final int colorPointer = 2131099777;
    public static final int colorScale = 2131099780;
    public static final int colorText = 2131099781;
    public static final int confirm_text_color = 2131099802;
    public static final int cool_mi_accent_color = 2131099803;
    public static final int cool_s20_accent_color = 2131099804;
    public static final int dark_orange = 2131099805;
    public static final int default_track_color = 2131099806;
    public static final int dim_foreground_disabled_material_dark = 2131099822;
    public static final int dim_foreground_disabled_material_light = 2131099823;
    public static final int dim_foreground_material_dark = 2131099824;
    public static final int dim_foreground_material_light = 2131099825;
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
     * Digits sort as text, not as numbers, so material_grey_50 (2131099899) falls after
     * material_grey_300 (2131099898) and before material_grey_600 (2131099900).
     */
    public static final int material_grey_100 = 2131099897;
    public static final int material_grey_300 = 2131099898;
    public static final int material_grey_50 = 2131099899;
    public static final int material_grey_600 = 2131099900;
    public static final int material_grey_800 = 2131099901;
    public static final int material_grey_850 = 2131099902;
    public static final int material_grey_900 = 2131099903;
    /**
     * The underscore in material_ sorts before the letter c, so the materialcolorpicker__ group
     * follows every material_ entry, starting at 2131099904 right after material_grey_900 at
     * 2131099903.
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
    public static final int nice_accent_color = 2131099945;
    public static final int nice_video_accent_color = 2131099946;
    public static final int notification_action_color_filter = 2131099948;
    public static final int notification_icon_bg_color = 2131099949;
    public static final int notification_material_background_media_default_color = 2131099950;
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
    public static final int process_bg_color = 2131099966;
    public static final int progress_text_color = 2131099968;
    public static final int rate_star_dialog_gray = 2131099973;
    public static final int rate_star_dialog_title = 2131099974;
    public static final int rate_star_dialog_yellow = 2131099975;
    /**
     * rippelColor sorts before ripple_color because e precedes l at the fifth character. They are
     * separate fields with different ids, 2131099980 and 2131099981, so a lookup by one name never
     * returns the other's id.
     */
    public static final int rippelColor = 2131099980;
    public static final int ripple_color = 2131099981;
    public static final int ripple_material_dark = 2131099982;
    public static final int ripple_material_light = 2131099983;
    /**
     * s20_accent_color comes before s2_accent_color because the digit 0 sorts before the
     * underscore. That gives 2131099985 and 2131099986, placed after s10_accent_color at
     * 2131099984.
     */
    public static final int s10_accent_color = 2131099984;
    public static final int s20_accent_color = 2131099985;
    public static final int s2_accent_color = 2131099986;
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
    public static final int switch_thumb_disabled_material_dark = 2131100008;
    public static final int switch_thumb_disabled_material_light = 2131100009;
    public static final int switch_thumb_material_dark = 2131100010;
    public static final int switch_thumb_material_light = 2131100011;
    public static final int switch_thumb_normal_material_dark = 2131100012;
    public static final int switch_thumb_normal_material_light = 2131100013;
    /**
     * When one name is a prefix of another, the shorter name sorts first. The same rule orders
     * transparent before transparent_color and white before white_text_color.
     */
    public static final int text_color = 2131100016;
    public static final int text_color_white = 2131100018;
    public static final int theme_default_accent_color = 2131100020;
    public static final int theme_default_bg_color = 2131100021;
    public static final int theme_default_dialog_bg_color = 2131100022;
    public static final int theme_default_summary_text_color = 2131100023;
    public static final int theme_default_text_color = 2131100024;
    public static final int tooltip_background_dark = 2131100026;
    public static final int tooltip_background_light = 2131100027;
    public static final int top_and_bottom_bar_color = 2131100028;
    /**
     * transparent (2131100035) and transparent_color (2131100038) are distinct constants, so code
     * comparing ids treats them as different entries.
     */
    public static final int transparent = 2131100035;
    public static final int transparent_color = 2131100038;
    public static final int video_accent_color = 2131100039;
    public static final int white = 2131100044;
    public static final int white_text_color = 2131100051;
    public static final int window_background = 2131100054;
}
