/*
 * Holds a product-detail response as nested public-field beans: result describes one product, with
 * prices, stock and the per-order limit kept as strings, plus a list of categories, each with its
 * own list of specs. The three nested types are Serializable, non-static inner classes, so each
 * instance also references its enclosing response.
 */
package com.dorrofen.arya.ui.activity.welfare.api.bean;

import com.dorrofen.arya.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：商品详情实体
 */

public class WelfareGoodDetailResponse extends BaseResponse {

    public WelfareGoodDetailResult result;

    public class WelfareGoodDetailResult implements Serializable{
        public String id;
        public String name;
        public String brand;
        public String marked_price;
        public String deal_price;
        public String delivery_time_desc;
        public String thumb_url;
        public List<String> image_urls;
        public List<CategorieBean> categories;
        public String desc;
        public String inventory_count;
        public String limit;//单笔购买限制

    }

    public class CategorieBean implements Serializable{
        public String id;
        public String name;
        public List<SpecsBean> specs;
    }

    public class SpecsBean implements Serializable{
        public String id;
        public String name;
    }
}
