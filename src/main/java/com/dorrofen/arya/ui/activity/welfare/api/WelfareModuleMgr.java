/*
 * Gives screens one process-wide entry point to the welfare requests, filling in the user id and
 * session id from the cached user before delegating to a single WelfareApi. Most calls read the
 * user under the key "user_bean_key" and return without sending anything when none is cached, so
 * no EventBus result arrives. The goods list still goes out without a session in that case, while
 * the corporation list and goods detail never read the user.
 */
package com.dorrofen.arya.ui.activity.welfare.api;

import com.dorrofen.arya.MyApplication;
import com.dorrofen.arya.ui.activity.welfare.bean.CreateOrderBean;
import com.dorrofen.arya.utils.cache.UserCacheUtils;
import com.dorrofen.db.moudle.UserBean;

import java.util.HashMap;
import java.util.Map;

public class WelfareModuleMgr {

    /**
     * Created eagerly when the class loads, which also builds the WelfareApi, so
     * MyApplication.getAppContext() is read at that moment.
     */
    private static WelfareModuleMgr mgr = new WelfareModuleMgr();

    public static WelfareModuleMgr getInstance() {
        return mgr;
    }

    /**
     * The single shared WelfareApi, whose param map is reused by every call routed through here.
     */
    private WelfareApi api;

    private WelfareModuleMgr() {
        api = new WelfareApi(MyApplication.getAppContext());
    }

    /**
     * 福库商品列表
     */
    public void getWelfareGoodsList() {
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (userBean != null) {
            String sessionId = userBean.getSessionId();
            api.getWelfareGoodsList(sessionId);
        } else {
            // Passes an empty session id instead of skipping, which WelfareApi turns into the
            // session-less GET.
            api.getWelfareGoodsList("");
        }
    }

    /**
     * 福库公司活动许可
     */
    public void getWelfareCorporationList(String sourceType) {
        api.getWelfareCorporationList(sourceType);
    }

    /**
     * 活动记录
     */
    public void getWelfareOrderBought() {
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (userBean != null) {
            String uid = userBean.getUserId();
            String sessionId = userBean.getSessionId();
            api.getWelfareOrderBought(uid, sessionId);
        }
    }

    /**
     * 礼品详情
     */
    public void getWelfareGoodDetail(String id) {
        api.getWelfareGoodDetail(id);
    }

    /**
     * 福库个人信息
     */
    public void getWelfarePersonalInfo() {
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (userBean != null) {
            String uid = userBean.getUserId();
            String sessionId = userBean.getSessionId();
            api.getWelfarePersonalInfo(uid, sessionId);
        }
    }

    /**
     * 福库提交订单
     *
     * @param orderBean 创建订单信息
     */
    public void welfareOrderCommit(CreateOrderBean orderBean) {
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (userBean != null) {
            String sessionId = userBean.getSessionId();
            api.welfareOrderCommit(sessionId, orderBean);
        }
    }

    /**
     * 福库订单列表
     */
    public void getWelfareOrderList(int page, int pageSize) {
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (userBean != null) {
            String uid = userBean.getUserId();
            String sessionId = userBean.getSessionId();
            api.getWelfareOrderList(sessionId, uid, page, pageSize);
        }
    }

    /**
     * 开通余额
     */
    public void getWelfareCouponRecharge(String uri) {
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (userBean != null) {
            // Everything after the first "welfare/coupon/recharge?" marker is treated as a query
            // string; without the marker the map stays empty and only user_id is sent.
            String[] strings = uri.split("welfare/coupon/recharge\\?");
            Map<String, String> map = new HashMap<String, String>();
            if (strings.length > 1) {
                String[] temps = strings[1].split("&");
                if (temps != null && temps.length >= 0) {
                    for (int i = 0; i < temps.length; i++) {
                        // Each &-separated piece split on = adds an entry only when it has both a
                        // key and a value: "a=1&b&c=2=3" gives {a=1, c=2}, so "b" is dropped and
                        // text after a second = is lost. Values are passed on as written without
                        // URL decoding, and a repeated key keeps its last value.
                        String[] s = temps[i].split("=");
                        for (int j = 0; j < s.length; j++) {
                            if (s.length > 1) {
                                map.put(s[0], s[1]);
                            }
                        }
                    }
                }
            }
            String uid = userBean.getUserId();
            String sessionId = userBean.getSessionId();
            api.getWelfareCouponRecharge(map, sessionId, uid);
        }
    }

    /**
     * 取消福库订单
     */
    public void cannalWelfareOrder(String orderId) {
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (userBean != null) {
            String sessionId = userBean.getSessionId();
            api.cannalWelfareOrder(sessionId, orderId);
        }
    }

    /**
     * Needs a cached user for the session id; the result arrives as a WelfareOrderDetailResponse
     * event.
     */
    public void getWelfareOrderInfo(String orderId) {
        UserBean userBean = UserCacheUtils.getUser("user_bean_key");
        if (userBean != null) {
            String sessionId = userBean.getSessionId();
            api.getWelfareOrderDetail(sessionId, orderId);
        }
    }
}
