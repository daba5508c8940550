/*
 * Maps a JumpBean's type code to an ARouter navigation, sending the user to the login page instead
 * when the target needs a signed-in user. openModulePage checks the type string against fixed
 * codes in one if-else chain, so at most one route is taken, and unknown or null types do nothing.
 * The class is a lazily created singleton obtained through getInstances. The public constants name
 * some of the type codes and an intent key used by the chain.
 */
package com.dorrofen.base.routing;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 跳转的帮助类，该类中添加预定义的跳转事件，参数就一个bean，type定义事件
 */

public class RoutingActivityUtils {

    /**
     * Declared volatile so a fully built instance is visible to every thread once assigned.
     */
    private volatile static RoutingActivityUtils routingActivityUtils = null;

    public static final String JUMP_OP_ACTIVITY = "11";
    //个人中--钱包
    public static final String JUMP_WALLET = "60";
    //个人中--提现到银行卡
    public static final String JUMP_WALLET_WITHDRAW = "61";
    //个人中--绑定储蓄卡
    public static final String JUMP_WALLET_DEPOSIT = "62";
    //个人--中绑定银行卡
    public static final String JUMP_BINDING_BANK_CARD = "63";

    // 工资
    public static final String JUMP_PAYROLL = "40";

    //个人中 -- 收货地址
    public static final String JUMP_ADDRESS_LIST = "140";

    //充值页面
    public static final String JUMP_RECHARGE_ACTIVITY = "120";

    //登录页面
    public static final String JUMP_LOGIN_ACTIVITY = "130";

    //注册页面
    public static final String JUMP_USER_REGISTER_ACTIVITY = "131";
    /**
     * Used as both the extra's key and its value when the register page is opened.
     */
    public static final String INTENT_PARAM_USER_REGISTER = "intent_param_user_register";


    private RoutingActivityUtils() {
    }

    public static RoutingActivityUtils getInstances() {
        // The outer lock is taken on every call, and the inner lock on the same class is
        // reentrant, so the instance is created at most once.
        synchronized (RoutingActivityUtils.class) {
            if (routingActivityUtils == null) {
                synchronized (RoutingActivityUtils.class) {
                    if (routingActivityUtils == null) {
                        routingActivityUtils = new RoutingActivityUtils();
                    }
                }
            }
        }
        return routingActivityUtils;
    }

