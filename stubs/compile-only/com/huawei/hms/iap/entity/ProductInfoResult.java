/*
 * Stand-in for Huawei HMS IAP's ProductInfoResult (compile-only; deleted before run time).
 */
package com.huawei.hms.iap.entity;

import java.util.List;

public abstract class ProductInfoResult {
    public abstract List<ProductInfo> getProductInfoList();
}
