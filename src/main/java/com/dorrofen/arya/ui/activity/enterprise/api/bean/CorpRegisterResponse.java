package com.dorrofen.arya.ui.activity.enterprise.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Result of the company registration request; only the base response fields are read.
 */
public class CorpRegisterResponse extends BaseResponse {
}
