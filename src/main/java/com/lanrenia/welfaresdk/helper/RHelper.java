/*
 * Looks up resource ids by name and type within the application's own package, using the Resources
 * and package name saved by init. init must run before any getter, or the static fields are still
 * null.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;
import android.content.res.Resources;

/**
 * Finds the SDK's resources by name, so views written against names work whatever ids aapt gave.
 */
public class RHelper {
    private static Resources resources;
    private static String packageName;

    public static void init(Context context) {
        resources = context.getApplicationContext().getResources();
        packageName = context.getApplicationContext().getPackageName();
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getStyle(String name) {
        return getIdentifier(name, "style");
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists, and that 0
     * is passed straight back to the caller.
     */
    private static int getIdentifier(String name, String type) {
        return resources.getIdentifier(name, type, packageName);
    }
}
