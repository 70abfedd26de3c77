/*
 * Stand-in for Huawei HMS IAP's IsEnvReadyResult (compile-only; deleted before run time).
 */
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
