package com.dorrofen.arya.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversion between dp, sp and px.
 */
public class UnitConversionUtil {

    /**
     * dp to whole pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative values, e.g.
        // 10.6 px becomes 11.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * px to sp by the font scaling factor, e.g. for TextView.setTextSize(float), which takes sp.
     */
    public static float pxToSp(Context context, int px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // e.g. 36 px at a scaledDensity of 3 gives 12 sp.
        return px / scaledDensity;
    }
}
