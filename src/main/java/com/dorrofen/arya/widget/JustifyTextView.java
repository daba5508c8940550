package com.dorrofen.arya.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose wrapped lines are justified: every line but the last line of a paragraph is
 * stretched to the full width by spreading its characters evenly.
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            // With no layout yet there are no lines to place, so the platform draws.
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // super.onDraw is not called, so the colour and state that it would apply to the paint are
        // set here.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft();
        // Layout baselines are relative to the text area, so they are shifted by the top padding.
        int top = getExtendedPaddingTop();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String line = text.substring(lineStart, lineEnd);
            float y = top + layout.getLineBaseline(i);
            // The last line of a paragraph, or of the text, keeps its natural spacing.
            boolean lastOfParagraph = i == lineCount - 1 || line.endsWith("\n");
            String drawn = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
            // Lines under two characters are drawn plainly, because the gap divides by length - 1.
            if (lastOfParagraph || drawn.length() < 2) {
                canvas.drawText(drawn, left, y, paint);
            } else {
                drawScaledText(canvas, drawn, left, y, viewWidth, paint);
            }
        }
    }

    private void drawScaledText(Canvas canvas, String line, float x, float y, float viewWidth, TextPaint paint) {
        float lineWidth = paint.measureText(line);
        // e.g. a 300 px wide area, 270 px of text and 11 characters gives a 3 px gap after each
        // character.
        float gap = (viewWidth - lineWidth) / (line.length() - 1);
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            canvas.drawText(c, x, y, paint);
            x += paint.measureText(c) + gap;
        }
    }
}
