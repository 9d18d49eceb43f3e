/*
 * Wraps an Android user handle so code can name a user on every API level. On API 17 and later it
 * holds a real handle, and equality, hashing and text all delegate to it. Below that no handle is
 * stored: every instance equals every other, hashes to zero and prints as an empty string.
 * Instances come only from of() and myUser().
 */
package com.midelor.compat;

import android.os.Build;
import android.os.UserHandle;

public class UserHandleCompat {
   private UserHandle handle;

   private UserHandleCompat(UserHandle handle) {
      this.handle = handle;
   }

   public static UserHandleCompat of(UserHandle handle) {
      // A null handle falls back to the calling process's user, so callers never get a wrapper
      // around null.
      return handle == null ? myUser() : new UserHandleCompat(handle);
   }

   public static UserHandleCompat myUser() {
      UserHandleCompat user;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         user = new UserHandleCompat(android.os.Process.myUserHandle());
      } else {
         // Before API 17 there are no user handles; all instances stand for the single user.
         user = new UserHandleCompat();
      }

      return user;
   }

   public UserHandle getHandle() {
      return this.handle;
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if (!(other instanceof UserHandleCompat)) {
         result = false;
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         result = this.handle.equals(((UserHandleCompat)other).handle);
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public int hashCode() {
      int hash;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         hash = this.handle.hashCode();
      } else {
         // A constant hash keeps hashCode consistent with equals, which treats all pre-17
         // instances as equal.
         hash = 0;
      }

      return hash;
   }

   @Override
   public String toString() {
      String text;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         text = this.handle.toString();
      } else {
         text = "";
      }

      return text;
   }

   private UserHandleCompat() {
   }
}
