package com.lanrenia.minigame.channel.adjust;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.blankj.utilcode.util.GsonUtils;
import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.data.bean.AppEventBean;
import com.lanrenia.minigame.helper.CacheHelper;
import com.lanrenia.minigame.impl.LifecycleInterface;
import com.lanrenia.minigame.module.ApkAttributionDecoration;
import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.minigame.utils.SPUtil;

/**
 * Adjust 归因模块：启动 Adjust，把 google 广告 id 与归因信息保存并交给 ApkAttributionDecoration，
 * 事件按 app 事件配置里的 token 上报
 */
public class AdjustApi implements LifecycleInterface {

    private static final String TAG = "AdjustApi";

    private static volatile AdjustApi INSTANCE;

    private Context context;

    private AdjustApi() {
    }

    public static AdjustApi getInstance() {
        if (INSTANCE == null) {
            synchronized (AdjustApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdjustApi();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onApplicationCreate(Application application, InitParams initParams) {
        context = application.getApplicationContext();
        String environment = ModuleUtil.isDebug() ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(context, initParams.adjustToken, environment);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                String json = attribution == null ? "" : GsonUtils.toJson(attribution);
                Log.d(TAG, "onAttributionChanged: " + json);
                SPUtil.save(context, "apk_attribution", json);
                ApkAttributionDecoration decoration = ModuleUtil.getApkAttributionDecoration();
                if (decoration != null) {
                    decoration.onAttributionChanged(json);
                }
            }
        });
        Adjust.onCreate(config);
        Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                Log.d(TAG, "onGoogleAdIdRead: " + googleAdId);
                SPUtil.save(context, "google_ad_id", googleAdId == null ? "" : googleAdId);
                ApkAttributionDecoration decoration = ModuleUtil.getApkAttributionDecoration();
                if (decoration != null) {
                    decoration.onGoogleAdIdRead(googleAdId);
                }
            }
        });
    }

    @Override
    public void onActivityResume(Context context) {
        Adjust.onResume();
    }

    @Override
    public void onActivityPause(Context context) {
        Adjust.onPause();
    }

    /**
     * Adjust tracks events by token, so the name is looked up in the app event config.
     */
    public void onEvent(String event) {
        for (AppEventBean bean : CacheHelper.getInstance().getAppEventList()) {
            if (TextUtils.equals(event, bean.event_name) && !TextUtils.isEmpty(bean.event_token)) {
                Adjust.trackEvent(new AdjustEvent(bean.event_token));
                return;
            }
        }
        Log.d(TAG, "onEvent: no event token for " + event);
    }
}
