package com.lanrenia.minigame.api.callback;

/**
 * 归因数据回调：google 广告 id 与渠道归因信息（json）
 */
public interface ApkAttributionListener {
    void onGoogleAdIdRead(String googleAdId);

    void onAttributionChanged(String attribution);
}
