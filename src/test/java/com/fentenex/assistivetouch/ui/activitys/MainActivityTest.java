package com.fentenex.assistivetouch.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.fentenex.assistivetouch.AppContext;
import com.fentenex.assistivetouch.AppLifecycleHelper;
import com.fentenex.assistivetouch.EventBusHelper;
import com.fentenex.assistivetouch.PrefsUtil;
import com.fentenex.assistivetouch.model.CtrlMode;
import com.fentenex.assistivetouch.model.EventMsg;
import com.fentenex.assistivetouch.model.FloatInfo;
import com.fentenex.assistivetouch.services.FloatBallService;
import com.fentenex.assistivetouch.views.DragButton;
import com.fentenex.quicktouch.easytouch.assistivetouch.R;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The main screen: its switches (DragButtons), the ball size and the way to the menu settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A field initialiser, so each test gets a fresh activity that setup() has created, started,
     * resumed and made visible.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final List<EventMsg> posted = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(EventMsg msg) {
        posted.add(msg);
    }

    @After
    public void tearDown() {
        EventBusHelper.unregister(this);
    }

    private DragButton button(int id) {
        return (DragButton) activity.findViewById(id);
    }

    // Down on the knob, an optional move to moveX after holdMs, and up there.
    private static void touch(DragButton button, float moveX, long holdMs) {
        // State 1 puts the knob at the right end and any other state at the left. Its centre sits
        // half the height in from that end.
        float y = button.getHeight() / 2f;
        float x = button.getState() == 1 ? button.getWidth() - y : y;
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A negative moveX gives a plain tap.
        if (moveX >= 0) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, moveX, y, 0));
            x = moveX;
        }
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        // With down time 0 and this event time holdMs, the button sees a hold of holdMs.
        button.dispatchTouchEvent(MotionEvent.obtain(0, holdMs, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the knob settle before the state is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void floatBallSwitchStartsAndStopsTheBall() {
        // With the permission, the switch saves "float_ball_opening" and starts the service. A
        // second tap clears it and stops the service.
        ShadowSettings.setCanDrawOverlays(true);
        touch(button(R.id.float_ball_switch), -1, 0);
        assertTrue(PrefsUtil.getBoolean(app, "float_ball_opening", false));
        assertEquals(FloatBallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        touch(button(R.id.float_ball_switch), -1, 0);
        assertFalse(PrefsUtil.getBoolean(app, "float_ball_opening", true));
        assertEquals(FloatBallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void floatBallSwitchWithoutOverlayPermissionOpensItsSettings() {
        // Without the permission, the switch opens this app's overlay settings, stays in state 2
        // and saves nothing.
        ShadowSettings.setCanDrawOverlays(false);
        touch(button(R.id.float_ball_switch), -1, 0);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        assertEquals(2, button(R.id.float_ball_switch).getState());
        assertFalse(PrefsUtil.getBoolean(app, "float_ball_opening", false));
    }

    @Test
    public void settingSwitchesSaveAndTellTheBall() {
        EventBusHelper.register(this);
        touch(button(R.id.auto_hide_switch), -1, 0);
        touch(button(R.id.show_on_locked_switch), -1, 0);
        touch(button(R.id.ctrl_mode_switch), -1, 0);
        assertTrue(AppLifecycleHelper.isAutoHideEnabled());
        assertTrue(AppLifecycleHelper.isShowOnLocked());
        assertEquals(CtrlMode.ModeType.CLICK, AppLifecycleHelper.getDragMode());
        // Three switches but two posts: the control mode is only saved.
        assertEquals(2, posted.size());
        assertEquals(EventMsg.Type.FLOATBALL_ACTION_OPEN_AUTO_HIDE, posted.get(0).type);
        assertEquals(EventMsg.Type.FLOATBALL_ACTION_SHOW_ON_LOCKED, posted.get(1).type);
        assertTrue(((FloatInfo) posted.get(1).obj).mIsTrue);
    }

    @Test
    public void ballSizeIsSentWhileMovingAndSavedOnRelease() {
        EventBusHelper.register(this);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.ball_size_seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The listener is called by hand with fromUser true. The radius is dp2px(30) plus the
        // progress, here dp2px(30) + 10.
        seekBar.setProgress(10);
        listener.onProgressChanged(seekBar, 10, true);
        listener.onStopTrackingTouch(seekBar);
        // Kept with no ball running, for the next ball and the next visit.
        assertEquals(AppContext.dp2px(30) + 10, AppLifecycleHelper.getBallRadius());
        assertEquals(EventMsg.Type.FLOATBALL_ACTION_UPDATE_BALL_RADIO, posted.get(0).type);
        assertEquals(AppContext.dp2px(30) + 10, ((FloatInfo) posted.get(0).obj).mRadio, 0);
        assertEquals(EventMsg.Type.FLOATBALL_ACTION_SAVE_BALL_RADIO, posted.get(1).type);
    }

    @Test
    public void menuItemsButtonOpensMenuSettings() {
        activity.findViewById(R.id.menu_settings_button).performClick();
        assertEquals(MenusSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dragButtonTapsToggleAndDragsSnapAtTheMiddle() {
        // In this switch, state 1 is CLICK and state 2 is SLIDE. The pixel offsets below are
        // measured against the button at xhdpi.
        DragButton button = button(R.id.ctrl_mode_switch);
        touch(button, -1, 0);
        assertEquals(1, button.getState());
        // After a tap on the knob, a slide that starts off the knob does not move it.
        float y = button.getHeight() / 2f;
        // x = y is the left-end knob spot, while state 1 has the knob at the right.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, y, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, y + 12, y, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, y + 12, y, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1, button.getState());
        touch(button, -1, 0);
        assertEquals(2, button.getState());
        assertEquals(CtrlMode.ModeType.SLIDE, AppLifecycleHelper.getDragMode());

        // A drag snaps by where it ends. Ending 3 px left of the middle keeps state 2; ending 3 px
        // right moves to state 1.
        touch(button, button.getWidth() / 2f - 3, 300);
        assertEquals(2, button.getState());
        touch(button, button.getWidth() / 2f + 3, 300);
        assertEquals(1, button.getState());
        assertEquals(CtrlMode.ModeType.CLICK, AppLifecycleHelper.getDragMode());

        final int[] clicks = {0};
        // With a click listener set, a tap goes to the listener and the state stays at 1.
        button.setOnClickListener(v -> clicks[0]++);
        touch(button, -1, 0);
        assertEquals(1, clicks[0]);
        assertEquals(1, button.getState());
    }
}
