/*
 * Stand-in for Huawei HMF's OnFailureListener (compile-only; deleted before run time).
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
