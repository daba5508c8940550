// Stand-in for the app's backend (the real servers can't be had): the account calls of the user service under
// /arya/ — forgotten and changed login password, change of the bound phone (user/api/Api, setting/api/SettingApi)
// and the customer-service page the my tab opens (BaseApi.SERVER_KEFU).
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;

final class AccountHandlers {

    /** SMS code purposes: the password SMS serves both the forgotten and the changed password. */
    private static final String PASSWORD = "password";
    private static final String PHONE_CHANGE = "phone_change";

    private AccountHandlers() {
    }

    static void register(BackendServer s) {
        String p = "/arya/api/";
        s.route("POST", p + "sms/password/change", Access.ANYONE, AccountHandlers::passwordSms);                // R15, O2
        s.route("POST", p + "verify/code", Access.ANYONE, AccountHandlers::verifyCode);                         // R16
        s.route("POST", p + "forget_pwd", Access.ANYONE, AccountHandlers::forgetPwd);                           // R17, O5
        s.route("POST", p + "v2/user/pwd/change", Access.USER, AccountHandlers::changePwd);                     // R24
        s.route("POST", p + "user/info/phone/change/card/need", Access.USER, AccountHandlers::needCard);        // R32
        s.route("POST", p + "user/info/phone/change/card/validate", Access.USER, AccountHandlers::checkCard);   // R28
        s.route("POST", p + "user/info/phone/change/old/validate", Access.USER, AccountHandlers::oldPhone);     // R29
        s.route("POST", p + "user/info/phone/change/confirm", Access.USER, AccountHandlers::confirmPhone);      // R30
        s.route("GET", "/arya/cs/private/{deviceId}/crm/imui", Access.UNSIGNED, AccountHandlers::kefuPage);
    }

    /** Body LoginRequest {phone_num, token, device}: sends a password code to a registered phone. */
    static Object passwordSms(Call c) {
        return UserHandlers.sendCode(c, PASSWORD, true);
    }

    /** Body ForgetRequest {phone_no, code, device}: a right password code gives a token for the password change. */
    static Object verifyCode(Call c) {
        String phone = c.field("phone_no");
        if (!c.store.useSmsCode(PASSWORD, phone, c.field("code"))) {
            return Call.fail("1003", "验证码错误或已过期");
        }
        return Call.ok(Call.map("success", true, "token", c.store.newVerifyToken(phone)));
    }

    /** Body ForgetRequest {phone_no, password, code, device}: sets the new password and logs the user in. */
    static Object forgetPwd(Call c) {
        String phone = c.field("phone_no");
        String password = c.field("password");
        if (UserHandlers.isEmpty(phone) || UserHandlers.isEmpty(password) || UserHandlers.isEmpty(c.field("code"))) {
            return Call.fail("1002", "请填写手机号、验证码和新密码");
        }
        Store.User user = c.store.userByPhone(phone);
        if (user == null) {
            return Call.fail("1003", "该手机号未注册");
        }
        if (!c.store.useSmsCode(PASSWORD, phone, c.field("code"))) {
            return Call.fail("1003", "验证码错误或已过期");
        }
        synchronized (c.store) {
            user.password = password;
        }
        return UserHandlers.loggedIn(c, user);
    }

    /** Body ForgetRequest {phone_no, password, token, device}: the session's user sets a new password. */
    static Object changePwd(Call c) {
        String phone = c.field("phone_no");
        String password = c.field("password");
        if (UserHandlers.isEmpty(password)) {
            return Call.fail("1002", "请输入新密码");
        }
        if (!c.user.phone.equals(phone) || !c.store.useVerifyToken(c.field("token"), phone)) {
            return Call.fail("1003", "验证已失效,请重新获取验证码");
        }
        synchronized (c.store) {
            c.user.password = password;
        }
        return Call.ok(Call.map());
    }

    /** NeedVerityIdCardResponse: a user with a real name proves it before changing the phone. */
    static Object needCard(Call c) {
        return Call.ok(Call.map("need_card", UserHandlers.isEmpty(c.user.realName) ? "0" : "1"));
    }

    /** Body IdCardRequest {name, card}: must match the user's real name and ID number. */
    static Object checkCard(Call c) {
        Store.User u = c.user;
        String card = c.field("card");
        if (u.realName == null || !u.realName.equals(c.field("name")) || card == null || !card.equalsIgnoreCase(u.idCard)) {
            return Call.fail("1003", "姓名或身份证号不正确");
        }
        synchronized (c.store) {
            u.phoneChangeCardChecked = true;
        }
        return Call.ok(null);
    }

    /** Body IdCardRequest {new_phone, old_phone, type "0" first / "1" resend}: sends a code to the new phone. */
    static Object oldPhone(Call c) {
        Store.User u = c.user;
        String newPhone = c.field("new_phone");
        if (!u.phone.equals(c.field("old_phone"))) {
            return Call.fail("1003", "原手机号不正确");
        }
        if (!UserHandlers.isEmpty(u.realName) && !u.phoneChangeCardChecked) {
            return Call.fail("1003", "请先验证身份信息");
        }
        if (!UserHandlers.isMobile(newPhone)) {
            return Call.fail("1002", "请输入正确的手机号");
        }
        if (c.store.userByPhone(newPhone) != null) {
            return Call.fail("1003", "该手机号已注册");
        }
        synchronized (c.store) {
            u.pendingNewPhone = newPhone;
        }
        c.store.issueSmsCode(PHONE_CHANGE, newPhone);
        return Call.ok(null);
    }

    /** Body IdCardRequest {new_phone, code}: the code sent to the new phone makes it the user's phone. */
    static Object confirmPhone(Call c) {
        Store.User u = c.user;
        String newPhone = c.field("new_phone");
        if (newPhone == null || !newPhone.equals(u.pendingNewPhone)
                || !c.store.useSmsCode(PHONE_CHANGE, newPhone, c.field("code"))) {
            return Call.fail("1003", "验证码错误或已过期");
        }
        synchronized (c.store) {
            if (c.store.userByPhone(newPhone) != null) {
                return Call.fail("1003", "该手机号已注册");
            }
            u.phone = newPhone;
            u.pendingNewPhone = null;
            u.phoneChangeCardChecked = false;
        }
        return Call.ok(null);
    }

    /** The customer-service page (a plain page: no chat service here) for the device, app and user of its URL. */
    static Object kefuPage(Call c) {
        String phone = UserHandlers.text(c, c.store.seedObject("params"), "contact_us_phone");
        return SalaryHandlers.html("在线客服", "<p>设备 " + SalaryHandlers.escape(c.path("deviceId")) + " · "
                + SalaryHandlers.escape(c.query("appCode"))
                + (c.query("userId") == null ? "" : " · 用户 " + SalaryHandlers.escape(c.query("userId"))) + "</p>"
                + "<p>客服电话 " + SalaryHandlers.escape(phone) + "</p>");
    }
}
