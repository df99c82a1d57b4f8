package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Accounts.num;
import static backend.Accounts.str;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

/**
 * Part of the backend stand-in: pregnancy records: fetal movements, check-ups, hospital bag, exercise, work intensities.
 */
final class RecordsApi {
    private RecordsApi() {
    }

    static void install(Backend b) {
        // ---- fetal movements: one record per counting session, listed by day
        b.api("POST", "/app/addQuickening", req -> {
            if (b.accounts.userByArchive(req.p("archivesId")) == null) {
                return fail(2003, "档案不存在");
            }
            b.insert("quickening", req);
            return ok(null);
        });
        b.api("POST", "/app/getQuickeningList", req -> {
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject r : b.table("quickening")) {
                if (str(r, "archivesId").equals(req.p("archiveId"))) {
                    mine.add(r);
                }
            }
            mine.sort(Comparator.comparing((JsonObject r) -> str(r, "recordDate") + str(r, "startTime")).reversed());
            int size = Math.max(1, intOf(req.p("pageSize"), 20));
            int from = Math.max(0, (intOf(req.p("pageNo"), 1) - 1) * size);
            Map<String, JsonObject> days = new LinkedHashMap<String, JsonObject>();
            for (JsonObject r : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
                String day = str(r, "recordDate");
                JsonObject g = days.get(day);
                if (g == null) {
                    g = obj("recordDate", day, "allEffectiveNum", 0, "quickeningList", new JsonArray());
                    days.put(day, g);
                }
                g.addProperty("allEffectiveNum", g.get("allEffectiveNum").getAsInt() + (int) num(r, "effectiveNum"));
                g.getAsJsonArray("quickeningList").add(obj("id", r.get("id").getAsInt(),
                        "clickNum", (int) num(r, "clickNum"), "effectiveNum", (int) num(r, "effectiveNum"),
                        "startTime", str(r, "startTime"), "endTime", str(r, "endTime"), "recordDate", day,
                        "duration", minutes(str(r, "startTime"), str(r, "endTime"))));
            }
            JsonArray list = new JsonArray();
            days.values().forEach(list::add);
            return ok(obj("quickeningList", list));
        });

