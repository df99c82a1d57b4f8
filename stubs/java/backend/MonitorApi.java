package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Accounts.num;
import static backend.Accounts.str;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.HealthApi.INGREDIENTS;
import static backend.HealthApi.date;
import static backend.HealthApi.page;
import static backend.HealthApi.select;
import static backend.HealthApi.seconds;

/**
 * Part of the backend stand-in: health-monitor ranges, gain curves and the old /baby API.
 * Body-composition ranges (preg/selectBy), the weight gain against the theoretical gain
 * (preg/weightgainstat), the normal band of the bone and lean-mass curves, the BMI history
 * (baby/getAllZfc.do) are computed from the stored readings of HealthApi's tables and the account's
 * archive; monitor.json holds gainRates (theoretical gain by pre-pregnancy BMI), boneBands (normal
 * bone mass by weight, as the scale screen rates it) and userInfoTypes (which field of the old
 * user-info API a type number reads or writes).
 */
final class MonitorApi {
    /** Old user-info answers: {account, field, info}. */
    static final String USER_INFOS = "userInfos";

    /** Metric name in the summary (min/maxXxx) -> field of the stored reading. */
    private static final String[][] METRICS = {{"Weight", "weight"}, {"Water", "water"}, {"Muscle", "muscle"},
            {"Bone", "bone"}, {"Fat", "fat"}, {"Kcal", "kcal"}, {"Viscera", "viscera"}, {"Thin", "thin"}};

    private MonitorApi() {
    }

    static void install(Backend b) {
        // ---- body composition of a date range: newest first, paged, with each metric's min and max
        b.api("POST", "/preg/selectBy", req -> {
            List<JsonObject> recs = HealthApi.newestFirst(b, INGREDIENTS, req);
            JsonObject vo = new JsonObject();
            for (String[] m : METRICS) {
                // readings without this metric (e.g. weight only) don't count
                double min = 0, max = 0;
                for (JsonObject r : recs) {
                    double v = num(r, m[1]);
                    if (v > 0) {
                        min = min == 0 ? v : Math.min(min, v);
                        max = Math.max(max, v);
                    }
                }
                vo.add("min" + m[0], value(m[1], min));
                vo.add("max" + m[0], value(m[1], max));
            }
            JsonObject extras = obj("userIngredientsVO", vo);
            JsonArray list = new JsonArray();
            for (JsonObject r : page(recs, req, extras)) {
                JsonObject row = obj("id", r.get("id").getAsInt(), "userId", str(r, "userId"), "createTime", date(r),
                        "status", (int) num(r, "status"));
                for (String[] m : METRICS) {
                    row.add(m[1], value(m[1], num(r, m[1])));
                }
                list.add(row);
            }
            extras.add("sysUserIngredientsList", list);
            return ok(extras);
        });

        // ---- the weight gained since before pregnancy, and the gain expected by this week
        b.api("GET", "/preg/weightgainstat/{userId}", req -> {
            JsonObject u = b.accounts.userById(req.v(0));
            if (u == null || u.getAsJsonObject("archive") == null) {
                return fail(2003, "用户不存在");
            }
            JsonObject a = u.getAsJsonObject("archive");
            double before = num(a, "beforeWeight"), h = num(a, "uheight") / 100;
            JsonObject extras = new JsonObject();
            if (before > 0 && h > 0) {
                extras.addProperty("theoryGrowthRate", round1(theoryGain(b, before / (h * h), (Accounts.pregDays(a) - 1) / 7)));
            }
            JsonObject last = lastWeight(select(b, INGREDIENTS, "userId", req.v(0), "", ""));
            if (last != null && before > 0) {
                extras.addProperty("groWeight", round1(num(last, "weight") - before));
            }
            return ok(extras);
        });

        // ---- old API: all body-composition readings (BMI history), or those of one day
        b.api("GET", "/baby/getAllZfc.do", req -> {
            JsonObject u = b.accounts.userById(req.p("userId"));
            if (u == null) {
                return Backend.old(1, "用户不存在", null);
            }
            String begin = "", end = "";
            if (req.p("date").length() >= 8) {
                try {
                    long day = new SimpleDateFormat("yyyyMMdd").parse(req.p("date").substring(0, 8)).getTime() / 1000;
                    begin = String.valueOf(day);
                    end = String.valueOf(day + 86399);
                } catch (ParseException e) {
                    return Backend.old(1, "日期格式错误", null);
                }
            }
            JsonObject archive = u.getAsJsonObject("archive");
            double h = archive == null ? 0 : num(archive, "uheight") / 100;
            List<JsonObject> recs = select(b, INGREDIENTS, "userId", req.p("userId"), begin, end);
            if (!begin.isEmpty()) {
                // one day: the latest first
                Collections.reverse(recs);
            }
            JsonArray data = new JsonArray();
            for (JsonObject r : recs) {
                double w = num(r, "weight");
                double bmi = num(r, "bmi") > 0 ? num(r, "bmi") : h > 0 ? round1(w / (h * h)) : 0;
                if (w <= 0 && bmi <= 0) {
                    continue;
                }
                data.add(obj("id", r.get("id").getAsInt(), "userId", (int) num(r, "userId"), "date", seconds(r) * 1000,
                        "weight", w, "bmi", bmi, "fat", num(r, "fat"), "viscerafat", num(r, "viscera"),
                        "water", num(r, "water"), "muscle", num(r, "muscle"), "bone", num(r, "bone"),
                        "kcal", num(r, "kcal"), "account", str(u, "phone")));
            }
            return Backend.old(0, "成功", data);
        });

        // ---- old API: one answer of the user's profile (the blood-sugar dialog's diabetes question).
        // Called without the ticket header (the dialog uses its own client).
        b.on("GET", "/GarneraHealthTest/baby/getUserInfo.do", false, req -> {
            String field = userInfoField(b, "getType", req.p("type"));
            if (b.accounts.byPhone.get(req.p("account")) == null || field == null) {
                return Backend.old(1, field == null ? "类型错误" : "用户不存在", null);
            }
            for (JsonObject r : b.table(USER_INFOS)) {
                if (str(r, "account").equals(req.p("account")) && str(r, "field").equals(field)) {
                    return Backend.old(0, "成功", new JsonPrimitive(str(r, "info")));
                }
            }
            return Backend.old(0, "成功", new JsonPrimitive("0"));
        });
        b.on("GET", "/GarneraHealthTest/baby/updateUserInfo.do", false, req -> {
            String field = userInfoField(b, "updateType", req.p("type"));
            if (b.accounts.byPhone.get(req.p("account")) == null || field == null) {
                return Backend.old(1, field == null ? "类型错误" : "用户不存在", null);
            }
            b.table(USER_INFOS).removeIf(r -> str(r, "account").equals(req.p("account")) && str(r, "field").equals(field));
            b.table(USER_INFOS).add(obj("account", req.p("account"), "field", field, "info", req.p("info")));
            return Backend.old(0, "成功", null);
        });
    }

