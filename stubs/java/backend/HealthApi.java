/*
 * Registers routes that store body readings and compute the views built on them. Each of the five
 * insert routes checks that the user exists and then saves the request's form in its own table.
 * Reads of these tables go through select, which filters by one key and an optional window in
 * seconds and sorts oldest first, ties by id; last, page and the max, min and avg helpers then
 * shape the results. A blood-sugar record points through key1 at an entry of "bloodSlots":
 * slotIndex turns that into the column of the per-day table, and sugarType into a low, normal or
 * high flag. The gain curve groups body-composition records into pregnancy weeks counted from the
 * archive's lastPeriod and takes its normal band from "gainCurveNormal", else from
 * MonitorApi.band.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import static backend.Accounts.num;
import static backend.Accounts.str;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

/**
 * Part of the backend stand-in: body readings stored per user: body composition, blood sugar, blood pressure, heart rate, temperature.
 * Each insert keeps the app's form as sent (createTime in seconds) in one table; the day's dashboard,
 * the lists and the charts are computed from these records, the account's archive and the content
 * tables of health.json: bloodSlots (the blood-sugar time slots, their config ids and limits),
 * readingLimits (blood pressure, heart rate, temperature) and gainCurveNormal.
 */
final class HealthApi {
    /** Table names; the home area reads INGREDIENTS and BLOODS for today's weight and sugar. */
    static final String INGREDIENTS = "ingredients";
    static final String BLOODS = "bloods";
    static final String SPHYGMOMETERS = "sphygmometers";
    static final String HEARTRATES = "heartrates";
    static final String TEMPERATURES = "temperatures";

    /** Body-composition fields as /preg/insertSelective sends them. */
    private static final String[] BODY_FIELDS = {"weight", "bmi", "water", "muscle", "bone", "fat", "kcal", "viscera", "thin"};

    private HealthApi() {
    }

