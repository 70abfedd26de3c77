/*
 * Stand-in for the Amazon Appstore IAP UserDataResponse (compile-only; deleted before run time).
 */
package com.amazon.device.iap.model;

public abstract class UserDataResponse {
    public enum RequestStatus {
        SUCCESSFUL
    }

    public abstract RequestStatus getRequestStatus();

    public abstract UserData getUserData();
}
