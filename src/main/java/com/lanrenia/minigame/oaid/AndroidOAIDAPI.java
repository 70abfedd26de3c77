/*
 * Reaches the OAID library only by reflection, after ModuleUtil confirms its class is present, so
 * the SDK also runs without it. initApplication registers the library with the application.
 * getOAID asks the library for the id and turns null, empty or any failure into "".
 */
package com.lanrenia.minigame.oaid;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanrenia.minigame.utils.ModuleUtil;
import com.lanrenia.minigame.utils.reflect.MethodUtils;

/**
 * OAID 获取。只有打包了 OAID 库时才有值，否则为 ""
 */
public class AndroidOAIDAPI {

    private static final String TAG = "AndroidOAIDAPI";

    private static final String OAID_LIBRARY = "com.github.gzuliyujiang.oaid.DeviceIdentifier";

    private static volatile AndroidOAIDAPI INSTANCE;

    private AndroidOAIDAPI() {
    }

    public static AndroidOAIDAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (AndroidOAIDAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AndroidOAIDAPI();
                }
            }
        }
        return INSTANCE;
    }

    public void initApplication(Application application) {
        // Without the library, this only logs and returns, and nothing is registered.
        if (!ModuleUtil.isClass(OAID_LIBRARY)) {
            Log.d(TAG, "initApplication: 没有集成OAID库");
            return;
        }
        try {
            MethodUtils.invokeStaticMethod(Class.forName(OAID_LIBRARY), "register", application);
        } catch (Exception e) {
            Log.e(TAG, "initApplication: " + e.getMessage());
        }
    }

    public String getOAID(Context context) {
        if (!ModuleUtil.isClass(OAID_LIBRARY)) {
            return "";
        }
        try {
            // The reflective result is cast to String; a result of another type throws
            // ClassCastException, which the catch below turns into "".
            String oaid = (String) MethodUtils.invokeStaticMethod(Class.forName(OAID_LIBRARY), "getOAID", context);
            return TextUtils.isEmpty(oaid) ? "" : oaid;
        } catch (Exception e) {
            Log.e(TAG, "getOAID: " + e.getMessage());
            return "";
        }
    }
}
