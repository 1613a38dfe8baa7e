package com.fentenex.assistivetouch.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One entry of the ball's menu: an action code (12 launches the app in pkgName) with its name; the
 * icon is set when the item is loaded and is not serialized.
 */
public class MenuItem implements Serializable {

    private int action;
    private String pkgName;
    private String name;
    /**
     * Null for every row but the first of a group.
     */
    private String groupTitle;
    /**
     * transient, so Java serialization skips it; a deserialized item has no icon until one is set
     * again.
     */
    private transient Drawable iconDrawable;

    public MenuItem() {
    }

    public MenuItem(int action, String name, String groupTitle) {
        this.action = action;
        this.name = name;
        this.groupTitle = groupTitle;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    // Two items are the same action; app items (12) also need the same package.
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MenuItem)) {
            return false;
        }
        MenuItem other = (MenuItem) o;
        // String.valueOf makes null "null", so two app items without a package are equal.
        return action == other.action && (action != 12 || String.valueOf(pkgName).equals(String.valueOf(other.pkgName)));
    }

    @Override
    public int hashCode() {
        // Matches equals: app items hash by package too, others by action code alone, so action 4
        // hashes to 4.
        return action == 12 ? 31 * action + String.valueOf(pkgName).hashCode() : action;
    }
}
