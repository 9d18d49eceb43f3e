/*
 * Holds a flat table of named int identifiers, one public static final field per name, with no
 * behaviour: there are no methods, no mutable state and no required order of calls. Each field is
 * a constant variable with a literal initializer, so any class that reads one gets the number
 * copied into its own bytecode at compile time. Changing a value here therefore has no effect on
 * callers that are already compiled until they are rebuilt too. The numbers rise as the names sort
 * by character code, and in two places the declared order and the numeric order disagree.
 */
package com.video.music;

/**
 * Declared final, so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but an instance would hold nothing, since every member is a static field.
 * Values are read by qualified field name, such as R$id.title, not through an object.
 */
public final class R$id {
  /**
   * The three upper-case names come first and carry the lowest values because upper-case letters
   * sort before lower-case ones by character code. BUTT at 2131296260 is below ROUND at
   * 2131296316, which is below SQUARE at 2131296326, and all three are below
   * accessibility_action_clickable_span at 2131296336. SQUARE and square are separate fields with
   * different values (2131296326 versus 2131297717), since Java names are case-sensitive. Typing
   * the wrong case still compiles but refers to a different ID.
   */
  public static final int BUTT = 2131296260;
  
  public static final int ROUND = 2131296316;
  
  public static final int SQUARE = 2131296326;
  
  public static final int accessibility_action_clickable_span = 2131296336;
  
  /**
   * The custom action series has 32 names, suffixes 0 through 31, but the values follow the text
   * order of the suffix, not numeric order. _0 is 2131296337 and _1 is 2131296338, then _10
   * through _19 take 2131296339 to 2131296348. Code that needs the ID for action n must map n to a
   * field by name, for example with an array listing the fields in numeric order, rather than
   * adding n to _0. Computing base plus 2 gives 2131296339, which is _10, not _2.
   */
  public static final int accessibility_custom_action_0 = 2131296337;
  
  public static final int accessibility_custom_action_1 = 2131296338;
  
  public static final int accessibility_custom_action_10 = 2131296339;
  
  public static final int accessibility_custom_action_11 = 2131296340;
  
  public static final int accessibility_custom_action_12 = 2131296341;
  
  public static final int accessibility_custom_action_13 = 2131296342;
  
  public static final int accessibility_custom_action_14 = 2131296343;
  
  public static final int accessibility_custom_action_15 = 2131296344;
  
  public static final int accessibility_custom_action_16 = 2131296345;
  
  public static final int accessibility_custom_action_17 = 2131296346;
  
  public static final int accessibility_custom_action_18 = 2131296347;
  
  public static final int accessibility_custom_action_19 = 2131296348;
  
  /**
   * The series resumes at 2 only after _19: _19 is 2131296348, _2 is 2131296349, and _20 through
   * _29 then follow one apart up to 2131296359, before _3 takes 2131296360.
   */
  public static final int accessibility_custom_action_2 = 2131296349;
  
  public static final int accessibility_custom_action_20 = 2131296350;
  
  public static final int accessibility_custom_action_21 = 2131296351;
  
  public static final int accessibility_custom_action_22 = 2131296352;
  
  public static final int accessibility_custom_action_23 = 2131296353;
  
  public static final int accessibility_custom_action_24 = 2131296354;
  
  public static final int accessibility_custom_action_25 = 2131296355;
  
  public static final int accessibility_custom_action_26 = 2131296356;
  
  public static final int accessibility_custom_action_27 = 2131296357;
  
  public static final int accessibility_custom_action_28 = 2131296358;
  
  public static final int accessibility_custom_action_29 = 2131296359;
  
  public static final int accessibility_custom_action_3 = 2131296360;
  
  /**
   * _30 and _31 (2131296361 and 2131296362) sit between _3 and _4 in value. So _4 lands at
   * 2131296363, and _9 closes the series at 2131296368, one below action0.
   */
  public static final int accessibility_custom_action_30 = 2131296361;
  
  public static final int accessibility_custom_action_31 = 2131296362;
  
  public static final int accessibility_custom_action_4 = 2131296363;
  
  public static final int accessibility_custom_action_5 = 2131296364;
  
