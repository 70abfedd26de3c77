/*
 * Stand-in for AppLovin MAX's MaxNativeAdLoader: loadAd serves a native ad and its view for a
 * non-empty unit id (posted on the main looper); each ad pays its revenue once, on its first
 * impression, unless it was destroyed before.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.impl.mediation.StandinMaxAd;
import com.applovin.impl.mediation.StandinMaxError;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import java.util.HashSet;
import java.util.Set;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<MaxAd> paidAds = new HashSet<>();
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed || listener == null) return;
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onNativeAdLoadFailed(adUnitId, StandinMaxError.invalidAdUnitId(adUnitId));
                return;
            }
            StandinMaxAd ad = new StandinMaxAd(adUnitId, "NATIVE");
            // The view is an empty FrameLayout with no assets bound, unlike MAX, which renders the
            // ad's title, icon and media into it.
            listener.onNativeAdLoaded(new MaxNativeAdView(context, ad, this), ad);
        });
    }

    void onImpression(StandinMaxAd ad) {
        if (destroyed || ad.isDestroyed() || !paidAds.add(ad)) return;
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
    }

    public void destroy(MaxAd ad) {
        if (ad instanceof StandinMaxAd) ((StandinMaxAd) ad).destroy();
    }

    public void destroy() {
        destroyed = true;
    }
}