        // ---- prenatal checks: the check-up table, with the user's done marks
        b.api("GET", "/app/getSysUserPregnancyChecksVOList/{userId}", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : b.content("pregnancyChecks")) {
                JsonObject c = e.getAsJsonObject();
                list.add(obj("id", c.get("id").getAsInt(), "title", str(c, "title"), "weekContent", str(c, "weekContent"),
                        "status", checkDone(b, req.v(0), str(c, "id")) ? 1 : 0));
            }
            return ok(obj("sysUserPregnancyChecksVOList", list));
        });
        b.api("GET", "/app/getSysUserPregnancyChecksVO/{userId}/{num}", req -> {
            JsonObject c = check(b, req.v(1));
            if (c == null) {
                return ok(null);
            }
            JsonObject vo = c.deepCopy();
            vo.addProperty("status", checkDone(b, req.v(0), req.v(1)) ? 1 : 0);
            return ok(obj("sysUserPregnancyChecksVO", vo));
        });
        b.api("POST", "/app/addSysUserPregnancyChecks", req -> {
            if (check(b, req.p("checkId")) == null || b.accounts.userById(req.p("userId")) == null) {
                return fail(2000, "产检项目不存在");
            }
            if (!checkDone(b, req.p("userId"), req.p("checkId"))) {
                b.insert("pregnancyCheckRecords", req);
            }
            return ok(null);
        });
        b.api("POST", "/app/deleteBy/{userId}/{id}", req -> {
            b.table("pregnancyCheckRecords").removeIf(r ->
                    str(r, "userId").equals(req.v(0)) && str(r, "checkId").equals(req.v(1)));
            return ok(null);
        });

        // ---- hospital bag: the default items are copied into each archive's list on first use
        Set<String> seeded = new HashSet<String>();
        b.api("GET", "/app/getPregnancyPackageList/{archiveId}/{type}", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : bag(b, seeded, req.v(0))) {
                if (str(r, "type").equals(req.v(1))) {
                    list.add(obj("id", r.get("id").getAsInt(), "provideditemsId", str(r, "provideditemsId"),
                            "itemName", str(r, "itemName"), "itemNum", str(r, "itemNum"), "status", (int) num(r, "status")));
                }
            }
            return ok(obj("pregnancyPackageList", list));
        });
        b.api("POST", "/app/updateByPrimaryKeySelective", req -> {
            JsonObject item = bagItem(b, seeded, req.p("archivesId"), req.p("id"));
            if (item == null) {
                return fail(2004, "物品不存在");
            }
            for (String k : new String[]{"status", "itemName", "itemNum"}) {
                if (!req.p(k).isEmpty()) {
                    item.addProperty(k, req.p(k));
                }
            }
            return ok(null);
        });
        b.api("POST", "/app/addPregnancyPackage", req -> {
            if (req.p("itemName").isEmpty() || !(req.p("type").equals("0") || req.p("type").equals("1"))) {
                return fail(2004, "物品信息不完整");
            }
            bag(b, seeded, req.p("archivesId"));
            JsonObject item = b.insert("bag", req);
            item.addProperty("provideditemsId", "0");
            item.addProperty("status", "0");
            return ok(null);
        });
        b.api("GET", "/app/deleteByPrimaryKey/{id}/{archiveId}/{provideditemsId}/{type}", req -> {
            JsonObject item = bagItem(b, seeded, req.v(1), req.v(0));
            if (item == null) {
                return fail(2004, "物品不存在");
            }
            if (!str(item, "provideditemsId").equals("0")) {
                return fail(2000, "默认物品不可删除");
            }
            b.table("bag").remove(item);
            return ok(null);
        });

        // ---- exercise: the exercise table and the logged sessions, totalled per day
        b.api("GET", "/app/getSysExerciseList", req -> ok(obj("exerciseList", b.content("exercises").deepCopy())));
        b.api("POST", "/app/addExerciseInverstigation", req -> {
            if (exercise(b, req.p("exerciseId")) == null) {
                return fail(2000, "运动项目不存在");
            }
            b.insert("exercise", req);
            return ok(null);
        });
        b.api("GET", "/app/getExerciseInverstigationList/{archiveId}/{seconds}", req -> {
            String day = day(Long.parseLong(req.v(1)));
            JsonArray list = new JsonArray();
            double allTime = 0, allKcal = 0;
            for (JsonObject r : b.table("exercise")) {
                if (str(r, "archivesId").equals(req.v(0)) && day((long) num(r, "exerciseDate")).equals(day)) {
                    JsonObject e = exercise(b, str(r, "exerciseId"));
                    double minutes = num(r, "duration");
                    // energyConsumption is per session: 30 minutes for type 0, 60 for type 1
                    double kcal = num(e, "energyConsumption") * minutes / (num(e, "type") == 0 ? 30 : 60);
                    allTime += minutes;
                    allKcal += kcal;
                    list.add(obj("id", r.get("id").getAsInt(), "name", str(e, "name"), "kcal", kcal, "duration", minutes));
                }
            }
            return ok(obj("allTime", allTime, "allKcal", allKcal, "exerciseInverstigationList", list));
        });

        // ---- work intensities (config type 9)
        b.api("GET", "/config/selectBy/9/9", req -> ok(obj("sysConfigs", b.content("workIntensities").deepCopy())));
    }

    private static JsonObject check(Backend b, String id) {
        return row(b.content("pregnancyChecks"), id);
    }

    private static JsonObject exercise(Backend b, String id) {
        return row(b.content("exercises"), id);
    }

    private static JsonObject row(JsonArray table, String id) {
        for (JsonElement e : table) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean checkDone(Backend b, String userId, String checkId) {
        for (JsonObject r : b.table("pregnancyCheckRecords")) {
            if (str(r, "userId").equals(userId) && str(r, "checkId").equals(checkId)) {
                return true;
            }
        }
        return false;
    }

    /** The bag items of an archive, the default ones copied in first. */
    private static List<JsonObject> bag(Backend b, Set<String> seeded, String archiveId) {
        if (seeded.add(archiveId)) {
            for (JsonElement e : b.content("packageItems")) {
                JsonObject d = e.getAsJsonObject();
                b.table("bag").add(obj("id", b.nextId(), "archivesId", archiveId, "type", str(d, "type"),
                        "provideditemsId", str(d, "id"), "itemName", str(d, "itemName"), "itemNum", str(d, "itemNum"), "status", "0"));
            }
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject r : b.table("bag")) {
            if (str(r, "archivesId").equals(archiveId)) {
                mine.add(r);
            }
        }
        return mine;
    }

    private static JsonObject bagItem(Backend b, Set<String> seeded, String archiveId, String id) {
        for (JsonObject r : bag(b, seeded, archiveId)) {
            if (str(r, "id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static int intOf(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    /** Whole minutes between two "yyyy-MM-dd HH:mm:ss" times, 0 if either is unreadable. */
    private static int minutes(String start, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return (int) ((f.parse(end).getTime() - f.parse(start).getTime()) / 60000);
        } catch (Exception e) {
            return 0;
        }
    }
}
