// Stand-in for the app's backend (the real servers can't be had): the pay platform of the H5 cashier under /pay-server/
// (pay/api/PayApi) and the welfare shop under /arya/ (welfare/api/WelfareApi). An H5 order is one a merchant's server
// registered (Store.addPayOrder) with the sign its page hands the app; the user pays it once, from the wallet's ledger
// with the pay password, or from a bank card with the password and then the SMS code the card's bank sends to the
// card's phone; Alipay gets the order string (the Alipay stand-in answers unpaid). The welfare shop sells the seed's
// "welfare" goods to the staff of its companies: an order takes what it can from the wallet when the user pays with
// wages (use_balance "2"), the rest is paid from the wallet afterwards (O110) or online.
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class CashierWelfareHandlers {

    private CashierWelfareHandlers() {
    }

    static void register(BackendServer s) {
        s.route("GET", "/pay-server/pay/requestPay", Access.USER, CashierWelfareHandlers::requestPay);   // O70
        s.route("POST", "/pay-server/pay/requestPay", Access.USER, CashierWelfareHandlers::requestPay);  // O72
        s.route("GET", "/pay-server/pay/bank/confirm", Access.USER, CashierWelfareHandlers::bankConfirm);       // O73
        s.route("GET", "/arya-payment/wallet/query/mobile", Access.USER, CashierWelfareHandlers::cardPhone);    // O74
        s.route("POST", "/arya-payment/api/wallet/walletPay", Access.USER, CashierWelfareHandlers::walletPay);  // O110
        s.route("GET", "/arya/api/user/balance", Access.USER, CashierWelfareHandlers::balance);                 // O15
        String p = "/arya/api/welfare/";
        s.route("GET", p + "goods/list", Access.ANYONE, CashierWelfareHandlers::goods);                         // O116
        s.route("GET", p + "activity/corporation/list", Access.ANYONE, CashierWelfareHandlers::corporations);   // O117
        s.route("GET", p + "goods/detail", Access.ANYONE, CashierWelfareHandlers::goodsDetail);                 // O119
        s.route("GET", p + "personal/info", Access.USER, CashierWelfareHandlers::personalInfo);                 // O120
        s.route("POST", "/arya/api/v2/welfare/order/commit", Access.USER, CashierWelfareHandlers::commit);       // O121
    }

    // ---- H5 cashier (pay platform) -------------------------------------------------------------------------

    /**
     * The parameters of PayApi's pay requests (O72's, with the password, only in a form body): the order's partner,
     * partnerOrderNo, totalFee and sign must be those the merchant registered. payKey "alipay": the Alipay order
     * string in info; "wallet": the pay password, then the amount out of the ledger; "bankcardpay": the pay password
     * and a card of the user that passed the bank's check (bankId), then a code to the card's phone and a token in
     * info for bank/confirm. A wrong password answers its check in info.passwordResult.
     */
    static Object requestPay(Call c) throws Exception {
        String payKey = c.query("payKey");
        synchronized (c.store) {
            Store.PayOrder o = c.store.payOrder(c.query("partner"), c.query("partnerOrderNo"));
            String problem = orderProblem(o, c.query("sign"), c.query("totalFee"));
            if (problem != null) {
                return "alipay".equals(payKey) ? Call.pay(false, problem, null) : reply(false, problem, null);
            }
            if ("alipay".equals(payKey)) {
                return Call.pay(true, "成功", Call.map("info", alipayOrder(o.partnerOrderNo, o.totalFee, o.subject)));
            }
            if (!"wallet".equals(payKey) && !"bankcardpay".equals(payKey) || "GET".equals(c.exchange.getRequestMethod())) {
                return reply(false, "暂不支持该支付方式", null);
            }
            Map<String, Object> card = null;
            if ("bankcardpay".equals(payKey)) {
                card = WalletCardHandlers.card(c.user, c.query("bankId"));
                if (card == null || !WalletCardHandlers.passed(card)) {
                    return reply(false, "请选择银行卡", null);
                }
            }
            Map<String, Object> check = c.store.checkPayPassword(c.user, c.query("password"));
            if (!Boolean.TRUE.equals(check.get("success"))) {
                return reply(false, "支付密码错误", Call.map("passwordResult", check));
            }
            if (card != null) {
                o.pendingCard = card;
                c.store.issueSmsCode("h5pay" + o.partnerOrderNo, (String) card.get("phone"));
                String token = c.store.newPayToken(c.user, "h5pay:" + o.partner + ":" + o.partnerOrderNo);
                return reply(true, "验证码已发送", Call.map("token", token));
            }
            if (c.store.post(c.user, "pay", o.totalFee.negate(), o.subject) == null) {
                return reply(false, "钱包余额不足", null);
            }
            paid(o, c.user, "wallet");
            return reply(true, "支付成功", null);
        }
    }

    /** {verifyCode, partnerOrderNo, token, partner}: the code sent to the card's phone and its token pay the order. */
    static Object bankConfirm(Call c) {
        synchronized (c.store) {
            Store.PayOrder o = c.store.payOrder(c.query("partner"), c.query("partnerOrderNo"));
            if (o == null || o.pendingCard == null || o.paidBy != null) {
                return reply(false, o == null ? "订单不存在" : "订单已支付", null);
            }
            String phone = (String) o.pendingCard.get("phone");
            if (!c.store.useSmsCode("h5pay" + o.partnerOrderNo, phone, c.query("verifyCode"))) {
                return reply(false, "验证码错误", null);
            }
            if (!c.store.usePayToken(c.user, c.query("token"), "h5pay:" + o.partner + ":" + o.partnerOrderNo)) {
                return reply(false, "验证已失效,请重新获取验证码", null);
            }
            paid(o, c.user, "bankcardpay");
            return reply(true, "支付成功", null);
        }
    }

    /** ReservePhoneResponse: the phone the bank has for the user's card bankId. */
    static Object cardPhone(Call c) {
        synchronized (c.store) {
            Map<String, Object> card = WalletCardHandlers.card(c.user, c.query("bankId"));
            return card == null ? Call.fail("1003", "银行卡不存在") : Call.ok(Collections.singletonList(card.get("phone")));
        }
    }

    /** The pay-platform envelope of a wallet or card payment (WalletSignResponse), whose info is an object. */
    private static Object reply(boolean success, String message, Map<String, Object> info) {
        return Call.pay(success, message, Call.map("info", info == null ? Call.map() : info));
    }

    private static String orderProblem(Store.PayOrder o, String sign, String totalFee) {
        if (o == null) {
            return "订单不存在";
        }
        BigDecimal fee = WalletCardHandlers.money(totalFee);
        if (!o.sign.equals(sign) || fee == null || fee.compareTo(o.totalFee) != 0) {
            return "订单信息有误";
        }
        return o.paidBy != null ? "订单已支付" : null;
    }

    private static void paid(Store.PayOrder o, Store.User u, String by) {
        o.paidBy = by;
        o.payerId = u.userId;
        o.pendingCard = null;
    }

    /** The order string of Alipay's app payment for an order. */
    static String alipayOrder(String orderNo, BigDecimal amount, String subject) throws Exception {
        String biz = "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + amount.toPlainString()
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        return "biz_content=" + URLEncoder.encode(biz, "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay&version=1.0";
    }

    // ---- welfare shop ------------------------------------------------------------------------------------

    /** UserBalanceResponse: the wallet's balance. */
    static Object balance(Call c) {
        return Call.ok(Call.map("balance", c.store.balance(c.user).toPlainString()));
    }

    /** WelfareGoodListResponse.result: the goods on sale and the sale notice. */
    static Object goods(Call c) {
        List<Object> goods = new ArrayList<>();
        for (JsonElement e : welfare(c).getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            Map<String, Object> row = Call.map();
            for (String name : new String[]{"id", "name", "thumb_url", "marked_price", "deal_price"}) {
                row.put(name, UserHandlers.text(c, g, name));
            }
            goods.add(row);
        }
        return Call.ok(Call.map("goods", goods, "notice", welfare(c).get("notice")));
    }

    /** WelfareCorporationResponse.result: the seed's companies taking part in the sale. */
    static Object corporations(Call c) {
        List<Object> list = new ArrayList<>();
        for (JsonElement id : welfare(c).getAsJsonArray("corporations")) {
            JsonObject corp = c.store.company(id.getAsString());
            list.add(Call.map("id", id.getAsString(), "name", corp.get("corpName").getAsString()));
        }
        return Call.ok(list);
    }

    /** {@code ?id=}: WelfareGoodDetailResponse.result, with what is left of its inventory. */
    static Object goodsDetail(Call c) {
        JsonObject g = goods(c, c.query("id"));
        if (g == null) {
            return Call.fail("1003", "商品不存在");
        }
        JsonObject detail = CmsHandlers.withServer(g, c.serverUrl()).getAsJsonObject();
        detail.addProperty("inventory_count", String.valueOf(c.store.welfareLeft(g)));
        return Call.ok(detail);
    }

    /**
     * WelfarePersonalInfoResponse.result: the receiver, company and department of the user's last order (before one,
     * the user's own name, phone and company when it takes part in the sale), and the wallet's balance.
     */
    static Object personalInfo(Call c) {
        synchronized (c.store) {
            Store.User u = c.user;
            List<Store.WelfareOrder> orders = u.welfareOrders;
            Store.WelfareOrder last = orders.isEmpty() ? null : orders.get(orders.size() - 1);
            String corpId = last != null ? last.corpId : corporation(c, u.corpId) ? u.corpId : null;
            JsonObject corp = c.store.company(corpId);
            return Call.ok(Call.map(
                    "corp_id", corpId,
                    "corp_name", corp == null ? null : corp.get("corpName").getAsString(),
                    "department_name", last == null ? null : last.departmentName,
                    "receiver_name", last != null ? last.receiverName : u.realName,
                    "receiver_phone", last != null ? last.receiverPhone : u.phone,
                    "balance", c.store.balance(u).toPlainString()));
        }
    }

    /**
     * {goods_id, corp_id, department_name, receiver_name, receiver_phone, count, payment, use_balance,
     * categories[{id, spec_id}]}: WelfareOrderCommitResponse.result. The count within the goods' limit and what is
     * left, one spec of each of its categories, and payment the deal price times the count; with use_balance "2" the
     * wallet pays what it can at once, pay_online is the rest.
     */
    static Object commit(Call c) {
        JsonObject g = goods(c, c.field("goods_id"));
        if (g == null) {
            return Call.fail("1003", "商品不存在");
        }
        String corpId = c.field("corp_id");
        String phone = c.field("receiver_phone");
        if (!corporation(c, corpId) || UserHandlers.isEmpty(c.field("department_name"))
                || UserHandlers.isEmpty(c.field("receiver_name")) || !UserHandlers.isMobile(phone)) {
            return Call.fail("1002", "请填写公司、部门和收货人");
        }
        int count = UserHandlers.number(c.field("count"), 0);
        int limit = g.get("limit").getAsInt();
        if (count < 1 || limit > 0 && count > limit) {
            return Call.fail("1003", "购买数量有误");
        }
        Store.WelfareOrder o = new Store.WelfareOrder();
        JsonElement chosen = c.json().get("categories");
        for (JsonElement cat : g.getAsJsonArray("categories")) {
            String catId = cat.getAsJsonObject().get("id").getAsString();
            String spec = chosenSpec(chosen, catId);
            if (spec == null || !hasSpec(cat.getAsJsonObject(), spec)) {
                return Call.fail("1003", "请选择商品属性");
            }
            o.specs.put(catId, spec);
        }
        BigDecimal payment = new BigDecimal(g.get("deal_price").getAsString()).multiply(new BigDecimal(count));
        BigDecimal sent = WalletCardHandlers.money(c.field("payment"));
        if (sent == null || sent.compareTo(payment) != 0) {
            return Call.fail("1003", "订单金额有误");
        }
        synchronized (c.store) {
            if (c.store.welfareLeft(g) < count) {
                return Call.fail("1003", "库存不足");
            }
            o.goodsId = g.get("id").getAsString();
            o.goodsName = g.get("name").getAsString();
            o.count = count;
            o.corpId = corpId;
            o.departmentName = c.field("department_name").trim();
            o.receiverName = c.field("receiver_name").trim();
            o.receiverPhone = phone;
            o.payment = payment.setScale(2);
            BigDecimal balance = c.store.balance(c.user);
            o.payBalance = "2".equals(c.field("use_balance")) ? balance.min(o.payment) : BigDecimal.ZERO.setScale(2);
            if (o.payBalance.signum() > 0) {
                c.store.post(c.user, "pay", o.payBalance.negate(), "福利特卖 " + o.goodsName);
            }
            o.payOnline = o.payment.subtract(o.payBalance);
            o.statusCode = o.payOnline.signum() > 0 ? "1" : "2";
            c.store.addWelfareOrder(c.user, o);
            return Call.ok(Call.map("order_id", o.orderId, "order_no", o.orderNo,
                    "pay_balance", o.payBalance.toPlainString(), "pay_online", o.payOnline.toPlainString(),
                    "delivery_time_desc", UserHandlers.text(c, g, "delivery_time_desc")));
        }
    }

    /** {orderNo, password}: WalletChargeResponse; the wallet pays the rest of the user's welfare order. */
    static Object walletPay(Call c) {
        synchronized (c.store) {
            Store.WelfareOrder o = welfareOrder(c.user, c.field("orderNo"));
            if (o == null || !"1".equals(o.statusCode)) {
                return Call.ok(Call.map("isSuccess", 0, "failReason", o == null ? "订单不存在" : "订单已支付"));
            }
            Object wrong = WalletCardHandlers.wrongPassword(c);
            if (wrong != null) {
                return wrong;
            }
            if (c.store.post(c.user, "pay", o.payOnline.negate(), "福利特卖 " + o.goodsName) == null) {
                return Call.ok(Call.map("isSuccess", 0, "failReason", "钱包余额不足"));
            }
            o.statusCode = "2";
            return Call.ok(Call.map("isSuccess", 1, "orderNo", o.orderNo));
        }
    }

    /** O69 for a welfare order of the user (PayActivity): its Alipay order string, or null for no such order. */
    static Object alipaySign(Call c, String orderNo) throws Exception {
        Store.WelfareOrder o = welfareOrder(c.user, orderNo);
        if (o == null) {
            return null;
        }
        if (!"1".equals(o.statusCode)) {
            return Call.fail("1003", "订单已支付");
        }
        return Call.ok(Call.map("order_str", alipayOrder(o.orderNo, o.payOnline, o.goodsName)));
    }

    private static Store.WelfareOrder welfareOrder(Store.User u, String orderNo) {
        for (Store.WelfareOrder o : u.welfareOrders) {
            if (o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject welfare(Call c) {
        return c.store.seedObject("welfare");
    }

    private static JsonObject goods(Call c, String id) {
        for (JsonElement e : welfare(c).getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean corporation(Call c, String corpId) {
        for (JsonElement id : welfare(c).getAsJsonArray("corporations")) {
            if (id.getAsString().equals(corpId)) {
                return true;
            }
        }
        return false;
    }

    private static String chosenSpec(JsonElement chosen, String catId) {
        if (chosen != null && chosen.isJsonArray()) {
            for (JsonElement e : chosen.getAsJsonArray()) {
                JsonObject cat = e.getAsJsonObject();
                if (cat.has("id") && catId.equals(cat.get("id").getAsString()) && cat.has("spec_id")) {
                    return cat.get("spec_id").getAsString();
                }
            }
        }
        return null;
    }

    private static boolean hasSpec(JsonObject category, String specId) {
        for (JsonElement s : category.getAsJsonArray("specs")) {
            if (s.getAsJsonObject().get("id").getAsString().equals(specId)) {
                return true;
            }
        }
        return false;
    }
}
