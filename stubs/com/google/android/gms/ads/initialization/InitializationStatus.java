// Stand-in for Google Mobile Ads (com.google.android.gms.ads.initialization), an ad service that is
// not rebuilt.
package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * In this stub the map values are plain Objects; the real map holds AdapterStatus entries.
 */
public interface InitializationStatus {

    /** The state of each ad network adapter, by adapter class name. */
    Map<String, Object> getAdapterStatusMap();
}
