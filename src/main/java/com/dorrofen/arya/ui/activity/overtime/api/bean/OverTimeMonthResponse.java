package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to the month overtime query; year, month and day are copied from the request.
 */
public class OverTimeMonthResponse extends BaseResponse {

    /**
     * Public and without setters, so the request side writes year, month and day directly.
     */
    public String year;
    public String month;
    public String day;
}
