/*
 * Callback the verification flow calls when verification fails.
 */
package com.lanrenia.minigame.module.antiaddition;

/**
 * 防沉迷认证结果回调
 */
public interface AntiAdditionVerifyListener {
    void onVerifyFailure();
}
