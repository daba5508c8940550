// Stand-in for the app's backend (the real servers can't be had): the wallet / payment service under /arya-payment/ —
// what the start screen and the home tab ask of it (wage/api/WageApi, fragment/home/api/HomeServer) and the real-name
// calls of the company tab (user/api/UserApi). The wallet's cards, recharge, withdrawal and bills are in
// WalletCardHandlers.
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class WalletHandlers {

    private WalletHandlers() {
    }

    static void register(BackendServer s) {
        String p = "/arya-payment/";
        s.route("GET", p + "api/wallet/password/check/has/password", Access.USER, WalletHandlers::hasPassword); // O93, R41
        s.route("GET", p + "api/wallet/query/balance", Access.USER, WalletHandlers::balance);                  // R1, O89
        s.route("POST", p + "api/wallet/warn/set/main", Access.USER, WalletHandlers::accountWarn);             // R5
        s.route("GET", p + "api/wallet/query/realinfo/status", Access.USER, WalletHandlers::realUserInfo);      // R7
        s.route("POST", p + "api/home/page/authority/status", Access.USER, WalletHandlers::homeAuthority);     // R10
        s.route("GET", p + "api/v1/advancesalary/auth/query", Access.USER, WalletHandlers::advanceAuth);       // R2
        s.route("GET", p + "api/contract/query/realinfo/status", Access.USER, WalletHandlers::contractReal);   // O19
        s.route("GET", p + "api/contract/get/realinfo/token", Access.USER, WalletHandlers::realPersonToken);   // O20
    }

    /** WalletCheckHasPwdResponse.ResultBean: hasPassword / hasGesture flags and the gesture password. */
    static Object hasPassword(Call c) {
        Store.User u = c.user;
        boolean gesture = u.gestureOpen && u.gesturePwd != null;
        return Call.ok(Call.map(
                "hasPassword", u.payPassword != null ? 1 : 0,
                "hasGesture", gesture ? 1 : 0,
                "gesturePwd", gesture ? u.gesturePwd : null));
    }

    /**
     * MvpWalletQueryBalanceResponse: the ledger's balance, whether the wallet service is open (seed "wallet") and
     * whether the user has a card to pay with.
     */
    static Object balance(Call c) {
        JsonObject w = c.store.seedObject("wallet");
        return Call.ok(Call.map(
                "balance", c.store.balance(c.user).toPlainString(),
                "isSupportCard", WalletCardHandlers.passedCards(c.user).isEmpty() ? "0" : "1",
                "walletServerFlag", w.has("serverFlag") && w.get("serverFlag").getAsBoolean(),
                "walletServerText", UserHandlers.text(c, w, "serverText")));
    }

    /** WalletAccountWarnResponse: "1" when the person has several wallets (by phone) and no salary wallet (R45). */
    static Object accountWarn(Call c) {
        boolean chosen = false;
        List<Store.User> wallets = c.store.samePerson(c.user);
        for (Store.User u : wallets) {
            chosen |= u.salaryWallet;
        }
        return Call.ok(Call.map("needWarning", wallets.size() > 1 && !chosen ? "1" : "0", "cardNo", c.user.idCard));
    }

    /** RealUserInfoBean of the user. */
    static Object realUserInfo(Call c) {
        Store.User u = c.user;
        return Call.ok(Call.map(
                "userName", u.realName,
                "idCard", u.idCard,
                "openWalletFlag", u.openWalletFlag,
                "realNameFlag", u.realNameFlag,
                "idCardFrontUrl", u.idCardFrontUrl,
                "idCardBackUrl", u.idCardBackUrl,
                "startDate", u.idStartDate,
                "expiresDate", u.idExpiresDate));
    }

    /**
     * HomePageAuthorityResult: show the bank-salary card (seed "wallet".showBank), offer count (seed "offers" for the
     * user's phone), wallet / bank state and the last salary paid to the user's salary card (seed "payroll").
     */
    static Object homeAuthority(Call c) {
        Store.User u = c.user;
        JsonObject w = c.store.seedObject("wallet");
        int offers = SalaryHandlers.byPhone(c.store, "offers", u.phone).size();
        Map<String, Object> bank;
        boolean bound = u.salaryBankCardNo != null;
        if (bound) {
            String last = u.salaryBankCardNo.substring(Math.max(0, u.salaryBankCardNo.length() - 4));
            List<JsonObject> paid = SalaryHandlers.paidToCard(c.store, u);
            JsonObject latest = paid.isEmpty() ? null : paid.get(0);
            bank = Call.map("isBind", true, "lastBankNum", last, "salaryLast", latest == null ? null : Call.map(
                    "bankLastNum", last,
                    "payTime", SalaryHandlers.time(latest, "payTime"),
                    "salaryAmount", SalaryHandlers.amount(latest).toPlainString()));
        } else {
            bank = Call.map("isBind", false);
        }
        return Call.ok(Call.map(
                "showBank", w.has("showBank") ? w.get("showBank").getAsString() : "1",
                "offerNum", offers,
                "isOpenWallet", u.openWalletFlag,
                "isOpenBank", bound,
                "bank", bank));
    }

    /** MvpAdvanceSalaryUserAuthResponse (R2 = A1): the user's steps towards a salary advance, and the company's offer. */
    static Object advanceAuth(Call c) {
        Store.User u = c.user;
        JsonObject corp = c.store.company(u.corpId);
        Map<String, Object> auth = Call.map(
                "aryaUserId", u.userId,
                "userName", u.realName,
                "identityNo", u.idCard,
                "corpId", u.corpId,
                "bindingcropStatus", corp == null ? "0" : "1",
                "isRealName", u.realNameFlag ? "1" : "0",
                "bindBankCardStatus", u.walletCards.isEmpty() ? "0" : "1",
                "passwordSetStatus", u.payPassword != null ? "1" : "0",
                "isOpenWallet", u.openWalletFlag ? "1" : "0",
                "isOpenAdvanceSalary", corp != null && corp.has("isOpenAdvanceSalary")
                        ? corp.get("isOpenAdvanceSalary").getAsString() : "0");
        auth.putAll(AdvanceHandlers.auth(c)); // the contact, the quota and what is owed
        return Call.ok(auth);
    }

    /**
     * RealNameStatusBean: the e-contract service's real-name and digital-certificate flags, both given by its own
     * real-person check (numcertFlag), not by the wallet's real name.
     */
    static Object contractReal(Call c) {
        return Call.ok(Call.map("realNameFlag", c.user.numcertFlag, "numcertFlag", c.user.numcertFlag));
    }

    /** RealNameTokenBean: where to check the real person; code 2002 once the real-person check is done. */
    static Object realPersonToken(Call c) {
        if (c.user.numcertFlag) {
            return Call.fail("2002", "已完成实名认证");
        }
        String token = c.store.newRealInfoToken(c.user.userId);
        return Call.ok(Call.map("idAuthUrl", c.serverUrl() + "/arya-payment/h5/realinfo?token=" + token));
    }
}
