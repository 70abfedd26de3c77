/*
 * Stand-in for Huawei HMS IAP's OwnedPurchasesReq (compile-only; deleted before run time).
 */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
