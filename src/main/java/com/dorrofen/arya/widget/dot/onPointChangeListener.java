package com.dorrofen.arya.widget.dot;

/**
 * Listener of DeblockingDot's pattern input.
 */
public interface onPointChangeListener {
    /**
     * A touch has landed on a dot (called again for a touch that reaches its first dot while
     * moving).
     */
    void onActionDown(boolean actionDown);

    /**
     * The finger was lifted: number is the pattern's dot digits, or null when too few dots were
     * connected.
     */
    void onPointChange(String number);
}
