/*
 * Order-detail response for the welfare shop, Serializable together with its result bean. result
 * describes one order: the goods, its spec strings, prices, count, status code, receiver details,
 * creation time and the balance and online payment amounts, with every scalar kept as a string.
 */
package com.dorrofen.arya.ui.activity.welfare.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：福利商城订单详情
 */

public class WelfareOrderDetailResponse extends BaseResponse implements Serializable{
    public ResultBean result;

    public class ResultBean implements Serializable {
        public String goods_id;
        public String order_no;
        public String goods_name;
        public List<String> goods_specs;
        public String marked_price;
        public String deal_price;
        public String thumb_url;
        public String count;
        public String order_status;
        public String receiver_name;
        public String receiver_phone;
        public String receiver_address;
        public String create_time;
        public String pay_balance;
        public String pay_online;
    }

}
