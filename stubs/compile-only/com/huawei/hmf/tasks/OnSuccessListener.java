/*
 * Stand-in for Huawei HMF's OnSuccessListener (compile-only; deleted before run time).
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
