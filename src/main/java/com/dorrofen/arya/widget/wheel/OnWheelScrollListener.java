package com.dorrofen.arya.widget.wheel;

/**
 * Told when the user starts scrolling a WheelView and when the wheel has settled on an item.
 */
public interface OnWheelScrollListener {
    /**
     * Called only for a touch drag; setCurrentItem never calls it.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Called only after onScrollingStarted.
     */
    void onScrollingFinished(WheelView wheel);
}
