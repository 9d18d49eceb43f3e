/*
 * Maps color resource names to int identifiers. Every field is a public static final int starting
 * with 0x7f06, and the values rise as the names go up in character order, so each id is unique
 * within the class. The class declares no methods. Its only role is to let code name a color by
 * identifier rather than by a literal number, and like any static final primitive these values are
 * inlined into the classes that read them.
 */
package com.example.doodle;

    public final class R$color
    {

        /**
         * In the pairs shown here, names ending in _dark and _light get adjacent values, such as
         * 0x7f060000 and 0x7f060001, because _dark sorts before _light; renaming one half of a
         * pair can change its place in that order.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 0x7f060000;

        public static final int abc_background_cache_hint_selector_material_light = 0x7f060001;

        public static final int abc_btn_colored_borderless_text_material = 0x7f060002;

        public static final int abc_btn_colored_text_material = 0x7f060003;

        public static final int abc_color_highlight_material = 0x7f060004;

        public static final int abc_decor_view_status_guard = 0x7f060005;

        public static final int abc_decor_view_status_guard_light = 0x7f060006;

        public static final int abc_hint_foreground_material_dark = 0x7f060007;

        public static final int abc_hint_foreground_material_light = 0x7f060008;

        /**
         * The sequence skips 0x7f060009 between abc_hint_foreground_material_light and this field,
         * so an id cannot be found by counting positions in the list.
         */
        public static final int abc_primary_text_disable_only_material_dark = 0x7f06000a;

        public static final int abc_primary_text_disable_only_material_light = 0x7f06000b;

        public static final int abc_primary_text_material_dark = 0x7f06000c;

        public static final int abc_primary_text_material_light = 0x7f06000d;

        public static final int abc_search_url_text = 0x7f06000e;

        public static final int abc_search_url_text_normal = 0x7f06000f;

        public static final int abc_search_url_text_pressed = 0x7f060010;

        public static final int abc_search_url_text_selected = 0x7f060011;

        public static final int abc_secondary_text_material_dark = 0x7f060012;

        public static final int abc_secondary_text_material_light = 0x7f060013;

        public static final int abc_tint_btn_checkable = 0x7f060014;

        public static final int abc_tint_default = 0x7f060015;

        public static final int abc_tint_edittext = 0x7f060016;

        public static final int abc_tint_seek_thumb = 0x7f060017;

        public static final int abc_tint_spinner = 0x7f060018;

        public static final int abc_tint_switch_track = 0x7f060019;

        /**
         * accent_color at 0x7f06001a has no arithmetic link to the other *_accent_color fields
         * further down; each is a separate id.
         */
        public static final int accent_color = 0x7f06001a;

        public static final int accent_material_dark = 0x7f06001b;

        public static final int accent_material_light = 0x7f06001c;

        /**
         * The jump from 0x7f06001c to 0x7f060021 leaves four values, 0x1d to 0x20, unused by any
         * field here.
         */
        public static final int androidx_core_ripple_material_light = 0x7f060021;

        public static final int androidx_core_secondary_text_default_material_light = 0x7f060022;

        /**
         * The step from androidx_core_secondary_text_default_material_light at 0x7f060022 to
         * 0x7f060043 is 0x21, or 33 values.
         */
        public static final int background_floating_material_dark = 0x7f060043;

        public static final int background_floating_material_light = 0x7f060044;

        public static final int background_material_dark = 0x7f060045;

        public static final int background_material_light = 0x7f060046;

        public static final int background_tab_pressed = 0x7f060047;

        public static final int beauty_zoomtip_textcolor = 0x7f06004a;

        public static final int black_overlay = 0x7f060053;

        public static final int bright_foreground_disabled_material_dark = 0x7f06005b;

        public static final int bright_foreground_disabled_material_light = 0x7f06005c;

        public static final int bright_foreground_inverse_material_dark = 0x7f06005d;

        public static final int bright_foreground_inverse_material_light = 0x7f06005e;

        public static final int bright_foreground_material_dark = 0x7f06005f;

        public static final int bright_foreground_material_light = 0x7f060060;

        public static final int button_material_dark = 0x7f06006e;

        public static final int button_material_light = 0x7f06006f;

        public static final int cardview_dark_background = 0x7f060074;

        public static final int cardview_light_background = 0x7f060075;

        public static final int cardview_shadow_end_color = 0x7f060076;

        public static final int cardview_shadow_start_color = 0x7f060077;

        public static final int collage_border_bg_thumb = 0x7f06007c;

        public static final int collage_border_color = 0x7f06007d;

        public static final int collage_border_thumb = 0x7f06007e;

        public static final int collage_selected_border_color = 0x7f06007f;

        /**
         * colorPointer, colorScale and colorText use mixed case but still follow character codes:
         * lowercase l in collage comes before o in color, which places all three after the collage
         * ids, and uppercase P and S come before T.
         */
        public static final int colorPointer = 0x7f060081;

        public static final int colorScale = 0x7f060084;

        public static final int colorText = 0x7f060085;

        /**
         * The value jumps from colorText at 0x7f060085 to 0x7f06009a, a gap of 0x15 or 21.
         */
        public static final int confirm_text_color = 0x7f06009a;

        public static final int cool_mi_accent_color = 0x7f06009b;

        public static final int cool_s20_accent_color = 0x7f06009c;

        public static final int dark_orange = 0x7f06009d;

        public static final int default_track_color = 0x7f06009e;

        public static final int dim_foreground_disabled_material_dark = 0x7f0600ae;

        public static final int dim_foreground_disabled_material_light = 0x7f0600af;

        public static final int dim_foreground_material_dark = 0x7f0600b0;

        public static final int dim_foreground_material_light = 0x7f0600b1;

        public static final int error_color_material_dark = 0x7f0600ba;

        public static final int error_color_material_light = 0x7f0600bb;

        public static final int foreground_material_dark = 0x7f0600cc;

        public static final int foreground_material_light = 0x7f0600cd;

        public static final int function_item_text_color = 0x7f0600d0;

        public static final int function_item_text_color_white = 0x7f0600d1;

        public static final int highlighted_text_material_dark = 0x7f0600e3;

        public static final int highlighted_text_material_light = 0x7f0600e4;

        public static final int hint_foreground_material_dark = 0x7f0600e5;

        public static final int hint_foreground_material_light = 0x7f0600e6;

        public static final int hw_accent_color = 0x7f0600e9;

        public static final int light_orange = 0x7f0600ee;

        public static final int main_backgroud = 0x7f0600f2;

        public static final int material_blue_grey_800 = 0x7f0600f4;

        public static final int material_blue_grey_900 = 0x7f0600f5;

        public static final int material_blue_grey_950 = 0x7f0600f6;

        public static final int material_deep_teal_200 = 0x7f0600f7;

        public static final int material_deep_teal_500 = 0x7f0600f8;

        public static final int material_grey_100 = 0x7f0600f9;

        public static final int material_grey_300 = 0x7f0600fa;

        /**
         * material_grey_50 comes after material_grey_300, with value 0x7f0600fb versus 0x7f0600fa,
         * because the names order by text and the character 5 sorts after 3. The numbers inside
         * these names therefore say nothing about the order of the ids.
         */
        public static final int material_grey_50 = 0x7f0600fb;

        public static final int material_grey_600 = 0x7f0600fc;

        public static final int material_grey_800 = 0x7f0600fd;

        public static final int material_grey_850 = 0x7f0600fe;

        public static final int material_grey_900 = 0x7f0600ff;

        /**
         * The materialcolorpicker__ group follows material_grey_900 because _ (0x5F) sorts before
         * c (0x63). Its first id, 0x7f060100, follows 0x7f0600ff with no gap while the leading
         * 0x7f06 stays the same.
         */
        public static final int materialcolorpicker__black = 0x7f060100;

        public static final int materialcolorpicker__blue = 0x7f060101;

        public static final int materialcolorpicker__dialogcolor = 0x7f060102;

        public static final int materialcolorpicker__dribble = 0x7f060103;

        public static final int materialcolorpicker__dribbledark = 0x7f060104;

        public static final int materialcolorpicker__green = 0x7f060105;

        public static final int materialcolorpicker__grey = 0x7f060106;

        public static final int materialcolorpicker__lightgrey = 0x7f060107;

        public static final int materialcolorpicker__red = 0x7f060108;

        public static final int materialcolorpicker__white = 0x7f060109;

        public static final int middle_view_bg_color = 0x7f06010b;

        public static final int mix_accent_color = 0x7f06010c;

        /**
         * nice_accent_color at 0x7f060129 follows mix_accent_color at 0x7f06010c, a gap of 0x1d or
         * 29.
         */
        public static final int nice_accent_color = 0x7f060129;

        public static final int nice_video_accent_color = 0x7f06012a;

        public static final int notification_action_color_filter = 0x7f06012c;

        public static final int notification_icon_bg_color = 0x7f06012d;

        public static final int notification_material_background_media_default_color = 0x7f06012e;

        /**
         * os13 and os14 differ by one digit and get consecutive ids, 0x7f06012f and 0x7f060130.
         */
        public static final int os13_accent_color = 0x7f06012f;

        public static final int os14_accent_color = 0x7f060130;

        public static final int poster_maker_accent_color = 0x7f060131;

        public static final int primary_dark_material_dark = 0x7f060134;

        public static final int primary_dark_material_light = 0x7f060135;

        public static final int primary_material_dark = 0x7f060137;

        public static final int primary_material_light = 0x7f060138;

        public static final int primary_text_default_material_dark = 0x7f06013a;

        public static final int primary_text_default_material_light = 0x7f06013b;

        public static final int primary_text_disabled_material_dark = 0x7f06013c;

        public static final int primary_text_disabled_material_light = 0x7f06013d;

        public static final int process_bg_color = 0x7f06013e;

        public static final int progress_text_color = 0x7f060140;

        public static final int rate_star_dialog_gray = 0x7f060145;

        public static final int rate_star_dialog_title = 0x7f060146;

        public static final int rate_star_dialog_yellow = 0x7f060147;

        /**
         * rippelColor and ripple_color are distinct fields with distinct ids. The first sorts
         * ahead because at the fifth character e comes before l.
         */
        public static final int rippelColor = 0x7f06014c;

        public static final int ripple_color = 0x7f06014d;

        public static final int ripple_material_dark = 0x7f06014e;

        public static final int ripple_material_light = 0x7f06014f;

        /**
         * s20_accent_color (0x7f060151) precedes s2_accent_color (0x7f060152) because 0 sorts
         * before _, and s10 precedes both; the digits are compared as characters, not as numbers.
         */
        public static final int s10_accent_color = 0x7f060150;

        public static final int s20_accent_color = 0x7f060151;

        public static final int s2_accent_color = 0x7f060152;

        /**
         * The save_options_ fields share a prefix and take five consecutive ids, 0x7f060153
         * through 0x7f060157.
         */
        public static final int save_options_description_color = 0x7f060153;

        public static final int save_options_save_button_color = 0x7f060154;

        public static final int save_options_subscript_color = 0x7f060155;

        public static final int save_options_title_color = 0x7f060156;

        public static final int save_options_underline_color = 0x7f060157;

        /**
         * second_bottom_bar_color sorts before the secondary_text_ fields because _ is lower than
         * a. Its id, 0x7f06015a, sits two below secondary_text_default_material_dark at
         * 0x7f06015c.
         */
        public static final int second_bottom_bar_color = 0x7f06015a;

        public static final int secondary_text_default_material_dark = 0x7f06015c;

        public static final int secondary_text_default_material_light = 0x7f06015d;

        public static final int secondary_text_disabled_material_dark = 0x7f06015e;

        public static final int secondary_text_disabled_material_light = 0x7f06015f;

        public static final int switch_thumb_disabled_material_dark = 0x7f060168;

        public static final int switch_thumb_disabled_material_light = 0x7f060169;

        public static final int switch_thumb_material_dark = 0x7f06016a;

        public static final int switch_thumb_material_light = 0x7f06016b;

        public static final int switch_thumb_normal_material_dark = 0x7f06016c;

        public static final int switch_thumb_normal_material_light = 0x7f06016d;

        /**
         * text_color at 0x7f060170 and text_color_white at 0x7f060172 are two apart, and no field
         * here uses 0x7f060171.
         */
        public static final int text_color = 0x7f060170;

        public static final int text_color_white = 0x7f060172;

        /**
         * The five theme_default_ fields hold consecutive ids, 0x7f060174 through 0x7f060178.
         */
        public static final int theme_default_accent_color = 0x7f060174;

        public static final int theme_default_bg_color = 0x7f060175;

        public static final int theme_default_dialog_bg_color = 0x7f060176;

        public static final int theme_default_summary_text_color = 0x7f060177;

        public static final int theme_default_text_color = 0x7f060178;

        public static final int tooltip_background_dark = 0x7f06017a;

        public static final int tooltip_background_light = 0x7f06017b;

        public static final int top_and_bottom_bar_color = 0x7f06017c;

        public static final int transparent_color = 0x7f060186;

        public static final int video_accent_color = 0x7f060187;

        /**
         * white and white_text_color are separate ids, 0x7f06018c and 0x7f060193, seven apart; a
         * name that is the start of another name sorts first.
         */
        public static final int white = 0x7f06018c;

        public static final int white_text_color = 0x7f060193;
    }
