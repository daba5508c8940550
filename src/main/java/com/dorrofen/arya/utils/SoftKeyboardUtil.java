package com.dorrofen.arya.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of an activity window.
 */
public class SoftKeyboardUtil {

    /**
     * The keyboard counts as shown when it covers more than this share of the window height;
     * smaller differences come from the status and navigation bars.
     */
    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    /**
     * Reports keyboard changes of the activity's window: the listener is called whenever the
     * keyboard height or its visibility changes, with the height in px (0 when hidden). The
     * observer stays attached for the life of the window.
     */
    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        // The listener runs on the main thread on every global layout of the window. It is never
        // removed.
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // A computed height is always 0 or above the threshold, never -1, so the first layout
            // is always reported.
            int previousKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // rect.bottom is used instead of the frame height, so a frame that starts below
                // the status bar does not count the status bar as keyboard.
                int displayHeight = rect.bottom;
                int height = decorView.getRootView().getHeight();
                int keyboardHeight = height - displayHeight;
                // Example: in a 2000 px window the threshold is 300 px. A 120 px gap counts as
                // hidden and reports 0; an 800 px gap counts as shown and reports 800.
                boolean visible = keyboardHeight > height * KEYBOARD_MIN_RATIO;
                if (!visible) {
                    keyboardHeight = 0;
                }
                // Only changes are passed on. Layout passes that keep the same height call
                // nothing.
                if (previousKeyboardHeight != keyboardHeight) {
                    previousKeyboardHeight = keyboardHeight;
                    if (listener != null) {
                        listener.onSoftKeyBoardChange(keyboardHeight, visible);
                    }
                }
            }
        });
    }

    public interface OnSoftKeyboardChangeListener {
        /**
         * @param softKeybardHeight keyboard height in px, 0 when hidden
         * @param visible           whether the keyboard is shown
         */
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }
}
