package com.fentenex.assistivetouch;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row holding the view that initView builds; refreshUI shows the row's item.
 */
public abstract class BaseItemView<T> extends FrameLayout {

    private int position;

    public BaseItemView(Context context) {
        super(context);
        // initView is called from this constructor, before a subclass's own field initializers
        // have run.
        addView(initView(context));
    }

    protected abstract View initView(Context context);

    protected abstract void refreshUI(T item);

    public void setItem(T item, int position) {
        this.position = position;
        refreshUI(item);
    }

    /**
     * Refers to the position from the last setItem call.
     */
    public boolean isFirst() {
        return position == 0;
    }
}