  public static final int accessibility_custom_action_6 = 2131296365;
  
  public static final int accessibility_custom_action_7 = 2131296366;
  
  public static final int accessibility_custom_action_8 = 2131296367;
  
  public static final int accessibility_custom_action_9 = 2131296368;
  
  public static final int action0 = 2131296369;
  
  public static final int action_bar = 2131296370;
  
  public static final int action_bar_activity_content = 2131296371;
  
  public static final int action_bar_container = 2131296372;
  
  public static final int action_bar_root = 2131296373;
  
  public static final int action_bar_spinner = 2131296374;
  
  public static final int action_bar_subtitle = 2131296375;
  
  public static final int action_bar_title = 2131296376;
  
  public static final int action_container = 2131296377;
  
  public static final int action_context_bar = 2131296378;
  
  public static final int action_divider = 2131296379;
  
  public static final int action_image = 2131296380;
  
  public static final int action_menu_divider = 2131296381;
  
  public static final int action_menu_presenter = 2131296382;
  
  public static final int action_mode_bar = 2131296383;
  
  public static final int action_mode_bar_stub = 2131296384;
  
  public static final int action_mode_close_button = 2131296385;
  
  public static final int action_text = 2131296386;
  
  public static final int actions = 2131296387;
  
  public static final int activity_chooser_view_content = 2131296388;
  
  /**
   * Neighbouring declarations are not always one apart. ad_layout is 2131296389 and add is
   * 2131296392, a step of three, and address then jumps to 2131296396. No ID here can be derived
   * from another by arithmetic; each must be read from its own field.
   */
  public static final int ad_layout = 2131296389;
  
  public static final int add = 2131296392;
  
  public static final int address = 2131296396;
  
  public static final int alertTitle = 2131296405;
  
  public static final int async = 2131296417;
  
  public static final int audio_trim_rangebar = 2131296420;
  
  public static final int audio_trim_rangebar_rl = 2131296421;
  
  public static final int audio_volume_seekbar = 2131296422;
  
  public static final int auto = 2131296423;
  
  public static final int back_to_home = 2131296427;
  
  public static final int back_up = 2131296431;
  
  public static final int background = 2131296433;
  
  public static final int barrier = 2131296439;
  
  public static final int blocking = 2131296486;
  
  public static final int bottom = 2131296493;
  
  public static final int bottom_layout = 2131296497;
  
  /**
   * Being compile-time constants, these values can serve as case labels in a switch statement. Two
   * labels with the same number in one switch would fail to compile. The values declared here are
   * all distinct, so any mix of them can share a switch.
   */
  public static final int btn_back = 2131296503;
  
  public static final int btn_cancel = 2131296507;
  
  public static final int btn_crop = 2131296511;
  
  public static final int btn_done = 2131296512;
  
  public static final int btn_exteact = 2131296514;
  
  public static final int btn_info = 2131296521;
  
  public static final int btn_loop = 2131296523;
  
  public static final int btn_play = 2131296525;
  
  public static final int btn_search_edittext = 2131296532;
  
  public static final int btn_search_edittext_clear = 2131296533;
  
  public static final int btn_shoot = 2131296535;
  
  public static final int buttonPanel = 2131296553;
  
  public static final int cancel = 2131296556;
  
  public static final int cancel_action = 2131296557;
  
  public static final int center = 2131296562;
  
  public static final int chains = 2131296566;
  
  public static final int checkbox = 2131296575;
  
  public static final int checked = 2131296576;
  
  public static final int chronometer = 2131296577;
  
  public static final int circular_bubble = 2131296580;
  
  public static final int close = 2131296588;
  
  public static final int confirm = 2131296609;
  
  public static final int container = 2131296611;
  
  public static final int content = 2131296612;
  
  public static final int contentPanel = 2131296613;
  
  public static final int coordinator = 2131296618;
  
  public static final int cover_view = 2131296623;
  
  public static final int custom = 2131296667;
  
  public static final int customPanel = 2131296668;
  
  public static final int decor_content_parent = 2131296673;
  
  public static final int default_activity_button = 2131296674;
  
