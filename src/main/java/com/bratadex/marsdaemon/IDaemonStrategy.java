package com.bratadex.marsdaemon;

import android.content.Context;
import android.os.Build;

import com.fentenex.assistivetouch.DaemonStrategyApi21;
import com.fentenex.assistivetouch.DaemonStrategyApi22;
import com.fentenex.assistivetouch.DaemonStrategyApi23;
import com.fentenex.assistivetouch.DaemonStrategyLegacy;
import com.fentenex.assistivetouch.DaemonStrategyMiui;

/**
 * 守护策略的定义
 */
public interface IDaemonStrategy {

    void onDaemonDead();

    /**
     * Runs in the ":persistent" process, given both configurations.
     */
    void onPersistentCreate(Context context, DaemonConfigurations configs);

    /**
     * Runs in the app's main process; DaemonClient ignores the result.
     */
    boolean onInitialization(Context context);

    /**
     * Runs in the ":assistant" process, given both configurations.
     */
    void onDaemonAssistantCreate(Context context, DaemonConfigurations configs);

    class Fetcher {
        /**
         * Static fields live per process, so each process makes its own choice; access is not
         * synchronized.
         */
        private static IDaemonStrategy daemonStrategy;

        // 按系统版本和机型选择策略，选定后缓存
        static IDaemonStrategy fetchStrategy() {
            // The first choice is cached and returned on every later call.
            if (daemonStrategy != null) {
                return daemonStrategy;
            }
            // API 22 and 23 never look at the model; on API 21 only the one model name does.
            switch (Build.VERSION.SDK_INT) {
                case Build.VERSION_CODES.LOLLIPOP:
                    // On API 21 this one model name, compared without case, gets the legacy
                    // strategy.
                    if ("MX4 Pro".equalsIgnoreCase(Build.MODEL)) {
                        daemonStrategy = new DaemonStrategyLegacy();
                    } else {
                        daemonStrategy = new DaemonStrategyApi21();
                    }
                    break;
                case Build.VERSION_CODES.LOLLIPOP_MR1:
                    daemonStrategy = new DaemonStrategyApi22();
                    break;
                case Build.VERSION_CODES.M:
                    daemonStrategy = new DaemonStrategyApi23();
                    break;
                // Example: a model "MI 5" on API 24 gets the Miui strategy, and "A31" on API 19
                // gets the API 21 one.
                default:
                    // Outside API 21 to 23 the model prefixes are checked before the SDK level, so
                    // they apply on any other version.
                    if (Build.MODEL != null && Build.MODEL.toLowerCase().startsWith("mi")) {
                        daemonStrategy = new DaemonStrategyMiui();
                    } else if (Build.MODEL != null && Build.MODEL.toLowerCase().startsWith("a31")) {
                        daemonStrategy = new DaemonStrategyApi21();
                    } else {
                        // For other models, versions above M get the API 23 strategy and versions
                        // below 21 the legacy one.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            daemonStrategy = new DaemonStrategyApi23();
                        } else {
                            daemonStrategy = new DaemonStrategyLegacy();
                        }
                    }


                    break;
            }
            return daemonStrategy;
        }
    }
}
