// Stand-in for MPAndroidChart 3.x (not served by Maven Central): enabled flag, text colour and text size (dp) shared by chart components.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** Size in dp, limited to 6 - 24 as in MPAndroidChart. */
    public void setTextSize(float size) {
        // Kept in dp here; MPAndroidChart converts the limited size to pixels, and getTextSize
        // returns pixels.
        mTextSize = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return mTextSize;
    }
}
