package com.lanrenia.minigame.helper;

import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.callback.InnerAdCallback;

/**
 * Null-safe calls from the ad loaders to their callback. Source and type are left empty here: the
 * InnerAdCallback that YXSubject hands to the loaders fills in its own.
 */
public class AdCallbackHelper {

    private static final String EMPTY = "";

    public static void onAdLoadSuccess(AdCallback callback) {
        if (callback != null) {
            callback.onAdLoadSuccess(EMPTY, EMPTY);
        }
    }

    public static void onAdShow(AdCallback callback) {
        if (callback != null) {
            callback.onAdShow(EMPTY, EMPTY, EMPTY);
        }
    }

    public static void onAdCompleted(AdCallback callback) {
        if (callback != null) {
            callback.onAdCompleted(EMPTY, EMPTY, EMPTY);
        }
    }

    public static void onAdClose(AdCallback callback) {
        if (callback != null) {
            callback.onAdClose(EMPTY, EMPTY, EMPTY);
        }
    }

    public static void onAdClicked(AdCallback callback) {
        if (callback != null) {
            callback.onAdClicked(EMPTY, EMPTY, EMPTY);
        }
    }

    public static void onAdSkippedVideo(AdCallback callback) {
        if (callback != null) {
            callback.onAdSkippedVideo(EMPTY, EMPTY);
        }
    }

    public static void onError(AdCallback callback, String code, String msg) {
        if (callback != null) {
            callback.onError(EMPTY, EMPTY, code, msg);
        }
    }

    /**
     * A show request that cannot be served now, e.g. while the ad is still loading.
     */
    public static void onAdShowFailed(AdCallback callback) {
        onAdShowFailed(callback, "-1", "广告正在加载中");
    }

    public static void onAdShowFailed(AdCallback callback, String code, String msg) {
        if (callback != null) {
            callback.onAdShowFailed(EMPTY, EMPTY, code, msg);
        }
    }

    public static void onAdRevenuePaid(InnerAdCallback callback, String adJson) {
        if (callback != null) {
            callback.onAdRevenuePaid(adJson);
        }
    }
}
