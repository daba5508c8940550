/*
 * Draws a tick bar (Bar) with labels, a connecting line and two Thumb circles, and turns touches
 * into an inclusive pair of tick indices. mLeftIndex and mRightIndex are the source of truth; the
 * thumbs' x positions follow them through placeThumbs, except while a thumb is being dragged.
 * createBar needs a laid-out size, so it runs from onSizeChanged and again from setBarText, and
 * every path that uses mBar checks it for null first. On release, the dragged thumb is snapped to
 * the nearest tick, held back so that at least mMinIndice ticks stay selected, and then reported.
 */
package com.dorrofen.arya.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorrofen.wallet.ui.activity.paymentsocial.bean.RangeBarBean;

import java.util.List;

/**
 * Horizontal month bar with one tick per entry of the bar text list (12 by default) and two
 * thumbs marking the first and last selected tick. Thumbs snap to ticks when released; each
 * release reports the pair of indices (both inclusive) to the OnRangeBarBlurListener.
 */
public class RangeBar extends View {

    private static final int DEFAULT_TICK_COUNT = 12;
    private static final float TICK_HEIGHT_DP = 8f;
    private static final float BAR_WEIGHT_PX = 2f;
    private static final float THUMB_RADIUS_DP = 10f;
    private static final int BAR_COLOR = 0xFF999999;
    private static final int SELECT_COLOR = 0xFF45AAF5;
    /** Bar draws its labels around y = 55 px with a 12 sp font; the bar goes below them */
    private static final float LABEL_AREA_PX = 70f;

