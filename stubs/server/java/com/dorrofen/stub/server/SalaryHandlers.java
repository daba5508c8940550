// Stand-in for the app's backend (the real servers can't be had): salary slips, the salary trend and the bank salary
// card — the v4 slip list and each slip's H5 page with its sign link under /bran-core/ (salary/mvp/api/SalaryServer),
// the wage trend (wage/api/WageApi) and the salary-card calls under /arya-payment/ (bank/api/BankSalaryServer), all
// computed from the seed's "payroll" (what employers sent: one slip per employee and month, its items, when it was
// paid and to which card) and its "bankBins" table.
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SalaryHandlers {

    private SalaryHandlers() {
    }

    static void register(BackendServer s) {
        String pay = "/arya-payment/";
        s.route("GET", "/bran-core/api/v4/payroll", Access.USER, SalaryHandlers::slips);                     // R33
        s.route("GET", "/bran-core/h5/payroll/{id}", Access.UNSIGNED, SalaryHandlers::slipPage);
        s.route("GET", "/bran-core/h5/payroll/{id}/sign", Access.UNSIGNED, SalaryHandlers::signSlip);
        s.route("POST", pay + "api/wallet/wage/rend", Access.USER, SalaryHandlers::trend);                     // O114
        s.route("POST", pay + "api/wallet/wage/rend/detail", Access.USER, SalaryHandlers::trendDetail);        // O115
        s.route("POST", pay + "api/bank/list", Access.USER, SalaryHandlers::cardList);                         // R51
        s.route("POST", pay + "api/wallet/bank/existence", Access.USER, SalaryHandlers::walletCard);           // R49
        s.route("GET", pay + "api/wallet/bankcard/card/recognition", Access.USER, SalaryHandlers::recognize);  // R52, O97
        s.route("POST", pay + "api/bank/edit/bank", Access.USER, SalaryHandlers::bindCard);                    // R50
        s.route("POST", pay + "api/bank/unbind/bank", Access.USER, SalaryHandlers::unbindCard);                // R53
        s.route("POST", pay + "api/bank/salary/list", Access.USER, SalaryHandlers::cardPayments);              // R48
    }

    // ---- salary slips --------------------------------------------------------------------------------------

    /**
     * R33 {@code ?tel=}: the user's slips grouped by month, newest first: [{time, info:[{salaryName, corpName, sendTime,
     * signStatus, url, lock}]}]. Only the user's own phone may be asked for.
     */
    static Object slips(Call c) {
        if (!c.user.phone.equals(c.query("tel"))) {
            return Call.fail("1003", "只能查看本人的工资条");
        }
        List<JsonObject> slips = payroll(c.store, c.user.phone);
        slips.sort(Comparator.comparing((JsonObject p) -> str(p, "month")).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject p) -> time(p, "sendTime")).reversed()));
        Map<String, List<Object>> months = new LinkedHashMap<>();
        for (JsonObject p : slips) {
            String id = str(p, "id");
            months.computeIfAbsent(monthTitle(str(p, "month")), k -> new ArrayList<>()).add(Call.map(
                    "salaryName", salaryName(p),
                    "corpName", corpName(c.store, p),
                    "sendTime", time(p, "sendTime"),
                    "signStatus", c.store.slipSigned(id) ? 1 : 0,
                    "url", c.serverUrl() + "/bran-core/h5/payroll/" + id + "?token=" + c.store.slipToken(id),
                    "lock", str(p, "lock") == null ? "0" : str(p, "lock")));
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : months.entrySet()) {
            groups.add(Call.map("time", e.getKey(), "info", e.getValue()));
        }
        return Call.ok(groups);
    }

    /** The slip's H5 page: its items and net pay, with a sign link while it is neither signed nor locked. */
    static Object slipPage(Call c) {
        JsonObject p = slipOfLink(c);
        if (p == null) {
            return html("工资条", "<p>工资条不存在或链接已失效</p>");
        }
        String id = str(p, "id");
        StringBuilder body = new StringBuilder("<p>" + corpName(c.store, p) + "</p><table>");
        for (JsonElement item : p.getAsJsonArray("items")) {
            JsonArray pair = item.getAsJsonArray();
            body.append("<tr><td>").append(pair.get(0).getAsString()).append("</td><td>")
                    .append(pair.get(1).getAsString()).append("</td></tr>");
        }
        body.append("<tr><td>实发工资</td><td>").append(amount(p).toPlainString()).append("</td></tr></table>");
        if (c.store.slipSigned(id)) {
            body.append("<p>已签收</p>");
        } else if ("1".equals(str(p, "lock"))) {
            body.append("<p>工资条已锁定，请联系公司</p>");
        } else {
            body.append("<p><a id=\"sign\" href=\"/bran-core/h5/payroll/").append(id).append("/sign?token=")
                    .append(c.query("token")).append("\">确认签收</a></p>");
        }
        return html(salaryName(p), body.toString());
    }

    /** The sign link: marks the slip signed, unless it is locked. */
    static Object signSlip(Call c) {
        JsonObject p = slipOfLink(c);
        if (p == null) {
            return html("工资条", "<p>工资条不存在或链接已失效</p>");
        }
        if ("1".equals(str(p, "lock"))) {
            return html(salaryName(p), "<p>工资条已锁定，不能签收</p>");
        }
        c.store.signSlip(str(p, "id"));
        return html(salaryName(p), "<p>签收成功</p>");
    }

    /** The seed slip of the {id} path segment when the link's token is the one handed out for it, else null. */
    private static JsonObject slipOfLink(Call c) {
        String id = c.path("id");
        String token = c.query("token");
        if (token == null || !token.equals(c.store.existingSlipToken(id))) {
            return null;
        }
        for (JsonElement e : c.store.seedArray("payroll")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    /** The text with the characters HTML reads as markup escaped ("" for null). */
    static String escape(String s) {
        return s == null ? ""
                : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- salary trend --------------------------------------------------------------------------------------

    /** O114 {year}: the net pay the user received in each month of the year: [{month:"1月", wage}] x 12. */
    static Object trend(Call c) {
        int year = UserHandlers.number(c.field("year"), 0);
        if (year <= 0) {
            return Call.fail("1002", "参数错误");
        }
        BigDecimal[] totals = new BigDecimal[12];
        for (int m = 0; m < 12; m++) {
            totals[m] = BigDecimal.ZERO;
        }
        for (JsonObject p : payroll(c.store, c.user.phone)) {
            String paid = str(p, "payTime");
            if (Integer.parseInt(paid.substring(0, 4)) == year) {
                int m = Integer.parseInt(paid.substring(5, 7)) - 1;
                totals[m] = totals[m].add(amount(p));
            }
        }
        List<Object> list = new ArrayList<>();
        for (int m = 0; m < 12; m++) {
            list.add(Call.map("month", (m + 1) + "月", "wage", totals[m].floatValue()));
        }
        return Call.ok(list);
    }

    /** O115 {year, month}: each payment of that month: [{wageStr, dateStr}], oldest first. */
    static Object trendDetail(Call c) {
        int year = UserHandlers.number(c.field("year"), 0);
        int month = UserHandlers.number(c.field("month"), 0);
        if (year <= 0 || month < 1 || month > 12) {
            return Call.fail("1002", "参数错误");
        }
        String prefix = String.format("%04d-%02d", year, month);
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject p : payroll(c.store, c.user.phone)) {
            if (str(p, "payTime").startsWith(prefix)) {
                paid.add(p);
            }
        }
        paid.sort(Comparator.comparingLong(p -> time(p, "payTime")));
        List<Object> list = new ArrayList<>();
        for (JsonObject p : paid) {
            list.add(Call.map("wageStr", amount(p).toPlainString(), "dateStr", str(p, "payTime").substring(0, 10)));
        }
        return Call.ok(list);
    }

    // ---- bank salary card ----------------------------------------------------------------------------------

    /** R51: the user's salary card as a one-item bankList (bankNum its last four digits), or an empty list. */
    static Object cardList(Call c) {
        List<Object> list = new ArrayList<>();
        Store.User u = c.user;
        synchronized (c.store) {
            if (u.salaryBankCardNo != null) {
                JsonObject bin = bin(c.store, u.salaryBankCardNo);
                list.add(Call.map(
                        "id", u.salaryBankCardId,
                        "bankName", str(bin, "bankName"),
                        "bankNum", lastFour(u.salaryBankCardNo),
                        "cardType", str(bin, "cardType"),
                        "iconUrl", icon(c, bin)));
            }
        }
        return Call.ok(Call.map("bankList", list));
    }

    /** R49: the user's first wallet card (full number, for binding it as the salary card), if there is one. */
    static Object walletCard(Call c) {
        Map<String, Object> card;
        synchronized (c.store) {
            card = c.user.walletCards.isEmpty() ? null : c.user.walletCards.get(0);
        }
        if (card == null) {
            return Call.ok(Call.map("userWalletBank", false));
        }
        String number = String.valueOf(card.get("bankCardNo"));
        JsonObject bin = bin(c.store, number);
        return Call.ok(Call.map(
                "userWalletBank", true,
                "bankName", card.get("banKName") != null ? card.get("banKName") : str(bin, "bankName"),
                "bankNum", number,
                "cardType", str(bin, "cardType"),
                "iconUrl", icon(c, bin)));
    }

    /** R52 / O97 {@code ?bankCardNo=}: the bank of the number's BIN, or isSuccess 0 with the reason. */
    static Object recognize(Call c) {
        String number = c.query("bankCardNo");
        String reason = cardProblem(c.store, number);
        if (reason != null) {
            return Call.ok(Call.map("isSuccess", 0, "failReason", reason, "bankCardNo", number));
        }
        JsonObject bin = bin(c.store, number);
        return Call.ok(Call.map(
                "isSuccess", 1,
                "bankCardNo", number,
                "bankName", str(bin, "bankName"),
                "bankNo", str(bin, "bankNo")));
    }

    /** R50 {bankNum}: makes a card of a known bank the user's salary card (replacing any earlier one). */
    static Object bindCard(Call c) {
        String number = c.field("bankNum");
        String reason = cardProblem(c.store, number);
        if (reason != null) {
            return Call.fail("1003", reason);
        }
        synchronized (c.store) {
            c.user.salaryBankCardNo = number;
            c.user.salaryBankCardId = c.store.newSalaryCardId();
        }
        return Call.ok(null);
    }

    /** R53 {id}: unbinds the user's salary card of that id. */
    static Object unbindCard(Call c) {
        String id = c.field("id");
        synchronized (c.store) {
            Store.User u = c.user;
            if (u.salaryBankCardNo == null || !String.valueOf(u.salaryBankCardId).equals(id)) {
                return Call.fail("1003", "银行卡不存在");
            }
            u.salaryBankCardNo = null;
            u.salaryBankCardId = null;
        }
        return Call.ok(null);
    }

    /**
     * R48 {pageNum, pageSize}: one page of the salaries paid to the user's salary card, newest first:
     * {salaryLastList:[{orderTypeName, orderAmount, orderDateString, orderNo}]}.
     */
    static Object cardPayments(Call c) {
        int pageNum = Math.max(1, UserHandlers.number(c.field("pageNum"), 0));
        int pageSize = UserHandlers.number(c.field("pageSize"), 0);
        List<Object> page = new ArrayList<>();
        SimpleDateFormat shown = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        for (JsonObject p : UserHandlers.page(paidToCard(c.store, c.user), pageNum, pageSize > 0 ? pageSize : 10)) {
            page.add(Call.map(
                    "orderTypeName", corpName(c.store, p) + " 代发工资",
                    "orderAmount", amount(p).toPlainString(),
                    "orderDateString", shown.format(time(p, "payTime")),
                    "orderNo", "SAL" + str(p, "id")));
        }
        return Call.ok(Call.map("salaryLastList", page));
    }

    /** The salaries paid to the user's bound salary card, newest first (empty when none is bound); R10 shows the first. */
    static List<JsonObject> paidToCard(Store store, Store.User u) {
        List<JsonObject> paid = new ArrayList<>();
        String card;
        synchronized (store) {
            card = u.salaryBankCardNo;
        }
        if (card != null) {
            for (JsonObject p : payroll(store, u.phone)) {
                if (card.equals(str(p, "cardNo"))) {
                    paid.add(p);
                }
            }
        }
        paid.sort(Comparator.comparingLong((JsonObject p) -> time(p, "payTime")).reversed());
        return paid;
    }

    /** Why a card number can't be used (bad format or a bank the BIN table doesn't know), or null. */
    static String cardProblem(Store store, String number) {
        if (number == null || !number.matches("\\d{13,21}")) {
            return "银行卡号格式不正确";
        }
        return bin(store, number) == null ? "暂不支持该银行的卡，请换一张卡" : null;
    }

    /** The seed's "bankBins" row with the longest BIN that starts the number, or null. */
    static JsonObject bin(Store store, String number) {
        JsonObject best = null;
        for (JsonElement e : store.seedArray("bankBins")) {
            JsonObject b = e.getAsJsonObject();
            String prefix = str(b, "bin");
            if (number != null && number.startsWith(prefix) && (best == null || prefix.length() > str(best, "bin").length())) {
                best = b;
            }
        }
        return best;
    }

    /** A bank's logo: a plain image of the CMS image route. */
    static String icon(Call c, JsonObject bin) {
        return bin == null ? null : c.serverUrl() + "/bumu-api/res/img/bank_" + str(bin, "bankNo") + ".png";
    }

    static String lastFour(String number) {
        return number.substring(Math.max(0, number.length() - 4));
    }

    // ---- the seed's payroll --------------------------------------------------------------------------------

    /** The payroll entries (slips) of the employee with that phone. */
    static List<JsonObject> payroll(Store store, String phone) {
        return byPhone(store, "payroll", phone);
    }

    /** The entries of the seed's array of that name (payroll, contracts, offers...) for the person with that phone. */
    static List<JsonObject> byPhone(Store store, String name, String phone) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.seedArray(name)) {
            if (phone.equals(str(e.getAsJsonObject(), "phone"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Net pay: the sum of the slip's items. */
    static BigDecimal amount(JsonObject p) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement item : p.getAsJsonArray("items")) {
            sum = sum.add(new BigDecimal(item.getAsJsonArray().get(1).getAsString()));
        }
        return sum;
    }

    /** A "yyyy-MM-dd HH:mm" time of the entry in epoch milliseconds. */
    static long time(JsonObject p, String name) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str(p, name)).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("seed payroll " + str(p, "id") + ": bad " + name, e);
        }
    }

    private static String salaryName(JsonObject p) {
        return str(p, "salaryName") != null ? str(p, "salaryName") : monthTitle(str(p, "month")) + "工资";
    }

    private static String monthTitle(String month) {
        return month.substring(0, 4) + "年" + month.substring(5, 7) + "月";
    }

    static String corpName(Store store, JsonObject p) {
        JsonObject corp = store.company(str(p, "corpId"));
        return corp == null ? "" : corp.get("corpName").getAsString();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

}
