/*
 * Stand-in for AppLovin MAX's MaxAppOpenAd (see StandinFullscreenAd).
 */
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends StandinFullscreenAd {

    public MaxAppOpenAd(String adUnitId, Context context) {
        // The context is ignored here.
        super(adUnitId, "APPOPEN");
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
