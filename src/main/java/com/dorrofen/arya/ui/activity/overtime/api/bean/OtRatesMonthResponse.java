/*
 * Reply for a month of overtime, giving OverTimeDayBean entries in monthData plus year, month and
 * day fields.
 */
package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;
import com.dorrofen.arya.widget.grid.bean.OverTimeDayBean;

import java.util.List;

public class OtRatesMonthResponse extends BaseResponse {

    public OverTimeMonthResult result;
    public String year;
    public String month;
    public String day;

    public class OverTimeMonthResult {
        public List<OverTimeDayBean> monthData;
    }
}
