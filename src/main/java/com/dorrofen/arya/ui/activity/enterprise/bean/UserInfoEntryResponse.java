/*
 * Adds a typed UserInfoEntryBean result to the shared BaseResponse fields.
 */
package com.dorrofen.arya.ui.activity.enterprise.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * 用户信息录入bean
 */

public class UserInfoEntryResponse extends BaseResponse {
    public UserInfoEntryBean result;
}
