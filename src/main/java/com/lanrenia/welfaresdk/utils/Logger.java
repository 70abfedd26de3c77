package com.lanrenia.welfaresdk.utils;

import android.util.Log;

/**
 * Log of the welfare SDK, on only while the switch is set (debug mode).
 */
public class Logger {
    private static final String TAG = "MiniGameSDK";
    private static boolean isOpen = false;

    public static void setSwitch(boolean open) {
        isOpen = open;
    }

    public static void d(String tag, String msg) {
        if (isOpen) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        if (isOpen) {
            Log.i(TAG, msg);
        }
    }
}
