/*
 * Bundles the page, ad parameters and callback of one request so it can be replayed later; the
 * factory only copies the three references.
 */
package com.lanrenia.minigame.module.ad;

import android.app.Activity;

import com.lanrenia.minigame.api.callback.AdCallback;
import com.lanrenia.minigame.api.params.CommonAdParams;

/**
 * 广告模块就绪前缓存的一次广告请求
 */
public class AdCacheBean {

    public Activity activity;
    public CommonAdParams commonAdParams;
    public AdCallback callback;

    public static AdCacheBean getAdCacheBean(Activity activity, CommonAdParams commonAdParams,
                                             AdCallback callback) {
        AdCacheBean bean = new AdCacheBean();
        bean.activity = activity;
        bean.commonAdParams = commonAdParams;
        bean.callback = callback;
        return bean;
    }

    /**
     * 发起请求的页面仍可用（未结束、未销毁）
     */
    public boolean isActivePage() {
        // Also false for a null activity, so a bean built without a page never counts as active.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
