/*
 * Registers the app with the WeChat open SDK purely through reflection, so this code compiles and
 * runs with or without that SDK packaged. init only logs when the app id is empty or the factory
 * class is absent. Otherwise it creates the API object and calls registerApp with the same app id.
 */
package com.lanrenia.welfaresdk.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.minigame.utils.reflect.MethodUtils;

/**
 * The share module: registers the app with WeChat where the WeChat SDK is packaged and an app id
 * is set; otherwise there is nothing to share through.
 */
public class TposHelper {
    private static final String TAG = "MiniGameSDK";
    private static final String WX_FACTORY = "com.tencent.mm.opensdk.openapi.WXAPIFactory";
    private static volatile TposHelper instance;

    public static TposHelper getInstance() {
        if (instance == null) {
            synchronized (TposHelper.class) {
                if (instance == null) {
                    instance = new TposHelper();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, String weChatAppId, String weChatSecret) {
        if (TextUtils.isEmpty(weChatAppId) || !ModuleUtil.isClass(WX_FACTORY)) {
            Log.d(TAG, "TposHelper init: no WeChat share");
            return;
        }
        try {
            // The arguments are the application context, the app id and true, matched to a method
            // at run time. Any failure, a missing method included, is logged and init returns
            // without registering.
            Object wxApi = MethodUtils.invokeStaticMethod(Class.forName(WX_FACTORY), "createWXAPI", activity.getApplicationContext(), weChatAppId, true);
            MethodUtils.invokeMethod(wxApi, "registerApp", weChatAppId);
        } catch (Exception e) {
            Log.e(TAG, "TposHelper init: " + e.getMessage());
        }
    }
}
