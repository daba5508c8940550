/*
 * Reply type adding no fields to BaseResponse.
 */
package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class VoidResponse extends BaseResponse {
}
