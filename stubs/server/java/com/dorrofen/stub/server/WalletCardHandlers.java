// Stand-in for the app's backend (the real servers can't be had): the wallet's own calls under /arya-payment/
// (wage/api/WageApi, wage/mvp/api/SettingServer). Bank cards per user, bound in the holder's own name: the bank's
// check of the holder is a plain stand-in that compares the name and ID number with the user's real-name record; the
// bank comes from the seed's "bankBins" (SalaryHandlers). A recharge waits for the SMS code the card's bank sends to
// the card's phone (one code per order); a withdrawal goes at once. Money moves through the user's ledger
// (Store.post), from which the balance and the bills are computed. The wallets of one person (one per phone, the same
// ID number) and the one the salary is paid to.
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class WalletCardHandlers {

    /** The most one withdrawal may take out. */
    static final BigDecimal WITHDRAW_LIMIT = new BigDecimal("50000.00");

    private WalletCardHandlers() {
    }

    static void register(BackendServer s) {
        String p = "/arya-payment/api/wallet/";
        s.route("GET", p + "bankcard/query/hx/bind/cards", Access.USER, WalletCardHandlers::cards);              // O86
        s.route("GET", p + "bankcard/query/bindCardType", Access.USER, WalletCardHandlers::bindType);            // O112
        s.route("GET", p + "password/check/valid/info", Access.USER, WalletCardHandlers::validInfo);             // O98
        s.route("POST", p + "bankcard/bind/cards", Access.USER, WalletCardHandlers::bind);                       // O82
        s.route("POST", p + "bankcard/card/remove", Access.USER, WalletCardHandlers::unbind);                    // O84
        s.route("POST", p + "bankcard/delete/hx/card", Access.USER, WalletCardHandlers::delete);                 // O113
        s.route("POST", p + "bankcard/card/reset/phone", Access.USER, WalletCardHandlers::resetPhone);           // O108
        s.route("POST", p + "bankcard/card/reset/phone/confirm", Access.USER, WalletCardHandlers::confirmPhone); // O109
        s.route("POST", p + "charge", Access.USER, WalletCardHandlers::charge);                                  // O91
        s.route("POST", p + "charge/confirm", Access.USER, WalletCardHandlers::confirmCharge);                   // O92
        s.route("POST", p + "withdraw", Access.USER, WalletCardHandlers::withdraw);                              // O99
        s.route("GET", p + "query/user/orders", Access.USER, WalletCardHandlers::orders);                        // O104
        s.route("GET", p + "query/user/order/detail", Access.USER, WalletCardHandlers::order);                   // O105
        s.route("POST", p + "get/list", Access.USER, WalletCardHandlers::wallets);                               // R44
        s.route("GET", p + "set/main", Access.USER, WalletCardHandlers::setSalaryWallet);                        // R45
    }

    // ---- cards ---------------------------------------------------------------------------------------------

    /** WalletBankCardResponse.result {@code ?action=}: 0 every card of the user; else those that passed the check. */
    static Object cards(Call c) {
        synchronized (c.store) {
            boolean all = c.query("action") == null || "0".equals(c.query("action"));
            return Call.ok(all ? new ArrayList<>(c.user.walletCards) : passedCards(c.user));
        }
    }

    /** BindCardTypeResponse: "1" (the next card is the main card) while the user has no card that passed, else "0". */
    static Object bindType(Call c) {
        synchronized (c.store) {
            return Call.ok(Call.map("cardType", passedCards(c.user).isEmpty() ? "1" : "0"));
        }
    }

    /** WalletCheckValidInfoResponse: the name and ID number of the user's real-name record (null before it). */
    static Object validInfo(Call c) {
        return Call.ok(Call.map("userName", c.user.realName, "idCardNO", c.user.idCard));
    }

    /**
     * {bankCardNo, userName, idCard, phone, linkAccountType}: WalletBindCardResponse. A card of a known bank is kept
     * with the phone its bank has for it; it passes the bank's check when the holder is the user's real-name record
     * (else it stays, failed, until deleted). One card that passed is all a user may have.
     */
    static Object bind(Call c) {
        String number = c.field("bankCardNo");
        String phone = c.field("phone");
        String problem = SalaryHandlers.cardProblem(c.store, number);
        if (problem == null && (UserHandlers.isEmpty(c.field("userName")) || UserHandlers.isEmpty(c.field("idCard"))
                || !UserHandlers.isMobile(phone))) {
            problem = "请填写持卡人信息";
        }
        synchronized (c.store) {
            Store.User u = c.user;
            if (problem == null && !passedCards(u).isEmpty()) {
                problem = "暂时只支持绑定1张银行卡";
            }
            if (problem != null) {
                return Call.ok(Call.map("isSuccess", 0, "msg", problem));
            }
            u.walletCards.removeIf(card -> number.equals(card.get("bankCardNo"))); // an earlier try that failed
            boolean holder = c.field("userName").trim().equals(u.realName)
                    && c.field("idCard").equalsIgnoreCase(u.idCard);
            JsonObject bin = SalaryHandlers.bin(c.store, number);
            String type = SalaryHandlers.str(bin, "cardType");
            u.walletCards.add(Call.map(
                    "id", c.store.newWalletCardId(),
                    "bankCardNo", number,
                    "banKName", SalaryHandlers.str(bin, "bankName"),
                    "bankNo", SalaryHandlers.str(bin, "bankNo"),
                    "bankCode", SalaryHandlers.str(bin, "bankNo"),
                    "bankCardType", "储蓄卡".equals(type) ? "SAVING" : "CREDIT",
                    "bankCardTypeName", type,
                    "imgUrl", SalaryHandlers.icon(c, bin),
                    "linkAccountType", c.field("linkAccountType"),
                    "isPass", holder ? "1" : "3",
                    "msg", holder ? null : "持卡人信息与实名信息不一致",
                    "phone", phone));
        }
        return Call.ok(Call.map("isSuccess", 1));
    }

    /** {bankCardId, bankCardNo}: BooleanResponse; unbinds a card of the user that passed the check. */
    static Object unbind(Call c) {
        synchronized (c.store) {
            Map<String, Object> card = card(c.user, c.field("bankCardId"));
            if (card == null || !passed(card)) {
                return Call.fail("1003", "银行卡不存在");
            }
            c.user.walletCards.remove(card);
        }
        return Call.ok(true);
    }

    /** {bankCardId, bankCardNo}: BooleanResponse; deletes a card of the user that failed the check. */
    static Object delete(Call c) {
        synchronized (c.store) {
            Map<String, Object> card = card(c.user, c.field("bankCardId"));
            if (card == null || passed(card)) {
                return Call.fail("1003", card == null ? "银行卡不存在" : "请先解绑该银行卡");
            }
            c.user.walletCards.remove(card);
        }
        return Call.ok(true);
    }

    /** {bankCardId, phone}: WalletRestCardPhoneResponse; sends a code to the card's new phone and hands a token. */
    static Object resetPhone(Call c) {
        String id = c.field("bankCardId");
        String phone = c.field("phone");
        synchronized (c.store) {
            Map<String, Object> card = card(c.user, id);
            if (card == null || !passed(card) || !UserHandlers.isMobile(phone)) {
                return Call.ok(Call.map("isSuccess", 0, "failReason", card == null ? "银行卡不存在" : "请输入正确手机号"));
            }
            c.store.issueSmsCode("cardPhone" + id, phone);
            return Call.ok(Call.map("isSuccess", 1, "token", c.store.newPayToken(c.user, "cardPhone" + id)));
        }
    }

    /** {bankCardId, token, verifyCode, phoneNo}: the code sent to phoneNo and O108's token make it the card's phone. */
    static Object confirmPhone(Call c) {
        String id = c.field("bankCardId");
        String phone = c.field("phoneNo");
        synchronized (c.store) {
            Map<String, Object> card = card(c.user, id);
            if (card == null || !c.store.useSmsCode("cardPhone" + id, phone, c.field("verifyCode"))) {
                return Call.fail("1003", "验证码错误");
            }
            if (!c.store.usePayToken(c.user, c.field("token"), "cardPhone" + id)) {
                return Call.fail("1003", "验证已失效,请重新获取验证码");
            }
            card.put("phone", phone);
        }
        return Call.ok(null);
    }

    // ---- recharge and withdrawal ---------------------------------------------------------------------------

    /**
     * {bankCardId, chargeAmount, password}: WalletChargeResponse. With the pay password right, the card's bank sends a
     * code for this order to the card's phone; walletCode 4230 when that phone is no longer the user's.
     */
    static Object charge(Call c) {
        synchronized (c.store) {
            Store.User u = c.user;
            Map<String, Object> card = card(u, c.field("bankCardId"));
            BigDecimal amount = money(c.field("chargeAmount"));
            if (card == null || !passed(card) || amount == null) {
                return Call.ok(Call.map("isSuccess", 0, "failReason", amount == null ? "请输入正确的充值金额" : "请选择银行卡"));
            }
            Object wrong = wrongPassword(c);
            if (wrong != null) {
                return wrong;
            }
            Map<String, Object> answer = cardFields(card);
            if (!u.phone.equals(card.get("phone"))) {
                answer.putAll(Call.map("isSuccess", 0, "walletCode", "4230", "failReason", "银行卡预留手机号已变更"));
                return Call.ok(answer);
            }
            String orderNo = c.store.newPendingCardPay(u, "C", String.valueOf(card.get("id")), amount).orderNo;
            c.store.issueSmsCode("charge" + orderNo, u.phone); // the card's phone, as checked above
            answer.putAll(Call.map("isSuccess", 1, "orderNo", orderNo, "phoneNo", u.phone));
            return Call.ok(answer);
        }
    }

    /** {orderNo, validCode}: the code of the order puts its amount into the wallet; a wrong one changes nothing. */
    static Object confirmCharge(Call c) {
        String orderNo = c.field("orderNo");
        synchronized (c.store) {
            Store.User u = c.user;
            Store.PendingCardPay charge = c.store.pendingCardPay(u, orderNo);
            Map<String, Object> card = charge == null ? null : card(u, charge.cardId);
            if (card == null) {
                return Call.ok(Call.map("isSuccess", 0, "failReason", "订单不存在"));
            }
            if (!c.store.useSmsCode("charge" + orderNo, String.valueOf(card.get("phone")), c.field("validCode"))) {
                return Call.ok(Call.map("isSuccess", 0, "failReason", "验证码错误"));
            }
            c.store.dropPendingCardPay(orderNo);
            Store.LedgerEntry e = c.store.post(u, "charge", charge.amount, "充值-" + cardName(card));
            return paid(e, card);
        }
    }

    /**
     * {bankCardId, withdrawAmount, password}: WalletChargeResponse; takes an amount above 0, at most WITHDRAW_LIMIT and
     * the balance, out of the wallet to a card that passed the check.
     */
    static Object withdraw(Call c) {
        synchronized (c.store) {
            Store.User u = c.user;
            Map<String, Object> card = card(u, c.field("bankCardId"));
            BigDecimal amount = money(c.field("withdrawAmount"));
            String problem = card == null || !passed(card) ? "请选择银行卡"
                    : amount == null ? "提现金额需要大于0元"
                    : amount.compareTo(WITHDRAW_LIMIT) > 0 ? "单次提现最大限额50000.00元"
                    : amount.compareTo(c.store.balance(u)) > 0 ? "提现额度超过账户余额！" : null;
            if (problem != null) {
                return Call.ok(Call.map("isSuccess", 0, "failReason", problem));
            }
            Object wrong = wrongPassword(c);
            if (wrong != null) {
                return wrong;
            }
            Store.LedgerEntry e = c.store.post(u, "withdraw", amount.negate(), "提现-" + cardName(card));
            return paid(e, card);
        }
    }

    // ---- bills ---------------------------------------------------------------------------------------------

    /** {@code ?page=&page_size=}: a page of the ledger, newest first (WalletUserOrderListResponse's result.result). */
    static Object orders(Call c) {
        int page = Math.max(1, UserHandlers.number(c.query("page"), 0));
        int size = UserHandlers.number(c.query("page_size"), 0);
        List<Object> rows = new ArrayList<>();
        synchronized (c.store) {
            List<Store.LedgerEntry> newest = new ArrayList<>(c.user.ledger);
            Collections.reverse(newest);
            for (Store.LedgerEntry e : UserHandlers.page(newest, page, size > 0 ? size : 10)) {
                rows.add(row(e));
            }
        }
        return Call.ok(Call.map("result", rows));
    }

    /** {@code ?orderId=}: WalletUserOrderResponse, the entry and its steps (the last failed if the bank took it back). */
    static Object order(Call c) {
        synchronized (c.store) {
            Store.LedgerEntry e = c.store.entry(c.user, c.query("orderId"));
            if (e == null) {
                return Call.fail("1003", "订单不存在");
            }
            Map<String, Object> m = row(e);
            m.put("orderNo", e.orderNo);
            List<Object> steps = new ArrayList<>();
            steps.add(Call.map("flowInfo", "交易已提交", "flowDate", date(e.time), "isFinsh", 1, "isSuccess", "1"));
            steps.add(e.returnedReason == null
                    ? Call.map("flowInfo", "交易成功", "flowDate", date(e.time), "isFinsh", 1, "isSuccess", "1")
                    : Call.map("flowInfo", e.returnedReason, "flowDate", date(e.returnedTime), "isFinsh", 1,
                            "isSuccess", "0"));
            m.put("orderFlowResultList", steps);
            return Call.ok(m);
        }
    }

    private static Map<String, Object> row(Store.LedgerEntry e) {
        return Call.map(
                "orderId", e.orderId,
                "orderType", e.type,
                "orderTypeName", e.title,
                "orderAmount", e.amount.abs().toPlainString(),
                "orderDateString", date(e.time),
                "payStatus", e.amount.signum() < 0 ? "1" : "0");
    }

    // ---- the person's wallets ------------------------------------------------------------------------------

    /** R44: WalletAccountListResponse of each wallet of the user's person (the same ID number), the user's first. */
    static Object wallets(Call c) {
        List<Object> list = new ArrayList<>();
        synchronized (c.store) {
            for (Store.User w : c.store.samePerson(c.user)) {
                list.add(Call.map(
                        "walletId", w.userId,
                        "walletUserId", "W" + w.userId,
                        "signUpPhone", w.phone,
                        "isMain", w.salaryWallet ? "1" : "0",
                        "isLogin", w == c.user ? "1" : "0"));
            }
        }
        return Call.ok(list);
    }

    /** R45 {@code ?wallet_id=}: makes that wallet of the person the one the salary is paid to. */
    static Object setSalaryWallet(Call c) {
        synchronized (c.store) {
            List<Store.User> wallets = c.store.samePerson(c.user);
            Store.User chosen = null;
            for (Store.User w : wallets) {
                chosen = w.userId.equals(c.query("wallet_id")) ? w : chosen;
            }
            if (chosen == null) {
                return Call.fail("1003", "钱包账号不存在");
            }
            for (Store.User w : wallets) {
                w.salaryWallet = w == chosen;
            }
        }
        return Call.ok(null);
    }

    // ---- helpers -------------------------------------------------------------------------------------------

    /** The user's cards that passed the bank's check. */
    static List<Map<String, Object>> passedCards(Store.User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> card : u.walletCards) {
            if (passed(card)) {
                list.add(card);
            }
        }
        return list;
    }

    static boolean passed(Map<String, Object> card) {
        return "1".equals(card.get("isPass"));
    }

    /** The wallet's refusal {isSuccess 0, checkPasswordResult} when the body's pay password is wrong, else null. */
    static Object wrongPassword(Call c) {
        Map<String, Object> check = c.store.checkPayPassword(c.user, c.field("password"));
        return Boolean.TRUE.equals(check.get("success")) ? null
                : Call.ok(Call.map("isSuccess", 0, "checkPasswordResult", check));
    }

    /** The card's id, number and bank as a recharge or withdrawal answers them. */
    private static Map<String, Object> cardFields(Map<String, Object> card) {
        return Call.map("bankCardId", card.get("id"), "bankCardNo", card.get("bankCardNo"), "bankName",
                card.get("banKName"));
    }

    /** The answer of a recharge or withdrawal booked as that ledger entry. */
    private static Object paid(Store.LedgerEntry e, Map<String, Object> card) {
        Map<String, Object> answer = Call.map("isSuccess", 1, "orderNo", e.orderNo);
        answer.putAll(cardFields(card));
        return Call.ok(answer);
    }

    static Map<String, Object> card(Store.User u, String id) {
        for (Map<String, Object> card : u.walletCards) {
            if (String.valueOf(card.get("id")).equals(id)) {
                return card;
            }
        }
        return null;
    }

    /** "招商银行(0001)". */
    private static String cardName(Map<String, Object> card) {
        return card.get("banKName") + "(" + SalaryHandlers.lastFour(String.valueOf(card.get("bankCardNo"))) + ")";
    }

    /** An amount above 0 with at most two decimals, or null. */
    static BigDecimal money(String s) {
        if (s == null || !s.trim().matches("\\d+(\\.\\d{0,2})?")) {
            return null;
        }
        BigDecimal amount = new BigDecimal(s.trim()).setScale(2);
        return amount.signum() > 0 ? amount : null;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
