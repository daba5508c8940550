/*
 * Stands for the successful repayment reply and adds no fields or parcel logic to BaseResponse.
 */
package com.dorrofen.arya.ui.activity.advance.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class AdvanceRepaySuccessResponse extends BaseResponse {
}
