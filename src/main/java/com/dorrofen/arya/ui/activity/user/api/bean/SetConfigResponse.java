/*
 * Adds no fields or methods to BaseResponse, so it holds only the base fields.
 */
package com.dorrofen.arya.ui.activity.user.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class SetConfigResponse extends BaseResponse {

}
