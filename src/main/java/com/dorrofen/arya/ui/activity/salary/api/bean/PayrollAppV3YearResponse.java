package com.dorrofen.arya.ui.activity.salary.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to the request for one year's pay slip details; only the base response fields are read.
 */
public class PayrollAppV3YearResponse extends BaseResponse {
}
