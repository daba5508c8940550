/*
 * Declares no fields, so a reply parsed into it keeps no data.
 */
package com.dorrofen.arya.ui.activity.user.api.mvp.response;

public class UserInfoUpdateResponse {
}
