/*
 * Reuses the MaxInterAd interstitial flow unchanged; it differs only in the unit id it reads (the
 * full-video code id, or the init params' interstitial-video id) and in the FULLVIDEO type tag it
 * reports.
 */
package com.lanrenia.minigame.channel.applovinmax.ads;

import com.lanrenia.minigame.api.callback.InnerAdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.channel.applovinmax.MaxAdApi;

/**
 * Full-screen video: a MAX interstitial on its own unit id.
 */
public class MaxFullVideoAd extends MaxInterAd {

    @Override
    protected String getUnitId(CommonAdParams adParams, InitParams initParams) {
        return MaxAdApi.getUnitId(adParams.toponFullVideoCodeId, initParams.toponInterstitialVideoAdCodeId);
    }

    @Override
    public String getAdType() {
        return InnerAdCallback.FULLVIDEO;
    }
}
