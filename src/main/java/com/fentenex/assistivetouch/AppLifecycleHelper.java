package com.fentenex.assistivetouch;

import android.content.Context;
import android.content.res.Resources;

import com.fentenex.assistivetouch.model.CtrlMode;
import com.fentenex.assistivetouch.model.MenuItem;
import com.fentenex.quicktouch.easytouch.assistivetouch.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The ball's settings and menu, kept in the preferences, and the state of the window on top.
 */
public class AppLifecycleHelper {

    /**
     * These strings are the stored keys; renaming one loses the value the user saved under it.
     */
    private static final String KEY_BALL_RADIUS = "sp_key_float_ball_radio";
    private static final String KEY_AUTO_HIDE = "sp_key_auto_hide";
    private static final String KEY_SHOW_ON_LOCKED = "sp_key_show_on_locked";
    private static final String KEY_DRAG_MODE = "sp_key_drag_mode";
    private static final String KEY_MENU_ITEMS = "sp_key_menu_items";
    private static final String KEY_SELECTED_PACKAGES = "sp_key_selected_packages";

    // Indexed by action code; 8 is no action, 12 is the "choose an app" row (app items take the
    // app's own name and icon).
    private static final int[] NAMES = {R.string.menu_home, R.string.menu_recents, R.string.menu_lock,
            R.string.menu_screenshot, R.string.menu_back, R.string.menu_flashlight, R.string.menu_power,
            R.string.menu_wifi, 0, R.string.menu_bluetooth, R.string.menu_ringer, R.string.menu_rotation,
            R.string.menu_choose_app, R.string.menu_notifications};
    /**
     * Indexed like NAMES; action 12 takes the app's icon instead, so its 0 is never read.
     */
    private static final int[] ICONS = {R.drawable.ic_home, R.drawable.ic_recents, R.drawable.ic_lock,
            R.drawable.ic_screenshot, R.drawable.ic_back, R.drawable.ic_flashlight, R.drawable.ic_power,
            R.drawable.ic_wifi, 0, R.drawable.ic_bluetooth, R.drawable.ic_ringer, R.drawable.ic_rotation,
            0, R.drawable.ic_notifications};
    // Each group: its title, then its actions.
    private static final int[][] GROUPS = {{R.string.group_system, 0, 4, 1, 13, 6, 2, 3},
            {R.string.group_settings, 7, 9, 10, 11, 5}, {R.string.group_apps, 12}};
    /**
     * Action codes in slot order; each must index NAMES and ICONS.
     */
    private static final int[] DEFAULT_MENU = {0, 4, 1, 13, 2};

    /**
     * Cleared by setCurrentPackage, set by setOverlayAtTop; while true, isTopCheckEnabled is
     * false.
     */
    private static boolean overlayAtTop;

    private static Context context() {
        return AppContext.getContext();
    }

    public static int getBallRadius() {
        // The default is 50dp in pixels, e.g. 150 at density 3.
        return PrefsUtil.getInt(context(), KEY_BALL_RADIUS, AppContext.dp2px(50));
    }

    public static void setBallRadius(int radius) {
        PrefsUtil.putInt(context(), KEY_BALL_RADIUS, radius);
    }

    public static boolean isAutoHideEnabled() {
        return PrefsUtil.getBoolean(context(), KEY_AUTO_HIDE, false);
    }

    public static void setAutoHideEnabled(boolean enabled) {
        PrefsUtil.putBoolean(context(), KEY_AUTO_HIDE, enabled);
    }

    public static boolean isShowOnLocked() {
        return PrefsUtil.getBoolean(context(), KEY_SHOW_ON_LOCKED, false);
    }

    public static void setShowOnLocked(boolean show) {
        PrefsUtil.putBoolean(context(), KEY_SHOW_ON_LOCKED, show);
    }

    public static int getDragMode() {
        return PrefsUtil.getInt(context(), KEY_DRAG_MODE, CtrlMode.ModeType.SLIDE);
    }

    public static void setDragMode(int mode) {
        PrefsUtil.putInt(context(), KEY_DRAG_MODE, mode);
    }

    /**
     * The actions a menu slot can take, the first of each group carrying the group's title; the
     * last row, an app item without a package, stands for "choose an app".
     */
    public static List<MenuItem> getPresetMenuItems() {
        Resources res = context().getResources();
        List<MenuItem> items = new ArrayList<>();
        for (int[] group : GROUPS) {
            // Index 0 of a group is its title, so actions start at 1 and only the first one (i ==
            // 1) carries it; the three groups give 7 + 5 + 1 = 13 rows.
            for (int i = 1; i < group.length; i++) {
                items.add(new MenuItem(group[i], res.getString(NAMES[group[i]]), i == 1 ? res.getString(group[0]) : null));
            }
        }
        return items;
    }

    /**
     * The five menu items in their saved order, with their icons.
     */
    public static List<MenuItem> getMenuItems() {
        List<MenuItem> items = new ArrayList<>();
        // Null means nothing was ever saved, and the default five are used.
        String saved = PrefsUtil.getString(context(), KEY_MENU_ITEMS, null);
        if (saved == null) {
            for (int action : DEFAULT_MENU) {
                items.add(new MenuItem(action, context().getString(NAMES[action]), null));
            }
        } else {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Saved items keep the name stored with them, not the current string resource;
                    // a missing name reads as "".
                    MenuItem item = new MenuItem(object.getInt("action"), object.optString("name"), null);
                    // org.json drops a key put with a null value, so items saved without a package
                    // read back null here.
                    item.setPkgName(object.optString("pkgName", null));
                    items.add(item);
                }
            } catch (JSONException e) {
                // A saved list that cannot be parsed throws rather than falling back to the
                // defaults.
                throw new IllegalStateException(e);
            }
        }
        for (MenuItem item : items) {
            // Every action must index ICONS; app items look up their icon by package instead.
            item.setIconDrawable(item.getAction() == 12 ? AppInfoLoader.getAppIcon(context(), item.getPkgName())
                    : context().getDrawable(ICONS[item.getAction()]));
        }
        return items;
    }

    public static void setMenuItems(List<MenuItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (MenuItem item : items) {
                array.put(new JSONObject().put("action", item.getAction()).put("name", item.getName())
                        .put("pkgName", item.getPkgName()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The whole list replaces the saved one; apply writes in the background.
        PrefsUtil.putString(context(), KEY_MENU_ITEMS, array.toString());
    }

    public static Set<String> getSelectedPackages() {
        // A copy, empty when nothing was saved.
        return PrefsUtil.getStringSet(context(), KEY_SELECTED_PACKAGES);
    }

    public static void setSelectedPackages(Set<String> packages) {
        PrefsUtil.putStringSet(context(), KEY_SELECTED_PACKAGES, packages);
    }

    /**
     * A new window on top is checked again for whether it covers the status bar.
     */
    public static void setCurrentPackage(String packageName) {
        overlayAtTop = false;
    }

    public static boolean isTopCheckEnabled() {
        return !overlayAtTop;
    }

    public static void setOverlayAtTop(boolean atTop) {
        overlayAtTop = atTop;
    }
}
