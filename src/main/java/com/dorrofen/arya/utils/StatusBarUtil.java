package com.dorrofen.arya.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Status bar colouring. On Android 5.0+ the window's status bar colour is set; on 4.4 the status
 * bar is made translucent and a StatusBarView of the status bar's height is drawn under it.
 */
public class StatusBarUtil {

    /**
     * Sets the status bar to color darkened by statusBarAlpha.
     *
     * @param activity       the activity whose status bar is coloured
     * @param color          the colour (ARGB)
     * @param statusBarAlpha 0 (the colour as is) to 255 (black); e.g. 80 darkens by about a third
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (activity == null) {
            return;
        }
        int statusColor = calculateStatusColor(color, statusBarAlpha);
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor takes effect only with this flag set and the translucent flag
            // cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Android 4.4 has no status bar colour API. Translucency lets the added view show
            // through the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            int count = decorView.getChildCount();
            // Reuses the view added by an earlier call, so colouring twice does not stack views.
            if (count > 0 && decorView.getChildAt(count - 1) instanceof StatusBarView) {
                decorView.getChildAt(count - 1).setBackgroundColor(statusColor);
            } else {
                StatusBarView statusView = new StatusBarView(activity);
                // The view's height is the status bar height, or 0 when the framework dimension is
                // not found.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                statusView.setLayoutParams(params);
                statusView.setBackgroundColor(statusColor);
                // The view is added as the decor view's last child, which is where the check above
                // looks for it on the next call.
                decorView.addView(statusView);
            }
            // The content then starts below the status bar instead of under it.
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                View rootView = content.getChildAt(0);
                // fitsSystemWindows pads the root view by the status bar height. clipToPadding
                // keeps children out of that padding.
                rootView.setFitsSystemWindows(true);
                if (rootView instanceof ViewGroup) {
                    ((ViewGroup) rootView).setClipToPadding(true);
                }
            }
        }
    }

    /**
     * Status bar height in px from the framework dimension status_bar_height.
     */
    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Blends color towards black by alpha/255, keeping it opaque. alpha 0 returns the colour.
     */
    private static int calculateStatusColor(int color, int alpha) {
        // Only alpha 0 keeps the colour's own alpha; every other value returns an opaque colour.
        if (alpha == 0) {
            return color;
        }
        // Example: with alpha 80, a is 1 - 80/255, about 0.686. A red channel of 200 then becomes
        // (int) 137.75, which is 137.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, red, green, blue);
    }
}
