// Stand-in for the app's backend (the real servers can't be had): the salary advance under
// /arya-payment/api/v1/advancesalary/ (advance/api/AdvanceApi; its eligibility, A1, is R2's route in WalletHandlers). A
// user of a company whose advances are open (seed "companies".isOpenAdvanceSalary) may advance up to the company's rate
// (seed "advanceRates") of the last net pay the seed's payroll has for the user there, less what is still owed; the
// advance goes into the wallet and is due on the next payday (the day of month of that pay). Its rest is overdue from
// the day after; what is overdue is repaid from the balance, a bank card (with an SMS code to the card's phone) or
// Alipay (the Alipay stand-in answers unpaid). The repayment calls carry their parameters AES-encrypted as
// EncryptUtils encrypts them, and an MD5 sign over them that must match.
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class AdvanceHandlers {

    /** EncryptUtils' key, which the app shares with this service. */
    static final String AES_KEY = "YOUR_AES_KEY_16B";
    static final BigDecimal MIN_APPLY = new BigDecimal("100");
    static final long DAY = 24L * 3600L * 1000L;

    private AdvanceHandlers() {
    }

    static void register(BackendServer s) {
        String p = "/arya-payment/api/v1/advancesalary/";
        s.route("POST", p + "password/check", Access.USER, AdvanceHandlers::checkPassword);   // A14
        s.route("POST", p + "contacts/save", Access.USER, AdvanceHandlers::saveContact);      // A13
        s.route("POST", p + "order/save", Access.USER, AdvanceHandlers::apply);               // A3
        s.route("GET", p + "order/history", Access.USER, AdvanceHandlers::history);           // A7
        s.route("GET", p + "repayment/items", Access.USER, AdvanceHandlers::itemRepayments);  // A12
        s.route("GET", p + "repayment/plan", Access.USER, AdvanceHandlers::plan);             // A9
        s.route("GET", p + "repayment/plan/detail", Access.USER, AdvanceHandlers::planDay);   // A10
        s.route("POST", p + "repay/prepare", Access.USER, AdvanceHandlers::prepare);          // A5
        s.route("POST", p + "repay/confirm", Access.USER, AdvanceHandlers::confirm);          // A4
        s.route("GET", p + "repayment/history", Access.USER, AdvanceHandlers::repayments);    // A11
        s.route("GET", p + "repayment/detail", Access.USER, AdvanceHandlers::repayment);      // A8
    }

    /** The advance part of MvpAdvanceSalaryUserAuthResponse (R2 = A1): contact, quota and what is owed. */
    static Map<String, Object> auth(Call c) {
        synchronized (c.store) {
            Store.User u = c.user;
            long now = System.currentTimeMillis();
            int payday = payday(c.store, u, now);
            return Call.map(
                    "contactMessageStatus", u.advanceContactPhone != null ? "1" : "0",
                    "emergencyUserName", u.advanceContactName,
                    "emergencyPhoneNo", u.advanceContactPhone,
                    "authBalance", available(c.store, u),
                    "repayNote", "每月" + payday + "日发薪日自动扣款",
                    "borrowMoney", owed(u),
                    "overdueMoney", c.store.advanceOverdue(u, now),
                    "loanCount", 0); // an advance is lent at once, none waits for approval
        }
    }

    // ---- review and apply ----------------------------------------------------------------------------------

    /** {password, userId}: AdvanceReviewPwdRequest; a right pay password gives a token for the next step. */
    static Object checkPassword(Call c) {
        if (c.user.payPassword == null) {
            return Call.fail("1003", "您还没有设置支付密码");
        }
        Map<String, Object> check = c.store.checkPayPassword(c.user, c.field("password"));
        if (!Boolean.TRUE.equals(check.get("success"))) {
            return refused("支付密码不正确", Call.map("walletPassword", check));
        }
        return Call.ok(Call.map("passwordToken", check.get("token")));
    }

    /** {emergencyUserName, emergencyPhoneNo, passwordToken}: the review's emergency contact, someone else's mobile. */
    static Object saveContact(Call c) {
        String name = c.field("emergencyUserName");
        String phone = c.field("emergencyPhoneNo");
        synchronized (c.store) {
            Store.User u = c.user;
            String problem = !open(c.store, u) ? "您的企业尚未开通此服务"
                    : UserHandlers.isEmpty(name) || !UserHandlers.isMobile(phone) ? "请填写紧急联系人"
                    : phone.equals(u.phone) ? "紧急联系人不能是本人"
                    : !c.store.usePayToken(u, c.field("passwordToken"), "verified") ? "验证已失效,请重新验证" : null;
            if (problem != null) {
                return Call.fail("1003", problem);
            }
            u.advanceContactName = name.trim();
            u.advanceContactPhone = phone;
        }
        return Call.ok(null);
    }

    /** {applyMoney, passwordToken}: lends at least 100 and at most what is available to a reviewed user. */
    static Object apply(Call c) {
        BigDecimal amount = WalletCardHandlers.money(c.field("applyMoney"));
        synchronized (c.store) {
            Store.User u = c.user;
            String problem = !open(c.store, u) ? "您的企业尚未开通此服务"
                    : u.advanceContactPhone == null ? "请先完成预支审核"
                    : amount == null || amount.compareTo(MIN_APPLY) < 0 ? "预支金额不能少于100元"
                    : amount.compareTo(available(c.store, u)) > 0 ? "预支金额不能超过可预支额度"
                    : !c.store.usePayToken(u, c.field("passwordToken"), "verified") ? "验证已失效,请重新验证" : null;
            if (problem != null) {
                return Call.fail("1003", problem);
            }
            return Call.ok(Call.map("orderId", c.store.addAdvance(u, amount, System.currentTimeMillis()).orderId));
        }
    }

    // ---- advances and the plan -----------------------------------------------------------------------------

    /** {@code ?orderId=}: AdvanceHistoryListBean of every advance, newest first, or of that one. */
    static Object history(Call c) {
        List<Object> list = new ArrayList<>();
        synchronized (c.store) {
            long now = System.currentTimeMillis();
            String id = c.query("orderId");
            List<Store.Advance> advances = new ArrayList<>(c.user.advances);
            Collections.reverse(advances);
            for (Store.Advance a : advances) {
                if (UserHandlers.isEmpty(id) || id.equals(a.orderId)) {
                    String[] st = state(a, now);
                    list.add(Call.map(
                            "orderId", a.orderId,
                            "createTime", String.valueOf(a.createTime),
                            "status", st[0],
                            "overdued", st[1],
                            "borrowBalance", a.amount.toPlainString(),
                            "reimbursement", a.rest().toPlainString(),
                            "alreadyRepay", a.repaid.toPlainString(),
                            "alreadyPoundage", "0.00",
                            "alreadyBreachMoney", "0.00",
                            "orderItemHistoryResults", Collections.singletonList(Call.map(
                                    "itemId", a.itemId,
                                    "planRepayDate", String.valueOf(a.repayDate),
                                    "itemOverdued", st[1],
                                    "itmeStatus", st[0],
                                    "itemRepaymentMoney", a.rest().toPlainString(),
                                    "text", lastRepayment(c.user, a)))));
                }
            }
        }
        return Call.ok(list);
    }

    /** {@code ?itemIds=1,2,}: AdvanceHistoryRepaymentItemBean of each repayment's part on those items, oldest first. */
    static Object itemRepayments(Call c) {
        List<String> ids = Arrays.asList(String.valueOf(c.query("itemIds")).split(","));
        List<Object> list = new ArrayList<>();
        synchronized (c.store) {
            for (Store.AdvanceRepayment r : c.user.advanceRepayments) {
                for (Map.Entry<Store.Advance, BigDecimal> part : r.parts.entrySet()) {
                    if (ids.contains(part.getKey().itemId)) {
                        list.add(Call.map(
                                "text", "还款单号 " + r.id,
                                "repaymentNode", r.mode,
                                "createDate", String.valueOf(r.time),
                                "repaymentMoney", part.getValue().toPlainString()));
                    }
                }
            }
        }
        return Call.ok(list);
    }

    /** AdvanceRepaymentPlanBean: what is owed, what of it is overdue, and each advance not yet repaid. */
    static Object plan(Call c) {
        synchronized (c.store) {
            long now = System.currentTimeMillis();
            List<Object> items = new ArrayList<>();
            int overdue = 0;
            int willOverdue = 0;
            for (Store.Advance a : c.user.advances) {
                if (a.rest().signum() > 0) {
                    String[] st = state(a, now);
                    overdue += "1".equals(st[1]) ? 1 : 0;
                    willOverdue += "3".equals(st[0]) && "0".equals(st[1]) ? 1 : 0;
                    items.add(item(c.user, a, st));
                }
            }
            return Call.ok(Call.map(
                    "totalMoney", owed(c.user).toPlainString(),
                    "totalBreachMoney", c.store.advanceOverdue(c.user, now),
                    "overdueCount", overdue,
                    "willOverdueCount", willOverdue,
                    "itemResults", items));
        }
    }

    /** {@code ?repayDate=yyyy-MM-dd}: AdvanceRepayPlanDetailBean of the advances not yet repaid that fall due then. */
    static Object planDay(Call c) {
        synchronized (c.store) {
            long now = System.currentTimeMillis();
            List<Object> items = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO.setScale(2);
            int overdue = 0;
            int willOverdue = 0;
            for (Store.Advance a : c.user.advances) {
                if (a.rest().signum() > 0 && day(a.repayDate).equals(c.query("repayDate"))) {
                    String[] st = state(a, now);
                    overdue += "1".equals(st[1]) ? 1 : 0;
                    willOverdue += "3".equals(st[0]) && "0".equals(st[1]) ? 1 : 0;
                    total = total.add(a.rest());
                    Map<String, Object> item = item(c.user, a, st);
                    item.put("money", a.rest().toPlainString());
                    item.put("lastDate", String.valueOf(a.repayDate));
                    items.add(item);
                }
            }
            return Call.ok(Call.map(
                    "totalMoney", total.toPlainString(),
                    "overdueCount", String.valueOf(overdue),
                    "willOverdueCount", String.valueOf(willOverdue),
                    "itemList", items));
        }
    }

    private static Map<String, Object> item(Store.User u, Store.Advance a, String[] st) {
        return Call.map(
                "planRepaydate", String.valueOf(a.repayDate),
                "status", st[0],
                "money", a.rest(),
                "overdued", st[1],
                "advanceDate", day(a.createTime) + " 预支" + a.amount.toPlainString() + "元",
                "orderId", a.orderId,
                "itemId", a.itemId,
                "text", lastRepayment(u, a));
    }

    // ---- repay ---------------------------------------------------------------------------------------------

    /**
     * {params, sign, repayType}: params decrypts to orderNos, orderMessage, repayBankCardId, repayBankName, repayMoney,
     * repayType and password, signed MD5(password + repayBankCardId + repayMoney + repayType). An amount of at most
     * what is overdue is repaid at once from the balance ("1"); from a card ("2") once the SMS code sent to the card's
     * phone comes (A4); with Alipay ("4") the answer is an order registered with the pay platform, whose Alipay string O70 gives.
     */
    static Object prepare(Call c) {
        Map<String, String> p = decrypt(c.field("params"));
        if (p == null || !RequestCheck.md5(p.get("password") + p.get("repayBankCardId") + p.get("repayMoney")
                + p.get("repayType")).equals(c.field("sign"))) {
            return Call.fail("1001", "签名错误");
        }
        BigDecimal amount = WalletCardHandlers.money(p.get("repayMoney"));
        String type = p.get("repayType");
        synchronized (c.store) {
            Store.User u = c.user;
            if (amount == null || amount.compareTo(c.store.advanceOverdue(u, System.currentTimeMillis())) > 0) {
                return Call.fail("1003", "还款金额不能大于应还金额");
            }
            if ("4".equals(type)) {
                Store.PayOrder o = c.store.addPayOrder("advancesalary", "AP" + Store.randomHex(8), "预支工资还款",
                        amount.toPlainString());
                return Call.ok(o.payParams());
            }
            Map<String, Object> card = "2".equals(type) ? WalletCardHandlers.card(u, p.get("repayBankCardId")) : null;
            if (!"1".equals(type) && (card == null || !WalletCardHandlers.passed(card))) {
                return Call.fail("1003", "请选择银行卡");
            }
            Map<String, Object> check = c.store.checkPayPassword(u, p.get("password"));
            if (!Boolean.TRUE.equals(check.get("success"))) {
                return refused("支付密码不正确", check);
            }
            if (card != null) {
                Store.PendingCardPay order = c.store.newPendingCardPay(u, "R", String.valueOf(card.get("id")), amount);
                c.store.issueSmsCode("advanceRepay" + order.orderNo, String.valueOf(card.get("phone")));
                return Call.ok(Call.map("repayOrderNo", order.orderNo, "uuid", order.uuid));
            }
            if (c.store.post(u, "repay", amount.negate(), "预支工资还款") == null) {
                return Call.fail("1003", "余额不足");
            }
            return Call.ok(Call.map("repayOrderNo", c.store.repayAdvance(u, amount, "1").id));
        }
    }

    /**
     * {paramsEnc, sign}: paramsEnc decrypts to repaymentOrderNo, uuid and verificationCode, signed
     * MD5(repaymentOrderNo + uuid + verificationCode); the code sent for that card repayment books it.
     */
    static Object confirm(Call c) {
        Map<String, String> p = decrypt(c.field("paramsEnc"));
        if (p == null || !RequestCheck.md5(p.get("repaymentOrderNo") + p.get("uuid") + p.get("verificationCode"))
                .equals(c.field("sign"))) {
            return Call.fail("1001", "签名错误");
        }
        String orderNo = p.get("repaymentOrderNo");
        synchronized (c.store) {
            Store.User u = c.user;
            Store.PendingCardPay order = c.store.pendingCardPay(u, orderNo);
            Map<String, Object> card = order == null || !order.uuid.equals(p.get("uuid")) ? null
                    : WalletCardHandlers.card(u, order.cardId);
            if (card == null) {
                return Call.fail("1003", "还款单不存在");
            }
            if (!c.store.useSmsCode("advanceRepay" + orderNo, String.valueOf(card.get("phone")),
                    p.get("verificationCode"))) {
                return Call.fail("1003", "验证码错误");
            }
            c.store.dropPendingCardPay(orderNo);
            if (c.store.repayAdvance(u, order.amount, "1") == null) {
                return Call.fail("1003", "还款金额不能大于应还金额");
            }
        }
        return Call.ok(null);
    }

    // ---- repayments ----------------------------------------------------------------------------------------

    /** RepaymentHistoryListBean of each repayment, newest first. */
    static Object repayments(Call c) {
        List<Object> list = new ArrayList<>();
        synchronized (c.store) {
            for (Store.AdvanceRepayment r : c.user.advanceRepayments) {
                list.add(0, Call.map("id", r.id, "date", String.valueOf(r.time), "repaymentMode", r.mode,
                        "repaymetMoney", r.amount.toPlainString()));
            }
        }
        return Call.ok(list);
    }

    /** {@code ?repaymentId=}: RepaymentHistoryDetailBean, the repayment and its part on each advance. */
    static Object repayment(Call c) {
        synchronized (c.store) {
            for (Store.AdvanceRepayment r : c.user.advanceRepayments) {
                if (r.id.equals(c.query("repaymentId"))) {
                    List<Object> parts = new ArrayList<>();
                    for (Map.Entry<Store.Advance, BigDecimal> part : r.parts.entrySet()) {
                        Store.Advance a = part.getKey();
                        parts.add(Call.map(
                                "loanDate", String.valueOf(a.createTime),
                                "repaymentMoney", part.getValue().toPlainString(),
                                "borrowBlance", a.amount.toPlainString(),
                                "planRepaydate", String.valueOf(a.repayDate),
                                "parentOrderId", a.orderId));
                    }
                    return Call.ok(Call.map("count", String.valueOf(parts.size()), "time", String.valueOf(r.time),
                            "repaymentMoney", r.amount.toPlainString(), "list", parts));
                }
            }
        }
        return Call.fail("1003", "还款记录不存在");
    }

    // ---- rules ---------------------------------------------------------------------------------------------

    /** {status, overdued} of an advance: "2" in use before its payday, "3" due ("0" on the day, "1" after), "4" repaid. */
    static String[] state(Store.Advance a, long now) {
        if (a.rest().signum() <= 0) {
            return new String[]{"4", "0"};
        }
        if (now < a.repayDate) {
            return new String[]{"2", "0"};
        }
        return new String[]{"3", a.overdue(now) ? "1" : "0"};
    }

    /** The company's rate of the last net pay, less what is still owed, rounded down to the cent; never below 0. */
    static BigDecimal available(Store store, Store.User u) {
        JsonObject slip = lastSlip(store, u);
        BigDecimal limit = slip == null ? BigDecimal.ZERO : SalaryHandlers.amount(slip).multiply(rate(store, u));
        return limit.subtract(owed(u)).max(BigDecimal.ZERO).setScale(2, RoundingMode.DOWN);
    }

    /** The seed's advance rate of the user's company (0 when it has none or its advances are closed). */
    private static BigDecimal rate(Store store, Store.User u) {
        String rate = !open(store, u) ? null
                : SalaryHandlers.str(store.seedObject("advanceRates"), u.corpId);
        return rate == null ? BigDecimal.ZERO : new BigDecimal(rate);
    }

    /** The first payday after the day of time: the day of month of the user's last pay (that day when none). */
    static long nextPayday(Store store, Store.User u, long time) {
        int payday = payday(store, u, time);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.get(Calendar.DAY_OF_MONTH) != Math.min(payday, day.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return day.getTimeInMillis();
    }

    private static int payday(Store store, Store.User u, long time) {
        JsonObject slip = lastSlip(store, u);
        Calendar pay = Calendar.getInstance();
        pay.setTimeInMillis(slip == null ? time : SalaryHandlers.time(slip, "payTime"));
        return pay.get(Calendar.DAY_OF_MONTH);
    }

    /** The user's last slip of the payroll of the user's company, or null. */
    private static JsonObject lastSlip(Store store, Store.User u) {
        JsonObject last = null;
        for (JsonObject p : SalaryHandlers.payroll(store, u.phone)) {
            if (p.get("corpId").getAsString().equals(u.corpId)
                    && (last == null || SalaryHandlers.time(p, "payTime") > SalaryHandlers.time(last, "payTime"))) {
                last = p;
            }
        }
        return last;
    }

    private static boolean open(Store store, Store.User u) {
        JsonObject corp = store.company(u.corpId);
        return corp != null && "1".equals(SalaryHandlers.str(corp, "isOpenAdvanceSalary"));
    }

    private static BigDecimal owed(Store.User u) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Store.Advance a : u.advances) {
            sum = sum.add(a.rest());
        }
        return sum;
    }

    /** "2026-05-10 主动还款 200.00元" of the advance's last repayment, or null. */
    private static String lastRepayment(Store.User u, Store.Advance a) {
        String text = null;
        for (Store.AdvanceRepayment r : u.advanceRepayments) {
            if (r.parts.containsKey(a)) {
                text = day(r.time) + ("2".equals(r.mode) ? " 系统扣款 " : " 主动还款 ") + r.parts.get(a).toPlainString() + "元";
            }
        }
        return text;
    }

    /** The parameters of a repayment call: URL-decoded, Base64, AES/ECB/PKCS5Padding as EncryptUtils; null if bad. */
    static Map<String, String> decrypt(String paramsEnc) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String plain = new String(cipher.doFinal(Base64.getDecoder().decode(Call.decode(paramsEnc))),
                    StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            for (String pair : plain.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            return params;
        } catch (Exception e) {
            return null;
        }
    }

    /** A refusal that carries a result (the wallet's password check). */
    private static Map<String, Object> refused(String msg, Object result) {
        Map<String, Object> m = Call.fail("1003", msg);
        m.put("result", result);
        return m;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
