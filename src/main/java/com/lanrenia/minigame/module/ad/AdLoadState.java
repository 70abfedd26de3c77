/*
 * Three load states of one ad: not loaded, loading, or ready.
 */
package com.lanrenia.minigame.module.ad;

/**
 * 单个广告的加载状态
 */
public enum AdLoadState {
    NONE, LOADING, READY
}
