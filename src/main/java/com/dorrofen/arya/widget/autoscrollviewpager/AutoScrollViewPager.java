package com.dorrofen.arya.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns to the next page every interval. With cycle on, the page after the last
 * one is the first one. Scrolling pauses while a finger is down and resumes when it is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    private boolean isCycle = true;
    private boolean isAutoScroll = false;
    private boolean isStopByTouch = false;
    /**
     * Bound to the main looper, so page turns run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Ends the chain once auto-scroll has been turned off.
            if (!isAutoScroll) {
                return;
            }
            scrollOnce();
            // The task reposts itself and reads interval each time, which is why setInterval
            // applies from the next turn.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts turning pages; the first turn comes one interval from now. Works before an adapter
     * is set: a turn with no (or an empty) adapter does nothing.
     */
    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing first means repeated calls never leave two chains running, which would turn
        // pages twice as often.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    /**
     * Time between two page turns, in milliseconds. Takes effect from the next turn.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int totalCount = adapter == null ? 0 : adapter.getCount();
        // With 0 or 1 pages nothing turns, but the task keeps reposting, so pages added later
        // start turning.
        if (totalCount <= 1) {
            return;
        }
        int nextItem = getCurrentItem() + 1;
        // Past the last page: with cycle on, jump to page 0 without animation; with it off, stay
        // on the last page.
        if (nextItem >= totalCount) {
            if (isCycle) {
                setCurrentItem(0, false);
            }
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only a running auto-scroll is paused, and isStopByTouch records that, so a lift
            // never starts a pager the caller had stopped.
            if (isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
            isStopByTouch = false;
            // After the lift, the next turn waits a full interval.
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The task is dropped but isAutoScroll is kept, so a view attached again resumes.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
