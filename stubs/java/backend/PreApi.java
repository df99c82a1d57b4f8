package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static backend.Backend.obj;
import static backend.Backend.old;

/**
 * Part of the backend stand-in: the pre-pregnancy calendar and shopping checklist (old /readytopreg API).
 * Day records are kept per user and day; the checklist of a user starts as a copy of the default
 * items (content table goodPregTools) and then holds what the user ticks, adds and deletes.
 */
final class PreApi {
    /** Day records: userId, day (yyyyMMdd), recordTime (ms as text) and the fields the app sets. */
    static final String DAYS = "rpDetail";
    /** Checklist items: id, userId, toolName, necessary, pregnancyState, toolDescribe, alreadyBuy, toolNumber. */
    static final String TOOLS = "rpGoodPregTool";
    private static final String SEEDED = "rpGoodPregSeeded";
    /** Text fields of a day record the app may set. */
    private static final String[] TEXTS = {"monstrualDetailCode", "monstrualDetailContent", "moodStateCode",
            "moodStateContent", "sleepStateCode", "sleepStateContent", "symptomCode", "symptom", "memo"};
    /** pregnancyState of each list: 1 备孕女孩, 0 待产妈妈, 2 新生宝宝. */
    private static final String[][] LISTS = {{"readyPregList", "1"}, {"alreadyPregList", "0"}, {"alreadyBirthList", "2"}};

    private PreApi() {
    }

    static void install(Backend b) {
        // One day (date=yyyyMMddHHmmss) or, without date, every recorded day in time order.
        b.api("POST", "/readytopreg/getRpDetailInfo.do", req -> {
            if (b.accounts.userById(req.p("userId")) == null) {
                return old(1, "用户不存在", null);
            }
            String day = req.p("date").isEmpty() ? null : day(req.p("date"));
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject r : b.table(DAYS)) {
                if (r.get("userId").getAsString().equals(req.p("userId")) && (day == null || r.get("day").getAsString().equals(day))) {
                    found.add(r);
                }
            }
            if (found.isEmpty()) {
                return old(1, "暂无数据", null);
            }
            found.sort((x, y) -> Long.compare(x.get("recordTime").getAsLong(), y.get("recordTime").getAsLong()));
            JsonArray data = new JsonArray();
            for (JsonObject r : found) {
                data.add(r.deepCopy());
            }
            return old(0, "成功", data);
        });
        b.api("POST", "/readytopreg/setRpDetailInfo.do", req -> {
            JsonObject r = dayRecord(b, req);
            if (r == null) {
                return old(1, "参数错误", null);
            }
            if (!req.p("makeLove").isEmpty()) {
                r.addProperty("makeLove", Integer.parseInt(req.p("makeLove")));
            }
            for (String k : TEXTS) {
                if (req.params.containsKey(k)) {
                    r.addProperty(k, req.p(k));
                }
            }
            return old(0, "成功", null);
        });
        b.api("POST", "/readytopreg/setOvulatePaper.do", req -> {
            JsonObject r = dayRecord(b, req);
            int paper = req.p("ovuPaper").matches("[123]") ? Integer.parseInt(req.p("ovuPaper")) : 0;
            if (r == null || paper == 0) {
                return old(1, "参数错误", null);
            }
            r.addProperty("ovulatePaper", paper);
            return old(0, "上传成功", null);
        });
        b.api("POST", "/readytopreg/setMemo.do", req -> {
            JsonObject r = dayRecord(b, req);
            if (r == null) {
                return old(1, "参数错误", null);
            }
            r.addProperty("memo", req.p("memo"));
            return old(0, "上传成功", null);
        });

        // The checklist: three lists by pregnancyState, at the top level of the reply.
        b.api("POST", "/readytopreg/getRpUserGoodPregTool.do", req -> {
            String userId = req.p("userId");
            if (b.accounts.userById(userId) == null) {
                return old(1, "用户不存在", null);
            }
            seed(b, userId);
            JsonObject reply = obj("code", 0, "message", "成功");
            for (String[] list : LISTS) {
                JsonArray items = new JsonArray();
                for (JsonObject t : b.table(TOOLS)) {
                    if (t.get("userId").getAsString().equals(userId) && t.get("pregnancyState").getAsString().equals(list[1])) {
                        items.add(t.deepCopy());
                    }
                }
                reply.add(list[0], items);
            }
            return reply;
        });
        b.api("POST", "/readytopreg/setAlreadyBuy.do", req -> {
            JsonObject t = tool(b, req.p("id"));
            if (t == null || !req.p("ifbuy").matches("[01]")) {
                return old(1, "参数错误", null);
            }
            t.addProperty("alreadyBuy", Integer.parseInt(req.p("ifbuy")));
            return old(0, "成功", null);
        });
        b.api("POST", "/readytopreg/delRpUserGoodPregTool.do", req -> {
            JsonObject t = tool(b, req.p("id"));
            if (t == null) {
                return old(1, "物品不存在", null);
            }
            b.table(TOOLS).remove(t);
            return old(0, "删除成功", null);
        });
        b.api("POST", "/readytopreg/setRpUserGoodPregTool.do", req -> {
            String userId = req.p("userId");
            if (b.accounts.userById(userId) == null || req.p("toolName").isEmpty() || !req.p("pregnancyState").matches("[012]")) {
                return old(1, "参数错误", null);
            }
            seed(b, userId);
            b.table(TOOLS).add(obj("id", b.nextId(), "userId", userId, "toolName", req.p("toolName"), "necessary", 0,
                    "pregnancyState", Integer.parseInt(req.p("pregnancyState")), "toolDescribe", "", "alreadyBuy", 0,
                    "toolNumber", req.p("toolNumber")));
            return old(0, "保存成功", null);
        });
    }

    /** yyyyMMdd of a yyyyMMddHHmmss date, or null. */
    private static String day(String date) {
        return date.matches("\\d{8}(\\d{6})?") ? date.substring(0, 8) : null;
    }

    /** The record of the request's user and day, created empty on first use; null for a bad request. */
    private static JsonObject dayRecord(Backend b, Backend.Req req) throws ParseException {
        String userId = req.p("userId");
        String day = day(req.p("date"));
        if (b.accounts.userById(userId) == null || day == null) {
            return null;
        }
        for (JsonObject r : b.table(DAYS)) {
            if (r.get("userId").getAsString().equals(userId) && r.get("day").getAsString().equals(day)) {
                return r;
            }
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        long time = f.parse(day).getTime();
        JsonObject r = obj("userId", userId, "day", day, "recordTime", String.valueOf(time), "makeLove", 0, "ovulatePaper", 0);
        b.table(DAYS).add(r);
        return r;
    }

    /** Copies the default items to a user's checklist once. */
    private static void seed(Backend b, String userId) {
        for (JsonObject s : b.table(SEEDED)) {
            if (s.get("userId").getAsString().equals(userId)) {
                return;
            }
        }
        b.table(SEEDED).add(obj("userId", userId));
        for (JsonElement e : b.content("goodPregTools")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("id", b.nextId());
            t.addProperty("userId", userId);
            t.addProperty("alreadyBuy", 0);
            b.table(TOOLS).add(t);
        }
    }

    private static JsonObject tool(Backend b, String id) {
        for (JsonObject t : b.table(TOOLS)) {
            if (t.get("id").getAsString().equals(id)) {
                return t;
            }
        }
        return null;
    }
}
