/*
 * Chart marker bubble that appears when a line-chart point is highlighted. It shows the point's Y
 * value as a yuan amount rounded to two decimals, and it is placed centred above the point.
 */
package com.dorrofen.arya.widget.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.dorrofen.wallet.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.math.BigDecimal;

/**
 * 自定义类 点击折线图冒泡消息
 */
public class DetailsMarkerView extends MarkerView {
    private TextView mTvMonth;
    private TextView mTvChart1;

    public DetailsMarkerView(Context context) {
        super(context, R.layout.item_chart_des_marker_item_3);
        mTvMonth = (TextView) findViewById(R.id.tv_chart_month);
        mTvChart1 = (TextView) findViewById(R.id.tv_chart_1);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
        try {
            // A zero value gets the fixed text "¥ 0.00元"; any other value goes through concat,
            // which leaves off the trailing 元.
            if (e.getY() == 0) {
                mTvChart1.setText("¥ 0.00元");
            } else {
                mTvChart1.setText(concat(e.getY()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting left by half the width and up by the full height centres the bubble
        // horizontally and puts its bottom edge on the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    public String concat(float salary) {
        // Rounds half up to two places, so 1.5f becomes "¥ 1.50"; toPlainString keeps large
        // amounts out of exponent notation.
        return "¥ " + new BigDecimal(salary).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
