package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Accounts.str;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

/**
 * Part of the backend stand-in: the mine tab's settings: feedback.
 */
final class MineApi {
    private MineApi() {
    }

    static void install(Backend b) {
        // feedback types (config type 12); 9/9 is RecordsApi's
        b.api("GET", "/config/selectBy/12/12", req -> ok(obj("sysConfigs", b.content("feedbackTypes").deepCopy())));
        // a feedback: stored with its writer and type
        b.api("POST", "/config/insertSysFeedbacks", req -> {
            if (b.accounts.userById(req.p("operatorId")) == null) {
                return fail(2003, "用户不存在");
            }
            if (req.p("contents").isEmpty() || !typeKnown(b, req.p("Key1"))) {
                return fail(2006, "反馈类型或内容有误");
            }
            JsonObject rec = b.insert("feedbacks", req);
            return ok(obj("id", rec.get("id").getAsInt()));
        });
    }

    private static boolean typeKnown(Backend b, String id) {
        for (JsonElement e : b.content("feedbackTypes")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return true;
            }
        }
        return false;
    }
}
