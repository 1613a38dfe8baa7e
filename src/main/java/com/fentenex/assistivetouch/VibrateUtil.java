package com.fentenex.assistivetouch;

import android.content.Context;
import android.os.Vibrator;

/**
 * Short vibrations for touch feedback.
 */
public class VibrateUtil {

    /**
     * Does nothing when the system has no vibrator service.
     */
    public static void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void vibrateDefault() {
        // 20 milliseconds.
        vibrate(20);
    }
}
