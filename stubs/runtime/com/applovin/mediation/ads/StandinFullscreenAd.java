/*
 * Stand-in for what AppLovin MAX's full-screen ads (interstitial, rewarded, app open) share:
 * loadAd serves an ad for a non-empty unit id; showAd of a ready ad displays it, pays its revenue,
 * lets the subclass act (reward) and hides it, each step posted on the main looper.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.impl.mediation.StandinMaxAd;
import com.applovin.impl.mediation.StandinMaxError;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

abstract class StandinFullscreenAd {
    private final String adUnitId;
    private final String format;
    private final Handler handler = new Handler(Looper.getMainLooper());
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private StandinMaxAd loadedAd;
    private boolean destroyed;

    StandinFullscreenAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed) return;
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, StandinMaxError.invalidAdUnitId(adUnitId));
                return;
            }
            loadedAd = new StandinMaxAd(adUnitId, format);
            if (listener != null) listener.onAdLoaded(loadedAd);
        });
    }

    public boolean isReady() {
        return loadedAd != null && !destroyed;
    }

    public void showAd() {
        final StandinMaxAd ad = loadedAd;
        if (!isReady()) {
            handler.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(ad, StandinMaxError.notReady());
            });
            return;
        }
        loadedAd = null;
        handler.post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
        });
        handler.post(() -> {
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
        handler.post(() -> onShown(ad));
        handler.post(() -> {
            if (listener != null) listener.onAdHidden(ad);
        });
    }

    /**
     * Runs after the ad was displayed and before it is hidden.
     */
    void onShown(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
    }
}
