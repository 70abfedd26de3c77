/*
 * Helpers for request signing and the device id. getSign builds the signature string and hands it
 * to md5, which returns the digest as lower-case hex. getMachineImei reads the IMEI where the
 * platform still allows it.
 */
package com.lanrenia.minigame.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class Util {
    private static final String TAG = "Util";

    /**
     * Report signature: the non-null entries except "sign", sorted by key, joined as
     * k1=v1&k2=v2, then "&key=" + appKey appended; the lower-case hex MD5 of that UTF-8 string.
     */
    public static String getSign(Map<String, Object> params, String appKey) {
        StringBuilder builder = new StringBuilder();
        // A TreeMap copy sorts the keys without touching the caller's map, and it throws on a null
        // key. For example, {b=2, a=1, sign=x, c=null} with appKey "k" gives "a=1&b=2&key=k".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || "sign".equals(entry.getKey())) continue;
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // A null appKey counts as empty, so the string still ends with "key=".
        builder.append("key=").append(appKey == null ? "" : appKey);
        return md5(builder.toString());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so each byte prints as
                // exactly two hex digits; the 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device IMEI where the app may read it (phone-state permission, below Android 10);
     * otherwise "".
     */
    public static String getMachineImei(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getImei exists from Android 8.0; below that, getDeviceId is the call that
                // returns the IMEI.
                String imei = manager == null ? null : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? manager.getImei() : manager.getDeviceId());
                return imei == null ? "" : imei;
            }
        } catch (Exception e) {
            Log.e(TAG, "getMachineImei: " + e.getMessage());
        }
        return "";
    }
}
