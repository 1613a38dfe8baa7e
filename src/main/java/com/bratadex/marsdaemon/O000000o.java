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
public interface O000000o {

    void O000000o();

    void O000000o(Context context, DaemonConfigurations configs);

    boolean O000000o(Context context);

    void O00000Oo(Context context, DaemonConfigurations configs);

    class O000000o_2 {
        private static O000000o O000000o;

        // 按系统版本和机型选择策略，选定后缓存
        static O000000o O000000o() {
            // The first choice is cached and returned on every later call.
            if (O000000o != null) {
                return O000000o;
            }
            switch (Build.VERSION.SDK_INT) {
                case Build.VERSION_CODES.LOLLIPOP:
                    // On API 21 this one model name, compared without case, gets the legacy
                    // strategy.
                    if ("MX4 Pro".equalsIgnoreCase(Build.MODEL)) {
                        O000000o = new DaemonStrategyLegacy();
                    } else {
                        O000000o = new DaemonStrategyApi21();
                    }
                    break;
                case Build.VERSION_CODES.LOLLIPOP_MR1:
                    O000000o = new DaemonStrategyApi22();
                    break;
                case Build.VERSION_CODES.M:
                    O000000o = new DaemonStrategyApi23();
                    break;
                default:
                    // Outside API 21 to 23 the model prefixes are checked before the SDK level, so
                    // they apply on any other version.
                    if (Build.MODEL != null && Build.MODEL.toLowerCase().startsWith("mi")) {
                        O000000o = new DaemonStrategyMiui();
                    } else if (Build.MODEL != null && Build.MODEL.toLowerCase().startsWith("a31")) {
                        O000000o = new DaemonStrategyApi21();
                    } else {
                        // For other models, versions above M get the API 23 strategy and versions
                        // below 21 the legacy one.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            O000000o = new DaemonStrategyApi23();
                        } else {
                            O000000o = new DaemonStrategyLegacy();
                        }
                    }


                    break;
            }
            return O000000o;
        }
    }
}
