/*
 * Stand-in for Huawei HMS's Status (compile-only; deleted before run time): a status code with an optional
 * resolution screen.
 */
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.IntentSender;

public abstract class Status {
    public abstract int getStatusCode();

    public abstract boolean hasResolution();

    public abstract void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException;
}
