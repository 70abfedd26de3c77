package com.lanrenia.welfaresdk.impl;

/**
 * Receives the interstitial force interval.
 */
public interface IntervalConfigListener {
    void onResult(int forceInterval);
}