    /**
     * 模块跳转
     *
     * @param mJumpBean 跳转的bean
     */
    public void openModulePage(JumpBean mJumpBean, Activity mActivity, boolean isLogin, boolean isSocialVerification) {
        // A null bean returns without any navigation.
        if (null == mJumpBean) {
            return;
        }
        //跳转类型
        String type = mJumpBean.getType();
        //跳转url
        String url = mJumpBean.getUrl();
        //跳转整理
        ARouter mARouter = ARouter.getInstance();
        // "1".equals(type) is false for a null type, so a null type falls through every branch and
        // nothing opens.
        if ("1".equals(type)) {
            // 不做跳转
        } else if ("2".equals(type)) {//设置
            mARouter.build("/a/page/setting/new").navigation();
        } else if ("3".equals(type) || "70".equals(type) || "71".equals(type)) {//系统消息
            mARouter.build("/a/page/msg/center").navigation();
        } else if ("10".equals(type)) {//H5
            if (!TextUtils.isEmpty(url)) {
                // Only a non-empty url opens the web page, passing the url and a share flag of "1"
                // as extras; an empty url navigates nowhere.
                mARouter.build("/a/page//js/web").withString("param_wap_url", url).withString("param_wap_is_share", "1").navigation();
            }
        } else if ("20".equals(type)) {//保险发工资详情
            // Login-gated types repeat this pattern: isLogin picks the target page, otherwise the
            // user login route opens.
            if (isLogin) {
                mARouter.build("/a/page/social/security").navigation();//我的社保公积金
            } else {//跳登录
                mARouter.build("/a/page/user/login").navigation();
            }
        } else if ("30".equals(type)) {//自由职业者工作开始
            if (isLogin) {
                ARouter.getInstance().build("/a/page/payment/socialintro").navigation();
            } else {
                // Type "30" differs: a logged-out user goes to the order page with
                // intent_source_type "homepage" instead of to login.
                ARouter.getInstance().build("/a/page/how/order").withString("intent_source_type", "homepage").navigation();
            }
        } else if ("31".equals(type)) {//订单
            if (isLogin) {
                mARouter.build("/a/page/order").navigation();
            } else {
                mARouter.build("/a/page/user/login").navigation();
            }
        } else if ("32".equals(type)) {
            if (isLogin) {//个人缴纳社保
                mARouter.build("/a/page/payment/social/user").navigation();
            } else {//跳登录
                mARouter.build("/a/page/user/login").navigation();
            }
        } else if ("33".equals(type)) {
            mARouter.build("/a/page/enterprise").navigation();
        } else if ("34".equals(type)) {
            mARouter.build("/a/page/how/order").navigation();
        } else if ("40".equals(type)) {//工资
            // Type "40" (JUMP_PAYROLL) navigates only when logged out; a logged-in user gets no
            // navigation.
            if (!isLogin) {//没有登录就跳到登录界面
                mARouter.build("/a/page/user/login").navigation();
            }
        } else if ("50".equals(type) || "60".equals(type)) {//钱包页面，不做跳转
        } else if ("72".equals(type)) {
            if (isLogin) {//通知
                mARouter.build("/a/page/enterprise/notice").navigation();
            } else {//跳登录
                mARouter.build("/a/page/user/login").navigation();
            }
        } else if ("73".equals(type)) {//我要投保
            mARouter.build("/a/page/how/order").navigation();
        } else if ("80".equals(type)) {
            mARouter.build("/a/page/welfare/list").navigation();
        } else if ("90".equals(type)) {
            if (isLogin) {//我要加班
                mARouter.build("/a/page/overtime").navigation();
            } else {
                mARouter.build("/a/page/user/login").navigation();
            }
        } else if ("91".equals(type)) {
            if (isLogin) {//加班清单
                mARouter.build("/a/page/overtime/result/new").navigation();
            } else {
                mARouter.build("/a/page/user/login").navigation();
            }
        } else if ("92".equals(type)) {
            if (isLogin) {//加班统计
                mARouter.build("/a/page/overtime/statistics").navigation();
            } else {
                mARouter.build("/a/page/user/login").navigation();
            }
        } else if ("100".equals(type)) {
            if (isLogin) {//考试密卷
                mARouter.build("/a/page/exam").navigation();
            } else {
                mARouter.build("/a/page/user/login").navigation();
            }
        } else if ("110".equals(type)) {//合同
            if (isLogin) {
                mARouter.build("/a/page/econtract/manager").navigation();
            } else {
                mARouter.build("/a/page/user/login").navigation();
            }
        } else if (JUMP_ADDRESS_LIST.equals(type)) {//地址列表
            if (isLogin) {
                mARouter.build("/a/page/list/shipping/address").navigation();
            } else {
                mARouter.build("/a/page/user/login").navigation();
            }
        } else if (JUMP_LOGIN_ACTIVITY.equals(type)) {
            // Only this branch uses mActivity: it starts login with request code 0x0A (10), so the
            // result returns to that activity. A user who is already logged in gets no navigation.
            if (!isLogin) {
                // 确定登录
                mARouter.build("/a/page/user/login").navigation(mActivity, 0x0A);
            }
        } else if (JUMP_USER_REGISTER_ACTIVITY.equals(type)) {
            // 注册页面
            mARouter.build("/a/page/user/register").withString(INTENT_PARAM_USER_REGISTER, INTENT_PARAM_USER_REGISTER).navigation();
        }
    }

}
