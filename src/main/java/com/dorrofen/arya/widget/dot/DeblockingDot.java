/*
 * Draws a 3x3 grid of dot bitmaps and turns a finger path across them into a digit code. The grid
 * is laid out on the first onDraw, so touch handling relies on a draw having run first.
 * onTouchEvent finds the dot under the finger, adds each new dot to pointList and marks it
 * pressed. On release it either marks a pattern shorter than MIN_POINT_COUNT as an error, or joins
 * each dot's number into a string for the listener. onDraw paints every dot by its status and
 * links the chosen dots with a line bitmap, rotated by getDegree and stretched to each segment's
 * length.
 */
package com.dorrofen.arya.widget.dot;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dorrofen.wallet.R;

import java.util.ArrayList;

/**
 * 基于圆点的解锁view
 */
public class DeblockingDot extends View {

    private final static String TAG = "DeblockingDot";
    /**
     * 最小组成密码的个数
     */
    public final static int MIN_POINT_COUNT = 5;
    /**
     * 点的半径
     */
    private float mBitmapR;
    /**
     * 默认资源的画布
     */
    private Bitmap mDefaultBitmap;
    /**
     * 默认错误的画布
     */
    private Bitmap mErrorBitmap;
    /**
     * 默认按住的画布
     */
    private Bitmap mPressedBitmap;
    /**
     * 按住的线
     */
    private Bitmap mPressedLine;
    /**
     * 错误的线
     */
    private Bitmap mErrorLine;
    /**
     * 点
     */
    private Point[][] points;
    /**
     * 移动的坐标
     */
    private float mouseX, mouseY;
    /**
     * 标记是否已经选择上点了
     */
    private boolean isSelected;
    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 是否开始初始化
     */
    private boolean isInit;
    /**
     * 选择点的监听
     */
    private onPointChangeListener listener;
    /**
     * 选择的点的集合
     */
    private ArrayList<Point> pointList;
    /**
     * 选择的点是否完毕
     */
    private boolean isFinish;
    /**
     * 判断是否需要画线
     */
    private boolean isNeedCanvas;
    /**
     * 矩阵
     */
    private Matrix mMatrix;
    /**
     * 间距
     */
    private float margin;

    public DeblockingDot(Context context) {
        this(context, null);
    }

