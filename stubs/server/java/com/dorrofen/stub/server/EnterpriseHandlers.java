// Stand-in for the app's backend (the real servers can't be had): the enterprise jobs — company info, check-in and
// name search under /bran-core/ (enterprise/api/EnterpriseApi, SearchCompanyServer), company announcements and the
// e-contract list under /arya-payment/ (BulletinServer, EConstantServer), the legacy e-contract calls under
// /bran-core/ (e_contract/api/EContractApi), and the plain pages the app opens in its web views: the real-person check
// of api/contract/get/realinfo/token (a verification service: requesting the page marks the user verified), the
// contract pages (whose form fills in a contract's fields and signs it, once) and the e-contract agreement.
// Companies, announcements and contracts come from the seed.
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

final class EnterpriseHandlers {

    private EnterpriseHandlers() {
    }

    static void register(BackendServer s) {
        String b = "/bran-core/";
        String p = "/arya-payment/";
        s.route("POST", b + "api/v1/corp/info", Access.USER, EnterpriseHandlers::corpInfo);                   // O29, R35
        s.route("POST", b + "api/v1/employee/checkin", Access.USER, EnterpriseHandlers::checkIn);             // O30
        s.route("POST", b + "api/v1/employee/fuzzy/querycorp", Access.USER, EnterpriseHandlers::queryCorp);   // R34
        s.route("GET", p + "api/v2/company/signin", Access.USER, EnterpriseHandlers::signAnnouncement);       // R36
        s.route("POST", p + "api/v2/company/announcement/findByExam", Access.USER, EnterpriseHandlers::announcements); // R37
        s.route("POST", p + "api/v2/company/signindetail", Access.USER, EnterpriseHandlers::announcement);    // R38
        s.route("GET", p + "api/contract/query/list", Access.USER, EnterpriseHandlers::contractList);         // R39
        s.route("GET", p + "api/contract/operate", Access.USER, EnterpriseHandlers::contractUrl);             // R40
        s.route("GET", b + "api/e_contract/contract", Access.USER, EnterpriseHandlers::firstContract);        // O127
        s.route("GET", b + "api/e_contract/real/idcard", Access.USER, EnterpriseHandlers::realStatus);        // O128
        s.route("GET", b + "api/e_contract/list", Access.USER, EnterpriseHandlers::eContracts);               // O129
        s.route("POST", b + "api/e_contract/preview", Access.USER, EnterpriseHandlers::preview);              // O130
        s.route("POST", b + "api/e_contract/sign", Access.USER, EnterpriseHandlers::sign);                    // O131
        s.route("POST", b + "api/e_contract/write_info", Access.USER, EnterpriseHandlers::writeInfo);         // O132
        s.route("GET", p + "h5/realinfo", Access.UNSIGNED, EnterpriseHandlers::realInfoPage);
        s.route("GET", p + "h5/contract/{contractId}", Access.UNSIGNED, EnterpriseHandlers::contractPage);
        s.route("GET", p + "h5/contract/{contractId}/sign", Access.UNSIGNED, EnterpriseHandlers::signOnPage);
        s.route("GET", "/arya/html/BuMuContract.html", Access.UNSIGNED, EnterpriseHandlers::agreementPage);
    }

    // ---- companies -------------------------------------------------------------------------------------------

    /** Body {checkin_code}: EmployeInfoBean of the seed company with that code. */
    static Object corpInfo(Call c) {
        String code = c.field("checkin_code");
        for (JsonElement e : c.store.seedArray("companies")) {
            if (e.getAsJsonObject().get("corpCheckinCode").getAsString().equals(code)) {
                return corpInfo(c, e.getAsJsonObject());
            }
        }
        return Call.fail("1003", "企业码不存在,请核对后重新输入");
    }

    private static Object corpInfo(Call c, JsonObject corp) {
        String code = corp.get("corpCheckinCode").getAsString();
        String corpId = corp.get("corpId").getAsString();
        boolean bound = corpId.equals(c.user.corpId);
        return Call.ok(Call.map(
                "corpId", corpId,
                "checkinCode", code,
                "corpName", corp.get("corpName").getAsString(),
                "corpProfile", UserHandlers.text(c, corp, "corpProfile"),
                "img", new ArrayList<String>(),
                "logo", UserHandlers.text(c, corp, "logo"),
                "tele", UserHandlers.text(c, corp, "tele"),
                "address", UserHandlers.text(c, corp, "address"),
                "isEnterInformation", bound ? 1 : 0,
                "entryText", bound ? "已经绑定该企业" : "确认绑定该企业"));
    }

