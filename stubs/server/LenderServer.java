/*
 * Stand-in for the lender's backend: the server behind Config.BASE_URL and the pages it links to.
 * Own code, written from the app's callers (AltRequest/SendCode, the DAOs, the screens). JDK HttpServer
 * + Gson on 127.0.0.1; data files read at start from a directory (default stubs/server/data); state
 * (users, SMS codes, tokens, steps, orders, messages, feedback) in memory. Covers every path of
 * Config: /user/user/* (account), /user/app/* (config, articles and their page, update, notice, about,
 * feedback, messages and their page), /user/info/* (Verify), /user/applicant/* and /user/money/back
 * (Money), the outside services' pages /pub/* (Pages), icons /cdn/*, and the back office /admin/user.
 *
 * Requests: POST {"data":{...},"sign":md5 of "k=v&..." over data sorted by key (strings as they are,
 * other values as Gson JSON)}, headers X-Token and X-App-Version. Replies: HTTP 200
 * {"code":"success"|"failure_..._exception","summary":"<Chinese text>","data":...}; HTTP 300 when a newer
 * login replaced the token, HTTP 400 when the user is blocked. SMS texts go to the console ("SMS <phone>: <code>").
 *
 * Field names in `data` (beans follow their getters):
 *  UserData: ID(int) token tel credit_money(int) withdraw_money(int, owed on repaying orders) result(int) qq icon
 *  ConfigBean: kf_type kf_contact cw_type cw_contact cdn tel_400 default_qq is_uploading(int)
 *  Article: id(String) title summary icon created_at("yyyy-MM-dd HH:mm:ss") is_url is_open_browser(boolean) url
 *  AppUpdate: version url summary | Publish: title summary | Message: id(int) title summary icon created_at is_read(int)
 *  YzConfig: name result(int) type(int) provider reason | YZFace face_id url | YZZmxy zmxy_id url | YZMobile mobile_id url
 *  XYTaobao: taobaoId(int) agreementUrl memberId terminalId userId tradeNo
 *  GetMoneyConfigBean: id(int) day(int) rate serverRate withdrawRate (decimal strings)
 *  Order: one[Order.OneBean]; OneBean: ID(int) money(int) day(String) result(int: 1 applying, 2 done, 3 refused,
 *    4 repaying, 5 repaid) created_at begin_date system_date("yyyy-MM-dd") back_money(int) type_id(int)
 *  OrderDetail: the OneBean fields + end_date rate serverRate withdrawRate real_money need_money (int)
 *  about, fill, zmxy/notify, money/back: data is a String.
 *
 * Back office (no screen calls it): POST /admin/user with a plain JSON body, every key optional
 *  {"tel":"13800000000","result":100,"credit_money":3000,"blocked":false,"reason":"...",
 *   "notice":{"title":"...","summary":"..."},"message":{"title":"...","summary":"..."},"order":{"ID":7,"result":4}}
 *  tel is needed for all but notice ("notice":null clears it). Result 310/510 sends submitted steps back to
 *  failed (3, with the reason), 100/210 passes them (2), 410 refuses them (4). Order result 4 starts its term
 *  today, 5 marks it repaid.
 */
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LenderServer {
    /** Same defaults as the app's AltSdk.gson, so signatures of non-string values match. */
    static final Gson GSON = new Gson();
    static final Gson OUT = new GsonBuilder().disableHtmlEscaping().create();
    final Path dir;
    final SecureRandom rnd = new SecureRandom();
    HttpServer http;
    ExecutorService pool;
    JsonObject config, update, notice;
    JsonArray articles, loanTypes, steps;
    String about, messageIcon;
    final Map<String, User> users = new HashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Set<String> replaced = new HashSet<>();
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, String> servicePwd = new HashMap<>();
    final Map<Integer, Check> checks = new HashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<String, Object[]> payments = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    int nextId = 1;
    static LenderServer last;

    static class User {
        int id, result, credit;
        String tel, salt, pwd, invite, token, qq, icon = "";
        boolean blocked;
        JsonElement location;
        final LinkedHashMap<String, Step> steps = new LinkedHashMap<>();
        final Map<String, JsonObject> info = new HashMap<>();
        final List<Msg> messages = new ArrayList<>();
    }

    static class Step {
        final String name, provider;
        final int type;
        final JsonObject cfg;
        String reason = "";
        int result;
        Step(JsonObject cfg) { this.cfg = cfg; name = str(cfg, "name"); type = num(cfg, "type"); provider = str(cfg, "provider"); }
    }

    /** One attempt at a provider step (face, zmxy, mobile, taobao); its id is what the app sends back. */
    static class Check {
        final int id;
        final User user;
        final String step, ticket;
        Check(int id, User user, String step, String ticket) { this.id = id; this.user = user; this.step = step; this.ticket = ticket; }
    }

    static class Msg {
        final int id;
        final String title, summary, created = now("yyyy-MM-dd HH:mm:ss");
        int read;
        Msg(int id, JsonObject m) { this.id = id; title = str(m, "title"); summary = str(m, "summary"); }
    }

    static class Order {
        final int id, money, day;
        final User user;
        final JsonObject type;
        final String created = now("yyyy-MM-dd HH:mm:ss");
        int result = 1, back;
        String begin = "";
        Order(int id, User user, int money, JsonObject type) { this.id = id; this.user = user; this.money = money; this.type = type; day = num(type, "day"); }
    }

    static class Reply {
        final int http;
        final String type;
        final byte[] body;
        Reply(int http, String type, byte[] body) { this.http = http; this.type = type; this.body = body; }
    }

    static class Req {
        String path, base, token, appVersion;
        Map<String, String> query;
        JsonObject raw = new JsonObject(), data = new JsonObject();
    }

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http;
        final String code;
        Fail(String code, String summary) { this(200, code, summary); }
        Fail(int http, String code, String summary) { super(summary); this.http = http; this.code = code; }
    }

    LenderServer(String dataDir) throws IOException {
        dir = Paths.get(dataDir);
        JsonObject cf = read("config.json").getAsJsonObject();
        config = cf.getAsJsonObject("config");
        update = cf.getAsJsonObject("update");
        messageIcon = str(cf, "message_icon");
        articles = read("articles.json").getAsJsonArray();
        loanTypes = read("loan_types.json").getAsJsonArray();
        steps = read("steps.json").getAsJsonArray();
        JsonElement n = read("notice.json");
        notice = n.isJsonObject() ? n.getAsJsonObject() : null;
        about = new String(Files.readAllBytes(dir.resolve("about.txt")), StandardCharsets.UTF_8).trim();
    }

    JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
    }

    public static LenderServer start(int port, String dataDir) throws IOException {
        LenderServer s = new LenderServer(dataDir);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        last = s;
        System.out.println("LenderServer: http://127.0.0.1:" + s.port() + " (data " + s.dir.toAbsolutePath() + ")");
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    /** For tests: the unused SMS code of the last started server for tel, or null. */
    public static String lastSms(String tel) {
        synchronized (last) {
            String[] c = last.codes.get(tel);
            return c == null ? null : c[0];
        }
    }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8787, args.length > 1 ? args[1] : "stubs/server/data");
    }

    void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(parse(ex));
        } catch (Fail f) {
            reply = json(f.http, f.code, f.getMessage(), null);
        } catch (JsonParseException e) {
            reply = json(200, "failure_request_format_exception", "请求格式错误", null);
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, "failure_system_exception", "系统出错", null);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + reply.http);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.http, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        r.token = header(ex, "X-Token");
        r.appVersion = header(ex, "X-App-Version");
        r.query = parseQuery(ex.getRequestURI().getRawQuery());
        Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = in.hasNext() ? in.next().trim() : "";
        if (body.isEmpty()) return r;
        JsonElement e = JsonParser.parseString(body);
        if (!e.isJsonObject()) throw new Fail("failure_request_format_exception", "请求格式错误");
        r.raw = e.getAsJsonObject();
        if (r.raw.has("data") && r.raw.get("data").isJsonObject()) r.data = r.raw.getAsJsonObject("data");
        String sign = str(r.raw, "sign");
        if (r.path.startsWith("/user/") && (!sign.isEmpty() || r.data.size() > 0) && !sign.equals(signOf(r.data)))
            throw new Fail("failure_sign_error_exception", "签名错误");
        return r;
    }

    static String header(HttpExchange ex, String name) { return ex.getRequestHeaders().containsKey(name) ? ex.getRequestHeaders().getFirst(name).trim() : ""; }

    /** Mirrors SendCode.setSign. */
    static String signOf(JsonObject data) {
        StringBuilder sb = new StringBuilder();
        for (String k : new TreeSet<>(data.keySet())) {
            JsonElement v = data.get(k);
            if (v.isJsonNull()) continue;
            sb.append(sb.length() > 0 ? "&" : "").append(k).append('=')
                    .append(v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? v.getAsString() : GSON.toJson(v));
        }
        return digest("MD5", sb.toString());
    }

    static String digest(String alg, String s) {
        try {
            return hex(MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
        return sb.toString();
    }

    String random(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return hex(b);
    }

    static Map<String, String> parseQuery(String q) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String part : q.split("&")) {
            int i = part.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? part : part.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static int num(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Reply json(int http, String code, String summary, Object data) {
        return new Reply(http, "application/json; charset=utf-8",
                OUT.toJson(map("code", code, "summary", summary, "data", data)).getBytes(StandardCharsets.UTF_8));
    }

    static Reply ok(String summary, Object data) { return json(200, "success", summary, data); }

    static Reply page(int http, String title, String body) {
        return new Reply(http, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    static String abs(Req r, String url) { return url.startsWith("/") ? r.base + url : url; }

    static String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }

    synchronized Reply route(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("/cdn/")) return file(p.substring(5));
        if (p.startsWith("/pub/")) return Pages.route(this, r);
        if (p.equals("/admin/user")) return admin(r);
        if (!p.startsWith("/user/user/")) current(r, false);
        switch (p) {
            case "/user/user/sms": return sms(r);
            case "/user/user/register": return register(r);
            case "/user/user/login": return login(r);
            case "/user/user/refresh": return refresh(r);
            case "/user/user/logout": return logout(r);
            case "/user/user/reset":
            case "/user/user/findback": return reset(r);
            case "/user/app/config/list": return configList(r);
            case "/user/app/article/list": return articleList(r);
            case "/user/app/article/detail": return Pages.article(this, r);
            case "/user/app/update/check": return updateCheck(r);
            case "/user/app/publish":
                if (notice == null) throw new Fail("failure_publish_not_found_exception", "暂无公告");
                return ok("获取成功", notice);
            case "/user/app/about": return ok("获取成功", about);
            case "/user/app/feedback": return feedback(r);
            case "/user/app/message/list": return messageList(r);
            case "/user/app/message/detail": return Pages.message(this, r);
            case "/user/applicant/type/list": return ok("获取成功", loanTypes);
            case "/user/applicant/create": return Money.create(this, r);
            case "/user/applicant/list": return Money.list(this, r);
            case "/user/applicant/detail": return Money.detail(this, r);
            case "/user/money/back": return Money.back(this, r);
            default:
                if (p.startsWith("/user/info/")) return Verify.route(this, r);
                return json(404, "failure_not_found_exception", "接口不存在", null);
        }
    }

    Reply file(String name) throws IOException {
        Path cdn = dir.resolve("cdn").normalize();
        Path f = cdn.resolve(name).normalize();
        if (!f.startsWith(cdn) || !Files.isRegularFile(f)) return page(404, "404", "");
        return new Reply(200, name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(f));
    }

    /** The user of the request's token; a replaced token answers HTTP 300, a blocked user HTTP 400. */
    User current(Req r, boolean need) {
        User u = r.token.isEmpty() ? null : tokens.get(r.token);
        if (u == null && replaced.contains(r.token))
            throw new Fail(300, "failure_user_login_elsewhere_exception", "该账号已在别处登录");
        if (u == null && need) throw new Fail("failure_user_not_login_exception", "请先登录");
        if (u != null && u.blocked) throw new Fail(400, "failure_user_blocked_exception", "该账号已被封锁");
        return u;
    }

    static void checkTel(String tel) { if (!tel.matches("^1[3-9]\\d{9}$")) throw new Fail("failure_user_tel_error_exception", "手机号格式不正确"); }

    static void checkPwd(String pwd) { if (pwd.length() < 6) throw new Fail("failure_user_password_short_exception", "密码不能少于6位"); }

    /** An SMS code is good for 10 minutes and for one use. */
    void checkCode(String tel, String code) {
        String[] c = codes.get(tel);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() - Long.parseLong(c[1]) > 600_000)
            throw new Fail("failure_sms_code_error_exception", "验证码错误或已过期");
        codes.remove(tel);
    }

    Reply sms(Req r) {
        String tel = str(r.data, "tel");
        checkTel(tel);
        String[] last = codes.get(tel);
        if (last != null && System.currentTimeMillis() - Long.parseLong(last[1]) < 60_000)
            throw new Fail("failure_sms_too_often_exception", "发送太频繁，请稍后再试");
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(tel, new String[]{code, "" + System.currentTimeMillis()});
        System.out.println("SMS " + tel + ": " + code);
        return ok("验证码已发送", null);
    }

    Reply register(Req r) {
        String tel = str(r.data, "tel"), pwd = str(r.data, "pwd");
        checkTel(tel);
        if (users.containsKey(tel)) throw new Fail("failure_user_exist_exception", "该手机号已注册");
        checkPwd(pwd);
        checkCode(tel, str(r.data, "verify_code"));
        User u = new User();
        u.id = nextId++;
        u.tel = tel;
        u.salt = random(8);
        u.pwd = digest("SHA-256", u.salt + pwd);
        u.invite = str(r.data, "invite_code");
        u.qq = str(config, "default_qq");
        for (JsonElement e : steps) u.steps.put(str(e.getAsJsonObject(), "name"), new Step(e.getAsJsonObject()));
        users.put(tel, u);
        return ok("注册成功", userJson(u));
    }

    Reply login(Req r) {
        User u = users.get(str(r.data, "tel"));
        if (u == null || !u.pwd.equals(digest("SHA-256", u.salt + str(r.data, "pwd"))))
            throw new Fail("failure_user_password_error_exception", "手机号或密码错误");
        if (u.blocked) throw new Fail(400, "failure_user_blocked_exception", "该账号已被封锁");
        if (u.token != null) {
            tokens.remove(u.token);
            replaced.add(u.token);
        }
        u.token = random(16);
        tokens.put(u.token, u);
        return ok("登录成功", userJson(u));
    }

    Reply refresh(Req r) {
        User u = current(r, true);
        if (r.data.has("location")) u.location = r.data.get("location");
        return ok("获取成功", userJson(u));
    }

    Reply logout(Req r) {
        User u = current(r, true);
        tokens.remove(u.token);
        u.token = null;
        return ok("已退出登录", null);
    }

    Reply reset(Req r) {
        String tel = str(r.data, "tel"), pwd = str(r.data, "pwd");
        checkTel(tel);
        User u = users.get(tel);
        if (u == null) throw new Fail("failure_user_not_exist_exception", "该手机号未注册");
        checkPwd(pwd);
        checkCode(tel, str(r.data, "verify_code"));
        u.pwd = digest("SHA-256", u.salt + pwd);
        return ok("密码已重置", null);
    }

    Map<String, Object> userJson(User u) {
        return map("ID", u.id, "token", u.token, "tel", u.tel, "credit_money", u.credit,
                "withdraw_money", Money.owed(this, u), "result", u.result, "qq", u.qq, "icon", u.icon);
    }

    Reply configList(Req r) {
        JsonObject c = config.deepCopy();
        c.addProperty("cdn", abs(r, str(config, "cdn")));
        return ok("获取成功", c);
    }

    Reply articleList(Req r) {
        boolean index = num(r.data, "is_index") == 1;
        JsonArray out = new JsonArray();
        for (JsonElement e : articles) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (index && !a.get("is_index").getAsBoolean()) continue;
            a.remove("content");
            a.remove("is_index");
            a.addProperty("url", abs(r, str(a, "url")));
            out.add(a);
        }
        return ok("获取成功", out);
    }

    JsonObject article(String id) {
        for (JsonElement e : articles) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    Reply updateCheck(Req r) {
        if (compareVersions(str(update, "version"), r.appVersion) <= 0)
            throw new Fail("failure_update_not_need_exception", "已是最新版本");
        return ok("发现新版本", map("version", str(update, "version"), "url", abs(r, str(update, "url")),
                "summary", str(update, "summary")));
    }

    Reply feedback(Req r) {
        User u = current(r, false);
        String detail = str(r.data, "detail"), contact = str(r.data, "contact");
        if (detail.isEmpty() || contact.isEmpty()) throw new Fail("failure_feedback_incomplete_exception", "请完善信息");
        feedback.add(map("user", u == null ? null : u.id, "detail", detail, "contact", contact, "time", now("yyyy-MM-dd HH:mm:ss")));
        System.out.println("FEEDBACK from " + (u == null ? contact : u.tel) + ": " + detail);
        return ok("感谢您的反馈", null);
    }

    Reply messageList(Req r) {
        User u = current(r, true);
        List<Object> out = new ArrayList<>();
        for (Msg m : u.messages)
            out.add(0, map("id", m.id, "title", m.title, "summary", m.summary, "icon", messageIcon, "created_at", m.created, "is_read", m.read));
        return ok("获取成功", out);
    }

    Reply admin(Req r) {
        JsonObject a = r.raw;
        if (a.has("notice")) {
            notice = a.get("notice").isJsonObject() ? a.getAsJsonObject("notice") : null;
            if (!a.has("tel")) return ok("公告已更新", notice);
        }
        User u = users.get(str(a, "tel"));
        if (u == null) throw new Fail("failure_user_not_exist_exception", "该手机号未注册");
        if (a.has("credit_money")) u.credit = num(a, "credit_money");
        if (a.has("blocked")) u.blocked = a.get("blocked").getAsBoolean();
        if (a.has("result")) {
            u.result = num(a, "result");
            String reason = a.has("reason") ? str(a, "reason") : u.result == 510 ? "资料已过期，请重新提交" : "资料审核未通过，请重新提交";
            for (Step s : u.steps.values()) {
                boolean done = s.result == 1 || s.result == 2;
                if ((u.result == 310 || u.result == 510) && done) {
                    s.result = 3;
                    s.reason = reason;
                } else if ((u.result == 100 || u.result == 210) && s.result == 1) s.result = 2;
                else if (u.result == 410 && done) s.result = 4;
            }
        }
        if (a.has("message")) u.messages.add(new Msg(nextId++, a.getAsJsonObject("message")));
        if (a.has("order")) Money.admin(this, u, a.getAsJsonObject("order"));
        return ok("已更新", userJson(u));
    }
}
