/*
 * Serves registered routes from a JDK HttpServer on a loopback port the system picks. Each
 * exchange is parsed into a Req holding query and form or multipart values and lower-cased
 * headers. Then, under this object's lock, the request is logged and matched against routes in
 * registration order: the first route whose pattern and method both fit wins, and a secured route
 * must first pass Accounts.tokenValid. A handler's result is sent as JSON, as text or as a raw
 * Reply. A path that matches only under another method gives 405, an unmatched path gives 404, and
 * a thrown exception gives 500. The constructor loads the content tables and lets each area
 * install its routes, and port and stop work only after start has created the server.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's HTTP backend (GarneraHealthTest and BaseData APIs, the old /readytopreg
 * and /baby APIs) and for its SSO service (oauth/v1), in memory, on a free loopback port. It works
 * from the requests: accounts, tickets and records are stored and looked up; content tables the
 * app only reads come from the small data files in backend-data/ beside it. The app reaches it
 * through settings only:
 * HostProfile's ip and port preferences, and http.proxyHost/http.proxyPort for the fixed http URLs
 * (requests then arrive with an absolute URI, whose path is routed the same way).
 */
public class Backend {
    public static final int OK = 1000;

    /** One request: method, path, form/query parameters, uploaded files, path variables. */
    public static class Req {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        public final Map<String, String> headers = new HashMap<String, String>();
        public List<String> vars = new ArrayList<String>();

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String v(int i) {
            return vars.get(i);
        }
    }

    /** A handler returns a JsonElement (sent as JSON), a String (sent as text) or a Reply. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public static class Reply {
        final int status;
        final byte[] body;

        public Reply(int status, String body) {
            this(status, body.getBytes(StandardCharsets.UTF_8));
        }

        public Reply(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    private static class Route {
        String method;
        Pattern pattern;
        boolean secured;
        Handler handler;
    }

    private final List<Route> routes = new ArrayList<Route>();
    private HttpServer server;
    private final AtomicInteger ids = new AtomicInteger(100);
    /** Content tables of the files in backend-data/, one file per area. */
    public final JsonObject data = new JsonObject();
    /** Stored records per table name. */
    private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    public final Accounts accounts;
    /** Every request seen, as "METHOD path", for checks. */
    public final List<String> log = new ArrayList<String>();
    private final AtomicInteger handled = new AtomicInteger();
    private final AtomicInteger busy = new AtomicInteger();

    public Backend() {
        for (String area : new String[]{"home", "records", "pre", "diet", "health", "device", "monitor", "mine"}) {
            InputStream in = Backend.class.getResourceAsStream("/backend-data/" + area + ".json");
            if (in != null) {
                JsonObject o = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
            }
        }
        accounts = new Accounts(this);
        accounts.install();
        HomeApi.install(this);
        RecordsApi.install(this);
        PreApi.install(this);
        DietApi.install(this);
        HealthApi.install(this);
        DeviceApi.install(this);
        MonitorApi.install(this);
        MineApi.install(this);
    }

    /** Starts a backend on a free loopback port. */
    public static Backend start() throws IOException {
        Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---------------------------------------------------------------- routing

    /**
     * Registers a handler; {x} in the path template matches one path segment. Secured routes
     * need a live ticket in X-Requested-Token, else they answer code 2043 as the real service does
     * when the session has expired.
     */
    public void on(String method, String template, boolean secured, Handler h) {
        Route r = new Route();
        r.method = method;
        r.pattern = Pattern.compile(template.replaceAll("\\{[a-zA-Z]+\\}", "([^/]*)"));
        r.secured = secured;
        r.handler = h;
        routes.add(r);
    }

    /** A GarneraHealthTest API route, secured by the ticket. */
    public void api(String method, String path, Handler h) {
        on(method, "/GarneraHealthTest" + path, true, h);
    }

    /** Requests answered so far. */
    public int handled() {
        return handled.get();
    }

    /** True while a request is being answered. */
    public boolean busy() {
        return busy.get() > 0;
    }

    private void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            handled.incrementAndGet();
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Object result;
        try {
            Req req = parse(ex);
            synchronized (this) {
                log.add(req.method + " " + req.path);
                result = dispatch(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new Reply(500, "server error: " + e);
        }
        Reply reply;
        if (result instanceof Reply) {
            reply = (Reply) result;
        } else if (result instanceof JsonElement) {
            reply = new Reply(200, new Gson().toJson((JsonElement) result));
        } else {
            reply = new Reply(200, String.valueOf(result));
        }
        byte[] body = reply.body;
        ex.getResponseHeaders().add("Content-Type", "text/plain;charset=UTF-8");
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private Object dispatch(Req req) throws Exception {
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(req.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!r.method.equals(req.method)) {
                continue;
            }
            req.vars = new ArrayList<String>();
            for (int i = 1; i <= m.groupCount(); i++) {
                req.vars.add(URLDecoder.decode(m.group(i), "UTF-8"));
            }
            if (r.secured && !accounts.tokenValid(req.headers.get("x-requested-token"))) {
                return fail(2043, "登录已过期");
            }
            return r.handler.handle(req);
        }
        return new Reply(pathKnown ? 405 : 404, "no route for " + req.method + " " + req.path);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        req.path = uri.getRawPath();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseForm(uri.getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = req.headers.get("content-type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                req.files.put(name.group(1), bytes);
            } else {
                req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- replies

    /** {"code":1000,"desc":"成功","extras":extras} */
    public static JsonObject ok(JsonObject extras) {
        return envelope(OK, "成功", extras);
    }

    public static JsonObject fail(int code, String desc) {
        return envelope(code, desc, new JsonObject());
    }

    public static JsonObject envelope(int code, String desc, JsonObject extras) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        o.add("extras", extras == null ? new JsonObject() : extras);
        return o;
    }

    /** The old API's envelope: {"code":0,"message":"...","data":data}. */
    public static JsonObject old(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? new JsonArray() : data);
        return o;
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- records

    public int nextId() {
        return ids.incrementAndGet();
    }

    /** The stored records of a table (created empty on first use). */
    public List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<JsonObject>();
            tables.put(name, t);
        }
        return t;
    }

    /** Stores the request's parameters as a new record with an id; numbers stay text as sent. */
    public JsonObject insert(String table, Req req) {
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            rec.addProperty(e.getKey(), e.getValue());
        }
        rec.addProperty("id", nextId());
        table(table).add(rec);
        return rec;
    }

    /** A content table of the data files. */
    public JsonArray content(String name) {
        return data.getAsJsonArray(name);
    }

    public static String token(String tgt, String ticket) {
        return "Bearer " + Base64.getEncoder().encodeToString((tgt + "|" + ticket).getBytes(StandardCharsets.UTF_8));
    }
}
