/*
 * Reports a sandbox check: sandbox and expiry flags, or a failure code.
 */
package com.lanrenia.minigame.api.callback;

public interface CheckSandBoxNotifier {

    void onSuccess(boolean isSandbox,boolean isExpire);
    void onFail(int responseCode);
}
