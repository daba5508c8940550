/*
 * Shared string codes for dialogs: three are final constants, while RECHARGE_CODE is a static that
 * can be reassigned.
 */
package com.dorrofen.arya.widget.dlg.constant;

public class DlgConstant {


    public static final String CHANGE_PHONE_CODE = "4230";// 更换手机号
    public static final String WITHDRAW_CODE = "WITHDRAW_CODE";
    public static final String CONSUMPTION_CODE = "consumption";
    public static String RECHARGE_CODE = "RECHARGE_CODE";
}
