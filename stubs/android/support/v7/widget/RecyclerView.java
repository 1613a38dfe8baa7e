/* Stand-in for the Android support library's RecyclerView (no registry serves that library here): just the members this app calls, doing that work on plain views in a vertical LinearLayout. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    private Adapter adapter;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnItemTouchListener> listeners = new ArrayList<>();
    private OnItemTouchListener activeListener;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.owner = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            // Only the last RecyclerView set hears this adapter's notifications, unlike the
            // library, where every attached one does.
            adapter.owner = this;
        }
        rebuildRows();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        listeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            float left = c.getLeft() + c.getTranslationX();
            float top = c.getTop() + c.getTranslationY();
            if (x >= left && x < left + c.getWidth() && y >= top && y < top + c.getHeight()) {
                return c;
            }
        }
        return null;
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder h : holders) {
            if (h.itemView == child) {
                return h;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void rebuildRows() {
        for (ViewHolder h : holders) {
            h.owner = null;
        }
        holders.clear();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Every item gets a holder and view at once, unlike the library, which creates only enough
        // for the visible rows.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder h = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            h.owner = this;
            holders.add(h);
            adapter.onBindViewHolder(h, i);
            addView(h.itemView);
        }
    }

    private void moveRow(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= holders.size() || to >= holders.size()) {
            return;
        }
        ViewHolder h = holders.remove(from);
        holders.add(to, h);
        removeViewAt(from);
        addView(h.itemView, to);
        // Lay the rows out again at once, so a drag's next move sees the rows where they now are.
        if (getMeasuredWidth() > 0) {
            measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    @SuppressWarnings("unchecked")
    private void rebindRow(int position) {
        if (adapter != null && position >= 0 && position < holders.size()) {
            adapter.onBindViewHolder(holders.get(position), position);
        }
    }

    private boolean pickListener(MotionEvent e) {
        for (OnItemTouchListener l : listeners) {
            if (l.onInterceptTouchEvent(this, e)) {
                activeListener = l;
                return true;
            }
        }
        return false;
    }

    private void endGestureIfOver(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            activeListener = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean claimed = pickListener(e);
        // An intercepted non-down event goes to the child as a cancel and never reaches
        // onTouchEvent, so the claiming listener gets it here instead.
        if (claimed && e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            activeListener.onTouchEvent(this, e);
            endGestureIfOver(e);
        }
        return claimed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (activeListener != null || pickListener(e)) {
            activeListener.onTouchEvent(this, e);
        }
        endGestureIfOver(e);
        return true;
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView owner;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (owner != null) {
                owner.rebuildRows();
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            if (owner != null) {
                owner.moveRow(fromPosition, toPosition);
            }
        }

        public final void notifyItemChanged(int position) {
            if (owner != null) {
                owner.rebindRow(position);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        RecyclerView owner;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return owner == null ? -1 : owner.holders.indexOf(this);
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }
}
