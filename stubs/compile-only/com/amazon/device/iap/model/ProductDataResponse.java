/*
 * Stand-in for the Amazon Appstore IAP ProductDataResponse (compile-only; deleted before run time).
 */
package com.amazon.device.iap.model;

import java.util.Map;

public abstract class ProductDataResponse {
    public enum RequestStatus {
        SUCCESSFUL
    }

    public abstract RequestStatus getRequestStatus();

    public abstract Map<String, Product> getProductData();
}
