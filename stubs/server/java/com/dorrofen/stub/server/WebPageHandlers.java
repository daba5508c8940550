// Stand-in for the app's backend (the real servers can't be had): the H5 pages the app's web views load. The operator's
// pages (home banners and tiles, the help, About's company intro and the agreements) come from the seed's "webPages" by
// path (a key with a query is that page for that query). On /arya-weixin/ the offer letters (BaseApi.OFFER_URL) and the account receipt (RECEIPT_URL): such
// a page first asks the app for its user through the JS bridge (jsApi.getUserInfo, whose sessionId the app encrypts
// with DesUtil) and reloads itself with that sessionId; the stand-in decrypts it with the same key and answers for the
// session's user.
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class WebPageHandlers {

    /** DesUtil's key, which the app shares with its web pages. */
    static final String DES_KEY = "YOUR_DES_KEY";

    private WebPageHandlers() {
    }

    static void register(BackendServer s) {
        Set<String> paths = new LinkedHashSet<>();
        for (String key : s.store().seedObject("webPages").keySet()) {
            paths.add(key.split("\\?")[0]);
        }
        for (String path : paths) {
            s.route("GET", path, Access.UNSIGNED, WebPageHandlers::page);
        }
        s.route("GET", "/arya-weixin/html/entry/index.html", Access.UNSIGNED, WebPageHandlers::offers);
        s.route("GET", "/arya-weixin/html/accountHistoryData/index.html", Access.UNSIGNED, WebPageHandlers::receipt);
    }

    /** The seed's page for this path and query, else for the path alone. */
    static Object page(Call c) {
        JsonObject pages = c.store.seedObject("webPages");
        String path = c.exchange.getRequestURI().getPath();
        String query = c.exchange.getRequestURI().getRawQuery();
        JsonElement p = query == null ? null : pages.get(path + "?" + query);
        if (p == null) {
            p = pages.get(path);
        }
        JsonObject page = p.getAsJsonObject();
        return SalaryHandlers.html(SalaryHandlers.str(page, "title"), UserHandlers.text(c, page, "body"));
    }

    /** The offer letters (信息收集函) the seed's employers sent to the user's phone. */
    static Object offers(Call c) {
        return userPage(c, "信息收集函", u -> offerLetters(c, u));
    }

    private static String offerLetters(Call c, Store.User u) {
        StringBuilder body = new StringBuilder("<p>" + u.phone + "</p><ul>");
        List<JsonObject> offers = SalaryHandlers.byPhone(c.store, "offers", u.phone);
        for (JsonObject o : offers) {
            body.append("<li>").append(SalaryHandlers.corpName(c.store, o)).append(" ")
                    .append(SalaryHandlers.str(o, "position")).append(" 入职日期 ")
                    .append(SalaryHandlers.str(o, "entryDate")).append("</li>");
        }
        int n = offers.size();
        body.append("</ul>").append(n == 0 ? "<p>暂无信息收集函</p>" : "<p>共" + n + "份</p>");
        return body.toString();
    }

    /** The account receipt (流水打印): the pay the user received, newest first, and its total. */
    static Object receipt(Call c) {
        return userPage(c, "流水打印", u -> payReceived(c, u));
    }

    private static String payReceived(Call c, Store.User u) {
        List<JsonObject> paid = SalaryHandlers.payroll(c.store, u.phone);
        paid.sort(Comparator.comparingLong((JsonObject p) -> SalaryHandlers.time(p, "payTime")).reversed());
        StringBuilder body = new StringBuilder("<p>" + u.phone + "</p><table>");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject p : paid) {
            BigDecimal amount = SalaryHandlers.amount(p);
            total = total.add(amount);
            body.append("<tr><td>").append(SalaryHandlers.str(p, "payTime")).append("</td><td>")
                    .append(SalaryHandlers.corpName(c.store, p)).append("</td><td>")
                    .append(amount.toPlainString()).append("</td><td>尾号")
                    .append(SalaryHandlers.lastFour(SalaryHandlers.str(p, "cardNo"))).append("</td></tr>");
        }
        body.append("</table><p>共").append(paid.size()).append("笔 合计 ").append(total.toPlainString()).append("</p>");
        return body.toString();
    }

    /**
     * A page for the user: on its first load (no sessionId) it asks the app for the user and reloads itself with the
     * encrypted session id; then the body for the session's user, or the note that the session is gone.
     */
    private static String userPage(Call c, String title, Function<Store.User, String> body) {
        if (c.query("sessionId") != null) {
            Store.User u = sessionUser(c);
            return SalaryHandlers.html(title, u == null ? "<p>登录信息过期,请重新登陆</p>" : body.apply(u));
        }
        return SalaryHandlers.html(title, "<p id=\"state\">加载中</p><script>"
                + "function onUser(json){var u=JSON.parse(json);"
                + "if(u.sessionId){location.replace(location.pathname+'?sessionId='+encodeURIComponent(u.sessionId));}"
                + "else{document.getElementById('state').innerHTML='请先登录';}}"
                + "jsApi.getUserInfo(JSON.stringify({methodName:'onUser'}));</script>");
    }

    /** The user of the live session whose id the page sent DES-encrypted (as DesUtil encrypts it), or null. */
    static Store.User sessionUser(Call c) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(c.query("sessionId")));
            return c.store.sessionUser(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
