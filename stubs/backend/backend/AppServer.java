/*
 * Stand-in for the app's own server (every Config.URL_* endpoint), which can't be had: a small
 * HTTP server on the JDK's built-in server. It keeps its state in memory, seeded from seed.json
 * beside it, and answers in the envelope the app reads: {"code":0,"msg":"","data":...,"total":n}.
 * Signatures (the "code" parameter) are not checked. Billing outside the app stays unpaid.
 *
 * Run on its own: mvn -B -q compile exec:java -Dexec.mainClass=backend.AppServer [-Dexec.args=8080]
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppServer {
    private final HttpServer server;
    private final JsonObject seed;
    private final JsonArray members, opers, comments, archives, addresses, coins, orders, coupons, errors;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> calls = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    public static void main(String[] args) throws IOException {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("app server stand-in on " + s.url());
    }

    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    private AppServer(int port) throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        members = seed.getAsJsonArray("members");
        orders = seed.getAsJsonArray("orders");
        coupons = seed.getAsJsonArray("coupons");
        opers = new JsonArray();
        comments = new JsonArray();
        archives = new JsonArray();
        addresses = new JsonArray();
        coins = new JsonArray();
        errors = new JsonArray();
        for (JsonElement m : members) {
            JsonObject member = m.getAsJsonObject();
            int start = member.remove("coins").getAsInt();
            addCoins(member.get("id").getAsInt(), "注册赠送", start, 11);
            coins.get(coins.size() - 1).getAsJsonObject().addProperty("createdate", seed.get("opened").getAsString());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Error reports the app has sent, newest last. */
    public synchronized JsonArray errors() {
        return errors;
    }

    /** A section of the server's data, seeded from seed.json (for a test to read or change). */
    public synchronized JsonElement state(String key) {
        return seed.get(key);
    }

    /** How many times the app has called an endpoint (by its act). */
    public synchronized int calls(String act) {
        return calls.getOrDefault(act, 0);
    }

    /** The SMS code last sent to a phone (what the gateway would have delivered). */
    public synchronized String sentCode(String phone) {
        return smsCodes.get(phone);
    }

    /** One member's record as the server keeps it. */
    public synchronized JsonObject member(int id) {
        return find(members, "id", id);
    }

    /** The user operations the server has recorded. */
    public synchronized JsonArray opers() {
        return opers;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.equals("/api")) {
                JsonObject reply = api(q.get("act"), q, body, ex.getRequestHeaders().getFirst("Content-Type"));
                send(ex, 200, "application/json; charset=utf-8", reply.toString().replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            } else if (uploads.containsKey(path)) {
                send(ex, 200, "image/jpeg", uploads.get(path));
            } else if (path.startsWith("/download/")) {
                byte[] apk = new byte[64 * 1024];
                random.nextBytes(apk);
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.equals("/weathernew/pc")) {
                send(ex, 200, "text/html; charset=utf-8", weatherPage(q.getOrDefault("query", "")).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/hl/index_flow.asp") || path.equals("/hl/huangli_detail.asp")) {
                send(ex, 200, "text/html; charset=utf-8", huangliPage(path, q.get("show_date")).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/app/mb_coupon.aspx")) {
                send(ex, 200, "text/html; charset=utf-8", couponPage(num(q.get("mbid")), "select".equals(q.get("sact"))).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/favicon.ico")) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private String page(String path) {
        JsonObject pages = seed.getAsJsonObject("pages");
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\..*", "");
        String title = pages.has(name) ? pages.get(name).getAsString() : name;
        return html(title, "<p>" + path + "</p>");
    }

    /** A page with its title as heading over the body. */
    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /** A day's almanac: the solar and lunar date, the year/month/day ganzhi, and the day's 宜 and 忌. */
    private String huangliPage(String path, String showDate) {
        String title = seed.getAsJsonObject("pages").get(path.substring(4, path.indexOf('.'))).getAsString();
        String[] ymd = showDate == null ? null : showDate.split("-");
        Lunar lunar = ymd == null ? Lunar.fromDate(new Date()) : Solar.fromYmd(num(ymd[0]), num(ymd[1]), num(ymd[2])).getLunar();
        Solar solar = lunar.getSolar();
        return html(title, "<p class=\"solar\">" + solar.toYmd() + " 星期" + solar.getWeekInChinese() + "</p>"
                + "<p class=\"lunar\">农历" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + "</p>"
                + "<p class=\"ganzhi\">" + lunar.getYearInGanZhi() + "年 " + lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi() + "日</p>"
                + "<p class=\"yi\">宜: " + String.join(" ", lunar.getDayYi()) + "</p>"
                + "<p class=\"ji\">忌: " + String.join(" ", lunar.getDayJi()) + "</p>");
    }

    /** A member's coupons; to choose one at checkout (sact=select), each unused one links back to the app. */
    private String couponPage(int mbid, boolean select) {
        StringBuilder list = new StringBuilder("<ul>");
        for (JsonElement e : filter(coupons, "mbid", mbid)) {
            JsonObject c = e.getAsJsonObject();
            boolean unused = c.get("status").getAsInt() == 0;
            list.append("<li>").append(str(c, "memo")).append(" ¥").append(str(c, "moneys")).append(unused ? "" : " 已使用");
            if (select && unused) {
                list.append(" <a href=\"javascript:alert('selectcoupon://ok_").append(c.get("id").getAsLong()).append('_').append(str(c, "moneys")).append("')\">使用</a>");
            }
            list.append("</li>");
        }
        list.append("</ul>");
        if (select) {
            list.append("<a href=\"javascript:alert('selectcoupon://notuse')\">不使用优惠券</a>");
        }
        return html("我的优惠券", list.toString());
    }

    /**
     * The weather page the weather tab scrapes (query: city + district + "天气"): the forecast as
     * JSON in a script block, worked out from the city's record in seed.json and today's date.
     */
    private String weatherPage(String query) {
        String name = query.replaceAll("天气$", "");
        JsonObject city = find(seed.getAsJsonArray("cities"), "name", name);
        String head = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "天气</title></head><body>";
        if (city == null) {
            return head + "<p>暂未开通此城市查询</p></body></html>";
        }
        int high = city.get("high").getAsInt(), low = city.get("low").getAsInt(), aqi = city.get("aqi").getAsInt();
        JsonArray weathers = city.getAsJsonArray("weather");
        Calendar now = Calendar.getInstance();
        JsonArray hours = new JsonArray();
        Calendar hour = (Calendar) now.clone();
        for (int i = 0; i < 24; i++) {
            int h = hour.get(Calendar.HOUR_OF_DAY);
            JsonObject item = new JsonObject();
            item.addProperty("hour", new SimpleDateFormat("yyyyMMddHH").format(hour.getTime()));
            item.addProperty("temperature", String.valueOf(hourTemperature(high, low, h)));
            hours.add(item);
            hour.add(Calendar.HOUR_OF_DAY, 1);
        }
        JsonArray days = new JsonArray();
        Calendar day = (Calendar) now.clone();
        for (int i = 0; i < 15; i++) {
            Lunar lunar = Solar.fromDate(day.getTime()).getLunar();
            int moonrise = minutes(city.get("sunrise").getAsString()) + (lunar.getDay() - 1) * 48;
            int dayAqi = Math.max(5, aqi + (i * 7) % 21 - 10);
            JsonObject quality = new JsonObject();
            quality.addProperty("site", name);
            quality.addProperty("listKey", "AQI");
            quality.addProperty("listAqiVal", String.valueOf(dayAqi));
            quality.addProperty("listValue", airQuality(dayAqi));
            JsonObject pm25 = new JsonObject();
            pm25.addProperty("ps_pm25", String.valueOf(dayAqi * 7 / 10));
            pm25.addProperty("level", airQuality(dayAqi));
            pm25.addProperty("listTitle", "空气质量");
            pm25.add("listQuality", quality);
            JsonObject item = new JsonObject();
            item.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            item.addProperty("sunriseTime", city.get("sunrise").getAsString());
            item.addProperty("sunsetTime", city.get("sunset").getAsString());
            item.addProperty("moonrise", clock(moonrise));
            item.addProperty("moonset", clock(moonrise + 745));
            item.addProperty("moon_phase", lunar.getYueXiang());
            item.addProperty("temperature_day", String.valueOf(high + (i * 3) % 5 - 2));
            item.addProperty("temperature_night", String.valueOf(low + (i * 2) % 5 - 2));
            item.addProperty("weather_day", weathers.get(i % weathers.size()).getAsString());
            item.addProperty("weather_night", weathers.get((i + 1) % weathers.size()).getAsString());
            item.add("pm25", pm25);
            days.add(item);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject today = days.get(0).getAsJsonObject();
        String sky = today.get("weather_day").getAsString();
        int temperature = hourTemperature(high, low, now.get(Calendar.HOUR_OF_DAY));
        int wind = num(city.get("wind_power").getAsString().replaceAll("[^0-9]", ""));
        boolean wet = sky.matches(".*[雨雪].*");
        JsonObject weather = new JsonObject();
        weather.addProperty("temperature", String.valueOf(temperature));
        weather.addProperty("weather", sky);
        weather.addProperty("wind_direction", city.get("wind_direction").getAsString());
        weather.addProperty("wind_power", city.get("wind_power").getAsString());
        weather.addProperty("precipitation", wet ? "3.2mm" : "0mm");
        weather.addProperty("real_feel_temperature", String.valueOf(temperature - wind / 2));
        weather.addProperty("humidity", city.get("humidity").getAsString());
        weather.addProperty("uv", sky.contains("晴") ? "6" : "2");
        String clothes = high >= 28 ? "炎热" : high >= 20 ? "舒适" : high >= 10 ? "较冷" : high >= 0 ? "冷" : "寒冷";
        JsonArray items = new JsonArray();
        String[][] indices = {{"穿衣", clothes}, {"洗车", wet || weathers.get(1).getAsString().matches(".*[雨雪].*") ? "不宜" : "适宜"},
                {"感冒", high - low >= 10 || low < 0 ? "易发" : "少发"}, {"出游", wet || sky.contains("霾") ? "较不宜" : "适宜"},
                {"污染", airQuality(aqi)}};
        for (String[] index : indices) {
            JsonObject item = new JsonObject();
            item.addProperty("item_name", index[0]);
            item.addProperty("item_title", index[0] + ": " + index[1]);
            items.add(item);
        }
        JsonObject zhishu = new JsonObject();
        zhishu.addProperty("title", "生活指数");
        zhishu.addProperty("desc", "今天" + sky + "，" + today.get("temperature_night").getAsString() + "~"
                + today.get("temperature_day").getAsString() + "°C，穿衣" + clothes + "。");
        zhishu.add("item", items);
        JsonObject data = new JsonObject();
        JsonObject base = new JsonObject();
        base.addProperty("city", name);
        data.add("base", base);
        data.add("24_hour_forecast", wrap("info", hours));
        data.add("weather", weather);
        data.add("recommend_zhishu", zhishu);
        data.add("feature", new JsonObject());
        data.add("long_day_forecast", wrap("info", days));
        data.add("ps_pm25", today.get("pm25"));
        return head + "<h1>" + name + "天气</h1><script>window.tplData = " + data + ";</script></body></html>";
    }

    private static int hourTemperature(int high, int low, int h) {
        // coldest at 05:00, warmest at 14:00
        return h >= 5 && h <= 14 ? low + (high - low) * (h - 5) / 9 : high - (high - low) * ((h + 10) % 24) / 15;
    }

    private static String airQuality(int aqi) {
        return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染" : aqi <= 300 ? "重度污染" : "严重污染";
    }

    private static int minutes(String clock) {
        return Integer.parseInt(clock.substring(0, 2)) * 60 + Integer.parseInt(clock.substring(3));
    }

    private static String clock(int minutes) {
        return String.format("%02d:%02d", minutes % 1440 / 60, minutes % 60) + (minutes >= 1440 ? "+1" : "");
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private JsonObject api(String act, Map<String, String> q, byte[] body, String contentType) throws Exception {
        int mbid = num(q.get("mbid"));
        JsonObject member = find(members, "id", mbid);
        String text = new String(body, StandardCharsets.UTF_8);
        JsonObject post = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        int pageindex = Math.max(1, num(q.get("pageindex")));
        int pagesize = q.containsKey("pagesize") ? num(q.get("pagesize")) : 10;
        if (act == null) {
            return fail("未知接口");
        }
        calls.merge(act, 1, Integer::sum);
        switch (act) {
            case "sendcode": {
                String phone = q.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) {
                    return fail("手机号码有误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("[SMS] " + phone + " 验证码 " + code);
                return ok(new JsonObject());
            }
            case "reglogin": {
                String phone = q.getOrDefault("phone", "");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(q.get("phonecode"))) {
                    return fail("验证码错误");
                }
                smsCodes.remove(phone);
                JsonObject m = find(members, "tel", phone);
                if (m == null) {
                    m = new JsonObject();
                    m.addProperty("id", ++nextId);
                    m.addProperty("tel", phone);
                    m.addProperty("nickname", "用户" + phone.substring(7));
                    m.addProperty("sex", 1);
                    m.addProperty("yqm", "YQ" + nextId);
                    m.addProperty("status_ad", 0);
                    members.add(m);
                }
                return ok(userinfo(m));
            }
            case "userlogin": {
                JsonObject m = find(members, "tel", str(post, "account"));
                if (m == null || !m.has("password") || !m.get("password").getAsString().equals(str(post, "password"))) {
                    return fail("账号或密码错误");
                }
                return ok(userinfo(m));
            }
            case "getuserinfo": {
                JsonObject info = member == null ? new JsonObject() : userinfo(member);
                if (member == null) {
                    info.addProperty("id", 0);
                } else { // the member's last clock-in (an app start), as an ISO date-time
                    for (JsonElement e : filter(opers, "mbid", mbid)) {
                        if (e.getAsJsonObject().get("actype").getAsInt() == 0) {
                            info.addProperty("dateclock", str(e.getAsJsonObject(), "createdate").replace(' ', 'T'));
                        }
                    }
                }
                JsonArray promos = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("promotions")) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    p.addProperty("status_join", member != null && has(opers, mbid, 13, 13, p.get("id").getAsLong()) ? 1 : 0);
                    promos.add(p);
                }
                info.add("list_promotional", promos);
                info.add("list_indextmodule", seed.getAsJsonArray("indexmodules"));
                return ok(info);
            }
            case "useroper":
                return useroper(member, mbid, num(q.get("actype")), lng(q.get("keyid")), num(q.get("moduleid")), q.getOrDefault("orderinfo", ""));
            case "getuseroper": {
                JsonArray list = new JsonArray();
                for (JsonElement e : opers) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("mbid").getAsInt() == mbid && o.get("actype").getAsInt() == num(q.get("actype"))) {
                        list.add(o);
                    }
                }
                return page(reverse(list), pageindex, pagesize);
            }
            case "useroperdel": {
                int actype = num(q.get("actype"));
                for (String key : q.getOrDefault("keyid", "").split(",")) {
                    for (int i = opers.size() - 1; i >= 0; i--) {
                        JsonObject o = opers.get(i).getAsJsonObject();
                        if (o.get("mbid").getAsInt() == mbid && o.get("actype").getAsInt() == actype && o.get("keyid").getAsString().equals(key.trim())) {
                            opers.remove(i);
                        }
                    }
                }
                return ok(new JsonObject());
            }
            case "joinpromotional": {
                if (member == null) {
                    return fail("请先登录");
                }
                long pid = lng(q.get("pid"));
                if (find(seed.getAsJsonArray("promotions"), "id", pid) == null) {
                    return fail("活动不存在");
                }
                if (has(opers, mbid, 13, 13, pid)) {
                    return fail("您已参加过该活动");
                }
                opers.add(oper(mbid, 13, pid, 13, ""));
                return ok(new JsonObject());
            }
            case "bindpushtoken": {
                if (member == null) {
                    return fail("会员不存在");
                }
                member.addProperty("pushtoken", q.getOrDefault("token", ""));
                return ok(new JsonObject());
            }
            case "suberror":
                post.addProperty("createdate", now());
                errors.add(post);
                return ok(new JsonObject());
            case "getcalendar_home":
                return ok(seed.get("calendar"));
            case "getinfotype": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("infotypes")) {
                    JsonObject t = e.getAsJsonObject();
                    if (t.get("moduleid").getAsInt() == num(q.get("moduleid")) && (!q.containsKey("ismain") || t.get("ismain").getAsInt() == 1)) {
                        list.add(t);
                    }
                }
                return ok(list);
            }
            case "getinfolist": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("infos")) {
                    if (e.getAsJsonObject().get("typeid").getAsInt() == num(q.get("typeid"))) {
                        list.add(e);
                    }
                }
                return page(list, pageindex, pagesize);
            }
            case "gethomedata":
                return ok(num(q.get("dtype")) == 0 ? filter(seed.getAsJsonArray("infotypes"), "moduleid", 0) : seed.getAsJsonArray("apps"));
            case "getbanner":
                return page(seed.getAsJsonArray("banners"), pageindex, pagesize);
            case "getapp_list":
                // a reading category (typeid) lists its apps; otherwise the list for dtype
                return ok(num(q.get("typeid")) < 0 ? filter(seed.getAsJsonArray("apps"), "dtype", num(q.get("dtype")))
                        : filter(seed.getAsJsonArray("apps"), "typeid", num(q.get("typeid"))));
            case "getdateinfo":
                return ok(dateinfo(new Date()));
            case "getxingzuoinfo": {
                Calendar c = Calendar.getInstance();
                int md = (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
                for (JsonElement e : seed.getAsJsonArray("xingzuo")) {
                    JsonObject x = e.getAsJsonObject();
                    int from = x.get("from").getAsInt(), to = x.get("to").getAsInt();
                    if (from <= to ? md >= from && md <= to : md >= from || md <= to) {
                        return ok(x);
                    }
                }
                return fail("无星座数据");
            }
            case "getsearch_hot":
                return ok(seed.getAsJsonArray("hotwords"));
            case "getsearchinfo": {
                String keyword = q.getOrDefault("keyword", "");
                JsonObject result = new JsonObject();
                result.add("infolist", contains(seed.getAsJsonArray("infos"), "title", keyword));
                result.add("applist", contains(seed.getAsJsonArray("apps"), "name", keyword));
                return ok(result);
            }
            case "commentsub": {
                if (member == null) {
                    return fail("请先登录");
                }
                if (str(post, "contents").trim().isEmpty()) {
                    return fail("评论内容不能为空");
                }
                JsonObject c = post.deepCopy();
                c.addProperty("id", ++nextId);
                c.addProperty("mbid", mbid);
                c.addProperty("keyid", lng(q.get("keyid")));
                c.addProperty("moduleid", num(q.get("moduleid")));
                c.addProperty("createdate", now());
                c.addProperty("mb_name", str(member, "nickname"));
                c.addProperty("mb_faceurl", str(member, "faceurl"));
                describe(c, lng(q.get("keyid")), num(q.get("moduleid")));
                comments.add(c);
                return ok(c);
            }
            case "getcommentlist": {
                long keyid = lng(q.get("keyid"));
                JsonArray list = new JsonArray();
                for (JsonElement e : comments) {
                    JsonObject c = e.getAsJsonObject();
                    if (keyid == -1 ? c.get("mbid").getAsInt() == mbid
                            : c.get("keyid").getAsLong() == keyid && c.get("moduleid").getAsInt() == num(q.get("moduleid"))) {
                        list.add(c);
                    }
                }
                return page(reverse(list), pageindex, pagesize);
            }
            case "getcoinslist": {
                if (member == null) {
                    return fail("请先登录");
                }
                JsonObject m = new JsonObject();
                m.addProperty("coinsall", balance(mbid));
                if ("task".equals(q.get("act2"))) {
                    m.addProperty("coins_today", today(mbid));
                    m.add("listqd", week(mbid));
                } else if (!"total".equals(q.get("act2"))) {
                    JsonObject paged = page(reverse(filter(coins, "mbid", mbid)), pageindex, pagesize);
                    m.add("listdata", paged.get("data"));
                    m.addProperty("pageindex", pageindex);
                    m.addProperty("pagesize", pagesize);
                }
                return ok(m);
            }
            case "subyqm": {
                if (member == null) {
                    return fail("请先登录");
                }
                String yqm = q.getOrDefault("yqm", "").trim();
                JsonObject inviter = find(members, "yqm", yqm);
                if (inviter == null) {
                    return fail("邀请码不存在");
                }
                if (inviter == member) {
                    return fail("不能填写自己的邀请码");
                }
                if (member.has("yqm_used")) {
                    return fail("您已填写过邀请码");
                }
                member.addProperty("yqm_used", yqm);
                int reward = seed.get("invite_reward").getAsInt();
                addCoins(mbid, "填写邀请码", reward, 10);
                addCoins(inviter.get("id").getAsInt(), "邀请好友", reward, 10);
                JsonObject r = new JsonObject();
                r.addProperty("orderinfo", "{\"values\":\"" + reward + "\"}");
                return ok(r);
            }
            case "getdanganlist":
                return page(filter(archives, "mbid", mbid), pageindex, pagesize);
            case "savedangan": {
                if (find(members, "id", num(str(post, "mbid"))) == null) {
                    return fail("会员不存在");
                }
                return save(archives, post);
            }
            case "dangan_del":
                return remove(archives, mbid, num(q.get("id")), "档案不存在");
            case "getareas":
                return ok(seed.get("areas"));
            case "loginfo_save": {
                if (find(members, "id", num(str(post, "mbid"))) == null) {
                    return fail("会员不存在");
                }
                return save(addresses, post);
            }
            case "loginfo_getmodule": {
                JsonObject a = find(addresses, "id", num(q.get("id")));
                return a == null || a.get("mbid").getAsInt() != mbid ? fail("地址不存在") : ok(a);
            }
            case "loginfo_del":
                return remove(addresses, mbid, num(q.get("id")), "地址不存在");
            case "userinfoedit":
                return userinfoedit(body, contentType);
            case "userset": {
                if (member == null) {
                    return fail("会员不存在");
                }
                member.addProperty("status_push", num(q.get("status_push")));
                return ok(new JsonObject());
            }
            case "useroff": {
                if (member == null) {
                    return fail("会员不存在");
                }
                members.remove(member);
                return ok(new JsonObject());
            }
            case "getorderlist":
                return page(reverse(filter(orders, "mbid", mbid)), pageindex, pagesize);
            case "getorder": {
                JsonObject o = find(orders, "paycode", q.getOrDefault("ordercode", ""));
                return o == null ? fail("订单不存在") : ok(o);
            }
            case "suborder":
                return suborder(post);
            case "checkorder": {
                JsonObject o = find(orders, "paycode", str(post, "paycode"));
                if (o == null) {
                    return fail("订单不存在");
                }
                JsonObject r = o.deepCopy();
                r.addProperty("isok", o.get("paystatus").getAsInt() == 1 ? 1 : 0);
                return ok(r);
            }
            default:
                return fail("未知接口:" + act);
        }
    }

    private JsonObject useroper(JsonObject member, int mbid, int actype, long keyid, int moduleid, String orderinfo) {
        JsonObject r = new JsonObject();
        switch (actype) {
            case 0: // app start: the current version
                opers.add(oper(mbid, actype, keyid, moduleid, orderinfo));
                JsonObject version = seed.getAsJsonObject("version");
                r.addProperty("versioncode", version.get("versioncode").getAsInt());
                r.add("updateModule", version);
                return ok(r);
            case 3:
            case 4: // favourite and like toggle
                if (member == null) {
                    return fail("请先登录");
                }
                JsonObject old = null;
                for (JsonElement e : opers) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("mbid").getAsInt() == mbid && o.get("actype").getAsInt() == actype && o.get("keyid").getAsLong() == keyid && o.get("moduleid").getAsInt() == moduleid) {
                        old = o;
                    }
                }
                if (old != null) {
                    opers.remove(old);
                } else {
                    opers.add(oper(mbid, actype, keyid, moduleid, orderinfo));
                }
                break;
            case 6: // daily check-in
                if (member == null) {
                    return fail("请先登录");
                }
                if (checkedIn(mbid, day(new Date()))) {
                    return fail("今天已经签到过了");
                }
                int value = seed.getAsJsonArray("qd").get(dayOfWeek(new Date())).getAsInt();
                addCoins(mbid, "每日签到", value, 10);
                opers.add(oper(mbid, actype, keyid, moduleid, ""));
                r.addProperty("orderinfo", "{\"values\":\"" + value + "\"}");
                return ok(r);
            case 2: // a reading submitted from its page: recorded, and its order made
                if (member == null) {
                    return fail("请先登录");
                }
                opers.add(oper(mbid, actype, keyid, moduleid, orderinfo));
                orders.add(order(mbid, orderinfo));
                break;
            default:
                opers.add(oper(mbid, actype, keyid, moduleid, orderinfo));
        }
        r.addProperty("isfav", has(opers, mbid, 3, moduleid, keyid) ? 1 : 0);
        r.addProperty("isdz", has(opers, mbid, 4, moduleid, keyid) ? 1 : 0);
        r.addProperty("linkurl", "");
        return ok(r);
    }

    private JsonObject suborder(JsonObject post) {
        JsonObject o = find(orders, "paycode", str(post, "paycode"));
        int mbid = num(str(post, "mbid"));
        if (o == null || o.get("mbid").getAsInt() != mbid) {
            return fail("订单不存在");
        }
        if (o.get("paystatus").getAsInt() == 1) {
            return fail("订单已支付");
        }
        int coinscount = num(str(post, "coinscount"));
        if (coinscount < 0 || coinscount > balance(mbid)) {
            return fail("积分不足");
        }
        BigDecimal couponSum = BigDecimal.ZERO;
        JsonArray used = new JsonArray();
        if (post.has("list_coupon")) {
            for (JsonElement e : post.getAsJsonArray("list_coupon")) {
                JsonObject c = find(coupons, "id", e.getAsJsonObject().get("id").getAsLong());
                if (c == null || c.get("mbid").getAsInt() != mbid || c.get("status").getAsInt() != 0) {
                    return fail("优惠券不可用");
                }
                couponSum = couponSum.add(new BigDecimal(str(c, "moneys")));
                used.add(c);
            }
        }
        BigDecimal coinMoney = new BigDecimal(coinscount).divide(new BigDecimal(10000), 2, RoundingMode.HALF_UP);
        BigDecimal pay = new BigDecimal(str(o, "moneysall")).subtract(couponSum).subtract(coinMoney).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
        int paytype = num(str(post, "paytype"));
        o.addProperty("paytype", paytype);
        o.addProperty("coinscount", coinscount);
        o.addProperty("moneyscoins", coinMoney.toPlainString());
        o.addProperty("moneyscoupons", couponSum.setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("moneys", pay.toPlainString());
        o.add("list_coupon", used);
        JsonObject r;
        if (pay.signum() == 0) { // paid in full with coins and coupons
            markPaid(o);
            r = o.deepCopy();
            r.addProperty("isok", 1);
            return ok(r);
        }
        r = o.deepCopy();
        r.addProperty("isok", 1);
        if (paytype == 1) {
            String info = "app_id=2021000000000000&out_trade_no=" + str(o, "paycode") + "&total_amount=" + pay.toPlainString()
                    + "&subject=" + str(o, "orderstatustxt") + "&sign=unsigned";
            r.addProperty("errmsg", enc(info));
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "YOUR_WX_APP_ID");
            wx.addProperty("partnerid", "1900000109");
            wx.addProperty("prepayid", "wx" + str(o, "paycode"));
            wx.addProperty("packageinfo", "Sign=WXPay");
            wx.addProperty("noncestr", Long.toHexString(random.nextLong()));
            wx.addProperty("timestamp", "" + System.currentTimeMillis() / 1000);
            wx.addProperty("sign", "unsigned");
            r.addProperty("errmsg", wx.toString());
        }
        return ok(r);
    }

    /** A new unpaid order for the product named in the submission's productname. */
    private JsonObject order(int mbid, String orderinfo) {
        JsonObject info = orderinfo.startsWith("{") ? JsonParser.parseString(orderinfo).getAsJsonObject() : new JsonObject();
        JsonObject product = find(seed.getAsJsonArray("products"), "name", str(info, "productname"));
        if (product == null) {
            product = seed.getAsJsonArray("products").get(0).getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", ++nextId);
        o.addProperty("mbid", mbid);
        o.addProperty("proid", product.get("id").getAsInt());
        o.addProperty("createdate", now());
        o.addProperty("paycode", "PC" + System.currentTimeMillis() + nextId);
        o.addProperty("moneysall", str(product, "price"));
        o.addProperty("moneys", str(product, "price"));
        o.addProperty("moneyscoins", "0");
        o.addProperty("moneyscoupons", "0");
        o.addProperty("coinscount", 0);
        o.addProperty("paystatus", 0);
        o.addProperty("orderstatustxt", "待支付");
        o.addProperty("orderinfo", orderinfo);
        o.addProperty("moduleid", 5);
        o.addProperty("linkurlresult", str(product, "linkurlresult"));
        o.add("module_app", find(seed.getAsJsonArray("apps"), "id", product.get("appid").getAsInt()));
        o.add("list_coupon", new JsonArray());
        o.add("listdet", new JsonArray());
        return o;
    }

    private void markPaid(JsonObject o) {
        o.addProperty("paystatus", 1);
        o.addProperty("orderstatustxt", "已支付");
        int mbid = o.get("mbid").getAsInt();
        if (o.get("coinscount").getAsInt() > 0) {
            addCoins(mbid, "订单抵扣", o.get("coinscount").getAsInt(), 9, 1);
        }
        for (JsonElement e : o.getAsJsonArray("list_coupon")) {
            JsonObject c = find(coupons, "id", e.getAsJsonObject().get("id").getAsLong());
            c.addProperty("status", 1);
            c.addProperty("dateuse", now());
        }
    }

    private JsonObject userinfoedit(byte[] body, String contentType) {
        Map<String, byte[]> parts = multipart(body, contentType);
        if (!parts.containsKey("json")) {
            return fail("缺少资料");
        }
        JsonObject edit = JsonParser.parseString(new String(parts.get("json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject m = find(members, "id", num(str(edit, "id")));
        if (m == null) {
            return fail("会员不存在");
        }
        for (String key : new String[]{"nickname", "sex", "prov_code", "prov_name", "city_code", "city_name"}) {
            if (edit.has(key)) {
                m.add(key, edit.get(key));
            }
        }
        if (parts.containsKey("file") && parts.get("file").length > 0) {
            String path = "/upload/face" + m.get("id").getAsInt() + "_" + (++nextId) + ".jpg";
            uploads.put(path, parts.get("file"));
            m.addProperty("faceurl", "{base}" + path.substring(1));
        }
        return ok(userinfo(m));
    }

    private JsonObject userinfo(JsonObject m) {
        JsonObject u = m.deepCopy();
        u.remove("password");
        u.remove("pushtoken");
        u.add("list_dangan", filter(archives, "mbid", m.get("id").getAsInt()));
        return u;
    }

    private JsonObject dateinfo(Date date) {
        Lunar lunar = Lunar.fromDate(date);
        Solar solar = lunar.getSolar();
        JsonObject d = new JsonObject();
        d.addProperty("date", solar.toYmd());
        d.addProperty("week", "星期" + solar.getWeekInChinese());
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        d.addProperty("week_index", "第" + c.get(Calendar.WEEK_OF_YEAR) + "周");
        d.addProperty("nl_year", lunar.getYearInGanZhi() + "年");
        d.addProperty("nl_month", lunar.getMonthInChinese() + "月");
        d.addProperty("nl_day", lunar.getDayInChinese());
        d.addProperty("sx", lunar.getYearShengXiao());
        d.addProperty("date_lunar", lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi() + "日");
        d.addProperty("day_yi", String.join(" ", lunar.getDayYi()));
        d.addProperty("day_ji", String.join(" ", lunar.getDayJi()));
        return d;
    }

    private JsonArray week(int mbid) {
        JsonArray days = new JsonArray();
        Calendar c = Calendar.getInstance();
        int todayIndex = dayOfWeek(c.getTime());
        c.add(Calendar.DATE, -todayIndex);
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        for (int i = 0; i < 7; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("key", names[i]);
            d.addProperty("values", seed.getAsJsonArray("qd").get(i).getAsString());
            d.addProperty("isthis", i == todayIndex ? 1 : 0);
            d.addProperty("isckecked", checkedIn(mbid, day(c.getTime())) ? 1 : 0);
            days.add(d);
            c.add(Calendar.DATE, 1);
        }
        return days;
    }

    private boolean checkedIn(int mbid, String day) {
        for (JsonElement e : opers) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("mbid").getAsInt() == mbid && o.get("actype").getAsInt() == 6 && str(o, "createdate").startsWith(day)) {
                return true;
            }
        }
        return false;
    }

    private int today(int mbid) {
        int sum = 0;
        String day = day(new Date());
        for (JsonElement e : coins) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("mbid").getAsInt() == mbid && c.get("isuse").getAsInt() == 0 && str(c, "createdate").startsWith(day)) {
                sum += c.get("coins").getAsInt();
            }
        }
        return sum;
    }

    private int balance(int mbid) {
        int sum = 0;
        for (JsonElement e : coins) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("mbid").getAsInt() == mbid) {
                sum += c.get("isuse").getAsInt() == 0 ? c.get("coins").getAsInt() : -c.get("coins").getAsInt();
            }
        }
        return sum;
    }

    private void addCoins(int mbid, String title, int value, int moduleid) {
        addCoins(mbid, title, value, moduleid, 0);
    }

    private void addCoins(int mbid, String title, int value, int moduleid, int isuse) {
        JsonObject c = new JsonObject();
        c.addProperty("id", ++nextId);
        c.addProperty("mbid", mbid);
        c.addProperty("title", title);
        c.addProperty("coins", value);
        c.addProperty("createdate", now().replace(' ', 'T'));
        c.addProperty("moduleid", moduleid);
        c.addProperty("isuse", isuse);
        coins.add(c);
    }

    private JsonObject oper(int mbid, int actype, long keyid, int moduleid, String orderinfo) {
        JsonObject o = new JsonObject();
        o.addProperty("id", ++nextId);
        o.addProperty("mbid", mbid);
        o.addProperty("actype", actype);
        o.addProperty("keyid", keyid);
        o.addProperty("moduleid", moduleid);
        o.addProperty("createdate", now());
        o.addProperty("orderinfo", orderinfo);
        describe(o, keyid, moduleid);
        return o;
    }

    /** Title, cover and link of the content a record points at (news for module 0, apps for 5). */
    private void describe(JsonObject o, long keyid, int moduleid) {
        JsonObject item = moduleid == 5 ? find(seed.getAsJsonArray("apps"), "id", keyid) : find(seed.getAsJsonArray("infos"), "id", keyid);
        if (item != null) {
            o.addProperty("title", str(item, item.has("title") ? "title" : "name"));
            o.addProperty("cover", str(item, item.has("cover") ? "cover" : "icon"));
            o.addProperty("linkurl", str(item, "linkurl"));
            o.addProperty("memo", str(item, item.has("memo") ? "memo" : "introduce"));
        }
    }

    private boolean has(JsonArray list, int mbid, int actype, int moduleid, long keyid) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("mbid").getAsInt() == mbid && o.get("actype").getAsInt() == actype && o.get("moduleid").getAsInt() == moduleid && o.get("keyid").getAsLong() == keyid) {
                return true;
            }
        }
        return false;
    }

    private JsonObject save(JsonArray list, JsonObject post) {
        int id = num(str(post, "id"));
        JsonObject old = find(list, "id", id);
        if (id > 0 && (old == null || old.get("mbid").getAsInt() != num(str(post, "mbid")))) {
            return fail("记录不存在");
        }
        JsonObject saved = post.deepCopy();
        if (old == null) {
            saved.addProperty("id", ++nextId);
            saved.addProperty("createdate", now());
            list.add(saved);
        } else {
            list.set(indexOf(list, old), saved);
        }
        return ok(saved);
    }

    private JsonObject remove(JsonArray list, int mbid, int id, String missing) {
        JsonObject old = find(list, "id", id);
        if (old == null || old.get("mbid").getAsInt() != mbid) {
            return fail(missing);
        }
        list.remove(old);
        return ok(new JsonObject());
    }

    private static int indexOf(JsonArray list, JsonObject o) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject find(JsonArray list, String key, Object value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray filter(JsonArray list, String key, int value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonArray contains(JsonArray list, String key, String text) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (!text.isEmpty() && str(e.getAsJsonObject(), key).contains(text)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonArray reverse(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.get(i));
        }
        return out;
    }

    private static JsonObject page(JsonArray list, int pageindex, int pagesize) {
        JsonArray out = new JsonArray();
        for (int i = (pageindex - 1) * pagesize; i < list.size() && i < pageindex * pagesize; i++) {
            out.add(list.get(i));
        }
        JsonObject r = ok(out);
        r.addProperty("total", list.size());
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", "");
        r.add("data", data);
        r.addProperty("total", data.isJsonArray() ? data.getAsJsonArray().size() : 0);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 1);
        r.addProperty("msg", msg);
        r.add("data", new JsonObject());
        r.addProperty("total", 0);
        return r;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static long lng(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static int dayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Query parameters, URL-decoded; a second "act" (act=task, act=total) is kept as act2. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) {
                continue;
            }
            String key = pair.substring(0, i);
            String value;
            try {
                value = URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            } catch (Exception e) {
                value = pair.substring(i + 1);
            }
            q.put(key.equals("act") && q.containsKey("act") ? "act2" : key, value);
        }
        return q;
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i + boundary.length <= body.length; i++) {
            if (startsWith(body, i, boundary)) {
                marks.add(i);
            }
        }
        for (int k = 0; k + 1 < marks.size(); k++) {
            int start = marks.get(k) + boundary.length + 2, end = marks.get(k + 1) - 2;
            String head = new String(body, start, Math.min(end - start, 1024), StandardCharsets.ISO_8859_1);
            int headEnd = head.indexOf("\r\n\r\n");
            int nameAt = head.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0) {
                continue;
            }
            String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
            byte[] data = new byte[end - start - headEnd - 4];
            System.arraycopy(body, start + headEnd + 4, data, 0, data.length);
            parts.put(name, data);
        }
        return parts;
    }

    private static boolean startsWith(byte[] body, int at, byte[] prefix) {
        for (int i = 0; i < prefix.length; i++) {
            if (body[at + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
