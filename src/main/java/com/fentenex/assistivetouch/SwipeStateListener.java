package com.fentenex.assistivetouch;

/**
 * A row told when it is picked up for a drag and when it is let go.
 */
public interface SwipeStateListener {

    /**
     * For one drag, onSelected comes before onClear.
     */
    void onSelected();

    void onClear();
}
