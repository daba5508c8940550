package com.dorrofen.arya.ui.activity.salary.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to the pay slip list request; only the base response fields are read.
 */
public class SalaryResponse extends BaseResponse {
}
