package com.lanrenia.minigame.api.callback;

/**
 * Purchase outcome keyed by productId; success carries the purchase data with its signature.
 */
public interface PayNotifier {
    void onSuccess(String productId, String purchaseData,String dataSignature);

    void onFailed(String productId, String message,String debugMessage);

    void onCancel(String productId);
}
