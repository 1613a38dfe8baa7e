package com.bratadex.marsdaemon.proc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 空广播
 * Empty broadcast receiver
 */
public class EmptyReceiver2 extends BroadcastReceiver {
    /**
     * Ignores both the context and the intent it is given.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // no implementation
    }
}
