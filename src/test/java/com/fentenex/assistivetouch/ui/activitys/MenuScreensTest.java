package com.fentenex.assistivetouch.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenex.assistivetouch.AppInfoLoader;
import com.fentenex.assistivetouch.AppLifecycleHelper;
import com.fentenex.assistivetouch.ChooseMenuItemView;
import com.fentenex.assistivetouch.model.AppInfo;
import com.fentenex.assistivetouch.model.ItemMode;
import com.fentenex.assistivetouch.model.MenuItem;
import com.fentenex.quicktouch.easytouch.assistivetouch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The menu-editing screens: the menu list, the item chooser and the app picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MenuScreensTest {

    /**
     * A null key starts with no extra. The idle runs work posted during setup.
     */
    private static <T extends Activity> T start(Class<T> type, String key, int value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (key != null) intent.putExtra(key, value);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ViewGroup menuRows(Activity a) {
        // findViewById returns the first item_layout in the tree, so its parent is the list that
        // holds every row.
        return (ViewGroup) a.findViewById(android.R.id.content).findViewById(R.id.item_layout).getParent();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row and returns the "extra_position" of the ChooseMenuActivity it starts. */
    private static int tapMenuRow(Activity a, int row) {
        menuRows(a).getChildAt(row).performClick();
        // Taking the started intent also removes it, so each tap is read once.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChooseMenuActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent.getIntExtra("extra_position", -1);
    }

    @Test
    public void resultFromChooserReplacesTappedItem() {
        MenusSettingActivity a = start(MenusSettingActivity.class, null, 0);
        // The chooser is told which slot was tapped.
        assertEquals(2, tapMenuRow(a, 2));
        // Preset 7 is the Wi-Fi item, with action 7.
        MenuItem wifi = AppLifecycleHelper.getPresetMenuItems().get(7);
        Intent data = new Intent().putExtra("extra_menu", wifi).putExtra("extra_position", 2);
        // Robolectric matches the result to the request with Intent.filterEquals, which ignores
        // extras, so a bare intent for the same activity is enough.
        shadowOf(a).receiveResult(new Intent(a, ChooseMenuActivity.class), Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
        assertEquals(7, AppLifecycleHelper.getMenuItems().get(2).getAction());
        assertEquals(a.getString(R.string.menu_wifi), text(menuRows(a).getChildAt(2), R.id.menu_text));
    }

    @Test
    public void draggingHandleSwapsItemsAndRebindsRows() {
        MenusSettingActivity a = start(MenusSettingActivity.class, null, 0);
        ViewGroup rv = menuRows(a);
        View row1 = rv.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // The down is local to row 0's handle. The move and up go to the list, ending at row 1's
        // centre.
        rv.getChildAt(0).findViewById(R.id.handle)
                .dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        float y = row1.getTop() + row1.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 5, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, y, 0));
        ShadowLooper.idleMainLooper();
        // Rows 0 and 1 have swapped in the saved menu and the row text follows. Row 0 now reports
        // position 0.
        assertEquals(4, AppLifecycleHelper.getMenuItems().get(0).getAction());
        assertEquals(0, AppLifecycleHelper.getMenuItems().get(1).getAction());
        assertEquals(a.getString(R.string.menu_back), text(rv.getChildAt(0), R.id.menu_text));
        assertEquals(0, tapMenuRow(a, 0));
    }

    private static ChooseMenuItemView choice(Activity a, int i) {
        return (ChooseMenuItemView) ((ViewGroup) a.findViewById(R.id.menu_list)).getChildAt(i);
    }

    @Test
    public void chooserShowsGroupsAndMarksUsedAndCurrentItems() {
        // Default menu: Home, Back, Recent apps, Notifications, Lock screen; slot 1 holds Back.
        ChooseMenuActivity a = start(ChooseMenuActivity.class, "extra_position", 1);
        // The h2000dp height lays out all 13 rows, so child i is item i.
        assertEquals(13, ((ViewGroup) a.findViewById(R.id.menu_list)).getChildCount());
        // Group headers open rows 0, 7 and 12: seven System rows, five Settings rows and one Apps
        // row.
        String[] titles = {"System", null, null, null, null, null, null, "Settings", null, null, null, null, "Apps"};
        for (int i = 0; i < titles.length; i++) {
            View title = choice(a, i).findViewById(R.id.title_layout);
            assertEquals("row " + i, titles[i] != null, title.getVisibility() == View.VISIBLE);
            if (titles[i] != null) assertEquals(titles[i], text(title, R.id.title_text));
        }
        assertEquals(a.getString(R.string.menu_home), text(choice(a, 0), R.id.menu_name));
        // Home is already in the menu, so its row is disabled; row 7 is free.
        assertFalse(choice(a, 0).isEnable());
        assertTrue(choice(a, 7).isEnable());
        // The tick marks the item in the slot being edited, Back at slot 1.
        assertEquals(View.VISIBLE, choice(a, 1).findViewById(R.id.selected_tag).getVisibility());
        assertEquals(View.GONE, choice(a, 0).findViewById(R.id.selected_tag).getVisibility());
        // Tapping a used item does nothing: no finish, no result and no new screen.
        choice(a, 0).findViewById(R.id.item_view).performClick();
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void choosingFreeItemReturnsItForTheSlot() {
        ChooseMenuActivity a = start(ChooseMenuActivity.class, "extra_position", 3);
        // Row 8 holds a free item with action 9. The result keeps the slot the chooser was started
        // for.
        choice(a, 8).findViewById(R.id.item_view).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(9, ((MenuItem) result.getSerializableExtra("extra_menu")).getAction());
        assertEquals(3, result.getIntExtra("extra_position", -1));
    }

    @Test
    public void lastRowPicksAnAppAndReturnsAppItem() {
        ChooseMenuActivity a = start(ChooseMenuActivity.class, "extra_position", 4);
        // The Apps row opens the picker in single mode. Its answer comes back as an action-12 item
        // carrying the picked package and name.
        choice(a, 12).findViewById(R.id.item_view).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AppPickActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(ItemMode.SelectType.PICK_SINGLE, pick.getIntExtra("extra_item_type", -1));
        Intent data = new Intent().putExtra("extra_pkgName", "com.example.alpha").putExtra("extra_appName", "Alpha");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, data);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        MenuItem item = (MenuItem) result.getSerializableExtra("extra_menu");
        assertEquals(12, item.getAction());
        assertEquals("com.example.alpha", item.getPkgName());
        assertEquals("Alpha", item.getName());
        assertEquals(4, result.getIntExtra("extra_position", -1));
    }

    private static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is the name the rows show and appRow looks for.
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // Each app gets a launcher activity, as the home screen would list it.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Starts the picker with the apps loaded: the load task runs at once, its result on idle. */
    private static AppPickActivity startPicker(int type) {
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        install("com.example.gamma", "Gamma");
        // Runs the load task's background work on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return start(AppPickActivity.class, "extra_item_type", type);
    }

    private static View appRow(Activity a, String name) {
        ViewGroup list = a.findViewById(R.id.info_recycleview);
        // Rows are found by name because their order is not asserted.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.app_name).equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean marked(Activity a, String name) {
        return appRow(a, name).findViewById(R.id.selected_tag).getVisibility() == View.VISIBLE;
    }

    @Test
    public void singlePickReturnsTappedApp() {
        AppPickActivity a = startPicker(ItemMode.SelectType.PICK_SINGLE);
        appRow(a, "Beta").performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("com.example.beta", shadowOf(a).getResultIntent().getStringExtra("extra_pkgName"));
        assertEquals("Beta", shadowOf(a).getResultIntent().getStringExtra("extra_appName"));
        // The installed apps have no system flag: each is loaded as a user app.
        List<AppInfo> apps = AppInfoLoader.loadInstalledApps(a);
        assertEquals(3, apps.size());
        for (AppInfo info : apps) {
            // The check depends on AppInfo.toString ending with its userApp field.
            assertTrue(info.toString(), info.toString().endsWith("userApp=true}"));
        }
    }

    @Test
    public void multiplePickSavesSelectionOnBackAndShowsItAgain() {
        AppPickActivity a = startPicker(ItemMode.SelectType.PICK_MULIPLE);
        appRow(a, "Alpha").performClick();
        appRow(a, "Gamma").performClick();
        // The selection is saved on back, not on each tap.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(new HashSet<>(Arrays.asList("com.example.alpha", "com.example.gamma")),
                AppLifecycleHelper.getSelectedPackages());

        // This is the same test, so the three apps are still installed. The saved selection comes
        // back marked.
        AppPickActivity again = start(AppPickActivity.class, "extra_item_type", ItemMode.SelectType.PICK_MULIPLE);
        assertTrue(marked(again, "Alpha"));
        assertFalse(marked(again, "Beta"));
        assertTrue(marked(again, "Gamma"));
        // A second tap on a marked app unmarks it, and back saves what is left.
        appRow(again, "Alpha").performClick();
        assertFalse(marked(again, "Alpha"));
        again.onBackPressed();
        assertEquals(new HashSet<>(Arrays.asList("com.example.gamma")), AppLifecycleHelper.getSelectedPackages());
    }
}
