package org.greenrobot.eventbus;

import android.os.Looper;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class O00000o {

    /**
     * Static, so one cached thread pool is shared by every instance unless O0000Oo0 is replaced.
     */
    private static final ExecutorService O0000o00 = Executors.newCachedThreadPool();

    boolean O00000oO;
    boolean O0000O0o;
    boolean O0000OOo_2;
    List<SubscriberInfoIndex> O0000Oo;
    Logger O0000OoO;
    MainThreadSupport O0000Ooo;
    boolean O000000o_4 = true;
    boolean O00000Oo = true;
    boolean O00000o0 = true;
    boolean O00000o = true;
    boolean O00000oo = true;
    ExecutorService O0000Oo0 = org.greenrobot.eventbus.O00000o.O0000o00;

    O00000o() {
    }

    Logger O000000o() {
        if (O0000OoO != null) {
            return O0000OoO;
        } else {
            // A value set explicitly wins; otherwise the result depends on that check and on a
            // main looper being present.
            return Logger.AndroidLogger.isAndroidLogAvailable() && O00000o0() != null ?
                    new Logger.AndroidLogger("EventBus") : new Logger.SystemOutLogger();
        }
    }

    MainThreadSupport O00000Oo() {
        if (O0000Ooo != null) {
            return O0000Ooo;
        } else if (Logger.AndroidLogger.isAndroidLogAvailable()) {
            Object looperOrNull = O00000o0();
            // Returns null when no main looper can be obtained.
            return looperOrNull != null ? new MainThreadSupport.AndroidHandlerMainThreadSupport((Looper) looperOrNull) : null;
        } else {
            return null;
        }
    }

    // Main looper, or null where it is not available
    Object O00000o0() {
        try {
            return Looper.getMainLooper();
        } catch (RuntimeException e) {
            return null;
        }
    }

}
