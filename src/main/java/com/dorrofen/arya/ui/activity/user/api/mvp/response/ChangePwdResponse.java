/*
 * Adds nothing to BaseResponse, so a reply of this type is read only through inherited members.
 */
package com.dorrofen.arya.ui.activity.user.api.mvp.response;

import com.dorrofen.arya.base.BaseResponse;

public class ChangePwdResponse extends BaseResponse {}
