/*
 * Maps animation names to int identifiers held in public static final fields, so calling code can
 * name an animation instead of using a raw number. Most fields have a literal initializer, but
 * activity_in and activity_out are assigned in the static block, so they are read at run time once
 * the class has been initialized.
 */
package com.image.singleselector;

public final class R$anim {
    /**
     * A field with a literal initializer is a compile-time constant: javac copies its value into
     * each class that reads it. Changing a number here does not reach callers that are already
     * compiled until they are recompiled. Such a field can also serve as a switch case label.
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
     * This field is declared blank and assigned in the static block, so it is not a constant
     * expression. Reads go through the field at run time, and unlike its neighbours it cannot be a
     * switch case label.
     */
    public static final int activity_in;
    public static final int activity_in_from_left_to_screen = 2130771983;
    public static final int activity_out;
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
    public static final int fadein = 2130772026;
    public static final int menuhide = 2130772032;
    public static final int menushow = 2130772033;
    public static final int rate_down_change_big = 2130772036;
    public static final int rate_down_change_big_nodelay = 2130772037;
    public static final int rate_down_change_small = 2130772038;

    static {
        // Each blank final must be assigned exactly once here. 2130771982 and 2130771984 fit the
        // rising sequence between abc_tooltip_exit (2130771979) and
        // activity_out_from_screen_to_left (2130771985).
        activity_in = 2130771982;
        activity_out = 2130771984;
    }
}
