package com.lanrenia.minigame.api.callback;

/**
 * 广告模块加载结果
 */
public interface AdModuleLoadListener {

    void onLoadedSuccess();

    void onLoadedFailure(int errCode, String errMsg);
}
