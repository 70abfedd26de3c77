/*
 * Debug logging under one tag. It stays silent until initLog(true) is called, and the static flag
 * applies to every caller in the process.
 */
package com.lanrenia.minigame.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "MiniGameSDK";
    private static boolean enable = false;

    public static void initLog(boolean isEnable) {
        enable = isEnable;
    }

    public static void d(String msg) {
        if (enable) {
            Log.d(TAG, msg);
        }
    }
}