  public static final int delete = 2131296680;
  
  public static final int delete_msg = 2131296684;
  
  public static final int design_bottom_sheet = 2131296686;
  
  public static final int design_menu_item_action_area = 2131296687;
  
  public static final int design_menu_item_action_area_stub = 2131296688;
  
  public static final int design_menu_item_text = 2131296689;
  
  public static final int design_navigation_view = 2131296690;
  
  public static final int detail_text = 2131296693;
  
  public static final int detail_title = 2131296694;
  
  public static final int dialog_button = 2131296695;
  
  public static final int dimensions = 2131296696;
  
  public static final int direct = 2131296697;
  
  public static final int divider = 2131296701;
  
  public static final int duration = 2131296727;
  
  public static final int edit_query = 2131296735;
  
  public static final int effect_airplane = 2131296739;
  
  public static final int effect_animal = 2131296740;
  
  public static final int effect_applause = 2131296741;
  
  public static final int effect_bell = 2131296742;
  
  public static final int effect_children = 2131296743;
  
  public static final int effect_drink = 2131296744;
  
  public static final int effect_footstep = 2131296745;
  
  public static final int effect_game = 2131296746;
  
  public static final int effect_heartbeat = 2131296747;
  
  public static final int effect_instrument = 2131296748;
  
  public static final int effect_laughter = 2131296749;
  
  public static final int effect_list = 2131296750;
  
  public static final int effect_list_layout = 2131296751;
  
  public static final int effect_nature = 2131296752;
  
  public static final int effect_popular = 2131296753;
  
  public static final int effect_tab = 2131296755;
  
  public static final int effect_transition = 2131296756;
  
  public static final int effect_viewpage = 2131296757;
  
  public static final int effect_weapons = 2131296758;
  
  public static final int end = 2131296759;
  
  public static final int end_padder = 2131296760;
  
  public static final int expand_activities_button = 2131296766;
  
  public static final int expanded_menu = 2131296767;
  
  public static final int extract_audio = 2131296771;
  
  public static final int extract_text = 2131296773;
  
  public static final int facebook = 2131296778;
  
  public static final int fill = 2131296811;
  
  public static final int filled = 2131296814;
  
  public static final int fixed = 2131296839;
  
  public static final int forever = 2131296856;
  
  public static final int ghost_view = 2131296889;
  
  public static final int gif_recyclerView = 2131296896;
  
  public static final int gif_view = 2131296898;
  
  public static final int glide_tag_id = 2131296900;
  
  public static final int go_rate = 2131296902;
  
  public static final int go_rate_tv = 2131296903;
  
  public static final int gone = 2131296906;
  
  public static final int group_divider = 2131296909;
  
  public static final int hand = 2131296911;
  
  public static final int height = 2131296915;
  
  public static final int home = 2131296920;
  
  public static final int icon = 2131296964;
  
  public static final int icon_group = 2131296965;
  
  public static final int id_tab_txt = 2131296967;
  
  public static final int image = 2131296969;
  
  public static final int image_icon = 2131296972;
  
  public static final int indicator = 2131296992;
  
  public static final int indicator_arrow = 2131296993;
  
  public static final int indicator_container = 2131296994;
  
  public static final int info = 2131296996;
  
  public static final int instagram = 2131296998;
  
  public static final int invisible = 2131296999;
  
  public static final int isb_progress = 2131297000;
  
  public static final int italic = 2131297001;
  
  public static final int item_first_point = 2131297003;
  
  public static final int item_second_point = 2131297011;
  
  public static final int item_touch_helper_previous_elevation = 2131297013;
  
  public static final int item_viewpager = 2131297015;
  
  public static final int labeled = 2131297126;
  
  public static final int largeLabel = 2131297127;
  
  public static final int left = 2131297130;
  
  public static final int line = 2131297137;
  
  /**
   * line1 and line3 are consecutive values, 2131297138 and 2131297139, so a digit in a name says
   * nothing about how far its value sits from a similarly named field.
   */
  public static final int line1 = 2131297138;
  
  public static final int line3 = 2131297139;
  
  public static final int line_bottom = 2131297140;
  
