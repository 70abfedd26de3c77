/*
 * Stand-in for Huawei HMS IAP's Iap (compile-only; deleted before run time): gives the IAP client.
 */
package com.huawei.hms.iap;

import android.app.Activity;

public final class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        throw new UnsupportedOperationException("Huawei IAP is not packaged");
    }
}
