/*
 * Colours the status bar and lets content extend under it.
 */
package com.elvovio.sccd.user.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        // Below Lollipop there is no status bar colour call, so the bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Lays rootView out under the status bar, which takes the given colour.
     */
    public static void setStatusBarView(Activity activity, int color, View rootView) {
        setStatusBarColor(activity, color);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Turning fitsSystemWindows off keeps rootView from padding itself away from the bar under
        // the fullscreen layout flags.
        rootView.setFitsSystemWindows(false);
    }
}
