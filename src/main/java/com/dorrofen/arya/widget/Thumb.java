package com.dorrofen.arya.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * One round, draggable thumb of a RangeBar. It only keeps its position and pressed state and
 * draws itself; RangeBar moves it.
 */
class Thumb {

    /** extra touch margin around the circle, in dp */
    private static final float TARGET_EXTRA_DP = 12f;

    private final float mRadius;
    private final float mTargetRadius;
    private final float mY;
    private float mX;
    private boolean mIsPressed = false;
    private final Paint mPaintNormal;
    private final Paint mPaintPressed;
    private final Paint mPaintBorder;

    Thumb(Context context, float y, float radiusDP, int colorNormal, int colorPressed) {
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDP,
                context.getResources().getDisplayMetrics());
        // The touch target is the drawn radius plus 12dp. For example, a 10dp thumb at density 2
        // draws 20px wide and grabs touches up to 20 + 24 = 44px from its centre.
        mTargetRadius = mRadius + TARGET_EXTRA_DP * density;
        // y stays fixed for the thumb's whole life; only x moves.
        mY = y;
        mPaintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintNormal.setColor(colorNormal);
        mPaintPressed = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintPressed.setColor(colorPressed);
        mPaintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBorder.setStyle(Paint.Style.STROKE);
        // A stroke width of one density unit is a 1dp border.
        mPaintBorder.setStrokeWidth(density);
        mPaintBorder.setColor(colorPressed);
    }

    float getX() {
        return mX;
    }

    void setX(float x) {
        mX = x;
    }

    float getRadius() {
        return mRadius;
    }

    boolean isPressed() {
        return mIsPressed;
    }

    void press() {
        mIsPressed = true;
    }

    void release() {
        mIsPressed = false;
    }

    /** whether a touch at (x, y) grabs this thumb */
    boolean isInTargetZone(float x, float y) {
        // The zone is a square of side 2 × mTargetRadius around the centre, not a circle, so
        // touches near its corners count too.
        return Math.abs(x - mX) <= mTargetRadius && Math.abs(y - mY) <= mTargetRadius;
    }

    void draw(Canvas canvas) {
        canvas.drawCircle(mX, mY, mRadius, mIsPressed ? mPaintPressed : mPaintNormal);
        // The border is drawn after the fill so the stroke lies on top, in the pressed colour in
        // both states.
        canvas.drawCircle(mX, mY, mRadius, mPaintBorder);
    }
}
