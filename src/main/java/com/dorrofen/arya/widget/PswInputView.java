package com.dorrofen.arya.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Six-cell password box. Each character added shows as a dot in the next cell; the text itself
 * is never drawn. When the sixth character is added, InputCallBack.onInputFinish gets the whole
 * input.
 */
public class PswInputView extends View {

    private static final int PWD_LENGTH = 6;

    private final StringBuilder mResult = new StringBuilder();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    private InputCallBack mInputCallBack;

    public PswInputView(Context context) {
        this(context, null);
    }

    public PswInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(Math.max(1f, mDensity));
        mBorderPaint.setColor(0xFFDDDDDD);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(0xFF333333);
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    /**
     * Appends text while fewer than six characters are held; reports the input once the sixth
     * arrives. Text past the sixth character is ignored.
     */
    public void add(String text) {
        // null is ignored, and a full box ignores further text.
        if (text == null || mResult.length() >= PWD_LENGTH) {
            return;
        }
        mResult.append(text);
        // Multi-character text is cut to fit. For example, "12" added to five held characters
        // keeps only "1".
        if (mResult.length() > PWD_LENGTH) {
            mResult.setLength(PWD_LENGTH);
        }
        invalidate();
        // The callback fires only from the add that fills the box. After del() and another add, it
        // fires again.
        if (mResult.length() == PWD_LENGTH) {
            ensureFinishInput();
        }
    }

    /**
     * Removes the last character; does nothing on an empty box.
     */
    public void del() {
        // Removing a character does not undo an earlier onInputFinish.
        if (mResult.length() > 0) {
            mResult.deleteCharAt(mResult.length() - 1);
            invalidate();
        }
    }

    public void clearResult() {
        // Empties the box without calling the callback.
        mResult.setLength(0);
        invalidate();
    }

    /**
     * Reports the input again if the box is full; does nothing otherwise.
     */
    public void ensureFinishInput() {
        if (mResult.length() == PWD_LENGTH && mInputCallBack != null) {
            mInputCallBack.onInputFinish(mResult.toString());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // square cells by default
        int height = (width - getPaddingLeft() - getPaddingRight()) / PWD_LENGTH
                + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact height from the layout replace the square one. For example,
        // width 360 with no padding gives 60.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the outer border is not clipped at the view edges.
        float half = mBorderPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        mRect.set(left, top, right, bottom);
        float corner = 4 * mDensity;
        canvas.drawRoundRect(mRect, corner, corner, mBorderPaint);
        float cellWidth = (right - left) / PWD_LENGTH;
        for (int i = 1; i < PWD_LENGTH; i++) {
            float x = left + i * cellWidth;
            canvas.drawLine(x, top, x, bottom, mBorderPaint);
        }
        // An eighth of the smaller cell side. For example, a 60 by 60 px cell gives a 7.5 px
        // radius.
        float radius = Math.min(cellWidth, bottom - top) / 8;
        float cy = (top + bottom) / 2;
        // One dot per held character, filled left to right.
        for (int i = 0; i < mResult.length(); i++) {
            canvas.drawCircle(left + cellWidth * i + cellWidth / 2, cy, radius, mDotPaint);
        }
    }

    public interface InputCallBack {
        void onInputFinish(String result);
    }
}
