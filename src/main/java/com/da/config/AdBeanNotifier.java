/*
 * Provides a static notifyAdEvent hook; its body takes no action on the listener or bean.
 */
package com.da.config;

public final class AdBeanNotifier {

    public static void notifyAdEvent(AdBeanListener listener, AdBean bean) {
    }

}
