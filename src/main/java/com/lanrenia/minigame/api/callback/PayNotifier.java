package com.lanrenia.minigame.api.callback;

/**
 * Purchase outcome keyed by the game's order id; success also carries the order's extras and the
 * server's order id, failure a message and a trace.
 */
public interface PayNotifier {
    void onSuccess(String cpOrderID, String extrasParams,String spOrderID);

    void onFailed(String cpOrderID, String errMsg,String errTrace);

    void onCancel(String cpOrderID);
}
