package com.dorrofen.arya.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Image button that writes its contentDescription on its picture, so a button drawn by a plain
 * shape still says what its tap does. The picture is stretched under the word, the view grows to
 * hold the word, and the word hides and shows with the button. android:textColor gives the word's
 * colour (dark grey by default).
 */
public class WordImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        // Index 0 is the only attribute requested.
        paint.setColor(a.getColor(0, 0xFF333333));
        a.recycle();
        // Sp units, so the word follows the user's font size setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        // FIT_XY stretches the picture over the whole view, including any size added for the word.
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a description it measures as a plain ImageView.
        if (getContentDescription() == null) return;
        // Padding is half the text size. With 24px text, the word needs its width + 24px and the
        // font spacing + 12px.
        float pad = paint.getTextSize() / 2;
        int width = (int) (paint.measureText(getContentDescription().toString()) + 2 * pad);
        int height = (int) (paint.getFontSpacing() + pad);
        // Never smaller than the image alone, but resolveSize still lets an exact or at-most
        // parent limit win.
        setMeasuredDimension(resolveSize(Math.max(getMeasuredWidth(), width), widthMeasureSpec),
                resolveSize(Math.max(getMeasuredHeight(), height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() == null) return;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so this baseline puts the middle of the glyph box at half the
        // height.
        canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                (getHeight() - metrics.ascent - metrics.descent) / 2f, paint);
    }
}
