/*
 * Logout outcome: success, or a failure carrying an SDKException.
 */
package com.lanrenia.minigame.api.callback;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(SDKException exception);
}
