/*
 * Keeps accounts, SMS codes, TGTs and tickets in in-memory maps and registers their handlers on
 * the Backend given to the constructor, so install must run once before any request arrives. A
 * verification-code request stores a random six-digit code (100000 to 999999) per phone, which
 * register, retrievePwd and updatePhone later compare. The tickets endpoint issues a TGT when the
 * phone and password match, credential turns a live TGT into a ticket, and tokenValid lets Backend
 * admit secured routes only when the Bearer header carries a ticket mapped to a TGT that is still
 * live. Archive reads add a due date, a BMI and a pregnancy stage derived from lastPeriod and
 * today's date.
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

/**
 * Part of the backend stand-in: accounts (register, SMS codes, passwords, phone, email), the
 * pregnancy archive of each account, app versions, and the SSO service's TGTs and tickets.
 */
public class Accounts {
    private final Backend b;
    /** Accounts by phone: {id, phone, pwd (MD5 as sent), email, archive (or absent)}. */
    public final Map<String, JsonObject> byPhone = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    /** TGT -> phone. */
    private final Map<String, String> tgts = new HashMap<String, String>();
    /** ticket -> TGT. */
    private final Map<String, String> tickets = new HashMap<String, String>();
    /** Uploaded files by name, served under /upload/. */
    public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** User ids allowed per permission type (the hospital opens them; tests and AppRun call grant). */
    private final Map<String, java.util.Set<String>> allowed = new HashMap<String, java.util.Set<String>>();
    /** The extras a granted permission answers with, per type (areas register them). */
    public final Map<String, java.util.function.Function<String, JsonObject>> permissionExtras =
            new HashMap<String, java.util.function.Function<String, JsonObject>>();
    /** The newest published version, or null. */
    public JsonObject version;
    private final Random random = new Random();

    Accounts(Backend b) {
        this.b = b;
    }

