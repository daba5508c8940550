package com.dorrofen.base.routing.constant;

/**
 * describe：路由地址
 **/
public class RoutingUrl {

    /**
     * 用户注册
     */
    public static final String USER_REGISTER_ACTIVITY = "/a/page/user/register";
    /**
     * 用户登录
     */
    public static final String USER_LOGIN_ACTIVITY = "/a/page/user/login";
    /**
     * 公司信息
     */
    public static final String ENTERPRISE_ACTIVITY = "/a/page/enterprise";
    /**
     * 查看公告
     */
    public static final String ENTERPRISE_NOTICE_ACTIVITY = "/a/page/enterprise/notice";
    /**
     * 电子合同管理
     */
    public static final String ECONTRACT_MANAGER_ACTIVITY = "/a/page/econtract/manager";
    /**
     * 查看订单
     */
    public static final String ORDER_ACTIVITY = "/a/page/order";
    /**
     * 收货地址
     */
    public static final String LIST_SHIPPING_ADDRESS_ACTIVITY = "/a/page/list/shipping/address";
    /**
     * 福利列表
     */
    public static final String WELFARE_LIST_ACTIVITY = "/a/page/welfare/list";
    /**
     * 薪酬服务指导
     */
    public static final String PAY_COLLOCATION_ACTIVITY = "/a/page/list/pay/collocation";

    /**
     * 消息中心
     */
    public static final String MSG_CENTER_ACTIVITY = "/a/page/msg/center";

    /**
     * 用户点击登录宣讲会登录界面
     */
    public static final String EXAM_ACTIVITY = "/a/page/exam";

    /**
     * 超市
     */
    public static final String JS_WEBVIEW_ACTIVITY = "/a/page//js/web";

    /**
     * 如何下单
     */
    public static final String HOW_TO_ORDER_ACTIVITY = "/a/page/how/order";
    /**
     * 设置
     */
    public static final String NEW_SETTING_ACTIVITY = "/a/page/setting/new";

    /**
     * 加班申请
     */
    public static final String OVER_TIME_ACTIVITY = "/a/page/overtime";
    /**
     * 社保信息
     */
    public static final String SOCIAL_SECURITY_ACTIVITY = "/a/page/social/security";

    /**
     * 加班统计界面
     */
    public static final String OVERTIME_STATISTICS_ACTIVITY = "/a/page/overtime/statistics";
    /**
     * 加班审核结果查看界面
     */
    public static final String OVERTIME_RESULT_NEW_ACTIVITY = "/a/page/overtime/result/new";

    /**
     * 社保服务引导页
     */
    public static final String PAYMENT_SOCIALINTRO_ACTIVITY = "/a/page/payment/socialintro";

    /**
     * 社保用户申请信息
     */
    public static final String PAYMENT_SOCIAL_USER_ACTIVITY = "/a/page/payment/social/user";



}
