// Stand-in for the LX SDK server: the eight form-POST paths HttpApiRequest calls, served on
// 127.0.0.1. It checks appid and sign as SignUtil makes them and keeps accounts, tokens, orders
// and roles, so each answer follows from the request and what came before.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class LxSdkServer {

    private static final List<String> PATHS = Arrays.asList("/common/init", "/login", "/register",
            "/channel/login", "/user/update-age", "/user/login-game", "/order/create-order",
            "/user-role/upload-role");

    // A game uid is the account's uid moved into a range of its own, so the two never match.
    private static final int GAME_UID_OFFSET = 100000;

    private static class Account {
        final int uid;
        final String password;
        boolean realNamed;

        Account(int uid, String password, boolean realNamed) {
            this.uid = uid;
            this.password = password;
            this.realNamed = realNamed;
        }
    }

    private final String appId;
    private final String appKey;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<Integer, Account> accountsByUid = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final Map<String, Map<String, String>> roles = new HashMap<>();
    private int nextUid = 1001;
    private int orderSeq;
    private int changeSdk;
    private int changeAge;
    private boolean forceAge;
    private HttpServer server;

    public LxSdkServer(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * Starts on a free port and returns the base URL, e.g. "http://127.0.0.1:40123".
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Adds an account that can log in through /login; returns its uid.
     */
    public synchronized int addAccount(String account, String password, boolean realNamed) {
        return createAccount(account, password, realNamed).uid;
    }

    /** force_age in every login answer: 1 makes a failed real-name check end the login. */
    public synchronized void setForceAge(boolean forceAge) {
        this.forceAge = forceAge;
    }

    /** change_sdk in the /common/init answer: 1 makes the SDK fall back to its official channel. */
    public synchronized void setChangeSdk(int changeSdk) {
        this.changeSdk = changeSdk;
    }

    /** change_age in every login answer: 1 makes the SDK do the real-name check itself. */
    public synchronized void setChangeAge(int changeAge) {
        this.changeAge = changeAge;
    }

    /** The fields of the order created under this pay_order, or null. */
    public synchronized Map<String, String> getOrder(String payOrder) {
        Map<String, String> order = orders.get(payOrder);
        return order == null ? null : new HashMap<>(order);
    }

    /** The fields last uploaded for this role id, or null. */
    public synchronized Map<String, String> getRole(String roleId) {
        Map<String, String> role = roles.get(roleId);
        return role == null ? null : new HashMap<>(role);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!PATHS.contains(path)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
        JsonObject answer;
        synchronized (this) {
            answer = answer(path, form, exchange.getRequestHeaders());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> form, Headers headers) {
        if (!appId.equals(form.get("appid"))) {
            return fail(401, "appid错误");
        }
        if (!sign(form).equals(form.get("sign"))) {
            return fail(401, "签名错误");
        }
        switch (path) {
            case "/common/init": {
                JsonObject data = new JsonObject();
                data.addProperty("change_sdk", changeSdk);
                return ok(data);
            }
            case "/login": {
                Account account = accounts.get(form.get("account"));
                if (account == null || account.password == null
                        || !account.password.equals(form.get("password"))) {
                    return fail(400, "账号或密码错误");
                }
                return ok(loginInfo(account));
            }
            case "/register": {
                String name = form.get("account");
                String password = form.get("password");
                if (isEmpty(name) || isEmpty(password)) {
                    return fail(400, "账号或密码不能为空");
                }
                if (accounts.containsKey(name)) {
                    return fail(400, "账号已存在");
                }
                return ok(loginInfo(createAccount(name, password, false)));
            }
            case "/channel/login":
                return channelLogin(form.get("param"), headers.getFirst("channel"));
            case "/user/update-age": {
                Account account = loggedIn(headers);
                if (account == null) {
                    return fail(401, "登录已失效");
                }
                String idCard = form.get("id_card");
                if (isEmpty(form.get("real_name")) || idCard == null || idCard.length() != 18) {
                    return fail(400, "实名信息有误");
                }
                account.realNamed = true;
                return ok(new JsonObject());
            }
            case "/user/login-game": {
                Account account = loggedIn(headers);
                if (account == null) {
                    return fail(401, "登录已失效");
                }
                JsonObject data = new JsonObject();
                data.addProperty("game_uid", account.uid + GAME_UID_OFFSET);
                data.addProperty("game_token", newToken());
                return ok(data);
            }
            case "/order/create-order": {
                Account account = loggedIn(headers);
                if (account == null) {
                    return fail(401, "登录已失效");
                }
                if (!String.valueOf(account.uid + GAME_UID_OFFSET).equals(form.get("user_play_id"))) {
                    return fail(400, "用户信息不匹配");
                }
                String payOrder = "LX" + System.currentTimeMillis() + (++orderSeq);
                Map<String, String> order = new HashMap<>(form);
                order.put("pay_order", payOrder);
                orders.put(payOrder, order);
                // The official channel sends an empty channel header and pays on the H5 page.
                String channel = headers.getFirst("channel");
                JsonObject data = new JsonObject();
                data.addProperty("pay_order", payOrder);
                data.addProperty("channel_pay", isEmpty(channel) ? 0 : 1);
                return ok(data);
            }
            default: {
                // "/user-role/upload-role"
                Account account = loggedIn(headers);
                if (account == null) {
                    return fail(401, "登录已失效");
                }
                if (!String.valueOf(account.uid + GAME_UID_OFFSET).equals(form.get("user_play_id"))) {
                    return fail(400, "用户信息不匹配");
                }
                roles.put(form.get("role_id"), new HashMap<>(form));
                return ok(new JsonObject());
            }
        }
    }

    /**
     * param is the channel's login payload, {"user_id":..,"token":..}. The channel has done its
     * own real-name check, so an account made here is real-named.
     */
    private JsonObject channelLogin(String param, String channel) {
        String userId = null;
        String token = null;
        try {
            JsonObject json = JsonParser.parseString(param).getAsJsonObject();
            userId = string(json.get("user_id"));
            token = string(json.get("token"));
        } catch (RuntimeException e) {
            // Falls through to the refusal below.
        }
        if (isEmpty(userId) || isEmpty(token)) {
            return fail(400, "渠道登录参数错误");
        }
        String name = "channel:" + channel + ":" + userId;
        Account account = accounts.get(name);
        if (account == null) {
            account = createAccount(name, null, true);
        }
        return ok(loginInfo(account));
    }

    private Account createAccount(String name, String password, boolean realNamed) {
        Account account = new Account(nextUid++, password, realNamed);
        accounts.put(name, account);
        accountsByUid.put(account.uid, account);
        return account;
    }

    private JsonObject loginInfo(Account account) {
        String token = newToken();
        tokens.put(token, account.uid);
        JsonObject data = new JsonObject();
        data.addProperty("uid", account.uid);
        data.addProperty("token", token);
        data.addProperty("age_status", account.realNamed ? 1 : 0);
        data.addProperty("force_age", forceAge ? 1 : 0);
        data.addProperty("change_age", changeAge);
        return data;
    }

    /** The account whose token and user_id headers match, or null. */
    private Account loggedIn(Headers headers) {
        Integer uid = tokens.get(headers.getFirst("token"));
        if (uid == null || !String.valueOf(uid).equals(headers.getFirst("user_id"))) {
            return null;
        }
        return accountsByUid.get(uid);
    }

    /** The sign as SignUtil makes it: every field but sign, keys sorted, "k=v&..." joined. */
    private String sign(Map<String, String> form) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (e.getKey().equals("sign")) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append('&');
            }
            joined.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5Hex(md5Hex(joined + appKey) + appKey);
    }

    private static String md5Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "success");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }
}
