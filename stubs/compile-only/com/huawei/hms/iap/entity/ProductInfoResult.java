/*
 * Stand-in for Huawei HMS IAP's ProductInfoResult (compile-only; deleted before run time).
 */
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoResult {
    private List<ProductInfo> productInfoList;

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}
