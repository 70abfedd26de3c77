/*
 * Stand-in for the Amazon Appstore IAP PurchaseUpdatesResponse (compile-only; deleted before run time).
 */
package com.amazon.device.iap.model;

import java.util.List;

public abstract class PurchaseUpdatesResponse {
    public enum RequestStatus {
        SUCCESSFUL
    }

    public abstract RequestStatus getRequestStatus();

    public abstract UserData getUserData();

    public abstract List<Receipt> getReceipts();

    public abstract boolean hasMore();
}
