/*
 * Runs a localhost HTTP proxy that answers the app's backend calls from seed.json and in-memory
 * state (users, orders, bookings, settings, sessions), which reset() rebuilds. Each connection
 * carries one request: serve() reads the request line, headers and body, merges query and form
 * parameters into a case-insensitive map, and records the request. A CONNECT gets a server-side
 * TLS socket, and the tunnelled request is served the same way. Requests to DEVICE_HOST go to
 * DeviceStandIn. Other requests go to the handler keyed by host plus path, run under the instance
 * lock, and the result is sent as JSON in a {code, msg, data} envelope; unmatched image paths get
 * a generated PNG, other unmatched paths a 404, and a handler exception a 500. setDown, setDelay
 * and setPaid change later answers.
 */
package com.zalrezo.gundam.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stands in for the app's backend: every http(s)://*.example host the code calls
 * (app/tool/cloud/ip.gamehost.example, app.gamecenter.example, app.service.example,
 * app.notices.example, api-host.example, api-one/api-two.example), the pay page
 * (pay.gamehost.example/VipPay) and the image hosts (any .png/.jpg path: a one-colour PNG).
 * It is the JVM's HTTP proxy (http(s).proxyHost/proxyPort), so the code's URLs stay as written:
 * a request arrives in absolute form, https as CONNECT (answered with TLS from standin.jks), and
 * a request for the cloud-phone device (203.0.113.10) goes to {@link DeviceStandIn}. Every answer
 * closes its connection. It answers from seed.json and its own state; tests drive it with reset,
 * setDown, setDelay, setPaid, clearNotices and requests.
 */
public final class BackendStandIn {

    /** One received request: method, host, path, and the query and form parameters (names case-insensitive). */
    public static final class Req {
        public final String method, scheme, host, path;
        public final Map<String, String> params;

        Req(String method, String scheme, String host, String path, Map<String, String> params) {
            this.method = method;
            this.scheme = scheme;
            this.host = host;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + scheme + "://" + host + path + " " + params;
        }
    }

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class User {
        long id;
        String name, md5, duration = "0", lastRead = "";
        boolean received;
        final List<Map<String, Object>> vouchers = new ArrayList<>(), made = new ArrayList<>();
        final Set<Object> voucherGames = new HashSet<>();
    }

    private static final String DEVICE_HOST = "203.0.113.10";
    private static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8",
            TEXT = "text/plain; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final BackendStandIn INSTANCE = new BackendStandIn();

    private final Map<String, Handler> routes = new HashMap<>();
    private final List<Req> requests = new CopyOnWriteArrayList<>();
    private final Set<Long> paid = new HashSet<>();
    private volatile boolean down;
    private volatile long delayMs;
    private ServerSocket server;
    private SSLSocketFactory tls;

    // State, rebuilt from the seed by reset().
    private Map<String, Object> seed;
    private List<Map<String, Object>> games, scripts, servers, notices, orders;
    private final List<User> users = new ArrayList<>();
    private final Set<String> bookings = new HashSet<>();
    private final Map<String, String> settings = new HashMap<>();
    private final Map<Object, Map<String, Object>> logins = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private long userSeq, orderSeq, sidSeq;

    public static BackendStandIn get() {
        return INSTANCE;
    }

    private BackendStandIn() {
        routes();
        reset();
    }

    // ---- test API ----

