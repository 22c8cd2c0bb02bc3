package com.elvovio.sccd.user.utils;

import android.content.Context;

public class AppDirUtils {

    /**
     * The app's own folder name under shared storage: its package name.
     */
    public static String getDirName(Context context) {
        return context.getPackageName();
    }
}
