/*
 * Holds animation resource identifiers as public static final int constants, one per named
 * animation, all starting with 0x7f01 and rising as the names go up in character order. The class
 * declares no methods, only these fields.
 */
package com.example.doodle;

    public final class R$anim
    {

        /**
         * Each value is a compile-time constant, so Java copies it into any class that reads it; a
         * number changed here only takes effect in those classes once they are recompiled too.
         */
        public static final int abc_fade_in = 0x7f010000;

        public static final int abc_fade_out = 0x7f010001;

        public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

        public static final int abc_popup_enter = 0x7f010003;

        public static final int abc_popup_exit = 0x7f010004;

        public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

        public static final int abc_slide_in_bottom = 0x7f010006;

        public static final int abc_slide_in_top = 0x7f010007;

        public static final int abc_slide_out_bottom = 0x7f010008;

        public static final int abc_slide_out_top = 0x7f010009;

        public static final int abc_tooltip_enter = 0x7f01000a;

        public static final int abc_tooltip_exit = 0x7f01000b;

        /**
         * Values are not contiguous: abc_tooltip_exit is 0x7f01000b but activity_in is 0x7f01000e,
         * so no identifier may be computed by adding an offset to a neighbour.
         */
        public static final int activity_in = 0x7f01000e;

        public static final int activity_in_from_left_to_screen = 0x7f01000f;

        public static final int activity_out = 0x7f010010;

        public static final int activity_out_from_screen_to_left = 0x7f010011;

        public static final int activity_out_to_half_left = 0x7f010012;

        public static final int activity_stay_alpha_in = 0x7f010013;

        public static final int activity_stay_alpha_out = 0x7f010014;

        /**
         * The gap widens here: from activity_stay_alpha_out at 0x7f010014 to this value at
         * 0x7f010028 is 0x14, or 20 values.
         */
        public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010028;

        public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010029;

        public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01002a;

        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01002b;

        public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01002c;

        public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01002d;

        public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01002e;

        public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01002f;

        public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010030;

        public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010031;

        public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010032;

        public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010033;

        /**
         * Because these fields are constants, they can serve as case labels in a switch over an
         * int id.
         */
        public static final int doodle_in = 0x7f010038;

        public static final int doodle_out = 0x7f010039;

        public static final int menuhide = 0x7f010040;

        public static final int menushow = 0x7f010041;

        public static final int rate_down_change_big = 0x7f010044;

        public static final int rate_down_change_big_nodelay = 0x7f010045;

        public static final int rate_down_change_small = 0x7f010046;
    }
