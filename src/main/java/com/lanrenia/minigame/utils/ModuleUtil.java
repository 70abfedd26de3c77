/*
 * Detects at runtime which optional modules are packaged with the app by probing whether named
 * classes can be loaded. It calls into those modules only by reflection, so this class needs none
 * of them to compile or run. Each isSupport method reduces to a Class.forName probe. The getters
 * and event forwarders look up a static method or a static getInstance, invoke methods on it by
 * name, and turn caught exceptions into an empty string, null, a log line or nothing. The debug
 * flag is read once from a system property and cached in two public static fields.
 */
package com.lanrenia.minigame.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanrenia.minigame.module.ApkAttributionDecoration;
import com.lanrenia.minigame.utils.reflect.MethodUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ModuleUtil {

    private static final String TAG = "ModuleUtil";

    /**
     * Does the same probe as isClass, written inline; only ClassNotFoundException maps to false.
     */
    public static boolean isSupportUmeng() {
        try {
            Class.forName("com.lanrenia.minigame.channel.youmeng.UMengApi");
            return true;
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    public static boolean isSupportToponAd() {
        return ModuleUtil.isClass("com.lanrenia.minigame.channel.ToponAdApi");
    }

    public static boolean isSupportHuaweiIAP() {
        return ModuleUtil.isClass("com.lanrenia.minigame.channel.huaweiiap.HuaweiIAPApi");
    }

    public static boolean isSupportAmazonIAP() {
        // Unlike the neighbouring probes, this checks a class from the vendor purchasing library
        // itself rather than a wrapper class in this app's channel package.
        return ModuleUtil.isClass("com.amazon.device.iap.PurchasingService");
    }

    public static boolean isSupportHuaweiAd() {
        return ModuleUtil.isClass("com.lanrenia.minigame.channel.huaweiad.HuaweiAdApi");
    }

    public static boolean isSupportYiDun() {
        return ModuleUtil.isClass("com.lanrenia.minigame.yidun.YiDunApp");
    }

    public static boolean isSupportFNAd() {
        return ModuleUtil.isClass("com.lanrenia.minigame.channel.funeng.FNAdApi");
    }

    public static boolean isSupportMsdkAd() {
        return ModuleUtil.isClass("com.lanrenia.minigame.channel.MsdkAdApi");
    }

    public static boolean isSupportStatistic() {
        return ModuleUtil.isClass("com.lanrenia.minigame.api.SMGameAPI");
    }

    /**
     * Returns the value of the probed class's static getUMIDString(Context). It falls back to ""
     * when the class is absent, when one of the four caught exceptions is thrown, or when the
     * result is null or empty.
     */
    public static String getUMid(final Context context) {
        String umid = "";
        if (isClass("com.umeng.commonsdk.UMConfigure")) {
            try {
                // Class.forName is called again here because isClass only reports a boolean and
                // does not hand back the Class object.
                final String tempID = (String) MethodUtils.invokeStaticMethod(Class.forName("com.umeng.commonsdk.UMConfigure"), "getUMIDString", context);
                if (!TextUtils.isEmpty(tempID)) {
                    umid = tempID;
                }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                     InvocationTargetException e) {
            }
        }
        return umid;
    }


    /**
     * Follows the same pattern as getUMid, but catches every Exception, so any failure in the
     * reflective lookup, call or cast yields "". The class is looked up by name rather than called
     * directly.
     */
    public static String getHuaweiDeviceId(final Context context) {
        String deviceId = "";
        if (isClass("com.lanrenia.minigame.utils.DeviceUtil")) {
            try {
                final String tempID = (String) MethodUtils.invokeStaticMethod(Class.forName("com.lanrenia.minigame.utils.DeviceUtil"), "getHuaweiDeviceId", context);
                if (!TextUtils.isEmpty(tempID)) {
                    deviceId = tempID;
                }
            } catch (Exception e) {
            }
        }
        return deviceId;
    }


    /**
     * Class.forName also runs the class's static initialisers on its first load, so a probe can
     * have side effects. Only ClassNotFoundException maps to false; initialisation errors
     * propagate.
     */
    public static boolean isClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Cached result of isDebug().
     */
    public static boolean isDebug;
    /**
     * Marks that the property has been read; both fields are public, so setting this back to false
     * makes the next isDebug() read the property again.
     */
    public static boolean isInit;

    /**
     * The flag is true only when the property value is exactly "1"; the default "0", any other
     * value or a failed reflective read all give false.
     */
    public static boolean isDebug() {
        if (!isInit) {
            isInit = true;
            isDebug = getProperty("debug.logswitch.enable", "0").equals("1");
        }
        return isDebug;
    }

    /**
     * 获取系统参数
     */
    private static String getProperty(String key, String defaultValue) {
        // android.os.SystemProperties is a hidden platform class reached by reflection. Its get
        // method is static, so the receiver passed to invoke is ignored. Any failure is logged,
        // and defaultValue is returned.
        String value = defaultValue;
        try {
            Class prop = Class.forName("android.os.SystemProperties");
            Method getMethod = prop.getMethod("get", String.class, String.class);
            value = (String) getMethod.invoke(prop, key, defaultValue);
        } catch (Exception e) {
            Log.e(TAG, "getProperty: " + e.getMessage());
        }
        return value;
    }

    /**
     * 启动计时统计
     */
    public static void startTimeUpload(Context context) {
        // Obtains the singleton through the static getInstance and forwards the Context. It
        // silently does nothing when the class is missing or any later step throws.
        if (!ModuleUtil.isClass("com.lanrenia.minigame.api.MiniGameAPI")) return;
        try {
            Object api = MethodUtils.invokeStaticMethod(
                    Class.forName("com.lanrenia.minigame.api.MiniGameAPI"), "getInstance");
            MethodUtils.invokeMethod(api, "startTimeUpload", context);
        } catch (Exception e) {
        }
    }

    /**
     * 结束计时统计
     */
    public static void stopTimeUpload(Context context) {
        // Mirrors startTimeUpload, except that the instance method is invoked with no arguments.
        if (!ModuleUtil.isClass("com.lanrenia.minigame.api.MiniGameAPI")) return;
        try {
            Object api = MethodUtils.invokeStaticMethod(
                    Class.forName("com.lanrenia.minigame.api.MiniGameAPI"), "getInstance");
            MethodUtils.invokeMethod(api, "stopTimeUpload");
        } catch (Exception e) {
        }
    }

    /**
     * Public mutable statistics identifiers that start as ""; the two getters below return them
     * unchanged.
     */
    public static String statisticsCpsKey = "";
    public static String statisticsGid = "";

    public static String getLogDotGid() {
        return statisticsGid;
    }

    public static String getLogDotCpsKey() {
        return statisticsCpsKey;
    }

    /**
     * Returns null when the class is absent, a reflective step throws, or the result is not an
     * ApkAttributionDecoration, so callers must null-check.
     */
    public static ApkAttributionDecoration getApkAttributionDecoration() {
        if (!ModuleUtil.isClass("com.lanrenia.welfaresdk.api.YXSDK")) return null;
        try {
            Object api = MethodUtils.invokeStaticMethod(
                    Class.forName("com.lanrenia.welfaresdk.api.YXSDK"), "getInstance");
            return (ApkAttributionDecoration) MethodUtils.invokeMethod(api, "getApkAttributionDecoration");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * There is no isClass probe here; a missing class surfaces as ClassNotFoundException, which is
     * caught and logged at debug level. Within this class it is reached only through
     * onThirdPartEvent, which probes first.
     */
    private static void onAdjustEvent(String event) {
        try {
            Object api = MethodUtils.invokeStaticMethod(
                    Class.forName("com.lanrenia.minigame.channel.adjust.AdjustApi"), "getInstance");
            MethodUtils.invokeMethod(api, "onEvent", event);
        } catch (Exception e) {
            Log.d(TAG, "onAdjustEvent() called with: e = [" + e.getLocalizedMessage() + "]");
        }
    }

    public static boolean isSupportAdjust() {
        return ModuleUtil.isClass("com.lanrenia.minigame.channel.adjust.AdjustApi");
    }

    public static boolean isSupportTenjin() {
        return ModuleUtil.isClass("com.lanrenia.minigame.channel.tenjin.TenjinApi");
    }

    public static boolean isSupportMaxAd() {
        return ModuleUtil.isClass("com.lanrenia.minigame.channel.applovinmax.MaxAdApi");
    }


    /**
     * Same shape as onAdjustEvent, targeting a different class's getInstance and onEvent(String).
     */
    private static void onTenjinEvent(String event) {
        try {
            Object api = MethodUtils.invokeStaticMethod(
                    Class.forName("com.lanrenia.minigame.channel.tenjin.TenjinApi"), "getInstance");
            MethodUtils.invokeMethod(api, "onEvent", event);
        } catch (Exception e) {
            Log.d(TAG, "onTenjinEvent() called with: e = [" + e.getLocalizedMessage() + "]");
        }
    }


    /**
     * Sends eventId to at most one backend. The class checked by isSupportTenjin takes priority,
     * and the one checked by isSupportAdjust is used only when the first is missing. For example,
     * with both packaged, only the first receives the event; with neither, only a debug line is
     * logged.
     */
    public static void onThirdPartEvent(String eventId) {
        if (isSupportTenjin()) {
            onTenjinEvent(eventId);
        } else if (isSupportAdjust()) {
            onAdjustEvent(eventId);
        } else {
            Log.d(TAG, "onThirdPartEvent() called with: 没有集成三方统计库");
        }
    }


}