  public static final int line_top = 2131297143;
  
  public static final int listMode = 2131297146;
  
  public static final int list_item = 2131297148;
  
  public static final int ll_audio_item = 2131297150;
  
  public static final int ll_jpg_format = 2131297160;
  
  public static final int ll_low = 2131297161;
  
  public static final int ll_middle = 2131297162;
  
  public static final int ll_original = 2131297163;
  
  public static final int ll_png_format = 2131297164;
  
  public static final int loading_image = 2131297175;
  
  public static final int loading_text = 2131297176;
  
  public static final int loading_view = 2131297178;
  
  public static final int low_resolution = 2131297184;
  
  public static final int masked = 2131297236;
  
  public static final int media_actions = 2131297240;
  
  public static final int message = 2131297248;
  
  public static final int middle_resolution = 2131297252;
  
  public static final int mini = 2131297253;
  
  public static final int monospace = 2131297255;
  
  public static final int more_share = 2131297256;
  
  public static final int msg = 2131297278;
  
  public static final int mtrl_child_content_container = 2131297279;
  
  public static final int mtrl_internal_children_alpha_tag = 2131297280;
  
  public static final int multiply = 2131297285;
  
  public static final int music_beat = 2131297293;
  
  public static final int music_delete = 2131297294;
  
  public static final int music_duration_text = 2131297298;
  
  public static final int music_electronic = 2131297303;
  
  public static final int music_funk = 2131297305;
  
  public static final int music_hiphop = 2131297306;
  
  public static final int music_jazz = 2131297308;
  
  public static final int music_movie = 2131297309;
  
  public static final int music_piano = 2131297311;
  
  public static final int music_pop = 2131297312;
  
  public static final int music_position_text = 2131297313;
  
  public static final int music_rb = 2131297314;
  
  public static final int music_rename = 2131297317;
  
  public static final int music_romantic = 2131297318;
  
  public static final int music_sb = 2131297319;
  
  public static final int music_size = 2131297321;
  
  public static final int music_thumb = 2131297328;
  
  public static final int music_title = 2131297329;
  
  public static final int music_trap = 2131297330;
  
  public static final int music_travel = 2131297331;
  
  public static final int music_viewpage = 2131297343;
  
  public static final int music_volume_icon = 2131297344;
  
  public static final int navigation_header_container = 2131297351;
  
  public static final int no = 2131297354;
  
  public static final int noaudio_tips = 2131297355;
  
  public static final int none = 2131297357;
  
  public static final int normal = 2131297358;
  
  public static final int notification_background = 2131297359;
  
  public static final int notification_main_column = 2131297361;
  
  public static final int notification_main_column_container = 2131297362;
  
  public static final int off = 2131297365;
  
  public static final int ok = 2131297367;
  
  public static final int ok_text = 2131297368;
  
  public static final int on = 2131297371;
  
  public static final int original_resolution = 2131297379;
  
  public static final int outline = 2131297382;
  
  public static final int oval = 2131297384;
  
  public static final int packed = 2131297395;
  
  /**
   * parent, parentPanel and parent_matrix are three separate fields one apart (2131297405 to
   * 2131297407). Code that matches names by prefix would treat them as related even though each is
   * its own identifier.
   */
  public static final int parallax = 2131297404;
  
  public static final int parent = 2131297405;
  
  public static final int parentPanel = 2131297406;
  
  public static final int parent_matrix = 2131297407;
  
  public static final int path = 2131297409;
  
  public static final int percent = 2131297410;
  
  public static final int pic = 2131297412;
  
  public static final int pin = 2131297414;
  
  public static final int play_error_image = 2131297418;
  
  public static final int play_pause = 2131297420;
  
  public static final int play_video_btn = 2131297421;
  
  public static final int profile_image = 2131297439;
  
  public static final int progress = 2131297440;
  
  public static final int progressView = 2131297441;
  
  public static final int progress_anim = 2131297442;
  
  public static final int progress_circular = 2131297444;
  
  public static final int progress_horizontal = 2131297445;
  
  public static final int quality1 = 2131297447;
  
  public static final int quality2 = 2131297448;
  
