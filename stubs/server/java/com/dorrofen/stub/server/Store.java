// Stand-in for the app's backend (the real servers behind /arya/, /bran-core/, /arya-payment/, /pay-server/ and
// /bumu-api/ can't be had): the in-memory store. Users, sessions, devices, SMS codes and settings live here while the
// server runs; what only an employer or operator would create (companies, CMS resources, online parameters) comes
// from the seed file.
package com.dorrofen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** One app user. Fields are public so tests can set up what an operator would (real name, company...). */
    public static class User {
        public String userId;
        public String phone;
        /** login_pwd exactly as the app sends it. */
        public String password;
        public String nickName;
        public String avatarUrl;
        public String email;
        public int points;
        public int signInDays;
        public String acceptOffer = "0";
        public String refereeCode;
        /** corpId of the company the user checked in to, or null. */
        public String corpId;
        public boolean checkinComplete;
        public String realName;
        public String idCard;
        public String idCardFrontUrl;
        public String idCardBackUrl;
        public String idStartDate;
        public String idExpiresDate;
        public boolean realNameFlag;
        /** Digital certificate issued after real-person verification (e-contracts). */
        public boolean numcertFlag;
        public boolean openWalletFlag;
        public String balance = "0.00";
        public String payPassword;
        public String gesturePwd;
        public boolean gestureOpen;
        /** Bank card the salary is paid to (bank salary, not the wallet), or null. */
        public String salaryBankCardNo;
        /** Wallet bank cards, each in the WalletBankCardBean shape. */
        public final List<Map<String, Object>> walletCards = new ArrayList<>();
        public final Map<String, String> configs = new LinkedHashMap<>();
        /** Records the user made (sign-ins, overtime), including visitor records merged in after login. */
        public final List<JsonObject> records = new ArrayList<>();
        /** Last device object the app sent with login / sign-up (id, platform, version). */
        public JsonObject device;
        // account: change of the bound phone (api/user/info/phone/change/*)
        /** The new phone a change code was sent to, until the change is confirmed. */
        public String pendingNewPhone;
        /** Name and ID number were checked for the phone change. */
        public boolean phoneChangeCardChecked;
    }

    public static class Session {
        public String id;
        public String userId;
        public long expiresAt;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject seed;
    private final long sessionMillis;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** Device reports (api/collect/user/message): device_no, userId, time and the body the app sent. */
    private final List<Map<String, Object>> devices = new ArrayList<>();
    /** SMS codes by "type:phone". */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    /** Records a visitor made on a device before logging in, by device_no (sign-ins, overtime). */
    private final Map<String, List<JsonObject>> visitorData = new HashMap<>();
    /** Real-person verification tokens handed out by api/contract/get/realinfo/token: token -> userId. */
    private final Map<String, String> realInfoTokens = new HashMap<>();
    private int nextUserId = 10001;

    Store(JsonObject seed) {
        this.seed = seed;
        this.sessionMillis = (seed.has("sessionDays") ? seed.get("sessionDays").getAsLong() : 30L) * 24L * 3600L * 1000L;
    }

    static Store load(Path seedFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(seedFile), StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    /** The seed object of that name ({} when the seed has none). */
    JsonObject seedObject(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The seed array of that name ([] when the seed has none). */
    JsonArray seedArray(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ---- users and sessions -------------------------------------------------------------------------------

    /** Creates a user (test hook, and what sign-up does). */
    public synchronized User addUser(String phone, String password) {
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.phone = phone;
        u.password = password;
        users.put(u.userId, u);
        return u;
    }

    public synchronized User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Issues a new random session id for the user (test hook, and what login / sign-up do). */
    public synchronized String newSession(String userId) {
        Session s = new Session();
        s.id = randomHex(16);
        s.userId = userId;
        s.expiresAt = System.currentTimeMillis() + sessionMillis;
        sessions.put(s.id, s);
        return s.id;
    }

    /** The user of a live session; null for an unknown or expired id (an expired one is dropped). */
    synchronized User sessionUser(String sessionId) {
        if (sessionId == null || sessionId.isEmpty()) {
            return null;
        }
        Session s = sessions.get(sessionId);
        if (s == null) {
            return null;
        }
        if (s.expiresAt < System.currentTimeMillis()) {
            sessions.remove(sessionId);
            return null;
        }
        return users.get(s.userId);
    }

    // ---- SMS codes ------------------------------------------------------------------------------------------

    /** Makes a 6-digit code for phone, valid for the seed's smsMinutes; "sends" it by printing it. */
    synchronized String[] issueSmsCode(String type, String phone) {
        long minutes = seed.has("smsMinutes") ? seed.get("smsMinutes").getAsLong() : 5L;
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String[] entry = {code, String.valueOf(System.currentTimeMillis() + minutes * 60000L)};
        smsCodes.put(type + ":" + phone, entry);
        System.out.println("[stub-server] SMS " + type + " to " + phone + ": " + code);
        return entry;
    }

    /** True when code is the live code of that type for phone; a matching code is used up. */
    synchronized boolean useSmsCode(String type, String phone, String code) {
        String[] entry = smsCodes.get(type + ":" + phone);
        if (entry == null || code == null || !entry[0].equals(code)
                || Long.parseLong(entry[1]) < System.currentTimeMillis()) {
            return false;
        }
        smsCodes.remove(type + ":" + phone);
        return true;
    }

    /** Test hook: the code last sent to phone (any type), as the user would read it from the SMS. */
    public synchronized String lastSmsCode(String phone) {
        for (Map.Entry<String, String[]> e : smsCodes.entrySet()) {
            if (e.getKey().endsWith(":" + phone)) {
                return e.getValue()[0];
            }
        }
        return null;
    }

    // ---- devices, visitor data, tokens ---------------------------------------------------------------------

    synchronized void addDeviceReport(String deviceNo, String userId, JsonObject message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("deviceNo", deviceNo);
        r.put("userId", userId);
        r.put("time", System.currentTimeMillis());
        r.put("message", message);
        devices.add(r);
    }

    public synchronized List<Map<String, Object>> deviceReports() {
        return new ArrayList<>(devices);
    }

    synchronized List<JsonObject> visitorData(String deviceNo) {
        List<JsonObject> list = visitorData.get(deviceNo == null ? "" : deviceNo);
        if (list == null) {
            list = new ArrayList<>();
            visitorData.put(deviceNo == null ? "" : deviceNo, list);
        }
        return list;
    }

    synchronized void dropVisitorData(String deviceNo) {
        visitorData.remove(deviceNo == null ? "" : deviceNo);
    }

    synchronized String newRealInfoToken(String userId) {
        String token = randomHex(12);
        realInfoTokens.put(token, userId);
        return token;
    }

    /** The seed company with that corpId, or null. */
    JsonObject company(String corpId) {
        if (corpId == null) {
            return null;
        }
        for (JsonElement e : seedArray("companies")) {
            JsonObject c = e.getAsJsonObject();
            if (corpId.equals(c.get("corpId").getAsString())) {
                return c;
            }
        }
        return null;
    }

    // ---- account ----

    /** Tokens api/verify/code gives for a checked password code: token -> phone. */
    private final Map<String, String> verifyTokens = new HashMap<>();

    synchronized String newVerifyToken(String phone) {
        String token = randomHex(12);
        verifyTokens.put(token, phone);
        return token;
    }

    /** True when token was given for phone; a matching token is used up. */
    synchronized boolean useVerifyToken(String token, String phone) {
        if (token == null || phone == null || !phone.equals(verifyTokens.get(token))) {
            return false;
        }
        verifyTokens.remove(token);
        return true;
    }

    /** Test hook: the session's time (seed's sessionDays) has run out. */
    public synchronized void expireSession(String sessionId) {
        Session s = sessions.get(sessionId);
        if (s != null) {
            s.expiresAt = System.currentTimeMillis() - 1;
        }
    }

    /** Test hook: an operator changes an online parameter (seed "params", served by api/v1/parameter). */
    public synchronized void setParam(String name, String value) {
        if (!seed.has("params")) {
            seed.add("params", new JsonObject());
        }
        seed.getAsJsonObject("params").addProperty(name, value);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
