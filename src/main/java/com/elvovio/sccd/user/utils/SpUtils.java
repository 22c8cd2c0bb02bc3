/*
 * Wraps SharedPreferences with one cached instance per file name, so getInstance calls with the
 * same tag share one object and one preferences file. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.elvovio.sccd.user.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.elvovio.sccd.user.app.AppApplication;

import java.util.HashMap;
import java.util.Map;

public final class SpUtils {


    /**
     * Keyed by the tag after blank tags have been replaced, and kept for the life of the process.
     */
    private static Map<String, SpUtils> instances = new HashMap<>();

    public static SpUtils getInstance(String tag) {
        // Null, empty and whitespace-only tags all share the store named spUtils.
        if (isBlank(tag)) tag = "spUtils";
        SpUtils spUtils = instances.get(tag);
        if (spUtils == null) {
            spUtils = new SpUtils(tag);
            instances.put(tag, spUtils);
        }
        return spUtils;
    }

    private SharedPreferences prefs;

    private SpUtils(String name) {
        // The tag is the preferences file name, opened in private mode.
        prefs = AppApplication.getContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }

    public void putString(@NonNull String key, @NonNull String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(@NonNull String key) {
        return getString(key, "");
    }

    public String getString(@NonNull String key, @NonNull String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInt(@NonNull String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(@NonNull String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putBoolean(@NonNull String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }



    /**
     * True for null, or when every character is whitespace by Character.isWhitespace, so both ""
     * and " \t" count as blank.
     */
    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