    /** Reloads the seed and clears all state: users, orders, bookings, paid users, the record, down. */
    public synchronized void reset() {
        try (InputStreamReader in = new InputStreamReader(BackendStandIn.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        games = list("games");
        scripts = list("scripts");
        for (Map<String, Object> g : games) {
            g.put("GameIco", "http://img.gamehost.example/game" + g.get("GameID") + ".png");
        }
        for (Map<String, Object> s : scripts) {
            s.put("OnlyID", "fw" + s.get("ScriptID"));
            s.put("ScriptVersion", "1.0");
            s.put("ScriptIco", "http://img.gamehost.example/script" + s.get("ScriptID") + ".png");
        }
        servers = new ArrayList<>();
        for (Map<String, Object> group : list("servers")) {
            Map<String, Object> g = find(games, "GameID", group.get("GameID"));
            long day = num(group.get("Day"));
            for (int i = 0; i < num(group.get("Count")); i++) {
                servers.add(map("Id", (long) servers.size() + 1, "GameName", g.get("GameName"), "GameIco", g.get("GameIco"),
                        "ServerName", (num(group.get("First")) + i) + "区", "OpenTime", day(day) + String.format(" %02d:00", 8 + i % 14), "Day", day));
            }
        }
        servers.sort(Comparator.comparing(s -> (String) s.get("OpenTime")));
        notices = new ArrayList<>();
        List<String> titles = get(seed, "noticeTitles");
        for (int i = 0, n = (int) num(seed.get("noticeCount")); i < n; i++) {
            notices.add(map("Title", titles.get(i % titles.size()) + "（第" + (n - i) + "期）",
                    "Content", "详情请查看游戏内公告。", "CreateTime", day(-i) + " 10:00:00"));
        }
        users.clear();
        userSeq = 0;
        Map<String, Object> seedUser = get(seed, "user");
        User u = addUser(num(seedUser.get("UserID")), (String) seedUser.get("UserName"), md5((String) seedUser.get("Password")));
        u.duration = (String) seedUser.get("DurationCardTimes");
        List<Map<String, Object>> groups = list("vouchers");
        for (int i = 0; u.vouchers.size() < groups.stream().mapToLong(g -> num(g.get("Count"))).sum(); i++) {
            for (Map<String, Object> g : groups) {
                if (i < num(g.get("Count"))) {
                    u.vouchers.add(map("VoucherName", g.get("VoucherName"), "VoucherStatus", g.get("VoucherStatus"),
                            "EndTime", day(num(g.get("Day")) - i) + " 23:59:59"));
                }
            }
        }
        for (Map<String, Object> s : filter(scripts, s -> num(s.get("ScriptAuthor")) == u.id)) {
            u.made.add(post(s, day(-u.made.size() - 1) + " 12:00:00", 1));
        }
        orders = new ArrayList<>();
        orderSeq = 80000;
        for (Map<String, Object> o : list("orders")) {
            newOrder(u.id, find(games, "GameID", o.get("GameID")), num(o.get("ScriptID")), null, (String) o.get("OrderType"));
        }
        paid.clear();
        bookings.clear();
        settings.clear();
        logins.clear();
        sessions.clear();
        sidSeq = 0;
        requests.clear();
        down = false;
        delayMs = 0;
    }

    /** Holds every answer back this long, so that a test can act while a request is in flight. */
    public void setDelay(long delayMs) {
        this.delayMs = delayMs;
    }

    /** While down, every request is answered with HTTP 500. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** Marks a user paid (VIP) or not; nothing else can: run permission and pay answer unpaid otherwise. */
    public synchronized void setPaid(long userId, boolean isPaid) {
        if (isPaid) {
            paid.add(userId);
        } else {
            paid.remove(userId);
        }
    }

    /** Drops every notice, for a backend that has none (until the next reset). */
    public synchronized void clearNotices() {
        notices.clear();
    }

    /** The requests received since the last reset or clear, oldest first. */
    public List<Req> requests() {
        return new ArrayList<>(requests);
    }

    public void clearRequests() {
        requests.clear();
    }

    /** The seed data as loaded (games, navs, user, ...), for tests to compare with. */
    public synchronized Map<String, Object> seed() {
        return seed;
    }

    // ---- the proxy ----

    /** Starts serving on 127.0.0.1:port (once). */
    public synchronized BackendStandIn start(int port) throws Exception {
        if (server != null) {
            return this;
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/standin.jks")) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "standin".toCharArray());
        // The default provider: under Robolectric it is Conscrypt, and SunJSSE then fails to initialise.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        tls = ssl.getSocketFactory();
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    Thread t = new Thread(() -> serve(s, null), "backend-standin-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "backend-standin");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    /** Serves one connection; base is "https://host" inside a CONNECT tunnel, null for the plain proxy. */
    private void serve(Socket s, String base) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                s.close();
                return;
            }
            String[] part = line.split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            if ("CONNECT".equals(part[0])) {
                String host = part[1].replaceAll(":\\d+$", "");
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                s.getOutputStream().flush();
                SSLSocket tunnel = (SSLSocket) tls.createSocket(s, host, 443, true);
                tunnel.setUseClientMode(false);
                serve(tunnel, "https://" + host);
                return;
            }
            String target = base == null ? part[1] : base + part[1];
            URI uri = URI.create(target);
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            parse(uri.getRawQuery(), params);
            if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            Req r = new Req(part[0], uri.getScheme(), uri.getHost(), uri.getPath(), params);
            requests.add(r);
            if (!down && DEVICE_HOST.equals(r.host)) {
                DeviceStandIn.get().handle(s, in, target, headers);
                return;
            }
            if (delayMs > 0) {
                Thread.sleep(delayMs);
            }
            Resp resp = down ? new Resp(500, TEXT, "down") : respond(r);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + resp.status + (resp.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + resp.type
                    + "\r\nContent-Length: " + resp.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(resp.body);
            out.flush();
            s.close();
        } catch (Exception e) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private Resp respond(Req r) {
        try {
            Handler h = routes.get(r.host + r.path);
            Object out;
            if (h != null) {
                synchronized (this) {
                    out = h.handle(r);
                }
            } else if (r.host.endsWith(".example") && r.path.toLowerCase().matches(".*\\.(png|jpe?g)")) {
                out = png(r.host + r.path);
            } else {
                return new Resp(404, TEXT, "Not Found");
            }
            return out instanceof Resp ? (Resp) out : new Resp(200, JSON, GSON.toJson(out));
        } catch (Exception e) {
            return new Resp(500, TEXT, String.valueOf(e));
        }
    }

    // ---- the endpoints ----

    private void route(Handler h, String... keys) {
        for (String key : keys) {
            routes.put(key, h);
        }
    }

    private void routes() {
        String app = "app.gamehost.example/api/", gc = "app.gamecenter.example/api/", svc = "app.service.example/api/",
                cloud = "cloud.gamehost.example/", tool = "tool.gamehost.example/", run = "api-host.example/api/";
        // home: games, navs, strategies, notices, ads, welcome images
        route(this::defaultPage, tool + "fwapp/DefaultPage", cloud + "fwapp/DefaultPage");
        route(this::ads, app + "GetAds");
        route(this::bulletins, "app.notices.example/api/YGJBulletins");
        route(r -> ok(map("ImgList", each(BackendStandIn.<List<String>>get(seed, "welcome"), u -> map("ImgPath", u)))), app + "GetWelcomeV6");
        route(r -> ok(page(list("strategies"), r)), cloud + "fwapp/GameStrategy");
        route(r -> ok(page(list("activities"), r)), cloud + "fwapp/ActStrategy");
        // games
        route(r -> game(r) == null ? fail("游戏不存在") : ok(game(r)), gc + "FLGamesInfo", cloud + "fwapp/GamesInfo");
        route(r -> ok(page(filter(games, g -> BackendStandIn.<List<Object>>get(get(seed, "topics"), p(r, "STID"), List.of())
                .contains(g.get("GameID"))), r)), gc + "FLSTopicsGames");
        route(r -> ok(page(filter(games, g -> g.get("Category").equals(p(r, "FirstCategoryID"))
                || "-1".equals(p(r, "FirstCategoryID"))), r)), gc + "FLCategoryGames");
        route(r -> ok(page(voucherGames(user(r)), r)), gc + "GameWelfare", app + "VoucherGames");
        route(r -> ok(map("rdata", list("channels"))), cloud + "Game/ChannelsV3");
        route(r -> ok(list("hookModes")), cloud + "Game/HookMode");
        route(r -> ok(map("rdata", filter(scripts, s -> num(s.get("GameID")) == n(r, "GameId", 0)))), tool + "game/ScriptList");
        // new servers, orders for them and game reservations
        route(r -> ok(page(filter(servers, s -> n(r, "Date", -1) == -1 || num(s.get("Day")) == n(r, "Date", -1)), r)),
                gc + "FLOpenServiceGames");
        route(r -> book("server" + n(r, "OSID", 0), find(servers, "Id", n(r, "OSID", 0)), r, "该手机号已预约过此服"),
                gc + "FLOpenServiceOrder", svc + "FLOpenServiceOrder");
        route(r -> book("game" + n(r, "GameId", 0), game(r), r, "该手机号已预约过此游戏"), svc + "ReserveGame");
        // accounts
        route(this::login, "api-one.example/api/LoginV1", "api-two.example/api/LoginV1");
        route(this::register, "api-two.example/api/UserNameReg");
        route(r -> named(p(r, "UserName")) != null ? fail("该用户名已被注册") : ok(""), "api-two.example/api/CheckUserName");
        // cloud-hook orders, their login info and script settings
        route(this::createOrder, app + "YGJCreateOrder");
        route(r -> ok(map("rdata", filter(orders, o -> num(o.get("UserID")) == n(r, "UserID", 0)))), cloud + "Order/OrderList");
        route(this::deleteOrder, tool + "Order/OrderDelete");
        route(this::updateLogin, app + "YGJUpdateLoginInfo");
        route(r -> ok(map("rData", game(r, "TopicID") == null ? List.of()
                : each(BackendStandIn.<List<String>>get(game(r, "TopicID"), "LoginMethods"), m -> map("LoginMethod", m)))), app + "GetUserGameInfo");
        route(this::scriptSetting, app + "YGJScriptSetting", app + "YGJUpdateScriptSetting");
        route(this::receipt, cloud + "XBY/OrderReceipt", cloud + "ABX/OrderReceipt");
        route(this::recordScript, cloud + "Order/RecordScriptId");
        // vouchers
        route(r -> ok(page(user(r) == null ? List.of() : user(r).vouchers, r)), app + "MyVouchers");
        route(this::receiveVouchers, app + "ReceiveVouchers");
        route(r -> ok(null), app + "DownLoadNotify");
        // scripts: statistics, running, posts
        route(this::dauList, app + "ScriptDAUList");
        route(this::dauDetail, app + "ScriptDAUDetail");
        route(this::runStatistics, run + "ScriptRunTJV4");
        route(this::runPermission, run + "ScriptRunPerm");
        route(this::deleteScript, app + "DeleteScript");
        route(this::sendPost, app + "SendScriptPost");
        // region lookup, pay page, help page
        route(r -> map("code", 0, "data", seed.get("region")), "ip.gamehost.example/service/getIpInfo.php");
        route(r -> html("开通VIP", "<p>VIP状态：" + (paid.contains(n(r, "UserID", 0)) ? "已开通" : "未开通")
                + "</p><p>在线支付暂不可用。</p><button onclick=\"VipPayJsCallAndroid.closePage()\">返回</button>"), "pay.gamehost.example/VipPay");
        route(r -> html("帮助中心", "<p>云挂机使用帮助：选择游戏和脚本，创建订单后即可挂机。</p>"), "app.gamehost.example/help");
    }

    private Object defaultPage(Req r) {
        User u = user(r);
        String lastRead = max(p(r, "LastReadTime"), u == null ? "" : u.lastRead);
        List<Object> ordered = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            Map<String, Object> g = find(games, "GameID", o.get("GameID"));
            if (u != null && num(o.get("UserID")) == u.id && !ordered.contains(g)) {
                ordered.add(g);
            }
        }
        return ok(map("rData", games, "TopNav", seed.get("TopNav"), "BottomNav", seed.get("BottomNav"),
                "GameStrategy", seed.get("strategies"), "problemUrl", seed.get("problemUrl"),
                "notices", map("NoReadBulletinNum", filter(notices, x -> ((String) x.get("CreateTime")).compareTo(lastRead) > 0).size(),
                        "LastTime", lastNotice()),
                "OrderGames", ordered, "globalBulletin", seed.get("globalBulletin"),
                "isReceive", u != null && u.received, "DurationCardTimes", u == null ? "0" : u.duration));
    }

    private Object ads(Req r) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String position : p(r, "Positions").split(",")) {
            data.put(position + "AD", filter(list("ads"), a -> position.equals(a.get("Position"))));
        }
        return ok(data);
    }

    /** A page of notices, newest first; reading marks them read for the user. */
    private Object bulletins(Req r) {
        String last = lastNotice();
        if (user(r) != null) {
            user(r).lastRead = last;
        }
        Map<String, Object> data = page(notices, r);
        data.put("notices", map("NoReadBulletinNum", 0, "LastTime", last));
        return ok(data);
    }

    /** The time of the newest notice, "" when there is none. */
    private String lastNotice() {
        return notices.isEmpty() ? "" : (String) notices.get(0).get("CreateTime");
    }

    /** An order for a server or a reservation for a game: one per phone and target. */
    private Object book(String key, Object target, Req r, String repeated) {
        String phone = p(r, "UserPhone");
        if (target == null) {
            return fail("预约的服务器或游戏不存在");
        } else if (phone.isEmpty()) {
            return fail("请填写手机号");
        } else if (!bookings.add(key + "|" + phone)) {
            return fail(repeated);
        }
        return result(1, "预约成功", null);
    }

    private Object login(Req r) {
        User u = named(p(r, "UserName"));
        if (u == null || !u.md5.equalsIgnoreCase(p(r, "Password"))) {
            return fail("用户名或密码错误");
        }
        return result(1, "登录成功", map("UserID", u.id, "UserName", u.name));
    }

    private Object register(Req r) {
        String name = p(r, "Username");
        if (name.isEmpty() || p(r, "Password").isEmpty()) {
            return fail("用户名和密码不能为空");
        } else if (named(name) != null) {
            return fail("该用户名已被注册");
        }
        User u = addUser(++userSeq, name, p(r, "Password"));
        return result(1, "注册成功", map("UserInfo", map("UserID", u.id, "UserName", u.name)));
    }

    private Object createOrder(Req r) {
        if (user(r) == null) {
            return fail("请先登录");
        } else if (game(r, "TopicID") == null) {
            return fail("游戏不存在");
        }
        return result(1, "订单已创建", newOrder(user(r).id, game(r, "TopicID"), n(r, "ScriptID", 0), p(r, "OnlyID"), "YGJ"));
    }

    private Object deleteOrder(Req r) {
        Map<String, Object> o = order(r);
        if (o == null) {
            return fail("订单不存在");
        }
        orders.remove(o);
        return result(1, "订单已删除", null);
    }

    /** Saves an order's game login (creating the order when OrderID is 0), and its script when IsUpdateScript is 1. */
    private Object updateLogin(Req r) {
        Map<String, Object> o = n(r, "OrderID", 0) == 0 && user(r) != null && game(r, "GameID") != null
                ? newOrder(user(r).id, game(r, "GameID"), n(r, "ScriptID", 0), p(r, "OnlyID"), "YGJ") : order(r);
        if (user(r) == null) {
            return fail("请先登录");
        } else if (o == null) {
            return fail("订单不存在");
        }
        logins.put(o.get("OrderID"), map("LoginChannel", p(r, "LoginChannel"), "LoginType", p(r, "LoginType"),
                "LoginName", p(r, "LoginName"), "LoginPwd", p(r, "LoginPwd")));
        if (n(r, "IsUpdateScript", 0) == 1) {
            o.put("ScriptID", n(r, "ScriptID", 0));
            settings.put(o.get("OrderID") + "/" + n(r, "ScriptID", 0), p(r, "ScriptSettingInfo"));
        }
        return result(1, "账号信息已保存", map("Status", o.get("Status"), "OrderID", o.get("OrderID")));
    }

    /** Reads, or with YGJUpdateScriptSetting saves, the setting of an order's script. */
    private Object scriptSetting(Req r) {
        String key = n(r, "OrderID", 0) + "/" + n(r, "ScriptID", 0);
        if (r.path.endsWith("YGJUpdateScriptSetting")) {
            settings.put(key, p(r, "ScriptSettingInfo"));
        }
        return ok(map("OrderID", n(r, "OrderID", 0), "ScriptID", n(r, "ScriptID", 0), "ScriptSettingInfo", settings.getOrDefault(key, "")));
    }

    /** Takes an order on a cloud device: the order (if named) runs, and the reply names the device. */
    private Object receipt(Req r) {
        Map<String, Object> o = order(r);
        if (r.params.containsKey("OrderID") && o == null) {
            return fail("订单不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>(get(seed, "device"));
        if (o != null) {
            o.put("Status", 1L);
            data.put("OrderID", o.get("OrderID"));
        }
        data.put("HookType", p(r, "HookType"));
        return ok(data);
    }

    private Object recordScript(Req r) {
        Map<String, Object> o = order(r);
        if (o == null) {
            return fail("订单不存在");
        }
        o.put("ScriptID", n(r, "ScriptID", 0));
        settings.put(o.get("OrderID") + "/" + n(r, "ScriptID", 0), p(r, "ScriptSetting"));
        return ok(null);
    }

    /** Receives the voucher of the game named by GameId, or of every voucher game; each once per user. */
    private Object receiveVouchers(Req r) {
        User u = user(r);
        if (u == null) {
            return fail("请先登录");
        }
        int count = 0;
        for (Map<String, Object> g : voucherGames(u)) {
            if ((!r.params.containsKey("GameId") || num(g.get("GameID")) == n(r, "GameId", 0)) && u.voucherGames.add(g.get("GameID"))) {
                u.vouchers.add(0, map("VoucherName", g.get("Voucher"), "VoucherStatus", 0L, "EndTime", day(30) + " 23:59:59"));
                count++;
            }
        }
        if (count == 0) {
            return fail("已经领取过了");
        }
        u.received = true;
        return result(1, "领取成功", map("Count", count));
    }

    /** The daily active users of the author's scripts on one channel (1 Android, 2 iOS), newest day first. */
    private Object dauList(Req r) {
        long channel = n(r, "DAUChannel", 1);
        if (channel != 1 && channel != 2) {
            return fail("渠道错误");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int d = 1; d <= num(seed.get("dauDays")) && !dau(r, d, channel).isEmpty(); d++) {
            rows.add(map("DateInfo", day(-d), "DAUNum", dau(r, d, channel).stream().mapToLong(x -> num(x.get("DAUNum"))).sum()));
        }
        Map<String, Object> data = page(rows, r);
        data.put("Pages", data.remove("pages"));
        return ok(data);
    }

    private Object dauDetail(Req r) {
        long d = ChronoUnit.DAYS.between(LocalDate.parse(p(r, "DateInfo")), LocalDate.now());
        return ok(map("DAUDetail", d < 1 || d > num(seed.get("dauDays")) ? List.of() : dau(r, (int) d, n(r, "DAUChannel", 1))));
    }

    /** Per script of the requesting author: its seed base for the channel, varying by day. */
    private List<Map<String, Object>> dau(Req r, int day, long channel) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> s : filter(scripts, s -> s.get("DAU") != null && num(s.get("ScriptAuthor")) == n(r, "UserID", 0))) {
            long base = num(BackendStandIn.<List<Object>>get(s, "DAU").get((int) channel - 1));
            rows.add(map("ScriptName", s.get("ScriptName"), "DAUNum", base + (day * 7 + num(s.get("ScriptID"))) % 10));
        }
        return rows;
    }

    /** A start (StartOrStop 1) opens a session with a new SID; a stop closes the named one. */
    private Object runStatistics(Req r) {
        if (n(r, "StartOrStop", 0) == 1) {
            String sid = "SID" + n(r, "ScriptID", 0) + "-" + (++sidSeq);
            sessions.put(sid, n(r, "UserID", 0));
            return ok(map("SID", sid));
        }
        return sessions.remove(p(r, "SID")) == null ? fail("会话不存在") : ok(map("SID", p(r, "SID")));
    }

    private Object runPermission(Req r) {
        boolean isPaid = paid.contains(n(r, "UserID", 0));
        return ok(map("IsRun", isPaid, "IsShowMsg", !isPaid, "IsShowTipInfo", !isPaid, "Msg", isPaid ? "" : "开通VIP后即可运行脚本"));
    }

    private Object deleteScript(Req r) {
        if (user(r) == null) {
            return fail("请先登录");
        }
        return user(r).made.removeIf(m -> num(m.get("ScriptID")) == n(r, "ScriptID", 0)) ? result(1, "删除成功", null) : fail("脚本不存在");
    }

    /** Publishes one of the scripts as the user's post (under review, Status 0); once per script. */
    private Object sendPost(Req r) {
        User u = user(r);
        Map<String, Object> s = find(scripts, "ScriptID", n(r, "ScriptID", 0));
        if (u == null) {
            return fail("请先登录");
        } else if (s == null) {
            return fail("脚本不存在");
        } else if (find(u.made, "ScriptID", s.get("ScriptID")) != null) {
            return fail("该脚本已发布");
        }
        Map<String, Object> post = post(s, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), 0);
        post.put("Content", p(r, "Content"));
        u.made.add(0, post);
        return result(1, "发布成功", post);
    }