    void install() {
        Backend.Handler sms = req -> {
            String code = String.valueOf(100000 + random.nextInt(900000));
            smsCodes.put(req.p("sendPhones"), code);
            return ok(obj("code", Integer.parseInt(code)));
        };
        b.on("POST", "/BaseData/security/verificationCode", false, sms);
        b.api("POST", "/security/verificationCode", sms);
        b.on("POST", "/BaseData/app/register", false, req -> {
            String phone = req.p("phone");
            if (byPhone.containsKey(phone)) {
                return fail(2001, "该手机号已注册");
            }
            if (!codeMatches(phone, req.p("code"))) {
                return fail(2002, "验证码错误");
            }
            create(phone, req.p("pwd"));
            return ok(null);
        });
        b.on("POST", "/BaseData/app/retrievePwd", false, req -> {
            if (!byPhone.containsKey(req.p("phone"))) {
                return fail(2003, "该手机号未注册");
            }
            return codeMatches(req.p("phone"), req.p("code")) ? ok(null) : fail(2002, "验证码错误");
        });
        b.on("POST", "/BaseData/app/resetPwd", false, req -> {
            JsonObject u = byPhone.get(req.p("phone"));
            if (u == null || !req.p("newPwd").equals(req.p("reNewPwd"))) {
                return fail(2004, "修改失败");
            }
            u.addProperty("pwd", req.p("newPwd"));
            return ok(null);
        });
        b.on("POST", "/BaseData/sysHospitals/getLatestVersion", false, req ->
                version != null && compareVersions(version.get("number").getAsString(), req.p("number")) > 0
                        && version.get("platform").getAsString().equals(req.p("platform"))
                        ? Backend.envelope(2041, "有新版本", obj("version", version))
                        : fail(2040, "已是最新版本"));
        b.on("POST", "/health/config/addVersion", false, req -> {
            version = obj("number", req.p("number"), "platform", req.p("platform"),
                    "forceUpdate", Integer.parseInt(req.p("forceUpdate").isEmpty() ? "1" : req.p("forceUpdate")),
                    "url", req.p("url"), "remark", req.p("remark"));
            return ok(null);
        });

        // SSO: a TGT for the credentials, a ticket for a live TGT.
        b.on("POST", "/oauth/v1/tickets", false, req -> {
            JsonObject u = byPhone.get(req.p("username"));
            if (u == null || !u.get("pwd").getAsString().equals(req.p("password"))) {
                return new Backend.Reply(401, "用户名或密码错误");
            }
            String tgt = "TGT-" + b.nextId() + "-" + Long.toHexString(random.nextLong());
            tgts.put(tgt, u.get("phone").getAsString());
            return new Backend.Reply(201, tgt);
        });
        b.on("POST", "/oauth/v1/credential", false, req -> {
            if (!tgts.containsKey(req.p("credentialid"))) {
                return new Backend.Reply(401, "TGT无效");
            }
            String ticket = "ST-" + b.nextId() + "-" + Long.toHexString(random.nextLong());
            tickets.put(ticket, req.p("credentialid"));
            return ticket;
        });
        b.on("POST", "/oauth/v1/getStatus", false, req ->
                tgts.containsKey(req.p("id")) ? "true" : new Backend.Reply(401, "TGT无效"));
        b.on("POST", "/oauth/v1/logout", false, req -> {
            tgts.remove(req.p("id"));
            tickets.values().removeIf(t -> t.equals(req.p("id")));
            return "true";
        });

        b.api("POST", "/app/getPermissions", req -> {
            java.util.Set<String> users = allowed.get(req.p("type"));
            if (users == null || !users.contains(req.p("userId"))) {
                return fail(2000, "未有权限，请到医院开通。");
            }
            java.util.function.Function<String, JsonObject> extras = permissionExtras.get(req.p("type"));
            return ok(extras == null ? null : extras.apply(req.p("userId")));
        });
        b.api("GET", "/app/getAppArchivesVO/{mobile}", req -> {
            JsonObject u = byPhone.get(req.v(0));
            if (u == null) {
                return fail(2003, "用户不存在");
            }
            JsonObject extras = obj("id", u.get("id").getAsString(), "canEdit", "1");
            JsonObject a = u.getAsJsonObject("archive");
            if (a != null) {
                if (!"1".equals(a.get("ustatus").getAsString())) {
                    return Backend.envelope(2046, "孕期档案已结束", extras);
                }
                extras.addProperty("pregType", pregType(a));
                extras.add("appArchivesVO", archiveVO(u));
            }
            return ok(extras);
        });
        b.api("POST", "/app/updateAppArchivesVO", req -> {
            JsonObject u = userById(req.p("id"));
            if (u == null) {
                return fail(2003, "用户不存在");
            }
            JsonObject a = u.getAsJsonObject("archive");
            if (a == null) {
                a = obj("archiveId", String.valueOf(b.nextId()), "ustatus", "1");
                u.add("archive", a);
            }
            for (Map.Entry<String, String> e : req.params.entrySet()) {
                if (!e.getKey().equals("id")) {
                    a.addProperty(e.getKey(), e.getValue());
                }
            }
            byte[] file = req.files.get("file");
            if (file != null) {
                String name = u.get("id").getAsString() + "-" + b.nextId() + ".jpg";
                uploads.put(name, file);
                a.addProperty("headImg", "http://127.0.0.1:" + b.port() + "/upload/" + name);
            }
            return ok(obj("headImg", a.has("headImg") ? a.get("headImg").getAsString() : ""));
        });
        b.on("GET", "/upload/{name}", false, req -> {
            byte[] f = uploads.get(req.v(0));
            return f == null ? new Backend.Reply(404, "") : new Backend.Reply(200, f);
        });
        b.api("POST", "/app/updatePhone", req -> {
            JsonObject u = userById(req.p("userId"));
            String phone = req.p("phone");
            if (u == null || !codeMatches(phone, req.p("code"))) {
                return fail(2002, "验证码错误");
            }
            if (byPhone.containsKey(phone)) {
                return fail(2001, "该手机号已注册");
            }
            byPhone.remove(u.get("phone").getAsString());
            u.addProperty("phone", phone);
            byPhone.put(phone, u);
            return ok(null);
        });
        b.api("POST", "/app/updateLoginPwd", req -> {
            JsonObject u = userById(req.p("id"));
            if (u == null || !u.get("pwd").getAsString().equals(req.p("oldPwd"))) {
                return fail(2005, "原密码错误");
            }
            if (!req.p("newPwd").equals(req.p("reNewPwd"))) {
                return fail(2004, "两次密码不一致");
            }
            u.addProperty("pwd", req.p("newPwd"));
            return ok(null);
        });
        b.api("POST", "/app/updateEmail", req -> {
            JsonObject u = userById(req.p("userId"));
            if (u == null) {
                return fail(2003, "用户不存在");
            }
            u.addProperty("email", req.p("email"));
            return ok(null);
        });
    }

