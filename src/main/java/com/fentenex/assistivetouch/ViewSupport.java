package com.fentenex.assistivetouch;

import android.content.res.ColorStateList;
import android.view.View;

/**
 * View helpers for ViewGroupCompat.
 */
public class ViewSupport {

    public static ColorStateList getBackgroundTintList(View view) {
        // View.getBackgroundTintList exists from API 21 on.
        return view.getBackgroundTintList();
    }
}
