package com.lanrenia.minigame.net;

/**
 * Answer of an AsyncHttpHelper request, on the main thread: the response body, or the failure.
 */
public interface StringCallback {
    void onResponse(String result);

    void onFailure(Throwable e);
}
