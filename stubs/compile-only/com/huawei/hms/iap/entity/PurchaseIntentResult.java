/*
 * Stand-in for Huawei HMS IAP's PurchaseIntentResult (compile-only; deleted before run time).
 */
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public abstract class PurchaseIntentResult {
    public abstract Status getStatus();
}
