/*
 * Keeps, in one process-wide instance, whether the latest cached request for each of the five ad
 * types asked only to preload or to show. Each type has its own volatile field with a getter and a
 * setter, so a write on one thread is seen by reads on others; resetAdState puts all five back to
 * NONE.
 */
package com.lanrenia.minigame.module.ad;

/**
 * 每种广告类型最近一次缓存请求的意图（预加载或展示），供 AdDispatcher 重放时使用
 */
public class AdActionHelper {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to an
     * object that is not fully built.
     */
    private static volatile AdActionHelper instance;

    private volatile AdActionState bannerAdState = AdActionState.NONE;
    private volatile AdActionState rewardAdState = AdActionState.NONE;
    private volatile AdActionState interstitialAdState = AdActionState.NONE;
    private volatile AdActionState fullscreenVideoAdState = AdActionState.NONE;
    private volatile AdActionState informationFlowAdState = AdActionState.NONE;

    private AdActionHelper() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check, made inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AdActionHelper getInstance() {
        if (instance == null) {
            synchronized (AdActionHelper.class) {
                if (instance == null) {
                    instance = new AdActionHelper();
                }
            }
        }
        return instance;
    }

    public AdActionState getBannerAdState() {
        return bannerAdState;
    }

    /**
     * Each setter stores any value it is given, null included; every field starts as NONE.
     */
    public void setBannerAdState(AdActionState state) {
        bannerAdState = state;
    }

    public AdActionState getRewardAdState() {
        return rewardAdState;
    }

    public void setRewardAdState(AdActionState state) {
        rewardAdState = state;
    }

    public AdActionState getInterstitialAdState() {
        return interstitialAdState;
    }

    public void setInterstitialAdState(AdActionState state) {
        interstitialAdState = state;
    }

    public AdActionState getFullscreenVideoAdState() {
        return fullscreenVideoAdState;
    }

    public void setFullscreenVideoAdState(AdActionState state) {
        fullscreenVideoAdState = state;
    }

    public AdActionState getInformationFlowAdState() {
        return informationFlowAdState;
    }

    public void setInformationFlowAdState(AdActionState state) {
        informationFlowAdState = state;
    }

    public void resetAdState() {
        bannerAdState = AdActionState.NONE;
        rewardAdState = AdActionState.NONE;
        interstitialAdState = AdActionState.NONE;
        fullscreenVideoAdState = AdActionState.NONE;
        informationFlowAdState = AdActionState.NONE;
    }
}
