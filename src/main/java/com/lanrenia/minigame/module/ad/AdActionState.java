/*
 * Three intents; AdActionHelper starts every ad type at NONE and resets it to NONE.
 */
package com.lanrenia.minigame.module.ad;

/**
 * 广告请求的意图：只预加载，或加载完成后展示
 */
public enum AdActionState {
    NONE, PRELOAD, SHOW
}
