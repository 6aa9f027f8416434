/*
 * Stand-in for the servers the SDK talks to and that can't be had here, as one local program (JDK HTTP server,
 * 127.0.0.1:18089). Answers are computed from the request and the in-memory state, no canned answers.
 * - SDK back end (request.RequestService): main base URL POST /sdk/<method>, channel base URL POST
 *   /channel/sdk/<method>; {"head":{..},"body":{..}} -> {"head":{responseCode,responseMsg},"body":{..}}, "00000" =
 *   success, failure codes as the observers branch on them. A plain sign-in and billing stand-in: accounts,
 *   verification codes, tokens, balances and orders in memory.
 * - Real-name (anti-addiction) service of com.sybevio.fcm.sdk: GET /fcm/api/v2/{game}/cid, POST .../update and
 *   the certification page /fcm/font/index.html.
 * - Agreement pages of com.rennotix.sdk.WebViewLoadWeb: /agree/static/server/{channel}.json and
 *   /agree/Agreements/{channel}_{privacy|user}.html.
 * Tests: start() (idempotent), reset(), requests(path) (envelopes received, with "signOk"), code(mobile),
 * account(userName), order(orderId), birthday(oid), and set(key, value) with these settings:
 *   init.closeState, init.closeUrl, init.updateState, init.updateUrl, init.isFloatDisable, init.linkQq,
 *   init.linkTel, init.adPrams: the init answer's fields; init.pkgNames: packages put in thirdPartyPrams
 *   (default com.belvenor.jqgamesdk); init.bannedDevices: head imei values answered 30046; init.games: app ids
 *   that are configured (when set, others get 30035);
 *   account.<userName> = password, account.<userName>.phone, account.<userName>.closed = "1": a ready account;
 *   token.expired = "1" (every token) or token.expiredUsers = user names: checkToken answers 30004;
 *   code.ttlSeconds (60): a code resent within it answers 30015; minor.playTime = "1": minors are not sent offline;
 *   balance.<uid> = "jqCurrency,jqGiftCurrency";
 *   payCheck.web = "1": payCheck answers the web-pay page; webpay.returnUrl (the return_game string);
 *   fusion.token.<uid>: the token fusionLogin accepts for uid (default: the ZAWSDK stand-in's gametoken rule);
 *   http.fail = method names answered with HTTP 500 (a transport error for the client); http.drop = paths whose
 *   connection is closed with no answer (a network failure for the client);
 *   fcm.key: the only key the real-name service accepts; fcm.amount.<oid>; agree.cdn; agree.missing =
 *   "<channel>_<privacy|user>" pages answered 404; sign.enforce = "1": a wrong signature answers 30013.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer implements HttpHandler {

    public static final int PORT = 18089;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    /** The one HttpServer of the JVM; kept in the system properties so a second Robolectric sandbox takes it over. */
    private static final String SERVER_KEY = "standin.httpServer";
    private static StandInServer sInstance;

    private final Map<String, String> settings = new HashMap<>();
    private final Map<String, List<JsonObject>> requests = new HashMap<>();
    private final Map<String, JsonObject> accounts = new HashMap<>();   // userName -> account
    private final Map<String, String> tokens = new HashMap<>();         // token -> userName
    private final Map<String, String[]> codes = new HashMap<>();        // mobile -> {code, sendType, sent ms}
    private final Map<String, JsonObject> orders = new HashMap<>();     // orderId -> order
    private final Map<String, String> birthdays = new HashMap<>();      // real-name oid -> yyyyMMdd
    private final Map<String, long[]> online = new HashMap<>();         // oid -> {seconds, login ms or 0}
    private final Random random = new Random();
    private final Gson gson = new Gson();
    private int nextId = 1;

    /**
     * Only one HttpServer is created per JVM; a later call reuses the one kept in the system
     * properties and just swaps its root context. If the port cannot be bound or the start is
     * interrupted, the call throws IllegalStateException.
     */
    public static synchronized StandInServer start() {
        if (sInstance != null) {
            return sInstance;
        }
        StandInServer server = new StandInServer();
        HttpServer http = (HttpServer) System.getProperties().get(SERVER_KEY);
        try {
            if (http == null) {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin");
                    t.setDaemon(true);
                    return t;
                }));
                // Started from a daemon thread, so its dispatcher thread is one too and never keeps a JVM alive.
                Thread starter = new Thread(http::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.getProperties().put(SERVER_KEY, http);
            } else {
                // The old root context has to be removed first, because createContext("/") below
                // rejects a path that already has a context.
                http.removeContext("/");
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("port " + PORT + " is taken (another stand-in server running?)", e);
        }
        http.createContext("/", server);
        sInstance = server;
        return server;
    }

    public static synchronized StandInServer get() {
        return sInstance;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on " + BASE);
        Thread.currentThread().join();
    }

    public synchronized void set(String key, String value) {
        settings.put(key, value);
    }

    /** Clears settings and all state (accounts, codes, tokens, orders, real-name data, recorded requests). */
    public synchronized void reset() {
        settings.clear();
        requests.clear();
        accounts.clear();
        tokens.clear();
        codes.clear();
        orders.clear();
        birthdays.clear();
        online.clear();
    }

    /** Requests received on a path such as "/sdk/init": the envelope (head, body, and "signOk" for the back end). */
    public synchronized List<JsonObject> requests(String path) {
        List<JsonObject> list = requests.get(path);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    /** The verification code last "sent" to a mobile number, or null. */
    public synchronized String code(String mobile) {
        return codes.containsKey(mobile) ? codes.get(mobile)[0] : null;
    }

    /** A copy of the account of that user name or bound phone, or null. */
    public synchronized JsonObject account(String userName) {
        JsonObject account = find(userName);
        return account == null ? null : account.deepCopy();
    }

    /** A copy of the order of that id (the request body plus orderId and status), or null. */
    public synchronized JsonObject order(String orderId) {
        return orders.containsKey(orderId) ? orders.get(orderId).deepCopy() : null;
    }

    /** The birthday stored for a real-name oid, or null. */
    public synchronized String birthday(String oid) {
        return birthdays.get(oid);
    }

    private String s(String key, String def) {
        String value = settings.get(key);
        return value == null ? def : value;
    }

    /**
     * Reads a comma-separated setting and matches only whole trimmed items, so with http.fail =
     * "init, login" the name "login" matches but "log" does not. An unset key counts as an empty
     * list.
     */
    private boolean listed(String key, String value) {
        for (String item : s(key, "").split(",")) {
            if (!item.trim().isEmpty() && item.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String text = new String(readAll(ex), StandardCharsets.UTF_8);
            String[] answer;
            // Routing runs under the instance lock, so the state maps see one request at a time.
            // The body read before and the send after stay outside the lock.
            synchronized (this) {
                if (listed("http.drop", path)) {
                    ex.close();
                    return;
                }
                answer = route(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), text);
            }
            if (answer == null) {
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found: " + path);
            } else {
                send(ex, HttpURLConnection.HTTP_OK, answer[0], answer[1]);
            }
        } catch (RuntimeException e) {
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    private String[] route(String method, String path, String query, String text) {
        Map<String, String> params = form(query);
        if (path.startsWith("/sdk/") || path.startsWith("/channel/sdk/")) {
            JsonObject envelope;
            // A body that is not a JSON object is still answered. It becomes an empty envelope, so
            // head and body are empty and every field reads as "".
            try {
                envelope = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                envelope = new JsonObject();
            }
            JsonObject head = obj(envelope, "head");
            JsonObject body = obj(envelope, "body");
            // signOk is stored in the recorded envelope itself, so requests(path) shows it to
            // tests and the sign.enforce check below reads it back.
            envelope.addProperty("signOk", signOk(head, body));
            record(path, envelope);
            String name = path.substring(path.lastIndexOf('/') + 1);
            JsonObject result = new JsonObject();
            if (listed("http.fail", name)) {
                throw new IllegalStateException("http.fail " + name);
            } else if ("1".equals(s("sign.enforce", "0")) && !envelope.get("signOk").getAsBoolean()) {
                answer(result, "30013", "signature error", null);
            } else if (!backend(name, head, body, result)) {
                return null;
            }
            return new String[]{"application/json; charset=utf-8", result.toString()};
        }
        // Only requests other than GET and HEAD merge form fields from the body. Because putAll
        // runs after the query is parsed, a body field overrides a query field of the same name.
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            params.putAll(form(text));
        }
        JsonObject recorded = gson.toJsonTree(params).getAsJsonObject();
        recorded.addProperty("method", method);
        record(path, recorded);
        if (path.startsWith("/fcm/")) {
            return fcm(path, params);
        }
        if (path.startsWith("/agree/static/server/") && path.endsWith(".json")) {
            JsonObject cdn = new JsonObject();
            cdn.addProperty("cdn", s("agree.cdn", BASE + "agree/"));
            return new String[]{"application/json; charset=utf-8", cdn.toString()};
        }
        if (path.startsWith("/agree/Agreements/") && path.matches(".*_(privacy|user)\\.html")) {
            String file = path.substring("/agree/Agreements/".length(), path.length() - ".html".length());
            if (listed("agree.missing", file)) {
                return null;
            }
            String channel = file.substring(0, file.lastIndexOf('_'));
            String kind = file.endsWith("_privacy") ? "隐私政策" : "用户协议";
            return page(kind, "<p>渠道 " + esc(channel) + " 的" + kind + "。</p>");
        }
        if (path.equals("/webpay/index.html")) {
            // Opened with payCheck's uid; the wallet links hand the same id on.
            String id = "uid=" + params.getOrDefault("uid", "");
            return page("支付", "<p>" + esc(id) + "</p>"
                    + "<p><a href=\"weixin://wap/pay?" + esc(id) + "\">微信支付</a></p>"
                    + "<p><a href=\"alipays://platformapi/startapp?" + esc(id) + "\">支付宝支付</a></p>"
                    + "<p><a href=\"" + esc(s("webpay.returnUrl", "jqgame://return_game")) + "\">返回游戏</a></p>");
        }
        if (path.startsWith("/notice/")) {
            return page("公告", "<p>" + esc(path.substring("/notice/".length())) + "</p>");
        }
        return null;
    }

    // ------------------------------------------------------------------ SDK back end

    private boolean backend(String name, JsonObject head, JsonObject body, JsonObject result) {
        JsonObject out = new JsonObject();
        String code = "00000";
        switch (name) {
            case "init":
                if (listed("init.bannedDevices", str(head, "imei"))) {
                    code = "30046";
                } else if (settings.containsKey("init.games") && !listed("init.games", str(head, "appId"))) {
                    code = "30035";
                } else {
                    out.addProperty("closeState", s("init.closeState", "0"));
                    out.addProperty("closeUrl", s("init.closeUrl", BASE + "notice/close"));
                    out.addProperty("updateState", s("init.updateState", "0"));
                    out.addProperty("updateUrl", s("init.updateUrl", BASE + "notice/update"));
                    out.addProperty("isFloatDisable", s("init.isFloatDisable", "0"));
                    out.addProperty("linkQq", s("init.linkQq", ""));
                    out.addProperty("linkTel", s("init.linkTel", ""));
                    out.addProperty("adPrams", s("init.adPrams", ""));
                    JsonObject packages = new JsonObject();
                    String[] names = s("init.pkgNames", "com.belvenor.jqgamesdk").split(",");
                    for (int i = 0; i < names.length; i++) {
                        packages.addProperty("pkgName" + (i + 1), names[i].trim());
                    }
                    out.addProperty("thirdPartyPrams", packages.toString());
                }
                break;
            case "fusionLogin": {
                String uid = str(body, "uid");
                String token = str(body, "token");
                // The ZAWSDK stand-in's gametoken: MD5 hex of uid|sessid|time; a setting fusion.token.<uid> overrides it.
                String expected = s("fusion.token." + uid, md5(uid + "|" + str(body, "sessid") + "|" + str(body, "time")));
                if (uid.isEmpty() || token.isEmpty() || !token.equals(expected)) {
                    code = "30047";
                } else {
                    JsonObject account = find("zaw_" + uid);
                    if (account == null) {
                        account = newAccount("zaw_" + uid, "");
                    }
                    login(account);
                    fill(account, out, "uid", "userName", "token");
                }
                break;
            }
            case "sendVerificationCode": {
                String mobile = str(body, "mobile");
                String[] sent = codes.get(mobile);
                long ttl = Long.parseLong(s("code.ttlSeconds", "60")) * 1000;
                if (!mobile.matches("1\\d{10}")) {
                    code = "30016";
                } else if (sent != null && System.currentTimeMillis() - Long.parseLong(sent[2]) < ttl) {
                    code = "30015";
                } else {
                    codes.put(mobile, new String[]{String.format("%06d", random.nextInt(1000000)),
                            str(body, "sendType"), "" + System.currentTimeMillis()});
                }
                break;
            }
            case "login": {
                String userName = str(body, "userName");
                String passWord = str(body, "passWord");
                JsonObject account = find(userName);
                // A matching code signs in without a password and creates an account for that
                // number if it has none. A closed account answers 30007. Other failures answer
                // 30013 while a code is pending for the name; otherwise an unknown name gives
                // 30008 and a wrong password gives 30010.
                boolean codeOk = codeMatches(userName, passWord);
                if (account == null && codeOk) {
                    account = newAccount(userName, "");
                    account.addProperty("phone", userName);
                }
                if (account == null) {
                    code = codes.containsKey(userName) ? "30013" : "30008";
                } else if ("1".equals(str(account, "closed"))) {
                    code = "30007";
                } else if (codeOk || (!str(account, "passWord").isEmpty() && str(account, "passWord").equals(passWord))) {
                    codes.remove(userName);
                    login(account);
                    fill(account, out);
                } else {
                    code = codes.containsKey(userName) ? "30013" : "30010";
                }
                break;
            }
            case "checkToken": {
                String token = str(body, "token");
                JsonObject account = tokens.containsKey(token) ? find(tokens.get(token)) : null;
                if (account == null) {
                    code = "30019";
                } else if ("1".equals(s("token.expired", "0")) || listed("token.expiredUsers", str(account, "userName"))) {
                    code = "30004";
                } else if ("1".equals(str(account, "closed"))) {
                    code = "30007";
                } else {
                    fill(account, out);
                }
                break;
            }
            case "bindPhone":
            case "modifyBindPhone": {
                JsonObject account = find(str(body, "userName"));
                String phone = str(body, "phone");
                JsonObject owner = find(phone);
                if (account == null) {
                    code = "30008";
                } else if (!codeMatches(phone, str(body, "verificationCode"))) {
                    code = "30013";
                } else if (owner != null && owner != account) {
                    answer(result, "30044", "该手机号已绑定其他账号", null);
                    return true;
                } else if (name.equals("bindPhone") && !str(account, "phone").isEmpty()) {
                    answer(result, "30019", "该账号已绑定手机", null);
                    return true;
                } else {
                    codes.remove(phone);
                    account.addProperty("phone", phone);
                    fill(account, out);
                }
                break;
            }
            case "recoverPwd": {
                String mobile = str(body, "mobile");
                JsonObject account = find(mobile);
                if (account == null || !mobile.equals(str(account, "phone"))) {
                    code = "30008";
                } else if (!codeMatches(mobile, str(body, "code"))) {
                    code = "30013";
                } else if (str(body, "passWord").length() < 6) {
                    answer(result, "30020", "密码至少6位", null);
                    return true;
                } else {
                    codes.remove(mobile);
                    account.addProperty("passWord", str(body, "passWord"));
                    fill(account, out);
                }
                break;
            }
            case "realNameAuth": {
                JsonObject account = byUid(str(body, "uid"));
                String idNo = str(body, "idNo");
                if (account == null) {
                    code = "30008";
                } else if (str(body, "realName").trim().isEmpty() || birthOf(idNo) == null) {
                    answer(result, "30010", "姓名或身份证号码有误", null);
                    return true;
                } else {
                    account.addProperty("realName", str(body, "realName"));
                    account.addProperty("idNo", idNo);
                    fill(account, out);
                }
                break;
            }
            case "checkRealNameAuth": {
                JsonObject account = byUid(str(body, "uid"));
                if (account == null) {
                    code = "30008";
                } else {
                    fill(account, out, "userRealNameState", "offLine");
                }
                break;
            }
            case "getPlatformBalance": {
                String[] balance = s("balance." + str(body, "uid"), "0,0").split(",");
                out.addProperty("jqCurrency", balance[0].trim());
                out.addProperty("jqGiftCurrency", balance.length > 1 ? balance[1].trim() : "0");
                break;
            }
            case "addOrder": {
                if (str(body, "cpBillNo").isEmpty() || str(body, "uid").isEmpty()
                        || !str(body, "orderAmount").matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(str(body, "orderAmount")) <= 0) {
                    code = "30027";
                } else {
                    JsonObject order = body.deepCopy();
                    // The id joins the current second with the nextId counter, which newAccount
                    // also advances, so two orders in the same second still get different ids.
                    String orderId = "JQ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextId++);
                    order.addProperty("orderId", orderId);
                    orders.put(orderId, order);
                    out.addProperty("orderId", orderId);
                    out.addProperty("orderSign", md5(orderId + str(body, "orderAmount") + str(body, "uid")));
                }
                break;
            }
            case "payCheck":
                out.addProperty("changePayUrl", "1".equals(s("payCheck.web", "0"))
                        ? BASE + "webpay/index.html?uid=" + str(body, "billNo") : "");
                break;
            case "sendServer":
            case "sendUserBehavior":
                // Only recorded; tests read them with requests(path).
                break;
            default:
                return false;
        }
        answer(result, code, code.equals("00000") ? "success" : "failure " + code, out);
        return true;
    }

    private void answer(JsonObject result, String code, String msg, JsonObject body) {
        JsonObject head = new JsonObject();
        head.addProperty("responseCode", code);
        head.addProperty("responseMsg", msg);
        result.add("head", head);
        result.add("body", body == null ? new JsonObject() : body);
    }

    private JsonObject newAccount(String userName, String passWord) {
        JsonObject account = new JsonObject();
        account.addProperty("uid", String.valueOf(100000 + nextId++));
        account.addProperty("userName", userName);
        account.addProperty("passWord", passWord);
        account.addProperty("phone", "");
        accounts.put(userName, account);
        return account;
    }

    /** The account of that user name or bound phone; accounts set up by a test come from account.<userName>.* settings. */
    private JsonObject find(String userName) {
        if (userName == null || userName.isEmpty()) {
            return null;
        }
        // account.<userName>.* settings are read only when that name is first looked up and is not
        // yet in accounts. Changing them afterwards has no effect until reset.
        if (!accounts.containsKey(userName) && settings.containsKey("account." + userName)) {
            JsonObject account = newAccount(userName, settings.get("account." + userName));
            account.addProperty("phone", s("account." + userName + ".phone", ""));
            account.addProperty("closed", s("account." + userName + ".closed", "0"));
        }
        if (accounts.containsKey(userName)) {
            return accounts.get(userName);
        }
        for (JsonObject account : accounts.values()) {
            if (userName.equals(str(account, "phone"))) {
                return account;
            }
        }
        // A phone set only in settings is found by scanning the account.<name>.phone keys and then
        // recursing on the name, which creates that account.
        for (String key : settings.keySet()) {
            if (key.endsWith(".phone") && userName.equals(settings.get(key))) {
                return find(key.substring("account.".length(), key.length() - ".phone".length()));
            }
        }
        return null;
    }

    private JsonObject byUid(String uid) {
        for (JsonObject account : accounts.values()) {
            if (str(account, "uid").equals(uid)) {
                return account;
            }
        }
        return null;
    }

    private boolean codeMatches(String mobile, String code) {
        String[] sent = codes.get(mobile);
        return sent != null && !code.isEmpty() && sent[0].equals(code);
    }

    /** A new session token for the account. */
    private void login(JsonObject account) {
        String token = md5(str(account, "userName") + System.nanoTime() + random.nextInt());
        tokens.put(token, str(account, "userName"));
        account.addProperty("token", token);
    }

    /** Copies the login answer's fields, or only the named ones, from the account into out. */
    private void fill(JsonObject account, JsonObject out, String... only) {
        String birth = birthOf(str(account, "idNo"));
        account.addProperty("userRealNameState", birth != null);
        account.addProperty("offLine", birth != null && age(birth) < 18 && !"1".equals(s("minor.playTime", "0")));
        String[] fields = only.length > 0 ? only : new String[]{"uid", "userName", "token", "phone", "idNo", "userRealNameState", "offLine"};
        for (String field : fields) {
            out.add(field, account.has(field) ? account.get(field) : gson.toJsonTree(""));
        }
    }

    private boolean signOk(JsonObject head, JsonObject body) {
        try {
            StringBuilder base = new StringBuilder();
            // The signature base is each body key in sorted order followed by its value as a
            // string, then head.timestamp. Its MD5 hex is DES-encrypted under the hex's last eight
            // characters, and the Base64 result is compared with head.verificationCode. A nested
            // object value makes getAsString throw, which counts as a bad signature.
            for (Map.Entry<String, JsonElement> entry : new TreeMap<>(body.asMap()).entrySet()) {
                base.append(entry.getKey()).append(entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
            }
            String md5 = md5(base.append(str(head, "timestamp")).toString());
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5.substring(24).getBytes(StandardCharsets.UTF_8), "DES"));
            String sign = Base64.getEncoder().encodeToString(cipher.doFinal(md5.getBytes(StandardCharsets.UTF_8)));
            return sign.equals(str(head, "verificationCode"));
        } catch (Exception e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ real-name service

    private String[] fcm(String path, Map<String, String> params) {
        String oid = params.getOrDefault("oid", "");
        String key = params.getOrDefault("key", "");
        JsonObject out = new JsonObject();
        if (path.matches("/fcm/api/v2/[^/]+/(cid|update)")) {
            if (oid.isEmpty() || key.isEmpty() || (settings.containsKey("fcm.key") && !key.equals(settings.get("fcm.key")))) {
                out.addProperty("code", 403);
                out.addProperty("msg", "oid or key invalid");
            } else if (path.endsWith("/cid")) {
                // Online seconds are the stored total plus the live span since the last login, so
                // an oid that is still logged in keeps growing between cid calls.
                long[] time = online.getOrDefault(oid, new long[2]);
                JsonObject data = new JsonObject();
                data.addProperty("online", time[0] + (time[1] > 0 ? (System.currentTimeMillis() - time[1]) / 1000 : 0));
                data.addProperty("amount", Integer.parseInt(s("fcm.amount." + oid, "0")));
                data.addProperty("ymd", birthdays.getOrDefault(oid, ""));
                out.addProperty("code", 200);
                out.addProperty("msg", "ok");
                out.add("data", data);
            } else if (!params.getOrDefault("type", "").matches("login|logout")) {
                out.addProperty("code", 400);
                out.addProperty("msg", "type invalid");
            } else {
                long[] time = online.computeIfAbsent(oid, k -> new long[2]);
                if (params.get("type").equals("login")) {
                    time[1] = System.currentTimeMillis();
                } else if (time[1] > 0) {
                    time[0] += (System.currentTimeMillis() - time[1]) / 1000;
                    time[1] = 0;
                }
                out.addProperty("code", 200);
                out.addProperty("msg", "ok");
            }
            return new String[]{"application/json; charset=utf-8", out.toString()};
        }
        if (path.equals("/fcm/font/index.html") || path.equals("/fcm/font/submit")) {
            String error = "";
            if (path.endsWith("/submit")) {
                String birth = birthOf(params.getOrDefault("idNo", ""));
                if (!oid.isEmpty() && !params.getOrDefault("name", "").trim().isEmpty() && birth != null) {
                    birthdays.put(oid, birth);
                    return page("实名认证", "<p>认证成功</p><p><a href=\"sdk://exit?type=cid_success\">返回游戏</a></p>"
                            + "<script>location.href = 'sdk://exit?type=cid_success';</script>");
                }
                error = "<p style=\"color:red\">姓名或身份证号码有误</p>";
            }
            String close = "true".equals(params.get("isCanClose")) ? "<p><a href=\"sdk://exit?type=close\">关闭</a></p>" : "";
            return page("实名认证", error + "<form method=\"post\" action=\"submit\">"
                    + "<input type=\"hidden\" name=\"oid\" value=\"" + esc(oid) + "\">"
                    + "<input type=\"hidden\" name=\"key\" value=\"" + esc(key) + "\">"
                    + "<input type=\"hidden\" name=\"isCanClose\" value=\"" + esc(params.get("isCanClose")) + "\">"
                    + "<p>姓名 <input name=\"name\"></p><p>身份证号 <input name=\"idNo\"></p>"
                    + "<p><button type=\"submit\">提交认证</button></p></form>" + close);
        }
        return null;
    }

    /** yyyyMMdd of an 18-character id number with a real date, else null. */
    static String birthOf(String idNo) {
        // The pattern checks only the shape: seventeen digits, then a digit or X. The eight date
        // characters must also parse strictly and fall before now.
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        String ymd = idNo.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return format.parse(ymd).before(new Date()) ? ymd : null;
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    private static int age(String ymd) {
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        // Subtracting the two yyyyMMdd numbers and dividing by 10000 counts whole years, because
        // month and day sit in the last four digits.
        return (today - Integer.parseInt(ymd)) / 10000;
    }

    // ------------------------------------------------------------------ plumbing

    private void record(String path, JsonObject request) {
        requests.computeIfAbsent(path, k -> new ArrayList<>()).add(request);
    }

    private static JsonObject obj(JsonObject parent, String name) {
        return parent.has(name) && parent.get(name).isJsonObject() ? parent.getAsJsonObject(name) : new JsonObject();
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static String[] page(String title, String content) {
        return new String[]{"text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><link rel=\"icon\" href=\"data:,\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + content + "</body></html>"};
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        // A length of -1 tells HttpServer there is no body, which is needed for HEAD requests and
        // for empty answers.
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
