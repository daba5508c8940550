/*
 * Draws a text view whose left compound drawable and text are centered together as one block, by
 * shifting the canvas before the normal text drawing runs.
 */
package com.dorrofen.arya.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // Shift the canvas so the left drawable and the text are centered together
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                // Example: a 300px-wide view with 100px of text, a 24px drawable and 8px of
                // padding gives bodyWidth 132, so the canvas moves (300 - 132) / 2 = 84px to the
                // right.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }

        // The superclass draws after the translate, so the drawable and text land at the shifted
        // position; when there is no left drawable nothing is moved.
        super.onDraw(canvas);
    }
}