    private final Paint mConnectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read once in the constructor. Sizes computed here in dp, such as the thumb radius and the 4
     * dp gap, are multiplied by it.
     */
    private final float mDensity;
    private Bar mBar;
    private Thumb mLeftThumb;
    private Thumb mRightThumb;
    private List<RangeBarBean> mBarText;
    private int mTickCount = DEFAULT_TICK_COUNT;
    private int mLeftIndex = 0;
    /**
     * Starts at the last tick, so by default all 12 ticks are selected.
     */
    private int mRightIndex = DEFAULT_TICK_COUNT - 1;
    /** the smallest number of ticks a user selection may cover */
    private int mMinIndice = 1;
    /**
     * When false, the left thumb ignores touches and the right thumb always takes the down event.
     */
    private boolean mLeftMove = true;
    private OnRangeBarBlurListener mListener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mConnectPaint.setColor(SELECT_COLOR);
        mConnectPaint.setStrokeWidth(4f);
    }

    public void setOnRangeBarBlurListener(OnRangeBarBlurListener listener) {
        mListener = listener;
    }

    /**
     * One tick per entry, labelled with the entry's month. The thumbs are kept inside the new
     * range.
     */
    public void setBarText(List<RangeBarBean> barText) {
        mBarText = barText;
        // A null list or one with 0 or 1 entries keeps the previous tick count, so the count never
        // drops below 2 here.
        if (barText != null && barText.size() > 1) {
            mTickCount = barText.size();
        }
        // Clamped so that a shorter list leaves no thumb past the last tick. With 12 ticks and the
        // right thumb on 11, a 6-entry list moves it to 5, and a left thumb on 8 also moves to 5,
        // leaving a one-tick selection.
        mLeftIndex = Math.min(mLeftIndex, mTickCount - 1);
        mRightIndex = Math.min(mRightIndex, mTickCount - 1);
        // Rebuilt because Bar takes the tick count and labels when it is constructed. Before
        // layout, createBar returns early and onSizeChanged builds the bar later.
        createBar();
        invalidate();
    }

    /**
     * The least number of ticks (months) the user can select; applied when a thumb is released.
     */
    public void setMinIndice(int minIndice) {
        // Values below 1 become 1, so a selection covers at least one tick.
        mMinIndice = Math.max(1, minIndice);
    }

    /**
     * Places both thumbs and reports them to the listener, as a release does. Out-of-range or
     * crossed indices are ignored.
     */
    public void setThumbIndices(int leftIndex, int rightIndex) {
        // Unlike a release, this path does not apply mMinIndice.
        if (leftIndex < 0 || rightIndex >= mTickCount || leftIndex > rightIndex) {
            return;
        }
        mLeftIndex = leftIndex;
        mRightIndex = rightIndex;
        placeThumbs();
        invalidate();
        if (mListener != null) {
            mListener.onIndexBlurChangeListener(this, mLeftIndex, mRightIndex);
        }
    }

    /** false fixes the left thumb where it is */
    public void setLeftMove(boolean leftMove) {
        mLeftMove = leftMove;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is the label area plus the thumb diameter plus 8 dp, plus padding. At density 2
        // that is 70 + (20 + 8) × 2 = 126 px before padding. The width is whatever size the
        // parent's spec gives.
        int height = (int) (LABEL_AREA_PX + (2 * THUMB_RADIUS_DP + 8) * mDensity) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an EXACTLY spec, or an AT_MOST spec smaller than the wanted height,
        // take precedence.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createBar();
    }

    private void createBar() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float radius = THUMB_RADIUS_DP * mDensity;
        // room for half a label or a thumb at each end
        float margin = Math.max(radius, 40f);
        float x = getPaddingLeft() + margin;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * margin;
        // The bar line sits one thumb radius plus 4 dp above the bottom padding, so a thumb
        // centred on it stays inside the view; onDraw recomputes the same y for the connecting
        // line.
        float y = getHeight() - getPaddingBottom() - radius - 4 * mDensity;
        // mRightIndex + 1 is the number of ticks from the start through the right thumb, passed to
        // Bar as its selected count; placeThumbs keeps that count in step.
        mBar = new Bar(getContext(), x, y, width, mTickCount, TICK_HEIGHT_DP, BAR_WEIGHT_PX, BAR_COLOR,
                mBarText, mRightIndex + 1);
        // The thumbs are recreated with the bar, which drops any pressed state; placeThumbs then
        // sets their x from the indices.
        mLeftThumb = new Thumb(getContext(), y, THUMB_RADIUS_DP, 0xFFFFFFFF, SELECT_COLOR);
        mRightThumb = new Thumb(getContext(), y, THUMB_RADIUS_DP, 0xFFFFFFFF, SELECT_COLOR);
        placeThumbs();
    }

    private void placeThumbs() {
        if (mBar == null) {
            return;
        }
        // Positions come from the indices, so the thumbs always sit exactly on ticks after this
        // call.
        mLeftThumb.setX(mBar.getNearestTickCoordinateByIndex(mLeftIndex));
        mRightThumb.setX(mBar.getNearestTickCoordinateByIndex(mRightIndex));
        mBar.setSelectNum(mRightIndex + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBar == null) {
            return;
        }
        mBar.draw(canvas);
        float y = getHeight() - getPaddingBottom() - THUMB_RADIUS_DP * mDensity - 4 * mDensity;
        // Drawn before the thumbs so that the circles cover the line's ends.
        canvas.drawLine(mLeftThumb.getX(), y, mRightThumb.getX(), y, mConnectPaint);
        mLeftThumb.draw(canvas);
        mRightThumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for ACTION_DOWN means the view gets no further events of that gesture.
        if (!isEnabled() || mBar == null) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the right thumb wins when both are under the finger, so a fixed left thumb
                // never hides it, unless the right thumb sits at the bar end and cannot move
                if (mRightThumb.isInTargetZone(x, event.getY())
                        && !(mLeftMove && mLeftThumb.isInTargetZone(x, event.getY())
                        && mRightThumb.getX() >= mBar.getRightX())) {
                    mRightThumb.press();
                } else if (mLeftMove && mLeftThumb.isInTargetZone(x, event.getY())) {
                    mLeftThumb.press();
                } else {
                    return false;
                }
                // Stops a scrolling parent from taking over the drag; the request is lifted again
                // on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each thumb can move only between its bar end and the other thumb, so the two can
                // meet but never cross.
                if (mLeftThumb.isPressed()) {
                    mLeftThumb.setX(clamp(x, mBar.getLeftX(), mRightThumb.getX()));
                } else if (mRightThumb.isPressed()) {
                    mRightThumb.setX(clamp(x, mLeftThumb.getX(), mBar.getRightX()));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mLeftThumb.isPressed()) {
                    mLeftThumb.release();
                    int index = mBar.getNearestTickIndex(mLeftThumb);
                    // Snaps, then holds the thumb back so that at least mMinIndice ticks stay
                    // selected. With the right thumb on 5 and mMinIndice 3, the left thumb can
                    // reach at most index 3 (5 − 3 + 1), which selects ticks 3 to 5.
                    mLeftIndex = Math.max(0, Math.min(index, mRightIndex - mMinIndice + 1));
                } else if (mRightThumb.isPressed()) {
                    mRightThumb.release();
                    int index = Math.min(mBar.getNearestTickIndex(mRightThumb), mTickCount - 1);
                    // The same rule from the other side: with the left thumb on 2 and mMinIndice
                    // 3, the right index is at least 4. The outer min keeps it at or before the
                    // last tick.
                    mRightIndex = Math.min(mTickCount - 1, Math.max(index, mLeftIndex + mMinIndice - 1));
                } else {
                    // An up or cancel with no thumb pressed changes nothing and is not reported.
                    return true;
                }
                // Moves the released thumb from the finger's position to its snapped tick.
                placeThumbs();
                invalidate();
                if (mListener != null) {
                    mListener.onIndexBlurChangeListener(this, mLeftIndex, mRightIndex);
                }
                return true;
            default:
                return true;
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public interface OnRangeBarBlurListener {
        void onIndexBlurChangeListener(RangeBar rangeBar, int startIndex, int endIndex);
    }
}
