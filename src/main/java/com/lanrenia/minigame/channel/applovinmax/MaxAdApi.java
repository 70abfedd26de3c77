package com.lanrenia.minigame.channel.applovinmax;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;
import com.lanrenia.minigame.AdImpl;
import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.callback.InnerAdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.channel.applovinmax.ads.MaxBannerAd;
import com.lanrenia.minigame.channel.applovinmax.ads.MaxFlowAd;
import com.lanrenia.minigame.channel.applovinmax.ads.MaxFullVideoAd;
import com.lanrenia.minigame.channel.applovinmax.ads.MaxInterAd;
import com.lanrenia.minigame.channel.applovinmax.ads.MaxRewardAd;
import com.lanrenia.minigame.channel.applovinmax.ads.MaxSplashAd;
import com.lanrenia.minigame.common.AdLoader;
import com.lanrenia.minigame.common.YXSubject;
import com.lanrenia.minigame.module.ad.AdLoadState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AppLovin MAX ad module, loaded by AdDispatcher.addMax by name. One AdLoader per ad type, made on
 * first use; unit ids come from CommonAdParams when set, else from the InitParams placement ids.
 */
public class MaxAdApi extends AdImpl {

    private static final String TAG = "MaxAdApi";

    private static volatile MaxAdApi instance;

    private final Map<String, AdLoader> adLoaders = new ConcurrentHashMap<>();
    private InitParams initParams;

    private MaxAdApi() {
    }

    public static MaxAdApi getInstance() {
        if (instance == null) {
            synchronized (MaxAdApi.class) {
                if (instance == null) {
                    instance = new MaxAdApi();
                }
            }
        }
        return instance;
    }

    @Override
    public void onApplicationCreate(Application application, InitParams initParams) {
        Log.d(TAG, "onApplicationCreate() called with: initParams = [" + initParams + "]");
        this.initParams = initParams;
        AppLovinSdk.getInstance(application).setMediationProvider("max");
        AppLovinSdk.getInstance(application).initializeSdk(configuration ->
                Log.d(TAG, "onSdkInitialized: countryCode = " + configuration.getCountryCode()));
    }

    /**
     * The loaded ads belong to the game activity; they are dropped with it.
     */
    @Override
    public void onActivityDestroy(Context context) {
        for (AdLoader adLoader : adLoaders.values()) {
            adLoader.resetAdState();
        }
    }

    @Override
    public String getAdSource() {
        return InnerAdCallback.MAX;
    }

    @Override
    public AdLoadState getAdLoadState(String adType) {
        AdLoader adLoader = adType == null ? null : adLoaders.get(adType);
        return adLoader == null ? AdLoadState.NONE : adLoader.getAdLoadState();
    }

    public InitParams getInitParams() {
        return initParams != null ? initParams : new InitParams();
    }

    public static String getUnitId(String adParamsId, String placementId) {
        return TextUtils.isEmpty(adParamsId) ? placementId : adParamsId;
    }

    /**
     * The revenue JSON that HttpController.adReport sends, built as MaxBannerAd.onAdRevenuePaid
     * builds it.
     */
    public static String buildAdJson(Activity activity, MaxAd maxAd, String adFormat) {
        String countryCode = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
        return "{\"from\": \"maxsdk\", \"adunit_format\": \"" + adFormat + "\", \"network_firm_id\": "
                + maxAd.getPlacement()
                + ", \"ad_network_rit_id\": \"" + maxAd.getAdUnitId()
                + "\",\"publisher_revenue\": \"" + maxAd.getRevenue()
                + "\",\"country_code\": \"" + countryCode
                + "\",\"network_name\": \"" + maxAd.getNetworkName()
                + "\",\"network_placement\": \"" + maxAd.getNetworkPlacement()
                + "\"}";
    }

    private AdLoader getAdLoader(String adType) {
        return adLoaders.computeIfAbsent(adType, type -> {
            switch (type) {
                case InnerAdCallback.BANNER:
                    return new MaxBannerAd();
                case InnerAdCallback.REWARDAD:
                    return new MaxRewardAd();
                case InnerAdCallback.INTERSTITIAL:
                    return new MaxInterAd();
                case InnerAdCallback.FULLVIDEO:
                    return new MaxFullVideoAd();
                case InnerAdCallback.FLOWAD:
                    return new MaxFlowAd();
                default:
                    return new MaxSplashAd();
            }
        });
    }

    private InnerAdCallback toInner(String adType, AdCallback callback) {
        return callback instanceof InnerAdCallback ? (InnerAdCallback) callback
                : YXSubject.wrapCallback(getAdSource(), adType, callback);
    }

    private void load(String adType, Activity activity, CommonAdParams adParams, AdCallback callback) {
        getAdLoader(adType).loadAd(activity, adParams == null ? new CommonAdParams() : adParams, toInner(adType, callback));
    }

    private void show(String adType, Activity activity, CommonAdParams adParams, AdCallback callback) {
        getAdLoader(adType).showAd(activity, adParams == null ? new CommonAdParams() : adParams, toInner(adType, callback));
    }

    @Override
    public void preloadBannerAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        load(InnerAdCallback.BANNER, activity, adParams, adCallback);
    }

    @Override
    public void showBanner(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        show(InnerAdCallback.BANNER, activity, adParams, adCallback);
    }

    @Override
    public void preloadRewardedAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        load(InnerAdCallback.REWARDAD, activity, adParams, adCallback);
    }

    @Override
    public void showRewardedAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        show(InnerAdCallback.REWARDAD, activity, adParams, adCallback);
    }

    @Override
    public void preloadInterstitialAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        load(InnerAdCallback.INTERSTITIAL, activity, adParams, adCallback);
    }

    @Override
    public void showInterstitialAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        show(InnerAdCallback.INTERSTITIAL, activity, adParams, adCallback);
    }

    @Override
    public void preloadFullScreenVideoAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        load(InnerAdCallback.FULLVIDEO, activity, adParams, adCallback);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        show(InnerAdCallback.FULLVIDEO, activity, adParams, adCallback);
    }

    @Override
    public void preloadInformationFlowAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        load(InnerAdCallback.FLOWAD, activity, adParams, adCallback);
    }

    @Override
    public void showInformationFlowAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        show(InnerAdCallback.FLOWAD, activity, adParams, adCallback);
    }

    @Override
    public void preloadSplashAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        load(InnerAdCallback.SPLASH, activity, adParams, adCallback);
    }

    @Override
    public void showSplashAd(Activity activity, CommonAdParams adParams, AdCallback adCallback) {
        show(InnerAdCallback.SPLASH, activity, adParams, adCallback);
    }
}
