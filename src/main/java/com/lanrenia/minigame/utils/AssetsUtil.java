/*
 * Reads a whole asset file into a String, decoding the bytes as UTF-8. If the open or a read
 * fails, it logs the file name and returns an empty string.
 */
package com.lanrenia.minigame.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetsUtil {
    private static final String TAG = "MiniGameSDK";

    /**
     * The whole text of an asset file, read as UTF-8; "" when it cannot be read.
     */
    public static String getAssetsJson(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are decoded only after all of them are collected. A multi-byte character
            // split across two 4096-byte reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "getAssetsJson: " + fileName + " " + e.getMessage());
            return "";
        }
    }
}
