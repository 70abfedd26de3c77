/*
 * Stand-in for Huawei HMS IAP's OwnedPurchasesResult (compile-only; deleted before run time).
 */
package com.huawei.hms.iap.entity;

import java.util.List;

public abstract class OwnedPurchasesResult {
    public abstract List<String> getInAppPurchaseDataList();

    public abstract List<String> getInAppSignature();
}
