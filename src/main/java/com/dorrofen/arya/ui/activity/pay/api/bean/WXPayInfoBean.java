package com.dorrofen.arya.ui.activity.pay.api.bean;

/**
 * The WeChat pay parameters in the info of a WXRsaSignResponse. WeChat pay is not started by the
 * app (startWXpay does nothing), so none of them are read.
 */
public class WXPayInfoBean {
}
