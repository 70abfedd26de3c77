package com.lanrenia.minigame;

/**
 * Google 登录结果回调
 */
public interface GoogleLoginCallback {
    void onSuccess(String token, String userId, String email, String userName);

    void onFailed(String msg);
}
