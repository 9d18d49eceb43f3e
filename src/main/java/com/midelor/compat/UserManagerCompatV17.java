/*
 * Maps users to serial numbers through the system UserManager, which is fetched once when the
 * object is built. getUserForSerial wraps the result with UserHandleCompat.of, so an unknown
 * serial yields the current user rather than null.
 */
package com.midelor.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class UserManagerCompatV17 extends UserManagerCompatV16 {
   protected UserManager userManager;

   UserManagerCompatV17(Context context) {
      this.userManager = (UserManager)context.getSystemService(Context.USER_SERVICE);
   }

   @Override
   public long getUserSerial(UserHandleCompat user) {
      return this.userManager.getSerialNumberForUser(user.getHandle());
   }

   @Override
   public UserHandleCompat getUserForSerial(long serial) {
      return UserHandleCompat.of(this.userManager.getUserForSerialNumber(serial));
   }
}
