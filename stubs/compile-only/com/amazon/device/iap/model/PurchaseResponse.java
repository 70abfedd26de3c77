/*
 * Stand-in for the Amazon Appstore IAP PurchaseResponse (compile-only; deleted before run time).
 */
package com.amazon.device.iap.model;

public abstract class PurchaseResponse {
    public enum RequestStatus {
        SUCCESSFUL, ALREADY_PURCHASED
    }

    public abstract RequestStatus getRequestStatus();

    public abstract UserData getUserData();

    public abstract Receipt getReceipt();
}
