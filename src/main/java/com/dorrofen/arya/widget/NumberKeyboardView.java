package com.dorrofen.arya.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Number pad drawn in code: 4 rows of 3 keys (1-9, then ".", 0 and delete). A tap on a digit or
 * the point reports its text through onInsertKeyEvent, a tap on delete calls onDeleteKeyEvent.
 * The pad only reports keys; the caller keeps the text.
 */
public class NumberKeyboardView extends View {

    /**
     * Keys in row-major order, so index = row * 3 + column. The empty string at index 11 is the
     * delete key, which is drawn as an icon instead of text. DELETE_INDEX must stay equal to its
     * position.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", ""};
    private static final int DELETE_INDEX = 11;
    private static final int COLUMNS = 3;
    private static final int ROWS = 4;
    private static final float KEY_HEIGHT_DP = 54f;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Paint mPressedPaint = new Paint();
    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mDeletePath = new Path();
    private final float mDensity;
    private int mPressedIndex = -1;
    private IOnKeyboardListener mOnKeyboardListener;

    public NumberKeyboardView(Context context) {
        this(context, null);
    }

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setColor(0xFF333333);
        // scaledDensity makes the digits follow the user's font size setting, while key sizes
        // follow plain density.
        mTextPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFDDDDDD);
        // Half a dp, but never under 1 px, so the grid stays visible at low density. For example,
        // density 1.5 gives 1 px and density 3 gives 1.5 px.
        mLinePaint.setStrokeWidth(Math.max(1f, mDensity / 2));
        mPressedPaint.setColor(0xFFE5E5E5);
        mIconPaint.setColor(0xFF333333);
        mIconPaint.setStyle(Paint.Style.STROKE);
        mIconPaint.setStrokeWidth(1.5f * mDensity);
        mIconPaint.setStrokeJoin(Paint.Join.ROUND);
        mIconPaint.setStrokeCap(Paint.Cap.ROUND);
        if (getBackground() == null) {
            setBackgroundColor(0xFFFFFFFF);
        }
        setClickable(true);
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        mOnKeyboardListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is fixed at 4 rows of 54 dp plus padding. For example, density 2 gives 432 px.
        // Width takes whatever the parent offers.
        int height = (int) (ROWS * KEY_HEIGHT_DP * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private float keyWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COLUMNS;
    }

    private float keyHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) ROWS;
    }

    /**
     * Returns the key index 0..11, or -1 outside the grid or before layout.
     */
    private int keyAt(float x, float y) {
        float kw = keyWidth();
        float kh = keyHeight();
        // Before layout the size is 0, and dividing by it would give infinite or NaN positions.
        if (kw <= 0 || kh <= 0) {
            return -1;
        }
        int column = (int) ((x - getPaddingLeft()) / kw);
        int row = (int) ((y - getPaddingTop()) / kh);
        // The int cast truncates toward zero, so a point just left of or above the padding would
        // still map to column or row 0. The separate x and y checks catch it.
        if (x < getPaddingLeft() || y < getPaddingTop() || column >= COLUMNS || row >= ROWS) {
            return -1;
        }
        return row * COLUMNS + column;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float kw = keyWidth();
        float kh = keyHeight();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = 0; i < KEYS.length; i++) {
            float x = left + (i % COLUMNS) * kw;
            float y = top + (i / COLUMNS) * kh;
            if (i == mPressedIndex) {
                canvas.drawRect(x, y, x + kw, y + kh, mPressedPaint);
            }
            float cx = x + kw / 2;
            float cy = y + kh / 2;
            if (i == DELETE_INDEX) {
                drawDeleteIcon(canvas, cx, cy);
            } else {
                // ascent is negative. Shifting the baseline by half of ascent + descent centres
                // the glyph box on cy.
                canvas.drawText(KEYS[i], cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
            }
        }
        // grid lines between the keys
        for (int r = 0; r < ROWS; r++) {
            // Starting at r = 0 draws the top edge. No line is drawn under the last row, and the
            // columns loop starts at 1, so the outer sides stay open.
            float y = top + r * kh;
            canvas.drawLine(left, y, left + COLUMNS * kw, y, mLinePaint);
        }
        for (int c = 1; c < COLUMNS; c++) {
            float x = left + c * kw;
            canvas.drawLine(x, top, x, top + ROWS * kh, mLinePaint);
        }
    }

    /** a left-pointing key outline with a cross in it */
    private void drawDeleteIcon(Canvas canvas, float cx, float cy) {
        // The icon is 26 by 16 dp around the key centre. The cross sits a quarter width right of
        // centre, inside the body of the shape.
        float w = 13 * mDensity;
        float h = 8 * mDensity;
        mDeletePath.reset();
        mDeletePath.moveTo(cx - w, cy);
        mDeletePath.lineTo(cx - w / 2, cy - h);
        mDeletePath.lineTo(cx + w, cy - h);
        mDeletePath.lineTo(cx + w, cy + h);
        mDeletePath.lineTo(cx - w / 2, cy + h);
        mDeletePath.close();
        canvas.drawPath(mDeletePath, mIconPaint);
        float cross = 3.5f * mDensity;
        float crossX = cx + w / 4;
        canvas.drawLine(crossX - cross, cy - cross, crossX + cross, cy + cross, mIconPaint);
        canvas.drawLine(crossX - cross, cy + cross, crossX + cross, cy - cross, mIconPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside any key gives -1 but is still consumed, so the rest of the
                // gesture comes here and reports nothing.
                mPressedIndex = keyAt(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Sliding off the pressed key cancels it for good; sliding back does not press it
                // again.
                if (mPressedIndex != -1 && keyAt(event.getX(), event.getY()) != mPressedIndex) {
                    mPressedIndex = -1;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int index = mPressedIndex;
                mPressedIndex = -1;
                invalidate();
                // A key counts only if the finger goes up on the same key it went down on.
                if (index != -1 && keyAt(event.getX(), event.getY()) == index) {
                    // Runs any click listener and the accessibility click event before the key is
                    // reported.
                    performClick();
                    onKey(index);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPressedIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void onKey(int index) {
        // With no listener set, taps are swallowed.
        if (mOnKeyboardListener == null) {
            return;
        }
        if (index == DELETE_INDEX) {
            mOnKeyboardListener.onDeleteKeyEvent();
        } else {
            mOnKeyboardListener.onInsertKeyEvent(KEYS[index]);
        }
    }

    public interface IOnKeyboardListener {
        void onInsertKeyEvent(String text);

        void onDeleteKeyEvent();
    }
}
