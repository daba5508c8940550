// Stand-in for the app's backend (the real servers can't be had): the wallet's pay password and gesture password under
// /arya-payment/ (wage/api/WageApi, wage/mvp/api/SettingServer). The pay password is kept as the app sends it
// (PwdEncrypt), per user, with its wrong tries and lock (Store.checkPayPassword); each step hands a token that the next
// step uses once.
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;

import java.util.Map;

final class PayPasswordHandlers {

    private PayPasswordHandlers() {
    }

    static void register(BackendServer s) {
        String p = "/arya-payment/api/wallet/";
        s.route("POST", p + "password/send/valid/code", Access.USER, PayPasswordHandlers::sendCode);       // O87
        s.route("POST", p + "password/check/valid/code", Access.USER, PayPasswordHandlers::checkCode);     // O88
        s.route("POST", p + "password/password/check", Access.USER, PayPasswordHandlers::checkPassword);   // O90
        s.route("POST", p + "password/password/set", Access.USER, PayPasswordHandlers::setPassword);       // O94
        s.route("POST", p + "password/check/idCard", Access.USER, PayPasswordHandlers::checkIdCard);       // O95
        s.route("POST", p + "password/set/gesture/password", Access.USER, PayPasswordHandlers::setGesture); // O100
        s.route("POST", p + "password/open/gesturePwd", Access.USER, PayPasswordHandlers::openGesture);    // O101, R42
        s.route("POST", p + "bankcard/card/number/check", Access.USER, PayPasswordHandlers::checkCard);    // O102
        s.route("GET", p + "password/get/userName", Access.USER, PayPasswordHandlers::userName);           // O103
        s.route("GET", p + "password/password/hasLock", Access.USER, PayPasswordHandlers::hasLock);        // O107
    }

    /** {validCodeType}: sends a code of that type to the account's phone. */
    static Object sendCode(Call c) {
        c.store.issueSmsCode("paypwd" + c.field("validCodeType"), c.user.phone);
        return Call.ok(null);
    }

    /** {validCodeType, validCode}: WalletCheckBankcardResponse; a live code (used up) gives an "sms" token. */
    static Object checkCode(Call c) {
        if (!c.store.useSmsCode("paypwd" + c.field("validCodeType"), c.user.phone, c.field("validCode"))) {
            return Call.ok(Call.map("success", false));
        }
        return Call.ok(Call.map("success", true, "token", c.store.newPayToken(c.user, "sms")));
    }

    /** {password}: WalletCheckPasswordResponse. */
    static Object checkPassword(Call c) {
        if (c.user.payPassword == null) {
            return Call.fail("1003", "您还没有设置支付密码");
        }
        return Call.ok(c.store.checkPayPassword(c.user, c.field("password")));
    }

    /**
     * {password, token}: BooleanResponse. The token of a proven identity (old password, ID number, card number) sets
     * it; the token of an SMS code alone only sets a first password.
     */
    static Object setPassword(Call c) {
        String password = c.field("password");
        if (UserHandlers.isEmpty(password)) {
            return Call.fail("1002", "请输入支付密码");
        }
        synchronized (c.store) {
            boolean first = c.user.payPassword == null;
            String token = c.field("token");
            if (!(first ? c.store.usePayToken(c.user, token, "sms", "verified")
                    : c.store.usePayToken(c.user, token, "verified"))) {
                return Call.fail("1003", "验证已失效,请重新验证");
            }
            c.user.payPassword = password;
            c.user.payPasswordErrors = 0;
            c.user.payPasswordLockedUntil = 0;
        }
        return Call.ok(true);
    }

    /** {idCardNo, token}: WalletCheckBankcardResponse; the user's ID number with an SMS token gives a "verified" one. */
    static Object checkIdCard(Call c) {
        String idCard = c.field("idCardNo");
        synchronized (c.store) {
            if (c.user.idCard == null || !c.user.idCard.equalsIgnoreCase(idCard)) {
                return Call.ok(Call.map("success", false));
            }
            if (!c.store.usePayToken(c.user, c.field("token"), "sms")) {
                return Call.fail("1003", "验证已失效,请重新验证");
            }
            return Call.ok(Call.map("success", true, "token", c.store.newPayToken(c.user, "verified")));
        }
    }

    /** {bankCardId, bankCardNo}: WalletCheckBankcardResponse; the full number of that bound card gives a token. */
    static Object checkCard(Call c) {
        String id = c.field("bankCardId");
        String number = c.field("bankCardNo");
        synchronized (c.store) {
            Map<String, Object> card = WalletCardHandlers.card(c.user, id);
            if (card != null && number != null && number.equals(card.get("bankCardNo"))) {
                return Call.ok(Call.map("success", true, "token", c.store.newPayToken(c.user, "verified")));
            }
        }
        return Call.ok(Call.map("success", false));
    }

    /** UserNameResponse: the real name the wallet knows (none before real-name verification). */
    static Object userName(Call c) {
        return Call.ok(Call.map("userName", c.user.realName));
    }

    /** BooleanResponse: whether wrong tries have locked the pay password. */
    static Object hasLock(Call c) {
        return Call.ok(c.store.payPasswordLocked(c.user));
    }

    /** {gesturePassword, password}: sets and opens the gesture password; the pay password must be the user's. */
    static Object setGesture(Call c) {
        String gesture = c.field("gesturePassword");
        synchronized (c.store) {
            if (c.user.payPassword == null || !c.user.payPassword.equals(c.field("password"))) {
                return Call.fail("1003", "支付密码验证失败");
            }
            if (UserHandlers.isEmpty(gesture)) {
                return Call.fail("1002", "请绘制手势密码");
            }
            c.user.gesturePwd = gesture;
            c.user.gestureOpen = true;
        }
        return Call.ok(null);
    }

    /** {isOpen}: 1 opens the gesture password set before, 0 closes it. */
    static Object openGesture(Call c) {
        synchronized (c.store) {
            c.user.gestureOpen = "1".equals(c.field("isOpen"));
        }
        return Call.ok(null);
    }
}
