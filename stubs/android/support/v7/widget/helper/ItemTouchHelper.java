/* Stand-in for the Android support library's ItemTouchHelper (no registry serves that library here): drag-to-reorder only, started by startDrag; no swiping, long-press or animation. */
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class ItemTouchHelper implements RecyclerView.OnItemTouchListener {

    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;

    private final Callback callback;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder selected;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView rv) {
        // Unlike the library, attaching elsewhere never detaches the old view.
        if (rv != null && rv != recyclerView) {
            rv.addOnItemTouchListener(this);
        }
        recyclerView = rv;
    }

    public void startDrag(RecyclerView.ViewHolder vh) {
        if (recyclerView == null || vh == null || dragFlags(vh) == 0) {
            return;
        }
        selected = vh;
        callback.onSelectedChanged(vh, ACTION_STATE_DRAG);
    }

    private int dragFlags(RecyclerView.ViewHolder vh) {
        return callback.getMovementFlags(recyclerView, vh) & 0xFF;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return selected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (selected == null) {
            return;
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            View under = rv.findChildViewUnder(e.getX(), e.getY());
            RecyclerView.ViewHolder target = under == null ? null : rv.getChildViewHolder(under);
            if (target == null || target == selected) {
                return;
            }
            int from = selected.getAdapterPosition();
            int to = target.getAdapterPosition();
            int flags = dragFlags(selected);
            if (from >= 0 && to >= 0
                    && (to < from && (flags & UP) != 0 || to > from && (flags & DOWN) != 0)) {
                // The result of onMove is ignored, unlike the library, which then calls onMoved.
                callback.onMove(rv, selected, target);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            RecyclerView.ViewHolder vh = selected;
            selected = null;
            callback.clearView(rv, vh);
            callback.onSelectedChanged(null, ACTION_STATE_IDLE);
        }
    }

    public abstract static class Callback {

        public abstract int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder vh);

        public abstract boolean onMove(RecyclerView rv, RecyclerView.ViewHolder vh,
                RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder vh, int direction);

        // Drag flags go in the low byte, swipe flags in the next one.
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            // The library packs these differently, with drag flags in bits 16 to 23.
            return (swipeFlags & 0xFF) << 8 | (dragFlags & 0xFF);
        }

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder vh, int actionState) {
        }

        public void clearView(RecyclerView rv, RecyclerView.ViewHolder vh) {
        }
    }
}