    public DeblockingDot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeblockingDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the styleable's attribute at index 0 is read, as the margin in pixels; with no such
        // attribute the margin stays 0 and is raised to the dot radius in initData.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DeblockingDot);
        int indexCount = array.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = array.getIndex(i);
            if (index == 0) {
                margin = array.getDimension(index, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 0, getResources().getDisplayMetrics()));

            }
        }
        array.recycle();
        initData();
    }

    private void initData() {
        mDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default);
        mErrorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_error);
        mPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pressed);
        mPressedLine = BitmapFactory.decodeResource(getResources(), R.drawable.line_pressed);
        mErrorLine = BitmapFactory.decodeResource(getResources(), R.drawable.line_error);
        // Dots are treated as circles whose radius is half the default bitmap's height, in integer
        // division: a 61-pixel bitmap gives 30.
        mBitmapR = mDefaultBitmap.getHeight() / 2;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        // Keeping the margin at least one radius stops the outer dots, which sit margin pixels in
        // from the square's edge, from being cut off.
        if (margin < mBitmapR) {
            margin = mBitmapR;
        }
        pointList = new ArrayList<>();
        mMatrix = new Matrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mouseX = event.getX();
        mouseY = event.getY();
        // Both flags are cleared on every event, so the trailing line to the finger and the
        // release handling apply only to the event that sets them again.
        isFinish = false;
        isNeedCanvas = false;
        Point selectPoint = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 当按下的时候，检查是否按在点上了
                resetPoint();
                selectPoint = checkSelectPoint();
                if (selectPoint != null) {
                    isSelected = true;
                    if (listener != null) {
                        listener.onActionDown(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While a pattern is in progress, a move that is off any dot asks for the trailing
                // line from the last dot to the finger.
                if (isSelected) {
                    // 如果选择之后移动，只需要检查是否移动在点上面就行了
                    selectPoint = checkSelectPoint();
                    if (selectPoint == null) {
                        isNeedCanvas = true;
                    }
                } else {// 如果选择之前移动，就是同down的处理方式
                    selectPoint = checkSelectPoint();
                    if (selectPoint != null) {
                        isSelected = true;
                        if (listener != null) {
                            listener.onActionDown(true);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // 如果up的时候，就可以清空当前状态
                isSelected = false;
                isFinish = true;
                break;
        }
        if (!isFinish) {
            if (isSelected) {
                if (selectPoint != null) {
                    // Each dot joins the pattern at most once; passing back over a chosen dot only
                    // draws the trailing line.
                    if (!pointList.contains(selectPoint)) {
                        selectPoint.status = Point.STATUS_PRESSED;
                        pointList.add(selectPoint);
                    } else {
                        isNeedCanvas = true;
                    }
                }
            }
        }
        if (isFinish) {
            // One to four dots count as a failed pattern and are reported as null. An empty list
            // falls to the else branch and reports an empty string.
            if (pointList.size() < MIN_POINT_COUNT && pointList.size() > 0) {
                // 说明密码格式错误
                errorPoint();
                if (listener != null) {
                    listener.onPointChange(null);
                }
            } else {
                // The code is the dots' numbers concatenated in touch order: dots 1, 5, 9, 3, 7
                // give "15937".
                String password = "";
                for (int i = 0; i < pointList.size(); i++) {
                    password += pointList.get(i).password;
                }
                if (listener != null) {
                    listener.onPointChange(password);
                }
            }
        }
        // Returning true keeps the view receiving the move and up events of this gesture.
        postInvalidate();
        return true;
    }

    /**
     * Returns the chosen dots to the default look and empties the list, so the next pattern starts
     * from nothing.
     */
    public void resetPoint() {
        for (int i = 0; i < pointList.size(); i++) {
            pointList.get(i).status = Point.STATUS_DEFAULT;
        }
        pointList.clear();
    }

    private void errorPoint() {
        for (int i = 0; i < pointList.size(); i++) {
            pointList.get(i).status = Point.STATUS_ERROR;
        }
    }

    /**
     * Scans the grid row by row and returns the dot whose circle strictly contains the finger; if
     * circles overlap, the last match in the scan wins, and null means no dot is under the finger.
     */
    private Point checkSelectPoint() {
        Point selectPoint = null;
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points[i].length; j++) {
                Point point = points[i][j];
                if (Point.checkPointDistance(point.x, point.y, mouseX, mouseY, mBitmapR)) {
                    selectPoint = point;
                }
            }
        }
        return selectPoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot positions need the view's final size, so they are computed on the first draw
        // rather than in the constructor.
        if (!isInit) {
            initPoint();
            isInit = true;
        }
        points2Canvas(canvas);
        line2Canvas(canvas);
    }

    /**
     * 画线
     */
    private void line2Canvas(Canvas canvas) {
        // Segments are drawn between consecutive chosen dots in order, then optionally from the
        // last dot to the finger position.
        if (pointList.size() > 0) {
            Point a = pointList.get(0);
            for (int i = 1; i < pointList.size(); i++) {
                Point b = pointList.get(i);
                line2Canvas(canvas, a, b);
                a = b;
            }
            if (isNeedCanvas) {
                line2Canvas(canvas, a, new Point(mouseX, mouseY));
            }
        }
    }

    /**
     * Draws one segment with the line bitmap chosen by the start dot's status: pressed dots use
     * the pressed line, any other status uses the error line.
     */
    private void line2Canvas(Canvas canvas, Point a, Point b) {
        float lineLength = (float) Point.distacne(a, b);
        float degress = getDegree(a, b);
        // The canvas is turned about the start dot so the line can be drawn horizontally; the
        // matching rotate at the end restores it for the next segment and the dots.
        canvas.rotate(degress, a.x, a.y);
        if (a.status == Point.STATUS_PRESSED) {
            // The bitmap is stretched only in x to the segment length: a 260-pixel segment with a
            // 10-pixel bitmap gives a scale of 26, while the thickness is unchanged.
            mMatrix.setScale(lineLength / mPressedLine.getWidth(), 1);
            mMatrix.postTranslate(a.x - mErrorLine.getWidth() / 2, a.y - mErrorLine.getHeight() / 2);
            canvas.drawBitmap(mPressedLine, mMatrix, mPaint);
        } else {
            mMatrix.setScale(lineLength / mErrorLine.getWidth(), 1);
            mMatrix.postTranslate(a.x - mErrorLine.getWidth() / 2, a.y - mErrorLine.getHeight() / 2);
            canvas.drawBitmap(mErrorLine, mMatrix, mPaint);
        }
        canvas.rotate(-degress, a.x, a.y);
    }

    /**
     * 将点画到画板上
     */
    private void points2Canvas(Canvas canvas) {
        // A dot's bitmap is drawn with its top-left corner one radius up and left of the centre,
        // so the image is centred on the dot.
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points[i].length; j++) {
                Point point = points[i][j];
                if (point.status == Point.STATUS_DEFAULT) {
                    canvas.drawBitmap(mDefaultBitmap, point.x - mBitmapR, point.y - mBitmapR, mPaint);
                } else if (point.status == Point.STATUS_PRESSED) {
                    canvas.drawBitmap(mPressedBitmap, point.x - mBitmapR, point.y - mBitmapR, mPaint);
                } else if (point.status == Point.STATUS_ERROR) {
                    canvas.drawBitmap(mErrorBitmap, point.x - mBitmapR, point.y - mBitmapR, mPaint);
                }
            }
        }
    }

    /**
     * 初始化点的坐标
     */
    private void initPoint() {
        // Lays out a square of side min(width, height), centred in the view, with dots at margin,
        // middle and side minus margin on each axis.
        float width = getWidth();// 获取画布的宽
        float height = getHeight();// 获取画布的高
        float restX = 0;
        float restY = 0;
        // 因为要画成布局的高和宽一样的，所以高宽的差量也记着安排上
        if (height > width) {
            restX = 0;
            restY = (height - width) / 2;
            height = width;
        } else {
            restX = (width - height) / 2;
            restY = 0;
        }
        // 确定点的个数的矩阵格式
        int matrixWidth = 3;
        int matrixHeight = 3;
        points = new Point[matrixHeight][matrixWidth];
        float[] xlocation = new float[3];
        float[] ylocation = new float[3];
        // 获取x轴的三个点的位置
        xlocation[0] = margin + restX;
        xlocation[1] = restX + height / 2;
        xlocation[2] = restX + height - margin;
        // 获取y轴的三个点的位置
        ylocation[0] = margin + restY;
        ylocation[1] = restY + height / 2;
        ylocation[2] = restY + height - margin;
        points[0][0] = new Point(xlocation[0], ylocation[0]);
        points[0][1] = new Point(xlocation[1], ylocation[0]);
        points[0][2] = new Point(xlocation[2], ylocation[0]);
        points[1][0] = new Point(xlocation[0], ylocation[1]);
        points[1][1] = new Point(xlocation[1], ylocation[1]);
        points[1][2] = new Point(xlocation[2], ylocation[1]);
        points[2][0] = new Point(xlocation[0], ylocation[2]);
        points[2][1] = new Point(xlocation[1], ylocation[2]);
        points[2][2] = new Point(xlocation[2], ylocation[2]);
        // 给定每个点具体数值
        int pointPassword = 0;
        for (Point[] points2 : points) {
            for (Point point : points2) {
                point.password = ++pointPassword;
            }
        }
    }

    /**
     * @param startPoint 线开始的点
     * @param endPoint   线结尾的点
     * @return 返回的是当前线的旋转角度
     */
    private float getDegree(Point startPoint, Point endPoint) {
        // Returns the clockwise screen angle from start to end, with y growing downward, so 90
        // points down and 270 points up. Example: (100,100) to (200,200) gives 90 - 45 = 45;
        // (200,100) to (100,200) gives 90 + 45 = 135.
        float degrees = 0;
        float x1 = startPoint.x;
        float y1 = startPoint.y;
        float x2 = endPoint.x;
        float y2 = endPoint.y;
        // Vertical and horizontal segments are handled first so the arctangent only sees diagonal
        // cases; identical points return 0.
        if (x1 == x2) {
            if (y1 > y2) {
                degrees = 270;
            } else if (y1 < y2) {
                degrees = 90;
            }
        } else if (y1 == y2) {
            if (x1 > x2) {
                degrees = 180;
            } else if (x1 < x2) {
                degrees = 0;
            }
        } else if (x1 > x2) {
            if (y1 < y2) {
                degrees = 90 + switchDegress(Math.abs(x2 - x1), Math.abs(y2 - y1));
            } else if (y1 > y2) {
                degrees = 270 - switchDegress(Math.abs(x2 - x1), Math.abs(y2 - y1));
            }
        } else if (x1 < x2) {
            if (y1 > y2) {
                degrees = 270 + switchDegress(Math.abs(x2 - x1), Math.abs(y2 - y1));
            } else if (y1 < y2) {
                degrees = 90 - switchDegress(Math.abs(x2 - x1), Math.abs(y2 - y1));
            }
        }
        return degrees;
    }

    /**
     * 通过反正切来获取角度
     */
    private float switchDegress(float noLong, float longs) {
        // The horizontal difference is passed first, so the result is the angle measured from the
        // vertical, which the callers add to or subtract from 90 or 270.
        return (float) Math.toDegrees(Math.atan2(noLong, longs));
    }

    public void setOnPointChangeListener(onPointChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 点的实体类
     */
    public static class Point {

        /**
         * A new dot starts with status 0, which equals STATUS_DEFAULT, so it is drawn as an
         * unpressed dot.
         */
        public static int STATUS_DEFAULT = 0;
        public static int STATUS_ERROR = 1;
        public static int STATUS_PRESSED = 2;
        public float x;
        public float y;
        public int status;
        public int password;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /**
         * 判断点(x, y)与(centerX, centerY)之间的距离是否小于r
         */
        public static boolean checkPointDistance(float x, float y, float centerX, float centerY, float r) {
            // The distance is compared strictly, so a finger exactly one radius from the centre
            // does not select the dot.
            float dx = x - centerX;
            float dy = y - centerY;
            if (Math.sqrt(dx * dx + dy * dy) < r) {
                return true;
            }
            return false;
        }

        /**
         * Straight-line distance between two dots, used as the length a line bitmap is stretched
         * to.
         */
        public static double distacne(Point a, Point b) {
            return Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
        }
    }
}
