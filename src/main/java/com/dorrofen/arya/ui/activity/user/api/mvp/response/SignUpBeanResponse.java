package com.dorrofen.arya.ui.activity.user.api.mvp.response;

/**
 * The user returned by sign-up of the older event-based API; the same fields as after login.
 */
public class SignUpBeanResponse extends SignInBeanResponse {
}
