/*
 * Integer identifiers for views and tags, one public constant per name, for lookups such as
 * findViewById. Each value has to match the id in the package's resource table; otherwise lookups
 * find nothing or the wrong view.
 */
package com.midelor.util;

public final class R$id {
   public static final int buttonLayout = 2131296552;
   public static final int contentView = 2131296614;
   public static final int default_launcher_container_1 = 2131296675;
   public static final int default_launcher_logo = 2131296676;
   public static final int default_launcher_tap_1 = 2131296677;
   public static final int default_launcher_tap_1_tv = 2131296678;
   public static final int default_launcher_tap_2 = 2131296679;
   public static final int fl_root = 2131296846;
   public static final int guide_set_default_view = 2131296910;
   public static final int iv_background = 2131297037;
   public static final int iv_finger = 2131297073;
   public static final int iv_foreground = 2131297075;
   public static final int iv_logo = 2131297084;
   public static final int ll_center = 2131297151;
   public static final int ll_root = 2131297165;
   public static final int ll_vivo = 2131297173;
   public static final int material_background = 2131297238;
   public static final int message = 2131297248;
   public static final int message_content_view = 2131297249;
   public static final int title = 2131297867;
   public static final int tv_got_it = 2131298022;
   public static final int tv_name = 2131298034;
   /**
    * Tag id under which AndroidX stores a view tree's ViewModelStoreOwner.
    */
   public static final int view_tree_view_model_store_owner = 2131298187;
}
