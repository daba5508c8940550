/*
 * Reply type with no fields beyond those of BaseResponse.
 */
package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class OtSalaryReteResponse extends BaseResponse{
}
