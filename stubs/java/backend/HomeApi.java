package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Accounts.num;
import static backend.Accounts.str;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

/**
 * Part of the backend stand-in: home tab, pregnancy tools and the daily articles (issue: Home tab).
 * Pregnancy days count whole days since the archive's last period (0 on that day); a pregnancy
 * lasts 280 days.
 */
final class HomeApi {
    private HomeApi() {
    }

    static void install(Backend b) {
        // ---- pregnancy progress of the user's archive
        b.api("GET", "/app/getBabyDataVOByUserId/{userId}", req -> {
            JsonObject a = archive(b, req.v(0));
            if (a == null) {
                return fail(2003, "暂无孕期档案");
            }
            int days = days(a);
            JsonObject baby = babyData(b, days);
            return ok(obj("babyDataVO", obj("babyImg", str(baby, "babyImg"), "days", days,
                    "gweeks", days / 7, "gweekDay", days % 7, "daysRemaining", 280 - days,
                    "pregType", Accounts.pregType(a))));
        });
        // {day} is the day number less one (the tab index of the day)
        b.api("GET", "/app/getSysBabyDataByDays/{day}", req ->
                ok(obj("sysBabyData", babyData(b, Integer.parseInt(req.v(0)) + 1).deepCopy())));

        // ---- next prenatal check: the first check of the check table not marked done
        b.api("GET", "/app/getPregnancyDays/{userId}", req -> {
            JsonObject a = archive(b, req.v(0));
            if (a == null) {
                return fail(2003, "暂无孕期档案");
            }
            for (JsonElement e : b.content("pregnancyChecks")) {
                JsonObject c = e.getAsJsonObject();
                if (RecordsApi.checkDone(b, req.v(0), str(c, "id"))) {
                    continue;
                }
                Matcher m = Pattern.compile("(\\d+)").matcher(str(c, "weekContent"));
                int from = m.find() ? Integer.parseInt(m.group(1)) * 7 : 0;
                long at = Accounts.parseDay(str(a, "lastPeriod")) + TimeUnit.DAYS.toMillis(from);
                return ok(obj("checkTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(at)),
                        "day", from - days(a)));
            }
            return ok(obj("checkTime", "", "day", 0));
        });

        // ---- daily reads of the pregnancy stage (1 early, 2 middle, 3 late)
        b.api("GET", "/app/getSysReadsList/{pregType}", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.content("sysReads")) {
                JsonObject r = e.getAsJsonObject();
                if (str(r, "pregType").equals(req.v(0))) {
                    list.add(obj("id", r.get("id").getAsInt(), "title", str(r, "title"), "rurl", str(r, "rurl")));
                }
            }
            return ok(obj("sysReadsLit", list));
        });

        // ---- today's weight and blood sugar from the stored readings, rated.
        // Path: userId / 23558400 / week / day of week / archiveId; the user's archive is the
        // user's own, so the week, day and archive sent are not needed.
        b.api("GET", "/app/getTodayAttention/{userId}/{n}/{week}/{day}/{archiveId}", req -> {
            JsonObject a = archive(b, req.v(0));
            if (a == null) {
                return fail(2003, "暂无孕期档案");
            }
            JsonObject weight = latestToday(b, HealthApi.INGREDIENTS, req.v(0));
            JsonObject blood = latestToday(b, HealthApi.BLOODS, req.v(0));
            JsonObject r = obj("weight", 0.0, "pregWeightTypeValue", "", "bloodValue", 0.0, "monitorName", "", "bloodType", 1);
            if (weight != null) {
                double w = num(weight, "weight"), h = num(a, "uheight") / 100;
                r.addProperty("weight", str(weight, "weight"));
                if (h > 0) {
                    // the body tab's BMI bands
                    double bmi = w / (h * h);
                    r.addProperty("pregWeightTypeValue", bmi < 18.5 ? "偏瘦" : bmi >= 30 ? "肥胖" : bmi >= 25 ? "超重" : "正常");
                }
            }
            if (blood != null) {
                JsonObject slot = HealthApi.slot(b, str(blood, "key1"));
                r.addProperty("bloodValue", str(blood, "bloodValue"));
                r.addProperty("monitorName", slot == null ? "" : str(slot, "name"));
                r.addProperty("bloodType", HealthApi.sugarType(b, blood));
            }
            return ok(obj("getBloodAndWeight", r));
        });

        // ---- diet tips of a pregnancy week ({week} is the week number less one)
        b.api("GET", "/app/getSysGWeekRecipeList/{week}/{type}", req -> {
            int week = Integer.parseInt(req.v(0)) + 1;
            JsonObject row = null;
            for (JsonElement e : b.content("sysGWeekRecipes")) {
                if (row == null || num(e.getAsJsonObject(), "fromWeek") <= week) {
                    row = e.getAsJsonObject();
                }
            }
            JsonArray list = new JsonArray();
            list.add(obj("nutritionAttention", str(row, "nutritionAttention"),
                    "ecipesExample", str(row, "ecipesExample"), "nutritionTips", str(row, "nutritionTips")));
            return ok(obj("sysGWeekRecipeList", list));
        });
    }

    /** The archive of a user, or null. */
    private static JsonObject archive(Backend b, String userId) {
        JsonObject u = b.accounts.userById(userId);
        return u == null ? null : u.getAsJsonObject("archive");
    }

    /** Whole days since the last period. */
    private static int days(JsonObject archive) {
        return Accounts.pregDays(archive) - 1;
    }

    /** The baby-data row of a day number: the last row starting on or before it (else the first). */
    private static JsonObject babyData(Backend b, int day) {
        JsonObject row = null;
        for (JsonElement e : b.content("sysBabyData")) {
            if (row == null || num(e.getAsJsonObject(), "fromDay") <= day) {
                row = e.getAsJsonObject();
            }
        }
        return row;
    }

    /** The user's latest record of today in a readings table, or null. */
    private static JsonObject latestToday(Backend b, String table, String userId) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject last = null;
        for (JsonObject r : b.table(table)) {
            if (str(r, "userId").equals(userId) && HealthApi.date(r).startsWith(today)
                    && (last == null || HealthApi.seconds(r) >= HealthApi.seconds(last))) {
                last = r;
            }
        }
        return last;
    }
}
