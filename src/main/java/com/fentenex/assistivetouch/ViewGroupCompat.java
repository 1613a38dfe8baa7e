package com.fentenex.assistivetouch;

import android.os.Build;
import android.view.ViewGroup;

import com.fentenex.quicktouch.easytouch.assistivetouch.R;

/**
 * Chooses once, in the static block, which implementation answers isTransitionGroup for the
 * running API level.
 */
public final class ViewGroupCompat {
    /**
     * Whether the view group counts as a transition group.
     */
    public static boolean isTransitionGroup(ViewGroup viewGroup) {
        return sViewGroupCompatImpl.isTransitionGroup(viewGroup);
    }

    /**
     * Used below API 18: checks the transition group tag, the background and a further view value.
     */
    static class BaseViewGroupCompatImpl {
        public boolean isTransitionGroup(ViewGroup viewGroup) {
            Boolean value = (Boolean) viewGroup.getTag(R.id.tag_transition_group);
            // A group counts as a transition group when its tag is set true, or when it has a
            // background or a background tint list.
            return (value != null && value) || viewGroup.getBackground() != null
                    || ViewSupport.getBackgroundTintList(viewGroup) != null;
        }
    }

    /**
     * Used on API 18 through API 20; behaves like the base implementation.
     */
    static class ViewGroupCompatApi14Impl extends BaseViewGroupCompatImpl {
    }

    /**
     * Used on API 21 (LOLLIPOP) and higher.
     */
    static class ViewGroupCompatApi21Impl extends ViewGroupCompatApi14Impl {

        @Override
        public boolean isTransitionGroup(ViewGroup viewGroup) {
            return viewGroup.isTransitionGroup();
        }
    }

    static ViewGroupCompat.BaseViewGroupCompatImpl sViewGroupCompatImpl;

    static {
        // The order of the checks matters: 21 and above uses the platform method, 18 to 20 and
        // lower both use the tag and background check.
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            sViewGroupCompatImpl = new ViewGroupCompat.ViewGroupCompatApi21Impl();
        } else if (version >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            sViewGroupCompatImpl = new ViewGroupCompat.ViewGroupCompatApi14Impl();
        } else {
            sViewGroupCompatImpl = new ViewGroupCompat.BaseViewGroupCompatImpl();
        }
    }
}