    // ---- helpers ----

    private User addUser(long id, String name, String md5) {
        User u = new User();
        u.id = id;
        u.name = name;
        u.md5 = md5;
        users.add(u);
        userSeq = Math.max(userSeq, id);
        return u;
    }

    private User named(String name) {
        return users.stream().filter(u -> u.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** The user named by the request's UserID/UserId, or null (logged out or unknown). */
    private User user(Req r) {
        return users.stream().filter(u -> u.id == n(r, "UserID", 0)).findFirst().orElse(null);
    }

    private Map<String, Object> game(Req r) {
        return game(r, "GameId");
    }

    private Map<String, Object> game(Req r, String param) {
        return find(games, "GameID", n(r, param, 0));
    }

    private Map<String, Object> order(Req r) {
        return find(orders, "OrderID", n(r, "OrderID", 0));
    }

    private Map<String, Object> newOrder(long userId, Map<String, Object> game, long scriptId, String onlyId, String type) {
        Map<String, Object> o = map("OrderID", ++orderSeq, "UserID", userId, "GameID", game.get("GameID"), "GameName", game.get("GameName"),
                "ScriptID", scriptId, "OnlyID", onlyId, "OrderType", type, "OrderRemark", game.get("GameName") + " 云挂机", "Status", 0L);
        orders.add(o);
        return o;
    }

    /** The voucher games, each with its voucher and whether the user received it. */
    private List<Map<String, Object>> voucherGames(User u) {
        return each(filter(games, g -> g.get("Voucher") != null), g -> map("GameID", g.get("GameID"), "GameName", g.get("GameName"),
                "GameIco", g.get("GameIco"), "Voucher", g.get("Voucher"), "IsReceived", u != null && u.voucherGames.contains(g.get("GameID"))));
    }

    private static Map<String, Object> post(Map<String, Object> script, String time, int status) {
        return map("ScriptID", script.get("ScriptID"), "ScriptName", script.get("ScriptName"), "ScriptIco", script.get("ScriptIco"),
                "CreateTime", time, "Status", status);
    }

    /** One page of rows by CurrentPage/PageSize (default 1/20): {rdata, pages: {CurrentPage, IsLastPage}}. */
    private static Map<String, Object> page(List<?> rows, Req r) {
        int size = (int) Math.max(1, n(r, "PageSize", 20)), current = (int) Math.max(1, n(r, "CurrentPage", 1));
        int from = Math.min(rows.size(), (current - 1) * size), to = Math.min(rows.size(), from + size);
        return map("rdata", new ArrayList<>(rows.subList(from, to)), "pages", map("CurrentPage", current, "IsLastPage", to >= rows.size() ? 1 : 0));
    }

    private static Map<String, Object> ok(Object data) {
        return result(1, "", data);
    }

    private static Map<String, Object> fail(String msg) {
        return result(0, msg, null);
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Resp html(String title, String body) {
        return new Resp(200, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>");
    }

    /** A 32x32 PNG of one colour, chosen by the URL. */
    private static Resp png(String url) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[32 * 32];
        Arrays.fill(pixels, url.hashCode() & 0xffffff);
        image.setRGB(0, 0, 32, 32, pixels, 0, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Resp(200, "image/png", out.toByteArray());
    }

    private static String day(long offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    private static String max(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String p(Req r, String name) {
        return r.params.getOrDefault(name, "");
    }

    private static long n(Req r, String name, long def) {
        try {
            return Long.parseLong(p(r, name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null ? 0 : Long.parseLong(o.toString());
    }

    private List<Map<String, Object>> list(String key) {
        return get(seed, key);
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object map, Object key) {
        return (T) ((Map<Object, Object>) map).get(key);
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object map, Object key, T def) {
        return (T) ((Map<Object, Object>) map).getOrDefault(key, def);
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        return rows.stream().filter(x -> num(x.get(key)) == num(value)).findFirst().orElse(null);
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        rows.forEach(x -> {
            if (keep.test(x)) {
                out.add(x);
            }
        });
        return out;
    }

    private static <T> List<Map<String, Object>> each(List<T> rows, Function<T, Map<String, Object>> f) {
        List<Map<String, Object>> out = new ArrayList<>();
        rows.forEach(x -> out.add(f.apply(x)));
        return out;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
