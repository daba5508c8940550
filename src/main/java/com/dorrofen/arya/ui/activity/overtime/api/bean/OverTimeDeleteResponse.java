package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to deleting an overtime record; only the base response fields are read.
 */
public class OverTimeDeleteResponse extends BaseResponse {
}
