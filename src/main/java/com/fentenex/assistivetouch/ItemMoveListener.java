package com.fentenex.assistivetouch;

/**
 * Told when a dragged row moves over another one.
 */
public interface ItemMoveListener {

    /**
     * Given the dragged row's old and new positions.
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
