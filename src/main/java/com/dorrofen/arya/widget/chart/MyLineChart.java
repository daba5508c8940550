package com.dorrofen.arya.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorrofen.arya.widget.chart.marker.DetailsMarkerView;
import com.dorrofen.arya.widget.chart.marker.PositionMarker;
import com.dorrofen.arya.widget.chart.marker.RoundMarker;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Salary trend line chart that draws three markers at the highlighted value instead of one: a
 * round marker centred on the point, a position marker hanging below it and the details bubble
 * above it (the bubble's own offset centres it over the point).
 */
public class MyLineChart extends LineChart {

    private DetailsMarkerView mDetailsMarkerView;
    private PositionMarker mPositionMarker;
    private RoundMarker mRoundMarker;

    public MyLineChart(Context context) {
        super(context);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDetailsMarkerView(DetailsMarkerView detailsMarkerView) {
        mDetailsMarkerView = detailsMarkerView;
    }

    public void setPositionMarker(PositionMarker positionMarker) {
        mPositionMarker = positionMarker;
    }

    public void setRoundMarker(RoundMarker roundMarker) {
        mRoundMarker = roundMarker;
    }

    /** true while none of the three markers has been set */
    public boolean isMarkerAllNull() {
        return mDetailsMarkerView == null && mPositionMarker == null && mRoundMarker == null;
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        // valuesToHighlight is false when nothing is highlighted.
        if (isMarkerAllNull() || !valuesToHighlight()) {
            return;
        }
        RectF content = getContentRect();
        for (Highlight highlight : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(highlight);
            // A highlight with no matching entry in the data is skipped.
            if (e == null) {
                continue;
            }
            float[] pos = getMarkerPosition(highlight);
            // a value scrolled out of the visible area gets no marker
            if (pos[0] < content.left || pos[0] > content.right || pos[1] < content.top || pos[1] > content.bottom) {
                continue;
            }
            // Stays 0 without a round marker, so the bubble is then anchored at the point itself.
            float roundHalfHeight = 0;
            // Draw order sets stacking: position marker at the bottom, round marker over it,
            // bubble on top.
            if (mPositionMarker != null) {
                mPositionMarker.refreshContent(e, highlight);
                // Centred horizontally on the point with its top edge at the point, so it hangs
                // below.
                mPositionMarker.draw(canvas, pos[0] - mPositionMarker.getWidth() / 2f, pos[1]);
            }
            if (mRoundMarker != null) {
                mRoundMarker.refreshContent(e, highlight);
                roundHalfHeight = mRoundMarker.getHeight() / 2f;
                // Centred both ways; a 20×20 marker at (100, 50) is drawn from (90, 40).
                mRoundMarker.draw(canvas, pos[0] - mRoundMarker.getWidth() / 2f, pos[1] - roundHalfHeight);
            }
            if (mDetailsMarkerView != null) {
                mDetailsMarkerView.refreshContent(e, highlight);
                // Anchored at the round marker's top edge. x is not shifted because the bubble's
                // own offset centres it.
                mDetailsMarkerView.draw(canvas, pos[0], pos[1] - roundHalfHeight);
            }
        }
    }
}
