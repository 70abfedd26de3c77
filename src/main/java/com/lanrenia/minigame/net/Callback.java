package com.lanrenia.minigame.net;

/**
 * Answer of an AsyncHttpHelper request, on the main thread: the requested url and the response
 * body, or the failure.
 */
public interface Callback {
    void onResponse(String url, Object data);

    void onFailure(String url, Throwable tr);
}