    static void install(Backend b) {
        // ---- the hospital's blood-sugar permission opens the time slots
        b.accounts.permissionExtras.put("GLUCOSE", userId -> {
            JsonArray configs = new JsonArray();
            for (JsonElement e : b.content("bloodSlots")) {
                configs.add(obj("id", e.getAsJsonObject().get("id").getAsInt(), "name", str(e.getAsJsonObject(), "name")));
            }
            return obj("configs", configs);
        });

        // ---- inserts: one record per reading
        String[][] inserts = {{"/preg/insertSelective", INGREDIENTS}, {"/sysUserBloods/insertSelective", BLOODS},
                {"/sysUserSphygmometers/insertSelective", SPHYGMOMETERS}, {"/sysUserHeartrates/insertSelective", HEARTRATES},
                {"/sysUserTemperatures/insertSelective", TEMPERATURES}};
        for (String[] in : inserts) {
            b.api("POST", in[0], req -> {
                if (b.accounts.userById(req.p("userId")) == null) {
                    return fail(2003, "用户不存在");
                }
                return ok(obj("id", b.insert(in[1], req).get("id").getAsInt()));
            });
        }

        // ---- the dashboard of a day: the latest value of each reading, and the limits
        b.api("GET", "/app/getAppIngredientsVO/{archiveId}/{begin}/{end}", req -> {
            String archiveId = req.v(0);
            JsonObject vo = new JsonObject();
            JsonObject body = last(select(b, INGREDIENTS, "archiveId", archiveId, req.v(1), req.v(2)));
            if (body != null) {
                for (String k : BODY_FIELDS) {
                    if (!str(body, k).isEmpty()) {
                        vo.addProperty(k, str(body, k));
                    }
                }
                JsonObject u = b.accounts.userByArchive(archiveId);
                double h = u == null ? 0 : num(u.getAsJsonObject("archive"), "uheight") / 100;
                if (!vo.has("bmi") && vo.has("weight") && h > 0) {
                    vo.addProperty("bmi", String.format(Locale.ROOT, "%.1f", num(body, "weight") / (h * h)));
                }
            }
            JsonObject blood = last(select(b, BLOODS, "archiveId", archiveId, req.v(1), req.v(2)));
            if (blood != null) {
                vo.addProperty("bloodValue", str(blood, "bloodValue"));
                vo.addProperty("monitorId", (int) num(blood, "key1"));
            }
            List<JsonObject> bps = select(b, SPHYGMOMETERS, "archiveId", archiveId, req.v(1), req.v(2));
            JsonObject bp = last(bps);
            if (bp != null) {
                vo.addProperty("shrink", (int) num(bp, "shrink"));
                vo.addProperty("diastolic", (int) num(bp, "diastolic"));
            }
            // heart rate: by hand, or from the cuff (stored with the pressure)
            List<JsonObject> rates = select(b, HEARTRATES, "archiveId", archiveId, req.v(1), req.v(2));
            for (JsonObject r : bps) {
                if (!str(r, "rate").isEmpty()) {
                    rates.add(r);
                }
            }
            rates.sort(BY_TIME);
            if (!rates.isEmpty()) {
                vo.addProperty("rate", (int) num(last(rates), "rate"));
            }
            JsonObject tem = last(select(b, TEMPERATURES, "archiveId", archiveId, req.v(1), req.v(2)));
            if (tem != null) {
                vo.addProperty("temperature", str(tem, "temperature"));
            }
            JsonObject extras = limits(b).deepCopy();
            extras.add("appIngredientsVO", vo);
            JsonArray type7 = new JsonArray();
            for (JsonElement e : b.content("bloodSlots")) {
                JsonObject s = e.getAsJsonObject();
                type7.add(obj("configId", s.get("id").getAsInt(), "name", str(s, "name"),
                        "minValue", str(s, "minValue"), "maxValue", str(s, "maxValue"), "selected", true));
            }
            extras.add("blood", obj("type7", type7));
            return ok(extras);
        });

        // ---- blood sugar: one day's list, a month's table, the chart
        b.api("GET", "/app/getUserBloodSugar/{userId}/{date}", req -> {
            JsonArray list = new JsonArray();
            long day = Accounts.parseDay(req.v(1)) / 1000;
            for (JsonObject r : select(b, BLOODS, "userId", req.v(0), String.valueOf(day), String.valueOf(day + 86399))) {
                JsonObject s = slot(b, str(r, "key1"));
                list.add(obj("id", r.get("id").getAsInt(), "bloodValue", str(r, "bloodValue"), "key1", str(r, "key1"),
                        "monitorId", str(r, "key1"), "monitorValue", s == null ? "" : str(s, "name"),
                        "type", sugarType(b, r), "createTime", date(r)));
            }
            return ok(obj("sysUserBloods", list));
        });
        b.api("POST", "/sysUserBloods/getAppBloodsList", req -> {
            List<JsonObject> recs = select(b, BLOODS, "userId", req.p("userId"), req.p("beginTime"), req.p("endTime"));
            int slots = b.content("bloodSlots").size();
            // day -> the day's latest value per slot
            TreeMap<String, String[]> days = new TreeMap<String, String[]>();
            for (JsonObject r : recs) {
                String[] v = days.computeIfAbsent(date(r).substring(0, 10), d -> new String[slots]);
                int i = slotIndex(b, str(r, "key1"));
                if (i >= 0) {
                    v[i] = str(r, "bloodValue");
                }
            }
            JsonObject extras = obj("userBloodsVO", obj("maxBloods", max(recs, "bloodValue"), "minBloods", min(recs, "bloodValue")));
            List<String> shown = page(new ArrayList<String>(days.keySet()), req, extras);
            JsonArray timeList = new JsonArray();
            shown.forEach(timeList::add);
            // blood[k] holds slot k+1's values of the shown days, comma separated, "null" where none
            JsonArray blood = new JsonArray();
            for (int k = 0; k < slots; k++) {
                StringBuilder sb = new StringBuilder();
                for (String d : shown) {
                    sb.append(sb.length() > 0 ? "," : "").append(days.get(d)[k] == null ? "null" : days.get(d)[k]);
                }
                blood.add(obj(k < 9 ? "mealTime" + (k + 1) : "mealTim10", sb.toString()));
            }
            extras.add("timeList", timeList);
            extras.add("blood", blood);
            return ok(extras);
        });
        b.api("POST", "/sysUserBloods/getAppBloods", req -> {
            List<JsonObject> recs = new ArrayList<JsonObject>();
            for (JsonObject r : select(b, BLOODS, "userId", req.p("userId"), req.p("beginTime"), req.p("endTime"))) {
                // mealTime 0: every slot, else slot number mealTime only
                if (intOf(req.p("mealTime"), 0) == 0 || slotIndex(b, str(r, "key1")) + 1 == intOf(req.p("mealTime"), 0)) {
                    recs.add(r);
                }
            }
            JsonObject extras = new JsonObject();
            JsonArray list = new JsonArray();
            if ("9".equals(req.p("type"))) {
                // a day: each reading at its hour
                for (JsonObject r : page(recs, req, extras)) {
                    list.add(obj("bloodValue", num(r, "bloodValue"), "hour", Integer.parseInt(date(r).substring(11, 13)),
                            "createTime", date(r)));
                }
                extras.add("sysUserBloods", list);
            } else {
                // a week (7) or month (8): the mean of each day
                TreeMap<String, double[]> days = new TreeMap<String, double[]>();
                for (JsonObject r : recs) {
                    double[] sum = days.computeIfAbsent(date(r).substring(0, 10), d -> new double[2]);
                    sum[0] += num(r, "bloodValue");
                    sum[1]++;
                }
                for (String d : page(new ArrayList<String>(days.keySet()), req, extras)) {
                    list.add(obj("bloodValue", Math.round(days.get(d)[0] / days.get(d)[1] * 10) / 10.0,
                            "mealTime", intOf(req.p("mealTime"), 0), "createTime", d + " 00:00:00"));
                }
                extras.add("blood", list);
            }
            return ok(extras);
        });

        // ---- blood pressure, heart rate, temperature: newest first, paged
        b.api("POST", "/sysUserSphygmometers/selectBy", req -> {
            List<JsonObject> recs = newestFirst(b, SPHYGMOMETERS, req);
            JsonObject l = limits(b);
            JsonObject extras = obj("userSphygmometersVO", obj("maxShrink", (int) max(recs, "shrink"), "minShrink", (int) min(recs, "shrink"),
                    "maxDiastolic", (int) max(recs, "diastolic"), "minDiastolic", (int) min(recs, "diastolic")),
                    "normalSphygmometers", obj("shrinkMax", (int) num(l, "shrinkMax"), "shrinkMin", (int) num(l, "shrinkMin"),
                            "diastolicMax", (int) num(l, "diastolicMax"), "diastolicMin", (int) num(l, "diastolicMin")));
            JsonArray list = new JsonArray();
            for (JsonObject r : page(recs, req, extras)) {
                list.add(obj("id", r.get("id").getAsInt(), "createTime", date(r), "shrink", (int) num(r, "shrink"),
                        "diastolic", (int) num(r, "diastolic"), "rate", (int) num(r, "rate")));
            }
            extras.add("sphygmometers", list);
            return ok(extras);
        });
        b.api("POST", "/sysUserHeartrates/selectBy", req -> {
            List<JsonObject> recs = newestFirst(b, HEARTRATES, req);
            JsonObject l = limits(b);
            JsonObject extras = obj("userHeartratesVO", obj("maxRate", (int) max(recs, "rate"), "minRate", (int) min(recs, "rate"),
                    "avgRate", String.valueOf(Math.round(avg(recs, "rate")))),
                    "normalHeartrates", obj("rateMax", (int) num(l, "rateMax"), "rateMin", (int) num(l, "rateMin")));
            JsonArray list = new JsonArray();
            for (JsonObject r : page(recs, req, extras)) {
                list.add(obj("id", r.get("id").getAsInt(), "createTime", date(r), "rate", (int) num(r, "rate")));
            }
            extras.add("heartrates", list);
            return ok(extras);
        });
        b.api("POST", "/sysUserTemperatures/selectBy", req -> {
            List<JsonObject> recs = newestFirst(b, TEMPERATURES, req);
            JsonObject extras = obj("userTemperaturesVO", obj("maxTemperature", max(recs, "temperature"),
                    "minTemperature", min(recs, "temperature"), "avgTemperature", Math.round(avg(recs, "temperature") * 10) / 10.0));
            JsonArray list = new JsonArray();
            for (JsonObject r : page(recs, req, extras)) {
                list.add(obj("id", r.get("id").getAsInt(), "createTime", date(r), "temperature", num(r, "temperature")));
            }
            extras.add("temperatures", list);
            return ok(extras);
        });

        // ---- body composition by pregnancy week (weight, fat, ... curves): the latest value of each week
        b.api("GET", "/preg/getGainCurve/{archiveId}/{type}", req -> {
            JsonObject u = b.accounts.userByArchive(req.v(0));
            if (u == null) {
                return fail(2003, "档案不存在");
            }
            long lastPeriod = Accounts.parseDay(str(u.getAsJsonObject("archive"), "lastPeriod"));
            TreeMap<Integer, String> weeks = new TreeMap<Integer, String>();
            for (JsonObject r : select(b, INGREDIENTS, "archiveId", req.v(0), "", "")) {
                if (!str(r, req.v(1)).isEmpty()) {
                    weeks.put((int) (TimeUnit.MILLISECONDS.toDays(seconds(r) * 1000 - lastPeriod) / 7) + 1, str(r, req.v(1)));
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, String> w : weeks.entrySet()) {
                list.add(obj("week", w.getKey(), "typeValue", w.getValue()));
            }
            JsonObject extras = obj("userIngredients", list);
            for (JsonElement e : b.content("gainCurveNormal")) {
                if (str(e.getAsJsonObject(), "type").equals(req.v(1))) {
                    extras.add("normalIngredients", obj("max", str(e.getAsJsonObject(), "max"), "min", str(e.getAsJsonObject(), "min")));
                }
            }
            // bands that depend on the user's own readings (bone, lean mass): MonitorApi
            JsonObject band = extras.has("normalIngredients") ? null : MonitorApi.band(b, req.v(0), req.v(1));
            if (band != null) {
                extras.add("normalIngredients", band);
            }
            return ok(extras);
        });
    }

    // ------------------------------------------------------------ helpers (also for other areas)

    private static final Comparator<JsonObject> BY_TIME =
            Comparator.comparingLong(HealthApi::seconds).thenComparingInt(r -> r.get("id").getAsInt());

    /** The records of a table whose key equals value, within [begin, end] seconds ("" = open), oldest first. */
    static List<JsonObject> select(Backend b, String table, String key, String value, String begin, String end) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : b.table(table)) {
            long t = seconds(r);
            if (str(r, key).equals(value) && (begin.isEmpty() || t >= Long.parseLong(begin))
                    && (end.isEmpty() || t <= Long.parseLong(end))) {
                out.add(r);
            }
        }
        out.sort(BY_TIME);
        return out;
    }

    static List<JsonObject> newestFirst(Backend b, String table, Backend.Req req) {
        List<JsonObject> recs = select(b, table, "userId", req.p("userId"), req.p("beginTime"), req.p("endTime"));
        recs.sort(BY_TIME.reversed());
        return recs;
    }

    static JsonObject last(List<JsonObject> recs) {
        return recs.isEmpty() ? null : recs.get(recs.size() - 1);
    }

    /** The page pageNo (from 1) of pageSize items; puts extras.page {pageNo, pageSize, totalCount, totalPages}. */
    static <T> List<T> page(List<T> all, Backend.Req req, JsonObject extras) {
        int size = Math.max(1, intOf(req.p("pageSize"), 15));
        int no = Math.max(1, intOf(req.p("pageNo"), 1));
        extras.add("page", obj("pageNo", no, "pageSize", size, "totalCount", all.size(), "totalPages", (all.size() + size - 1) / size));
        int from = Math.min((no - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    /** The limits of blood pressure, heart rate and temperature (texts, as the dashboard reads them). */
    static JsonObject limits(Backend b) {
        return b.content("readingLimits").get(0).getAsJsonObject();
    }

    /** The blood-sugar time slot with this config id, or null. */
    static JsonObject slot(Backend b, String id) {
        int i = slotIndex(b, id);
        return i < 0 ? null : b.content("bloodSlots").get(i).getAsJsonObject();
    }

    static int slotIndex(Backend b, String id) {
        JsonArray slots = b.content("bloodSlots");
        for (int i = 0; i < slots.size(); i++) {
            if (str(slots.get(i).getAsJsonObject(), "id").equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** A blood-sugar record against its slot's limits: 0 low, 1 normal (limits included), 2 high. */
    static int sugarType(Backend b, JsonObject blood) {
        JsonObject s = slot(b, str(blood, "key1"));
        double v = num(blood, "bloodValue");
        return s == null ? 1 : v < num(s, "minValue") ? 0 : v > num(s, "maxValue") ? 2 : 1;
    }

    /** createTime (seconds as the app sends it). */
    static long seconds(JsonObject r) {
        return (long) num(r, "createTime");
    }

    /** createTime as "yyyy-MM-dd HH:mm:ss". */
    static String date(JsonObject r) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds(r) * 1000));
    }

    static double max(List<JsonObject> recs, String k) {
        return recs.stream().mapToDouble(r -> num(r, k)).max().orElse(0);
    }

    static double min(List<JsonObject> recs, String k) {
        return recs.stream().mapToDouble(r -> num(r, k)).min().orElse(0);
    }

    static double avg(List<JsonObject> recs, String k) {
        return recs.stream().mapToDouble(r -> num(r, k)).average().orElse(0);
    }

    static int intOf(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
