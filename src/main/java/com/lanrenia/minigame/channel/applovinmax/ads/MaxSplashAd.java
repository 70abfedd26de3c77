/*
 * Supplies the MaxFullscreenAd hooks with a MaxAppOpenAd, built fresh on each load after the
 * previous one is destroyed, and reports completed through the base onAdFinished when the ad is
 * closed.
 */
package com.lanrenia.minigame.channel.applovinmax.ads;

import android.app.Activity;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.lanrenia.minigame.api.callback.InnerAdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.channel.applovinmax.MaxAdApi;

/**
 * Splash: a MAX app open ad; closed after display reports completed.
 */
public class MaxSplashAd extends MaxFullscreenAd {

    private MaxAppOpenAd appOpenAd;

    @Override
    protected String getUnitId(CommonAdParams adParams, InitParams initParams) {
        // Both sources read a field named toponSplashAdCodeId, one from the ad params and one from
        // the init params; MaxAdApi.getUnitId chooses between them.
        return MaxAdApi.getUnitId(adParams.toponSplashAdCodeId, initParams.toponSplashAdCodeId);
    }

    @Override
    protected void loadMaxAd(Activity activity, String unitId) {
        // Destroying first keeps only one app open ad alive; destroyMaxAd also sets the field to
        // null, so isMaxAdReady is false until the new object exists.
        destroyMaxAd();
        appOpenAd = new MaxAppOpenAd(unitId, activity);
        appOpenAd.setListener(this);
        appOpenAd.setRevenueListener(this);
        appOpenAd.loadAd();
    }

    @Override
    protected boolean isMaxAdReady() {
        return appOpenAd != null && appOpenAd.isReady();
    }

    @Override
    protected void showMaxAd() {
        appOpenAd.showAd();
    }

    @Override
    protected void destroyMaxAd() {
        if (appOpenAd != null) {
            appOpenAd.destroy();
            appOpenAd = null;
        }
    }

    @Override
    protected String getAdFormat() {
        return "AppOpen";
    }

    @Override
    public String getAdType() {
        return InnerAdCallback.SPLASH;
    }
}
