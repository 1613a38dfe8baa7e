package com.bratadex.marsdaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.bratadex.marsdaemon.proc.EmptyReceiver1;
import com.bratadex.marsdaemon.proc.EmptyReceiver2;

import com.fentenex.assistivetouch.DaemonStrategyApi21;
import com.fentenex.assistivetouch.DaemonStrategyApi23;
import com.fentenex.assistivetouch.DaemonStrategyMiui;
import com.fentenex.assistivetouch.application.FloatBallApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * The keep-alive daemon: started with the app, its strategy chosen by device.
 */
@RunWith(RobolectricTestRunner.class)
public class DaemonTest {

    @Test
    public void appStartsWithItsDaemon() {
        Application app = RuntimeEnvironment.getApplication();
        // Requires the manifest to declare FloatBallApp as the application.
        assertEquals(FloatBallApp.class, app.getClass());
        assertSame(app, FloatBallApp.getAppContext());
        // Suffixes added to the package name. Each is paired with the receiver at the same index
        // in woken, where null means no broadcast is expected.
        String[] processes = {"", ":persistent", ":assistant"};
        Class<?>[] woken = {null, EmptyReceiver2.class, EmptyReceiver1.class};
        for (int i = 0; i < processes.length; i++) {
            // A single running process with this pid, so startDaemon sees itself as that process.
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                    new ActivityManager.RunningAppProcessInfo(app.getPackageName() + processes[i], Process.myPid(), null)));
            // Cleared on each round, so only this start's broadcasts are counted.
            shadowOf(app).clearBroadcastIntents();
            DaemonClient.startDaemon(app);
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            if (woken[i] == null) {
                assertTrue(sent.isEmpty());
            } else {
                assertEquals(1, sent.size());
                assertEquals(new ComponentName(app, woken[i]), sent.get(0).getComponent());
            }
        }
    }

    @Test
    public void strategyIsChosenByModelOnApi35() throws Exception {
        // The chosen strategy is cached in this static field; it is reset before each model so
        // fetchStrategy chooses again.
        Field cached = IDaemonStrategy.Fetcher.class.getDeclaredField("daemonStrategy");
        cached.setAccessible(true);
        String[] models = {"Pixel 8", "MI 9", "A31 Plus"};
        Class<?>[] chosen = {DaemonStrategyApi23.class, DaemonStrategyMiui.class, DaemonStrategyApi21.class};
        for (int i = 0; i < models.length; i++) {
            cached.set(null, null);
            ShadowBuild.setModel(models[i]);
            // The model is the failure message, so a failure shows which model it was.
            assertEquals(models[i], chosen[i], IDaemonStrategy.Fetcher.fetchStrategy().getClass());
        }
        // The choice is kept.
        ShadowBuild.setModel("Pixel 8");
        // Still Api21 from the last model, because the cache was not reset.
        assertEquals(DaemonStrategyApi21.class, IDaemonStrategy.Fetcher.fetchStrategy().getClass());
        // Reset so later tests do not inherit the cached choice.
        cached.set(null, null);
    }
}
