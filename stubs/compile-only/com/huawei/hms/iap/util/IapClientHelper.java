/*
 * Stand-in for Huawei HMS IAP's IapClientHelper (compile-only; deleted before run time): reads result intents.
 */
package com.huawei.hms.iap.util;

import android.content.Intent;

public final class IapClientHelper {
    private IapClientHelper() {
    }

    public static int parseRespCodeFromIntent(Intent data) {
        return data.getIntExtra("returnCode", 1);
    }

    public static int parseCarrierIdFromIntent(Intent data) {
        return data.getIntExtra("carrierId", -1);
    }
}
