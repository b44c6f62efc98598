/*
 * Each call opens the named private SharedPreferences file through the application instance; reads
 * fall back to "" or 0 for a missing key, and saves use apply, which writes to disk in the
 * background.
 */
package com.briritra.project.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.briritra.project.App;

/**
 * Values kept across starts: each in the preferences file "name" under "key".
 */
public class PreferenceUtil {
    private static SharedPreferences get(String name) {
        return App.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String name, String key) {
        return get(name).getString(key, "");
    }

    /**
     * The value comes before the key in these save methods, unlike the order of the getters.
     */
    public static void savaString(String name, String value, String key) {
        get(name).edit().putString(key, value).apply();
    }

    public static int getInt(String name, String key) {
        return get(name).getInt(key, 0);
    }

    public static void savaInt(String name, int value, String key) {
        get(name).edit().putInt(key, value).apply();
    }
}
