/*
 * Chart marker bubble that only inflates the item_chart_round layout, with no content refresh or
 * offset of its own.
 */
package com.dorrofen.arya.widget.chart.marker;

import android.content.Context;

import com.dorrofen.wallet.R;
import com.github.mikephil.charting.components.MarkerView;

/** 自定义类 点击折线图冒泡消息
 */
public class RoundMarker extends MarkerView {
    public RoundMarker(Context context) {
        //item_view样式，item_view上显示是布局
        super(context, R.layout.item_chart_round);
    }


}
