/*
 * Login outcome: a LoginResult on success, an SDKException on failure, or cancellation.
 */
package com.lanrenia.minigame.api.callback;

import com.lanrenia.minigame.data.bean.LoginResult;

public interface LoginNotifier {

    void onSuccess(LoginResult loginResult);
    void onFailed(SDKException exception);
    void onCancel();
}
