package com.dorrofen.arya.ui.activity.welfare.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to the bought-orders query; only the base response fields are read.
 */
public class WelfareOrderResponse extends BaseResponse {
}
