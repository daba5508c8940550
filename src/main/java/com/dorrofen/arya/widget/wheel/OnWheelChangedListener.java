package com.dorrofen.arya.widget.wheel;

/**
 * Told whenever the current item of a WheelView changes, by scrolling or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    /**
     * Both values are item indexes. Listeners are called only when the two differ.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
