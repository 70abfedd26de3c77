package com.lanrenia.minigame.yidun;

/**
 * 易盾用户 token 回调
 */
public interface YiDunUserToken {
    void onResult(String token);
}
