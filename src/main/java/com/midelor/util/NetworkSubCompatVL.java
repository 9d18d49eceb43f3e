/*
 * Tracks connectivity on Lollipop and later through a network callback registered with the
 * connectivity service. Each network that becomes available is added to a set keyed by its string
 * form and tagged as mobile or wifi; losing the network removes it. isConnected is true while the
 * set holds at least one network, so it starts false. Listeners get onChange after every available
 * or lost event.
 */
package com.midelor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.HashSet;

@RequiresApi(
   api = Build.VERSION_CODES.LOLLIPOP
)
class NetworkSubCompatVL extends NetworkSubCompat {
   private ConnectivityManager connectivityManager;
   /**
    * The initializer refers to networks and networkTypes, which are declared below, but only when
    * a callback fires, by which time construction has finished.
    */
   private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
      @Override
      public void onAvailable(Network network) {
         super.onAvailable(network);
         // Added before the lookups, so the network counts as connected even when its info or
         // capabilities cannot be read.
         NetworkSubCompatVL.this.networks.add(network.toString());
         NetworkInfo networkInfo = NetworkSubCompatVL.this.connectivityManager.getNetworkInfo(network);
         NetworkCapabilities capabilities = NetworkSubCompatVL.this.connectivityManager.getNetworkCapabilities(network);
         if (networkInfo != null && capabilities != null) {
            try {
               // A network with both cellular and wifi transports is recorded as mobile.
               if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                  NetworkSubCompatVL.this.networkTypes.put(network.toString(), "mobile");
               } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                  NetworkSubCompatVL.this.networkTypes.put(network.toString(), "wifi");
               }

               // Read again only for the log line; a network with neither transport is logged but
               // gets no type entry.
               boolean cellular = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
               boolean wifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
               Log.i("NetworkSubCompat", "onAvailable " + network + " cellular:" + cellular + " wifi:" + wifi);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         // Listeners are told after every available network, whether or not its type could be
         // recorded.
         for(int i = 0; i < NetworkSubCompatVL.this.listeners.size(); ++i) {
            NetworkChangeListener listener = NetworkSubCompatVL.this.listeners.get(i);
            if (listener != null) {
               listener.onChange();
            }
         }

      }

      @Override
      public void onLosing(Network network, int maxMsToLive) {
         super.onLosing(network, maxMsToLive);
      }

      @Override
      public void onLost(Network network) {
         super.onLost(network);
         // Removed outside the try, so isConnected drops this network even if the lookup below
         // throws.
         NetworkSubCompatVL.this.networks.remove(network.toString());

         try {
            NetworkInfo networkInfo = NetworkSubCompatVL.this.connectivityManager.getNetworkInfo(network);
            NetworkSubCompatVL.this.networkTypes.remove(network.toString());
            Log.i("NetworkSubCompat", "onLost " + network + " " + networkInfo);
         } catch (Exception e) {
            e.printStackTrace();
         }

         for(int i = 0; i < NetworkSubCompatVL.this.listeners.size(); ++i) {
            NetworkChangeListener listener = NetworkSubCompatVL.this.listeners.get(i);
            if (listener != null) {
               listener.onChange();
            }
         }

      }

      @Override
      public void onUnavailable() {
         super.onUnavailable();
      }
   };
   /**
    * Keyed by Network.toString(). With two live networks, losing one still leaves the set
    * non-empty, so isConnected stays true.
    */
   private final HashSet<String> networks = new HashSet();
   /**
    * Maps a network's string form to "mobile" or "wifi"; filled in onAvailable and cleared in
    * onLost.
    */
   private final HashMap<String, String> networkTypes = new HashMap();

   @Override
   public boolean isConnected() {
      return this.networks.size() > 0;
   }

   @Override
   public void register(Context context) {
      context = context.getApplicationContext();
      this.connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // With no connectivity service the callback is never registered, so isConnected stays false.
      if (this.connectivityManager != null) {
         NetworkRequest request = (new NetworkRequest.Builder()).build();

         try {
            this.connectivityManager.registerNetworkCallback(request, this.callback);
         } catch (Exception e) {
            // A failed registration is ignored; the set stays empty and isConnected reports false.
            return;
         }
      }
   }
}
