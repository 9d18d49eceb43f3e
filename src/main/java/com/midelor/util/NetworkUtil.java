/*
 * Static connectivity entry point. init creates and registers the platform tracker only on its
 * first call, and isNetworkAvailable answers true until init has run.
 */
package com.midelor.util;

import android.content.Context;

public class NetworkUtil {
   private static NetworkSubCompat impl;

   public static boolean isNetworkAvailable() {
      boolean available = true;
      if (impl != null) {
         available = impl.isConnected();
      }

      return available;
   }

   public static void init(Context context) {
      if (impl == null) {
         impl = NetworkSubCompat.create();
         impl.register(context);
      }

   }
}
