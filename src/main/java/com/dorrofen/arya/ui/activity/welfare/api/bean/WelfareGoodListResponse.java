package com.dorrofen.arya.ui.activity.welfare.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.util.List;

/**
 * 功能：商品列表实体. The goods on sale and the sale notice (on_sale "1" = in the sale period).
 */
public class WelfareGoodListResponse extends BaseResponse {

    public WelfareGoodListResult result;

    public static class WelfareGoodListResult {
        public List<GoodBean> goods;
        public NoticeBean notice;
    }

    public static class GoodBean {
        public String id;
        public String name;
        public String thumb_url;
        /**
         * Prices stay strings as sent; nothing here parses them.
         */
        public String marked_price;
        public String deal_price;
    }

    public static class NoticeBean {
        /**
         * Null or any value other than "1" does not mean in the sale period.
         */
        public String on_sale;
        public String content;
        public String pre_content;
    }
}
