// Stand-in for the app's backend (the real servers can't be had): the user service under /arya/ — online parameters,
// user settings, device collect, login, SMS code, sign-up and the user payload (user/api/UserApi, user/api/Api).
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserHandlers {

    private UserHandlers() {
    }

    static void register(BackendServer s) {
        s.route("GET", "/arya/api/v1/parameter", Access.ANYONE, UserHandlers::onloadParam);             // O17
        s.route("GET", "/arya/api/user/config/query", Access.USER, UserHandlers::configQuery);          // O22
        s.route("GET", "/arya/api/user/config/set", Access.USER, UserHandlers::configSet);              // O23
        s.route("POST", "/arya/api/collect/user/message", Access.ANYONE, UserHandlers::collectDevice);  // O39
        s.route("POST", "/arya/api/signin", Access.ANYONE, UserHandlers::signIn);                       // R11, O6
        s.route("POST", "/arya/api/sms/register", Access.ANYONE, UserHandlers::registerSms);            // R12, O3
        s.route("POST", "/arya/api/signup", Access.ANYONE, UserHandlers::signUp);                       // R14, O1
        s.route("GET", "/arya/api/user/info", Access.USER, UserHandlers::userInfo);                     // O16
    }

    /** OnloadParamResponse.ResultBean from the seed's "params". */
    static Object onloadParam(Call c) {
        JsonObject p = c.store.seedObject("params");
        return Call.ok(Call.map(
                "contact_us_phone", text(c, p, "contact_us_phone"),
                "default_share_url", text(c, p, "default_share_url"),
                "min_app_version_code", text(c, p, "min_app_version_code"),
                "geshui", text(c, p, "geshui")));
    }

    /** List of NetConfigResult {configKey, configValue}: the user's saved settings. */
    static Object configQuery(Call c) {
        List<Object> list = new ArrayList<>();
        synchronized (c.store) {
            for (Map.Entry<String, String> e : c.user.configs.entrySet()) {
                list.add(Call.map("configKey", e.getKey(), "configValue", e.getValue()));
            }
        }
        return Call.ok(list);
    }

    static Object configSet(Call c) {
        String key = c.query("key");
        if (key == null || key.isEmpty()) {
            return Call.fail("1002", "参数错误");
        }
        synchronized (c.store) {
            c.user.configs.put(key, c.query("value"));
        }
        return Call.ok(null);
    }

    /** Keeps the UserMessage body with the device number and the user (session header or the body's sessionId). */
    static Object collectDevice(Call c) {
        Store.User user = c.user != null ? c.user : c.store.sessionUser(c.field("sessionId"));
        c.store.addDeviceReport(c.header("device_no"), user == null ? null : user.userId, c.json());
        return Call.ok(null);
    }

    /** Body LoginRequest {phone_num, login_pwd, device}; answers the SignInBeanResponse with a new session. */
    static Object signIn(Call c) {
        String phone = c.field("phone_num");
        String password = c.field("login_pwd");
        if (isEmpty(phone) || isEmpty(password)) {
            return Call.fail("1002", "请输入手机号和密码");
        }
        Store.User user = c.store.userByPhone(phone);
        if (user == null) {
            return Call.fail("1003", "该手机号未注册");
        }
        if (!password.equals(user.password)) {
            return Call.fail("1003", "手机号或密码错误");
        }
        return loggedIn(c, user);
    }

    /** Body LoginRequest {phone_num, token, device}: sends a register code to a phone not yet registered. */
    static Object registerSms(Call c) {
        return sendCode(c, "register", false);
    }

    /**
     * Body LoginRequest {phone_num, token, device}: sends a code of that purpose to a phone that must (registered) or
     * must not be a user's yet.
     */
    static Object sendCode(Call c, String purpose, boolean registered) {
        String phone = c.field("phone_num");
        if (isEmpty(phone) || !RequestCheck.smsTokenOk(phone, c.field("token"))) {
            return Call.fail("1002", "验证失败");
        }
        if ((c.store.userByPhone(phone) != null) != registered) {
            return Call.fail("1003", registered ? "该手机号未注册" : "该手机号已注册");
        }
        String[] sms = c.store.issueSmsCode(purpose, phone);
        return Call.ok(Call.map("expire_time", sms[1]));
    }

    /** Body RegisterRequest {phone_num, login_pwd, sms_captcha_code, code, device}: creates the user, logs it in. */
    static Object signUp(Call c) {
        String phone = c.field("phone_num");
        String password = c.field("login_pwd");
        if (isEmpty(phone) || isEmpty(password) || isEmpty(c.field("sms_captcha_code"))) {
            return Call.fail("1002", "请填写手机号、验证码和密码");
        }
        if (c.store.userByPhone(phone) != null) {
            return Call.fail("1003", "该手机号已注册");
        }
        if (!c.store.useSmsCode("register", phone, c.field("sms_captcha_code"))) {
            return Call.fail("1003", "验证码错误或已过期");
        }
        Store.User user = c.store.addUser(phone, password);
        user.refereeCode = c.field("code");
        return loggedIn(c, user);
    }

    /** The answer of a log-in (also sign-up and password reset): a new session and the user, the device kept. */
    static Object loggedIn(Call c, Store.User user) {
        rememberDevice(c, user);
        return Call.ok(payload(c, user, c.store.newSession(user.userId)));
    }

    /** SignInResponse.result of the session's user. */
    static Object userInfo(Call c) {
        return Call.ok(payload(c, c.user, c.sessionId));
    }

    /** The SignInBeanResponse shape (snake_case keys as its @SerializedName say; every value a string). */
    static Map<String, Object> payload(Call c, Store.User u, String sessionId) {
        JsonObject corp = c.store.company(u.corpId);
        return Call.map(
                "session_id", sessionId,
                "user_id", u.userId,
                "nick_name", u.nickName,
                "avatar_url", u.avatarUrl,
                "accept_offer", u.acceptOffer,
                "checkin_complete", u.checkinComplete ? "1" : "0",
                "corp_checkin_code", corp == null ? null : corp.get("corpCheckinCode").getAsString(),
                "sign_in_days", String.valueOf(u.signInDays),
                "points", String.valueOf(u.points),
                "email", u.email,
                "balance", c.store.balance(u).toPlainString());
    }

    private static void rememberDevice(Call c, Store.User user) {
        JsonElement device = c.json().get("device");
        if (device != null && device.isJsonObject()) {
            synchronized (c.store) {
                user.device = device.getAsJsonObject();
            }
        }
    }

    /** A seed string with "{server}" replaced by this server's address. */
    static String text(Call c, JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString().replace("{server}", c.serverUrl());
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Whether s is a mainland mobile number (11 digits from 1). */
    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** Page pageNum (from 1) of size entries of the list; empty past its end. */
    static <T> List<T> page(List<T> all, int pageNum, int size) {
        int from = Math.min(all.size(), (pageNum - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** An integer field or query value; fallback when missing or not a number. */
    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
