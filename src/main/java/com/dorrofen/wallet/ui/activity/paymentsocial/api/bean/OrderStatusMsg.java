/*
 * One status message with its create_time, both strings, as listed in
 * DetailOrderResult.status_msg.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

public class OrderStatusMsg {
    public String msg;
    public String create_time;
}
