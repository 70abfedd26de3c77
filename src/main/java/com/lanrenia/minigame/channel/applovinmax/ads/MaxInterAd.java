/*
 * Supplies the MaxFullscreenAd hooks with a MaxInterstitialAd. Each load destroys the previous
 * object and makes a new one that reports to this loader's listener and revenue methods, and
 * completed comes from the base onAdFinished when the ad is hidden.
 */
package com.lanrenia.minigame.channel.applovinmax.ads;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.lanrenia.minigame.api.callback.InnerAdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.channel.applovinmax.MaxAdApi;

/**
 * AppLovin MAX interstitial: closed after display reports completed.
 */
public class MaxInterAd extends MaxFullscreenAd {

    private MaxInterstitialAd interstitialAd;

    @Override
    protected String getUnitId(CommonAdParams adParams, InitParams initParams) {
        // MaxAdApi.getUnitId chooses between the ad-params interstitial code id and the init
        // placement id.
        return MaxAdApi.getUnitId(adParams.toponInterstitialCodeId, initParams.toponInterstitialPlacementId);
    }

    @Override
    protected void loadMaxAd(Activity activity, String unitId) {
        // The old interstitial is destroyed first, so only one instance is kept and the old one's
        // listeners stop.
        destroyMaxAd();
        interstitialAd = new MaxInterstitialAd(unitId, activity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
        interstitialAd.loadAd();
    }

    @Override
    protected boolean isMaxAdReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    protected void showMaxAd() {
        // Reached only after isReady or onAdLoaded, both of which follow a loadMaxAd that set this
        // field.
        interstitialAd.showAd();
    }

    @Override
    protected void destroyMaxAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    protected String getAdFormat() {
        return "Interstitial";
    }

    @Override
    public String getAdType() {
        return InnerAdCallback.INTERSTITIAL;
    }
}
