package com.fentenex.assistivetouch.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.RelativeLayout;

import com.fentenex.assistivetouch.AppContext;
import com.fentenex.assistivetouch.AppLifecycleHelper;
import com.fentenex.assistivetouch.EventBusHelper;
import com.fentenex.assistivetouch.PrefsUtil;
import com.fentenex.assistivetouch.model.CtrlMode;
import com.fentenex.assistivetouch.model.EventMsg;
import com.fentenex.assistivetouch.model.FloatInfo;
import com.fentenex.assistivetouch.model.MenuItem;
import com.fentenex.assistivetouch.views.BallView;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Drives the service through its private fields, read by reflection, and the paused main looper
 * clock.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<EventMsg.Type> events = new ArrayList<>();
    private ServiceController<FloatBallService> controller;
    private FloatBallService service;
    private BallView ball;
    private RelativeLayout menu;
    private WindowManager.LayoutParams params;
    private long downTime;

    @After
    public void tearDown() {
        // Unregistered first so this instance stops collecting events while the service is torn
        // down. The controller stays null if a test fails before start().
        EventBusHelper.unregister(this);
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Keeps only the types, in posting order, so tests can compare the whole list.
     */
    @Subscribe
    public void onEvent(EventMsg msg) {
        events.add(msg.type);
    }

    /**
     * The fields are read once, right after onCreate. Later asserts rely on the service changing
     * these same objects, so the ball, menu and params must not be replaced.
     */
    private void start() {
        controller = Robolectric.buildService(FloatBallService.class);
        service = controller.create().get();
        ball = get("ballView");
        menu = get("menuLayout");
        params = get("ballParams");
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String name) {
        try {
            java.lang.reflect.Field f = FloatBallService.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sends a touch to the ball; x, y are raw screen coordinates (the ball view is not offset). */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            // MOVE and UP reuse the DOWN time so they read as one gesture.
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        ball.dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch, so nothing may keep it.
        event.recycle();
    }

    private static void idle(long ms) {
        // Moves the looper clock, and with it SystemClock.uptimeMillis, and runs everything that
        // falls due, so delayed callbacks fire here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Down, 150 ms hold (under the 200 ms tap threshold), up. The service times the tap with
     * System.currentTimeMillis(), which Robolectric does not move in app code, so it sees ~0 ms.
     */
    private void tap() {
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        idle(150);
        touch(MotionEvent.ACTION_UP, 20, 20);
        // Leaves 300 ms for the open or close to settle before the asserts.
        idle(300);
    }

    @Test
    public void tapOpensMenuRingAndSecondTapClosesIt() {
        start();
        int menuRadius = get("menuRadius");
        assertEquals(View.GONE, menu.getVisibility());

        tap();
        assertTrue((Boolean) get("menuOpen"));
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The ball sits on the right edge, so the arc opens to the left.
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Item i sits at π(0.06 + 0.22i): 10.8° to 169.2° for five items, 39.6° apart. Item 2
            // is at 90°, straight left: x = params.x − radius, y = params.y.
            double angle = Math.PI * i * .22 + 0.06 * Math.PI;
            View item = menu.getChildAt(i);
            assertEquals(params.x - Math.sin(angle) * menuRadius, item.getTranslationX(), 0.5);
            assertEquals(params.y - Math.cos(angle) * menuRadius, item.getTranslationY(), 0.5);
            assertEquals(1f, item.getAlpha(), 0.01f);
        }

        tap();
        assertFalse((Boolean) get("menuOpen"));
        assertEquals(View.GONE, menu.getVisibility());
        // Closed items fall back onto the ball's position.
        assertEquals(params.x, menu.getChildAt(0).getTranslationX(), 0.5);
    }

    @Test
    public void slideHighlightsItemInFingerDirectionAndReleaseRunsIt() {
        // Default menu: home, back, recents, notifications, lock; index 2 is recents.
        start();
        EventBusHelper.register(this);
        int sb = AppContext.getStatusBarHeight();
        int x = params.x, y = params.y;
        // Touches are raw screen coordinates and params.y leaves out the status bar, so sb is
        // added to reach the ball's centre.
        float cx = x + params.width / 2, cy = y + params.height / 2 + sb;

        // The DOWN point only has to land on the ball; the MOVE is far from it.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        // Straight left of the centre: angle 90 degrees, index 90 / 36 = 2.
        touch(MotionEvent.ACTION_MOVE, cx - 100, cy);
        // 100 ms is under the 500 ms long press, so the move opens the menu instead of dragging.
        // The unchanged x and y show there was no drag.
        idle(100);
        assertTrue((Boolean) get("menuOpen"));
        assertEquals(x, params.x);
        assertEquals(y, params.y);
        assertTrue(menu.getChildAt(2).isPressed());
        assertEquals(1.1f, menu.getChildAt(2).getScaleX(), 0.01f);
        assertFalse(menu.getChildAt(1).isPressed());

        touch(MotionEvent.ACTION_UP, cx - 100, cy);
        idle(300);
        assertEquals(Collections.singletonList(EventMsg.Type.GLOBAL_ACTION_RECENTS), events);
        assertFalse((Boolean) get("menuOpen"));
        assertFalse(menu.getChildAt(2).isPressed());

        // Straight down: angle 180 degrees, index 5, past the five items; release only closes.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, cx, cy + 100);
        touch(MotionEvent.ACTION_UP, cx, cy + 100);
        idle(300);
        // Still only the event from the first release.
        assertEquals(1, events.size());
        assertFalse((Boolean) get("menuOpen"));
    }

    @Test
    public void dragMovesBallSnapsToNearerEdgeAndSavesPosition() {
        // Set before start. The switch to SLIDE below happens with the service running, so the
        // service must honour the change without a restart.
        AppLifecycleHelper.setDragMode(CtrlMode.ModeType.CLICK);
        start();
        int sb = AppContext.getStatusBarHeight();
        int screenWidth = AppContext.getScreenWidth();

        // Click mode: any move drags at once; the grab point (20, 25) stays under the finger.
        touch(MotionEvent.ACTION_DOWN, 20, 25);
        touch(MotionEvent.ACTION_MOVE, 100, 230 + sb);
        // x = 100 − 20 = 80; y = (230 + sb) − sb − 25 = 205.
        assertEquals(80, params.x);
        assertEquals(205, params.y);
        assertFalse((Boolean) get("menuOpen"));
        touch(MotionEvent.ACTION_UP, 100, 230 + sb);
        idle(400);
        // The ball's centre at 80 + width/2 is nearer the left edge, so it snaps to x 0 and keeps
        // y. The -1 defaults make an unsaved key fail.
        assertEquals(0, params.x);
        assertEquals(205, params.y);
        assertEquals(0, PrefsUtil.getInt(service, "float_ball_x", -1));
        assertEquals(205, PrefsUtil.getInt(service, "float_ball_y", -1));

        // Slide mode: a move drags only after the 500 ms long press.
        AppLifecycleHelper.setDragMode(CtrlMode.ModeType.SLIDE);
        touch(MotionEvent.ACTION_DOWN, 20, 25);
        // Reaches the 500 ms long press before the move.
        idle(500);
        touch(MotionEvent.ACTION_MOVE, 250, 200 + sb);
        // x = 250 − 20 = 230; y = 200 − 25 = 175. This centre is nearer the right edge.
        assertEquals(230, params.x);
        assertEquals(175, params.y);
        assertFalse((Boolean) get("menuOpen"));
        touch(MotionEvent.ACTION_UP, 250, 200 + sb);
        idle(400);
        assertEquals(screenWidth - params.width, params.x);
        assertEquals(screenWidth - params.width, PrefsUtil.getInt(service, "float_ball_x", -1));
    }

    @Test
    public void busEventsResizeBallSaveRadiusAndShowOnLockScreen() {
        start();
        int screenWidth = AppContext.getScreenWidth();
        // The padding widens the ball's window but not its height.
        int padding = AppContext.dp2px(4);

        EventBusHelper.post(new EventMsg(EventMsg.Type.FLOATBALL_ACTION_UPDATE_BALL_RADIO, new FloatInfo(80f)));
        idle(50);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(80, lp.height);
        assertEquals(80 + padding, lp.width);
        // The ball keeps to the right edge: x = screen width − window width.
        assertEquals(screenWidth - 80 - padding, lp.x);
        // A height of 80 shows the view was laid out again at the new size.
        assertEquals(80, ball.getHeight());

        EventBusHelper.post(new EventMsg(EventMsg.Type.FLOATBALL_ACTION_SAVE_BALL_RADIO));
        idle(50);
        // The save event stores the radius and sizes the menu items to it.
        assertEquals(80, AppLifecycleHelper.getBallRadius());
        assertEquals(80, menu.getChildAt(0).getLayoutParams().width);

        EventBusHelper.post(new EventMsg(EventMsg.Type.FLOATBALL_ACTION_SHOW_ON_LOCKED, new FloatInfo(true)));
        idle(50);
        WindowManager.LayoutParams menuParams = get("menuParams");
        // Showing on the lock screen moves both windows to TYPE_SYSTEM_ERROR and re-adds them.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, params.type);
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, menuParams.type);
        assertTrue(ball.isAttachedToWindow());
        assertTrue(menu.isAttachedToWindow());
        // Re-added windows must keep the ball above the full-screen menu layer (added last).
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        assertTrue(windows.indexOf(ball) > windows.indexOf(menu));
    }

    @Test
    public void rotationBeforeAnyDragKeepsTheBallsShareOfItsRange() {
        start();
        int minY = get("minY"), maxY = get("maxY");
        // Example: minY 100, maxY 900, y 500 gives 0.5. If landscape gives 100 and 500, y should
        // become 300.
        float share = (float) (params.y - minY) / (maxY - minY);
        // The test tells the service of the new configuration through the bus event posted next.
        RuntimeEnvironment.setQualifiers("+land");
        EventBusHelper.post(new EventMsg(EventMsg.Type.FLOATBALL_ACTION_CONFIGURATION_CHANGED));
        idle(400);
        minY = get("minY");
        maxY = get("maxY");
        // A tolerance of 1 px allows for rounding to int.
        assertEquals(share * (maxY - minY) + minY, params.y, 1);
    }

    @Test
    public void wifiBroadcastLightsWifiItem() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Turned off before start so the Wi-Fi item starts unlit.
        wifi.setWifiEnabled(false);
        AppLifecycleHelper.setMenuItems(Arrays.asList(new MenuItem(0, "Home", null), new MenuItem(7, "Wi-Fi", null)));
        start();
        // Child 0 of an item is the overlay whose alpha shows the on state.
        View overlay = ((RelativeLayout) menu.getChildAt(1)).getChildAt(0);
        assertEquals(0f, overlay.getAlpha(), 0.01f);

        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra("wifi_state", WifiManager.WIFI_STATE_ENABLED));
        idle(300);
        assertEquals(1f, overlay.getAlpha(), 0.01f);
        // The Home item's overlay must stay unlit.
        assertEquals(0f, ((RelativeLayout) menu.getChildAt(0)).getChildAt(0).getAlpha(), 0.01f);
    }
}
