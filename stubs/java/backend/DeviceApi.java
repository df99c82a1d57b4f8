package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Accounts.str;
import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

/**
 * Part of the backend stand-in: scale activation and the fetal-heart-rate device's counts.
 * The codes printed as QR codes on the scales sold come from device.json ("scaleCodes");
 * checkCode binds one to a user, getCodeByUserId answers 1000 once the user has one.
 * setNumberOfTests.do (old API) stores, per account and day, how many of the readings were taken.
 */
final class DeviceApi {
    static final String ACTIVATIONS = "activations";
    static final String TESTS = "numberOfTests";

    private DeviceApi() {
    }

    static void install(Backend b) {
        b.api("GET", "/app/getCodeByUserId/{userId}", req -> {
            for (JsonObject a : b.table(ACTIVATIONS)) {
                if (str(a, "userId").equals(req.v(0))) {
                    return ok(obj("code", str(a, "code")));
                }
            }
            return fail(2070, "设备未激活");
        });

        b.api("GET", "/app/checkCode/{code}/{userId}", req -> {
            String code = req.v(0);
            if (b.accounts.userById(req.v(1)) == null) {
                return fail(2003, "用户不存在");
            }
            boolean known = false;
            for (JsonElement e : b.content("scaleCodes")) {
                known |= code.equals(str(e.getAsJsonObject(), "code"));
            }
            if (!known) {
                return fail(2071, "激活码无效");
            }
            for (JsonObject a : b.table(ACTIVATIONS)) {
                if (str(a, "code").equals(code)) {
                    return str(a, "userId").equals(req.v(1)) ? ok(obj("code", code)) : fail(2072, "该设备已被激活");
                }
            }
            b.table(ACTIVATIONS).add(obj("id", b.nextId(), "code", code, "userId", req.v(1)));
            return ok(obj("code", code));
        });

        // the day's count replaces an earlier one of the same account and day
        b.api("GET", "/baby/setNumberOfTests.do", req -> {
            if (b.accounts.byPhone.get(req.p("account")) == null) {
                return Backend.old(1, "用户不存在", null);
            }
            b.table(TESTS).removeIf(t -> str(t, "account").equals(req.p("account")) && str(t, "date").equals(req.p("date")));
            b.insert(TESTS, req);
            return Backend.old(0, "成功", null);
        });
    }
}
