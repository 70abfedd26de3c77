/*
 * Stand-in for AppLovin MAX's MaxAd: one loaded ad (unit id, network, revenue).
 */
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    /** The custom placement name given when showing; null when none was given. */
    String getPlacement();

    /** Revenue of this impression in USD. */
    double getRevenue();
}
