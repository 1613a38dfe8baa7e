/*
 * Reads the device's installed packages through one PackageManager kept in a static field. It
 * turns the launchable ones into AppInfo records, and can also look up a launch Intent or an icon
 * for a single package name. Each method fills the cached PackageManager from its Context on first
 * use, so whichever call runs first supplies it, and later calls reuse it whatever Context they
 * pass.
 */
package com.fentenex.assistivetouch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.fentenex.assistivetouch.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoLoader {

    /**
     * Shared by all three methods and set lazily from the first Context passed in; nothing here
     * clears it.
     */
    private static PackageManager packageManager;

    /**
     * get the installed apps that can be launched, except this one.
     *
     * @param context a context.
     * @return the launchable installed apps.
     */
    public static List<AppInfo> loadInstalledApps(Context context) {

        List<AppInfo> apps = new ArrayList<>();

        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }

        // Every installed package is fetched, then filtered: this app's own package is skipped,
        // and so is any package whose getLaunchIntentForPackage returns null, meaning it has no
        // launcher entry point.
        List<PackageInfo> allApps = packageManager.getInstalledPackages(PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES);
        for (PackageInfo packageInfo : allApps) {
            String packageName = packageInfo.packageName;
            if (!packageName.equals(context.getPackageName()) && packageManager.getLaunchIntentForPackage(packageName) != null) {

                AppInfo appInfo = new AppInfo();

                // Both branches copy the same fields and differ only in the userApp flag, which is
                // false when FLAG_SYSTEM is set on the application.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                    // not a system app.
                    appInfo.setPackageName(packageInfo.packageName);
                    appInfo.setVersion(packageInfo.versionName);
                    appInfo.setVersionCode(packageInfo.versionCode);
                    appInfo.setApkPath(packageInfo.applicationInfo.sourceDir);
                    appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                    appInfo.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                    appInfo.setUserApp(true);
                    apps.add(appInfo);

                } else {

                    appInfo.setPackageName(packageInfo.packageName);
                    appInfo.setVersion(packageInfo.versionName);
                    appInfo.setVersionCode(packageInfo.versionCode);
                    appInfo.setApkPath(packageInfo.applicationInfo.sourceDir);
                    appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                    appInfo.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                    appInfo.setUserApp(false);
                    apps.add(appInfo);
                }

                Log.d("@",appInfo.toString());
            }
        }

        return apps;
    }

    static Intent getLaunchIntent(Context context, String packageName) {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        // Returns null when the package has no launchable activity, so callers must check the
        // result.
        return packageManager.getLaunchIntentForPackage(packageName);
    }

    static Drawable getAppIcon(Context context, String packageName) {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        // Stays null, after the stack trace is printed, when no package has this name, so null is
        // the not-found result.
        Drawable drawable = null;
        try {
            drawable = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
