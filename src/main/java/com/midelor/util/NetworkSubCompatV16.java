/*
 * Tracks connectivity below Lollipop through the connectivity-change broadcast. Each matching
 * broadcast reads the active network, stores whether it is available, and calls onChange on the
 * listeners.
 */
package com.midelor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

class NetworkSubCompatV16 extends NetworkSubCompat {
   /**
    * Starts true, so isConnected reports connected until the first broadcast arrives, or
    * indefinitely if registration fails.
    */
   private boolean connected = true;
   private BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
               NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
               boolean available;
               if (activeNetworkInfo != null) {
                  available = activeNetworkInfo.isAvailable();
               } else {
                  // No active network counts as disconnected.
                  available = false;
               }

               NetworkSubCompatV16.this.connected = available;

               // Indexed loop over the shared list; null entries are skipped.
               for(int i = 0; i < NetworkSubCompatV16.this.listeners.size(); ++i) {
                  NetworkChangeListener listener = NetworkSubCompatV16.this.listeners.get(i);
                  if (listener != null) {
                     listener.onChange();
                  }
               }
            }
         }

      }
   };

   @Override
   public boolean isConnected() {
      return this.connected;
   }

   @Override
   public void register(Context context) {
      context.getApplicationContext();

      // A registration error is only printed, which leaves connected at its initial true.
      try {
         context.registerReceiver(this.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
