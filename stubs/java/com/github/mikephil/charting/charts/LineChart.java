// Stand-in for MPAndroidChart 3.x (not served by Maven Central): a small line chart View that draws its data sets (axes, grid, lines, circles, values, highlight, legend, description, marker) on the Canvas and selects the nearest value on tap; drag pans and pinch zooms.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;

/**
 * A plain View in this stub; the library's chart is a ViewGroup built on BarLineChartBase with a
 * view-port matrix.
 */
public class LineChart extends View {
    private static final String NO_DATA_TEXT = "No chart data available.";
    private static final float MAX_HIGHLIGHT_DISTANCE_DP = 500f;

    protected LineData mData;
    protected Highlight[] mIndicesToHighlight;
    protected MarkerView mMarker;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mLastHighlighted;

    private boolean mScaleEnabled = true;
    /** Zoom factors (>= 1) and the visible window's lower-left corner in the 0..1 range of each axis. */
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mViewX0 = 0f;
    private float mViewY0 = 0f;

    private final RectF mContentRect = new RectF();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Values always show one decimal here; the library's default formatter picks the number of
     * digits from the data.
     */
    private final DecimalFormat mValueFormat = new DecimalFormat("###,###,##0.0");
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // There is no double-tap zoom or fling here; by default the library zooms on a double tap
        // and keeps moving after a drag.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performHighlight(getHighlightByTouchPoint(e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleX <= 1f && mScaleY <= 1f) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mViewX0 = clampView(mViewX0 + distanceX / (mContentRect.width() * mScaleX), mScaleX);
                mViewY0 = clampView(mViewY0 - distanceY / (mContentRect.height() * mScaleY), mScaleY);
                invalidate();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mScaleEnabled || mContentRect.width() <= 0 || mContentRect.height() <= 0) {
                    return false;
                }
                float fx = (detector.getFocusX() - mContentRect.left) / mContentRect.width();
                float fy = (mContentRect.bottom - detector.getFocusY()) / mContentRect.height();
                if (detector.getPreviousSpanX() > 0) {
                    float focus = mViewX0 + fx / mScaleX;
                    mScaleX = Math.max(1f, mScaleX * detector.getCurrentSpanX() / detector.getPreviousSpanX());
                    mViewX0 = clampView(focus - fx / mScaleX, mScaleX);
                }
                if (detector.getPreviousSpanY() > 0) {
                    float focus = mViewY0 + fy / mScaleY;
                    mScaleY = Math.max(1f, mScaleY * detector.getCurrentSpanY() / detector.getPreviousSpanY());
                    mViewY0 = clampView(focus - fy / mScaleY, mScaleY);
                }
                invalidate();
                return true;
            }
        });
    }

    public void setData(LineData data) {
        mData = data;
        if (data != null) {
            notifyDataSetChanged();
        }
    }

    public LineData getLineData() {
        return mData;
    }

    /** Recomputes the axis ranges from the data; call after changing the data. */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        // Both y axes get the range of all sets here; the library sizes each axis only from the
        // sets that depend on it.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    /** The marker drawn at each highlighted value. */
    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Multiplies the zoom of each axis by the given factor around the chart's centre (zoom never goes below 1). */
    public void zoomToCenter(float scaleX, float scaleY) {
        float centerX = mViewX0 + 0.5f / mScaleX;
        float centerY = mViewY0 + 0.5f / mScaleY;
        mScaleX = Math.max(1f, mScaleX * scaleX);
        mScaleY = Math.max(1f, mScaleY * scaleY);
        mViewX0 = clampView(centerX - 0.5f / mScaleX, mScaleX);
        mViewY0 = clampView(centerY - 0.5f / mScaleY, mScaleY);
        invalidate();
    }

    private static float clampView(float start, float scale) {
        return Math.max(0f, Math.min(1f - 1f / scale, start));
    }

    /** Highlights the value at x in the given data set and tells the listener (-1 or no value at x clears). */
    public void highlightValue(float x, int dataSetIndex) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValue(null, true);
        } else {
            highlightValue(new Highlight(x, Float.NaN, dataSetIndex), true);
        }
    }

    /** Highlights without telling the listener; null clears. */
    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high == null || mData == null) {
            high = null;
            mIndicesToHighlight = null;
        } else {
            e = mData.getEntryForHighlight(high);
            if (e == null) {
                high = null;
                mIndicesToHighlight = null;
            } else {
                mIndicesToHighlight = new Highlight[]{high};
            }
        }
        mLastHighlighted = high;
        if (callListener && mSelectionListener != null) {
            if (!valuesToHighlight()) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
            }
        }
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Area inside the axes where the data is drawn (pixels, valid after the first draw). */
    public RectF getContentRect() {
        return mContentRect;
    }

    /** Pixel position of a highlighted value: {x, y}. */
    public float[] getMarkerPosition(Highlight high) {
        Entry e = mData == null ? null : mData.getEntryForHighlight(high);
        float y = e != null ? e.getY() : high.getY();
        return new float[]{xToPixel(high.getX()), yToPixel(y)};
    }

    /** Tap on the highlighted value (or far from any value) clears the highlight, otherwise highlights the nearest. */
    private void performHighlight(Highlight h) {
        if (h == null || h.equalTo(mLastHighlighted)) {
            highlightValue(null, true);
        } else {
            highlightValue(h, true);
        }
    }

    /** The value nearest to a touch point (closest x per data set, then closest in pixels), or null. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mContentRect.width() <= 0) {
            return null;
        }
        float xValue = pixelToX(x);
        Highlight best = null;
        float bestDistance = dp(MAX_HIGHLIGHT_DISTANCE_DP);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(xValue, Float.NaN);
            if (e == null) {
                continue;
            }
            float dx = xToPixel(e.getX()) - x;
            float dy = yToPixel(e.getY()) - y;
            float distance = (float) Math.hypot(dx, dy);
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return false;
        }
        if (mScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        if (mScaleDetector.isInProgress()) {
            return true;
        }
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    // ----- value <-> pixel (data sets use the left axis) -----

    private float xToPixel(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        float nx = (x - mXAxis.getAxisMinimum()) / range;
        return mContentRect.left + (nx - mViewX0) * mScaleX * mContentRect.width();
    }

    private float pixelToX(float px) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        float nx = mViewX0 + (px - mContentRect.left) / (mScaleX * mContentRect.width());
        return mXAxis.getAxisMinimum() + nx * range;
    }

    private float yToPixel(float y) {
        float range = mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
        float ny = (y - mAxisLeft.getAxisMinimum()) / range;
        return mContentRect.bottom - (ny - mViewY0) * mScaleY * mContentRect.height();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private boolean inBounds(float x, float y) {
        return x >= mContentRect.left - 1 && x <= mContentRect.right + 1
                && y >= mContentRect.top - 1 && y <= mContentRect.bottom + 1;
    }

    private boolean hasLegendEntries() {
        if (!mLegend.isEnabled() || mData == null) {
            return false;
        }
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                return true;
            }
        }
        return false;
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float w = Math.max(mTextPaint.measureText(axis.getFormattedLabel(axis.getAxisMinimum())),
                mTextPaint.measureText(axis.getFormattedLabel(axis.getAxisMaximum())));
        return w + dp(10f);
    }

    private void calculateOffsets() {
        float min = dp(15f);
        float left = min + yLabelWidth(mAxisLeft);
        float right = min + yLabelWidth(mAxisRight);
        float top = min;
        float bottom = min;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float labelHeight = dp(mXAxis.getTextSize()) + dp(5f);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += labelHeight;
            } else {
                top += labelHeight;
            }
        }
        if (hasLegendEntries()) {
            bottom += dp(mLegend.getTextSize()) + dp(10f);
        }
        mContentRect.set(getPaddingLeft() + left, getPaddingTop() + top,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
    }

    // ----- drawing -----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        calculateOffsets();
        if (mContentRect.width() <= 0 || mContentRect.height() <= 0) {
            return;
        }
        drawXAxis(canvas);
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);

        int save = canvas.save();
        canvas.clipRect(mContentRect);
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawHighlights(canvas);
        canvas.restoreToCount(save);

        drawValues(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    private float[] visibleRange(AxisBase axis, float viewStart, float scale) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        float from = axis.getAxisMinimum() + viewStart * range;
        return new float[]{from, from + range / scale};
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? mContentRect.bottom : mContentRect.top;
        float[] visible = visibleRange(mXAxis, mViewX0, mScaleX);
        float[] values = mXAxis.computeLabelValues(visible[0], visible[1]);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(1f));
        mLinePaint.setColor(Color.GRAY);
        if (mXAxis.isDrawGridLinesEnabled()) {
            for (float v : values) {
                float px = xToPixel(v);
                canvas.drawLine(px, mContentRect.top, px, mContentRect.bottom, mLinePaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContentRect.left, axisY, mContentRect.right, axisY, mLinePaint);
        }
        if (mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float textY = bottom ? axisY + dp(5f) + dp(mXAxis.getTextSize()) : axisY - dp(5f);
            for (float v : values) {
                float px = xToPixel(v);
                if (px >= mContentRect.left - 1 && px <= mContentRect.right + 1) {
                    canvas.drawText(mXAxis.getFormattedLabel(v), px, textY, mTextPaint);
                }
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        float from = axis.getAxisMinimum() + mViewY0 * range;
        float[] values = axis.computeLabelValues(from, from + range / mScaleY);
        float axisX = left ? mContentRect.left : mContentRect.right;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(1f));
        mLinePaint.setColor(Color.GRAY);
        for (int i = 0; i < values.length; i++) {
            float ny = (values[i] - axis.getAxisMinimum()) / range;
            float py = mContentRect.bottom - (ny - mViewY0) * mScaleY * mContentRect.height();
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(mContentRect.left, py, mContentRect.right, py, mLinePaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                mTextPaint.setColor(axis.getTextColor());
                mTextPaint.setTextSize(dp(axis.getTextSize()));
                mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float tx = left ? axisX - dp(5f) : axisX + dp(5f);
                canvas.drawText(axis.getFormattedLabel(values[i]), tx, py + dp(axis.getTextSize()) / 3f, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(axisX, mContentRect.top, axisX, mContentRect.bottom, mLinePaint);
        }
    }

    /**
     * Always straight segments in entry order; the library also draws cubic, stepped and filled
     * lines from the set's mode and fill settings.
     */
    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
        mLinePaint.setColor(set.getColor());
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float px = xToPixel(e.getX());
            float py = yToPixel(e.getY());
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        canvas.drawPath(path, mLinePaint);
        if (set.isDrawCirclesEnabled()) {
            float radius = dp(set.getCircleRadius());
            float hole = dp(set.getCircleHoleRadius());
            mFillPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY());
                mFillPaint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, radius, mFillPaint);
                if (hole > 0 && hole < radius) {
                    mFillPaint.setColor(Color.WHITE);
                    canvas.drawCircle(px, py, hole, mFillPaint);
                }
            }
        }
    }

    private void drawHighlights(Canvas canvas) {
        if (!valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (!set.isHighlightEnabled() || mData.getEntryForHighlight(h) == null) {
                continue;
            }
            float[] pos = getMarkerPosition(h);
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(dp(set.getHighlightLineWidth()));
            mLinePaint.setColor(set.getHighLightColor());
            canvas.drawLine(pos[0], mContentRect.top, pos[0], mContentRect.bottom, mLinePaint);
            canvas.drawLine(mContentRect.left, pos[1], mContentRect.right, pos[1], mLinePaint);
        }
    }

    /**
     * Every value is drawn here; the library draws values only while the entry count is below the
     * max visible count (100 by default) times the x zoom.
     */
    private void drawValues(Canvas canvas) {
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(dp(9f));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            float lift = set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) * 1.75f : dp(5f);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY());
                if (inBounds(px, py)) {
                    canvas.drawText(mValueFormat.format(e.getY()), px, py - lift, mTextPaint);
                }
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!hasLegendEntries()) {
            return;
        }
        float textSize = dp(mLegend.getTextSize());
        float form = dp(8f);
        float x = getPaddingLeft() + dp(5f);
        float baseline = getHeight() - getPaddingBottom() - dp(5f);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : mData.getDataSets()) {
            String label = set.getLabel();
            if (label == null || label.length() == 0) {
                continue;
            }
            // Only the SQUARE form draws a shape here; the library also draws the CIRCLE and LINE
            // forms.
            if (mLegend.getForm() == Legend.LegendForm.SQUARE) {
                mFillPaint.setStyle(Paint.Style.FILL);
                mFillPaint.setColor(set.getColor());
                float top = baseline - textSize / 2f - form / 2f;
                canvas.drawRect(x, top, x + form, top + form, mFillPaint);
                x += form + dp(3f);
            }
            mTextPaint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + dp(16f);
        }
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription == null || !mDescription.isEnabled()
                || mDescription.getText() == null || mDescription.getText().length() == 0) {
            return;
        }
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextSize(dp(mDescription.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), mContentRect.right - dp(10f), mContentRect.bottom - dp(10f), mTextPaint);
    }

    /** Draws the marker at each highlighted value that lies inside the content area. */
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            float[] pos = getMarkerPosition(h);
            if (!inBounds(pos[0], pos[1])) {
                continue;
            }
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }
}
