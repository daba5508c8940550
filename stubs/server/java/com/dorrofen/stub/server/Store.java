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
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
        /** The e-contract real-person check done: the contract service's real name and digital certificate. */
        public boolean numcertFlag;
        public boolean openWalletFlag;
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
        // overtime and sign-in
        /** Attendance cycle {id, txVersion, attendanceCycleStart, attendanceCycleEnd}; null: the whole month. */
        public JsonObject attendanceCycle;
        // social insurance: the user's orders, newest last (a deleted one leaves the list), and insured persons
        public final List<SoinOrder> soinOrders = new ArrayList<>();
        List<JsonObject> soinPersons;
        // profile: shipping addresses, each in the AddressBean shape
        public final List<Map<String, Object>> addresses = new ArrayList<>();
        // salary: the id the bound salaryBankCardNo got (R50), which unbinding (R53) names
        public Long salaryBankCardId;
        // pay password: wrong tries in a row, and until when (ms) it is locked
        public int payPasswordErrors;
        public long payPasswordLockedUntil;
        // account: change of the bound phone (api/user/info/phone/change/*)
        /** The new phone a change code was sent to, until the change is confirmed. */
        public String pendingNewPhone;
        /** Name and ID number were checked for the phone change. */
        public boolean phoneChangeCardChecked;
        // wallet: the money in and out of the wallet, oldest first (balance and bills come from it), and whether
        // this wallet is the default salary wallet of the person (R45)
        public final List<LedgerEntry> ledger = new ArrayList<>();
        public boolean salaryWallet;
        // welfare shop: the user's orders, newest last
        public final List<WelfareOrder> welfareOrders = new ArrayList<>();
        // advance: the emergency contact of the review, the user's advances (oldest first) and their repayments
        public String advanceContactName;
        public String advanceContactPhone;
        public final List<Advance> advances = new ArrayList<>();
        public final List<AdvanceRepayment> advanceRepayments = new ArrayList<>();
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

    // ---- overtime and sign-in ----

    /** Attendance cycles visitors set, by device_no. */
    private final Map<String, JsonObject> visitorCycles = new HashMap<>();

    synchronized JsonObject visitorCycle(String deviceNo) {
        return visitorCycles.get(deviceNo);
    }

    synchronized void setVisitorCycle(String deviceNo, JsonObject cycle) {
        visitorCycles.put(deviceNo, cycle);
    }

    /**
     * Moves the device's visitor records to the user, but for a record of a kind and date the user already has; a
     * sign-in moved adds its points and its day to the user's. The device keeps no records.
     */
    synchronized void mergeVisitorData(User u, String deviceNo) {
        for (JsonObject r : visitorData(deviceNo)) {
            if (record(u.records, r.get("kind").getAsString(), r.get("date").getAsString()) == null) {
                u.records.add(r);
                if ("signIn".equals(r.get("kind").getAsString())) {
                    u.points += r.get("point").getAsInt();
                    u.signInDays++;
                }
            }
        }
        dropVisitorData(deviceNo);
    }

    /** The record of that kind ("overtime", "signIn") and date (yyyy-MM-dd) in records, or null. */
    static JsonObject record(List<JsonObject> records, String kind, String date) {
        for (JsonObject r : records) {
            if (kind.equals(r.get("kind").getAsString()) && date.equals(r.get("date").getAsString())) {
                return r;
            }
        }
        return null;
    }

    // ---- social insurance orders and push feedback ----------------------------------------------------------

    /** One social-insurance order of a user: what was bought, its amounts (from the seed's rates) and its state. */
    public static class SoinOrder {
        public String orderId;
        public String orderNo;
        public String personId;
        public String typeId;
        public int year;
        public int startMonth;
        public int count;
        public String base;
        /** null when no housing fund was bought. */
        public String houseFundBase;
        public String memo;
        /** The calculation of O151 for these values: payment, fees, soin_payment, payment_detail. */
        public Map<String, Object> quote;
        /** "1" unpaid, "2" paid, "3" done, "4" cancelled. */
        public String statusCode = "1";
        public long createTime;
        /** The order's history: {msg, create_time (ms)}. */
        public final List<Map<String, Object>> statusMsg = new ArrayList<>();
    }

    private int nextSoinOrderId = 70001;
    private int nextSoinPersonId = 60001;
    /** Push receipts (api/notification/feedback): notificationId -> "userId:stage" in the order they came. */
    private final Map<String, List<String>> notificationFeedback = new LinkedHashMap<>();

    /**
     * Places an unpaid order for the user with the amounts the seed's rates give (what O140 does after its checks;
     * also a test hook for an order made earlier). Returns null when the seed has no such type.
     */
    public synchronized SoinOrder addSoinOrder(User u, String personId, String typeId, int year, int startMonth,
                                               int count, String base, String houseFundBase) {
        JsonObject type = soinType(typeId);
        if (type == null) {
            return null;
        }
        SoinOrder o = new SoinOrder();
        o.orderId = String.valueOf(nextSoinOrderId++);
        o.orderNo = "SO" + o.orderId + randomHex(3);
        o.personId = personId;
        o.typeId = typeId;
        o.year = year;
        o.startMonth = startMonth;
        o.count = count;
        o.base = base;
        o.houseFundBase = houseFundBase;
        o.quote = SocialMessageHandlers.quote(type, count, base, houseFundBase);
        o.createTime = System.currentTimeMillis();
        o.statusMsg.add(Call.map("msg", "订单已提交，待支付", "create_time", String.valueOf(o.createTime)));
        u.soinOrders.add(o);
        return o;
    }

    /** The seed's insurance type of that type_id, or null. */
    JsonObject soinType(String typeId) {
        for (JsonElement e : seedArray("soinTypes")) {
            if (e.getAsJsonObject().get("type_id").getAsString().equals(typeId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's insured person of that id (also one the user deleted, marked "deleted"), or null. */
    synchronized JsonObject soinPerson(User u, String personId) {
        for (JsonObject p : soinPersons(u)) {
            if (p.get("insured_person_id").getAsString().equals(personId)) {
                return p;
            }
        }
        return null;
    }

    /**
     * The user's insured persons, oldest first: those the operator registered for the user's phone (seed
     * "soinPersons"), then those the user added; a deleted one stays, marked "deleted", for the orders it has.
     */
    synchronized List<JsonObject> soinPersons(User u) {
        if (u.soinPersons == null) {
            u.soinPersons = new ArrayList<>();
            for (JsonElement e : seedArray("soinPersons")) {
                if (u.phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
                    u.soinPersons.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        return u.soinPersons;
    }

    synchronized String newSoinPersonId() {
        return String.valueOf(nextSoinPersonId++);
    }

    synchronized void addNotificationFeedback(String notificationId, String userId, String stage) {
        List<String> list = notificationFeedback.get(notificationId);
        if (list == null) {
            list = new ArrayList<>();
            notificationFeedback.put(notificationId, list);
        }
        list.add(userId + ":" + stage);
    }

    /** Test hook: the receipts of a push message, "userId:stage" each (userId "null" for a logged-out device). */
    public synchronized List<String> notificationFeedback(String notificationId) {
        List<String> list = notificationFeedback.get(notificationId);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    // ---- enterprise ----

    /** Who signed each announcement for read: announcement id -> user ids. */
    private final Map<String, Set<String>> announcementReaders = new HashMap<>();
    /** E-contracts a user signed, by "userId:contractId": the field values, and the sign time under "signTime". */
    private final Map<String, Map<String, String>> signedContracts = new HashMap<>();

    /** Records that the user read the announcement (test hook too). */
    public synchronized void readAnnouncement(String announcementId, String userId) {
        announcementReaders.computeIfAbsent(announcementId, id -> new HashSet<>()).add(userId);
    }

    /** Test hook: the ids of the users who signed the announcement for read. */
    public synchronized Set<String> announcementReaders(String announcementId) {
        Set<String> readers = announcementReaders.get(announcementId);
        return readers == null ? new HashSet<String>() : new HashSet<>(readers);
    }

    /** The user of a real-person check token, which is used up; null for an unknown one. */
    synchronized String useRealInfoToken(String token) {
        return token == null ? null : realInfoTokens.remove(token);
    }

    /** Signs the contract for the user with the field values; false when the user signed it already. */
    public synchronized boolean signContract(String userId, String contractId, Map<String, String> values) {
        String key = userId + ":" + contractId;
        if (signedContracts.containsKey(key)) {
            return false;
        }
        Map<String, String> signed = new LinkedHashMap<>(values);
        signed.put("signTime", String.valueOf(System.currentTimeMillis()));
        signedContracts.put(key, signed);
        return true;
    }

    /** The field values and "signTime" of a contract the user signed, or null (test hook too). */
    public synchronized Map<String, String> signedContract(String userId, String contractId) {
        Map<String, String> signed = signedContracts.get(userId + ":" + contractId);
        return signed == null ? null : new LinkedHashMap<>(signed);
    }

    // ---- profile -------------------------------------------------------------------------------------------

    /** Images users uploaded (avatars, ID-card photos), by the file name they are served under. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextAddressId = 1;

    /** Keeps an uploaded image; returns the name it is served under (ext is the original file's ending). */
    synchronized String keepUpload(byte[] image, String ext) {
        String name = randomHex(8) + ext;
        uploads.put(name, image);
        return name;
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    synchronized String newAddressId() {
        return String.valueOf(nextAddressId++);
    }

    /** The seed's ID-card record with that field (phone or number) equal to value, or null. */
    JsonObject idCardRecord(String field, String value) {
        for (JsonElement e : seedArray("idCards")) {
            JsonObject r = e.getAsJsonObject();
            if (value != null && value.equals(r.get(field).getAsString())) {
                return r;
            }
        }
        return null;
    }

    // ---- salary -------------------------------------------------------------------------------------------

    /** Ids of the seed's payroll slips their employee signed on the slip's page. */
    private final Set<String> signedSlips = new HashSet<>();
    /** Token of each slip's page link, made when the slip is first listed: slip id -> token. */
    private final Map<String, String> slipTokens = new HashMap<>();
    private long nextSalaryCardId = 1;

    synchronized boolean slipSigned(String slipId) {
        return signedSlips.contains(slipId);
    }

    synchronized void signSlip(String slipId) {
        signedSlips.add(slipId);
    }

    synchronized String slipToken(String slipId) {
        return slipTokens.computeIfAbsent(slipId, id -> randomHex(12));
    }

    /** The token of the slip's link, null while the slip was never listed. */
    synchronized String existingSlipToken(String slipId) {
        return slipTokens.get(slipId);
    }

    synchronized long newSalaryCardId() {
        return nextSalaryCardId++;
    }

    // ---- pay password ----

    /** Tokens of the pay-password steps: token -> {userId, kind}; each is good once. */
    private final Map<String, String[]> payTokens = new HashMap<>();

    /** A token for the user's next pay-password step: kind "sms" (code checked) or "verified" (identity proven). */
    synchronized String newPayToken(User u, String kind) {
        String token = randomHex(16);
        payTokens.put(token, new String[]{u.userId, kind});
        return token;
    }

    /** True when token is the user's and of one of the kinds; a good token is used up. */
    synchronized boolean usePayToken(User u, String token, String... kinds) {
        String[] t = token == null ? null : payTokens.get(token);
        if (t == null || !t[0].equals(u.userId) || !Arrays.asList(kinds).contains(t[1])) {
            return false;
        }
        payTokens.remove(token);
        return true;
    }

    /** Whether the user's pay password is locked now (seed "payPassword".lockHours after maxErrorTimes wrong tries). */
    synchronized boolean payPasswordLocked(User u) {
        if (u.payPasswordLockedUntil != 0 && u.payPasswordLockedUntil <= System.currentTimeMillis()) {
            u.payPasswordLockedUntil = 0;
            u.payPasswordErrors = 0;
        }
        return u.payPasswordLockedUntil != 0;
    }

    /**
     * Checks a pay password as the app sends it (for O90 and every call that carries one): the WalletVeriResponse
     * shape {success, token, errorTimes, isLock}. A right one clears the wrong tries and gives a "verified" token; a
     * wrong one counts, and the seed's maxErrorTimes in a row lock it for lockHours; a locked one fails as it is.
     */
    synchronized Map<String, Object> checkPayPassword(User u, String password) {
        JsonObject rule = seedObject("payPassword");
        int maxErrors = rule.has("maxErrorTimes") ? rule.get("maxErrorTimes").getAsInt() : 3;
        long lockMillis = (long) ((rule.has("lockHours") ? rule.get("lockHours").getAsDouble() : 3) * 3600000L);
        boolean ok = false;
        if (!payPasswordLocked(u)) {
            ok = u.payPassword != null && u.payPassword.equals(password);
            u.payPasswordErrors = ok ? 0 : u.payPasswordErrors + 1;
            if (u.payPasswordErrors >= maxErrors) {
                u.payPasswordLockedUntil = System.currentTimeMillis() + lockMillis;
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", ok);
        r.put("token", ok ? newPayToken(u, "verified") : null);
        r.put("errorTimes", u.payPasswordErrors);
        r.put("isLock", payPasswordLocked(u) ? 1 : 0);
        return r;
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

    // ---- web pages ----------------------------------------------------------------------------------------

    /** Test hook: the operator's switch of the home tab between the bank-salary card ("1") and the offer card. */
    public synchronized void setShowBank(String showBank) {
        seedObject("wallet").addProperty("showBank", showBank);
    }

    // ---- wallet ----

    /**
     * One movement of money into or out of a user's wallet (a recharge, a withdrawal, a payment, a salary paid in...),
     * as the bills (O104/O105) show it.
     */
    public static class LedgerEntry {
        public String orderId;
        public String orderNo;
        /** What the bills call it: charge, withdraw, pay, salary, gift; another word is shown by its sign. */
        public String type;
        /** Signed: positive into the wallet, negative out of it; two decimals. */
        public BigDecimal amount;
        public String title;
        public long time;
        /** Why the bank returned it (null while it stands); a returned entry no longer counts. */
        public String returnedReason;
        public long returnedTime;
    }

    /**
     * A payment from a wallet card waiting for the SMS code sent to the card's phone: a recharge (O91, O92) or an
     * advance repayment (A5, A4, which also send its uuid back).
     */
    public static class PendingCardPay {
        public String orderNo;
        public String userId;
        public String cardId;
        public BigDecimal amount;
        public String uuid;
    }

    private long nextLedgerId = 50001;
    private long nextWalletCardId = 301;
    private final Map<String, PendingCardPay> pendingCardPays = new HashMap<>();

    /**
     * Posts a movement to the user's ledger: the type the bills know it by, the amount signed (+ in, - out) and the
     * title the bills show. Money going out is refused (null) when it is more than the balance.
     */
    public synchronized LedgerEntry post(User u, String type, BigDecimal amount, String title) {
        if (amount.signum() < 0 && balance(u).compareTo(amount.negate()) < 0) {
            return null;
        }
        LedgerEntry e = new LedgerEntry();
        e.orderId = String.valueOf(nextLedgerId++);
        e.orderNo = "W" + e.orderId + randomHex(4);
        e.type = type;
        e.amount = amount.setScale(2, RoundingMode.HALF_UP);
        e.title = title;
        e.time = System.currentTimeMillis();
        u.ledger.add(e);
        return e;
    }

    /** The user's balance: the sum of the ledger's entries that stand. */
    public synchronized BigDecimal balance(User u) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (LedgerEntry e : u.ledger) {
            if (e.returnedReason == null) {
                sum = sum.add(e.amount);
            }
        }
        return sum;
    }

    /** The entry of that order id or number in the user's ledger, or null. */
    synchronized LedgerEntry entry(User u, String orderIdOrNo) {
        for (LedgerEntry e : u.ledger) {
            if (e.orderId.equals(orderIdOrNo) || e.orderNo.equals(orderIdOrNo)) {
                return e;
            }
        }
        return null;
    }

    /**
     * What a bank does when it refuses money already sent (a withdrawal to a closed card): the entry stays in the bills
     * with the reason and no longer counts. False when there is no such standing entry. Also a test hook.
     */
    public synchronized boolean returnEntry(User u, String orderNo, String reason) {
        LedgerEntry e = entry(u, orderNo);
        if (e == null || e.returnedReason != null) {
            return false;
        }
        e.returnedReason = reason;
        e.returnedTime = System.currentTimeMillis();
        return true;
    }

    synchronized String newWalletCardId() {
        return String.valueOf(nextWalletCardId++);
    }

    /** Keeps a card payment until its SMS code comes; its order number starts with the prefix. */
    synchronized PendingCardPay newPendingCardPay(User u, String prefix, String cardId, BigDecimal amount) {
        PendingCardPay p = new PendingCardPay();
        p.orderNo = prefix + (nextLedgerId++) + randomHex(4);
        p.userId = u.userId;
        p.cardId = cardId;
        p.amount = amount;
        p.uuid = randomHex(16);
        pendingCardPays.put(p.orderNo, p);
        return p;
    }

    /** The user's card payment waiting under that order number, or null. */
    synchronized PendingCardPay pendingCardPay(User u, String orderNo) {
        PendingCardPay p = orderNo == null ? null : pendingCardPays.get(orderNo);
        return p != null && p.userId.equals(u.userId) ? p : null;
    }

    synchronized void dropPendingCardPay(String orderNo) {
        pendingCardPays.remove(orderNo);
    }

    /** The users with the user's ID number (the wallets one person opened under several phones), the user first. */
    synchronized List<User> samePerson(User u) {
        List<User> list = new ArrayList<>();
        list.add(u);
        for (User other : users.values()) {
            if (other != u && u.idCard != null && u.idCard.equalsIgnoreCase(other.idCard)) {
                list.add(other);
            }
        }
        return list;
    }

    // ---- H5 cashier and welfare shop ----

    /**
     * An order a merchant's H5 page asks the user to pay on the pay platform (pay-server): what its server registered,
     * the sign the platform gave it, and once paid how (wallet or bank card) and by whom.
     */
    public static class PayOrder {
        public String partner;
        public String partnerOrderNo;
        public String subject;
        public String body;
        public BigDecimal totalFee;
        public String notifyUrl;
        public String sign;
        /** The bank card a card payment waits for its SMS code with, or null. */
        public Map<String, Object> pendingCard;
        /** "wallet" or "bankcardpay" once paid, else null. */
        public String paidBy;
        public String payerId;

        /** The signed pay parameters the merchant's page hands the app's jsApi.onlinePay (its msg). */
        public Map<String, Object> payParams() {
            return Call.map("payKey", "wallet,alipay,wxpay", "partner", partner, "partnerOrderNo", partnerOrderNo,
                    "subject", subject, "body", body, "notifyUrl", notifyUrl, "totalFee", totalFee.toPlainString(),
                    "sign", sign, "sign_type", "MD5");
        }
    }

    /** One order of the welfare shop: the goods, who receives it at which company, and how it is paid. */
    public static class WelfareOrder {
        public String orderId;
        public String orderNo;
        public String goodsId;
        public String goodsName;
        public int count;
        /** The spec chosen in each of the goods' categories: category id -> spec id. */
        public final Map<String, String> specs = new LinkedHashMap<>();
        public String corpId;
        public String departmentName;
        public String receiverName;
        public String receiverPhone;
        public BigDecimal payment;
        /** Taken from the wallet when the order was placed. */
        public BigDecimal payBalance;
        /** The rest, paid afterwards from the wallet (O110) or online. */
        public BigDecimal payOnline;
        /** "1" waiting for payOnline, "2" paid. */
        public String statusCode = "1";
        public long createTime;
    }

    /** H5 orders by "partner:partnerOrderNo". */
    private final Map<String, PayOrder> payOrders = new HashMap<>();
    /** How many of each welfare goods (by id) were ordered. */
    private final Map<String, Integer> welfareSold = new HashMap<>();
    private long nextWelfareOrderId = 80001;

    /**
     * What a merchant's server does before its page calls the app's cashier: registers an order with the pay platform
     * and gets the sign for its pay parameters (test hook).
     */
    public synchronized PayOrder addPayOrder(String partner, String partnerOrderNo, String subject, String totalFee) {
        PayOrder o = new PayOrder();
        o.partner = partner;
        o.partnerOrderNo = partnerOrderNo;
        o.subject = subject;
        o.body = subject;
        o.totalFee = new BigDecimal(totalFee).setScale(2, RoundingMode.HALF_UP);
        o.notifyUrl = "http://" + partner.toLowerCase() + ".example/pay/notify";
        o.sign = randomHex(16);
        payOrders.put(partner + ":" + partnerOrderNo, o);
        return o;
    }

    synchronized PayOrder payOrder(String partner, String partnerOrderNo) {
        return payOrders.get(partner + ":" + partnerOrderNo);
    }

    /** How many of the welfare goods are left: the seed's inventory_count less what was ordered. */
    synchronized int welfareLeft(JsonObject goods) {
        Integer sold = welfareSold.get(goods.get("id").getAsString());
        return goods.get("inventory_count").getAsInt() - (sold == null ? 0 : sold);
    }

    /** Places the order (its payBalance already taken from the ledger) and counts its goods as sold. */
    synchronized void addWelfareOrder(User u, WelfareOrder o) {
        o.orderId = String.valueOf(nextWelfareOrderId++);
        o.orderNo = "WF" + o.orderId + randomHex(3);
        o.createTime = System.currentTimeMillis();
        welfareSold.merge(o.goodsId, o.count, Integer::sum);
        u.welfareOrders.add(o);
    }

    // ---- advance ----

    /** One salary advance: the amount lent into the wallet, what was repaid of it and the payday it is due. */
    public static class Advance {
        public String orderId;
        public String itemId;
        public BigDecimal amount;
        public BigDecimal repaid = BigDecimal.ZERO.setScale(2);
        public long createTime;
        /** 00:00 of the payday it is due; the day after it is overdue. */
        public long repayDate;

        public BigDecimal rest() {
            return amount.subtract(repaid);
        }

        /** Whether it is overdue at now: not all repaid, and the day after its payday has begun. */
        public boolean overdue(long now) {
            return rest().signum() > 0 && now >= repayDate + AdvanceHandlers.DAY;
        }
    }

    /** One repayment: its mode ("1" the user's own, "2" deducted on payday), the total and each advance's part. */
    public static class AdvanceRepayment {
        public String id;
        public String mode;
        public BigDecimal amount;
        public long time;
        public final Map<Advance, BigDecimal> parts = new LinkedHashMap<>();
    }

    private long nextAdvanceId = 80001;

    /**
     * Lends the amount at that time (A3 after its checks; also a test hook for an advance made earlier): it goes into
     * the wallet and is due on the next payday of the user's payroll.
     */
    public synchronized Advance addAdvance(User u, BigDecimal amount, long time) {
        Advance a = new Advance();
        a.orderId = String.valueOf(nextAdvanceId++);
        a.itemId = String.valueOf(nextAdvanceId++);
        a.amount = amount.setScale(2, RoundingMode.HALF_UP);
        a.createTime = time;
        a.repayDate = AdvanceHandlers.nextPayday(this, u, time);
        u.advances.add(a);
        post(u, "advance", a.amount, "预支工资").time = time;
        return a;
    }

    /** What the user owes now: the rest of the advances whose payday has passed. */
    public synchronized BigDecimal advanceOverdue(User u, long now) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Advance a : u.advances) {
            if (a.overdue(now)) {
                sum = sum.add(a.rest());
            }
        }
        return sum;
    }

    /**
     * Books a repayment of what is overdue, the oldest advance first (A4, A5; also a test hook for a payday deduction,
     * mode "2"); null when the amount is more than that.
     */
    public synchronized AdvanceRepayment repayAdvance(User u, BigDecimal amount, String mode) {
        long now = System.currentTimeMillis();
        if (amount.signum() <= 0 || amount.compareTo(advanceOverdue(u, now)) > 0) {
            return null;
        }
        AdvanceRepayment r = new AdvanceRepayment();
        r.id = String.valueOf(nextAdvanceId++);
        r.mode = mode;
        r.amount = amount.setScale(2, RoundingMode.HALF_UP);
        r.time = now;
        BigDecimal left = r.amount;
        for (Advance a : u.advances) {
            if (left.signum() > 0 && a.overdue(now)) {
                BigDecimal part = left.min(a.rest());
                a.repaid = a.repaid.add(part);
                left = left.subtract(part);
                r.parts.put(a, part);
            }
        }
        u.advanceRepayments.add(r);
        return r;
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
