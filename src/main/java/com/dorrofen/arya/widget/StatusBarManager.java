package com.dorrofen.arya.widget;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a window, for dialogs that cover the whole screen.
 */
public class StatusBarManager {

    /**
     * Created on first use; it holds no state.
     */
    private static StatusBarManager instance;

    private StatusBarManager() {
    }

    public static synchronized StatusBarManager getInstance() {
        if (instance == null) {
            instance = new StatusBarManager();
        }
        return instance;
    }

    /**
     * Paints the window's status bar with color (an ARGB int, not a resource id). Below
     * Android 5.0 the status bar cannot be coloured and the window is left as it is.
     */
    public void setDialogWindowStyle(Window window, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The translucent-status flag keeps setStatusBarColor from showing, and the colour applies
        // only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
