/*
 * Maps animation resource names to fixed int identifiers, so code can refer to each animation by a
 * named constant instead of a bare number. The class has only public static final int fields, with
 * no methods, no mutable state and no required call order. Each field is a compile-time constant,
 * so the Java compiler copies its value into every class that reads it.
 */
package com.camera.s9.camera;

/**
 * Being final, the class cannot be subclassed, and because every field is static, readers use
 * R$anim.name directly without creating an instance.
 */
public final class R$anim {
    /**
     * These values are inlined into callers at compile time, so a class compiled against an older
     * value keeps using that old number until it is rebuilt. The first twelve values run
     * consecutively from 2130771968 to 2130771979.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * Fields appear in alphabetical order of name, and each value is larger than the one before
     * it, so a constant's place in the list follows the sort order of its name.
     */
    public static final int activity_alpha_in = 2130771980;
    public static final int activity_alpha_out = 2130771981;
    public static final int activity_in = 2130771982;
    public static final int activity_in_from_left_to_screen = 2130771983;
    public static final int activity_out = 2130771984;
    public static final int activity_out_from_screen_to_left = 2130771985;
    public static final int activity_out_to_half_left = 2130771986;
    public static final int activity_stay_alpha_in = 2130771987;
    public static final int activity_stay_alpha_out = 2130771988;
    public static final int alpha_in_line = 2130771989;
    public static final int anim_alpha_in = 2130771990;
    public static final int anim_camera_focus = 2130771991;
    public static final int anim_camera_twinkling = 2130771992;
    public static final int anim_gallery_hide = 2130771993;
    public static final int anim_gallery_scale_in = 2130771994;
    public static final int anim_gallery_scale_out = 2130771995;
    public static final int anim_gallery_show = 2130771996;
    public static final int anim_photo_alpha_in = 2130771997;
    public static final int anim_photo_alpha_out = 2130771998;
    public static final int anim_popup_in = 2130771999;
    public static final int anim_popup_out = 2130772000;
    public static final int anim_screen_to_down = 2130772001;
    public static final int anim_setting_content_hide = 2130772002;
    public static final int anim_setting_content_show = 2130772003;
    /**
     * The values are not fully contiguous. anim_setting_content_show is 2130772003 and
     * anim_text_scale is 2130772006, so 2130772004 and 2130772005 are not defined here. Code must
     * not compute one identifier by adding an offset to another.
     */
    public static final int anim_text_scale = 2130772006;
    public static final int anim_up_to_screen = 2130772007;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130772008;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130772009;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130772010;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130772011;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130772012;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130772013;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130772014;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130772015;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772016;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772017;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772018;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772019;
    /**
     * The values skip again here: btn_radio_to_on_mtrl_ring_outer_path_animation is 2130772019 and
     * fadein is 2130772026. A lookup should go through the named field, never through arithmetic
     * on neighbouring values.
     */
    public static final int fadein = 2130772026;
    public static final int fadeout = 2130772027;
    public static final int fast_faded_in = 2130772028;
    public static final int fast_faded_out = 2130772029;
    public static final int line_alpha_in = 2130772030;
    public static final int line_alpha_out = 2130772031;
    public static final int menuhide = 2130772032;
    public static final int menushow = 2130772033;
    public static final int push_down_out = 2130772034;
    public static final int push_up_in = 2130772035;
    public static final int rate_down_change_big = 2130772036;
    public static final int rate_down_change_big_nodelay = 2130772037;
    public static final int rate_down_change_small = 2130772038;
}
