/*
 * Integer identifiers for string resources, passed to getString or setText. Each value has to
 * match the package's resource table, so a renamed string needs its constant changed too.
 */
package com.midelor.util;

public final class R$string {
   public static final int app_name = 2131689522;
   public static final int guide_default_launcher_tip1 = 2131689681;
   public static final int guide_default_launcher_tip2 = 2131689682;
   public static final int guide_set_default_desktop_button_text = 2131689683;
   public static final int guide_set_default_desktop_tip1 = 2131689684;
   public static final int guide_set_default_desktop_tip2 = 2131689685;
   public static final int set_default_launcher_tip_1_realme = 2131689926;
   public static final int set_default_launcher_tip_2_realme = 2131689927;
   public static final int vivo_set_default_launcher_step1 = 2131689992;
   public static final int vivo_set_default_launcher_step2 = 2131689993;
   public static final int vivo_set_default_launcher_step3 = 2131689994;
}
