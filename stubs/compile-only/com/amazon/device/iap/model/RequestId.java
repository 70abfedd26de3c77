/*
 * Stand-in for the Amazon Appstore IAP RequestId (compile-only; deleted before run time).
 */
package com.amazon.device.iap.model;

public final class RequestId {
}
