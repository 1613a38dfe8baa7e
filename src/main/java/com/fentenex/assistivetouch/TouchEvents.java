package com.fentenex.assistivetouch;

import android.view.MotionEvent;

/**
 * Touch event helpers.
 */
public class TouchEvents {

    // The action without the pointer index bits.
    public static int getAction(MotionEvent event) {
        // Example: a second finger down gives ACTION_POINTER_DOWN whatever its pointer index.
        return event.getAction() & MotionEvent.ACTION_MASK;
    }
}
