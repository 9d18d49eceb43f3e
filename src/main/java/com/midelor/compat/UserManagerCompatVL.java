/*
 * Lollipop variant that keeps the API 17 serial mapping from its parent without overriding any
 * method.
 */
package com.midelor.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class UserManagerCompatVL extends UserManagerCompatV17 {
   UserManagerCompatVL(Context context) {
      super(context);
      context.getPackageManager();
   }
}
