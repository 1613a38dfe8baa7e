package com.fentenex.assistivetouch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ViewGroupCompat on API 35 gives the platform's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewGroupCompatTest {

    @Test
    public void isTransitionGroupFollowsThePlatform() {
        FrameLayout group = new FrameLayout(RuntimeEnvironment.getApplication());
        // A plain group with no background is not a transition group.
        assertFalse(ViewGroupCompat.isTransitionGroup(group));
        group.setBackgroundColor(Color.WHITE);
        // A background makes it a transition group by default.
        assertTrue(ViewGroupCompat.isTransitionGroup(group));
        // An explicit setting wins over the background, unlike the pre-API 21 check.
        group.setTransitionGroup(false);
        assertFalse(ViewGroupCompat.isTransitionGroup(group));
    }
}
