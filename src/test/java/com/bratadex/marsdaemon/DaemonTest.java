package com.bratadex.marsdaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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

/**
 * The keep-alive daemon: started with the app, its strategy chosen by device.
 */
@RunWith(RobolectricTestRunner.class)
public class DaemonTest {

    @Test
    public void appStartsWithItsDaemon() {
        assertEquals(FloatBallApp.class, RuntimeEnvironment.getApplication().getClass());
        assertSame(RuntimeEnvironment.getApplication(), FloatBallApp.getAppContext());
        DaemonClient.startDaemon(RuntimeEnvironment.getApplication());
    }

    @Test
    public void strategyIsChosenByModelOnApi35() throws Exception {
        Field cached = O000000o.O000000o_2.class.getDeclaredField("O000000o");
        cached.setAccessible(true);
        String[] models = {"Pixel 8", "MI 9", "A31 Plus"};
        Class<?>[] chosen = {DaemonStrategyApi23.class, DaemonStrategyMiui.class, DaemonStrategyApi21.class};
        for (int i = 0; i < models.length; i++) {
            cached.set(null, null);
            ShadowBuild.setModel(models[i]);
            assertEquals(models[i], chosen[i], O000000o.O000000o_2.O000000o().getClass());
        }
        // The choice is kept.
        ShadowBuild.setModel("Pixel 8");
        assertEquals(DaemonStrategyApi21.class, O000000o.O000000o_2.O000000o().getClass());
        cached.set(null, null);
    }
}
