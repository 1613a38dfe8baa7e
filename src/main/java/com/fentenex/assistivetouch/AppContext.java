package com.fentenex.assistivetouch;

import android.content.Context;
import android.util.DisplayMetrics;

import com.fentenex.assistivetouch.application.FloatBallApp;

/**
 * The application context and the screen measures, for classes that hold no Context.
 */
public class AppContext {

    public static Context getContext() {
        return FloatBallApp.getAppContext();
    }

    /**
     * Rounds to the nearest pixel: 50dp at density 2.75 is 137.5, plus 0.5 gives 138.
     */
    public static int dp2px(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The system's status bar height in pixels, or 0 when the resource is not found.
     */
    public static int getStatusBarHeight() {
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * Read on each call, so width and height follow the current configuration.
     */
    private static DisplayMetrics getDisplayMetrics() {
        return getContext().getResources().getDisplayMetrics();
    }
}
