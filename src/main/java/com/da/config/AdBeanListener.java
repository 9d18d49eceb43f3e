/*
 * Callbacks an ad holder fires when its ad loads, displays, is clicked or dismissed.
 */
package com.da.config;

public interface AdBeanListener {
    void onDisplayed(AdBean adBean);
    void onDismissed(AdBean adBean);
    void onClicked(AdBean adBean);
    void onLoaded(AdBean adBean);
}
