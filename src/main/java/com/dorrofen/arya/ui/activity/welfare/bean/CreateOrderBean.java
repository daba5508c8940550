/*
 * Serializable bundle of what an order form needs: product name, prices and image, ids, quantity
 * and limit as ints, receiver and company details, and a list of CateBean pairs, each holding a
 * category id and a spec id.
 */
package com.dorrofen.arya.ui.activity.welfare.bean;

import java.io.Serializable;
import java.util.List;

public class CreateOrderBean implements Serializable{
    public String goodName;
    public String dealPrice;
    public String markedPrice;
    public String payment;
    public String goods_id;
    public String user_id;
    public String corp_id;
    public int count;
    public int limit;
    public String goodImg;
    public boolean isHaveCategorie;
    public List<CateBean> categories;
    public String receiver_name;
    public String receiver_phone;
    public String department_name;
    public String corpName;
    public String use_balance;

    public class CateBean implements Serializable{
        public String id;
        public String spec_id;
    }

}
