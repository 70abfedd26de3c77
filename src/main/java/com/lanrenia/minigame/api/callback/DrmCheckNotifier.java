/*
 * Reports a DRM check: success, or an error code with its message.
 */
package com.lanrenia.minigame.api.callback;

public interface DrmCheckNotifier {

    void onSuccess();

    void onError(int errorCode,String errorMsg);

}
