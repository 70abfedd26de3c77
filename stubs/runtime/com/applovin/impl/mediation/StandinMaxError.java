/*
 * Stand-in for AppLovin MAX's MaxError objects.
 */
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxError;

public class StandinMaxError implements MaxError {
    public static final int INVALID_AD_UNIT_ID = -5001;
    public static final int FULLSCREEN_AD_NOT_READY = -24;

    private final int code;
    private final String message;

    public StandinMaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static StandinMaxError invalidAdUnitId(String adUnitId) {
        return new StandinMaxError(INVALID_AD_UNIT_ID, "Invalid ad unit id: '" + adUnitId + "'");
    }

    public static StandinMaxError notReady() {
        return new StandinMaxError(FULLSCREEN_AD_NOT_READY, "Ad is not ready to be shown");
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=" + message + "}";
    }
}