    /** Body {corp_id}: the user joins that company (leaving any other); EmployeeCheckInBean. */
    static Object checkIn(Call c) {
        String corpId = c.field("corp_id");
        if (c.store.company(corpId) == null) {
            return Call.fail("1003", "企业不存在");
        }
        Store.User u = c.user;
        synchronized (c.store) {
            u.corpId = corpId;
            u.acceptOffer = "1";
            u.checkinComplete = false;
        }
        return Call.ok(Call.map(
                "idcardInfoProvided", u.idCard != null ? "1" : "0",
                "careerProvided", "0",
                "educationProvided", "0",
                "personalInfoProvided", "0",
                "bankCardInfoProvided", u.walletCards.isEmpty() ? "0" : "1",
                "isEntryEnd", 0));
    }

    /** Body {corpName}: CompanyCodeAndNameBean of every company whose name holds the text; code 2025 for none. */
    static Object queryCorp(Call c) {
        String name = c.field("corpName");
        List<Object> found = new ArrayList<>();
        for (JsonElement e : c.store.seedArray("companies")) {
            JsonObject corp = e.getAsJsonObject();
            if (!UserHandlers.isEmpty(name) && corp.get("corpName").getAsString().contains(name.trim())) {
                found.add(Call.map("checkinCode", corp.get("corpCheckinCode").getAsString(),
                        "corpName", corp.get("corpName").getAsString()));
            }
        }
        return found.isEmpty() ? Call.fail("2025", "未查询到相关企业") : Call.ok(found);
    }

    // ---- announcements ---------------------------------------------------------------------------------------

