/*
 * Base for connectivity trackers. create returns the callback-based tracker on Lollipop and later,
 * and the broadcast-based one before it. Subclasses call onChange on entries of the shared
 * listeners list after each change.
 */
package com.midelor.util;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public abstract class NetworkSubCompat {
   protected final List<NetworkChangeListener> listeners = new ArrayList();

   static NetworkSubCompat create() {
      NetworkSubCompat compat;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         compat = new NetworkSubCompatVL();
      } else {
         compat = new NetworkSubCompatV16();
      }

      return compat;
   }

   abstract boolean isConnected();

   abstract void register(Context context);
}
