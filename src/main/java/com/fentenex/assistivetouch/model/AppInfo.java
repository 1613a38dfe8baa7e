package com.fentenex.assistivetouch.model;

import android.graphics.drawable.Drawable;

/**
 * An installed launchable app as AppInfoLoader reads it; selected marks it in the app picker.
 */
public class AppInfo {

    private String packageName;
    /**
     * Version, version code, path and user flag are only set here and read by toString.
     */
    private String version;
    private int versionCode;
    private String apkPath;
    private Drawable appIcon;
    private String appName;
    private boolean userApp;
    /**
     * Not part of the app's data; the adapter flips it on tap.
     */
    private boolean selected;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Leaves out the icon and the selection mark.
        return "AppInfo{packageName=" + packageName + ", appName=" + appName + ", version=" + version
                + ", versionCode=" + versionCode + ", apkPath=" + apkPath + ", userApp=" + userApp + "}";
    }
}
