// Stand-in for the app's backend (the real servers can't be had): social insurance under /arya/ (wallet
// paymentsocial/api/PaymentSocialApi) — insured persons, cities, types and bases, the calculator and orders — with the
// SMS code of a new insured person (user/api/UserApi), the ID-card recognition of its photos under /bran-core/
// (e_contract/api/EContractApi), the Alipay sign of an order under /arya-payment/ (pay/api/PayApi), and the receipts of
// push messages (user/api/UserApi). Insurance types, their cities, bases and rates, the bases offered and the insured
// persons an operator registered come from the seed's "soinTypes", "soinBases" and "soinPersons"; the persons the
// users add and their orders are the users' own.
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;
import com.dorrofen.stub.server.ProfileHandlers.Part;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SocialMessageHandlers {

    private static final String[] STATUS = {"", "待支付", "已支付", "已完成", "已取消"};
    /** The SMS code's purpose for a new insured person. */
    private static final String PERSON_CODE = "soin_person";
    /** The calculator's names of the insurances, by their keys in a type's items. */
    private static final Map<String, Object> NAMES = Call.map("pension", "养老保险", "medical", "医疗保险",
            "unemployment", "失业保险", "injury", "工伤保险", "pregnancy", "生育保险", "injury_addition", "意外险附加",
            "severe_illness", "重病保险", "disability", "残疾保障金", "house_fund", "住房公积金",
            "house_fund_addition", "补充公积金");

    private SocialMessageHandlers() {
    }

    static void register(BackendServer s) {
        s.route("POST", "/arya/api/notification/feedback", Access.ANYONE, SocialMessageHandlers::feedback);  // O18
        s.route("GET", "/arya/api/v2/soin/order/list", Access.USER, SocialMessageHandlers::orderList);       // O135
        s.route("GET", "/arya/api/v2/soin/order/detail", Access.USER, SocialMessageHandlers::orderDetail);   // O149
        s.route("POST", "/arya/api/soin/order/cancel", Access.USER, SocialMessageHandlers::cancel);          // O147
        s.route("POST", "/arya/api/soin/order/delete", Access.USER, SocialMessageHandlers::delete);          // O148
        s.route("GET", "/arya/api/soin/base_info/single", Access.USER, SocialMessageHandlers::baseInfo);     // O150
        s.route("POST", "/arya/api/soin/order/calculate", Access.USER, SocialMessageHandlers::calculate);    // O151
        s.route("POST", "/arya/api/v2/soin/order/create", Access.USER, SocialMessageHandlers::create);       // O140
        s.route("POST", "/arya-payment/api/v3/alipay/generate/sign", Access.USER, SocialMessageHandlers::alipaySign); // O69
        s.route("POST", "/arya/api/sms/soin/person/create", Access.ANYONE, SocialMessageHandlers::personSms);  // O4
        s.route("POST", "/bran-core/api/v1/img/idcard", Access.USER, SocialMessageHandlers::idCardOcr);         // O133
        s.route("GET", "/arya/api/soin/person/list", Access.USER, SocialMessageHandlers::personList);           // O134
        s.route("POST", "/arya/api/soin/person/create_with_idcard", Access.USER, SocialMessageHandlers::personCreate); // O136
        s.route("POST", "/arya/api/soin/person/delete", Access.USER, SocialMessageHandlers::personDelete);      // O137
        s.route("POST", "/arya/api/soin/person/upload_idcard", Access.USER, SocialMessageHandlers::personPhotos); // O141
        s.route("GET", "/arya/api/soin/city/list", Access.USER, SocialMessageHandlers::cities);                 // O142
        s.route("GET", "/arya/soin/city/list", Access.ANYONE, SocialMessageHandlers::cities);                   // O143
        s.route("GET", "/arya/api/soin/base_info/any", Access.USER, SocialMessageHandlers::cityTypes);          // O138
        s.route("GET", "/arya/soin/base_info/any", Access.ANYONE, SocialMessageHandlers::cityTypes);            // O139
        s.route("GET", "/arya/api/soin/base/list", Access.USER, SocialMessageHandlers::bases);                  // O145
        s.route("GET", "/arya/soin/base/list", Access.ANYONE, SocialMessageHandlers::bases);                    // O146
        s.route("GET", "/arya/soin/calculate", Access.ANYONE, SocialMessageHandlers::calculator);               // O144
    }

    /** Body {notificationId, userId, stage}: stage "1" the push arrived, "2" it was read. */
    static Object feedback(Call c) {
        String id = c.field("notificationId");
        String stage = c.field("stage");
        if (UserHandlers.isEmpty(id) || !("1".equals(stage) || "2".equals(stage))) {
            return Call.fail("1002", "参数错误");
        }
        c.store.addNotificationFeedback(id, c.user != null ? c.user.userId : c.field("userId"), stage);
        return Call.ok(null);
    }

    /** OrderListResponse: the user's orders, newest first, page (from 0) of page_size. */
    static Object orderList(Call c) {
        int page = Math.max(0, UserHandlers.number(c.query("page"), 0));
        int size = Math.max(1, UserHandlers.number(c.query("page_size"), 15));
        List<Object> rows = new ArrayList<>();
        synchronized (c.store) {
            List<Store.SoinOrder> orders = c.user.soinOrders;
            for (int i = orders.size() - 1 - page * size; i >= 0 && rows.size() < size; i--) {
                Store.SoinOrder o = orders.get(i);
                JsonObject type = c.store.soinType(o.typeId);
                Map<String, Object> row = flags(o);
                row.putAll(Call.map(
                        "order_id", o.orderId,
                        "order_no", o.orderNo,
                        "name", personText(c, o, "name"),
                        "month_duration", duration(o),
                        "district_and_type", SalaryHandlers.str(type, "district") + " " + SalaryHandlers.str(type, "type_name"),
                        "payment", o.quote.get("payment"),
                        "soin_type_id", o.typeId));
                rows.add(row);
            }
        }
        return Call.ok(rows);
    }

    /** DetailOrderResult of one of the user's orders. */
    static Object orderDetail(Call c) {
        synchronized (c.store) {
            Store.SoinOrder o = order(c, c.query("order_id"));
            if (o == null) {
                return Call.fail("1003", "订单不存在");
            }
            JsonObject type = c.store.soinType(o.typeId);
            int count = o.count;
            BigDecimal fees = new BigDecimal((String) o.quote.get("fees")).multiply(BigDecimal.valueOf(count));
            Map<String, Object> detail = perOrder(o.quote, count);
            detail.put("total", money(new BigDecimal((String) o.quote.get("soin_payment")).multiply(BigDecimal.valueOf(count))));
            Map<String, Object> result = flags(o);
            result.putAll(Call.map(
                    "order_no", o.orderNo,
                    "create_time", String.valueOf(o.createTime),
                    "name", personText(c, o, "name"),
                    "idcard_no", personText(c, o, "idcard_no"),
                    "hukou", personText(c, o, "hukou"),
                    "hukou_type", personText(c, o, "hukou_type"),
                    "hukou_type_name", personText(c, o, "hukou_type_name"),
                    "insured_person_id", o.personId,
                    "last_payed_year", personText(c, o, "last_payed_year"),
                    "last_payed_month", personText(c, o, "last_payed_month"),
                    "city", SalaryHandlers.str(type, "city"),
                    "district", SalaryHandlers.str(type, "district"),
                    "type", SalaryHandlers.str(type, "type_name"),
                    "soin_type_id", o.typeId,
                    "month_duration", duration(o),
                    "soin_base", o.base,
                    "house_fund_base", o.houseFundBase,
                    "fees", money(fees),
                    "payment", o.quote.get("payment"),
                    "actual_payment", "1".equals(o.statusCode) || "4".equals(o.statusCode) ? "0.00" : o.quote.get("payment"),
                    "payment_detail", detail,
                    "status_msg", new ArrayList<>(o.statusMsg)));
            return Call.ok(result);
        }
    }

    /** Body {user_id, order_id}: an unpaid order becomes cancelled. */
    static Object cancel(Call c) {
        synchronized (c.store) {
            Store.SoinOrder o = order(c, c.field("order_id"));
            if (o == null) {
                return Call.fail("1003", "订单不存在");
            }
            if (!"1".equals(o.statusCode)) {
                return Call.fail("1003", "订单" + STATUS[Integer.parseInt(o.statusCode)] + "，不能取消");
            }
            o.statusCode = "4";
            o.statusMsg.add(Call.map("msg", "订单已取消", "create_time", String.valueOf(System.currentTimeMillis())));
            return Call.ok(null);
        }
    }

    /** Body {user_id, order_id}: a done or cancelled order leaves the user's list. */
    static Object delete(Call c) {
        synchronized (c.store) {
            Store.SoinOrder o = order(c, c.field("order_id"));
            if (o == null) {
                return Call.fail("1003", "订单不存在");
            }
            if (!"1".equals(flags(o).get("allow_delete"))) {
                return Call.fail("1003", "订单" + STATUS[Integer.parseInt(o.statusCode)] + "，不能删除");
            }
            c.user.soinOrders.remove(o);
            return Call.ok(null);
        }
    }

    /** SoinBaseInfoBean of the seed type soin_type_id. */
    static Object baseInfo(Call c) {
        JsonObject type = c.store.soinType(c.query("soin_type_id"));
        return type == null ? Call.fail("1003", "参保类型不存在") : Call.ok(info(type));
    }

    /** SoinBaseInfoBean of a type: its limits, months, fee and each insurance's base and rate. */
    private static Map<String, Object> info(JsonObject type) {
        Map<String, Object> info = Call.map();
        for (String key : new String[]{"type_id", "type_name", "type_desc", "type_hit", "forward_month", "most_month",
                "least_month", "limit_month", "last_day", "base_accordant", "house_fund_must", "min_min_base",
                "min_max_base", "fees"}) {
            info.put(key, SalaryHandlers.str(type, key));
        }
        for (Map.Entry<String, JsonElement> e : type.getAsJsonObject("items").entrySet()) {
            JsonObject item = e.getValue().getAsJsonObject();
            info.put(e.getKey(), Call.map(
                    "min_base", item.has("min_base") ? SalaryHandlers.str(item, "min_base") : SalaryHandlers.str(type, "min_min_base"),
                    "max_base", item.has("max_base") ? SalaryHandlers.str(item, "max_base") : SalaryHandlers.str(type, "min_max_base"),
                    "percentage", money(rate(item, "person").add(rate(item, "corp"))),
                    "pay_month", "1"));
        }
        return info;
    }

    /** SoinCityListResponse: each city of the seed's types once, its district_id as city_id. */
    static Object cities(Call c) {
        Map<String, Object> cities = new LinkedHashMap<>();
        for (JsonElement e : c.store.seedArray("soinTypes")) {
            String id = SalaryHandlers.str(e.getAsJsonObject(), "district_id");
            cities.putIfAbsent(id, Call.map("city_id", id, "city_name", SalaryHandlers.str(e.getAsJsonObject(), "city")));
        }
        return Call.ok(new ArrayList<>(cities.values()));
    }

    /** BaseInfoAnyResponse: the SoinBaseInfoBean of each seed type of the city district_id. */
    static Object cityTypes(Call c) {
        List<Object> types = new ArrayList<>();
        for (JsonElement e : c.store.seedArray("soinTypes")) {
            if (SalaryHandlers.str(e.getAsJsonObject(), "district_id").equals(c.query("district_id"))) {
                types.add(info(e.getAsJsonObject()));
            }
        }
        return types.isEmpty() ? Call.fail("1003", "当前城市尚未开通社保代缴") : Call.ok(types);
    }

    /** SoinBaseListResponse: the seed's soinBases, whose items only an app with an older version (query) gets. */
    static Object bases(Call c) {
        JsonObject bases = c.store.seedObject("soinBases");
        String version = SalaryHandlers.str(bases, "version");
        boolean older = UserHandlers.number(c.query("version"), 0) < UserHandlers.number(version, 0);
        return Call.ok(Call.map("version", version, "items", older ? bases.get("items") : new ArrayList<>()));
    }

    /**
     * Query type_id, soin_base, house_fund_base: SoinCalculateBean of one month, each insurance's person and company
     * share on the social base, and the housing fund's on its base when the type has one and the base is above 0.
     */
    static Object calculator(Call c) {
        JsonObject type = c.store.soinType(c.query("type_id"));
        if (type == null) {
            return Call.fail("1003", "参保类型不存在");
        }
        String base = c.query("soin_base");
        String hf = c.query("house_fund_base");
        JsonObject fund = type.getAsJsonObject("items").getAsJsonObject("house_fund");
        boolean withFund = fund != null && hf != null && hf.matches("\\d+(\\.\\d+)?") && new BigDecimal(hf).signum() > 0;
        if (!within(base, SalaryHandlers.str(type, "min_min_base"), SalaryHandlers.str(type, "min_max_base"))) {
            return Call.fail("1003", "社保基数不在范围内");
        }
        if (withFund && !within(hf, SalaryHandlers.str(fund, "min_base"), SalaryHandlers.str(fund, "max_base"))) {
            return Call.fail("1003", "公积金基数不在范围内");
        }
        List<Object> soinRules = new ArrayList<>();
        List<Object> fundRules = new ArrayList<>();
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO}; // person, corp, soin, fund
        for (Map.Entry<String, JsonElement> e : type.getAsJsonObject("items").entrySet()) {
            boolean isFund = e.getKey().startsWith("house_fund");
            if (isFund && !withFund) {
                continue;
            }
            String b = isFund ? hf : base;
            JsonObject item = e.getValue().getAsJsonObject();
            BigDecimal person = share(b, rate(item, "person"));
            BigDecimal corp = share(b, rate(item, "corp"));
            (isFund ? fundRules : soinRules).add(Call.map("name", NAMES.getOrDefault(e.getKey(), e.getKey()),
                    "base", money(new BigDecimal(b)), "person_payment", money(person), "corp_payment", money(corp),
                    "person_percentage", rate(item, "person").toPlainString(),
                    "corp_percentage", rate(item, "corp").toPlainString()));
            sums[0] = sums[0].add(person);
            sums[1] = sums[1].add(corp);
            sums[isFund ? 3 : 2] = sums[isFund ? 3 : 2].add(person).add(corp);
        }
        return Call.ok(Call.map("person_payment", money(sums[0]), "corp_payment", money(sums[1]),
                "soin_payment", money(sums[2]), "house_fund_payment", money(sums[3]),
                "total_payment", money(sums[2].add(sums[3])),
                "soin_rule_calculate_results", soinRules, "house_fund_calculate_results", fundRules));
    }

    // ---- insured persons ----------------------------------------------------------------------------------------

    /** Body LoginRequest {phone_num, token, device}: a code to the phone of a person to be insured. */
    static Object personSms(Call c) {
        String phone = c.field("phone_num");
        if (!UserHandlers.isMobile(phone) || !RequestCheck.smsTokenOk(phone, c.field("token"))) {
            return Call.fail("1002", "验证失败");
        }
        return Call.ok(Call.map("expire_time", c.store.issueSmsCode(PERSON_CODE, phone)[1]));
    }

    /** Multipart parts "file" and "type" (front / back): the profile's recognition, as IdCardV2Response. */
    static Object idCardOcr(Call c) {
        return ProfileHandlers.recognise(c, "type", "idNumber", "issuedAt", "expiredAt");
    }

    /** PersonListResponse: the user's insured persons (not deleted), oldest first, page (from 0) of page_size. */
    static Object personList(Call c) {
        int page = Math.max(0, UserHandlers.number(c.query("page"), 0));
        int size = Math.max(1, UserHandlers.number(c.query("page_size"), 15));
        List<JsonObject> persons = new ArrayList<>();
        synchronized (c.store) {
            for (JsonObject p : c.store.soinPersons(c.user)) {
                if (!p.has("deleted")) {
                    persons.add(p.deepCopy());
                }
            }
        }
        return Call.ok(UserHandlers.page(persons, page + 1, size));
    }

    /**
     * Multipart fields name, idcard_no, phone_no, sms_captcha_code and the ID card's photos (two parts "files", front
     * then back): adds an insured person with a valid ID number not yet among the user's and the code sent to its
     * phone; CreateWithIdcardResult.
     */
    static Object personCreate(Call c) {
        Map<String, Part> parts = ProfileHandlers.multipart(c);
        String name = text(parts, "name");
        String idNo = text(parts, "idcard_no");
        String phone = text(parts, "phone_no");
        if (UserHandlers.isEmpty(name) || !UserHandlers.isMobile(phone)) {
            return Call.fail("1002", "请填写参保人姓名和手机号");
        }
        if (!ProfileHandlers.validIdNumber(idNo)) {
            return Call.fail("1002", "身份证号有误");
        }
        if (!twoPhotos(parts.get("files"))) {
            return Call.fail("1002", "请上传身份证正反面照片");
        }
        synchronized (c.store) {
            for (JsonObject p : c.store.soinPersons(c.user)) {
                if (!p.has("deleted") && idNo.equalsIgnoreCase(SalaryHandlers.str(p, "idcard_no"))) {
                    return Call.fail("1003", "该参保人已存在");
                }
            }
            if (!c.store.useSmsCode(PERSON_CODE, phone, text(parts, "sms_captcha_code"))) {
                return Call.fail("1003", "验证码错误或已过期");
            }
            JsonObject p = new JsonObject();
            p.addProperty("insured_person_id", c.store.newSoinPersonId());
            p.addProperty("name", name.trim());
            p.addProperty("idcard_no", idNo.toUpperCase());
            p.addProperty("phone_no", phone);
            c.store.soinPersons(c.user).add(p);
            return Call.ok(Call.map("insured_person_id", SalaryHandlers.str(p, "insured_person_id"),
                    "file_ids", keepPhotos(c, p, parts.get("files"))));
        }
    }

    /** Body {user_id, person_id}: the user's insured person leaves the list (orders keep showing it). */
    static Object personDelete(Call c) {
        synchronized (c.store) {
            JsonObject p = c.store.soinPerson(c.user, c.field("person_id"));
            if (p == null || p.has("deleted")) {
                return Call.fail("1003", "参保人不存在");
            }
            p.addProperty("deleted", true);
            return Call.ok(null);
        }
    }

    /** Multipart field insured_person_id and the two photos (parts "files"): the person's ID-card photos anew. */
    static Object personPhotos(Call c) {
        Map<String, Part> parts = ProfileHandlers.multipart(c);
        if (!twoPhotos(parts.get("files"))) {
            return Call.fail("1002", "请上传身份证正反面照片");
        }
        synchronized (c.store) {
            JsonObject p = c.store.soinPerson(c.user, text(parts, "insured_person_id"));
            if (p == null || p.has("deleted")) {
                return Call.fail("1003", "参保人不存在");
            }
            return Call.ok(Call.map("file_ids", keepPhotos(c, p, parts.get("files"))));
        }
    }

    private static boolean twoPhotos(Part back) {
        return back != null && back.earlier != null && back.data.length > 0 && back.earlier.data.length > 0;
    }

    /** Keeps the front (back.earlier) and back photos as the person's; returns their file ids. */
    private static List<String> keepPhotos(Call c, JsonObject person, Part back) {
        person.addProperty("idcard_front_url", ProfileHandlers.keep(c, back.earlier));
        person.addProperty("idcard_back_url", ProfileHandlers.keep(c, back));
        List<String> ids = new ArrayList<>();
        for (String key : new String[]{"idcard_front_url", "idcard_back_url"}) {
            String url = SalaryHandlers.str(person, key);
            ids.add(url.substring(url.lastIndexOf('/') + 1));
        }
        return ids;
    }

    private static String text(Map<String, Part> parts, String name) {
        return parts.containsKey(name) ? parts.get(name).text() : null;
    }

    /** Body {user_id, person_id, type_id, year, start_month, count, base, house_fund_base}: the order's amounts. */
    static Object calculate(Call c) {
        String error = check(c);
        if (error != null) {
            return Call.fail("1003", error);
        }
        return Call.ok(quote(c.store.soinType(c.field("type_id")), UserHandlers.number(c.field("count"), 0),
                c.field("base"), c.field("house_fund_base")));
    }

    /** Body as calculate plus memo and payment, which must be the amount calculate gives: an unpaid order. */
    static Object create(Call c) {
        String error = check(c);
        if (error != null) {
            return Call.fail("1003", error);
        }
        String hf = UserHandlers.isEmpty(c.field("house_fund_base")) ? null : c.field("house_fund_base");
        Map<String, Object> q = quote(c.store.soinType(c.field("type_id")), UserHandlers.number(c.field("count"), 0),
                c.field("base"), hf);
        String payment = c.field("payment");
        if (payment == null || !payment.matches("\\d+(\\.\\d+)?")
                || new BigDecimal(payment).compareTo(new BigDecimal((String) q.get("payment"))) != 0) {
            return Call.fail("1003", "订单金额有误，请重新计算");
        }
        synchronized (c.store) {
            Store.SoinOrder o = c.store.addSoinOrder(c.user, c.field("person_id"), c.field("type_id"),
                    UserHandlers.number(c.field("year"), 0), UserHandlers.number(c.field("start_month"), 0),
                    UserHandlers.number(c.field("count"), 0), c.field("base"), hf);
            o.memo = c.field("memo");
            return Call.ok(Call.map("order_no", o.orderNo, "order_id", o.orderId));
        }
    }

    /** Body {order_no}: the order string the Alipay SDK pays, for an unpaid order of the user. */
    static Object alipaySign(Call c) throws Exception {
        String orderNo = c.field("order_no");
        synchronized (c.store) {
            for (Store.SoinOrder o : c.user.soinOrders) {
                if (o.orderNo.equals(orderNo)) {
                    if (!"1".equals(o.statusCode)) {
                        return Call.fail("1003", "订单" + STATUS[Integer.parseInt(o.statusCode)] + "，无需支付");
                    }
                    return Call.ok(Call.map("order_str", CashierWelfareHandlers.alipayOrder(o.orderNo,
                            new BigDecimal((String) o.quote.get("payment")), "社保缴纳")));
                }
            }
            Object welfare = CashierWelfareHandlers.alipaySign(c, orderNo);
            if (welfare != null) {
                return welfare;
            }
        }
        return Call.fail("1003", "订单不存在");
    }

    /**
     * OrderCalculateResult for count months from the type's rates: each insurance's person and person + company share
     * of one month (housing fund items on the housing-fund base, left out without one), soin_payment their monthly sum,
     * fees the monthly service fee and payment (soin_payment + fees) * count.
     */
    static Map<String, Object> quote(JsonObject type, int count, String base, String houseFundBase) {
        Map<String, Object> detail = Call.map();
        BigDecimal month = BigDecimal.ZERO;
        for (Map.Entry<String, JsonElement> e : type.getAsJsonObject("items").entrySet()) {
            boolean fund = e.getKey().startsWith("house_fund");
            String b = fund ? houseFundBase : base;
            if (UserHandlers.isEmpty(b)) {
                continue;
            }
            JsonObject item = e.getValue().getAsJsonObject();
            BigDecimal person = share(b, rate(item, "person"));
            BigDecimal total = person.add(share(b, rate(item, "corp")));
            // the calculation's key of the accident supplement is spelt so in OrderCalculateResponse
            String key = e.getKey().equals("injury_addition") ? "injury_additon" : e.getKey();
            detail.put(key, money(person));
            detail.put(key + "_total", money(total));
            month = month.add(total);
        }
        BigDecimal fees = new BigDecimal(SalaryHandlers.str(type, "fees"));
        return Call.map(
                "payment", money(month.add(fees).multiply(BigDecimal.valueOf(count))),
                "fees", money(fees),
                "soin_payment", money(month),
                "payment_detail", detail);
    }

    /** The first fault of an order's values (calculate and create), or null. */
    private static String check(Call c) {
        JsonObject type = c.store.soinType(c.field("type_id"));
        if (type == null) {
            return "参保类型不存在";
        }
        JsonObject person = c.store.soinPerson(c.user, c.field("person_id"));
        if (person == null || person.has("deleted")) {
            return "参保人不存在";
        }
        int count = UserHandlers.number(c.field("count"), 0);
        if (count < Math.max(1, UserHandlers.number(SalaryHandlers.str(type, "least_month"), 1))
                || count > UserHandlers.number(SalaryHandlers.str(type, "most_month"), 12)) {
            return "缴纳月数不在范围内";
        }
        int month = UserHandlers.number(c.field("start_month"), 0);
        if (month < 1 || month > 12 || UserHandlers.number(c.field("year"), 0) < 2000) {
            return "起缴月份有误";
        }
        if (!within(c.field("base"), SalaryHandlers.str(type, "min_min_base"), SalaryHandlers.str(type, "min_max_base"))) {
            return "社保基数不在范围内";
        }
        String hf = c.field("house_fund_base");
        JsonObject fund = type.getAsJsonObject("items").getAsJsonObject("house_fund");
        if (UserHandlers.isEmpty(hf)) {
            return "1".equals(SalaryHandlers.str(type, "house_fund_must")) ? "请填写公积金基数" : null;
        }
        if (fund == null || !within(hf, SalaryHandlers.str(fund, "min_base"), SalaryHandlers.str(fund, "max_base"))) {
            return "公积金基数不在范围内";
        }
        return null;
    }

    /** The user's order of that id, or null. Call with the store locked. */
    private static Store.SoinOrder order(Call c, String orderId) {
        for (Store.SoinOrder o : c.user.soinOrders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    /** status, status_code and the allow_* flags: cancel while unpaid, buy again once paid or cancelled. */
    private static Map<String, Object> flags(Store.SoinOrder o) {
        int s = Integer.parseInt(o.statusCode);
        return Call.map(
                "status", STATUS[s],
                "status_code", o.statusCode,
                "allow_cancel", s == 1 ? "1" : "0",
                "allow_delete", s >= 3 ? "1" : "0",
                "allow_buy_again", s >= 2 ? "1" : "0");
    }

    /** The quote's payment_detail for the whole order: each share times the months, keys as OrderPaymentDetail. */
    private static Map<String, Object> perOrder(Map<String, Object> quote, int count) {
        Map<String, Object> detail = Call.map();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) quote.get("payment_detail")).entrySet()) {
            detail.put(e.getKey().replace("injury_additon", "injury_addition"),
                    money(new BigDecimal((String) e.getValue()).multiply(BigDecimal.valueOf(count))));
        }
        return detail;
    }

    private static String personText(Call c, Store.SoinOrder o, String key) {
        JsonObject p = c.store.soinPerson(c.user, o.personId);
        return p == null ? null : SalaryHandlers.str(p, key);
    }

    /** "2026年3月-2026年5月": the first and the last month paid for. */
    private static String duration(Store.SoinOrder o) {
        int last = o.year * 12 + o.startMonth - 1 + o.count - 1;
        return o.year + "年" + o.startMonth + "月-" + (last / 12) + "年" + (last % 12 + 1) + "月";
    }

    private static boolean within(String value, String min, String max) {
        if (value == null || !value.matches("\\d+(\\.\\d+)?")) {
            return false;
        }
        BigDecimal v = new BigDecimal(value);
        return v.compareTo(new BigDecimal(min)) >= 0 && v.compareTo(new BigDecimal(max)) <= 0;
    }

    private static BigDecimal rate(JsonObject item, String key) {
        return item.has(key) ? item.get(key).getAsBigDecimal() : BigDecimal.ZERO;
    }

    private static BigDecimal share(String base, BigDecimal percent) {
        return new BigDecimal(base).multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

}
