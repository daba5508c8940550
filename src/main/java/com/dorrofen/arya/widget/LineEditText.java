package com.dorrofen.arya.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText drawn with a single line under its text instead of a box.
 */
public class LineEditText extends EditText {

    private final Paint mLinePaint = new Paint();

    public LineEditText(Context context) {
        this(context, null);
    }

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        // One dp thick, but never thinner than one pixel.
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mLinePaint.setColor(0xFFDDDDDD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line is drawn after the text so nothing covers it. Its stroke is centred half a
        // width above the bottom so all of it stays inside the view.
        super.onDraw(canvas);
        // the view may be scrolled horizontally while typing, so the line follows the scroll
        float y = getHeight() - mLinePaint.getStrokeWidth() / 2;
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, mLinePaint);
    }
}
