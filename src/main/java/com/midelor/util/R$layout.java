/*
 * Integer identifiers for layout resources, passed to inflation or setContentView; the values have
 * to match the resource table.
 */
package com.midelor.util;

public final class R$layout {
   public static final int activity_guide_set_default = 2131492908;
   public static final int activity_guide_set_default_selector = 2131492909;
   public static final int guide_set_default_anim_view = 2131493146;
   public static final int layout_materialdialog = 2131493178;
   public static final int md_listitem = 2131493197;
   public static final int vivo_set_default_desktop_view = 2131493302;
}
