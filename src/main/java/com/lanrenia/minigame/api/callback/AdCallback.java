package com.lanrenia.minigame.api.callback;

/**
 * 广告回调：adSource 为广告平台（如 "max"），adType 为 InnerAdCallback 中的类型标签（如 "rewardAd"）
 */
public interface AdCallback {

    void onError(String adSource, String adType, String code, String msg);

    void onAdLoadSuccess(String adSource, String adType);

    void onAdShow(String adSource, String adType, String adInfo);

    void onAdClose(String adSource, String adType, String adInfo);

    void onAdClicked(String adSource, String adType, String adInfo);

    void onAdCompleted(String adSource, String adType, String adInfo);

    void onAdSkippedVideo(String adSource, String adType);

    void onAdShowFailed(String adSource, String adType, String code, String msg);
}
