/*
 * Stand-in for the Amazon Appstore IAP Receipt (compile-only; deleted before run time).
 */
package com.amazon.device.iap.model;

import org.json.JSONObject;

public abstract class Receipt {
    public abstract String getReceiptId();

    public abstract String getSku();

    public abstract boolean isCanceled();

    public abstract JSONObject toJSON();
}
