/*
 * Static wrapper over one private SharedPreferences file named plancat. init must run before any
 * get or put, because sp stays null until then. Getters fall back to null, -1 and false for absent
 * keys, so a stored -1 or false looks the same as a missing key.
 */
package com.galrarel.plancat.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("plancat", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp.getString(key, null);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        sp.edit().putString(key, value).commit();
    }

    public static int getInt(String key) {
        return sp.getInt(key, -1);
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }
}