    /** The seed announcement with that id of the user's company, or null. */
    private static JsonObject announcementOf(Call c, String id) {
        for (JsonElement e : c.store.seedArray("announcements")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsString().equals(id) && a.get("corpId").getAsString().equals(c.user.corpId)) {
                return a;
            }
        }
        return null;
    }

    /** BulletinAnnouncementBean: the announcement, its company and whether the user signed it. */
    private static Map<String, Object> announcementBean(Call c, JsonObject a) {
        String id = a.get("id").getAsString();
        return Call.map(
                "id", id,
                "title", a.get("title").getAsString(),
                "content", a.get("content").getAsString(),
                "companyName", SalaryHandlers.corpName(c.store, a),
                "time", a.get("time").getAsString(),
                "sign", c.store.announcementReaders(id).contains(c.user.userId));
    }

    /** Query {announcementId, userId}: the user (who must be the session's) signs the announcement for read. */
    static Object signAnnouncement(Call c) {
        if (!c.user.userId.equals(c.query("userId"))) {
            return Call.fail("1003", "签收人与登录用户不符");
        }
        if (announcementOf(c, c.query("announcementId")) == null) {
            return Call.fail("1003", "公告不存在");
        }
        c.store.readAnnouncement(c.query("announcementId"), c.user.userId);
        return Call.ok(null);
    }

    /** The announcements of the user's company, newest first. */
    static Object announcements(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : c.store.seedArray("announcements")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("corpId").getAsString().equals(c.user.corpId)) {
                list.add(announcementBean(c, a));
            }
        }
        list.sort((x, y) -> Long.compare(Long.parseLong((String) y.get("time")), Long.parseLong((String) x.get("time"))));
        return Call.ok(list);
    }

    /** Body {announcementId}: one announcement of the user's company. */
    static Object announcement(Call c) {
        JsonObject a = announcementOf(c, c.field("announcementId"));
        return a == null ? Call.fail("1003", "公告不存在") : Call.ok(announcementBean(c, a));
    }

    // ---- e-contracts -----------------------------------------------------------------------------------------

    /** The seed contracts the employer sent to the user's phone. */
    private static List<JsonObject> contracts(Call c) {
        return SalaryHandlers.byPhone(c.store, "contracts", c.user.phone);
    }

    private static JsonObject contract(Call c, String contractId) {
        for (JsonObject k : contracts(c)) {
            if (k.get("contractId").getAsString().equals(contractId)) {
                return k;
            }
        }
        return null;
    }

    private static String format(long millis, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(millis));
    }

    /** Query {userId, pageIndex (from 1), pageSize}: EConstantListResponse of the user's contracts. */
    static Object contractList(Call c) {
        if (!c.user.userId.equals(c.query("userId"))) {
            return Call.fail("1003", "用户信息不符");
        }
        List<JsonObject> all = contracts(c);
        List<Object> page = new ArrayList<>();
        for (JsonObject k : UserHandlers.page(all, Integer.parseInt(c.query("pageIndex")),
                Integer.parseInt(c.query("pageSize")))) {
            boolean signed = c.store.signedContract(c.user.userId, k.get("contractId").getAsString()) != null;
            long sent = k.get("sendTime").getAsLong();
            page.add(Call.map(
                    "contractId", k.get("contractId").getAsString(),
                    "contractName", k.get("contractName").getAsString(),
                    "sender", SalaryHandlers.corpName(c.store, k),
                    "recipient", c.user.realName != null ? c.user.realName : c.user.phone,
                    "mobile", c.user.phone,
                    "sendTimeStamp", sent,
                    "usedTimeStamp", k.has("validDay") ? sent + k.get("validDay").getAsLong() * 86400000L : null,
                    "signStatus", signed ? "2" : "1",
                    "signStatusMsg", signed ? "已签署" : "待签署"));
        }
        return Call.ok(Call.map("count", all.size(), "realNameFlag", c.user.realNameFlag, "result", page));
    }

    /** SignConstantBean: the page of the user's contract. */
    static Object contractUrl(Call c) {
        JsonObject k = contract(c, c.query("contractId"));
        if (!c.user.userId.equals(c.query("userId")) || k == null) {
            return Call.fail("1003", "合同不存在");
        }
        return Call.ok(Call.map("url", pageUrl(c, k)));
    }

    private static String pageUrl(Call c, JsonObject contract) {
        return c.serverUrl() + "/arya-payment/h5/contract/" + contract.get("contractId").getAsString()
                + "?user=" + c.user.userId;
    }

    /** EcontractResultsEntity of a contract for the user. */
    private static Map<String, Object> entity(Call c, JsonObject k) {
        Map<String, String> signed = c.store.signedContract(c.user.userId, k.get("contractId").getAsString());
        long signTime = signed == null ? 0 : Long.parseLong(signed.get("signTime"));
        return Call.map(
                "contractId", k.get("contractId").getAsString(),
                "contractName", k.get("contractName").getAsString(),
                "contractType", k.get("contractType").getAsString(),
                "companyName", SalaryHandlers.corpName(c.store, k),
                "contractStatus", signed != null ? "2" : "1",
                "createTime", format(k.get("sendTime").getAsLong(), "yyyy-MM-dd"),
                "validDay", k.has("validDay") ? k.get("validDay").getAsString() : null,
                "signContractTime", signed == null ? null : String.valueOf(signTime),
                "signContractTimeStr", signed == null ? null : format(signTime, "yyyy-MM-dd HH:mm"));
    }

    /** OneContractResult: the user's first contract not signed yet and how many are waiting. */
    static Object firstContract(Call c) {
        Map<String, Object> first = null;
        int waiting = 0;
        for (JsonObject k : contracts(c)) {
            if (c.store.signedContract(c.user.userId, k.get("contractId").getAsString()) == null) {
                waiting++;
                first = first == null ? entity(c, k) : first;
            }
        }
        return Call.ok(Call.map("eContractResult", first, "count", String.valueOf(waiting)));
    }

    /** UserIsRealResult: 1000 once the real person was checked. */
    static Object realStatus(Call c) {
        return c.user.numcertFlag ? Call.ok(null) : Call.fail("2001", "未完成实名认证");
    }

    /** ListContractResult: all the user's contracts. */
    static Object eContracts(Call c) {
        List<Object> list = new ArrayList<>();
        for (JsonObject k : contracts(c)) {
            list.add(entity(c, k));
        }
        return Call.ok(list);
    }

    /** Body {contract_id}: SignContractResult with the page of the user's contract. */
    static Object preview(Call c) {
        JsonObject k = contract(c, c.field("contract_id"));
        if (k == null) {
            return Call.fail("1003", "合同不存在");
        }
        return Call.ok(Call.map("url", pageUrl(c, k), "contractTypeName", k.get("contractTypeName").getAsString()));
    }

    /** Body {contract_id, loops_param}: signs the contract with a value for each of its fields, once. */
    static Object sign(Call c) {
        JsonObject k = contract(c, c.field("contract_id"));
        if (k == null) {
            return Call.fail("1003", "合同不存在");
        }
        JsonElement given = c.json().get("loops_param");
        Map<String, String> values = fieldValues(k, id -> {
            JsonElement v = given != null && given.isJsonObject() ? given.getAsJsonObject().get(id) : null;
            return v == null || v.isJsonNull() ? null : v.getAsString();
        });
        if (values == null) {
            return Call.fail("1002", "内容填写不全");
        }
        if (!c.store.signContract(c.user.userId, k.get("contractId").getAsString(), values)) {
            return Call.fail("1003", "该合同已签署,请勿重复签署");
        }
        return preview(c);
    }

    /** A value for each of the contract's fields (by loopsId), trimmed; null when one is missing or blank. */
    private static Map<String, String> fieldValues(JsonObject k, Function<String, String> given) {
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonElement f : k.getAsJsonArray("fields")) {
            String id = f.getAsJsonObject().get("loopsId").getAsString();
            String v = given.apply(id);
            if (UserHandlers.isEmpty(v)) {
                return null;
            }
            values.put(id, v.trim());
        }
        return values;
    }

    /** Body {contract_id}: WriteContractResult, the fields to fill in (with the values signed, if any). */
    static Object writeInfo(Call c) {
        JsonObject k = contract(c, c.field("contract_id"));
        if (k == null) {
            return Call.fail("1003", "合同不存在");
        }
        Map<String, String> signed = c.store.signedContract(c.user.userId, k.get("contractId").getAsString());
        List<Object> fields = new ArrayList<>();
        for (JsonElement f : k.getAsJsonArray("fields")) {
            String id = f.getAsJsonObject().get("loopsId").getAsString();
            fields.add(Call.map("loopsId", id, "loopsName", f.getAsJsonObject().get("loopsName").getAsString(),
                    "loopsValue", signed == null ? null : signed.get(id)));
        }
        return Call.ok(Call.map("companyName", SalaryHandlers.corpName(c.store, k), "resultList", fields));
    }

    // ---- pages -----------------------------------------------------------------------------------------------

    /** The real-person check of a token from api/contract/get/realinfo/token: the user is verified once it opens. */
    static Object realInfoPage(Call c) {
        Store.User u = c.store.user(c.store.useRealInfoToken(c.query("token")));
        if (u == null) {
            return SalaryHandlers.html("实名认证", "<p>认证链接已失效,请返回重新发起认证</p>");
        }
        // Opening this page with a valid token is enough to mark the user as checked, and no
        // identity data is looked at. A real-person verification service checks the person before
        // it reports success.
        synchronized (c.store) {
            u.numcertFlag = true;
        }
        return SalaryHandlers.html("实名认证", "<p>认证完成,请返回继续签署电子合同</p>");
    }

    /**
     * Query {user}: a contract the employer sent to that user, with the signature once signed; before, a form to fill
     * in its fields and sign it (signOnPage).
     */
    static Object contractPage(Call c) {
        return contractPage(c, false);
    }

    /** The page's form, query {user} and a value for each field: signs the contract once, then shows the page. */
    static Object signOnPage(Call c) {
        return contractPage(c, true);
    }

    private static Object contractPage(Call c, boolean sign) {
        Store.User u = c.store.user(c.query("user"));
        JsonObject k = null;
        for (JsonElement e : c.store.seedArray("contracts")) {
            JsonObject x = e.getAsJsonObject();
            if (u != null && x.get("contractId").getAsString().equals(c.path("contractId"))
                    && x.get("phone").getAsString().equals(u.phone)) {
                k = x;
            }
        }
        if (k == null) {
            return SalaryHandlers.html("电子合同", "<p>合同不存在</p>");
        }
        String id = k.get("contractId").getAsString();
        String note = null;
        if (sign) {
            Map<String, String> values = fieldValues(k, c::query);
            note = values == null ? "内容填写不全"
                    : c.store.signContract(u.userId, id, values) ? "签署成功" : "该合同已签署,请勿重复签署";
        }
        Map<String, String> signed = c.store.signedContract(u.userId, id);
        StringBuilder body = new StringBuilder(note == null ? "" : "<p>" + note + "</p>");
        body.append("<p>甲方: ").append(SalaryHandlers.corpName(c.store, k)).append("</p><p>")
                .append(k.get("text").getAsString()).append("</p>");
        if (signed == null) {
            body.append("<form action=\"/arya-payment/h5/contract/").append(id).append("/sign\">")
                    .append("<input type=\"hidden\" name=\"user\" value=\"").append(u.userId).append("\">");
        }
        for (JsonElement f : k.getAsJsonArray("fields")) {
            JsonObject field = f.getAsJsonObject();
            String loopsId = field.get("loopsId").getAsString();
            body.append("<p>").append(field.get("loopsName").getAsString()).append(": ").append(signed == null
                    ? "<input name=\"" + loopsId + "\">" : SalaryHandlers.escape(signed.get(loopsId))).append("</p>");
        }
        body.append(signed == null ? "<p>状态: 待签署</p><button type=\"submit\">签署</button></form>"
                : "<p>状态: 已签署 " + format(Long.parseLong(signed.get("signTime")), "yyyy-MM-dd HH:mm") + "</p>");
        return SalaryHandlers.html(k.get("contractName").getAsString(), body.toString());
    }

    /** The e-contract agreement of the notice dialog (seed "contractAgreement"). */
    static Object agreementPage(Call c) {
        JsonObject agreement = c.store.seedObject("contractAgreement");
        return SalaryHandlers.html(UserHandlers.text(c, agreement, "title"), UserHandlers.text(c, agreement, "text"));
    }
}
