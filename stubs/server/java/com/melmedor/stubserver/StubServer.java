package com.melmedor.stubserver;

// Stand-in for the app's backend (http://api.pre.learnhub.example/app), following the contract read
// off the app's ApiClient. The app reaches it as its HTTP proxy; plain /app/... paths work too.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * In-memory backend seeded from stubs/server/seed.json (or the file named by -Dstub.seed). SMS codes
 * are printed instead of sent; orders stay unpaid until a test calls {@link #markPaid(String)}.
 * Run: mvn -q compile exec:java -Dexec.mainClass=com.melmedor.stubserver.StubServer [-Dstub.port=8931]
 */
public class StubServer {

    public static final String BASE = "http://api.pre.learnhub.example/app";
    public static final int SUCCESS = 20000, NOT_LOGGED_IN = 30000, WECHAT_FAILED = 30001, NEED_BIND = 30004,
            WRONG_SMS = 10300, NO_USER = 10100, WRONG_PASSWORD = 10400, PHONE_TAKEN = 10500, BAD_REQUEST = 10000,
            PAY_PENDING = 10203, APPLIED = 70001, BAD_COUPON = 70002, NO_ORDER = 70003, ORDER_PAID = 70005,
            NO_REFUND = 70006, NOT_ENROLLED = 70008, FULL = 70009;
    private static final String[] LOGIN_PATHS = {"user/logout", "user/base", "user/coupons", "coupon", "user/order/list/",
            "user/remove_wechat", "user/class/list/", "video_ids/list", "video/cache", "video/record", "class/",
            "order/", "user/is_password_right", "user/phone", "user/logo"};
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final JSONObject db;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    /** Uploaded avatars by their name under img/. */
    private final Map<String, byte[]> images = new HashMap<>();
    private final Random random = new Random();
    private int orderSeq;
    private HttpServer server;

    public StubServer() throws IOException {
        String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
        db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        String value = System.getProperty("stub.port", System.getenv("STUB_PORT"));
        int port = value == null || value.isEmpty() ? 8931 : Integer.parseInt(value);
        new StubServer().start(port);
        System.out.println("[stub-server] " + BASE + " served on port " + port + " (use it as the HTTP proxy)");
        Thread.currentThread().join();
    }

    public StubServer start(int port) throws IOException {
        // Binds only the loopback address, so unlike the real backend only programs on this
        // machine can reach it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code the server last "sent" to this phone, while it is unused; for tests only. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Sets an order paid, the way a payment callback would; for tests only. */
    public synchronized boolean markPaid(String orderSn) {
        JSONObject order = find("orders", "order_sn", orderSn);
        if (order == null || order.getBooleanValue("paid")) {
            return false;
        }
        order.put("paid", true);
        JSONObject user = find("users", "uid", order.getInteger("uid"));
        int classId = order.getIntValue("class_id");
        if (order.containsKey("days")) {
            JSONObject enrolment = enrolment(user, classId);
            LocalDate end = LocalDate.parse(enrolment.getString("end_time"));
            enrolment.put("end_time", (end.isBefore(LocalDate.now()) ? LocalDate.now() : end).plusDays(order.getIntValue("days")).toString());
        } else {
            enrol(user, classId);
        }
        JSONObject coupon = find("coupons", "code", order.getString("coupon_code"));
        if (coupon != null && coupon.getIntValue("uid") == user.getIntValue("uid")) {
            coupon.put("current_status", 2);
        }
        return true;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            byte[] request = ex.getRequestBody().readAllBytes();
            byte[] upload = null;
            if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                upload = new GZIPInputStream(new ByteArrayInputStream(request)).readAllBytes();
            } else {
                parse(new String(request, StandardCharsets.UTF_8), p);
            }
            // a gzip upload carries the user token as its cookie, auth_token=<token>
            String cookie = ex.getRequestHeaders().getFirst("cookie");
            String token = cookie != null && cookie.startsWith("auth_token=") ? cookie.substring("auth_token=".length())
                    : ex.getRequestHeaders().getFirst("x-app-user-token");
            String path = ex.getRequestURI().getPath().replaceFirst("^/(app(/|$))?", "");
            Object reply;
            synchronized (this) {
                try {
                    // user/login takes the password in a POST body, never in the URL
                    reply = path.equals("user/login") && !"POST".equals(ex.getRequestMethod()) ? null
                            : route(path, p, tokens.get(token), upload);
                } catch (RuntimeException e) {
                    reply = fail(BAD_REQUEST, "请求参数错误");
                }
            }
            int status = reply == null ? 404 : 200;
            reply = reply == null ? fail(BAD_REQUEST, "接口不存在") : reply;
            String type = "application/json; charset=utf-8";
            byte[] body;
            if (reply instanceof byte[]) {
                type = path.startsWith("img/") ? "image/png"
                        : path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp2t";
                body = (byte[]) reply;
            } else if (reply instanceof String && ((String) reply).startsWith("http")) {
                ex.getResponseHeaders().add("Location", (String) reply);
                ex.sendResponseHeaders(302, -1);
                return;
            } else if (reply instanceof String) {
                type = "text/html; charset=utf-8";
                body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                        + "</head><body>" + reply + "</body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                body = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().add("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /**
     * Answers one request: an envelope (JSONObject), an HTML body or redirect (String), or bytes. upload is
     * the unzipped body of a gzip request, else null.
     */
    private Object route(String path, Map<String, String> p, JSONObject user, byte[] upload) {
        for (String loginPath : LOGIN_PATHS) {
            if (path.startsWith(loginPath) && user == null) {
                return fail(NOT_LOGGED_IN, "用户未登录");
            }
        }
        String tail = path.substring(path.lastIndexOf('/') + 1);
        String phone = p.get("phone");
        if (path.startsWith("verify_code/sms/")) {
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(tail, code);
            System.out.println("[stub-server] SMS code for " + tail + ": " + code);
            return ok(null);
        }
        if (path.startsWith("user/order/list/")) {
            List<Object> mine = new ArrayList<>();
            for (Object o : db.getJSONArray("orders")) {
                JSONObject order = (JSONObject) o;
                if (order.getIntValue("uid") == user.getIntValue("uid")) {
                    JSONObject item = new JSONObject();
                    item.putAll(order);
                    boolean refund = order.containsKey("refund");
                    item.put("current_status", refund ? "退款审核中" : order.getBooleanValue("paid") ? "已支付" : "待支付");
                    item.put("allow_apply_refund", refund ? 1 : order.getBooleanValue("paid") ? 2 : 0);
                    mine.add(0, item);
                }
            }
            return ok(page(mine, tail));
        }
        if (path.startsWith("user/class/list/")) {
            List<Object> list = new ArrayList<>();
            for (Object o : user.getJSONArray("classes")) {
                JSONObject e = (JSONObject) o;
                JSONObject pack = find(null, "class_id", e.getInteger("class_id"));
                JSONObject course = courseOf(e.getIntValue("class_id"));
                boolean ended = LocalDate.parse(e.getString("end_time")).isBefore(LocalDate.now());
                JSONObject item = new JSONObject();
                item.putAll(e);
                item.put("class_name", course.getString("name") + " " + pack.getString("title"));
                item.put("logo", course.getString("logo"));
                item.put("study_url", BASE + "/study/" + e.getIntValue("class_id"));
                item.put("time", ended ? "已于" + e.getString("end_time") + "结束" : "有效期至" + e.getString("end_time"));
                if (path.endsWith("studying") ? !ended : path.contains("/finish/") ? ended
                        : !ended && !course.getJSONArray("renew_detail").isEmpty()) {
                    list.add(item);
                }
            }
            return ok(path.endsWith("studying") ? list : page(list, tail));
        }
        if (path.startsWith("blog/list/")) {
            List<Object> blogs = new ArrayList<>();
            for (Object o : db.getJSONArray("blogs")) {
                JSONObject blog = (JSONObject) ((JSONObject) o).clone();
                blog.put("share_url", BASE + "/blog/page?id=" + blog.getIntValue("id"));
                blogs.add(blog);
            }
            return ok(page(blogs, tail));
        }
        if (path.startsWith("class_detail/introduce/webview/")) {
            JSONObject course = course(tail);
            return course == null ? null : "<h2>" + course.getString("name") + "</h2><p>" + course.getString("sub_title")
                    + "</p><ul><li>" + String.join("</li><li>", course.getJSONArray("course_core").toJavaList(String.class)) + "</li></ul>";
        }
        if (path.startsWith("study/")) {
            JSONObject pack = find(null, "class_id", Integer.valueOf(tail));
            StringBuilder html = new StringBuilder("<h2>" + pack.getString("title") + "</h2>");
            for (Object o : pack.getJSONArray("videos")) {
                JSONObject v = (JSONObject) o;
                html.append("<p><a href=\"").append(BASE).append("/appVideo?chapter_id=").append(v.get("id"))
                        .append("&video_id=").append(v.get("id")).append("&class_id=").append(tail).append("&video_url=")
                        .append(URLEncoder.encode(BASE + "/video/hls/" + v.get("id") + "/index.m3u8", StandardCharsets.UTF_8))
                        .append("&cookie=\">").append(v.getString("title")).append("</a></p>");
            }
            return html + "<script>window.onload=function(){location.href='" + BASE + "/domFinish'}</script>";
        }
        if (path.startsWith("video/hls/")) {
            String videoId = path.split("/")[2];
            return tail.equals("index.m3u8") ? playlist(videoId).getBytes(StandardCharsets.UTF_8) : segment();
        }
        if (path.startsWith("img/")) {
            return images.getOrDefault(tail, PNG);
        }
        JSONObject target = phone == null ? null : find("users", "phone", phone);
        switch (path) {
            case "verify_code/valid":
                return p.getOrDefault("code", "").equals(smsCodes.get(phone)) ? ok(null) : fail(WRONG_SMS, "验证码错误");
            case "user/register":
                if (target != null) {
                    return fail(PHONE_TAKEN, "手机号已经注册");
                }
                if (!useSms(phone, p.get("code"))) {
                    return fail(WRONG_SMS, "验证码错误");
                }
                newUser(phone).put("password", p.get("password"));
                return ok(null);
            case "user/login":
                if (target == null) {
                    return fail(NO_USER, "该手机号未注册");
                }
                return target.getString("password").equals(p.get("password")) ? ok(issue(target)) : fail(WRONG_PASSWORD, "密码错误");
            case "user/password":
                if (target == null) {
                    return fail(NO_USER, "该手机号未注册");
                }
                if (!p.getOrDefault("password", "").equals(p.get("password_again"))) {
                    return fail(BAD_REQUEST, "两次输入的密码不一致");
                }
                if (!useSms(phone, p.get("code"))) {
                    return fail(WRONG_SMS, "验证码错误");
                }
                target.put("password", p.get("password"));
                return ok(null);
            case "user/password/replace":
                if (target == null) {
                    return fail(NO_USER, "该手机号未注册");
                }
                if (!target.getString("password").equals(p.get("password_old"))) {
                    return fail(WRONG_PASSWORD, "原密码错误");
                }
                target.put("password", p.get("password_new"));
                return ok(null);
            case "user/is_user": {
                JSONObject byToken = tokens.get(p.get("user_token"));
                JSONObject found = byToken != null ? byToken : find("users", "phone", p.get("user_token"));
                // a token the server doesn't know (expired, or from before a restart) means "not logged in"
                return found == null ? fail(NOT_LOGGED_IN, "用户未登录") : ok(login(found, byToken != null ? p.get("user_token") : null));
            }
            case "user/is_phone_exist":
                return target != null ? ok(null) : fail(NO_USER, "该手机号未注册");
            case "user/is_password_right":
                return user.getString("password").equals(p.get("pwd")) ? ok(null) : fail(WRONG_PASSWORD, "密码错误");
            case "user/phone":
                if (!user.getString("password").equals(p.get("pwd"))) {
                    return fail(WRONG_PASSWORD, "密码错误");
                }
                if (find("users", "phone", p.get("newPhone")) != null) {
                    return fail(PHONE_TAKEN, "手机号已经注册");
                }
                if (!useSms(p.get("newPhone"), p.get("newCode"))) {
                    return fail(WRONG_SMS, "验证码错误");
                }
                user.put("phone", p.get("newPhone"));
                return ok(null);
            case "weichat": {
                String code = p.get("code");
                // WeChat's auth codes are 32 hex digits; WeChat refuses anything else (expired, forged)
                if (code == null || !code.matches("[0-9a-f]{32}")) {
                    return fail(WECHAT_FAILED, "微信授权失败");
                }
                // The code is never exchanged with WeChat but matched as is against a user's
                // stored wechat value, so the same code logs in again and again, whereas a real
                // WeChat auth code is single-use and yields an openid only through WeChat's API.
                JSONObject bound = find("users", "wechat", code);
                return bound == null ? fail(NEED_BIND, "请先绑定手机号") : ok(issue(bound));
            }
            case "weichat/bind": {
                String code = p.get("code");
                if (code == null || code.isEmpty()) {
                    return fail(WECHAT_FAILED, "微信授权失败");
                }
                if (!useSms(phone, p.get("phoneCode"))) {
                    return fail(WRONG_SMS, "验证码错误");
                }
                for (JSONObject other; (other = find("users", "wechat", code)) != null; ) {
                    other.put("wechat", "");
                }
                JSONObject bound = target != null ? target : newUser(phone);
                bound.put("wechat", code);
                return ok(issue(bound));
            }
            case "user/logout":
                tokens.values().removeIf(u -> u == user);
                return ok(null);
            case "user/base":
                String[] keys = {"real_name", "sex", "birth_year", "job", "work_year"};
                boolean update = false;
                for (String key : keys) {
                    if (p.containsKey(key)) {
                        user.put(key, key.equals("sex") || key.equals("work_year") ? Integer.valueOf(p.get(key)) : p.get(key));
                        update = true;
                    }
                }
                if (update) {
                    return ok(null);
                }
                JSONObject base = new JSONObject();
                for (String key : keys) {
                    base.put(key, user.get(key));
                }
                return ok(base);
            case "user/logo":
                if (upload != null) {
                    String name = "avatar-" + user.getIntValue("uid") + "-" + (images.size() + 1) + ".png";
                    images.put(name, upload);
                    user.put("avatar", BASE + "/img/" + name);
                }
                return ok(new JSONObject().fluentPut("avatar", user.getString("avatar")));
            case "user/is_bind_wechat": {
                JSONObject u = find("users", "uid", Integer.valueOf(p.getOrDefault("uid", "0")));
                return u != null && !u.getString("wechat").isEmpty() ? ok(null) : fail(NEED_BIND, "未绑定微信");
            }
            case "user/remove_wechat":
                user.put("wechat", "");
                return ok(null);
            case "user/coupons": {
                List<Object> list = new ArrayList<>();
                for (Object o : db.getJSONArray("coupons")) {
                    JSONObject c = (JSONObject) o;
                    if (c.getIntValue("uid") == user.getIntValue("uid")) {
                        boolean expired = LocalDate.parse(c.getString("end_time")).isBefore(LocalDate.now());
                        list.add(((JSONObject) c.clone()).fluentPut("current_status", expired ? 3 : c.getIntValue("current_status")));
                    }
                }
                return ok(list);
            }
            case "class/coupons/list": {
                List<Object> list = new ArrayList<>();
                for (Object o : db.getJSONArray("coupons")) {
                    JSONObject c = (JSONObject) o;
                    if (c.getIntValue("uid") == user.getIntValue("uid") && reduce(c, intParam(p, "class_id")) != null) {
                        list.add(c);
                    }
                }
                return ok(list);
            }
            case "coupon": {
                JSONObject c = coupon(p.get("coupon"), user);
                Double reduce = c == null ? null : reduce(c, intParam(p, "class_id"));
                return reduce == null ? fail(BAD_COUPON, "优惠码无效或不适用于该班次")
                        : ok(new JSONObject().fluentPut("coupon_reduce", String.format("%.2f", reduce)));
            }
            case "course/list": {
                List<Object> list = new ArrayList<>();
                for (Object o : db.getJSONArray("courses")) {
                    JSONObject course = (JSONObject) o;
                    JSONObject first = course.getJSONArray("class_pack").getJSONObject(0);
                    JSONObject item = new JSONObject();
                    for (String key : new String[]{"type", "course_id", "top_category", "logo", "name", "sub_title", "studentCount"}) {
                        item.put(key, course.get(key));
                    }
                    item.put("class_id", first.get("class_id"));
                    item.put("free", first.get("free"));
                    item.put("price", first.getString("class_price"));
                    list.add(item);
                }
                return ok(list);
            }
            case "classv4/detail": {
                JSONObject course = course(p.get("classId"));
                if (course == null) {
                    return fail(BAD_REQUEST, "课程不存在");
                }
                JSONObject detail = new JSONObject();
                detail.put("course_title", course.get("name"));
                detail.put("course_subtitle", course.get("sub_title"));
                detail.put("share_url", BASE + "/class_detail/introduce/webview/" + course.getString("course_id"));
                for (String key : new String[]{"course_core", "course_plan", "renew_detail"}) {
                    detail.put(key, course.get(key));
                }
                JSONArray packs = new JSONArray();
                boolean enrolled = false;
                for (Object o : course.getJSONArray("class_pack")) {
                    JSONObject pack = (JSONObject) ((JSONObject) o).clone();
                    JSONObject e = user == null ? null : enrolment(user, pack.getIntValue("class_id"));
                    enrolled |= e != null;
                    pack.put("is_paid", e != null && !LocalDate.parse(e.getString("end_time")).isBefore(LocalDate.now()) ? 1 : 0);
                    pack.put("study_url", BASE + "/study/" + pack.getIntValue("class_id"));
                    pack.remove("videos");
                    packs.add(pack);
                }
                detail.put("class_pack", packs);
                detail.put("renew", enrolled && !course.getJSONArray("renew_detail").isEmpty());
                return ok(detail);
            }
            case "class/apply": {
                int classId = intParam(p, "class_id");
                JSONObject pack = find(null, "class_id", classId);
                if (pack == null) {
                    return fail(BAD_REQUEST, "班次不存在");
                }
                JSONObject e = enrolment(user, classId);
                if (e != null && !LocalDate.parse(e.getString("end_time")).isBefore(LocalDate.now())) {
                    return fail(APPLIED, "您已报名该班次");
                }
                if (pack.getIntValue("remain_number") == 0) {
                    return fail(FULL, "名额已满");
                }
                String code = p.getOrDefault("coupon_code", "");
                JSONObject c = code.isEmpty() ? null : coupon(code, user);
                Double reduce = code.isEmpty() ? Double.valueOf(0) : c == null ? null : reduce(c, classId);
                if (!code.isEmpty() && reduce == null) {
                    return fail(BAD_COUPON, "优惠券不可用");
                }
                double price = Math.max(0, pack.getIntValue("class_price") - reduce);
                JSONObject order = newOrder(user, classId, courseOf(classId).getString("name") + " " + pack.getString("title"), price);
                order.put("coupon_code", code);
                JSONObject apply = new JSONObject().fluentPut("order_sn", order.get("order_sn"))
                        .fluentPut("price", order.get("pay_amount")).fluentPut("stage_price", stage(price)).fluentPut("term_type", "");
                if (pack.getIntValue("free") == 1 || price == 0) {
                    markPaid(order.getString("order_sn"));
                    apply.put("term_type", "free");
                }
                return ok(apply);
            }
            case "class/renewal": {
                JSONObject course = course(p.get("class_id"));
                JSONObject e = null;
                for (Object o : course == null ? new JSONArray() : course.getJSONArray("class_pack")) {
                    e = e != null ? e : enrolment(user, ((JSONObject) o).getIntValue("class_id"));
                }
                if (e == null) {
                    return fail(NOT_ENROLLED, "未报名该课程，不能续费");
                }
                JSONObject renew = find(course.getJSONArray("renew_detail"), "time", intParam(p, "time"));
                if (renew == null) {
                    return fail(BAD_REQUEST, "续费时长无效");
                }
                double price = renew.getDoubleValue("price");
                JSONObject order = newOrder(user, e.getIntValue("class_id"), course.getString("name") + " 续费" + p.get("time") + "天", price);
                order.put("days", renew.getIntValue("time"));
                return ok(new JSONObject().fluentPut("order_sn", order.get("order_sn")).fluentPut("price", order.get("pay_amount"))
                        .fluentPut("stage_price", stage(price)));
            }
            case "order/go_pay": {
                JSONObject order = myOrder(user, p.get("order_sn"));
                if (order == null) {
                    return fail(NO_ORDER, "订单不存在");
                }
                if (order.getBooleanValue("paid")) {
                    return fail(ORDER_PAID, "订单已支付");
                }
                String driver = p.getOrDefault("driver", "");
                String payStr;
                if (driver.equals("weChat")) {
                    // Every field here is invented and the sign is fixed, so WeChat Pay would
                    // refuse it; a real backend obtains the prepay id from WeChat and signs the
                    // set.
                    payStr = new JSONObject().fluentPut("appid", "wx_stub_app").fluentPut("partnerid", "1000000001")
                            .fluentPut("prepayid", "prepay_" + order.getString("order_sn")).fluentPut("noncestr", UUID.randomUUID().toString().replace("-", ""))
                            .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("sign", "STUB").toJSONString();
                } else if (driver.equals("alipay")) {
                    // A cut-down, unsigned order string; the Alipay SDK needs one signed by the
                    // merchant, so no real payment can start from it.
                    payStr = "app_id=stub&out_trade_no=" + order.getString("order_sn") + "&total_amount=" + order.getString("pay_amount")
                            + (p.containsKey("fq") ? "&hb_fq_num=" + p.get("fq") : "");
                } else {
                    return fail(BAD_REQUEST, "不支持的支付方式");
                }
                order.put("paying", true);
                return ok(new JSONObject().fluentPut("driver", driver).fluentPut("order_sn", order.get("order_sn"))
                        .fluentPut("pay_str", payStr).fluentPut("gateway", driver));
            }
            case "order/is_pay_success": {
                JSONObject order = myOrder(user, p.get("order_sn"));
                if (order == null) {
                    return fail(NO_ORDER, "订单不存在");
                }
                if (!order.getBooleanValue("paid") && order.getBooleanValue("paying")) {
                    return fail(PAY_PENDING, "支付结果确认中");
                }
                return ok(new JSONObject().fluentPut("order_sn", order.get("order_sn")).fluentPut("is_pay_success", order.getBooleanValue("paid") ? 1 : 0));
            }
            case "order/refund": {
                JSONObject order = myOrder(user, p.get("order_sn"));
                if (order == null || !order.getBooleanValue("paid") || order.containsKey("refund")) {
                    return fail(NO_REFUND, "该订单不能申请退款");
                }
                order.put("refund", p.get("desc"));
                return ok(null);
            }
            case "video_ids/list":
            case "video/cache":
            case "video/record":
            case "video/record/done": {
                JSONObject e = enrolment(user, intParam(p, "class_id"));
                if (e == null) {
                    return fail(NOT_ENROLLED, "未报名该班次");
                }
                JSONArray videos = find(null, "class_id", e.getInteger("class_id")).getJSONArray("videos");
                if (path.equals("video_ids/list")) {
                    List<Object> ids = new ArrayList<>();
                    videos.forEach(v -> ids.add(((JSONObject) v).get("id")));
                    return ok(ids);
                }
                JSONObject video = find(videos, "id", intParam(p, "video_id"));
                if (video == null) {
                    return fail(BAD_REQUEST, "视频不存在");
                }
                if (path.equals("video/cache")) {
                    return ok(new JSONObject().fluentPut("video_list", BASE + "/video/hls/" + video.get("id") + "/index.m3u8"));
                }
                e.put("last_study_title", video.getString("title"));
                if (path.endsWith("done") && !e.getJSONArray("done").contains(video.get("id"))) {
                    e.getJSONArray("done").add(video.get("id"));
                    e.put("progress_bar", e.getJSONArray("done").size() * 100 / videos.size());
                }
                return ok(null);
            }
            case "version/url":
                return ok(db.get("version"));
            case "blog/carousel":
                return ok(db.get("carousel"));
            case "blog/page": {
                JSONObject blog = find("blogs", "id", intParam(p, "id"));
                return blog == null ? null : "<h2>" + blog.getString("title") + "</h2><p>" + blog.getString("author_name")
                        + "</p><p>" + blog.getString("sub_title") + "</p>";
            }
            case "token_for_web":
                return p.getOrDefault("redirect_url", BASE);
            default:
                return null;
        }
    }

    private static JSONObject ok(Object data) {
        return new JSONObject(true).fluentPut("code", SUCCESS).fluentPut("msg", "成功").fluentPut("data", data);
    }

    private static JSONObject fail(int code, String msg) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", null);
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Object> page(List<Object> list, String page) {
        int from = Math.min(list.size(), Integer.parseInt(page) * 10);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + 10)));
    }

    /** The first object of the table (a db key), of the given array, or (null) of all class packs whose key equals value. */
    private JSONObject find(Object table, String key, Object value) {
        List<Object> rows = new ArrayList<>();
        if (table instanceof JSONArray) {
            rows.addAll((JSONArray) table);
        } else if (table instanceof String) {
            rows.addAll(db.getJSONArray((String) table));
        } else {
            db.getJSONArray("courses").forEach(c -> rows.addAll(((JSONObject) c).getJSONArray("class_pack")));
        }
        for (Object row : rows) {
            Object v = ((JSONObject) row).get(key);
            if (v != null && value != null && String.valueOf(v).equals(String.valueOf(value))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    /** A course by its course_id, or the course holding the class pack with that class_id. */
    private JSONObject course(String id) {
        JSONObject course = find("courses", "course_id", id);
        return course != null || id == null || !id.matches("\\d+") ? course : courseOf(Integer.parseInt(id));
    }

    private JSONObject courseOf(int classId) {
        for (Object o : db.getJSONArray("courses")) {
            if (find(((JSONObject) o).getJSONArray("class_pack"), "class_id", classId) != null) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject enrolment(JSONObject user, int classId) {
        for (Object o : user.getJSONArray("classes")) {
            if (((JSONObject) o).getIntValue("class_id") == classId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private void enrol(JSONObject user, int classId) {
        JSONObject pack = find(null, "class_id", classId);
        JSONObject e = enrolment(user, classId);
        if (e == null) {
            e = new JSONObject().fluentPut("class_id", classId).fluentPut("progress_bar", 0)
                    .fluentPut("last_study_title", "").fluentPut("done", new JSONArray());
            user.getJSONArray("classes").add(e);
        }
        e.put("end_time", LocalDate.now().plusDays(pack.getIntValue("days")).toString());
        if (pack.getIntValue("remain_number") > 0) {
            pack.put("remain_number", pack.getIntValue("remain_number") - 1);
        }
    }

    private JSONObject coupon(String code, JSONObject user) {
        JSONObject c = find("coupons", "code", code);
        return c != null && (c.getIntValue("uid") == 0 || c.getIntValue("uid") == user.getIntValue("uid")) ? c : null;
    }

    /** What the coupon takes off this class, or null when it is used, expired or not for this class. */
    private Double reduce(JSONObject coupon, int classId) {
        JSONObject pack = find(null, "class_id", classId);
        JSONArray classIds = coupon.getJSONArray("class_ids");
        if (pack == null || pack.getIntValue("is_coupon") == 0 || coupon.getIntValue("current_status") > 1
                || LocalDate.parse(coupon.getString("end_time")).isBefore(LocalDate.now())
                || !classIds.isEmpty() && !classIds.contains(classId)) {
            return null;
        }
        double price = pack.getIntValue("class_price");
        double quantity = coupon.getDoubleValue("quantity");
        return Math.min(price, coupon.getIntValue("type") == 2 ? price * (1 - quantity / 10) : quantity);
    }

    private static double stage(double price) {
        return Math.round(price / 6 * 100) / 100.0;
    }

    private JSONObject newOrder(JSONObject user, int classId, String name, double amount) {
        String sn = "S" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
        JSONObject order = new JSONObject().fluentPut("order_sn", sn).fluentPut("uid", user.getIntValue("uid"))
                .fluentPut("class_id", classId).fluentPut("order_name", name).fluentPut("pay_amount", String.format("%.2f", amount))
                .fluentPut("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).fluentPut("paid", false);
        db.getJSONArray("orders").add(order);
        return order;
    }

    private JSONObject myOrder(JSONObject user, String orderSn) {
        JSONObject order = find("orders", "order_sn", orderSn);
        return order != null && order.getIntValue("uid") == user.getIntValue("uid") ? order : null;
    }

    private boolean useSms(String phone, String code) {
        boolean right = phone != null && code != null && code.equals(smsCodes.get(phone));
        if (right) {
            smsCodes.remove(phone);
        }
        return right;
    }

    private JSONObject newUser(String phone) {
        int uid = 0;
        for (Object o : db.getJSONArray("users")) {
            uid = Math.max(uid, ((JSONObject) o).getIntValue("uid"));
        }
        JSONObject user = new JSONObject().fluentPut("uid", uid + 1).fluentPut("phone", phone).fluentPut("password", "")
                .fluentPut("name", "用户" + phone.substring(Math.max(0, phone.length() - 4))).fluentPut("wechat", "")
                .fluentPut("avatar", "").fluentPut("real_name", "").fluentPut("sex", 0).fluentPut("birth_year", "")
                .fluentPut("job", "").fluentPut("work_year", 0).fluentPut("classes", new JSONArray());
        db.getJSONArray("users").add(user);
        return user;
    }

    private JSONObject issue(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return login(user, token);
    }

    private static JSONObject login(JSONObject user, String token) {
        return new JSONObject(true).fluentPut("user_token", token).fluentPut("uid", user.getIntValue("uid"))
                .fluentPut("phone", user.getString("phone")).fluentPut("name", user.getString("name"))
                .fluentPut("avatar", user.getString("avatar")).fluentPut("bindWx", !user.getString("wechat").isEmpty());
    }

    /** An HLS playlist for one video; its segments are served by this server. */
    private static String playlist(String videoId) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < 3; i++) {
            m3u8.append("#EXTINF:10.0,\n").append(BASE).append("/video/hls/").append(videoId).append('/').append(i).append(".ts\n");
        }
        return m3u8.append("#EXT-X-ENDLIST\n").toString();
    }

    /** A few MPEG-TS packets (sync byte 0x47) standing for one segment. */
    private static byte[] segment() {
        byte[] ts = new byte[188 * 4];
        // Every byte except the sync bytes is 0xFF, so the segments carry no audio or video; a
        // player finds packet sync but nothing to show.
        java.util.Arrays.fill(ts, (byte) 0xFF);
        for (int i = 0; i < ts.length; i += 188) {
            ts[i] = 0x47;
        }
        return ts;
    }
}
