/*
 * Separate response type that adds no fields or behavior to BaseResponse.
 */
package com.dorrofen.arya.ui.activity.address.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class DelAddressResponse extends BaseResponse {
}
