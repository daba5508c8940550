package com.dorrofen.arya.widget.dot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of GestureLockView dots for drawing a gesture password. Dots have ids 1 to 9,
 * row by row. Dragging over dots selects them in order and joins them with a line; when the
 * finger is lifted the ids of the selected dots go to OnGestureLockViewListener.onPoint. The
 * caller checks the pattern and can show the result with pointMatch.
 */
public class GestureLockViewGroup extends RelativeLayout {

    private static final int COUNT = 3;
    private static final int COLOR_NO_FINGER_INNER = 0xFF939090;
    private static final int COLOR_NO_FINGER_OUTER = 0xFFE0DBDB;
    private static final int COLOR_FINGER_ON = 0xFF378FC9;
    private static final int COLOR_ERROR = 0xFFFF0000;

    private GestureLockView[] mGestureLockViews;
    /**
     * Ids in selection order, never twice (selectAt checks).
     */
    private final List<Integer> mChoose = new ArrayList<Integer>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mGestureLockViewWidth;
    /** centre of the last selected dot; 0 when none */
    private int mLastPathX;
    private int mLastPathY;
    /** where the finger is, for the line from the last dot */
    private float mTargetX;
    private float mTargetY;
    private boolean mIsTouching;
    private boolean mShowArrow;
    private boolean mClosed;
    private OnGestureLockViewListener mListener;

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        setLineColor(COLOR_FINGER_ON);
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        mListener = listener;
    }

    /** Whether the selected dots show an arrow towards the next dot after the finger lifts. */
    public void setArrow(boolean showArrow) {
        mShowArrow = showArrow;
        if (mGestureLockViews != null) {
            for (GestureLockView view : mGestureLockViews) {
                view.setShowArrow(showArrow);
            }
        }
    }

    /** true stops taking gestures (e.g. while input is locked); false takes them again. */
    public void closePoint(boolean close) {
        mClosed = close;
        if (close) {
            // Closing also clears the pattern on screen.
            resetView();
        }
    }

    /**
     * Shows the last pattern as matched (dots and line in the normal colour) or not matched (in
     * red). The pattern stays shown until the next touch or resetView.
     */
    public void pointMatch(boolean matched) {
        int color = matched ? COLOR_FINGER_ON : COLOR_ERROR;
        setLineColor(color);
        if (mGestureLockViews != null) {
            for (GestureLockView view : mGestureLockViews) {
                // Only selected dots take the result colour; the others are left as they are.
                if (mChoose.contains(view.getId())) {
                    view.setViewColor(color);
                    view.setMode(GestureLockView.Mode.STATUS_FINGER_UP);
                }
            }
        }
        invalidate();
    }

    /** Clears the selection and the line. */
    public void resetView() {
        mChoose.clear();
        mPath.reset();
        mLastPathX = 0;
        mLastPathY = 0;
        mIsTouching = false;
        // Also turns the line back from red.
        setLineColor(COLOR_FINGER_ON);
        if (mGestureLockViews != null) {
            for (GestureLockView view : mGestureLockViews) {
                view.setViewColor(COLOR_FINGER_ON);
                view.setArrowDegree(-1);
                view.setMode(GestureLockView.Mode.STATUS_NO_FINGER);
            }
        }
        invalidate();
    }

    private void setLineColor(int color) {
        mPaint.setColor(color);
        // Alpha comes after setColor because setColor replaces it; 80 of 255 is about 31% opacity.
        mPaint.setAlpha(80);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no height limit, such as inside a scrolling parent, the height follows the width so
        // the grid can still be square.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        // the grid is square
        width = Math.min(width, height);
        // Dots are created once, at the first measure with a positive width; later size changes
        // keep the first dot size.
        if (mGestureLockViews == null && width > 0) {
            createViews(width);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
    }

    /** Dots take 4/5 of each cell; the gaps between them are a quarter of a dot. */
    private void createViews(int width) {
        // n dots of size d and n + 1 gaps of d/4 fill the width when d = 4·width/(5n + 1). Width
        // 800 gives dots of 200 and gaps of 50: 50 + 3 × (200 + 50) = 800.
        mGestureLockViewWidth = (int) (4 * width * 1.0f / (5 * COUNT + 1));
        int margin = (int) (mGestureLockViewWidth * 0.25);
        // The line is 0.29 of a dot wide.
        mPaint.setStrokeWidth(mGestureLockViewWidth * 0.29f);
        mGestureLockViews = new GestureLockView[COUNT * COUNT];
        for (int i = 0; i < mGestureLockViews.length; i++) {
            GestureLockView view = new GestureLockView(getContext(), COLOR_NO_FINGER_INNER,
                    COLOR_NO_FINGER_OUTER, COLOR_FINGER_ON, COLOR_FINGER_ON);
            // Ids start at 1: RelativeLayout reads an anchor of 0 as no rule, and these ids are
            // what onPoint reports.
            view.setId(i + 1);
            view.setShowArrow(mShowArrow);
            LayoutParams lp = new LayoutParams(mGestureLockViewWidth, mGestureLockViewWidth);
            if (i % COUNT != 0) {
                lp.addRule(RIGHT_OF, mGestureLockViews[i - 1].getId());
            }
            if (i >= COUNT) {
                lp.addRule(BELOW, mGestureLockViews[i - COUNT].getId());
            }
            // Only the first column and first row get a leading margin, so dots are one margin
            // apart, not two.
            lp.setMargins(i % COUNT == 0 ? margin : 0, i < COUNT ? margin : 0, margin, margin);
            mGestureLockViews[i] = view;
            addView(view, lp);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClosed || mGestureLockViews == null) {
            // The touch is still consumed while closed or before layout, so it does not fall
            // through.
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch clears the previous pattern, including red shown by pointMatch.
                resetView();
                mIsTouching = true;
                selectAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mIsTouching = true;
                selectAt(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouching = false;
                // A touch that selected no dot reports nothing.
                if (mChoose.isEmpty()) {
                    break;
                }
                for (GestureLockView view : mGestureLockViews) {
                    if (mChoose.contains(view.getId())) {
                        view.setMode(GestureLockView.Mode.STATUS_FINGER_UP);
                    }
                }
                setArrows();
                // A cancel shows the pattern but does not report it.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
                    // A copy, so the listener keeps the list after the next touch clears mChoose.
                    mListener.onPoint(new ArrayList<Integer>(mChoose));
                }
                break;
            default:
                break;
        }
        // After a lift, mIsTouching is false, so the trailing line is not drawn.
        mTargetX = x;
        mTargetY = y;
        invalidate();
        return true;
    }

    /** Selects the dot under (x, y), if there is one not selected yet. */
    private void selectAt(float x, float y) {
        GestureLockView child = getChildByPos(x, y);
        // Each dot counts once per pattern; a dot skipped over between two selected ones is not
        // filled in.
        if (child == null || mChoose.contains(child.getId())) {
            return;
        }
        int id = child.getId();
        mChoose.add(id);
        child.setMode(GestureLockView.Mode.STATUS_FINGER_ON);
        if (mListener != null) {
            mListener.onBlockSelected(id);
        }
        // Centre to within a pixel of integer halving: left 50 and right 250 give 25 + 125 = 150.
        mLastPathX = child.getLeft() / 2 + child.getRight() / 2;
        mLastPathY = child.getTop() / 2 + child.getBottom() / 2;
        // The first dot starts the path; later ones extend it.
        if (mChoose.size() == 1) {
            mPath.moveTo(mLastPathX, mLastPathY);
        } else {
            mPath.lineTo(mLastPathX, mLastPathY);
        }
    }

    /** Points each selected dot's arrow at the dot selected after it. */
    private void setArrows() {
        for (int i = 0; i + 1 < mChoose.size(); i++) {
            // findViewById finds the dots by the ids 1 to 9 given in createViews.
            GestureLockView from = (GestureLockView) findViewById(mChoose.get(i));
            GestureLockView to = (GestureLockView) findViewById(mChoose.get(i + 1));
            // All dots share one size, so left/top differences equal centre differences.
            int dx = to.getLeft() - from.getLeft();
            int dy = to.getTop() - from.getTop();
            // the arrow is drawn pointing up, so 90 degrees are added to the atan2 angle
            int degree = (int) Math.toDegrees(Math.atan2(dy, dx)) + 90;
            from.setArrowDegree(degree);
        }
    }

    private GestureLockView getChildByPos(float x, float y) {
        // only the inner part of a dot counts, so passing between two dots does not pick them
        int padding = (int) (mGestureLockViewWidth * 0.15);
        for (GestureLockView view : mGestureLockViews) {
            if (x >= view.getLeft() + padding && x <= view.getRight() - padding
                    && y >= view.getTop() + padding && y <= view.getBottom() - padding) {
                return view;
            }
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the line lies over the dots.
        canvas.drawPath(mPath, mPaint);
        if (mIsTouching && !mChoose.isEmpty()) {
            // The trailing line from the last dot to the finger shows only while touching.
            canvas.drawLine(mLastPathX, mLastPathY, mTargetX, mTargetY, mPaint);
        }
    }

    public interface OnGestureLockViewListener {
        /** A dot was selected; id is 1 to 9. */
        void onBlockSelected(int cId);

        /**
         * Declared for implementations that compare the pattern here; this view does not check
         * patterns (the caller does, from onPoint) and does not call it.
         */
        void onGestureEvent(boolean matched);

        /**
         * Declared for implementations that limit attempts; this view keeps no count and does
         * not call it.
         */
        void onUnmatchedExceedBoundary();

        /** The finger was lifted after selecting the dots with these ids, in order. */
        void onPoint(List<Integer> list);
    }
}
