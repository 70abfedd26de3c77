package com.lanrenia.minigame.common;

import android.app.Activity;

import com.lanrenia.minigame.api.callback.InnerAdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.module.ad.AdLoadState;

/**
 * One ad type of an ad module: loads, shows and keeps the load state of that type's ad.
 */
public abstract class AdLoader {

    protected AdLoadState adLoadState = AdLoadState.NONE;

    public abstract void loadAd(Activity activity, CommonAdParams adParams, InnerAdCallback callback);

    public abstract void showAd(Activity activity, CommonAdParams adParams, InnerAdCallback callback);

    /**
     * Loads and shows the ad as soon as it is loaded.
     */
    public abstract void loadAndShowAd(Activity activity, CommonAdParams adParams, InnerAdCallback callback);

    public abstract void resetAdState();

    /**
     * @return the InnerAdCallback type tag, e.g. InnerAdCallback.BANNER
     */
    public abstract String getAdType();

    public boolean isReady() {
        return adLoadState == AdLoadState.READY;
    }

    public boolean isLoading() {
        return adLoadState == AdLoadState.LOADING;
    }

    public AdLoadState getAdLoadState() {
        return isReady() ? AdLoadState.READY : isLoading() ? AdLoadState.LOADING : AdLoadState.NONE;
    }
}
