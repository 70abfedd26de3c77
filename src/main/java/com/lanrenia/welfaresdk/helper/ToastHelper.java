/*
 * Shows a short toast on the SDK's current activity, creating its single helper instance on first
 * use.
 */
package com.lanrenia.welfaresdk.helper;

import android.widget.Toast;

import com.lanrenia.minigame.SDKConfig;

public class ToastHelper {

    private static ToastHelper helper;

    public static void show(String content){
        if(helper == null){
            helper = new ToastHelper();
        }
        helper.startShow(content);
    }


    private void startShow(String content) {
        // If there is no activity, or it is finishing or destroyed, the message is dropped without
        // any error.
        if (SDKConfig.getInternal().mActivity != null&&!SDKConfig.getInternal().mActivity.isFinishing()&&!SDKConfig.getInternal().mActivity.isDestroyed()) {
            Toast.makeText(SDKConfig.getInternal().mActivity, content, Toast.LENGTH_SHORT).show();
        }
    }
}
