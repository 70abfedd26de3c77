package com.lanrenia.minigame.data.bean;

import java.io.Serializable;

/**
 * app/appInterstitial: force_interval is the interval the game keeps between interstitials.
 */
public class InterstitialConfig implements Serializable {
    public int force_interval;

    @Override
    public String toString() {
        return "InterstitialConfig{force_interval=" + force_interval + "}";
    }
}
