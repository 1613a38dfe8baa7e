package com.fentenex.assistivetouch;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes the app's settings in one SharedPreferences file.
 */
public class PrefsUtil {

    private static SharedPreferences prefs(Context context) {
        // Each call opens the same private file by name, so all keys share one namespace.
        return context.getSharedPreferences("float_ball_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes in the background and reports no failure; reads right after already see the
        // new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    // A copy, since the set that SharedPreferences returns must not be changed.
    public static Set<String> getStringSet(Context context, String key) {
        // The empty default means callers never get null.
        return new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        // The set is stored as given; the caller should not change it afterwards.
        prefs(context).edit().putStringSet(key, value).apply();
    }
}
