package com.lanrenia.minigame.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    /**
     * The Google advertising id, once the attribution module has read it.
     */
    public static String deviceId = "";

    /**
     * ANDROID_ID; where the system gives none, a random id made once and kept on the device.
     */
    public static String getAndroidUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("sdk7477_device", Context.MODE_PRIVATE);
        id = sp.getString("unique_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("unique_id", id).apply();
        }
        return id;
    }

    /**
     * The id the mini-game servers know this device by: the advertising id when read, else the
     * Android id.
     */
    public static String get7477SmallGameDeviceId(Context context) {
        return TextUtils.isEmpty(deviceId) ? getAndroidUniqueID(context) : deviceId;
    }
}