  public static final int quality3 = 2131297449;
  
  public static final int radio = 2131297462;
  
  public static final int rectangle = 2131297481;
  
  public static final int recyclerview = 2131297482;
  
  public static final int rename_msg = 2131297487;
  
  public static final int right = 2131297494;
  
  public static final int right_icon = 2131297496;
  
  public static final int right_side = 2131297497;
  
  public static final int rl_done = 2131297513;
  
  public static final int rl_reedit = 2131297529;
  
  public static final int rl_reedit_text = 2131297530;
  
  public static final int rl_template = 2131297534;
  
  public static final int rl_template_text = 2131297535;
  
  public static final int root_view = 2131297544;
  
  public static final int rounded_rectangle = 2131297547;
  
  public static final int sans = 2131297594;
  
  public static final int save_image_matrix = 2131297598;
  
  public static final int save_non_transition_alpha = 2131297600;
  
  public static final int save_scale_type = 2131297601;
  
  public static final int sb_layout = 2131297606;
  
  public static final int screen = 2131297614;
  
  public static final int scrollIndicatorDown = 2131297618;
  
  public static final int scrollIndicatorUp = 2131297619;
  
  public static final int scrollView = 2131297620;
  
  public static final int scrollable = 2131297621;
  
  public static final int search_badge = 2131297622;
  
  public static final int search_bar = 2131297623;
  
  public static final int search_button = 2131297624;
  
  public static final int search_close_btn = 2131297625;
  
  public static final int search_edit_frame = 2131297626;
  
  public static final int search_go_btn = 2131297627;
  
  public static final int search_mag_icon = 2131297628;
  
  public static final int search_plate = 2131297629;
  
  public static final int search_src_text = 2131297630;
  
  public static final int search_voice_btn = 2131297631;
  
  public static final int select_dialog_listview = 2131297637;
  
  public static final int selected = 2131297645;
  
  public static final int serif = 2131297646;
  
  public static final int shoot_delete = 2131297658;
  
  public static final int shoot_image = 2131297659;
  
  public static final int shoot_save = 2131297660;
  
  public static final int shoot_share = 2131297661;
  
  public static final int shortcut = 2131297662;
  
  public static final int size = 2131297672;
  
  public static final int smallLabel = 2131297684;
  
  public static final int snackbar_action = 2131297690;
  
  public static final int snackbar_text = 2131297691;
  
  public static final int snapchat = 2131297694;
  
  public static final int spacer = 2131297697;
  
  public static final int speed_0_5 = 2131297699;
  
  public static final int speed_0_75 = 2131297700;
  
  public static final int speed_1 = 2131297701;
  
  public static final int speed_1_25 = 2131297702;
  
  public static final int speed_1_5 = 2131297703;
  
  public static final int speed_2 = 2131297704;
  
  public static final int split_action_bar = 2131297713;
  
  public static final int spread = 2131297715;
  
  public static final int spread_inside = 2131297716;
  
  public static final int square = 2131297717;
  
  public static final int src_atop = 2131297718;
  
  public static final int src_in = 2131297719;
  
  public static final int src_over = 2131297720;
  
  public static final int standard = 2131297721;
  
  public static final int stars = 2131297722;
  
  public static final int start = 2131297723;
  
  public static final int status_bar_latest_event_content = 2131297726;
  
  public static final int stretch = 2131297740;
  
  public static final int submenuarrow = 2131297746;
  
  public static final int submit_area = 2131297748;
  
  public static final int surface_view = 2131297751;
  
  public static final int tab_icon = 2131297756;
  
  public static final int tab_item = 2131297757;
  
  public static final int tab_text = 2131297763;
  
  /**
   * tabMode is declared after tab_text, yet its value, 2131297753, is lower than tab_icon's
   * 2131297756. By character code 'M' (77) sorts before '_' (95), so tabMode comes before every
   * tab_ name in numeric order even though it appears later in the source. Java does not depend on
   * field declaration order for these constants, so only the values matter, not where a field is
   * written.
   */
  public static final int tabMode = 2131297753;
  
  public static final int tabs = 2131297764;
  
  public static final int tag_accessibility_actions = 2131297765;
  
