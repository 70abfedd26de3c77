/*
 * Stores and reads single values in one SharedPreferences file, named by the shared static
 * mPrefsName, so each call uses whichever file that field names at that moment. Nearly every
 * operation comes in two forms. One takes a Context; the other gets the application context from
 * CacheHelper's singleton; both open the file in private mode. Writes stage their puts or removes
 * on an editor and commit them with apply(), which updates the in-memory map at once and writes to
 * disk asynchronously. Reads return the caller's default for an absent key, or "" for the key-only
 * string getters.
 */
package com.lanrenia.minigame.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanrenia.minigame.helper.CacheHelper;

/**
 * Preferences 工具类
 */

public class SPUtil {
    /**
     * Constants declared in an interface are implicitly public static final. Keys are
     * case-sensitive, so the upper-case and lower-case entries here never collide.
     */
    public interface Key {
        String PHONE = "PHONE";
        String TOKEN = "TOKEN";
        String UID = "UID";
        String USER_NAME = "USER_NAME";
        String SERVER_ID = "server_id";
        String ROLE_ID = "role_id";
        String ON_LINE_TIME = "ON_LINE_TIME";
        String AUTO_LOGIN = "AUTO_LOGIN";
        String DEBUG_LOG = "debug_log";
        String RECENT_ACCOUNT = "recent_account";
        String VERIFY_TYPE = "verify_type";
        String IS_ACTIVE = "is_active";
        String DEVICE_OAID = "SM_OAID";
        String SPKEY_PLATFORM = "7477_platform";
        String SPKEY_APP_ID = "7477_appid";
        String SPKEY_APP_KEY = "7477_appkey";
        String SPKEY_TG_KEY = "7477_tgkey";
        String SPKEY_KS_APPID = "7477_KSAppId";
        String SPKEY_KS_APPNAME = "7477_KSAppName";
        String SPKEY_TT_APPID = "7477_TTAppId";
        String SPKEY_TT_APPNAME = "7477_TTAppName";
        String SPKEY_GDTAPPKEY = "GDTAppKey";
        String SPKEY_GDTUSERACTIONSETID = "GDTUserActionSetID";
        String LOGIN_METHOD = "login_method";
        String LOGIN_CONTENT = "login_content";
    }

    /**
     * Read on every call rather than captured once; changing it switches all later reads and
     * writes to another file.
     */
    public static String mPrefsName;

    /**
     * Stages every listed key on one editor, so all removals land in a single apply(). Keys that
     * are not present are ignored, and an empty tags array applies an empty edit.
     */
    public static void remove(Context context, String... tags) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (String tag : tags) {
            editor.remove(tag);
        }
        editor.apply();
    }

    /**
     * Copies each Bundle entry through getString, so a non-String value becomes null, and
     * putString with null removes that key. For example, {"UID"="42", "count"=7} stores UID as
     * "42" and deletes count.
     */
    public static void save(Context context, Bundle who) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : who.keySet()) {
            editor.putString(key, who.getString(key));
        }
        editor.apply();
    }

    /**
     * Context-free form of the method above. If CacheHelper.getInstance().getApplicationContext()
     * returns null, the call throws NullPointerException.
     */
    public static void save(Bundle who) {
        SharedPreferences preferences = CacheHelper.getInstance().getApplicationContext().getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : who.keySet()) {
            editor.putString(key, who.getString(key));
        }
        editor.apply();
    }

    /**
     * Passing a null value removes the key instead of storing an empty entry.
     */
    public static void save(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void save(String key, String value) {
        SharedPreferences preferences = CacheHelper.getInstance().getApplicationContext().getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * Stored with putLong, so the key must be read back with the long get. Reading it through the
     * int get throws ClassCastException from SharedPreferences.
     */
    public static void save(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void save(String key, long value) {
        SharedPreferences preferences = CacheHelper.getInstance().getApplicationContext().getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Stored as a float. For example, save(key, 1.5f) followed by get(key, 0) resolves to the int
     * overload and throws ClassCastException.
     */
    public static void save(Context context, String key, float value) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void save(String key, float value) {
        SharedPreferences preferences = CacheHelper.getInstance().getApplicationContext().getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Stored as a boolean; only the boolean get reads it back without a type error.
     */
    public static void save(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void save(String key, boolean value) {
        SharedPreferences preferences = CacheHelper.getInstance().getApplicationContext().getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Overload resolution picks this method for an int literal. So save(key, 5) stores an int
     * while save(key, 5L) stores a long, and the two are not interchangeable on read.
     */
    public static void save(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void save(String key, int value) {
        SharedPreferences preferences = CacheHelper.getInstance().getApplicationContext().getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns defaultValue only when the key is absent. A stored value of another type throws
     * ClassCastException rather than falling back.
     */
    public static int get(Context context, String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Same read as above, using the application context held by CacheHelper.
     */
    public static int get(String key, int defaultValue) {
        SharedPreferences preferences = CacheHelper.getInstance().getApplicationContext().getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Needs a float argument such as 0f; a plain 0 selects the int overload instead.
     */
    public static float get(Context context, String key, float defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getFloat(key, defaultValue);
    }

    public static float get(String key, float defaultValue) {
        SharedPreferences preferences = CacheHelper.getInstance().getApplicationContext().getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * Callers must pass a long default such as 0L to reach this overload; 0 selects the int one.
     */
    public static long get(Context context, String key, long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getLong(key, defaultValue);
    }

    public static long get(String key, long defaultValue) {
        SharedPreferences preferences = CacheHelper.getInstance().getApplicationContext().getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getLong(key, defaultValue);
    }

    /**
     * defaultValue is returned as given, so a null default yields null for an absent key.
     */
    public static String get(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getString(key, defaultValue);
    }

    /**
     * Context-free string read; the same null-default rule applies.
     */
    public static String get(String key, String defaultValue) {
        SharedPreferences preferences = CacheHelper.getInstance().getApplicationContext().getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getString(key, defaultValue);
    }

    /**
     * Returns defaultValue for an absent key; a stored non-boolean value throws
     * ClassCastException.
     */
    public static boolean get(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getBoolean(key, defaultValue);
    }

    public static boolean get(String key, boolean defaultValue) {
        SharedPreferences preferences = CacheHelper.getInstance().getApplicationContext().getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Returns "" for an absent key, so callers cannot tell a missing key from one saved as an
     * empty string.
     */
    public static String get(String key) {
        SharedPreferences preferences = CacheHelper.getInstance().getApplicationContext().getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return "";
        }
        return preferences.getString(key, "");
    }

    /**
     * Delegates to the three-argument string get with "" as the default, matching get(String) but
     * using the supplied Context.
     */
    public static String get(Context context, String key) {
        return get(context, key, "");
    }

}
