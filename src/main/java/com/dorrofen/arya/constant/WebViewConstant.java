package com.dorrofen.arya.constant;

/**
 * 处理和默认加载的浏览界面和视图，有关的数据
 *
 */

public class WebViewConstant {


    /**
     * 是否是关于云算薪活动
     */
    public static final String PARAM_WAP_IS_SHARE = "param_wap_is_share";

    /**
     * 浏览的界面地址url
     */
    public static final String PARAM_WAP_URL = "param_wap_url";

    /**
     * 浏览的界面标题
     */
    public static final String PARAM_WAP_TITLE = "title";

    /**
     * 点击返回时是否刷新上一个界面
     */
    public static final String PARAM_WAP_REFRESH_FLAG = "param_wap_refresh_flag";

    /**
     * 点击返回时  直接返回的标识   不回退历史
     */
    public static final String PARAM_WAP_ISRETURN_DIRECTLY = "param_wap_isreturn_directly";

    /**
     * 带分享图标和文字的  图片地址，拼接后，展示图片
     * PARAM_WAP_IMG_URL + share_imgUrl;
     */
    public static final String PARAM_WAP_IMG_URL = "";
}
