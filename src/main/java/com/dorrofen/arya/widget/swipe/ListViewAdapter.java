package com.dorrofen.arya.widget.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * ListView adapter whose rows can be swiped left to uncover a menu (e.g. a delete button).
 * <p>
 * The row layout holds the menu view and, above it, the swipe view that covers it (e.g. both in
 * a FrameLayout, the menu aligned right and listed first). Dragging the swipe view left slides
 * it by up to the menu's width; released past half the menu, it stays open, otherwise it closes.
 * A tap on the menu closes the row and calls OnMenuClickListener.onMenuClickListener with the
 * row position. A tap on the swipe view is passed to the list as an item click.
 * Subclasses fill each row in fillValues.
 */
public abstract class ListViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final int mLayoutId;
    private final int mMenuId;
    private final int mSwipeId;
    private final OnMenuClickListener mMenuClickListener;
    /** the swipe view currently slid open, if any */
    private View mOpenedSwipeView;

    public ListViewAdapter(Context context, int layoutId, int menuId, int swipeId, OnMenuClickListener listener) {
        mContext = context;
        mLayoutId = layoutId;
        mMenuId = menuId;
        mSwipeId = swipeId;
        mMenuClickListener = listener;
    }

    /** Fills the row at position; convertView is the whole row view. */
    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        final View row = convertView;
        // Both ids must exist in the row layout. Otherwise findViewById returns null and the next
        // line throws.
        final View swipeView = row.findViewById(mSwipeId);
        final View menuView = row.findViewById(mMenuId);
        // a recycled row always starts closed
        swipeView.setTranslationX(0);
        // The view may now show another position, so the record of it being open is dropped along
        // with its translation.
        if (mOpenedSwipeView == swipeView) {
            mOpenedSwipeView = null;
        }
        // The listeners are replaced on every bind, so they always hold this binding's position.
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(swipeView);
                if (mMenuClickListener != null) {
                    mMenuClickListener.onMenuClickListener(position, v);
                }
            }
        });
        swipeView.setOnTouchListener(new SwipeTouchListener(swipeView, menuView, row, position, parent));
        fillValues(position, row);
        return row;
    }

    private void close(View swipeView) {
        swipeView.animate().translationX(0).setDuration(150).start();
        if (mOpenedSwipeView == swipeView) {
            mOpenedSwipeView = null;
        }
    }

    private class SwipeTouchListener implements View.OnTouchListener {
        private final View swipeView;
        private final View menuView;
        private final View row;
        private final int position;
        private final ViewGroup parent;
        private final int touchSlop;
        private float downX;
        private float downY;
        private float startTranslation;
        private boolean isDragging;

        SwipeTouchListener(View swipeView, View menuView, View row, int position, ViewGroup parent) {
            this.swipeView = swipeView;
            this.menuView = menuView;
            this.row = row;
            this.position = position;
            this.parent = parent;
            this.touchSlop = ViewConfiguration.get(swipeView.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // A drag continues from the current translation, so an open row can be dragged
                    // shut.
                    startTranslation = swipeView.getTranslationX();
                    isDragging = false;
                    // touching another row closes the one that is open
                    if (mOpenedSwipeView != null && mOpenedSwipeView != swipeView) {
                        close(mOpenedSwipeView);
                    }
                    // Returning true on down is what makes this listener receive the rest of the
                    // gesture.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    // A drag starts only once horizontal movement passes the touch slop and
                    // exceeds vertical movement. From then on the list may not intercept, so it
                    // does not scroll.
                    if (!isDragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getRawY() - downY)) {
                        isDragging = true;
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (isDragging) {
                        // The translation is clamped between minus the menu width and 0. With a
                        // 200px menu and a start of -200, dx +50 gives -150, while dx -30 stays at
                        // -200.
                        float translation = Math.max(-menuView.getWidth(), Math.min(0, startTranslation + dx));
                        swipeView.setTranslationX(translation);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (isDragging) {
                        settle();
                    } else if (swipeView.getTranslationX() != 0) {
                        close(swipeView);
                    } else if (parent instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) parent;
                        // The list position can differ from the adapter position, e.g. when there
                        // are header views, so it is asked of the list.
                        list.performItemClick(row, list.getPositionForView(row), getItemId(position));
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled drag is settled so the row is not left half open.
                    if (isDragging) {
                        settle();
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void settle() {
            isDragging = false;
            parent.requestDisallowInterceptTouchEvent(false);
            // More than half the menu uncovered opens the row. For a 200px menu, -120 opens it and
            // -90 closes it.
            if (-swipeView.getTranslationX() > menuView.getWidth() / 2f) {
                swipeView.animate().translationX(-menuView.getWidth()).setDuration(150).start();
                mOpenedSwipeView = swipeView;
            } else {
                close(swipeView);
            }
        }
    }

    public interface OnMenuClickListener {
        void onMenuClickListener(int position, View view);
    }
}
