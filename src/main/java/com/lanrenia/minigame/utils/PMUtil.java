/*
 * Builds a key hash for each signing certificate of the running package: the SHA-1 of the
 * certificate bytes, Base64-encoded on one line, joined with commas. Any failure is logged, and
 * the string built up to that point is returned.
 */
package com.lanrenia.minigame.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class PMUtil {
    private static final String TAG = "MiniGameSDK";

    /**
     * The key hash Facebook asks for: Base64 of the SHA-1 of each signing certificate, joined by
     * ","; "" when the package has none.
     */
    public static String facebookHashKey(Context context) {
        StringBuilder keys = new StringBuilder();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    // A fresh digest for each signature makes each hash cover exactly one
                    // certificate; "SHA" names SHA-1 in the standard providers.
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    // The comma goes before every key but the first, so two certificates give
                    // "A,B" with no trailing comma.
                    if (keys.length() > 0) keys.append(",");
                    keys.append(Base64.encodeToString(md.digest(), Base64.NO_WRAP));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "facebookHashKey: " + e.getMessage());
        }
        return keys.toString();
    }
}
