/*
 * Stand-in for the Amazon Appstore IAP FulfillmentResult (compile-only; deleted before run time).
 */
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED
}
