/*
 * Thin wrappers over android.util.Log that write only while AppApplication.debugMode is set, with
 * "sccd" as the default tag.
 */
package com.elvovio.sccd.user.utils;

import android.util.Log;

import com.elvovio.sccd.user.app.AppApplication;

/**
 * Writes to the log only while AppApplication.debugMode is on.
 */
public class LogUtils {

    private static final String TAG = "sccd";

    public static void print(String msg) {
        print(TAG, msg);
    }

    public static void print(String tag, String msg) {
        // String.valueOf lets a null message be logged as "null".
        if (AppApplication.debugMode) Log.d(tag, String.valueOf(msg));
    }

    /**
     * log writes at info level, unlike print, which writes at debug level.
     */
    public static void log(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (AppApplication.debugMode) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (AppApplication.debugMode) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (AppApplication.debugMode) Log.e(tag, String.valueOf(msg));
    }
}
