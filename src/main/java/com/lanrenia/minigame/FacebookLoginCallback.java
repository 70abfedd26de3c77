package com.lanrenia.minigame;

/**
 * Facebook 登录结果回调
 */
public interface FacebookLoginCallback {
    void onSuccess(String accessToken, String userId, String name, String email);

    void onFailed(String msg);
}
