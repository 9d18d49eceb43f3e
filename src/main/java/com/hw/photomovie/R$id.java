/*
 * Gives integer names to view and tag identifiers, in the same form as Android's R.id tables, so
 * that other code can refer to them by name instead of by raw number. The class holds nothing but
 * public static final int fields set from literals, with no methods, no mutable state and no call
 * order to keep. The field names run in ASCII order, with uppercase before lowercase, and the
 * values rise strictly in that same order, so no two fields share a value. Each value is a
 * compile-time constant, so javac copies the number into every class that reads it.
 */
package com.hw.photomovie;

/**
 * Java treats the dollar sign as an ordinary identifier character, so this is a plain top-level
 * class whose name matches the binary name of a nested R.id class. It is final and declares no
 * constructor, so the compiler adds a public no-argument one, but an instance carries no state.
 * Only the static fields matter. Because every field is a constant, a class compiled against an
 * old value keeps that old number until it is recompiled; editing a value here alone does not
 * update callers.
 */
public final class R$id {
    /**
     * The three uppercase names come first because uppercase letters sort before lowercase in
     * ASCII. Their values still rise with that order. Neighbouring fields need not differ by one:
     * BUTT is 2131296260 and ROUND is 2131296316, 56 apart. Code must therefore never work out one
     * identifier from another by adding an offset.
     */
    public static final int BUTT = 2131296260;
    public static final int ROUND = 2131296316;
    public static final int SQUARE = 2131296326;
    public static final int accessibility_action_clickable_span = 2131296336;
    /**
     * The 32 numbered fields from _0 to _31 sort as text, not as numbers: _0, _1, _10 through _19,
     * _2, _20, and so on. So _10 is 2131296339 while _2 is 2131296349. A loop that adds n to the
     * value of _0 lands on the wrong field for every n from 2 upward. Mapping an index to a field
     * needs an explicit table.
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
    public static final int accessibility_custom_action_30 = 2131296361;
    public static final int accessibility_custom_action_31 = 2131296362;
    public static final int accessibility_custom_action_4 = 2131296363;
    public static final int accessibility_custom_action_5 = 2131296364;
    public static final int accessibility_custom_action_6 = 2131296365;
    public static final int accessibility_custom_action_7 = 2131296366;
    public static final int accessibility_custom_action_8 = 2131296367;
    public static final int accessibility_custom_action_9 = 2131296368;
    /**
     * action0 sorts before action_bar because the digit '0' (48) comes before '_' (95). Its value,
     * 2131296369, is one more than accessibility_custom_action_9 at 2131296368, because _9 is the
     * last numbered action in text order, not _31.
     */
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
    public static final int ad_layout = 2131296389;
    /**
     * The step from ad_layout (2131296389) to add (2131296392) is 3, not 1. ad_layout also sorts
     * before add because '_' (95) is lower than 'd' (100). Name order, not meaning, sets each
     * value's position.
     */
    public static final int add = 2131296392;
    public static final int address = 2131296396;
    public static final int alertTitle = 2131296405;
    public static final int async = 2131296417;
    public static final int audio_trim_rangebar = 2131296420;
    public static final int audio_trim_rangebar_rl = 2131296421;
    public static final int audio_volume_seekbar = 2131296422;
    public static final int auto = 2131296423;
    public static final int back = 2131296424;
    public static final int back_to_home = 2131296427;
    public static final int back_tv = 2131296430;
    public static final int back_up = 2131296431;
    public static final int background = 2131296433;
    public static final int barrier = 2131296439;
    public static final int blocking = 2131296486;
    public static final int bottom = 2131296493;
    public static final int bottom_bar = 2131296495;
    public static final int bottom_layout = 2131296497;
    public static final int btn_back = 2131296503;
    public static final int btn_cancel = 2131296507;
    public static final int btn_confirm = 2131296510;
    public static final int btn_crop = 2131296511;
    public static final int btn_done = 2131296512;
    /**
     * Java resolves a field by its exact spelling, so any reference must use btn_exteact as
     * written here. A differently spelled name fails to compile; it does not silently map to this
     * value.
     */
    public static final int btn_exteact = 2131296514;
    public static final int btn_folder = 2131296516;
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
    public static final int centerLine = 2131296563;
    public static final int chains = 2131296566;
    /**
     * check (2131296574), checkbox (2131296575) and checked (2131296576) are consecutive only
     * because no other name sorts between them. The 'b' in checkbox comes before the 'e' in
     * checked. Each is a separate constant with no link to the others.
     */
    public static final int check = 2131296574;
    public static final int checkbox = 2131296575;
    public static final int checked = 2131296576;
    public static final int chronometer = 2131296577;
    public static final int circular_bubble = 2131296580;
    public static final int close = 2131296588;
    public static final int confirm = 2131296609;
    public static final int container = 2131296611;
    public static final int content = 2131296612;
    public static final int contentPanel = 2131296613;
    public static final int convert = 2131296617;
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
    public static final int displaytime_sb = 2131296699;
    public static final int displaytime_text = 2131296700;
    public static final int divider = 2131296701;
    public static final int doubleRipple = 2131296706;
    public static final int duration = 2131296727;
    public static final int edit_query = 2131296735;
    /**
     * The effect_ fields mix grouping names with content names purely by text order.
     * effect_laughter is 2131296749, effect_list 2131296750, effect_list_layout 2131296751 and
     * effect_nature 2131296752. Any code that walks a range of these values to list content items
     * would also pick up the list and layout identifiers.
     */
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
    /**
     * fill, filled and the filter_ fields share prefixes but are independent: filter_check is
     * 2131296816, filter_img 2131296822 and filter_txt 2131296838. The uneven gaps, 6 and 16, show
     * that the spacing carries no meaning.
     */
    public static final int filled = 2131296814;
    public static final int filter_check = 2131296816;
    public static final int filter_img = 2131296822;
    public static final int filter_txt = 2131296838;
    public static final int fixed = 2131296839;
    public static final int fl_folder = 2131296844;
    public static final int forever = 2131296856;
    public static final int ghost_view = 2131296889;
    public static final int gif_recyclerView = 2131296896;
    public static final int gif_view = 2131296898;
    public static final int gl_texture = 2131296899;
    /**
     * If this or any other field is passed as the key to View.setTag(int, Object), the platform
     * accepts only application resource identifiers as keys and throws IllegalArgumentException
     * for other ints. A replacement key must therefore come from this kind of table, not from an
     * arbitrary literal.
     */
    public static final int glide_tag_id = 2131296900;
    public static final int go_rate = 2131296902;
    public static final int go_rate_tv = 2131296903;
    public static final int go_to_collage = 2131296904;
    public static final int gone = 2131296906;
    public static final int group_divider = 2131296909;
    public static final int hand = 2131296911;
    public static final int height = 2131296915;
    public static final int home = 2131296920;
    public static final int ib_add_icon = 2131296924;
    public static final int ib_add_photo = 2131296925;
    public static final int ib_duration_back = 2131296938;
    public static final int ib_filter_back = 2131296941;
    public static final int ib_photo_commit = 2131296948;
    public static final int ib_transfer_back = 2131296957;
    public static final int icon = 2131296964;
    public static final int icon_group = 2131296965;
    public static final int id_tab_txt = 2131296967;
    public static final int image = 2131296969;
    public static final int image_count = 2131296971;
    public static final int image_icon = 2131296972;
    public static final int image_preview = 2131296976;
    public static final int image_zoom_out = 2131296981;
    public static final int img = 2131296983;
    public static final int indicator = 2131296992;
    public static final int indicator_arrow = 2131296993;
    public static final int indicator_container = 2131296994;
    public static final int info = 2131296996;
    public static final int instagram = 2131296998;
    public static final int invisible = 2131296999;
    public static final int isb_progress = 2131297000;
    public static final int italic = 2131297001;
    public static final int item = 2131297002;
    public static final int item_first_point = 2131297003;
    public static final int item_second_point = 2131297011;
    public static final int item_touch_helper_previous_elevation = 2131297013;
    public static final int item_viewpager = 2131297015;
    /**
     * iv_image (2131297080) comes right after item_viewpager (2131297015) in name order but is 65
     * higher. Only the order of the values is predictable, never the gap between neighbours.
     */
    public static final int iv_image = 2131297080;
    public static final int iv_masking = 2131297086;
    public static final int iv_select = 2131297103;
    public static final int labeled = 2131297126;
    public static final int largeLabel = 2131297127;
    public static final int left = 2131297130;
    public static final int line = 2131297137;
    /**
     * line1 is 2131297138 and line3 is 2131297139. A digit suffix in a name says nothing about its
     * value; there is no field here between them, so the gap is 1.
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
    /**
     * low_resolution (2131297184), middle_resolution (2131297252) and original_resolution
     * (2131297379) happen to rise in the same order as their quality only because 'l' < 'm' < 'o'.
     * Comparing them numerically to rank quality relies on spelling, not on any rule in this
     * class.
     */
    public static final int low_resolution = 2131297184;
    public static final int masked = 2131297236;
    public static final int masking = 2131297237;
    public static final int media_actions = 2131297240;
    public static final int message = 2131297248;
    public static final int middle_resolution = 2131297252;
    public static final int mini = 2131297253;
    public static final int monospace = 2131297255;
    public static final int more_share = 2131297256;
    public static final int movie_bottom_layout = 2131297257;
    public static final int movie_duration = 2131297258;
    public static final int movie_duration_txt = 2131297259;
    public static final int movie_filter = 2131297260;
    public static final int movie_filter_txt = 2131297261;
    /**
     * Each _stub field is exactly one above its partner, for example movie_menu_duration at
     * 2131297262 and movie_menu_duration_stub at 2131297263. The same holds for filter (264/265),
     * photo (266/267) and transfer (268/269). That pairing comes from adjacent names alone, so
     * code should read both fields rather than add one.
     */
    public static final int movie_menu_duration = 2131297262;
    public static final int movie_menu_duration_stub = 2131297263;
    public static final int movie_menu_filter = 2131297264;
    public static final int movie_menu_filter_stub = 2131297265;
    public static final int movie_menu_photo = 2131297266;
    public static final int movie_menu_photo_stub = 2131297267;
    public static final int movie_menu_transfer = 2131297268;
    public static final int movie_menu_transfer_stub = 2131297269;
    public static final int movie_music = 2131297270;
    public static final int movie_music_txt = 2131297271;
    public static final int movie_next = 2131297272;
    public static final int movie_photo = 2131297273;
    public static final int movie_photo_txt = 2131297274;
    public static final int movie_transfer = 2131297275;
    public static final int movie_transfer_txt = 2131297276;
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
    /**
     * music_rb (2131297314) and music_rename (2131297317) sit three apart, and music_sb
     * (2131297319) follows music_romantic. Fields with similar suffixes such as _rb and _sb are
     * not grouped by value.
     */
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
    public static final int parallax = 2131297404;
    public static final int parent = 2131297405;
    public static final int parentPanel = 2131297406;
    public static final int parent_matrix = 2131297407;
    public static final int path = 2131297409;
    public static final int percent = 2131297410;
    public static final int photo_img = 2131297411;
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
    /**
     * quality1, quality2 and quality3 are consecutive at 2131297447, 2131297448 and 2131297449.
     * This is the one place where index + 1 maps to the next field, but it depends on no other
     * name sorting between them.
     */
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
    public static final int rl_bottom_bar = 2131297506;
    public static final int rl_done = 2131297513;
    public static final int rl_duration = 2131297517;
    public static final int rl_filter = 2131297520;
    public static final int rl_music = 2131297525;
    public static final int rl_photo = 2131297526;
    public static final int rl_reedit = 2131297529;
    public static final int rl_reedit_text = 2131297530;
    public static final int rl_template = 2131297534;
    public static final int rl_template_text = 2131297535;
    public static final int rl_top_bar = 2131297539;
    public static final int rl_transfer = 2131297540;
    public static final int root_view = 2131297544;
    public static final int rounded_rectangle = 2131297547;
    public static final int rt_top_bar = 2131297550;
    public static final int rv_folder = 2131297561;
    public static final int rv_image = 2131297562;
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
    public static final int simpleRipple = 2131297671;
    public static final int size = 2131297672;
    public static final int smallLabel = 2131297684;
    public static final int snackbar_action = 2131297690;
    public static final int snackbar_text = 2131297691;
    public static final int snapchat = 2131297694;
    public static final int spacer = 2131297697;
    /**
     * speed_0_5 (2131297699) comes before speed_0_75 (2131297700) because '5' < '7', and speed_1
     * (2131297701) comes before speed_1_25 (2131297702) because a shorter prefix sorts first. Here
     * value order matches numeric speed order, but that follows from these particular spellings
     * only.
     */
    public static final int speed_0_5 = 2131297699;
    public static final int speed_0_75 = 2131297700;
    public static final int speed_1 = 2131297701;
    public static final int speed_1_25 = 2131297702;
    public static final int speed_1_5 = 2131297703;
    public static final int speed_2 = 2131297704;
    public static final int split_action_bar = 2131297713;
    public static final int spread = 2131297715;
    public static final int spread_inside = 2131297716;
    /**
     * Java names are case-sensitive, so square (2131297717) and SQUARE (2131296326) are separate
     * fields whose values differ by 1391. Using one where the other is expected compiles and runs
     * but refers to a different identifier.
     */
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
    public static final int tabMode = 2131297753;
    public static final int tab_icon = 2131297756;
    public static final int tab_item = 2131297757;
    public static final int tab_text = 2131297763;
    public static final int tabs = 2131297764;
    /**
     * The tag_ fields, like every field here, are constant expressions, so they can be used as
     * case labels in a switch. Because no two values are equal, a switch over any set of these
     * fields never fails to compile because of a duplicate label.
     */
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
    /**
     * textSpacerNoTitle (2131297790) comes before text_input_password_toggle (2131297813) because
     * 'S' (83) < '_' (95). text_input_password_toggle in turn comes before textinput_counter
     * (2131297831) because '_' (95) < 'i' (105). Names that look alike can therefore sit far
     * apart.
     */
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
    /**
     * titie_text (2131297866) is one below title (2131297867) because 'e' sorts before 'l'.
     * References must use each exact spelling; the two are unrelated constants.
     */
    public static final int titie_text = 2131297866;
    public static final int title = 2131297867;
    public static final int titleDividerNoCustom = 2131297868;
    public static final int title_template = 2131297873;
    public static final int top = 2131297886;
    public static final int topPanel = 2131297887;
    public static final int top_layout = 2131297892;
    public static final int touch_outside = 2131297895;
    /**
     * transfer_check, transfer_img and transfer_txt are consecutive (2131297898 to 2131297900).
     * Other transfer fields elsewhere, such as ib_transfer_back at 2131296957 and movie_transfer
     * at 2131297275, are far away because their names start differently.
     */
    public static final int transfer_check = 2131297898;
    public static final int transfer_img = 2131297899;
    public static final int transfer_txt = 2131297900;
    public static final int transition_current_scene = 2131297903;
    public static final int transition_layout_save = 2131297906;
    public static final int transition_position = 2131297908;
    public static final int transition_scene_layoutid_cache = 2131297910;
    public static final int transition_transform = 2131297911;
    public static final int transtime_sb = 2131297915;
    public static final int transtime_text = 2131297916;
    /**
     * The trim_ values are spaced 11 or 12 apart: trim_end_time 2131297917, trim_layout
     * 2131297928, trim_start_time 2131297940, trim_time 2131297951 and trim_time_layout
     * 2131297962. The gaps confirm that adjacency in the source never implies value + 1.
     */
    public static final int trim_end_time = 2131297917;
    public static final int trim_layout = 2131297928;
    public static final int trim_start_time = 2131297940;
    public static final int trim_time = 2131297951;
    public static final int trim_time_layout = 2131297962;
    public static final int tumblr = 2131297963;
    public static final int tv_confirm = 2131297994;
    public static final int tv_download = 2131298000;
    public static final int tv_duration = 2131298001;
    public static final int tv_favorite = 2131298005;
    public static final int tv_folder_name = 2131298016;
    public static final int tv_folder_size = 2131298017;
    public static final int tv_use = 2131298075;
    public static final int twitter = 2131298085;
    public static final int unchecked = 2131298086;
    public static final int uniform = 2131298087;
    public static final int unlabeled = 2131298088;
    public static final int up = 2131298089;
    /**
     * The four utv fields run Bottom, Left, Right, Top in alphabetical order with values
     * 2131298094 to 2131298097. That order is not a clockwise or layout order, so mapping a side
     * to a field by offset would need its own table.
     */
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
    public static final int view_offset_helper = 2131298186;
    public static final int viewpage = 2131298188;
    /**
     * visible (2131298190) and invisible (2131296999) are 1191 apart despite being an apparent
     * pair; gone is 2131296906. Code that switches on visibility must name each field rather than
     * derive one.
     */
    public static final int visible = 2131298190;
    public static final int vp = 2131298193;
    public static final int wave_view = 2131298198;
    public static final int whatsapp = 2131298210;
    public static final int width = 2131298213;
    public static final int work_layout = 2131298219;
    /**
     * wrap (2131298221) and wrap_content (2131298222) are adjacent because one name is a prefix of
     * the other. The same holds for pairs such as ok and ok_text or top and topPanel.
     */
    public static final int wrap = 2131298221;
    public static final int wrap_content = 2131298222;
    /**
     * The last two fields hold the largest values, ending at 2131298224. With 483 fields spread
     * over a span of 1964 between the first and last value, the values are sparse. Code must never
     * treat this range as a dense array index.
     */
    public static final int yes = 2131298223;
    public static final int youtube = 2131298224;
}
