/*
 * Draws a horizontal line with evenly spaced vertical ticks and optional month labels, and maps a
 * Thumb's x position to its nearest tick. The tick count given to the constructor or setTickCount
 * becomes mNumSegments gaps of mTickDistance each across the fixed width. Ticks whose index is
 * below mSelectNum are drawn with the blue select paint, and the rest with the base paint.
 */
package com.dorrofen.arya.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import com.dorrofen.wallet.ui.activity.paymentsocial.bean.RangeBarBean;

import java.util.List;

class Bar {

    private final float mTickHeight;//刻度高度

    private final float mLeftX; //左边点坐标
    private final float mRightX; //右边点坐标

    private final float mY; //y轴坐标

    private final float mTickStartY; //显示刻度的起点y坐标
    private final float mTickEndY; //显示刻度的末点y坐标

    private int mNumSegments;  //刻度间隔数量
    private float mTickDistance; //刻度距离
    private final Paint mPaint; //画笔
    private final Paint mSelectPaint;
    private int mSelectNum = 0;
    private final Paint mTextPaint;
    private List<RangeBarBean> barText;

    Bar(Context context, final float x, final float y, final float width, final int numSegments,
        final float tickHeightDP, final float barWeight, final int paintColor, List<RangeBarBean> tickListCallBack, int selectNum) {
        mSelectNum = selectNum;
        barText = tickListCallBack;
        mLeftX = x;
        mRightX = mLeftX + width;
        mY = y;
        // The numSegments argument counts ticks, and the field stores the gaps between them: width
        // 300 with 4 ticks gives 3 gaps of 100 px. One tick makes the divisor zero.
        mNumSegments = numSegments - 1;
        mTickDistance = width / mNumSegments;
        mTickHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tickHeightDP,
                context.getResources().getDisplayMetrics());
        // The tick is centred vertically on the bar line.
        mTickStartY = mY - (mTickHeight / 2.0f);
        mTickEndY = mY + (mTickHeight / 2.0f);
        mPaint = new Paint();
        mPaint.setColor(paintColor);
        mPaint.setStrokeWidth(barWeight);
        mPaint.setAntiAlias(true);
        mSelectPaint = new Paint();
        mSelectPaint.setColor(0xFF45AAF5);
        mSelectPaint.setStrokeWidth(4f);
        mSelectPaint.setAntiAlias(true);
        mTextPaint = new Paint();
        mTextPaint.setStrokeWidth(3f);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        mTextPaint.setColor(paintColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    void setSelectNum(int selectNum) {
        mSelectNum = selectNum;
    }

    void draw(Canvas canvas) {
        canvas.drawLine(mLeftX, mY, mRightX, mY, mPaint);
        drawTicks(canvas);
    }

    float getLeftX() {
        return mLeftX;
    }

    float getRightX() {
        return mRightX;
    }

    float getNearestTickCoordinate(final Thumb thumb) {
        int nearestTickIndex = getNearestTickIndex(thumb);
        // A thumb past the right end is clamped to the last tick; there is no lower clamp.
        if (nearestTickIndex > mNumSegments) { //超出了刻度长度
            nearestTickIndex = mNumSegments;
        }
        return mLeftX + (nearestTickIndex * mTickDistance);
    }

    float getNearestTickCoordinateByIndex(final int index) {
        return mLeftX + (index * mTickDistance);
    }

    int getNearestTickIndex(final Thumb thumb) {
        // Adding half a gap before truncating rounds to the nearest tick: with gap 100, an offset
        // of 140 gives (140+50)/100 = 1.9 and index 1, while an offset of 160 gives 2.1 and index
        // 2.
        return (int) (((thumb.getX() - mLeftX) + mTickDistance / 2) / mTickDistance);
    }

    void setTickCount(int numSegments) {
        final float width = mRightX - mLeftX;
        mNumSegments = numSegments - 1;
        mTickDistance = width / mNumSegments;
    }

    void drawTicks(final Canvas canvas) {
        float x;

        // Ticks 0 to mNumSegments-1 are placed from mLeftX; the last one is drawn at mRightX so
        // float rounding cannot shift it off the bar end.
        for (int i = 0; i < mNumSegments; i++) { //最后一个刻度在循环外单独画
            x = (i * mTickDistance) + mLeftX;
            if (i < mSelectNum) {
                canvas.drawLine(x, mTickStartY, x, mTickEndY, mSelectPaint); //刻度
            } else {
                canvas.drawLine(x, mTickStartY, x, mTickEndY, mPaint); //刻度
            }

            if (barText != null && barText.size() > 0) {
                // Labels are drawn at a fixed y of 55 px, and barText needs at least mNumSegments
                // entries for the loop.
                canvas.drawText(barText.get(i).month + "", x, 55f, mTextPaint); //文字
            }

        }

        // The last tick has index mNumSegments, so the same "index < mSelectNum" rule is written
        // as mSelectNum >= mNumSegments + 1.
        if (mSelectNum >= (mNumSegments + 1)) {
            canvas.drawLine(mRightX, mTickStartY, mRightX, mTickEndY, mSelectPaint); //最后一个刻度
        } else {
            canvas.drawLine(mRightX, mTickStartY, mRightX, mTickEndY, mPaint); //最后一个刻度
        }

        if (barText != null && barText.size() > 0) {
            // The last tick's label always comes from the final element of barText, whatever its
            // size.
            canvas.drawText(barText.get(barText.size() - 1).month + "", mRightX, 55f, mTextPaint); //文字
        }

    }
}
