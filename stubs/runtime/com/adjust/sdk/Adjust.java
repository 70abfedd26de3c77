/*
 * Stand-in for the Adjust SDK's Adjust: the first session (first onResume after onCreate) of an
 * install gets organic attribution; the device's advertising id is generated once and kept; tracked
 * events are recorded (getTrackedEvents). Callbacks arrive on the main thread.
 */
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Adjust {
    private static final String TAG = "Adjust";
    private static final String PREFS = "adjust_standin";

    private static AdjustConfig config;
    private static boolean inSession;
    private static final List<String> trackedEvents = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        if (adjustConfig.appToken == null || adjustConfig.appToken.isEmpty()) {
            Log.e(TAG, "Missing App Token");
            return;
        }
        config = adjustConfig;
        Log.d(TAG, "onCreate: " + config.environment);
    }

    public static synchronized void onResume() {
        if (config == null) {
            Log.e(TAG, "Adjust not initialized");
            return;
        }
        inSession = true;
        final SharedPreferences prefs = prefs(config.context);
        if (prefs.getBoolean("attribution_sent", false)) {
            return;
        }
        prefs.edit().putBoolean("attribution_sent", true).apply();
        final AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerName = "Organic";
        attribution.network = "Organic";
        attribution.adid = id(prefs, "adid");
        final OnAttributionChangedListener listener = config.onAttributionChangedListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAttributionChanged(attribution);
                }
            });
        }
    }

    public static synchronized void onPause() {
        inSession = false;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.e(TAG, "Adjust not initialized");
            return;
        }
        trackedEvents.add(event.getEventToken());
        Log.d(TAG, "trackEvent: " + event.getEventToken() + ", in session: " + inSession);
    }

    public static void getGoogleAdId(Context context, final OnDeviceIdsRead onDeviceIdsRead) {
        final String adId = id(prefs(context), "gps_adid");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onDeviceIdsRead.onGoogleAdIdRead(adId);
            }
        });
    }

    /** The event tokens tracked so far, in order. */
    public static synchronized List<String> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized String id(SharedPreferences prefs, String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
