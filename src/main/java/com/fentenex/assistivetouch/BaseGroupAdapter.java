package com.fentenex.assistivetouch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows are getHolderClass() views, made by their (Context) constructor, given
 * their item and position and then handed to bindHolder.
 */
public abstract class BaseGroupAdapter<T> extends BaseAdapter {

    private final Context context;

    public BaseGroupAdapter(Context context) {
        this.context = context;
    }

    public abstract Class<? extends BaseItemView<T>> getHolderClass();

    public abstract String getGroupName(int position);

    public abstract List<T> getItems();

    protected abstract void bindHolder(BaseItemView<T> view, int position);

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public T getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id changes when items shift.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; convertView must come from this adapter or the
        // cast fails.
        BaseItemView<T> view = (BaseItemView<T>) convertView;
        if (view == null) {
            try {
                // The holder class needs a public constructor taking only a Context, or this
                // throws IllegalStateException.
                view = getHolderClass().getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // setItem runs before bindHolder, so the row already shows its item and knows its
        // position.
        view.setItem(getItem(position), position);
        bindHolder(view, position);
        return view;
    }
}
