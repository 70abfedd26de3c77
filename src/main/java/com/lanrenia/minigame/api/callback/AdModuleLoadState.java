package com.lanrenia.minigame.api.callback;

/**
 * 广告模块加载状态
 */
public enum AdModuleLoadState {
    NONE, LOADING, SUCCESS, FAILURE
}
