/*
 * Stand-in for AppLovin MAX's MaxNativeAdView: the rendered native ad. Its impression (revenue paid
 * through the loader) happens once, when it is first in a window.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.impl.mediation.StandinMaxAd;

public class MaxNativeAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StandinMaxAd ad;
    private final MaxNativeAdLoader loader;

    MaxNativeAdView(Context context, StandinMaxAd ad, MaxNativeAdLoader loader) {
        super(context);
        this.ad = ad;
        this.loader = loader;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(() -> {
            if (isAttachedToWindow()) loader.onImpression(ad);
        });
    }
}
