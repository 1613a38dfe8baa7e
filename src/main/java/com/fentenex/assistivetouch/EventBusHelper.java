/*
 * Wraps the default greenrobot EventBus instance and checks registration first, so a repeated
 * register or unregister call is skipped instead of being passed on to EventBus.
 */
package com.fentenex.assistivetouch;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {


    public static void register(Object obj) {
        if (!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj);
        }
    }

    public static void unregister(Object obj) {
        if (EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj);
        }
    }

    public static void post(Object o) {

        EventBus.getDefault().post(o);
    }

}
