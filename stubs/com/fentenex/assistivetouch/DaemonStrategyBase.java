/*
 * Stand-in for the native keep-alive watchdog strategies, which fork watchdog processes and need a
 * device: each process part only wakes the receiver of the other keep-alive process.
 */
package com.fentenex.assistivetouch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bratadex.marsdaemon.DaemonConfigurations;
import com.bratadex.marsdaemon.IDaemonStrategy;

public abstract class DaemonStrategyBase implements IDaemonStrategy {

    @Override
    public void onDaemonDead() {
    }

    @Override
    public boolean onInitialization(Context context) {
        return true;
    }

    @Override
    public void onPersistentCreate(Context context, DaemonConfigurations configs) {
        wake(context, configs.assistantConfig);
    }

    @Override
    public void onDaemonAssistantCreate(Context context, DaemonConfigurations configs) {
        wake(context, configs.persistentConfig);
    }

    private static void wake(Context context, DaemonConfigurations.DaemonConfiguration config) {
        context.sendBroadcast(new Intent().setComponent(new ComponentName(context.getPackageName(), config.receiverName)));
    }
}
