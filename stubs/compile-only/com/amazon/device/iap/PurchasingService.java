/*
 * Stand-in for the Amazon Appstore IAP PurchasingService (compile-only; deleted before run time, so
 * ModuleUtil.isSupportAmazonIAP() is false): the requests, answered through the registered PurchasingListener.
 */
package com.amazon.device.iap;

import android.content.Context;

import com.amazon.device.iap.model.FulfillmentResult;

import java.util.Set;

/**
 * Every request throws UnsupportedOperationException here, unlike the Amazon Appstore SDK, which
 * sends it and answers through the registered listener.
 */
public final class PurchasingService {
    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener listener) {
        throw new UnsupportedOperationException("Amazon IAP is not packaged");
    }

    public static void getUserData() {
        throw new UnsupportedOperationException("Amazon IAP is not packaged");
    }

    public static void getProductData(Set<String> skus) {
        throw new UnsupportedOperationException("Amazon IAP is not packaged");
    }

    public static void purchase(String sku) {
        throw new UnsupportedOperationException("Amazon IAP is not packaged");
    }

    public static void getPurchaseUpdates(boolean reset) {
        throw new UnsupportedOperationException("Amazon IAP is not packaged");
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
        throw new UnsupportedOperationException("Amazon IAP is not packaged");
    }
}
