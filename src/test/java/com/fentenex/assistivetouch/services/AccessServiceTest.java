package com.fentenex.assistivetouch.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Intent;
import android.view.WindowManagerGlobal;
import android.view.accessibility.AccessibilityEvent;

import com.fentenex.assistivetouch.AppLifecycleHelper;
import com.fentenex.assistivetouch.EventBusHelper;
import com.fentenex.assistivetouch.MenuActionHandler;
import com.fentenex.assistivetouch.PrefsUtil;
import com.fentenex.assistivetouch.model.EventMsg;
import com.fentenex.assistivetouch.model.MenuItem;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The accessibility service: global actions from the menu, window tracking, and the ball's
 * restart and kill.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so each test gets a freshly created service.
     */
    private final ServiceController<AccessService> controller = Robolectric.buildService(AccessService.class).create();
    private final AccessService service = controller.get();

    @After
    public void tearDown() {
        // The bus outlives the test, so the service is taken off it before later tests post.
        EventBusHelper.unregister(service);
    }

    @Test
    public void menuGlobalActionsArePerformed() {
        // Each code is paired by position with the global action in the assertion below: 0 home, 4
        // back, 1 recents, 6 power dialog, 13 notifications.
        int[] actions = {0, 4, 1, 6, 13};
        for (int action : actions) {
            MenuItem item = new MenuItem();
            item.setAction(action);
            MenuActionHandler.performAction(item);
        }
        // Runs the work posted to the main looper before the actions are read back.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_HOME, AccessibilityService.GLOBAL_ACTION_BACK,
                AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_POWER_DIALOG,
                AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS), shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void connectStartsTheBallOnlyWhenItWasOn() {
        service.onServiceConnected();
        // The preference is unset, so connecting starts nothing.
        assertNull(shadowOf(app).getNextStartedService());
        PrefsUtil.putBoolean(app, "float_ball_opening", true);
        service.onServiceConnected();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatBallService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void newWindowOnTopIsCheckedForTheTopOfTheScreen() {
        service.onServiceConnected();
        // Sets the state this check starts from.
        AppLifecycleHelper.setOverlayAtTop(true);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.example.notes");
        service.onAccessibilityEvent(event);
        assertTrue(AppLifecycleHelper.isTopCheckEnabled());
        // After 300 ms of idle time the check has turned itself off.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(AppLifecycleHelper.isTopCheckEnabled());
        // Some windows come with no package name; they are checked all the same.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertTrue(AppLifecycleHelper.isTopCheckEnabled());
    }

    public static class Kills {
        int count;

        @Subscribe
        public void onMessageEvent(EventMsg msg) {
            if (msg.type == EventMsg.Type.FLOATBALL_ACTION_KILL_SERVICE) {
                count++;
            }
        }
    }

    @Test
    public void destroyKillsTheBall() {
        Kills kills = new Kills();
        EventBusHelper.register(kills);
        // Counted before connecting, so an equal count after destroy means the window added on
        // connect was removed.
        int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
        service.onServiceConnected();
        controller.destroy();
        EventBusHelper.unregister(kills);
        // Destroy posts exactly one kill event.
        assertEquals(1, kills.count);
        // The 1x1 probe window goes with the service.
        assertEquals(windows, WindowManagerGlobal.getInstance().getWindowViews().size());
    }
}
