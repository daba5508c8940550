/*
 * Draws one circular cell of a gesture lock: an outer ring and an inner dot whose colours depend
 * on the current Mode, and, after the finger lifts, an optional arrow rotated to a given angle.
 * onMeasure takes the smaller measured side as the square for its geometry and builds an arrow
 * path that points up. onDraw picks shapes and colours by mode. The arrow needs
 * setShowArrow(true), a degree other than -1 and STATUS_FINGER_UP. setMode redraws at once, while
 * setArrowDegree, setShowArrow and setViewColor take effect on the next redraw, for example
 * through setInvalidate.
 */
package com.dorrofen.arya.widget.dot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.dorrofen.base.utils.log.MyLog;

public class GestureLockView extends View {
    private static final String TAG = "GestureLockView";

    /**
     * Drawing state set through setMode; each value selects one branch of onDraw.
     */
    enum Mode {
        STATUS_NO_FINGER,   // 初始化状态
        STATUS_FINGER_ON,   // 手指按在上面
        STATUS_FINGER_UP    // 手指离开屏幕
    }

    private Mode mCurrentStatus = Mode.STATUS_NO_FINGER;
    private int mWidth;
    private int mHeight;
    private int mStrokeWidth = 2;   //外圆的空心圆弧宽度
    private Paint mPaint;
    private int mRadius;            // 外圆弧 r
    private int mCenterX;           // view中心点坐标
    private int mCenterY;           // view中心点坐标
    private float mArrowRate = 0.1F;
    private Path mArrowPath;        // 箭头path
    /**
     * -1 means no direction is set, and drawArrow then draws nothing.
     */
    private int mArrowDegree = -1;  // 当前箭头显示角度
    private int mColorNoFingerInner;
    private int mColorNoFingerOutter;
    private int mColorFingerOn;
    private int mColorFingerUp;
    /**
     * The inner dot's radius as a share of the outer ring's radius.
     */
    private float mInnerCircleRadiusRate = 0.4F;
    private boolean isShowArrow = false;

    public GestureLockView(Context context, int color_point_nofinger_inner, int color_point_nofinger_outter,
                           int color_finger_on, int color_finger_up) {
        super(context);
        mColorNoFingerInner = color_point_nofinger_inner;
        mColorNoFingerOutter = color_point_nofinger_outter;
        mColorFingerOn = color_finger_on;
        mColorFingerUp = color_finger_up;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArrowPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 保证当前的view是正方形的
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 120x150 spec gives side 120, centre (60,60) and ring radius 60 - 1 = 59,
        // which keeps the ring's stroke inside the square.
        mWidth = mWidth < mHeight ? mWidth : mHeight;
        mCenterX = mCenterY = mRadius = mWidth / 2;
        // 获得外圆半径
        mRadius -= mStrokeWidth / 2;

        // 绘制三角形，初始时是个默认箭头（指向上）
        float mArrowLength = mWidth / 2 * mArrowRate;
        mArrowPath.moveTo(mWidth / 2, mStrokeWidth + 2 + mWidth / 6);	// 此点为三角形的尖部
        mArrowPath.lineTo(mWidth / 2 - mArrowLength, mStrokeWidth + 2 + mWidth / 6 + mArrowLength);
        mArrowPath.lineTo(mWidth / 2 + mArrowLength, mStrokeWidth + 2 + mWidth / 6	+ mArrowLength);
        mArrowPath.close();
        mArrowPath.setFillType(Path.FillType.WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 根据状态绘制内部小圆点、内部圆点背景、三角形
        switch (mCurrentStatus) {
            case STATUS_NO_FINGER:
                // 绘制外部圆环和内部小圆点
                // 外圆环
                mPaint.setStyle(Paint.Style.STROKE); // 空心
                mPaint.setColor(mColorNoFingerOutter);
                canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);

                // 内部小圆点
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mColorNoFingerInner);
                canvas.drawCircle(mCenterX, mCenterY, mRadius * mInnerCircleRadiusRate, mPaint);

                break;
            case STATUS_FINGER_ON:
                // 绘制外部圆环和内部小圆点
                // 外圆环
                mPaint.setStyle(Paint.Style.STROKE); // 空心
                // Ring and inner dot share one colour here; only the no-finger state uses separate
                // inner and outer colours.
                mPaint.setColor(mColorFingerOn);
                mPaint.setStrokeWidth(1);
                canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);

                // 内部小圆点背景
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mCenterX, mCenterY, mRadius * mInnerCircleRadiusRate, mPaint);

                break;
            case STATUS_FINGER_UP:
                // 绘制外部圆环、内部小圆点、内部圆点背景、三角形
                // 外圆环
                mPaint.setColor(mColorFingerUp);
                mPaint.setStyle(Paint.Style.STROKE); // 空心
                mPaint.setStrokeWidth(1);
                canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);

                // 内部小圆点背景
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mCenterX, mCenterY, mRadius * mInnerCircleRadiusRate, mPaint);

                if (isShowArrow) {
                    // 箭头
                    drawArrow(canvas);
                }
                break;
        }
    }

    /**
     * The arrow is built pointing up, so rotating the canvas about the centre by the stored degree
     * aims it. For example, 90 turns it clockwise to point right; save and restore undo the
     * rotation afterwards.
     */
    private void drawArrow(Canvas canvas) {
        MyLog.e("这里绘制三角形");
        if(mArrowDegree != -1) {
            mPaint.setStyle(Paint.Style.FILL);
            canvas.save();
            canvas.rotate(mArrowDegree, mCenterX, mCenterY);	// 旋转画布
            canvas.drawPath(mArrowPath, mPaint);
            canvas.restore();
        }
    }

    public void setShowArrow(boolean showArrow) {
        isShowArrow = showArrow;
    }

    /**
     * Changes the state and requests a redraw, so the new colours show at once.
     */
    public void setMode(Mode status) {
        this.mCurrentStatus = status;
        invalidate();
    }

    public void setInvalidate() {
        this.invalidate();
    }

    /**
     * Only stores the angle; it shows on the next redraw if the arrow is enabled and the view is
     * in the finger-up state.
     */
    public void setArrowDegree(int degree) {
        this.mArrowDegree = degree;
    }

    /**
     * Replaces only the finger-up colour, and does not redraw by itself.
     */
    public void setViewColor(int color) {
        this.mColorFingerUp = color;
    }

    public int getArrowDegree() {
        return mArrowDegree;
    }
}
