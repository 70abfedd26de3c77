/*
 * Stand-in for Huawei HMS IAP's PurchaseResultInfo (compile-only; deleted before run time).
 */
package com.huawei.hms.iap.entity;

public abstract class PurchaseResultInfo {
    public abstract int getReturnCode();

    public abstract String getInAppPurchaseData();

    public abstract String getInAppDataSignature();
}
