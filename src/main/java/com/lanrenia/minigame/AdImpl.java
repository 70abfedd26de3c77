package com.lanrenia.minigame;

import android.app.Activity;
import android.util.Log;

import com.lanrenia.minigame.api.SMGameAPI;
import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.callback.InnerAdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.helper.AdCallbackHelper;
import com.lanrenia.minigame.impl.LifecycleInterface;
import com.lanrenia.minigame.module.ad.AdLoadState;

/**
 * The type of ad modules (registered with YXSubject). Every ad call defaults to reporting that the
 * module does not support that ad type; a module overrides the types it serves. The short preload
 * forms hand on to the full ones.
 */
public abstract class AdImpl implements LifecycleInterface {

    private static final String TAG = "AdImpl";

    /**
     * @return the ad network name the callbacks report, e.g. InnerAdCallback.MAX
     */
    public String getAdSource() {
        return InnerAdCallback.UNKNOWN;
    }

    public AdLoadState getAdLoadState(String adType) {
        return AdLoadState.NONE;
    }

    protected void onUnsupported(String adType, AdCallback callback) {
        Log.e(TAG, getClass().getSimpleName() + " 不支持广告类型：" + adType);
        AdCallbackHelper.onError(callback, "-1", "不支持的广告类型：" + adType);
    }

    public void showBanner(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        onUnsupported(InnerAdCallback.BANNER, adCallback);
    }

    public void showInterstitialAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        onUnsupported(InnerAdCallback.INTERSTITIAL, adCallback);
    }

    public void showRewardedAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        onUnsupported(InnerAdCallback.REWARDAD, adCallback);
    }

    public void showFullScreenVideoAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        onUnsupported(InnerAdCallback.FULLVIDEO, adCallback);
    }

    public void showInformationFlowAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        onUnsupported(InnerAdCallback.FLOWAD, adCallback);
    }

    public void showSplashAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        onUnsupported(InnerAdCallback.SPLASH, adCallback);
    }

    public void preloadBannerAd(Activity activity) {
        preloadBannerAd(activity, new CommonAdParams(), null);
    }

    public void preloadBannerAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        onUnsupported(InnerAdCallback.BANNER, adCallback);
    }

    public void preloadInterstitialAd(Activity activity) {
        preloadInterstitialAd(activity, new CommonAdParams(), null);
    }

    public void preloadInterstitialAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        onUnsupported(InnerAdCallback.INTERSTITIAL, adCallback);
    }

    public void preloadFullScreenVideoAd(Activity activity) {
        preloadFullScreenVideoAd(activity, new CommonAdParams(), null);
    }

    public void preloadFullScreenVideoAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        onUnsupported(InnerAdCallback.FULLVIDEO, adCallback);
    }

    public void preloadRewardedAd(Activity activity, CommonAdParams adParams) {
        preloadRewardedAd(activity, adParams, null);
    }

    public void preloadRewardedAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        onUnsupported(InnerAdCallback.REWARDAD, adCallback);
    }

    public void preloadInformationFlowAd(Activity activity) {
        preloadInformationFlowAd(activity, null);
    }

    public void preloadInformationFlowAd(Activity activity, AdCallback adCallback) {
        preloadInformationFlowAd(activity, new CommonAdParams(), adCallback);
    }

    public void preloadInformationFlowAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        onUnsupported(InnerAdCallback.FLOWAD, adCallback);
    }

    public void preloadSplashAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        onUnsupported(InnerAdCallback.SPLASH, adCallback);
    }

    /**
     * Ad modules report their dots through SMGameAPI, which overrides this with its own report.
     */
    public void logDot(Activity activity, String eventId, String data) {
        SMGameAPI.getInstance().logDot(activity, eventId, data);
    }

    /**
     * The CommonImpl form with params: reported as SMGameAPI's six-argument dot, with no trace id.
     */
    public void logDot(Activity activity, String eventName, String code, String eventType, String params) {
        SMGameAPI.getInstance().logDot(activity.getApplicationContext(), eventName, code, eventType, "", params);
    }
}
