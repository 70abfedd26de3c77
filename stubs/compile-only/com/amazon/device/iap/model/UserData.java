/*
 * Stand-in for the Amazon Appstore IAP UserData (compile-only; deleted before run time).
 */
package com.amazon.device.iap.model;

public abstract class UserData {
    public abstract String getUserId();
}
