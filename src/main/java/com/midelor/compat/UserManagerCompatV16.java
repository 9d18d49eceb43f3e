/*
 * Single-user fallback: every user maps to serial 0, and every serial maps back to the current
 * user.
 */
package com.midelor.compat;

public class UserManagerCompatV16 extends UserManagerCompat {
   UserManagerCompatV16() {
   }

   @Override
   public long getUserSerial(UserHandleCompat user) {
      return 0L;
   }

   @Override
   public UserHandleCompat getUserForSerial(long serial) {
      return UserHandleCompat.myUser();
   }
}
