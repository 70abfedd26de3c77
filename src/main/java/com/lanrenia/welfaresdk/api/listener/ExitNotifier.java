/*
 * Callback for an exit request, reporting success, cancellation, or failure carrying an
 * SDKException.
 */
package com.lanrenia.welfaresdk.api.listener;

import com.lanrenia.minigame.api.callback.SDKException;

public interface ExitNotifier {
    void onSuccess();
    void onCancel();
    void onFailed(SDKException error);
}
