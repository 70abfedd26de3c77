/*
 * Stand-in for AppLovin's AppLovinSdk: one instance per process; its configuration's country code
 * is the device locale's country; initializeSdk completes on the main looper.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Locale;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private final AppLovinSdkConfiguration configuration;
    private String mediationProvider;

    private AppLovinSdk(Context context) {
        Locale locale = context != null
                ? context.getResources().getConfiguration().getLocales().get(0) : Locale.getDefault();
        // The country is the locale's (en_US gives US), unlike the real SDK, whose configuration
        // reports the country its servers detect.
        configuration = new AppLovinSdkConfiguration(locale.getCountry());
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.d(TAG, "initialized, mediation provider " + mediationProvider);
            if (listener != null) listener.onSdkInitialized(configuration);
        });
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
