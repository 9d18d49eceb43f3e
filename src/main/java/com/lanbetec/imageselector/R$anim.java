/*
 * Holds one static final int per animation resource name, the identifiers Android code uses to
 * look these animations up; there is no logic or state beyond the constants. The values rise
 * strictly with the names in sorted order, from 2130771968 to 2130772038, and all lie below the
 * R$color values, which start at 2131099648, so an animation ID never equals a color ID from this
 * package.
 */
package com.lanbetec.imageselector;

public final class R$anim {
    /**
     * Each initializer is a constant expression, so Java copies the number into every class that
     * reads the field when that class is compiled; a changed value reaches callers only after they
     * are recompiled.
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
     * Numbering is not contiguous: abc_tooltip_exit is 2130771979 but activity_in is 2130771982,
     * so no ID can be derived by adding an offset to another.
     */
    public static final int activity_in = 2130771982;
    public static final int activity_in_from_left_to_screen = 2130771983;
    public static final int activity_out = 2130771984;
    public static final int activity_out_from_screen_to_left = 2130771985;
    public static final int activity_out_to_half_left = 2130771986;
    public static final int activity_stay_alpha_in = 2130771987;
    public static final int activity_stay_alpha_out = 2130771988;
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
    public static final int design_bottom_sheet_slide_in = 2130772020;
    public static final int design_bottom_sheet_slide_out = 2130772021;
    public static final int design_snackbar_in = 2130772022;
    public static final int design_snackbar_out = 2130772023;
    /**
     * Because these fields are compile-time constants, each can be used as a case label in a
     * switch over an int.
     */
    public static final int menuhide = 2130772032;
    public static final int menushow = 2130772033;
    public static final int rate_down_change_big = 2130772036;
    public static final int rate_down_change_big_nodelay = 2130772037;
    public static final int rate_down_change_small = 2130772038;
    
}
