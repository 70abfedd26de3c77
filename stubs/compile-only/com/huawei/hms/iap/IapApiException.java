/*
 * Stand-in for Huawei HMS IAP's IapApiException (compile-only; deleted before run time).
 */
package com.huawei.hms.iap;

import com.huawei.hms.support.api.client.Status;

public abstract class IapApiException extends Exception {
    public abstract Status getStatus();

    public abstract int getStatusCode();
}
