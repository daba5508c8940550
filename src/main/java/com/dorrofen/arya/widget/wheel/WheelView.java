package com.dorrofen.arya.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dorrofen.arya.widget.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It shows visibleItems item views from its adapter, the current item in
 * the middle between two lines. Dragging or flinging scrolls the items; when the wheel stops it
 * settles on the item nearest the middle. Changes of the current item go to the
 * OnWheelChangedListeners, start and end of a user scroll to the OnWheelScrollListeners.
 * <p>
 * Item views are not children of the wheel; they are measured and drawn by it. A view is asked
 * from the adapter only when its item comes into sight, and views leaving sight are handed back
 * to the adapter for reuse.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int DEF_ITEM_HEIGHT_DP = 40;
    private static final int SCROLL_DURATION = 400;
    /**
     * An offset within 1px counts as settled.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * A value of 0 means not measured yet. setViewAdapter resets it.
     */
    private int itemHeight = 0;
    /**
     * This is how many px the items are shifted from rest, positive meaning down. doScroll keeps
     * it within one item at either end.
     */
    private int scrollingOffset = 0;
    private boolean isScrollingPerformed;

    /** only used as the parent that item layouts are inflated against */
    private final LinearLayout itemsParent;
    private final SparseArray<View> items = new SparseArray<View>();
    private final List<View> recycled = new ArrayList<View>();

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private int lastScrollY;
    private float lastTouchedY;
    private boolean isJustifying;

    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Runnable scrollAnimation = new Runnable() {
        @Override
        public void run() {
            // Scroller positions start at 0. The delta is the reverse of their change, so a
            // positive fling position moves the items up.
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Near the end the position snaps to the final value, so the animation stops instead
            // of crawling.
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            if (!scroller.isFinished()) {
                post(this);
            } else if (isJustifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                isJustifying = false;
                // The bounds are effectively unlimited; doScroll stops the wheel at the ends.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                // Any pending frame is removed first so only one animation loop runs.
                removeCallbacks(scrollAnimation);
                post(scrollAnimation);
                return true;
            }
        });
        // Disabled so that a held finger is not taken as a long press.
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Views from the old adapter are dropped rather than offered to the new adapter, and the
        // item height is measured again.
        items.clear();
        recycled.clear();
        itemHeight = 0;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to item index at once. An index outside the adapter's items is ignored; a change is
     * reported to the OnWheelChangedListeners.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()
                || index == currentItem) {
            return;
        }
        // The offset is cleared so the new item is drawn centred.
        scrollingOffset = 0;
        int old = currentItem;
        currentItem = index;
        // A copy is iterated so a listener may add listeners during the call.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int contentWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    /** Measures an item view at the wheel's width; its own fixed height is kept if it has one. */
    private void measureItem(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int heightSpec;
        // A positive height forces every row to the same height when drawn.
        if (height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else if (lp != null && lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    /** Height of one item, taken from the current item's view the first time it is needed. */
    private int getItemHeight() {
        // The height is cached after the first non-zero measurement. Until then the fallback of
        // 40dp is returned, e.g. 80px at density 2.
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemCount() > 0) {
            int index = Math.min(currentItem, itemCount() - 1);
            View view = items.get(index);
            if (view == null) {
                // The fetched view is kept in items so onDraw reuses it.
                view = viewAdapter.getItem(index, takeRecycled(), itemsParent);
                if (view != null) {
                    items.put(index, view);
                }
            }
            if (view != null) {
                measureItem(view, contentWidth(), 0);
                itemHeight = view.getMeasuredHeight();
            }
        }
        if (itemHeight == 0) {
            return (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    private View takeRecycled() {
        return recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
    }

    /** Keeps views for the items first..last, reusing the views of items out of that range. */
    private void updateItems(int first, int last) {
        // The loop goes backwards because removeAt shifts the entries after it.
        for (int i = items.size() - 1; i >= 0; i--) {
            int index = items.keyAt(i);
            if (index < first || index > last) {
                recycled.add(items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int index = first; index <= last; index++) {
            if (items.get(index) == null) {
                // The adapter gets a recycled view to reuse, or null when none is left.
                View view = viewAdapter.getItem(index, takeRecycled(), itemsParent);
                if (view != null) {
                    items.put(index, view);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        // For example, 5 items of 80px with no padding gives 400px.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemCount();
        int h = getItemHeight();
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        if (count > 0) {
            // This covers the visible half, one spare, and the items brought in by scrolling. With
            // 5 visible items, h 80 and an offset of 100, that is 2+1+1+1 = 5.
            int half = visibleItems / 2 + 1 + Math.abs(scrollingOffset) / h + 1;
            int first = Math.max(0, currentItem - half);
            int last = Math.min(count - 1, currentItem + half);
            updateItems(first, last);
            // The current item is centred, and scrollingOffset shifts every row.
            int currentTop = centerY - h / 2 + scrollingOffset;
            int width = contentWidth();
            canvas.save();
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            for (int index = first; index <= last; index++) {
                View view = items.get(index);
                int top = currentTop + (index - currentItem) * h;
                // Rows wholly outside the view are skipped, but their views stay in items.
                if (view == null || top > getHeight() || top + h < 0) {
                    continue;
                }
                measureItem(view, width, h);
                // The view is laid out at the origin, and the canvas translation puts it in place.
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                canvas.save();
                canvas.translate(getPaddingLeft(), top);
                view.draw(canvas);
                canvas.restore();
            }
            canvas.restore();
        }
        // the two lines framing the current item
        canvas.drawLine(getPaddingLeft(), centerY - h / 2, getWidth() - getPaddingRight(), centerY - h / 2, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + h / 2, getWidth() - getPaddingRight(), centerY + h / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when disabled or empty, so they never reach the views behind.
        if (!isEnabled() || itemCount() == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                // A touch stops any running scroll. The offset is kept, so dragging resumes from
                // where the scroll stopped.
                scroller.forceFinished(true);
                removeCallbacks(scrollAnimation);
                if (getParent() != null) {
                    // This keeps a scrolling parent from taking over vertical drags.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouchedY moves only after a whole pixel, so sub-pixel motion keeps adding
                // up.
                int distanceY = (int) (event.getY() - lastTouchedY);
                if (distanceY != 0) {
                    startScrolling();
                    doScroll(distanceY);
                    lastTouchedY = event.getY();
                }
                break;
            default:
                break;
        }
        boolean flung = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling justifies itself when its animation ends, so this runs only when no fling
        // started.
        if (!flung && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Moves the items by delta px (down when positive); the current item follows the item
     * nearest the middle. Past either end the wheel stretches by at most one item.
     */
    private void doScroll(int delta) {
        int h = getItemHeight();
        int count = itemCount();
        scrollingOffset += delta;
        // steps counts whole items moved; more than half an item left over moves one further. With
        // h 80, item 5 and offset 130, steps is 1 and then 2, pos is 3, and the offset becomes
        // -30.
        int steps = scrollingOffset / h;
        int pos = currentItem - steps;
        int fixPos = scrollingOffset % h;
        if (Math.abs(fixPos) <= h / 2) {
            fixPos = 0;
        }
        // At an end the position stops at the first or last item, and the excess stays in the
        // offset.
        if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            steps++;
        } else if (pos < count - 1 && fixPos < 0) {
            pos++;
            steps--;
        }
        // The offset is saved because setCurrentItem zeroes scrollingOffset.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - steps * h;
        // Overscroll at either end is limited to one item height.
        if (currentItem == 0 && scrollingOffset > h) {
            scrollingOffset = h;
        } else if (currentItem == count - 1 && scrollingOffset < -h) {
            scrollingOffset = -h;
        }
    }

    /** Scrolls the last part of an item so the current item sits exactly in the middle. */
    private void justify() {
        // Offsets of 1px or less are dropped without animating.
        if (Math.abs(scrollingOffset) > MIN_DELTA_FOR_SCROLLING) {
            lastScrollY = 0;
            isJustifying = true;
            // The runnable reverses the sign of this scroll, bringing the offset back to 0.
            scroller.startScroll(0, 0, 0, scrollingOffset, SCROLL_DURATION);
            removeCallbacks(scrollAnimation);
            post(scrollAnimation);
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        isJustifying = false;
        scrollingOffset = 0;
        // The listeners are told only when a drag had started.
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
