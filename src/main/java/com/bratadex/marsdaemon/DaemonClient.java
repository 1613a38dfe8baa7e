package com.bratadex.marsdaemon;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.bratadex.marsdaemon.proc.EmptyReceiver1;
import com.bratadex.marsdaemon.proc.EmptyReceiver2;

/**
 * Starts the keep-alive daemon: the strategy for this device runs its part for the process it
 * is called in.
 */
public class DaemonClient {

    /**
     * Runs in every process of the app; the process name picks which strategy hook runs, and a
     * process matching none of the three names does nothing.
     */
    public static void startDaemon(Context base) {
        String packageName = base.getPackageName();
        DaemonConfigurations configs = new DaemonConfigurations(
                new DaemonConfigurations.DaemonConfiguration(packageName + ":persistent", EmptyReceiver1.class.getName()),
                new DaemonConfigurations.DaemonConfiguration(packageName + ":assistant", EmptyReceiver2.class.getName()));
        // Null when this pid is not in the running list, and then no branch matches.
        String processName = getProcessName(base);
        IDaemonStrategy strategy = IDaemonStrategy.Fetcher.fetchStrategy();
        if (packageName.equals(processName)) {
            strategy.onInitialization(base);
        } else if (configs.persistentConfig.processName.equals(processName)) {
            strategy.onPersistentCreate(base, configs);
        } else if (configs.assistantConfig.processName.equals(processName)) {
            strategy.onDaemonAssistantCreate(base, configs);
        }
    }

    /**
     * The name of the running process that has this pid, such as the package name plus
     * ":persistent"; null if none matches.
     */
    private static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
