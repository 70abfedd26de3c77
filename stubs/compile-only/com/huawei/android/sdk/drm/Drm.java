/*
 * Stand-in for Huawei DRM's Drm (compile-only; deleted before run time): the licence check.
 */
package com.huawei.android.sdk.drm;

import android.app.Activity;

public final class Drm {
    private Drm() {
    }

    public static void check(Activity activity, String packageName, String drmId, String publicKey, boolean useCache, DrmCheckCallback callback) {
        callback.onCheckFailed(-1);
    }
}
