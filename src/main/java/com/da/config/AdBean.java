/*
 * Base ad holder: its default isReady, getAd, loadAd and updateAd only log, report nothing ready
 * and return no ad, so subclasses do the real loading. Subclasses share loadState, requestTime and
 * loadedTime. onLoadSuccess stamps the load time and notifies the listener, and isAdExpired reads
 * that stamp. A delegate can take over the work, and setListener passes the listener on to it. The
 * nested Build collects pid, place, network and type and turns them into a concrete subclass, or
 * null when they are invalid.
 */
package com.da.config;

import android.content.Context;
import android.text.TextUtils;

import com.da.config.util.Slog;

/**
 * Ad的bean
 */
public class AdBean {

    /**
     * Build overwrites this default with the network string, so built instances carry "zmob",
     * "admob" or "fb".
     */
    public String source = "fb";
    /**
     * onLoadSuccess checks place against "setting" and "edit_mode". subPid is only set by Build
     * when it is non-empty and not "0", so otherwise it stays null.
     */
    String adUnitId, place = "Boost", subPid;

    public String adType = "interstitial";
    /**
     * 加载状态：none、loading、suc、fail
     */
    public String loadState = "none";

    /**
     * 上次请求广告的时间
     */
    protected long requestTime = -1;
    protected long lastEventTime = -1;

    /**
     * 广告加载成功的时间
     */
    public long loadedTime = -1;

    /**
     * The base always answers false. Subclasses override it and call super only for the log line.
     */
    public boolean isReady() {
        Slog.log("AdBean", "checkAd " + this);
        return false;
    }

    public Object getAd() {
        Slog.log("AdBean", "getAd " + this);
        return null;
    }

    public void loadAd(Context context) {
        Slog.log("AdBean", "loadAd " + this);
    }

    /**
     * Counts a filled request and sets state to "suc". It stamps loadedTime for isAdExpired, then
     * notifies the listener last so the listener sees the updated state.
     */
    public void onLoadSuccess() {
        AdBean adBean = this;
        AdManagerHelper.incrementCounter(AdManagerHelper.application, "daily_req_ad_filled");
        adBean.loadState = "suc";
        Slog.log("AdBean", "onAdLoadSuc " + adBean);
        adBean.loadedTime = System.currentTimeMillis();
        if (TextUtils.equals(adBean.place, "setting") || TextUtils.equals(adBean.place, "edit_mode")) {
            long currentTimeMillis = System.currentTimeMillis();
            if (adBean.requestTime > 0) {
                long seconds = (currentTimeMillis - adBean.requestTime) / 1000L;
            }
        }
        if (adBean.listener != null) {
            adBean.listener.onLoaded(adBean);
        }
    }

    /**
     * The listener is forwarded to the delegate first, so events raised by the delegate reach the
     * same listener this object holds.
     */
    public void setListener(AdBeanListener adBeanListener) {
        if (delegate != null) {
            delegate.setListener(adBeanListener);
        }
        this.listener = adBeanListener;
    }

    public void setType(String type) {
        this.adType = type;
    }

    /**
     * Once a delegate is set, AdFacebookBean sends isReady, getAd and loadAd to it, and its
     * updateAd returns without loading.
     */
    public void setDelegate(AdBean mAdBean) {
        this.delegate = mAdBean;
    }

    protected AdBean delegate;
    protected AdBeanListener listener;


    /**
     * The ad counts as expired when it never loaded (loadedTime -1) or loaded more than 3,600,000
     * ms ago. For example, an ad loaded 61 minutes ago is expired, and one loaded 59 minutes ago
     * is not.
     */
    protected boolean isAdExpired(Context context) {
        return loadedTime < 0 || System.currentTimeMillis() - loadedTime > 60 * 60 * 1000;
    }


    public void updateAd(Context context) {
        Slog.log("AdBean", "updateAd " + this);
    }

    /**
     * Chained builder: each setter returns this, and buildAd returns null instead of throwing on
     * bad input.
     */
    protected static class Build {
        String pid, place, network, type, subPid;
        boolean flag;


        AdBean buildAd() {
            AdBean adBeanFacer = null;

            // "zmob" is handled before the emptiness checks, and its pid must parse as an int that
            // becomes maxItems. For example, "5" gives 5 items, while a null or non-numeric pid is
            // caught and yields null. subPid is not copied on this path.
            if (TextUtils.equals(network, "zmob")) {
                AdSelfBean adBean = new AdSelfBean();
                adBean.adUnitId = pid;
                int maxItems = 0;
                try {
                    maxItems = Integer.parseInt(pid);
                } catch (Exception e) {
                    return null;
                }
                adBean.maxItems = maxItems;
                adBean.source = network;
                adBean.place = place;
                adBean.setType(type);
                return adBean;
            }

            // Every other network needs all four fields non-empty and a pid other than "0".
            if (TextUtils.isEmpty(network) ||
                    TextUtils.isEmpty(pid) ||
                    TextUtils.isEmpty(place) ||
                    TextUtils.isEmpty(type) || TextUtils.equals(pid, "0")) {
                return null;
            }
            // Only "admob" and "fb" map to a class. Any other network leaves adBeanFacer null and
            // returns null below.
            if (TextUtils.equals(network, "admob")) {
                adBeanFacer = new AdMobBean();
            } else if (TextUtils.equals(network, "fb")) {
                adBeanFacer = new AdFacebookBean();
            }

            if (adBeanFacer == null) {
                return null;
            }
            adBeanFacer.adUnitId = pid;
            if (!TextUtils.isEmpty(subPid) && !TextUtils.equals(subPid, "0")) {
                adBeanFacer.subPid = subPid;
            }
            adBeanFacer.source = network;
            adBeanFacer.place = place;
            adBeanFacer.setType(type);
            return adBeanFacer;
        }

        Build setPid(String pid) {
            this.pid = pid;
            return this;
        }

        Build setSubPid(String pid) {
            this.subPid = pid;
            return this;
        }

        Build setPlace(String place) {
            this.place = place;
            return this;
        }

        Build setNetwork(String fb) {
            this.network = fb;
            return this;
        }

        Build setType(String s) {
            this.type = s;
            return this;
        }

        Build setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }
    }

    /**
     * Used in every log line of these classes to identify the ad.
     */
    @Override
    public String toString() {
        return
                " place:" + place + " source:" + source + " Type:" + adType + " pid:" + adUnitId;
    }


}
