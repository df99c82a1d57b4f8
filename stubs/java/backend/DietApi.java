/*
 * Registers the diet routes on a Backend: food lists and details come from the "dietFoods"
 * content, and diet records live in the "dietRecords" table, keyed by archive id and a yyyy-MM-dd
 * date that day() normalizes, so "2024-3-5" and "2024-03-05" match. The analysis routes each build
 * a Day, which gathers one archive's records of one date, looks up each record's food, and sums
 * kcal in total and per meal. The food-group, macro and micronutrient figures, and the score, are
 * then derived from that Day and the reference tables in b.data. A recipe menu is the plan's own
 * "menu" unless replaceFood or copydiet has stored a per-user, per-plan, per-weekday copy in
 * "dietPlanDays"; revertdiet deletes those copies.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Accounts.num;
import static backend.Accounts.str;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

/**
 * Part of the backend stand-in: diet records, foods, analysis and plans. Foods (nutrients per
 * 100 g), food-group ranges, reference intakes, appraisals and plans come from diet.json; a
 * day's figures are computed from the archive's stored records. One food portion is 90 kcal.
 */
final class DietApi {
    /** kcal of one food portion (the list shows grams per portion). */
    private static final int PORTION_KCAL = 90;
    private static final String[] MICRO = {"ca", "fe", "va", "ve", "vb1", "vb2", "vc", "df"};

    private DietApi() {
    }

