/*
 * Stand-in for Huawei HMS IAP's ConsumeOwnedPurchaseReq (compile-only; deleted before run time).
 */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
