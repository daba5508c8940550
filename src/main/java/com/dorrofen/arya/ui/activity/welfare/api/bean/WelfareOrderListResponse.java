/*
 * Paged order-list response: result gives a page count and the orders of one page, each an
 * OrdersBean whose field names match the keys in the sample JSON of the comments. Every order
 * value is a String, including count, prices, status and create_time, while pages is an int.
 * getResult and setResult read and write the same public result field, so callers may use either
 * form.
 */
package com.dorrofen.arya.ui.activity.welfare.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * 功能：福利商城订单列表
 */

public class WelfareOrderListResponse extends BaseResponse{
    /**
     * code : 1000
     * msg : 成功
     * result : {"pages":"3","orders":[{"count":"2","order_no":"1262222222222222","goods_id":"922222222222222","goods_name":"法国小生好几份个人公司","goods_specs":["黄色","四号"],"marked_price":"1200","deal_price":"800","thumb_url":"/food/20170329/904cfb59-ad3c-4256-9175-3460280e28c0.jpg","order_status":"0","payment":"1600","create_time":"434355435"}]}
     */

    public ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * pages is an int even though the sample carries it as a quoted string; orders holds the
     * OrdersBean entries of the page.
     */
    public class ResultBean {
        /**
         * pages : 3
         * orders : [{"count":"2","order_no":"1262222222222222","goods_id":"922222222222222","goods_name":"法国小生好几份个人公司","goods_specs":["黄色","四号"],"marked_price":"1200","deal_price":"800","thumb_url":"/food/20170329/904cfb59-ad3c-4256-9175-3460280e28c0.jpg","order_status":"0","payment":"1600","create_time":"434355435"}]
         */

        public int pages;
        public List<OrdersBean> orders;

    }

    /**
     * id is declared here although the sample order has no id key, so it stays null whenever such
     * a key is absent.
     */
    public class OrdersBean {
        /**
         * count : 2
         * order_no : 1262222222222222
         * goods_id : 922222222222222
         * goods_name : 法国小生好几份个人公司
         * goods_specs : ["黄色","四号"]
         * marked_price : 1200
         * deal_price : 800
         * thumb_url : /food/20170329/904cfb59-ad3c-4256-9175-3460280e28c0.jpg
         * order_status : 0
         * payment : 1600
         * create_time : 434355435
         * id : 1
         */

        public String id;
        public String count;
        public String order_no;
        public String goods_id;
        public String goods_name;
        public List<String> goods_specs;
        public String marked_price;
        public String deal_price;
        public String thumb_url;
        public String order_status;
        /**
         * In the sample, payment "1600" equals deal_price "800" times count "2"; the bean stores
         * all three as strings and computes nothing itself.
         */
        public String payment;
        public String create_time;

    }
}
