package com.fentenex.assistivetouch;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a row's drag starts and when a move of it has been made.
 */
public interface DragListener {

    /**
     * Given the holder of the row being dragged.
     */
    void onDragStart(RecyclerView.ViewHolder viewHolder);

    /**
     * Takes no arguments; any state must be kept from onDragStart.
     */
    void onDragEnd();
}
