/*
 * Loads one AppLovin MAX native ad through a MaxNativeAdLoader and places its view in the caller's
 * container when it is shown. loadAd builds the loader once per unit id and sets its listener, and
 * the loaded callback stores the ad and view and marks READY. showAd then shows at once if an ad
 * is ready, reports failure while a load is in flight, or goes through loadAndShowAd, which sets
 * adActionState to SHOW so the loaded callback shows right away. Showing sets adLoadState back to
 * NONE, so a view is never added twice and the next show must load. The callback and activity
 * fields are overwritten by each call, so listener events go to the latest caller.
 */
package com.lanrenia.minigame.channel.applovinmax.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.lanrenia.minigame.api.callback.InnerAdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;
import com.lanrenia.minigame.channel.applovinmax.MaxAdApi;
import com.lanrenia.minigame.common.AdLoader;
import com.lanrenia.minigame.helper.AdCallbackHelper;
import com.lanrenia.minigame.module.ad.AdActionState;
import com.lanrenia.minigame.module.ad.AdLoadState;

/**
 * AppLovin MAX native ad as the information-flow ad, shown in CommonAdParams.flowContainer. A
 * shown native ad is not shown twice: the next show loads a new one.
 */
public class MaxFlowAd extends AdLoader implements MaxAdRevenueListener {

    private static final String TAG = "MaxFlowAd";
    /**
     * Kept across loads and rebuilt only when the unit id changes; resetAdState destroys it and
     * sets it to null.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Unit id the current loader was built with; each new request's id is compared against it.
     */
    private String unitId;
    private MaxNativeAdView nativeAdView;
    /**
     * The last loaded ad; it is destroyed through the loader when it is replaced or reset.
     */
    private MaxAd nativeAd;
    private Activity activity;
    private InnerAdCallback callback;
    private ViewGroup flowContainer;
    /**
     * SHOW means the pending load is shown as soon as it arrives; PRELOAD marks a finished load
     * that had no show request.
     */
    private AdActionState adActionState = AdActionState.NONE;

    @Override
    public void loadAd(Activity activity, CommonAdParams adParams, InnerAdCallback callback) {
        Log.d(TAG, "loadAd() called with: activity = [" + activity + "], adParams = [" + adParams + "]");
        // MaxAdApi.getUnitId chooses between the ad-params code id and the init placement id; if
        // the result is empty, the caller gets error -1 and no state changes.
        String unitId = MaxAdApi.getUnitId(adParams.toponFlowCodeId, MaxAdApi.getInstance().getInitParams().toponFlowPlacementId);
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "loadAd: unit id 不能为空");
            AdCallbackHelper.onError(callback, "-1", "unit id 不能为空");
            return;
        }

        // Stored before the loading check, so a load already in flight reports its result to this
        // newest caller.
        this.callback = callback;
        this.activity = activity;

        if (isLoading()) {
            return;
        }

        if (isReady()) {
            AdCallbackHelper.onAdLoadSuccess(this.callback);
            return;
        }

        // Set to LOADING before the loader is built, so a second loadAd during the request returns
        // early.
        adLoadState = AdLoadState.LOADING;
        // A loader for another unit id is destroyed first. For example, switching from id A to id
        // B drops A's loader and builds a new one with a fresh listener.
        if (nativeAdLoader == null || !unitId.equals(this.unitId)) {
            if (nativeAdLoader != null) {
                nativeAdLoader.destroy();
            }
            this.unitId = unitId;
            nativeAdLoader = new MaxNativeAdLoader(unitId, activity);
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
                    MaxFlowAd.this.onNativeAdLoaded(view, ad);
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                    Log.d(TAG, "onNativeAdLoadFailed() called with: adUnitId = [" + adUnitId + "], error = [" + error + "]");
                    // Both states are reset so that a failed load-and-show does not cause a later
                    // preload to show by itself.
                    adLoadState = AdLoadState.NONE;
                    adActionState = AdActionState.NONE;
                    AdCallbackHelper.onError(MaxFlowAd.this.callback, String.valueOf(error.getCode()), error.getMessage());
                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {
                    AdCallbackHelper.onAdClicked(MaxFlowAd.this.callback);
                }
            });
            // Revenue events arrive at onAdRevenuePaid on this object.
            nativeAdLoader.setRevenueListener(this);
        }
        nativeAdLoader.loadAd();
    }

    private void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
        Log.d(TAG, "onNativeAdLoaded() called with: ad = [" + ad + "]");
        // The earlier ad is replaced; it paid its revenue when it was shown.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        nativeAd = ad;
        nativeAdView = view;
        adLoadState = AdLoadState.READY;
        AdCallbackHelper.onAdLoadSuccess(callback);
        // A load started by loadAndShowAd is used up here: the intent goes back to NONE and the
        // view is placed in flowContainer.
        if (adActionState == AdActionState.SHOW) {
            adActionState = AdActionState.NONE;
            showAd();
        } else {
            adActionState = AdActionState.PRELOAD;
        }
    }

    @Override
    public void showAd(Activity activity, CommonAdParams adParams, InnerAdCallback callback) {
        Log.d(TAG, "showAd() called with: activity = [" + activity + "], adParams = [" + adParams + "]");
        // Checked before anything is stored, so a missing container leaves the earlier container
        // and callback unchanged.
        if (adParams.flowContainer == null) {
            Log.e(TAG, "showAd: flowContainer 不能为空");
            AdCallbackHelper.onAdShowFailed(callback, "-1", "flowContainer 不能为空");
            return;
        }
        flowContainer = adParams.flowContainer;
        this.callback = callback;

        if (isReady()) {
            showAd();
        } else if (isLoading()) {
            // A load already in flight is not turned into a show; the caller is told the show
            // failed.
            AdCallbackHelper.onAdShowFailed(this.callback);
        } else {
            loadAndShowAd(activity, adParams, this.callback);
        }
    }

    private void showAd() {
        // Cleared first so the container holds only this native view.
        flowContainer.removeAllViews();
        flowContainer.addView(nativeAdView);
        // NONE makes isReady false, so the next show loads a new ad instead of adding this view
        // again.
        adLoadState = AdLoadState.NONE;
        AdCallbackHelper.onAdShow(callback);
        // Show and completed are reported together because a native view placed in a container has
        // no close step.
        AdCallbackHelper.onAdCompleted(callback);
    }

    @Override
    public void loadAndShowAd(Activity activity, CommonAdParams adParams, InnerAdCallback callback) {
        adActionState = AdActionState.SHOW;
        loadAd(activity, adParams, callback);
    }

    @Override
    public void resetAdState() {
        if (nativeAdLoader != null) {
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        nativeAdLoader = null;
        nativeAd = null;
        nativeAdView = null;
        adLoadState = AdLoadState.NONE;
        adActionState = AdActionState.NONE;
    }

    @Override
    public boolean isReady() {
        // Requires both the READY state and a stored view.
        return adLoadState == AdLoadState.READY && nativeAdView != null;
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        // Builds the revenue JSON with the format "Native" and the activity from the latest
        // loadAd.
        String adJson = MaxAdApi.buildAdJson(activity, maxAd, "Native");
        Log.d(TAG, "onAdRevenuePaid ad_json " + adJson);
        AdCallbackHelper.onAdRevenuePaid(callback, adJson);
    }

    @Override
    public String getAdType() {
        return InnerAdCallback.FLOWAD;
    }
}
