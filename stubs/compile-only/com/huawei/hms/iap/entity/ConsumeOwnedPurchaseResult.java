/*
 * Stand-in for Huawei HMS IAP's ConsumeOwnedPurchaseResult (compile-only; deleted before run time).
 */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
