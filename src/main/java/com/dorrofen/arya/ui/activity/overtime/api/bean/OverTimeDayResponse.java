package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to the query of one day's overtime; only the base response fields are read.
 */
public class OverTimeDayResponse extends BaseResponse {
}
