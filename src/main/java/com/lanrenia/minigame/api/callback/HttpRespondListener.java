package com.lanrenia.minigame.api.callback;

/**
 * Result of a server request: the parsed data, or the server's (or -1 for a network) error.
 */
public interface HttpRespondListener<T> {
    void onSuccess(T result);

    void onError(int errorCode, String errorMsg);
}
