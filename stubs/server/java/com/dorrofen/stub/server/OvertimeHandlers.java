// Stand-in for the app's backend (the real servers can't be had): overtime records, attendance cycle and statistics
// (overtime/api/OverTimeApi v3), daily sign-in and points (integral/api/IntegralApi) under /bran-core/. A user's
// records are the session's; on the visitor/ paths they are the device's (device_no header) until a merge after
// login (CorpHandlers.visitorMerge). Points per sign-in come from the seed's "signIn".
package com.dorrofen.stub.server;

import com.dorrofen.stub.server.BackendServer.Access;
import com.google.gson.JsonObject;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OvertimeHandlers {

    private static final String CORE = "/bran-core/";

    private OvertimeHandlers() {
    }

    /** A handler of both the user's path and the visitor's. */
    private interface Handler {
        Object handle(Call c, boolean visitor);
    }

    static void register(BackendServer s) {
        for (boolean visitor : new boolean[]{false, true}) {
            String ot = CORE + (visitor ? "visitor/" : "api/v3/") + "overtime/";
            route(s, "POST", ot + "create", visitor, OvertimeHandlers::create);                          // O41, O42
            route(s, "POST", ot + "update", visitor, OvertimeHandlers::update);                          // O49, O50
            route(s, "POST", ot + "delete", visitor, OvertimeHandlers::delete);                          // O46, O47
            route(s, "GET", ot + "config/get/attendanceCycle", visitor, OvertimeHandlers::getCycle);     // O53, O54
            route(s, "POST", ot + "config/set/attendanceCycle", visitor, OvertimeHandlers::setCycle);    // O57, O58
            route(s, "GET", ot + "info", visitor, OvertimeHandlers::info);                               // O62, O63
            String si = CORE + (visitor ? "visitor/signIn/device" : "api/v1/signIn/{phone}");
            route(s, "POST", si + "/{year}/{month}/{day}", visitor, OvertimeHandlers::signIn);           // O36, O37
            route(s, "GET", si + "/{year}/{month}", visitor, OvertimeHandlers::signInDays);              // O34, O35
            String points = CORE + (visitor ? "visitor/points/device" : "api/v1/points/{phone}");
            route(s, "GET", points, visitor, OvertimeHandlers::points);                                  // O32, O33
        }
    }

    /**
     * The user's path needs a session, and its {phone} must be the session user's; the visitor's path needs the
     * device_no header.
     */
    private static void route(BackendServer s, String method, String path, boolean visitor, Handler h) {
        s.route(method, path, visitor ? Access.ANYONE : Access.USER, c -> {
            if (visitor && UserHandlers.isEmpty(c.header("device_no"))) {
                return Call.fail("1002", "缺少设备号");
            }
            if (!visitor && c.pathParams.containsKey("phone") && !c.user.phone.equals(c.path("phone"))) {
                return Call.fail("1003", "无权访问");
            }
            return h.handle(c, visitor);
        });
    }

    // ---- overtime -------------------------------------------------------------------------------------------

    /** Body OvertimeCommand {year, month, day, workType, workClass, workTime}: one record a day. */
    static Object create(Call c, boolean visitor) {
        List<JsonObject> records = records(c, visitor);
        LocalDate date = date(c.field("year"), c.field("month"), c.field("day"));
        String bad = date == null ? "请选择加班日期" : invalid(c);
        if (bad != null) {
            return Call.fail("1002", bad);
        }
        synchronized (c.store) {
            if (Store.record(records, "overtime", date.toString()) != null) {
                return Call.fail("1003", "当天已有加班记录");
            }
            JsonObject r = new JsonObject();
            r.addProperty("kind", "overtime");
            r.addProperty("id", Store.randomHex(8));
            r.addProperty("txVersion", 0);
            r.addProperty("date", date.toString());
            copyWork(c, r);
            records.add(r);
        }
        return Call.ok(Call.map("year", date.getYear(), "month", date.getMonthValue(), "day", date.getDayOfMonth()));
    }

    /** Body OvertimeCommand {id, txVersion, workType, workClass, workTime} of a record of the caller. */
    static Object update(Call c, boolean visitor) {
        List<JsonObject> records = records(c, visitor);
        String bad = invalid(c);
        if (bad != null) {
            return Call.fail("1002", bad);
        }
        synchronized (c.store) {
            JsonObject r = overtime(records, c.field("id"));
            Object stale = stale(r, c.field("txVersion"));
            if (stale != null) {
                return stale;
            }
            copyWork(c, r);
            r.addProperty("txVersion", r.get("txVersion").getAsInt() + 1);
        }
        return Call.ok(null);
    }

    /** Body {id, txVersion}. */
    static Object delete(Call c, boolean visitor) {
        List<JsonObject> records = records(c, visitor);
        synchronized (c.store) {
            JsonObject r = overtime(records, c.field("id"));
            Object stale = stale(r, c.field("txVersion"));
            if (stale != null) {
                return stale;
            }
            records.remove(r);
        }
        return Call.ok(null);
    }

    /**
     * OverTimeInfo.result for query start and end (epoch milliseconds of the cycle's first and last day): the record
     * of each day from start to end, both days included, and the minutes in total and by work type (1 workday, 2 rest
     * day, 3 holiday).
     */
    static Object info(Call c, boolean visitor) {
        List<JsonObject> records = records(c, visitor);
        LocalDate start = day(c.query("start"));
        LocalDate end = day(c.query("end"));
        if (start == null || end == null || end.isBefore(start)) {
            return Call.fail("1002", "参数错误");
        }
        List<Object> cycle = new ArrayList<>();
        int[] minutes = new int[4];
        synchronized (c.store) {
            for (JsonObject r : records) {
                if (!"overtime".equals(r.get("kind").getAsString())) {
                    continue;
                }
                LocalDate d = LocalDate.parse(r.get("date").getAsString());
                if (d.isBefore(start) || d.isAfter(end)) {
                    continue;
                }
                int time = r.get("workTime").getAsInt();
                minutes[0] += time;
                minutes[r.get("workType").getAsInt()] += time;
                cycle.add(Call.map("id", r.get("id").getAsString(), "txVersion", r.get("txVersion").getAsInt(),
                        "day", d.getDayOfMonth(), "workType", r.get("workType").getAsInt(),
                        "workClass", r.get("workClass").getAsInt(), "workTime", time));
            }
        }
        return Call.ok(Call.map("cycle", cycle, "total", Call.map("total", minutes[0], "workday", minutes[1],
                "restDay", minutes[2], "holidayDay", minutes[3])));
    }

    /** OtAttCycleResponse.result: the caller's cycle, by default the whole month (start "1", end "999"). */
    static Object getCycle(Call c, boolean visitor) {
        JsonObject cycle = cycle(c, visitor);
        if (cycle == null) {
            return Call.ok(Call.map("txVersion", 0, "attendanceCycleStart", "1", "attendanceCycleEnd", "999"));
        }
        return Call.ok(cycleResult(cycle));
    }

    /**
     * Body OverTimeConfigCommandV3 {id, txVersion, attendanceCycleStart, attendanceCycleEnd}: a cycle runs from a day
     * 1..28 to the day before it in the next month, or from the 1st to the month's end (999).
     */
    static Object setCycle(Call c, boolean visitor) {
        int start = UserHandlers.number(c.field("attendanceCycleStart"), -1);
        int end = UserHandlers.number(c.field("attendanceCycleEnd"), -1);
        if (start < 1 || start > 28 || end != (start == 1 ? 999 : start - 1)) {
            return Call.fail("1002", "考勤周期不正确");
        }
        synchronized (c.store) {
            JsonObject cycle = cycle(c, visitor);
            if (cycle == null) {
                cycle = new JsonObject();
                cycle.addProperty("id", Store.randomHex(8));
                cycle.addProperty("txVersion", -1);
                if (visitor) {
                    c.store.setVisitorCycle(c.header("device_no"), cycle);
                } else {
                    c.user.attendanceCycle = cycle;
                }
            }
            cycle.addProperty("txVersion", cycle.get("txVersion").getAsInt() + 1);
            cycle.addProperty("attendanceCycleStart", String.valueOf(start));
            cycle.addProperty("attendanceCycleEnd", String.valueOf(end));
            return Call.ok(cycleResult(cycle));
        }
    }

    private static JsonObject cycle(Call c, boolean visitor) {
        return visitor ? c.store.visitorCycle(c.header("device_no")) : c.user.attendanceCycle;
    }

    private static Map<String, Object> cycleResult(JsonObject cycle) {
        return Call.map("id", cycle.get("id").getAsString(), "txVersion", cycle.get("txVersion").getAsInt(),
                "attendanceCycleStart", cycle.get("attendanceCycleStart").getAsString(),
                "attendanceCycleEnd", cycle.get("attendanceCycleEnd").getAsString());
    }

    /** Why the command's work type (1..3), class (1..5) or time (minutes, 0..24 h) is wrong, or null. */
    private static String invalid(Call c) {
        int type = UserHandlers.number(c.field("workType"), -1);
        int workClass = UserHandlers.number(c.field("workClass"), -1);
        int time = UserHandlers.number(c.field("workTime"), -1);
        if (type < 1 || type > 3) {
            return "请选择加班类型";
        }
        if (workClass < 1 || workClass > 5) {
            return "请选择班次";
        }
        return time < 0 || time > 24 * 60 ? "请选择加班时长" : null;
    }

    private static void copyWork(Call c, JsonObject r) {
        r.addProperty("workType", UserHandlers.number(c.field("workType"), -1));
        r.addProperty("workClass", UserHandlers.number(c.field("workClass"), -1));
        r.addProperty("workTime", UserHandlers.number(c.field("workTime"), -1));
    }

    private static JsonObject overtime(List<JsonObject> records, String id) {
        for (JsonObject r : records) {
            if ("overtime".equals(r.get("kind").getAsString()) && r.get("id").getAsString().equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** The answer when the record is missing or was changed since the caller read it (txVersion), else null. */
    private static Object stale(JsonObject r, String txVersion) {
        if (r == null) {
            return Call.fail("1003", "加班记录不存在");
        }
        if (!String.valueOf(r.get("txVersion").getAsInt()).equals(txVersion)) {
            return Call.fail("1003", "加班记录已被修改，请刷新后重试");
        }
        return null;
    }

    // ---- sign-in and points ---------------------------------------------------------------------------------

    /**
     * Signs the caller in for today (the path's date must be today): SignInResponse.result {point, successOrFail}, 0
     * and the seed's points the first time a day, 1 and the points that day already got after that.
     */
    static Object signIn(Call c, boolean visitor) {
        List<JsonObject> records = records(c, visitor);
        LocalDate date = date(c.path("year"), c.path("month"), c.path("day"));
        if (date == null || !date.equals(LocalDate.now())) {
            return Call.fail("1002", "只能签到当天");
        }
        synchronized (c.store) {
            JsonObject done = Store.record(records, "signIn", date.toString());
            if (done != null) {
                return Call.ok(Call.map("point", done.get("point").getAsInt(), "successOrFail", 1));
            }
            JsonObject seed = c.store.seedObject("signIn");
            int point = seed.has("points") ? seed.get("points").getAsInt() : 0;
            JsonObject r = new JsonObject();
            r.addProperty("kind", "signIn");
            r.addProperty("date", date.toString());
            r.addProperty("point", point);
            r.addProperty("time", System.currentTimeMillis());
            records.add(r);
            if (!visitor) {
                c.user.points += point;
                c.user.signInDays++;
            }
            return Call.ok(Call.map("point", point, "successOrFail", 0));
        }
    }

    /** SignInDaysResponse.result: [{day}] with the local midnight (epoch ms) of each day signed in that month. */
    static Object signInDays(Call c, boolean visitor) {
        List<JsonObject> records = records(c, visitor);
        LocalDate first = date(c.path("year"), c.path("month"), "1");
        if (first == null) {
            return Call.fail("1002", "参数错误");
        }
        List<Object> days = new ArrayList<>();
        synchronized (c.store) {
            for (JsonObject r : records) {
                LocalDate d = LocalDate.parse(r.get("date").getAsString());
                if ("signIn".equals(r.get("kind").getAsString()) && d.withDayOfMonth(1).equals(first)) {
                    days.add(Call.map("day", d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
                }
            }
        }
        return Call.ok(days);
    }

    /**
     * MyPointResponse.result: points got and paid, the balance, and query page (from 1) of page_size point records,
     * newest first.
     */
    static Object points(Call c, boolean visitor) {
        List<JsonObject> records = records(c, visitor);
        int page = Math.max(1, UserHandlers.number(c.query("page"), -1));
        int size = Math.max(1, UserHandlers.number(c.query("page_size"), -1));
        List<Object> details = new ArrayList<>();
        int got = 0;
        int balance;
        synchronized (c.store) {
            for (JsonObject r : records) {
                if ("signIn".equals(r.get("kind").getAsString())) {
                    got += r.get("point").getAsInt();
                    details.add(0, Call.map("typeStringFormat", "每日签到", "getOrPay", "0",
                            "point", r.get("point").getAsInt(), "time", r.get("time").getAsLong()));
                }
            }
            balance = visitor ? got : c.user.points;
        }
        List<Object> pageRecords = new ArrayList<>(UserHandlers.page(details, page, size));
        return Call.ok(Call.map("getPoints", got, "payPoints", 0, "points", balance,
                "record", Call.map("result", pageRecords)));
    }

    // ---- common -----------------------------------------------------------------------------------------------

    /** The session user's records, or on a visitor path the device's. */
    private static List<JsonObject> records(Call c, boolean visitor) {
        return visitor ? c.store.visitorData(c.header("device_no")) : c.user.records;
    }

    private static LocalDate date(String year, String month, String day) {
        try {
            return LocalDate.of(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
        } catch (NumberFormatException | DateTimeException e) {
            return null;
        }
    }

    /** The local date of epoch milliseconds, or null. */
    private static LocalDate day(String millis) {
        try {
            return Instant.ofEpochMilli(Long.parseLong(millis)).atZone(ZoneId.systemDefault()).toLocalDate();
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
