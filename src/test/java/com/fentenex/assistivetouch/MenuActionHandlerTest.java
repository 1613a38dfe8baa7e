package com.fentenex.assistivetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.provider.Settings;

import com.fentenex.assistivetouch.model.EventMsg;
import com.fentenex.assistivetouch.model.FloatInfo;
import com.fentenex.assistivetouch.model.MenuItem;
import com.fentenex.assistivetouch.receivers.LockReceiver;
import com.fentenex.assistivetouch.services.FlashService;
import com.fentenex.assistivetouch.ui.activitys.LockPermissionActivity;
import com.fentenex.assistivetouch.ui.activitys.ScreenShotActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu actions, each run from a menu item as a tap on the ball's menu runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActionHandlerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the action is set; the test names show what each code does here: 12 opens an app, 2
     * locks, 3 takes a screenshot, 10 switches the ringer, 11 switches auto-rotation and 5 works
     * the flashlight.
     */
    private static MenuItem item(int action) {
        MenuItem item = new MenuItem();
        item.setAction(action);
        return item;
    }

    @Test
    public void appItemLaunchesTheApp() {
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        PackageInfo info = new PackageInfo();
        info.packageName = notes.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = notes.getPackageName();
        // The package, its activity and a launcher filter are all registered so the activity
        // resolves as the package's launcher.
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, filter);

        MenuItem item = item(12);
        item.setPkgName(notes.getPackageName());
        MenuActionHandler.performAction(item);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(notes, started.getComponent());
        // Required when an activity is started from outside an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void lockLocksWithActiveAdminElseAsksForIt() {
        // No admin is active yet, so the action asks for permission instead of locking.
        MenuActionHandler.performAction(item(2));
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(LockPermissionActivity.class.getName(), asked.getComponent().getClassName());
        // The permission screen is built from the same intent to check that it asks for
        // LockReceiver as device admin.
        LockPermissionActivity activity = Robolectric.buildActivity(LockPermissionActivity.class, asked).setup().get();
        Intent addAdmin = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, addAdmin.getAction());
        assertEquals(new ComponentName(app, LockReceiver.class), addAdmin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // Nothing has been locked before the admin is granted.
        assertFalse(keyguard.isKeyguardLocked());

        // Once LockReceiver is the active admin, the same action locks the screen.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(new ComponentName(app, LockReceiver.class));
        MenuActionHandler.performAction(item(2));
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void screenshotOpensCaptureRequest() {
        MenuActionHandler.performAction(item(3));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenShotActivity.class.getName(), started.getComponent().getClassName());
        ScreenShotActivity activity = Robolectric.buildActivity(ScreenShotActivity.class, started).setup().get();
        // The capture request must be started for a result, which onActivityResult handles.
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() != null);
        // A refused request just closes the screen.
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivity(), android.app.Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void togglesSwitchRingerAndAutoRotation() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starts from a known mode: normal goes to vibrate, then back to normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        MenuActionHandler.performAction(item(10));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        MenuActionHandler.performAction(item(10));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Rotation goes from 0 to 1 and back. The default of -1 would show a missing setting.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        MenuActionHandler.performAction(item(11));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        MenuActionHandler.performAction(item(11));
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
    }

    public static class FlashStates {
        final List<Boolean> states = new ArrayList<>();

        @Subscribe
        public void onMessageEvent(EventMsg msg) {
            if (msg.type == EventMsg.Type.FLOATBALL_ACTION_FLASH_STATE_CHANGED) {
                states.add(((FloatInfo) msg.obj).mIsTrue);
            }
        }
    }

    @Test
    public void flashlightTurnsTheTorchOnThenOff() {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // One camera with id 0 gives the torch something to switch.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        FlashStates flashStates = new FlashStates();
        EventBusHelper.register(flashStates);
        ServiceController<FlashService> service = null;
        try {
            for (boolean on : new boolean[]{true, false}) {
                MenuActionHandler.performAction(item(5));
                Intent start = shadowOf(app).getNextStartedService();
                // Built once, then the same instance gets the second intent, so the torch state
                // carries over between the two taps.
                service = service == null ? Robolectric.buildService(FlashService.class, start).create() : service.withIntent(start);
                service.startCommand(0, 1);
                // Runs the work posted to the main looper before the torch is checked.
                ShadowLooper.idleMainLooper();
                assertEquals(on, shadowOf(cameras).getTorchMode("0"));
            }
        } finally {
            // Unregistered even if an assertion fails, so the subscriber does not stay on the
            // shared bus.
            EventBusHelper.unregister(flashStates);
        }
        // Exactly one state event per tap, in order.
        assertEquals(java.util.Arrays.asList(true, false), flashStates.states);
    }
}
