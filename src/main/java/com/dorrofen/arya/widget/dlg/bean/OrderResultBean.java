package com.dorrofen.arya.widget.dlg.bean;

/**
 * What OrderResultDialog shows: payCode 1 is a success (OrderResultDialog.PAY_SUCCESS), other
 * codes a failure; titleMsg replaces the default message when not empty.
 */
public class OrderResultBean {
    public String orderId;
    /**
     * Unset, payCode is 0, which shows as a failure.
     */
    public int payCode;
    public String titleMsg;
}