    /** Opens a permission (FOODMANAGE, GLUCOSE) for a user, as the hospital does. */
    public synchronized void grant(String userId, String type) {
        if (!allowed.containsKey(type)) {
            allowed.put(type, new java.util.HashSet<String>());
        }
        allowed.get(type).add(userId);
    }

    /** A new account (as register makes it) with the password's MD5. */
    public synchronized JsonObject create(String phone, String pwdMd5) {
        JsonObject u = obj("id", String.valueOf(b.nextId()), "phone", phone, "pwd", pwdMd5, "email", "");
        byPhone.put(phone, u);
        return u;
    }

    /** The last SMS code sent to a phone (what the user reads on the phone). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** True when the X-Requested-Token header carries a live ticket of a live TGT. */
    boolean tokenValid(String header) {
        if (header == null || !header.startsWith("Bearer ")) {
            return false;
        }
        String[] parts = new String(Base64.getDecoder().decode(header.substring(7)), StandardCharsets.UTF_8).split("\\|", 2);
        return parts.length == 2 && parts[0].equals(tickets.get(parts[1])) && tgts.containsKey(parts[0]);
    }

    /** Ends every ticket, as when the session times out; the TGTs stay live. */
    public synchronized void expireTickets() {
        tickets.clear();
    }

    /** The TGT of a phone (for tests that start signed in). */
    public synchronized String[] signIn(String phone) {
        String tgt = "TGT-" + b.nextId();
        String ticket = "ST-" + b.nextId();
        tgts.put(tgt, phone);
        tickets.put(ticket, tgt);
        return new String[]{tgt, ticket};
    }

    public JsonObject userById(String id) {
        for (JsonObject u : byPhone.values()) {
            if (u.get("id").getAsString().equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** The account whose archive has this id. */
    public JsonObject userByArchive(String archiveId) {
        for (JsonObject u : byPhone.values()) {
            JsonObject a = u.getAsJsonObject("archive");
            if (a != null && a.get("archiveId").getAsString().equals(archiveId)) {
                return u;
            }
        }
        return null;
    }

    /** The archive as the app reads it, with the values derived from it. */
    public JsonObject archiveVO(JsonObject u) {
        JsonObject a = u.getAsJsonObject("archive").deepCopy();
        a.addProperty("mobile", u.get("phone").getAsString());
        a.addProperty("email", u.get("email").getAsString());
        String last = str(a, "lastPeriod");
        if (last.length() >= 10) {
            a.addProperty("duedate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(parseDay(last) + TimeUnit.DAYS.toMillis(280))));
        }
        double h = num(a, "uheight") / 100, w = num(a, "beforeWeight");
        if (h > 0 && w > 0) {
            a.addProperty("beforeBmi", String.format("%.1f", w / (h * h)));
        }
        if (!a.has("hospitalName")) {
            a.addProperty("hospitalName", "");
        }
        // Cycle and period length in days (a new archive starts with 28 and 5; no screen edits them).
        if (!a.has("menstrualCycle")) {
            a.addProperty("menstrualCycle", "28");
        }
        if (!a.has("mensesDays")) {
            a.addProperty("mensesDays", "5");
        }
        return a;
    }

    /** Days of pregnancy from the last period, the first day counting as day 1. */
    public static int pregDays(JsonObject archive) {
        String last = str(archive, "lastPeriod");
        if (last.length() < 10) {
            return 0;
        }
        return (int) TimeUnit.MILLISECONDS.toDays(parseDay(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) - parseDay(last)) + 1;
    }

    /** 1 early (weeks 1-12), 2 middle (13-27), 3 late pregnancy. */
    public static int pregType(JsonObject archive) {
        int weeks = (pregDays(archive) - 1) / 7;
        return weeks < 12 ? 1 : weeks < 27 ? 2 : 3;
    }

    static long parseDay(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s.substring(0, 10)).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static double num(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Compares dotted version numbers segment by segment ("2.3.2.26" > "2.3.2.25"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0, i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
