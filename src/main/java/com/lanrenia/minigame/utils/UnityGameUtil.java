package com.lanrenia.minigame.utils;

import android.util.Log;

import com.lanrenia.minigame.utils.reflect.MethodUtils;

/**
 * Sends SDK events to a Unity game, where the game is built with Unity; otherwise only logs them.
 */
public class UnityGameUtil {
    private static final String TAG = "MiniGameSDK";

    public static void unityEvent(String event) {
        if (!ModuleUtil.isClass("com.unity3d.player.UnityPlayer")) {
            Log.d(TAG, "unityEvent: " + event + " (no Unity)");
            return;
        }
        try {
            MethodUtils.invokeStaticMethod(Class.forName("com.unity3d.player.UnityPlayer"), "UnitySendMessage", "MiniGameSDK", "OnSDKEvent", event);
        } catch (Exception e) {
            Log.d(TAG, "unityEvent() called with: e = [" + e.getLocalizedMessage() + "]");
        }
    }
}
