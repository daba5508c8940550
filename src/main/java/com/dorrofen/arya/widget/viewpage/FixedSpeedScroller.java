package com.dorrofen.arya.widget.viewpage;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller for a ViewPager (set into its mScroller field) that makes every page turn take the
 * same time, however far the pager asked to scroll and at whatever duration.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Every scroll takes this many ms.
     */
    private int mDuration = 500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is discarded, so even a fast fling turns the page in 500ms.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
