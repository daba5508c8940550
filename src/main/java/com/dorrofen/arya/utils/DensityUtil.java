package com.dorrofen.arya.utils;

import android.content.Context;

/**
 * dp/px conversion by the display density.
 */
public class DensityUtil {

    /**
     * Converts dp to whole pixels, rounded to the nearest pixel. Example: 10 dp at density 3.0
     * gives 30 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds a positive value to the nearest pixel. 15 dp at
        // density 1.5 gives 22.5 + 0.5, which becomes 23 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
