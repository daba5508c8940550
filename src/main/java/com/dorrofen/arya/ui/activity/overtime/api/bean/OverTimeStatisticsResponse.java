package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to the overtime statistics of a time range; only the base response fields are read.
 */
public class OverTimeStatisticsResponse extends BaseResponse {
}
