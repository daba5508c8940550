/*
 * Separate response type with nothing beyond the fields BaseResponse already has.
 */
package com.dorrofen.arya.ui.activity.address.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class DefaultResponse extends BaseResponse {
}
