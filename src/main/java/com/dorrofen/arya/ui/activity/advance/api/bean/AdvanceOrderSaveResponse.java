package com.dorrofen.arya.ui.activity.advance.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to AdvanceApi.orderSave (预支申请提交). Only the BaseResponse fields are read: code "1000"
 * means the application was accepted.
 */
public class AdvanceOrderSaveResponse extends BaseResponse {
}
