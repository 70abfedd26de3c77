/*
 * Stand-in for AppLovin MAX's ad objects: one served ad. Its revenue comes from the stand-in's
 * price table (eCPM in USD per ad format), one thousandth of it per impression.
 */
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxAd;

import java.util.HashMap;
import java.util.Map;

public class StandinMaxAd implements MaxAd {
    public static final String NETWORK_NAME = "AppLovin";
    private static final Map<String, Double> ECPM_USD = new HashMap<>();

    static {
        ECPM_USD.put("BANNER", 1.2);
        ECPM_USD.put("INTER", 6.0);
        ECPM_USD.put("REWARDED", 12.0);
        ECPM_USD.put("APPOPEN", 5.0);
        ECPM_USD.put("NATIVE", 2.5);
    }

    private final String adUnitId;
    private final String format;
    private final double revenue;
    private boolean destroyed;

    public StandinMaxAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = format;
        // Revenue is fixed per format, e.g. REWARDED gives 12.0 / 1000 = 0.012 USD, unlike MAX,
        // where the serving network reports it; an unlisted format throws.
        this.revenue = ECPM_USD.get(format) / 1000;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return NETWORK_NAME;
    }

    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }

    @Override
    public String getPlacement() {
        return null;
    }

    @Override
    public double getRevenue() {
        return revenue;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    public String toString() {
        return "MaxAd{format=" + format + ", adUnitId=" + adUnitId + ", network=" + NETWORK_NAME
                + ", revenue=" + revenue + "}";
    }
}
