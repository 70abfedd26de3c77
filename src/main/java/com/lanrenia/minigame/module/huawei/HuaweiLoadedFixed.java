/*
 * Forwards lifecycle calls to the Huawei IAP module, which it reaches only by reflection.
 * onApplicationCreate looks the module up and keeps it. Each activity callback forwards only if
 * that lookup succeeded, so onApplicationCreate must run first or the activity callbacks do
 * nothing. Permission results are not forwarded, because that method keeps the interface's empty
 * default.
 */
package com.lanrenia.minigame.module.huawei;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lanrenia.minigame.api.params.InitParams;
import com.lanrenia.minigame.impl.LifecycleInterface;
import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.minigame.utils.reflect.MethodUtils;

/**
 * Always registered with YXManager. Where the Huawei IAP module is packaged and takes the
 * lifecycle, it hands the lifecycle on to that module; otherwise it does nothing.
 */
public class HuaweiLoadedFixed implements LifecycleInterface {

    private static final String TAG = "HuaweiLoadedFixed";

    /**
     * Looked up by name at run time, so this class needs the IAP module only when it is actually
     * present.
     */
    private static final String HUAWEI_IAP_API = "com.lanrenia.minigame.channel.huaweiiap.HuaweiIAPApi";

    private static volatile HuaweiLoadedFixed INSTANCE;

    /**
     * Stays null until onApplicationCreate finds the module; the null check in every activity
     * callback depends on this.
     */
    private LifecycleInterface huaweiModule;

    private HuaweiLoadedFixed() {
    }

    public static HuaweiLoadedFixed getInstance() {
        if (INSTANCE == null) {
            synchronized (HuaweiLoadedFixed.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HuaweiLoadedFixed();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onApplicationCreate(Application application, InitParams initParams) {
        // Returns before any reflection when ModuleUtil reports no Huawei IAP support, which
        // leaves huaweiModule null.
        if (!ModuleUtil.isSupportHuaweiIAP()) {
            return;
        }
        try {
            Object module = MethodUtils.invokeStaticMethod(Class.forName(HUAWEI_IAP_API), "getInstance");
            // A result that is not a LifecycleInterface is ignored, so such a module gets no
            // callbacks instead of causing a ClassCastException.
            if (module instanceof LifecycleInterface) {
                huaweiModule = (LifecycleInterface) module;
                huaweiModule.onApplicationCreate(application, initParams);
            }
        } catch (Exception e) {
            // Reflection failures, such as a missing class or method, are logged and swallowed,
            // and forwarding stays off.
            Log.e(TAG, "onApplicationCreate: " + e.getMessage());
        }
    }

    @Override
    public void onActivityCreate(Context context) {
        if (huaweiModule != null) huaweiModule.onActivityCreate(context);
    }

    @Override
    public void onActivityStart(Context context) {
        if (huaweiModule != null) huaweiModule.onActivityStart(context);
    }

    @Override
    public void onActivityRestart(Context context) {
        if (huaweiModule != null) huaweiModule.onActivityRestart(context);
    }

    @Override
    public void onActivityResume(Context context) {
        if (huaweiModule != null) huaweiModule.onActivityResume(context);
    }

    @Override
    public void onActivityPause(Context context) {
        if (huaweiModule != null) huaweiModule.onActivityPause(context);
    }

    @Override
    public void onActivityStop(Context context) {
        if (huaweiModule != null) huaweiModule.onActivityStop(context);
    }

    @Override
    public void onActivityDestroy(Context context) {
        if (huaweiModule != null) huaweiModule.onActivityDestroy(context);
    }
}
