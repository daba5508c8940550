// Stand-in for the app's backend (the real servers can't be had): the enterprise service under /bran-core/ — the
// portal the company and my tabs read (enterprise/api/EnterpriseApi) and the visitor-data ask / merge after login
// (overtime/api/OverTimeApi, fragment/home/api/HomeServer).
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;
import com.google.gson.JsonObject;

final class CorpHandlers {

    private CorpHandlers() {
    }

    static void register(BackendServer s) {
        s.route("GET", "/bran-core/api/v1/portal", Access.ANYONE, CorpHandlers::portal);            // O31, R25
        s.route("POST", "/bran-core/visitor/util/ask", Access.USER, CorpHandlers::visitorAsk);      // O67, R3
        s.route("POST", "/bran-core/visitor/util/merge", Access.USER, CorpHandlers::visitorMerge);  // O68, R6
    }

    /**
     * UserInfoEntryBean: the user's company (null when none) and check-in state, and the H5 links of the seed's
     * "portal". A visitor gets the links only.
     */
    static Object portal(Call c) {
        JsonObject links = c.store.seedObject("portal");
        Object url = Call.map("handbook", UserHandlers.text(c, links, "handbook"), "bus", UserHandlers.text(c, links, "bus"));
        if (c.user == null) {
            return Call.ok(Call.map("url", url));
        }
        Store.User u = c.user;
        JsonObject corp = c.store.company(u.corpId);
        return Call.ok(Call.map(
                "corp", corp == null ? null : Call.map(
                        "corpCheckinCode", corp.get("corpCheckinCode").getAsString(),
                        "corpName", corp.get("corpName").getAsString()),
                "employee", Call.map(
                        "idcardFace", u.idCardFrontUrl != null ? "1" : "0",
                        "checkinComplete", u.checkinComplete ? "1" : "0",
                        "checkinDays", String.valueOf(u.signInDays),
                        "completion", u.checkinComplete ? "100" : "0",
                        "acceptOffer", u.acceptOffer),
                "url", url));
    }

    /** MvpVisitorAskResponse / VisitorAskResponse.ResultBean: "1" when this device holds records made as a visitor. */
    static Object visitorAsk(Call c) {
        boolean has = !c.store.visitorData(c.header("device_no")).isEmpty();
        return Call.ok(Call.map("yesOrNo", has ? "1" : "0"));
    }

    /** Body {isMerge}: "1" merges the device's visitor records into the user's, "0" drops them. */
    static Object visitorMerge(Call c) {
        String isMerge = c.field("isMerge");
        if (!"0".equals(isMerge) && !"1".equals(isMerge)) {
            return Call.fail("1002", "参数错误");
        }
        String deviceNo = c.header("device_no");
        if ("1".equals(isMerge)) {
            c.store.mergeVisitorData(c.user, deviceNo);
        } else {
            c.store.dropVisitorData(deviceNo);
        }
        return Call.ok(null);
    }
}
