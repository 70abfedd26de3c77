/*
 * Stand-in for AppLovin MAX's MaxAdView (banner): loadAd serves an ad for a non-empty unit id; the
 * loaded ad is displayed (onAdDisplayed, then its revenue paid) once the view is in a window.
 * Callbacks run on the main looper.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.impl.mediation.StandinMaxAd;
import com.applovin.impl.mediation.StandinMaxError;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private StandinMaxAd loadedAd;
    private boolean displayed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /** No layout is rendered here, so extra parameters are only logged. */
    public void setExtraParameter(String key, String value) {
        Log.d("MaxAdView", "extra parameter " + key + " = " + value);
    }

    public void loadAd() {
        handler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, StandinMaxError.invalidAdUnitId(adUnitId));
                return;
            }
            loadedAd = new StandinMaxAd(adUnitId, "BANNER");
            displayed = false;
            if (listener != null) listener.onAdLoaded(loadedAd);
            display();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(this::display);
    }

    private void display() {
        if (loadedAd == null || displayed || !isAttachedToWindow()) {
            return;
        }
        displayed = true;
        if (listener != null) listener.onAdDisplayed(loadedAd);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(loadedAd);
    }
}
