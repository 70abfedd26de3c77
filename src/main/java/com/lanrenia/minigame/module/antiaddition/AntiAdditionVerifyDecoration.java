/*
 * Handles a failed verification by removing the stored verify type from SPUtil.
 */
package com.lanrenia.minigame.module.antiaddition;

import android.content.Context;

import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.utils.SPUtil;

/**
 * 防沉迷认证装饰器
 */
public class AntiAdditionVerifyDecoration implements AntiAdditionVerifyListener {

    /**
     * 认证失败，清除保存的认证状态
     */
    @Override
    public void onVerifyFailure() {
        Context context = CacheHelper.getInstance().getApplicationContext();
        // Without an application context nothing is removed, and the call returns without error.
        if (context != null) {
            SPUtil.remove(context, SPUtil.Key.VERIFY_TYPE);
        }
    }
}
