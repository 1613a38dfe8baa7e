package org.greenrobot.eventbus;

import android.os.Looper;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBusBuilder {

    /**
     * Static, so one cached thread pool is shared by every instance unless executorService is
     * replaced.
     */
    private static final ExecutorService DEFAULT_EXECUTOR_SERVICE = Executors.newCachedThreadPool();

    /**
     * Flags without an initial value start off; the five set to true below start on.
     */
    boolean throwSubscriberException;
    boolean ignoreGeneratedIndex;
    boolean strictMethodVerification;
    List<SubscriberInfoIndex> subscriberInfoIndexes;
    Logger logger;
    MainThreadSupport mainThreadSupport;
    boolean logSubscriberExceptions = true;
    boolean logNoSubscriberMessages = true;
    boolean sendSubscriberExceptionEvent = true;
    boolean sendNoSubscriberEvent = true;
    boolean eventInheritance = true;
    /**
     * Replacing it changes only the bus built from this builder; the shared pool stays as it is.
     */
    ExecutorService executorService = DEFAULT_EXECUTOR_SERVICE;

    /**
     * Package-private, so builders are made only inside this package.
     */
    EventBusBuilder() {
    }

    Logger getLogger() {
        // When no logger is set, a new one is made on every call.
        if (logger != null) {
            return logger;
        } else {
            // A value set explicitly wins; otherwise the result depends on that check and on a
            // main looper being present.
            return Logger.AndroidLogger.isAndroidLogAvailable() && getAndroidMainLooperOrNull() != null ?
                    new Logger.AndroidLogger("EventBus") : new Logger.SystemOutLogger();
        }
    }

    MainThreadSupport getMainThreadSupport() {
        if (mainThreadSupport != null) {
            return mainThreadSupport;
        } else if (Logger.AndroidLogger.isAndroidLogAvailable()) {
            Object looperOrNull = getAndroidMainLooperOrNull();
            // Returns null when no main looper can be obtained.
            return looperOrNull != null ? new MainThreadSupport.AndroidHandlerMainThreadSupport((Looper) looperOrNull) : null;
        } else {
            // Without Android logging there is no main-thread support, and null is returned.
            return null;
        }
    }

    // Main looper, or null where it is not available
    Object getAndroidMainLooperOrNull() {
        try {
            return Looper.getMainLooper();
        } catch (RuntimeException e) {
            return null;
        }
    }

}
