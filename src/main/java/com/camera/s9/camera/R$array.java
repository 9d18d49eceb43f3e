/*
 * Gives named int identifiers to array resources, whose names fall into *_filters, *_entries,
 * *_values and a few other groups. It holds only public static final int fields, which the
 * compiler inlines into every reader. A changed value therefore reaches a caller only when that
 * caller is recompiled, and the class has no runtime state or call order.
 */
package com.camera.s9.camera;

public final class R$array {
    public static final int architecture_m_filters = 2130903040;
    public static final int focus_mode_entries = 2130903041;
    public static final int focus_mode_values = 2130903042;
    public static final int foodie_a_filters = 2130903043;
    public static final int fruit_filters = 2130903044;
    /**
     * The numbering skips 2130903045 between fruit_filters (2130903044) and outside_v_filters
     * (2130903046), so an identifier cannot be derived from another by counting.
     */
    public static final int outside_v_filters = 2130903046;
    public static final int portrait_b_filters = 2130903047;
    public static final int portrait_m_filters = 2130903048;
    /**
     * Each *_entries constant and its *_values partner are distinct numbers, so code that uses
     * both lists needs both fields. Partners are not always adjacent:
     * preference_front_video_size_entries is 2130903051, but preference_front_video_size_values is
     * 2130903054, because the two square variants sit between them.
     */
    public static final int preference_default_camera_entries = 2130903049;
    public static final int preference_default_camera_values = 2130903050;
    public static final int preference_front_video_size_entries = 2130903051;
    public static final int preference_front_video_size_square_entries = 2130903052;
    public static final int preference_front_video_size_square_values = 2130903053;
    public static final int preference_front_video_size_values = 2130903054;
    public static final int preference_grid_entries = 2130903055;
    public static final int preference_grid_values = 2130903056;
    public static final int preference_long_press_entries = 2130903057;
    public static final int preference_long_press_values = 2130903058;
    public static final int preference_rear_video_size_entries = 2130903059;
    public static final int preference_rear_video_size_square_entries = 2130903060;
    public static final int preference_rear_video_size_square_values = 2130903061;
    public static final int preference_rear_video_size_values = 2130903062;
    public static final int preference_stamp_dateformat_entries = 2130903063;
    public static final int preference_stamp_dateformat_values = 2130903064;
    public static final int preference_stamp_timeformat_entries = 2130903065;
    public static final int preference_stamp_timeformat_values = 2130903066;
    public static final int preference_timer_entries = 2130903067;
    public static final int preference_timer_values = 2130903068;
    public static final int preference_video_size_entries = 2130903069;
    public static final int preference_video_size_square_entries = 2130903070;
    public static final int preference_video_size_square_values = 2130903071;
    public static final int preference_video_size_values = 2130903072;
    public static final int preference_volume_entries = 2130903073;
    public static final int preference_volume_values = 2130903074;
    public static final int save_format_options = 2130903075;
    public static final int seaside_a_filters = 2130903076;
    public static final int season_filters = 2130903077;
    public static final int stilllife_c_filters = 2130903078;
    public static final int vintage_filters = 2130903079;
}
