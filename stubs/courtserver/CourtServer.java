// Stand-in for the JiXianCourt app's own backend (JiXianCourt.HOST, IMAGE, WEB, DOWNLOAD_APP and RECORDING): a small in-memory server.
package courtserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class CourtServer {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    /** When 0 or more, GET /v1/version answers this number instead of data.json's (for the update-dialog test). */
    public static volatile int versionOverride = -1;

    final JsonObject ref;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, Integer> seq = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final LinkedHashMap<String, String> captchas = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Route> routes = new ArrayList<>();
    final Random rnd = new Random();
    private HttpServer http;
    private ExecutorService pool;

    interface H { Object handle(Req r) throws Exception; }

    record Route(String method, String[] parts, int literals, H h) { }

    record Raw(int code, String type, byte[] body, Map<String, String> headers) { }

    static final class Err extends RuntimeException {
        final int code;
        Err(int code, String msg) { super(msg); this.code = code; }
    }

    CourtServer() {
        ref = loadData();
        for (JsonElement u : ref.getAsJsonArray("users")) t("user").add(u.getAsJsonObject().deepCopy());
        for (JsonElement u : ref.getAsJsonArray("officials")) t("offical").add(u.getAsJsonObject().deepCopy());
        for (JsonElement u : ref.getAsJsonArray("identities")) t("identity").add(u.getAsJsonObject().deepCopy());
        accountRoutes();
        referenceRoutes();
        Cases.routes(this);
        Office.routes(this);
    }

    public static CourtServer start(int port) throws IOException {
        CourtServer s = new CourtServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.pool = Executors.newFixedThreadPool(8);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last made for this phone (none can be sent here). */
    public synchronized String lastSmsCode(String phone) { return sms.get(phone); }

    /** The text of the captcha image served last. */
    public synchronized String lastCaptcha() {
        String last = null;
        for (String v : captchas.values()) last = v;
        return last;
    }

    public static void main(String[] args) throws IOException {
        CourtServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8887);
        System.out.println("courtserver listening on " + s.baseUrl());
    }

    static JsonObject loadData() {
        try (InputStream in = CourtServer.class.getClassLoader().getResourceAsStream("courtserver/data.json")) {
            InputStream src = in != null ? in : Files.newInputStream(Paths.get("stubs/courtserver/data.json"));
            try (Reader r = new InputStreamReader(src, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("courtserver/data.json not found", e);
        }
    }

    // ---------------------------------------------------------------- transport

    void on(String method, String pattern, H h) {
        String[] p = split(pattern);
        int lit = 0;
        for (String x : p) if (!x.equals("{}")) lit++;
        routes.add(new Route(method, p, lit, h));
    }

    static String[] split(String path) {
        return java.util.Arrays.stream(path.split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = new Req(this, ex);
            synchronized (this) { out = dispatch(r); }
        } catch (Err e) {
            out = new Raw(e.code, null, json(o("message", e.getMessage())), null);
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, null, json(o("message", "服务器内部错误")), null);
        }
        Raw raw = out instanceof Raw x ? x : new Raw(200, null, json((JsonElement) out), null);
        ex.getResponseHeaders().set("Content-Type", raw.type() == null ? "application/json; charset=UTF-8" : raw.type());
        if (raw.headers() != null) raw.headers().forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(raw.code(), raw.body().length == 0 ? -1 : raw.body().length);
        try (OutputStream os = ex.getResponseBody()) { os.write(raw.body()); }
    }

    static byte[] json(JsonElement e) { return G.toJson(e).getBytes(StandardCharsets.UTF_8); }

    private Object dispatch(Req r) throws Exception {
        Route best = null;
        boolean other = false;
        for (Route rt : routes) {
            if (!matches(rt.parts(), r.seg)) continue;
            if (!rt.method().equals(r.method)) { other = true; continue; }
            if (best == null || rt.literals() > best.literals()) best = rt;
        }
        if (best != null) {
            for (int i = 0; i < best.parts().length; i++) if (best.parts()[i].equals("{}")) r.vars.add(r.seg.get(i));
            return best.h().handle(r);
        }
        if (r.method.equals("GET")) {
            Raw st = Web.page(this, r);
            if (st != null) return st;
        }
        throw new Err(other ? 405 : 404, "接口不存在");
    }

    private static boolean matches(String[] parts, List<String> seg) {
        if (parts.length != seg.size()) return false;
        for (int i = 0; i < parts.length; i++) if (!parts[i].equals("{}") && !parts[i].equalsIgnoreCase(seg.get(i))) return false;
        return true;
    }

    static final class Req {
        final CourtServer s;
        final HttpExchange ex;
        final String method;
        final List<String> seg = new ArrayList<>();
        final List<String> vars = new ArrayList<>();
        final Map<String, String> q = new HashMap<>();
        byte[] file;
        String fileName = "";

        Req(CourtServer s, HttpExchange ex) throws IOException {
            this.s = s;
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            java.net.URI uri = ex.getRequestURI();
            String raw = uri.getRawAuthority() != null && uri.getScheme() == null ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            for (String x : split(raw)) seg.add(URLDecoder.decode(x.replace("+", "%2B"), StandardCharsets.UTF_8));
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) form(rq.replace('?', '&'));
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = header("Content-Type");
            if (ct.toLowerCase().contains("multipart/")) multipart(body, ct);
            else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String s) {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                q.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String ct) {
            String b = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(b))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h);
                String content = part.substring(h + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attr(head, "name");
                if (head.contains("filename=")) {
                    fileName = new String(attr(head, "filename").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    if (name.equals("file") || file == null) file = content.getBytes(StandardCharsets.ISO_8859_1);
                } else if (!name.isEmpty()) {
                    q.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String head, String a) {
            int i = head.indexOf(a + "=\"");
            return i < 0 ? "" : head.substring(i + a.length() + 2, head.indexOf('"', i + a.length() + 2));
        }

        String header(String k) {
            String v = ex.getRequestHeaders().getFirst(k);
            return v == null ? "" : v;
        }

        String p(String k) {
            String v = q.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) { return q.containsKey(k); }

        String v(int i) { return vars.get(i); }

        int page() {
            try { return Integer.parseInt(p("page")); } catch (NumberFormatException e) { return 0; }
        }

        JsonObject user() {
            String id = s.tokens.get(header("x-token-header"));
            return id == null ? null : s.get("user", id);
        }

        JsonObject me() {
            JsonObject u = user();
            if (u == null) throw new Err(401, "登录已失效，请重新登录");
            return u;
        }
    }

    // ---------------------------------------------------------------- state and json helpers

    List<JsonObject> t(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    JsonObject add(String table, JsonObject o) {
        int id = seq.compute(table, (k, v) -> v != null ? v + 1 : t(table).stream().mapToInt(x -> i(x, "id")).max().orElse(0) + 1);
        o.addProperty("id", id);
        if (!o.has("create_time")) o.addProperty("create_time", now());
        t(table).add(o);
        return o;
    }

    JsonObject get(String table, String id) {
        for (JsonObject o : t(table)) if (s(o, "id").equals(id)) return o;
        return null;
    }

    JsonObject need(String table, String id) {
        JsonObject o = get(table, id);
        if (o == null) throw new Err(404, "数据不存在");
        return o;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    List<JsonObject> refList(String key) { return objs(ref.getAsJsonArray(key)); }

    static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        try { return Integer.parseInt(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static long l(String v) {
        try { return Long.parseLong(v.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String x) return new JsonPrimitive(x);
        if (v instanceof Number x) return new JsonPrimitive(x);
        if (v instanceof Boolean x) return new JsonPrimitive(x);
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            for (Object x : c) a.add(el(x));
            return a;
        }
        return G.toJsonTree(v);
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) o.add((String) kv[k], el(kv[k + 1]));
        return o;
    }

    /** Copies keys from src; "a=b" writes src's b under a; missing keys become "". */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            String[] ab = k.split("=");
            JsonElement e = src.get(ab.length > 1 ? ab[1] : ab[0]);
            o.add(ab[0], e == null || e.isJsonNull() ? new JsonPrimitive("") : e.deepCopy());
        }
        return o;
    }

    /** Stores request params into o: "a=b" stores param b under a. */
    static void put(JsonObject o, Req r, String... keys) {
        for (String k : keys) {
            String[] ab = k.split("=");
            String p = ab.length > 1 ? ab[1] : ab[0];
            if (r.has(p)) o.addProperty(ab[0], r.p(p));
        }
    }

    static List<String> ids(String csv) {
        List<String> l = new ArrayList<>();
        for (String x : csv.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    static List<String> strs(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsString());
        return l;
    }

    /** A list answer: the page asked for (10 a page; all when no page) in datas, the total in counts. */
    static JsonObject list(Req r, List<JsonObject> all) { return list(r, all, all.size()); }

    static JsonObject list(Req r, List<JsonObject> all, int counts) {
        int page = r.page();
        List<JsonObject> sub = page <= 0 ? all : all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10));
        return o("datas", new ArrayList<>(sub), "counts", String.valueOf(counts));
    }

    static JsonObject data(JsonObject d) { return o("data", d); }

    static JsonObject done(String message) {
        JsonObject o = o("data", new JsonObject());
        if (message != null) o.addProperty("message", message);
        return o;
    }

    static boolean kw(Req r, JsonObject o, String... keys) {
        String k = r.p("keywords");
        if (k.isEmpty()) return true;
        for (String f : keys) if (s(o, f).contains(k)) return true;
        return false;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < n; k++) b.append(rnd.nextInt(10));
        return b.toString();
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : t("user")) if (s(u, "phone").equals(phone)) return u;
        return null;
    }

    String userName(String id) { return s(get("user", id), "name"); }

    boolean staff(JsonObject u) { return s(u, "role").equals("1") || s(u, "role").equals("5"); }

    /** Adds an entry to a user's inbox: "message" (case events) or "notification" (work notices). */
    void notify(String userId, String box, String title, String text) {
        JsonObject u = get("user", userId);
        if (u == null) return;
        add(box, o("user", userId, "title", title, "text", text, "status", 0, "role", i(u, "role")));
    }

    // ---------------------------------------------------------------- accounts, uploads, staff

    private void accountRoutes() {
        on("GET", "/v1/captcha", r -> {
            String text = digits(4), cookie = "captcha=" + UUID.randomUUID().toString().replace("-", "");
            captchas.put(cookie, text);
            if (captchas.size() > 50) captchas.remove(captchas.keySet().iterator().next());
            return new Raw(200, "image/png", Pics.captcha(text, rnd), Map.of("Set-Cookie", cookie + "; Path=/; HttpOnly"));
        });
        on("GET", "/v1/sms", r -> {
            String phone = r.p("phone"), cap = r.p("captcha");
            if (!phone.matches("1\\d{10}")) throw new Err(400, "手机号格式不正确");
            if (!cap.equalsIgnoreCase(captchas.get(r.header("cookie").trim()))) throw new Err(400, "图形验证码错误");
            boolean known = userByPhone(phone) != null;
            if (r.p("type").equals("1") && !known) throw new Err(400, "该手机号未注册");
            if (!r.p("type").equals("1") && known) throw new Err(400, "该手机号已注册");
            String code = digits(6);
            sms.put(phone, code);
            System.out.println("[courtserver] SMS code for " + phone + ": " + code);
            return done("验证码已发送");
        });
        on("POST", "/v1/sign_up", r -> {
            checkSms(r);
            if (userByPhone(r.p("phone")) != null) throw new Err(400, "该手机号已注册");
            String phone = r.p("phone");
            JsonObject u = add("user", o("phone", phone, "password", r.p("password"), "role", "3", "roleName", "当事人",
                    "name", "用户" + phone.substring(phone.length() - 4), "admin", "0", "judge", "false", "statistics", false,
                    "avatar", "", "isChecked", "0"));
            return session(u, "注册成功");
        });
        on("PUT", "/v1/sign_up", r -> {
            checkSms(r);
            JsonObject u = userByPhone(r.p("phone"));
            if (u == null) throw new Err(400, "该手机号未注册");
            u.addProperty("password", r.p("password"));
            tokens.values().removeIf(id -> id.equals(s(u, "id")));
            return done("密码修改成功，请重新登录");
        });
        on("POST", "/v1/sign_in", r -> {
            JsonObject u = userByPhone(r.p("phone"));
            if (u == null || !s(u, "password").equalsIgnoreCase(r.p("password"))) throw new Err(400, "手机号或密码错误");
            return session(u, "登录成功");
        });
        on("GET", "/v1/version", r -> {
            JsonObject v = ref.getAsJsonObject("version").deepCopy();
            if (versionOverride >= 0) v.addProperty("version", versionOverride);
            return data(v);
        });
        on("POST", "/v1/img", r -> data(o("path", store(r))));
        on("POST", "/v1/avatar", r -> {
            JsonObject u = r.me();
            u.addProperty("avatar", store(r));
            return data(o("path", s(u, "avatar")));
        });
        on("GET", "/v1/account/identify", r -> {
            JsonObject u = r.me();
            List<JsonObject> out = new ArrayList<>();
            JsonArray types = ref.getAsJsonArray("idTypes");
            for (int k = 1; k <= types.size(); k++) {
                String type = String.valueOf(k);
                JsonObject rec = t("identity").stream().filter(x -> s(x, "user").equals(s(u, "id")) && s(x, "ID_type").equals(type)).findFirst().orElse(null);
                out.add(rec == null ? o("id", "0", "ID_type", type, "name", "", "ID_Code", "", "status", 3, "front", "", "back", "", "reason", "", "create_time", "0")
                        : pick(rec, "id", "ID_type", "name", "ID_Code=ID_code", "status", "front", "back", "reason", "create_time"));
            }
            return list(r, out);
        });
        on("POST", "/v1/account/identify", r -> {
            JsonObject u = r.me();
            if (r.p("name").isEmpty() || r.p("IDCode").isEmpty()) throw new Err(400, "请填写姓名和证件号码");
            if (t("identity").stream().anyMatch(x -> s(x, "user").equals(s(u, "id")) && s(x, "ID_type").equals(r.p("type"))))
                throw new Err(400, "该证件已提交认证");
            JsonObject rec = o("user", s(u, "id"), "status", 1, "reason", "");
            identity(rec, r);
            add("identity", rec);
            return done("提交成功，请等待审核");
        });
        on("PUT", "/v1/account/identify/{}", r -> {
            JsonObject u = r.me(), rec = need("identity", r.v(0));
            if (!s(rec, "user").equals(s(u, "id"))) throw new Err(403, "无权操作");
            identity(rec, r);
            rec.addProperty("status", 1);
            return done("提交成功，请等待审核");
        });
        on("GET", "/v1/account/identification", r -> {
            Cases.staffOnly(r);
            Map<String, List<JsonObject>> byUser = new LinkedHashMap<>();
            for (JsonObject rec : t("identity")) {
                if (!r.p("status").isEmpty() && !s(rec, "status").equals(r.p("status"))) continue;
                JsonObject u = get("user", s(rec, "user"));
                if (!kw(r, u, "name", "phone") && !s(rec, "name").contains(r.p("keywords"))) continue;
                byUser.computeIfAbsent(s(rec, "user"), k -> new ArrayList<>()).add(rec);
            }
            List<JsonObject> out = new ArrayList<>();
            byUser.forEach((uid, recs) -> {
                JsonObject u = get("user", uid);
                List<JsonObject> users = recs.stream().map(x -> pick(x, "id", "status", "reason", "update_time", "create_time", "front", "back", "ID_code", "ID_type")).collect(Collectors.toList());
                out.add(o("name", s(recs.get(0), "name"), "phone", s(u, "phone"), "counts", recs.size(), "status", i(recs.get(recs.size() - 1), "status"), "users", users));
            });
            int page = r.page();
            List<JsonObject> sub = page <= 0 ? out : out.subList(Math.min(out.size(), (page - 1) * 10), Math.min(out.size(), page * 10));
            return o("code", "success", "counts", out.size(), "data", new ArrayList<>(sub));
        });
        on("PUT", "/v1/account/identification/{}", r -> {
            Cases.staffOnly(r);
            JsonObject rec = need("identity", r.v(0));
            rec.addProperty("status", (int) l(r.p("status")));
            rec.addProperty("reason", r.p("reason"));
            rec.addProperty("update_time", now());
            if (r.p("status").equals("2")) {
                JsonObject u = get("user", s(rec, "user"));
                u.addProperty("isChecked", "1");
                u.addProperty("name", s(rec, "name"));
                u.addProperty("IDcode", s(rec, "ID_code"));
            }
            notify(s(rec, "user"), "message", "实名认证结果", r.p("status").equals("2") ? "您的实名认证已通过。" : "您的实名认证未通过：" + r.p("reason"));
            return o("code", "success");
        });
        on("GET", "/v1/judge", r -> {
            List<JsonObject> staff = where("user", u -> staff(u)
                    && (r.p("job").isEmpty() || r.p("job").equals("0") || s(u, "jobType").equals(r.p("job")))
                    && (r.p("order").isEmpty() || r.p("order").equals("0") || s(u, "ct_id").equals(r.p("order")))
                    && kw(r, u, "name", "phone"));
            if (!r.p("type").equals("1")) return list(r, staff.stream().map(this::staffItem).collect(Collectors.toList()));
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            for (JsonObject u : staff) groups.computeIfAbsent(s(u, "department"), k -> new ArrayList<>()).add(staffItem(u));
            List<JsonObject> out = new ArrayList<>();
            groups.forEach((dep, l) -> out.add(o("name", dep, "list", l)));
            return list(r, out);
        });
        on("GET", "/v1/clerk", r -> list(r, where("user", u -> s(u, "role").equals("5")).stream().map(this::staffItem).collect(Collectors.toList())));
        on("GET", "/v1/service", r -> data(ref.getAsJsonObject("service").deepCopy()));
        on("GET", "/v1/group/{}", r -> {
            r.me();
            JsonObject c = need("case", r.v(0));
            List<JsonObject> members = new ArrayList<>();
            for (String uid : Cases.members(this, c)) members.add(o("nickname", userName(uid), "username", s(get("user", uid), "phone"), "avatar", s(get("user", uid), "avatar")));
            String ctime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(l(s(c, "create_time")) * 1000));
            return data(o("name", s(c, "name"), "desc", "案号：" + s(c, "code"), "ctime", ctime, "members", members));
        });
    }

    JsonObject staffItem(JsonObject u) {
        return o("id", i(u, "id"), "name", s(u, "name"), "job", s(u, "job"), "court", courtTitle(s(u, "ct_id")), "avatar", s(u, "avatar"),
                "phone", s(u, "phone"), "IDcode", s(u, "IDcode"), "code", s(u, "code"));
    }

    private void identity(JsonObject rec, Req r) {
        put(rec, r, "name", "ID_code=IDCode", "ID_type=type", "front=uiFront", "back=uiBack");
        rec.addProperty("update_time", now());
    }

    private void checkSms(Req r) {
        String code = sms.get(r.p("phone"));
        if (code == null || !code.equals(r.p("sms"))) throw new Err(400, "短信验证码错误");
        if (r.p("password").isEmpty() || !r.p("password").equals(r.p("pwd"))) throw new Err(400, "两次输入密码不一致");
    }

    private JsonObject session(JsonObject u, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "id"));
        JsonObject d = pick(u, "role", "admin", "judge", "name", "avatar", "isChecked", "id", "roleName");
        d.addProperty("token", token);
        d.addProperty("refreshToken", UUID.randomUUID().toString().replace("-", ""));
        d.addProperty("statistics", u.has("statistics") && u.get("statistics").getAsBoolean());
        return o("data", d, "message", message);
    }

    private String store(Req r) {
        if (r.file == null) throw new Err(400, "请选择文件");
        String name = r.fileName, ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String path = "upload/" + (files.size() + 1) + "_" + Long.toString(System.nanoTime(), 36) + ext;
        files.put(path, r.file);
        return path;
    }

    String courtTitle(String ctId) {
        for (JsonObject c : refList("courts")) if (s(c, "ct_id").equals(ctId)) return s(c, "ct_title");
        return "";
    }

    String forumTitle(String fId) {
        if (fId.isEmpty() || fId.equals("0")) return "线上开庭";
        for (JsonObject c : refList("courts")) for (JsonObject f : objs(c.getAsJsonArray("forums"))) if (s(f, "ft_id").equals(fId)) return s(f, "ft_title");
        return "";
    }

    String disputeTitle(String id) {
        for (JsonObject d : refList("disputes")) if (s(d, "id").equals(id)) return s(d, "title");
        return "";
    }

    // ---------------------------------------------------------------- reference data

    private void referenceRoutes() {
        on("GET", "/v1/court", r -> list(r, refList("courts").stream().map(c -> pick(c, "ct_id", "ct_title")).collect(Collectors.toList())));
        on("GET", "/v1/forum", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : refList("courts"))
                if (r.p("id").isEmpty() || s(c, "ct_id").equals(r.p("id")))
                    for (JsonObject f : objs(c.getAsJsonArray("forums"))) out.add(o("ft_id", s(f, "ft_id"), "ft_title", s(f, "ft_title"), "ft_court_id", s(c, "ct_id")));
            return list(r, out);
        });
        on("GET", "/v1/dispute", r -> {
            String parent = r.p("id").isEmpty() ? "0" : r.p("id");
            List<JsonObject> all = refList("disputes");
            return list(r, all.stream().filter(d -> s(d, "parent").equals(parent))
                    .map(d -> o("id", s(d, "id"), "title", s(d, "title"), "isChildren", all.stream().anyMatch(x -> s(x, "parent").equals(s(d, "id"))) ? 1 : 0))
                    .collect(Collectors.toList()));
        });
        on("GET", "/v1/template", r -> list(r, refList("templates").stream().filter(x -> r.p("type").isEmpty() || s(x, "type").equals(r.p("type")))
                .map(x -> pick(x, "id", "title")).collect(Collectors.toList())));
        on("GET", "/v1/template/{}", r -> {
            JsonObject tpl = refList("templates").stream().filter(x -> s(x, "id").equals(r.v(0))).findFirst().orElseThrow(() -> new Err(404, "模板不存在"));
            if (!r.header("x-device").isEmpty()) return data(pick(tpl, "id", "title", "text"));
            String html = "<html><head><meta charset=\"utf-8\"><title>" + s(tpl, "title") + "</title></head><body>" + s(tpl, "text") + "</body></html>";
            return new Raw(200, s(tpl, "type").equals("6") ? "application/msword" : "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8),
                    Map.of("Content-Disposition", "attachment; filename=\"template" + s(tpl, "id") + ".doc\""));
        });
        on("GET", "/v1/news", r -> list(r, refList("news").stream()
                .filter(x -> (!r.has("top") || s(x, "top").equals(r.p("top"))) && (r.p("type").isEmpty() || s(x, "type").equals(r.p("type"))))
                .map(x -> pick(x, "id", "title", "des", "create_time", "cover")).collect(Collectors.toList())));
        on("GET", "/v1/news/{}", r -> data(refItem("news", r.v(0))));
        on("GET", "/v1/image", r -> list(r, refList("banners")));
        on("GET", "/v1/abstract", r -> {
            JsonObject a = ref.getAsJsonObject("abstract");
            if (!a.has(r.p("type"))) throw new Err(404, "暂无内容");
            return data(o("type", r.p("type"), "text", s(a, r.p("type"))));
        });
        on("GET", "/v1/case/reacord", r -> list(r, refList("similarCases").stream().filter(x -> r.p("type").isEmpty() || s(x, "type").equals(r.p("type")))
                .map(x -> pick(x, "id", "title")).collect(Collectors.toList())));
        on("GET", "/v1/case/reacord/{}", r -> data(refList("similarCases").stream().filter(x -> s(x, "id").equals(r.v(0))).findFirst()
                .orElseThrow(() -> new Err(404, "案例不存在")).deepCopy()));
        on("GET", "/v1/dishonest", r -> list(r, refList("dishonest").stream().filter(x -> kw(r, x, "dp_name", "dp_ID_code", "dp_code")).collect(Collectors.toList())));
        on("GET", "/v1/judgement", r -> list(r, refList("judicialDocuments").stream().filter(x -> kw(r, x, "title", "code")).collect(Collectors.toList())));
        on("POST", "/v1/suggestion", r -> {
            if (r.p("content").isEmpty()) throw new Err(400, "请填写意见内容");
            JsonObject sug = o();
            put(sug, r, "name", "phone", "email", "title", "content");
            JsonObject u = r.user();
            sug.addProperty("user", u == null ? "" : s(u, "id"));
            add("suggestion", sug);
            return done("提交成功，感谢您的宝贵意见");
        });
        on("GET", "/v1/constitution", r -> list(r, refList("constitution").stream().map(x -> pick(x, "id", "title", "des", "create_time", "cover")).collect(Collectors.toList())));
        on("GET", "/v1/constitution/{}", r -> data(refItem("constitution", r.v(0))));
        on("GET", "/v1/board", r -> list(r, refList("boards")));
        on("GET", "/v1/department", r -> list(r, refList("departments").stream().map(x -> pick(x, "det_id", "det_title")).collect(Collectors.toList())));
        on("GET", "/v1/workflow", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : refList("departments"))
                if (s(d, "det_id").equals(r.p("id"))) for (JsonObject w : objs(d.getAsJsonArray("workflows"))) out.add(pick(w, "id", "name"));
            return list(r, out);
        });
        on("GET", "/v1/workflow/{}", r -> {
            JsonObject w = workflow(r.v(0));
            if (w == null) throw new Err(404, "流程不存在");
            List<JsonObject> out = new ArrayList<>();
            for (String uid : strs(w, "approvers")) out.add(o("id", uid, "name", userName(uid), "avatar", s(get("user", uid), "avatar"), "content", s(w, "content")));
            return list(r, out);
        });
        on("GET", "/v1/live/reacord", r -> list(r, refList("live").stream()
                .filter(x -> (r.p("type").isEmpty() || r.p("type").equals("0") || s(x, "type").equals(r.p("type"))) && (r.p("id").isEmpty() || s(x, "status").equals(r.p("id"))))
                .map(x -> {
                    JsonObject c = x.deepCopy();
                    c.addProperty("videoThumbnail", baseUrl() + "/" + s(x, "videoThumbnail"));
                    return c;
                }).collect(Collectors.toList())));
        on("GET", "/v1/live/reacord/{}", r -> {
            if (refList("live").stream().noneMatch(x -> s(x, "caseId").equals(r.v(0)))) throw new Err(404, "直播不存在");
            return data(o("url", baseUrl() + "/live/" + r.v(0)));
        });
    }

    JsonObject refItem(String key, String id) {
        return refList(key).stream().filter(x -> s(x, "id").equals(id)).findFirst().orElseThrow(() -> new Err(404, "内容不存在")).deepCopy();
    }

    JsonObject workflow(String id) {
        for (JsonObject d : refList("departments")) for (JsonObject w : objs(d.getAsJsonArray("workflows"))) if (s(w, "id").equals(id)) {
            JsonObject c = w.deepCopy();
            c.addProperty("dep", s(d, "det_title"));
            return c;
        }
        return null;
    }

    // ---------------------------------------------------------------- files made on the fly

    static final class Pics {
        private static final int[] FONT = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

        static byte[] captcha(String text, Random rnd) {
            int w = 100, h = 40, sc = 5;
            int[] px = new int[w * h];
            java.util.Arrays.fill(px, 0xF2F2F2);
            for (int n = 0; n < text.length(); n++) {
                int bits = FONT[text.charAt(n) - '0'], x0 = 10 + n * 22, y0 = 8 + rnd.nextInt(6);
                for (int row = 0; row < 5; row++) for (int col = 0; col < 3; col++)
                    if ((bits >> (14 - row * 3 - col) & 1) == 1)
                        for (int dy = 0; dy < sc; dy++) for (int dx = 0; dx < sc; dx++) px[(y0 + row * sc + dy) * w + x0 + col * sc + dx] = 0x1F4E9C;
            }
            for (int k = 0; k < 80; k++) px[rnd.nextInt(w * h)] = 0x999999;
            return png(w, h, px);
        }

        static byte[] solid(String name) {
            int w = 64, h = 48, c = name.hashCode() & 0x7F7F7F | 0x404040;
            int[] px = new int[w * h];
            for (int k = 0; k < px.length; k++) px[k] = (k / w) < h / 3 ? 0xFFFFFF : c;
            return png(w, h, px);
        }

        static byte[] png(int w, int h, int[] px) {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) { int c = px[y * w + x]; raw.write(c >> 16 & 255); raw.write(c >> 8 & 255); raw.write(c & 255); }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
            int n = data.length;
            out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
            CRC32 crc = new CRC32();
            byte[] tb = type.getBytes(StandardCharsets.US_ASCII);
            crc.update(tb);
            crc.update(data);
            out.writeBytes(tb);
            out.writeBytes(data);
            long c = crc.getValue();
            out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
        }

        static byte[] pdf(String title) {
            String t = title.replaceAll("[^A-Za-z0-9 ._-]", "");
            String stream = "BT /F1 16 Tf 72 760 Td (" + (t.isEmpty() ? "document" : t) + ") Tj ET";
            return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                    + "4 0 obj<</Length " + stream.length() + ">>stream\n" + stream + "\nendstream endobj\n"
                    + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
        }

        static byte[] apk(String version) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("version.txt"));
                z.write(version.getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return b.toByteArray();
        }
    }
}