    static void install(Backend b) {
        // ---- foods
        b.api("GET", "/food/sysfoods/{type}/{page}/{size}", req -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement e : b.content("dietFoods")) {
                if (str(e.getAsJsonObject(), "type").equals(req.v(0))) {
                    list.add(listRow(e.getAsJsonObject()));
                }
            }
            return ok(obj("data", page(list, req.v(1), req.v(2))));
        });
        b.api("GET", "/food/userfoods/{name}/{page}/{size}/{type}", req -> {
            String name = req.v(0).trim();
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement e : b.content("dietFoods")) {
                JsonObject f = e.getAsJsonObject();
                if (str(f, "name").contains(name) && ("0".equals(req.v(3)) || str(f, "type").equals(req.v(3)))) {
                    list.add(listRow(f));
                }
            }
            return ok(obj("data", page(list, req.v(1), req.v(2))));
        });
        b.api("GET", "/food/foodDetails/{foodId}", req -> {
            JsonObject f = food(b, req.v(0));
            if (f == null) {
                return fail(2008, "食物不存在");
            }
            JsonObject s = f.deepCopy();
            s.addProperty("amount", 100);
            s.add("comestible", listRow(f).get("comestible"));
            s.addProperty("calori", PORTION_KCAL);
            return ok(obj("sysFood", s));
        });
        b.api("GET", "/food/sysfoodsestimate/{type}/{page}/{size}", req -> {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement e : b.content("dietEstimates")) {
                if (str(e.getAsJsonObject(), "type").equals(req.v(0))) {
                    list.add(e.getAsJsonObject());
                }
            }
            return ok(obj("sysFoodsEstimate", page(list, req.v(1), req.v(2))));
        });

        // ---- the archive's diet records
        b.api("POST", "/food/userdiet", req -> {
            if (b.accounts.userByArchive(req.p("archiveId")) == null) {
                return fail(2003, "档案不存在");
            }
            JsonObject f = food(b, req.p("foodId"));
            if (f == null) {
                return fail(2008, "食物不存在");
            }
            String date = req.p("createDate").isEmpty() ? today() : day(req.p("createDate"));
            int meal = req.p("mealtimesId").isEmpty() ? 1 : Integer.parseInt(req.p("mealtimesId"));
            JsonObject rec = obj("id", b.nextId(), "archiveId", req.p("archiveId"), "foodId", f.get("id").getAsInt(),
                    "mealtimesId", meal, "amount", Double.parseDouble(req.p("amount").trim()), "createDate", date,
                    "createTime", date + new SimpleDateFormat(" HH:mm:ss").format(new Date()));
            b.table("dietRecords").add(rec);
            return ok(obj("id", rec.get("id").getAsInt()));
        });
        b.api("GET", "/food/userdiet/{archiveId}/{date}", req -> {
            JsonObject a = archive(b.accounts.userByArchive(req.v(0)));
            if (a == null) {
                return fail(2003, "档案不存在");
            }
            Day d = new Day(b, req.v(0), day(req.v(1)));
            JsonArray data = new JsonArray();
            for (JsonObject r : d.records) {
                JsonObject f = food(b, str(r, "foodId"));
                data.add(obj("id", r.get("id").getAsInt(), "foodId", f.get("id").getAsInt(), "foodName", str(f, "name"),
                        "imgsrc", str(f, "imgsrc"), "amount", num(r, "amount"), "intake", round(intake(f, r), 1),
                        "mealtimesId", r.get("mealtimesId").getAsInt()));
            }
            int stage = Accounts.pregType(a);
            return ok(obj("data", data, "intakeEnergy", round(d.energy, 1),
                    "intakeEva", obj("intakeEva", eva(d.energy, 0.9 * reco(b, a), 1.1 * reco(b, a))),
                    "recordWeek", stage, "operate", d.date.compareTo(today()) <= 0 ? 1 : 0));
        });
        b.api("DELETE", "/food/userdiet/{id}", req -> {
            for (Iterator<JsonObject> it = b.table("dietRecords").iterator(); it.hasNext(); ) {
                if (str(it.next(), "id").equals(req.v(0))) {
                    it.remove();
                    return ok(null);
                }
            }
            return fail(2007, "记录不存在");
        });
        b.api("GET", "/food/deletefoods/{archiveId}/{date}", req -> {
            String date = day(req.v(1));
            b.table("dietRecords").removeIf(r -> str(r, "archiveId").equals(req.v(0)) && str(r, "createDate").equals(date));
            return ok(null);
        });
        b.api("POST", "/food/selectByMonth", req -> {
            String month = month(req.p("createTime"));
            Map<String, String> days = new LinkedHashMap<String, String>();
            for (JsonObject r : b.table("dietRecords")) {
                String date = str(r, "createDate");
                if (str(r, "archiveId").equals(req.p("archiveId")) && date.startsWith(month) && !days.containsKey(date)) {
                    days.put(date, str(r, "createTime"));
                }
            }
            JsonArray list = new JsonArray();
            for (String t : days.values()) {
                list.add(obj("createTime", t));
            }
            return ok(obj("selectFoodsMonth", list));
        });

        // ---- a day's analysis
        b.api("GET", "/food/dietmanage/{userId}/{date}", req -> {
            JsonObject u = b.accounts.userById(req.v(0));
            JsonObject a = archive(u);
            if (a == null) {
                return fail(2003, "档案不存在");
            }
            Day d = new Day(b, str(a, "archiveId"), day(req.v(1)));
            String stage = String.valueOf(Accounts.pregType(a));
            JsonObject kg = new JsonObject(), intake = new JsonObject(), recoPortions = new JsonObject(), rest = new JsonObject();
            JsonArray structure = new JsonArray();
            for (JsonElement e : b.content("dietGroups")) {
                JsonObject g = e.getAsJsonObject();
                String key = str(g, "key");
                JsonArray range = g.getAsJsonObject("range").getAsJsonArray(stage);
                double grams = d.grams(str(g, "type"));
                double mid = (range.get(0).getAsDouble() + range.get(1).getAsDouble()) / 2;
                double portion = num(g, "portion");
                kg.addProperty(key, round(grams, 1));
                intake.addProperty(key, round(grams / portion, 1));
                recoPortions.addProperty(key, round(mid / portion, 1));
                rest.addProperty(key, round(mid / portion - grams / portion, 1));
                structure.add(obj("name", str(g, "name"), "key1", mid, "actualValue", round(grams, 1),
                        "min", range.get(0), "max", range.get(1)));
            }
            double reco = reco(b, a);
            return ok(obj("eightFoodKG", kg, "eightIntake", intake, "eightReco", recoPortions, "eightIntakeRema", rest,
                    "energyIntake", obj("recoInvake", reco, "intakeEnergy", round(d.energy, 1),
                            "needIntake", round(reco - d.energy, 1), "intakeEva", eva(d.energy, 0.9 * reco, 1.1 * reco)),
                    "foodStructureAnalysis", obj("returnVoList", structure)));
        });
        b.api("GET", "/food/fooddetail/{archiveId}/{date}", req -> {
            if (archive(b.accounts.userByArchive(req.v(0))) == null) {
                return fail(2003, "档案不存在");
            }
            Day d = new Day(b, req.v(0), day(req.v(1)));
            JsonObject per = new JsonObject(), evas = new JsonObject(), elem = new JsonObject();
            JsonObject share = macroShares(d);
            JsonObject ranges = b.data.getAsJsonObject("dietMacroShare");
            for (String k : new String[]{"pro", "car", "fat"}) {
                double s = share.get(k).getAsDouble();
                per.addProperty(k, round(s, 1));
                JsonArray r = ranges.getAsJsonArray(k);
                evas.addProperty(k, eva(s, r.get(0).getAsDouble(), r.get(1).getAsDouble()));
            }
            for (String k : MICRO) {
                elem.addProperty(k, round(d.nutrient(k), 2));
            }
            return ok(obj("flag", d.records.isEmpty() ? 0 : 1,
                    "eightRecoEva", obj("threeIntakePer", per, "threeIntakeEva", evas), "elemIntake", elem));
        });
        b.api("GET", "/food/foodrecorange/{archiveId}/{date}", req -> {
            JsonObject a = archive(b.accounts.userByArchive(req.v(0)));
            if (a == null) {
                return fail(2003, "档案不存在");
            }
            JsonObject ref = elemReco(b, a);
            JsonObject range = new JsonObject();
            for (String k : MICRO) {
                if (!k.equals("df")) {
                    range.add(k + "Refe", ref.get(k));
                }
            }
            range.add("dfRefeMin", ref.get("dfMin"));
            range.add("dfRefeMax", ref.get("dfMax"));
            for (Map.Entry<String, JsonElement> e : b.data.getAsJsonObject("dietElemMax").entrySet()) {
                range.add(e.getKey() + "Max", e.getValue());
            }
            return ok(obj("elemRecoRange", range));
        });
        b.api("GET", "/food/app/recomintake/{userId}/{date}", req -> {
            JsonObject a = archive(b.accounts.userById(req.v(0)));
            if (a == null) {
                return fail(2003, "档案不存在");
            }
            Day d = new Day(b, str(a, "archiveId"), day(req.v(1)));
            JsonObject per = new JsonObject(), kcal = new JsonObject(), evas = new JsonObject();
            JsonObject shares = b.data.getAsJsonObject("dietMealShare");
            for (int m = 1; m <= 6; m++) {
                String k = String.valueOf(m);
                double s = d.energy > 0 ? d.meal[m] * 100 / d.energy : 0;
                per.addProperty(k, round(s, 1));
                kcal.addProperty(k, Math.round(d.meal[m]));
                JsonArray r = shares.getAsJsonArray(k);
                evas.addProperty(k, eva(s, r.get(0).getAsDouble(), r.get(1).getAsDouble()));
            }
            return ok(obj("sixIntakePer", per, "calori", kcal, "sixIntakeEva", evas));
        });
        b.api("GET", "/app/nutrientAnalysis/{archiveId}/{date}", req -> {
            JsonObject a = archive(b.accounts.userByArchive(req.v(0)));
            if (a == null) {
                return fail(2003, "档案不存在");
            }
            return ok(obj("scoreFinal", score(b, a, new Day(b, req.v(0), day(req.v(1))))));
        });

        // ---- recipe plans: the plan's menu, with the user's swaps per weekday
        b.api("GET", "/food/dietplan/{archiveId}", req -> {
            if (b.accounts.userByArchive(req.v(0)) == null) {
                return fail(2003, "档案不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : b.content("dietPlans")) {
                list.add(obj("mealName", str(e.getAsJsonObject(), "mealName"), "type", e.getAsJsonObject().get("type")));
            }
            return ok(obj("sysFoodsEstimate", list));
        });
        b.api("GET", "/food/weekdaydiet/{userId}/{planId}", req -> {
            JsonObject a = archive(b.accounts.userById(req.v(0)));
            if (a == null) {
                return fail(2003, "档案不存在");
            }
            if (plan(b, req.v(1)) == null) {
                return fail(2010, "食谱不存在");
            }
            JsonArray items = menu(b, req.v(0), req.v(1), weekday());
            JsonObject data = new JsonObject();
            for (int m = 1; m <= 6; m++) {
                JsonArray meal = new JsonArray();
                double total = 0;
                for (JsonElement e : items) {
                    JsonObject it = e.getAsJsonObject();
                    if (it.get("meal").getAsInt() == m) {
                        JsonObject f = food(b, str(it, "foodId"));
                        double kcal = num(f, "caloriCalculate") * num(it, "amount") / 100;
                        total += kcal;
                        meal.add(obj("foodName", str(f, "name") + (it.has("replaced") ? "*" : ""), "amount", num(it, "amount"),
                                "imgsrc", str(f, "imgsrc"), "type", f.get("type").getAsInt(), "foodId", f.get("id").getAsInt(),
                                "calori", round(kcal, 1)));
                    }
                }
                // the meal's total closes each list
                meal.add(obj("mealId", m, "calori", round(total, 1)));
                data.add(String.valueOf(m), meal);
            }
            String hospital = str(a, "hospitalName");
            return ok(obj("data", data, "doctorInfo", hospital.isEmpty() ? "" : hospital + "营养科为您推荐的食谱"));
        });
        b.api("POST", "/food/replaceFood", req -> {
            JsonObject u = b.accounts.userByArchive(req.p("archiveId"));
            if (u == null) {
                return fail(2003, "档案不存在");
            }
            if (plan(b, req.p("planId")) == null || food(b, req.p("newfoodId")) == null) {
                return fail(2010, "食谱或食物不存在");
            }
            String wd = req.p("weekday").isEmpty() ? weekday() : req.p("weekday");
            String userId = str(u, "id");
            JsonArray items = menu(b, userId, req.p("planId"), wd);
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject();
                if (str(it, "meal").equals(req.p("mealId")) && str(it, "foodId").equals(req.p("oldfoodId"))) {
                    it.addProperty("foodId", Integer.parseInt(req.p("newfoodId")));
                    it.addProperty("amount", Double.parseDouble(req.p("amount")));
                    it.addProperty("replaced", true);
                    saveMenu(b, userId, req.p("planId"), wd, items);
                    return ok(null);
                }
            }
            return fail(2011, "该餐次没有此食物");
        });
        b.api("POST", "/food/revertdiet", req -> {
            if (plan(b, req.p("planId")) == null) {
                return fail(2010, "食谱不存在");
            }
            b.table("dietPlanDays").removeIf(r -> str(r, "userId").equals(req.p("userId")) && str(r, "planId").equals(req.p("planId")));
            return ok(null);
        });
        b.api("POST", "/food/copydiet", req -> {
            if (plan(b, req.p("planId")) == null) {
                return fail(2010, "食谱不存在");
            }
            // today's menu, swaps included, for every day of the week
            JsonArray items = menu(b, req.p("userId"), req.p("planId"), weekday());
            for (int wd = 1; wd <= 7; wd++) {
                saveMenu(b, req.p("userId"), req.p("planId"), String.valueOf(wd), items.deepCopy());
            }
            return ok(null);
        });
    }

    // ------------------------------------------------------------ a day's figures

    /** One archive's records of one day with their sums. */
    static final class Day {
        final String date;
        final List<JsonObject> records = new ArrayList<JsonObject>();
        final List<JsonObject> foods = new ArrayList<JsonObject>();
        double energy;
        /** kcal per meal 1..6. */
        final double[] meal = new double[7];

        Day(Backend b, String archiveId, String date) {
            this.date = date;
            for (JsonObject r : b.table("dietRecords")) {
                if (str(r, "archiveId").equals(archiveId) && str(r, "createDate").equals(date)) {
                    JsonObject f = food(b, str(r, "foodId"));
                    records.add(r);
                    foods.add(f);
                    double kcal = intake(f, r);
                    energy += kcal;
                    int m = r.get("mealtimesId").getAsInt();
                    meal[m >= 1 && m <= 6 ? m : 1] += kcal;
                }
            }
        }

        /** Grams eaten of the foods of one type. */
        double grams(String type) {
            double g = 0;
            for (int i = 0; i < records.size(); i++) {
                if (str(foods.get(i), "type").equals(type)) {
                    g += num(records.get(i), "amount");
                }
            }
            return g;
        }

        /** Amount of one nutrient eaten (table values are per 100 g). */
        double nutrient(String key) {
            double n = 0;
            for (int i = 0; i < records.size(); i++) {
                n += num(foods.get(i), key) * num(records.get(i), "amount") / 100;
            }
            return n;
        }
    }

    /** Shares (%) of energy from protein, carbohydrate and fat. */
    private static JsonObject macroShares(Day d) {
        double pro = d.nutrient("protein") * 4, car = d.nutrient("carbohydrate") * 4, fat = d.nutrient("fat") * 9;
        double all = pro + car + fat;
        return obj("pro", all > 0 ? pro * 100 / all : 0.0, "car", all > 0 ? car * 100 / all : 0.0,
                "fat", all > 0 ? fat * 100 / all : 0.0);
    }

    /**
     * Score 0..100: energy against the recommendation (30), the eight food groups against their
     * ranges (30), the energy shares of protein, carbohydrate and fat (20), eight micronutrients
     * against their references (20).
     */
    private static double score(Backend b, JsonObject a, Day d) {
        double reco = reco(b, a);
        double energy = fit(d.energy, 0.9 * reco, 1.1 * reco);
        String stage = String.valueOf(Accounts.pregType(a));
        double groups = 0;
        for (JsonElement e : b.content("dietGroups")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray r = g.getAsJsonObject("range").getAsJsonArray(stage);
            groups += fit(d.grams(str(g, "type")), r.get(0).getAsDouble(), r.get(1).getAsDouble()) / 8;
        }
        double macro = 0;
        JsonObject share = macroShares(d);
        for (Map.Entry<String, JsonElement> e : b.data.getAsJsonObject("dietMacroShare").entrySet()) {
            JsonArray r = e.getValue().getAsJsonArray();
            macro += fit(share.get(e.getKey()).getAsDouble(), r.get(0).getAsDouble(), r.get(1).getAsDouble()) / 3;
        }
        double micro = 0;
        JsonObject ref = elemReco(b, a);
        for (String k : MICRO) {
            micro += Math.min(1, d.nutrient(k) / num(ref, k.equals("df") ? "dfMin" : k)) / MICRO.length;
        }
        return round(30 * energy + 30 * groups + 20 * macro + 20 * micro, 1);
    }

    /** 1 inside [min, max], falling off linearly outside (0 at nothing or at twice max). */
    private static double fit(double v, double min, double max) {
        if (v < min) {
            return min > 0 ? v / min : 1;
        }
        return v > max ? Math.max(0, 2 - v / max) : 1;
    }

    /** 0 below the range, 1 inside, 2 above. */
    private static int eva(double v, double min, double max) {
        return v < min ? 0 : v > max ? 2 : 1;
    }

    /** Recommended kcal: by the archive's work intensity plus the pregnancy stage's extra. */
    private static double reco(Backend b, JsonObject a) {
        JsonObject r = b.data.getAsJsonObject("dietEnergyReco");
        String strength = str(a, "strengthId");
        JsonElement base = r.getAsJsonObject("strength").get(strength.isEmpty() ? "1" : strength);
        return (base == null ? 1800 : base.getAsDouble())
                + r.getAsJsonObject("stage").get(String.valueOf(Accounts.pregType(a))).getAsDouble();
    }

    private static JsonObject elemReco(Backend b, JsonObject a) {
        return b.data.getAsJsonObject("dietElemReco").getAsJsonObject(String.valueOf(Accounts.pregType(a)));
    }

    // ------------------------------------------------------------ foods and plans

    static JsonObject food(Backend b, String id) {
        for (JsonElement e : b.content("dietFoods")) {
            if (str(e.getAsJsonObject(), "id").equals(id.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A food as the lists show it: one 90 kcal portion and its grams. */
    private static JsonObject listRow(JsonObject f) {
        return obj("id", f.get("id").getAsInt(), "name", str(f, "name"), "imgsrc", str(f, "imgsrc"),
                "calori", PORTION_KCAL, "comestible", round(PORTION_KCAL * 100 / num(f, "caloriCalculate"), 1));
    }

    private static double intake(JsonObject food, JsonObject record) {
        return num(food, "caloriCalculate") * num(record, "amount") / 100;
    }

    private static JsonObject plan(Backend b, String planId) {
        for (JsonElement e : b.content("dietPlans")) {
            if (str(e.getAsJsonObject(), "type").equals(planId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's menu of a plan on a weekday: the stored copy, else the plan's own. */
    private static JsonArray menu(Backend b, String userId, String planId, String weekday) {
        for (JsonObject r : b.table("dietPlanDays")) {
            if (str(r, "userId").equals(userId) && str(r, "planId").equals(planId) && str(r, "weekday").equals(weekday)) {
                return r.getAsJsonArray("items").deepCopy();
            }
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonElement> e : plan(b, planId).getAsJsonObject("menu").entrySet()) {
            for (JsonElement f : e.getValue().getAsJsonArray()) {
                items.add(obj("meal", Integer.parseInt(e.getKey()), "foodId", f.getAsJsonArray().get(0),
                        "amount", f.getAsJsonArray().get(1)));
            }
        }
        return items;
    }

    private static void saveMenu(Backend b, String userId, String planId, String weekday, JsonArray items) {
        b.table("dietPlanDays").removeIf(r -> str(r, "userId").equals(userId) && str(r, "planId").equals(planId)
                && str(r, "weekday").equals(weekday));
        b.table("dietPlanDays").add(obj("userId", userId, "planId", planId, "weekday", weekday, "items", items));
    }

    // ------------------------------------------------------------ helpers

    private static JsonObject archive(JsonObject user) {
        return user == null ? null : user.getAsJsonObject("archive");
    }

    private static JsonArray page(List<JsonObject> list, String page, String size) {
        int s = Math.max(1, Integer.parseInt(size));
        int from = Math.max(0, (Integer.parseInt(page) - 1) * s);
        JsonArray out = new JsonArray();
        for (JsonObject o : list.subList(Math.min(from, list.size()), Math.min(from + s, list.size()))) {
            out.add(o);
        }
        return out;
    }

    /** "2024-3-5" or "2024-03-05" as "2024-03-05". */
    static String day(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(s.trim()));
        } catch (ParseException e) {
            return s;
        }
    }

    /** "2024-3" as "2024-03". */
    private static String month(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM").format(new SimpleDateFormat("yyyy-M").parse(s.trim()));
        } catch (ParseException e) {
            return s;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Today's weekday, 1 = Monday .. 7 = Sunday. */
    private static String weekday() {
        return String.valueOf((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
    }

    private static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }
}
