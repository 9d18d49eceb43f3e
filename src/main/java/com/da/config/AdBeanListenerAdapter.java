/*
 * No-op listener base, except onLoaded, which forwards this listener and the ad to
 * AdBeanNotifier.notifyAdEvent.
 */
package com.da.config;

public class AdBeanListenerAdapter implements AdBeanListener {
    @Override
    public void onDisplayed(AdBean adBean) {

    }

    @Override
    public void onDismissed(AdBean adBean) {

    }

    @Override
    public void onClicked(AdBean adBean) {

    }

    @Override
    public void onLoaded(AdBean adBean) {
        AdBeanNotifier.notifyAdEvent(this,adBean);
    }
}
