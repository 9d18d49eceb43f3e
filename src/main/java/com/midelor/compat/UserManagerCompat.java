/*
 * Maps users to and from stable serial numbers, choosing an implementation by platform level.
 * getInstance builds a new object on each call: the Lollipop class when Utilities.ATLEAST_LOLLIPOP
 * is true, the API 17 class from API 17, and otherwise a single-user stub.
 */
package com.midelor.compat;

import android.content.Context;
import android.os.Build;

import com.midelor.util.Utilities;

public abstract class UserManagerCompat {
   protected UserManagerCompat() {
   }

   public static UserManagerCompat getInstance(Context context) {
      UserManagerCompat compat;
      if (Utilities.ATLEAST_LOLLIPOP) {
         compat = new UserManagerCompatVL(context);
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         compat = new UserManagerCompatV17(context);
      } else {
         compat = new UserManagerCompatV16();
      }

      return compat;
   }

   public abstract long getUserSerial(UserHandleCompat user);

   public abstract UserHandleCompat getUserForSerial(long serial);
}
