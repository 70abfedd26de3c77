/*
 * Adapts the DRM check callback to the SDK's DrmCheckNotifier. Each result is logged first. When a
 * notifier was supplied, the result is then forwarded as onSuccess, or as onError carrying the
 * failure code and a message.
 */
package com.lanrenia.welfaresdk.api.listener;

import android.util.Log;

import com.huawei.android.sdk.drm.DrmCheckCallback;
import com.lanrenia.minigame.api.callback.DrmCheckNotifier;

/**
 * 鉴权回调
 */

public class MyDrmCheckCallback implements DrmCheckCallback {
    private String TAG = "MyDrmCheckCallback";
    DrmCheckNotifier drmCheckNotifier;
    public MyDrmCheckCallback() {
    }
    /**
     * A null notifier leaves the field null, as the no-arg constructor does, so results are only
     * logged and never forwarded.
     */
    public MyDrmCheckCallback(DrmCheckNotifier drmCheckNotifier) {
        if (drmCheckNotifier != null) {
            this.drmCheckNotifier = drmCheckNotifier;
        }
    }

    /**
     * 鉴权成功
     */
    public void onCheckSuccess() {
        Log.d(TAG, "onCheckSuccess() called");
        if (null != drmCheckNotifier) {
            drmCheckNotifier.onSuccess();
        }
    }


    /**
     * 鉴权失败
     *
     * @param i
     */
    public void onCheckFailed(int i) {
        Log.d(TAG, "onCheckFailed() called with: i = [" + i + "]");
        if (null != drmCheckNotifier) {
            // This overload gets no message from the checker, so a fixed text is sent together
            // with the code.
            drmCheckNotifier.onError(i, "onCheckFailed 鉴权失败");
        }
    }

    /**
     * 鉴权失败
     *
     * @param i
     * @param s
     */
    public void onCheckFailed(int i, String s) {
        Log.d(TAG, "onCheckFailed() called with: i = [" + i + "], s = [" + s + "]");
        if (null != drmCheckNotifier) {
            // The checker's message is prefixed with "onCheckFailed "; a null s becomes the text
            // "null" through string concatenation.
            drmCheckNotifier.onError(i, "onCheckFailed " + s);
        }
    }
}
