/*
 * Per-item parameters as strings. It is Serializable, which SoinBaseInfoBean needs because it
 * holds ten of these as fields.
 */
package com.dorrofen.wallet.ui.activity.paymentsocial.api.bean;

import java.io.Serializable;

public class InsuranceTypeBean implements Serializable{
    public String max_base;
    public String min_base;
    public String pay_month;
    public String extra;

    public String percentage;

}
