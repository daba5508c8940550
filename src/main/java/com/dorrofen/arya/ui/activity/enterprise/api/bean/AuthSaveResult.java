/*
 * Response type adding nothing of its own to BaseResponse.
 */
package com.dorrofen.arya.ui.activity.enterprise.api.bean;

import com.dorrofen.arya.base.BaseResponse;

public class AuthSaveResult extends BaseResponse {
}
