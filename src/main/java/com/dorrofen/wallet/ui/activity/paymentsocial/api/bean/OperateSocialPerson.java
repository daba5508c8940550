/*
 * Carries only a sourceType, which stays "-1" until a caller assigns another value.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

public class OperateSocialPerson {
    public String sourceType = "-1";
}
