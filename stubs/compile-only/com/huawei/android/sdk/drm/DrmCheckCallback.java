/*
 * Stand-in for Huawei DRM's DrmCheckCallback (compile-only; deleted before run time).
 */
package com.huawei.android.sdk.drm;

public interface DrmCheckCallback {
    void onCheckSuccess();

    void onCheckFailed(int errorCode);
}
