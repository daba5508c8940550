package com.dorrofen.arya.ui.activity.user.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to a user info update of the older event-based API; only the base response fields are
 * read.
 */
public class UserInfoUpdateResponse extends BaseResponse {
}
