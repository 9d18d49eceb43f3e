/*
 * Holds integer identifiers for animation resources as public static final int fields, with no
 * methods and no mutable state. Any code that needs one of these animations names the field here
 * instead of writing the number. Each field is a compile-time constant, so javac copies its value
 * into every class that reads it. A value changed here therefore reaches those classes only after
 * they are recompiled.
 */
package com.hw.photomovie;

/**
 * Declared final, so it cannot be subclassed. No constructor is declared, so Java supplies an
 * implicit public one, but an instance would carry nothing because every field is static.
 */
public final class R$anim {
    /**
     * The smallest id here, 2130771968, and the largest, 2130772038, both lie below
     * Integer.MAX_VALUE of 2147483647, so every value in this class is a positive int.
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
     * Values rise down the list but skip numbers: abc_tooltip_exit above is 2130771979 and this
     * field is 2130771982, a step of three. No id should be worked out from a neighbour by adding
     * an offset.
     */
    public static final int activity_in = 2130771982;
    public static final int activity_in_from_left_to_screen = 2130771983;
    public static final int activity_out = 2130771984;
    public static final int activity_out_from_screen_to_left = 2130771985;
    public static final int activity_out_to_half_left = 2130771986;
    public static final int activity_stay_alpha_in = 2130771987;
    public static final int activity_stay_alpha_out = 2130771988;
    /**
     * This field is a further break in the run: activity_stay_alpha_out is 2130771988 and this
     * value is 2130772008, twenty higher.
     */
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
     * These are plain ints with no type tag. The compiler accepts an animation id wherever any int
     * is expected, so passing one where a colour or another kind of id belongs compiles without
     * complaint, and the mismatch shows only at run time.
     */
    public static final int menuhide = 2130772032;
    public static final int menushow = 2130772033;
    public static final int rate_down_change_big = 2130772036;
    public static final int rate_down_change_big_nodelay = 2130772037;
    public static final int rate_down_change_small = 2130772038;
}
