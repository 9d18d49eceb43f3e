/*
 * A callback with no arguments; listeners query the network state themselves.
 */
package com.midelor.util;

/**
 * Told by the network monitor each time a network comes or goes; it then asks
 * NetworkUtil.isNetworkAvailable() for the new state.
 */
public interface NetworkChangeListener {
   void onChange();
}
