/*
 * Stand-in for AppLovin MAX's MaxAdRevenueListener: paid once per impression.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