    /**
     * The normal band of a weekly curve that depends on the user's own readings (getGainCurve of
     * HealthApi asks when health.json has none): bone by the latest weight, lean-mass index
     * 0.70-0.82 x the latest BMI (the scale screen's rating). Null when there is no reading.
     */
    static JsonObject band(Backend b, String archiveId, String type) {
        JsonObject last = lastWeight(select(b, INGREDIENTS, "archiveId", archiveId, "", ""));
        if (last == null) {
            return null;
        }
        double w = num(last, "weight");
        if ("bone".equals(type)) {
            for (JsonElement e : b.content("boneBands")) {
                if (w < num(e.getAsJsonObject(), "maxWeight")) {
                    return obj("max", str(e.getAsJsonObject(), "max"), "min", str(e.getAsJsonObject(), "min"));
                }
            }
        }
        if ("thin".equals(type)) {
            JsonObject u = b.accounts.userByArchive(archiveId);
            double h = u == null ? 0 : num(u.getAsJsonObject("archive"), "uheight") / 100;
            double bmi = num(last, "bmi") > 0 ? num(last, "bmi") : h > 0 ? w / (h * h) : 0;
            if (bmi > 0) {
                return obj("max", String.valueOf(round1(bmi * 0.82)), "min", String.valueOf(round1(bmi * 0.70)));
            }
        }
        return null;
    }

    /** Theoretical gain (kg) after the completed weeks: the early gain spread over weeks 1-13, then a weekly rate. */
    private static double theoryGain(Backend b, double bmi, int weeks) {
        for (JsonElement e : b.content("gainRates")) {
            JsonObject g = e.getAsJsonObject();
            if (bmi < num(g, "maxBmi")) {
                double early = num(g, "early");
                return weeks <= 13 ? early * weeks / 13 : early + (weeks - 13) * num(g, "weekly");
            }
        }
        return 0;
    }

    private static JsonObject lastWeight(List<JsonObject> recs) {
        List<JsonObject> weighed = new ArrayList<JsonObject>();
        for (JsonObject r : recs) {
            if (num(r, "weight") > 0) {
                weighed.add(r);
            }
        }
        return HealthApi.last(weighed);
    }

    private static String userInfoField(Backend b, String kind, String type) {
        for (JsonElement e : b.content("userInfoTypes")) {
            if (str(e.getAsJsonObject(), kind).equals(type)) {
                return str(e.getAsJsonObject(), "field");
            }
        }
        return null;
    }

    /** A metric's value as the app's bean types it: kcal whole, the others as sent. */
    private static JsonPrimitive value(String field, double v) {
        return "kcal".equals(field) ? new JsonPrimitive(Math.round(v)) : new JsonPrimitive(v);
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
