/*
 * Application subclass that starts the DaemonClient daemon in attachBaseContext, which runs before
 * onCreate, and then keeps the application context in a static field for getAppContext.
 */
package com.fentenex.assistivetouch.application;

import android.app.Application;
import android.content.Context;

import com.bratadex.marsdaemon.DaemonClient;

public class FloatBallApp extends Application {

    private static Context appContext;

    public static boolean daemonStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DaemonClient.startDaemon(base);
    }
}
