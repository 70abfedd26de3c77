/*
 * Runs loading and showing for the MAX full-screen formats, while each subclass supplies the
 * actual MAX object through five hooks: unit id, load, ready check, show and destroy. loadAd
 * checks for an empty unit id, a load in flight and a ready ad before it marks LOADING and calls
 * loadMaxAd. The MAX listener methods then update the state and pass events to the stored
 * callback. onAdHidden sets the state to NONE and loads again with the stored params, so an ad is
 * kept ready between shows.
 */
package com.lanrenia.minigame.channel.applovinmax.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.lanrenia.minigame.api.callback.InnerAdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.channel.applovinmax.MaxAdApi;
import com.lanrenia.minigame.common.AdLoader;
import com.lanrenia.minigame.helper.AdCallbackHelper;
import com.lanrenia.minigame.module.ad.AdActionState;
import com.lanrenia.minigame.module.ad.AdLoadState;

/**
 * What the MAX full-screen ads (rewarded, interstitial, full-screen video, app open) share.
 * adLoadState tracks the request, adActionState the intent: SHOW means show as soon as loaded.
 * After an ad is hidden the next one is loaded for the next show.
 */
public abstract class MaxFullscreenAd extends AdLoader implements MaxAdListener, MaxAdRevenueListener {

    /**
     * Uses the runtime subclass name, so log lines name the concrete ad type.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Activity activity;
    protected InnerAdCallback callback;
    /**
     * Saved by loadAd for the reload that follows each close.
     */
    private CommonAdParams adParams;
    private AdActionState adActionState = AdActionState.NONE;

    /**
     * Returns this format's unit id; an empty or null result stops loadAd with error -1.
     */
    protected abstract String getUnitId(CommonAdParams adParams, InitParams initParams);

    /**
     * Called only after adLoadState is LOADING; the result must arrive through this object's
     * MaxAdListener methods.
     */
    protected abstract void loadMaxAd(Activity activity, String unitId);

    /**
     * Combined with the READY state in isReady.
     */
    protected abstract boolean isMaxAdReady();

    protected abstract void showMaxAd();

    /**
     * Called by resetAdState, possibly before any ad has been made.
     */
    protected abstract void destroyMaxAd();

    /**
     * @return the "adunit_format" of the revenue JSON
     */
    protected abstract String getAdFormat();

    @Override
    public void loadAd(Activity activity, CommonAdParams adParams, InnerAdCallback callback) {
        Log.d(TAG, "loadAd() called with: activity = [" + activity + "], adParams = [" + adParams + "]");
        String unitId = getUnitId(adParams, MaxAdApi.getInstance().getInitParams());
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "loadAd: unit id 不能为空");
            AdCallbackHelper.onError(callback, "-1", "unit id 不能为空");
            return;
        }

        this.adParams = adParams;
        this.callback = callback;
        this.activity = activity;

        // The load in flight reports to the caller just set.
        if (isLoading()) {
            return;
        }

        if (isReady()) {
            AdCallbackHelper.onAdLoadSuccess(this.callback);
            return;
        }

        // Set before loadMaxAd, so the READY or NONE that the listener writes later replaces it
        // and is not overwritten by it.
        adLoadState = AdLoadState.LOADING;
        loadMaxAd(activity, unitId);
    }

    @Override
    public void showAd(Activity activity, CommonAdParams adParams, InnerAdCallback callback) {
        Log.d(TAG, "showAd() called with: activity = [" + activity + "], adParams = [" + adParams + "]");
        // Only the callback is stored here; activity and params stay those of the earlier loadAd
        // unless a load starts below.
        this.callback = callback;
        if (isReady()) {
            showMaxAd();
        } else if (isLoading()) {
            // A load in flight without a show intent is not promoted to a show; the caller is told
            // the show failed.
            AdCallbackHelper.onAdShowFailed(this.callback);
        } else {
            loadAndShowAd(activity, adParams, this.callback);
        }
    }

    @Override
    public void loadAndShowAd(Activity activity, CommonAdParams adParams, InnerAdCallback callback) {
        // The intent is set before loadAd so that onAdLoaded shows the ad as soon as it arrives
        // instead of keeping it as a preload.
        adActionState = AdActionState.SHOW;
        loadAd(activity, adParams, callback);
    }

    @Override
    public void resetAdState() {
        destroyMaxAd();
        adLoadState = AdLoadState.NONE;
        adActionState = AdActionState.NONE;
    }

    @Override
    public boolean isReady() {
        return adLoadState == AdLoadState.READY && isMaxAdReady();
    }

    /**
     * The ad was watched and closed; a rewarded ad decides by its reward.
     */
    protected void onAdFinished() {
        AdCallbackHelper.onAdCompleted(callback);
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Log.d(TAG, "onAdLoaded() called with: ad = [" + maxAd + "]");
        adLoadState = AdLoadState.READY;
        AdCallbackHelper.onAdLoadSuccess(callback);
        // If a show is pending, the intent is used up and the ad is shown now; otherwise the ad is
        // kept as a preload for the next showAd.
        if (adActionState == AdActionState.SHOW) {
            adActionState = AdActionState.NONE;
            showMaxAd();
        } else {
            adActionState = AdActionState.PRELOAD;
        }
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        Log.d(TAG, "onAdDisplayed() called with: ad = [" + maxAd + "]");
        AdCallbackHelper.onAdShow(callback);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        Log.d(TAG, "onAdHidden() called with: ad = [" + maxAd + "]");
        // Set to NONE before reporting, so isReady is false while the callbacks run and stays
        // false until the reload below finishes.
        adLoadState = AdLoadState.NONE;
        onAdFinished();
        AdCallbackHelper.onAdClose(callback);
        // Starts the next load with the params and callback of the last loadAd, so the following
        // showAd normally finds an ad ready.
        loadAd(activity, adParams, callback);
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        AdCallbackHelper.onAdClicked(callback);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.d(TAG, "onAdLoadFailed() called with: adUnitId = [" + adUnitId + "], error = [" + error + "]");
        adLoadState = AdLoadState.NONE;
        // Both states are reset so a failed load does not leave a SHOW intent behind.
        adActionState = AdActionState.NONE;
        AdCallbackHelper.onError(callback, String.valueOf(error.getCode()), error.getMessage());
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        Log.d(TAG, "onAdDisplayFailed() called with: ad = [" + maxAd + "], error = [" + error + "]");
        // A display failure sets the state to NONE, so the next showAd loads a new ad; no reload
        // starts here.
        adLoadState = AdLoadState.NONE;
        AdCallbackHelper.onAdShowFailed(callback, String.valueOf(error.getCode()), error.getMessage());
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        String adJson = MaxAdApi.buildAdJson(activity, maxAd, getAdFormat());
        Log.d(TAG, "onAdRevenuePaid ad_json " + adJson);
        AdCallbackHelper.onAdRevenuePaid(callback, adJson);
    }
}
