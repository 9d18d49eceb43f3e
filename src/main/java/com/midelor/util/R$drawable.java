/*
 * Integer identifiers for drawable resources, one public constant per name, for use wherever
 * Android APIs take a drawable resource id. The values have to match the package's resource table,
 * so renaming or removing a drawable needs the matching constant changed as well.
 */
package com.midelor.util;

public final class R$drawable {
   public static final int button = 2131230940;
   public static final int default_launcher_temp_logo = 2131231038;
   public static final int guide_finger = 2131231227;
   public static final int guide_set_default_background_selector = 2131231228;
   public static final int guide_set_default_desktop_activity_background = 2131231229;
   public static final int guide_set_default_desktop_foreground = 2131231230;
   public static final int guide_set_default_desktop_foreground2 = 2131231231;
   public static final int guide_set_default_desktop_foreground3 = 2131231232;
   public static final int guide_set_default_desktop_scroll_off = 2131231233;
   public static final int guide_set_default_desktop_scroll_on = 2131231234;
   public static final int material_card = 2131232139;
   public static final int material_card_nos = 2131232140;
   public static final int material_card_nos_pressed = 2131232141;
   public static final int material_dialog_window = 2131232146;
   public static final int white_circle_bg = 2131232930;
}
