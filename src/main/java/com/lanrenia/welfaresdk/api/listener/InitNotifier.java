/*
 * Callback for initialization, reporting success or failure carrying an SDKException.
 */
package com.lanrenia.welfaresdk.api.listener;

import com.lanrenia.minigame.api.callback.SDKException;

public interface InitNotifier {
    void onSuccess();
    void onFailed(SDKException error);
}