  public static final int tag_accessibility_clickable_spans = 2131297766;
  
  public static final int tag_accessibility_heading = 2131297767;
  
  public static final int tag_accessibility_pane_title = 2131297768;
  
  public static final int tag_position = 2131297772;
  
  public static final int tag_screen_reader_focusable = 2131297773;
  
  public static final int tag_transition_group = 2131297775;
  
  public static final int tag_unhandled_key_event_manager = 2131297776;
  
  public static final int tag_unhandled_key_listeners = 2131297777;
  
  public static final int text = 2131297785;
  
  public static final int text2 = 2131297787;
  
  public static final int textSpacerNoButtons = 2131297789;
  
  public static final int textSpacerNoTitle = 2131297790;
  
  public static final int text_input_password_toggle = 2131297813;
  
  public static final int textinput_counter = 2131297831;
  
  public static final int textinput_error = 2131297832;
  
  public static final int textinput_helper_text = 2131297833;
  
  public static final int thumb = 2131297856;
  
  public static final int thumb_layout = 2131297857;
  
  public static final int tiktok = 2131297858;
  
  public static final int time = 2131297859;
  
  public static final int titie_text = 2131297866;
  
  public static final int title = 2131297867;
  
  public static final int titleDividerNoCustom = 2131297868;
  
  public static final int title_template = 2131297873;
  
  public static final int top = 2131297886;
  
  public static final int topPanel = 2131297887;
  
  public static final int top_layout = 2131297892;
  
  public static final int touch_outside = 2131297895;
  
  public static final int transition_current_scene = 2131297903;
  
  public static final int transition_layout_save = 2131297906;
  
  public static final int transition_position = 2131297908;
  
  public static final int transition_scene_layoutid_cache = 2131297910;
  
  public static final int transition_transform = 2131297911;
  
  public static final int trim_end_time = 2131297917;
  
  public static final int trim_layout = 2131297928;
  
  public static final int trim_start_time = 2131297940;
  
  public static final int trim_time = 2131297951;
  
  public static final int trim_time_layout = 2131297962;
  
  public static final int tumblr = 2131297963;
  
  public static final int tv_download = 2131298000;
  
  public static final int tv_duration = 2131298001;
  
  public static final int tv_favorite = 2131298005;
  
  public static final int tv_use = 2131298075;
  
  public static final int twitter = 2131298085;
  
  public static final int unchecked = 2131298086;
  
  public static final int uniform = 2131298087;
  
  public static final int unlabeled = 2131298088;
  
  public static final int up = 2131298089;
  
  public static final int utvBottomIconView = 2131298094;
  
  public static final int utvLeftIconView = 2131298095;
  
  public static final int utvRightIconView = 2131298096;
  
  public static final int utvTopIconView = 2131298097;
  
  public static final int video_duration_text = 2131298111;
  
  public static final int video_frame = 2131298115;
  
  public static final int video_length = 2131298117;
  
  public static final int video_list = 2131298118;
  
  public static final int video_position_text = 2131298130;
  
  public static final int video_sb = 2131298132;
  
  public static final int video_thumb = 2131298137;
  
  public static final int viewpage = 2131298188;
  
  /**
   * view_offset_helper, at 2131298186, is declared after viewpage yet sits two below it, because
   * '_' (95) sorts before 'p' (112). visible, at 2131298190, then continues upward from viewpage's
   * 2131298188.
   */
  public static final int view_offset_helper = 2131298186;
  
  public static final int visible = 2131298190;
  
  public static final int wave_view = 2131298198;
  
  public static final int whatsapp = 2131298210;
  
  public static final int width = 2131298213;
  
  public static final int work_layout = 2131298219;
  
  public static final int wrap = 2131298221;
  
  public static final int wrap_content = 2131298222;
  
  public static final int yes = 2131298223;
  
  /**
   * youtube holds the largest value, 2131298224. Every constant lies between BUTT's 2131296260 and
   * this number, well under Integer.MAX_VALUE of 2147483647. All are therefore positive and fit an
   * int without overflow, and none is zero.
   */
  public static final int youtube = 2131298224;
}
