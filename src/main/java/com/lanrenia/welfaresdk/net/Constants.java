/*
 * Holds cache key names and the host prefixes that APIs joins with endpoint paths; BASE_API_URL
 * starts out equal to the release host.
 */
package com.lanrenia.welfaresdk.net;

public class Constants {
    public static final String CACHE_TAG = "SMG_PARAMS";
    public static final String CACHE_CONFIG = "CACHE_CONFIG";
    public static String RELEASE_BASE_API_URL = "https://api.game-host.example/";
    public static String DEBUG_BASE_API_URL = "http://api.debug-host.example/";
    public static String BASE_API_URL = RELEASE_BASE_API_URL;

    public static String CPS_URL = "https://cps.game-host.example/";
    public static String REPORT_URL = "https://report.example/";
}
