/*
 * Declares no fields or methods, so an instance carries no request data.
 */
package com.dorrofen.arya.ui.activity.user.api.mvp.request;

public class ForgetpasswdRequest {}
