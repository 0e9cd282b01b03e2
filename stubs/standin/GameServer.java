// Stand-in for the game SDK's server: the paths api.ApiClient declares, answered from a little
// in-process state (accounts with sub-accounts, balances, coupons, gifts and articles; orders;
// the SMS codes and captchas it issued). Alipay/WeChat orders stay unpaid until a test calls
// markPaid; platform-coin (66) and token (99) orders are paid from the stored balance.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class GameServer {
    /**
     * PKCS#8, Base64: the private half of the serverKey in src/main/assets/lx_channel_config.json.
     */
    static final String PRIVATE_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQCnp6aMao1WulLRJKmzB01aU/1rE46rbDY35U/7xzScY+Ku+TDuErV7hWZKu0aPgX+VC8gyMDmiaUQDOqwHgVbLpYPfEC1ViFeM4c2uu5B9hPdFAof4HguCk3a/0c5X11mpCDDB4RyvyiveRQI+1qXNoNy0B+QELPobLEymkwMccjF+ZJT+EDcnthr33gFhhC1JJm+s8FaZ3DJp8occW03hQMY9CxOMQ9yOjZpOE/1VUBoShtAmXaWyrA1gfLbZATp2k32rwoLHIJSkHMqSa3gi3Uz+lUgkEStig3MHmg67CVcVNOftMm63hldF+1mZMuEn59WnEoYh/NYH2PJLF8ThAgMBAAECggEAAt6f/2nIewpL5hgITo/qr0feP9GxILaEtA65AIB/okikZeXOhFiuIgvdvRw5ADZRennd5pwENIc0OpDrxmIcm/Y8jFogyITBqN/pjxrXRYq718LMFH9hJ45CG1TqQP8m4fmJqhviC5E8kHyiZfRzGJKvDGbRLJAfhM0Mj9JW3IsBr7qcq4hXjRSJ3R8bHDPqxFjMWbUARTsXA0u4nn1O7EhI8T5uQ87l3y/YwaVyU7k1I6c2pGaWSD1JRpkzPOwX4mwGkqKKLGdPmaP+45dQ8WgGzwOHOgXXF0BWOCQUV+aQYElrbwGn+3Muf7hc2IiqyPrsXFP5MvYtL3lDvRIBVQKBgQDqnEVwkHw5a4vK2JqPPIlMKHGOwD4n/hMQNAW7WFdci5oZ5I/bST4GsS6D1AfTvZK/apF1F8cnWHWiuE7p5nYDxj42q0ZffgSscadm6Lzy278RxeCE63irmg2QUYqxwJD6oydZHRttQ1Tx85p3e2iV7YLV3MqysZUywOsXAbgLFQKBgQC28KjHZcJMtxEqQk0mMUwhey3JlqLIX1cy5Xue7jHVeL+rJBPzV+yiNjYUQNVXBpZNvJai3I523GS9o61aWwwy+hEoCsk0PlRVEQ9tdM2ba8DmQmKqGxVrvH7oIuhI9QOfhIclZPrERKE7lLTZ7JthRjbSbqIUJx6EuBP6Ih9VnQKBgDpk2wPBcqn4ErtSXmX4c1P5XQpi3xWlL6mAyUxwGI54UMrREN1LxZx0zVcSl0Aklzn9lGbInFE2u1Dc/wdIzWbzGNkSmFl8TD1/rGL42s630z7hOZjb4xUTKv0YzqSfgXZg1ZJgpEr1z1bJg1Dp7oYir8X7Rphjivcu/VSkoOJhAoGBAJGiwuqCcwz5jDu1Lo/iHPZmhov+VLbpV5TYJfLfM2L7TrLi9NL7wxFb0O+MsYonX06hfNZIeU3cpIJoJCBTbUHD3Bahh44EtMRH4Z1EqE47mQR2Au/iwcnT9L++0mcKTwkVyzUUz6Gh9S1mdBctCoGFES2zD2q1vdDwbk7qDUHtAoGBAIocqMz5HyommeUMsn4Pq+0CDWJ134/5uw7M2gyJC6VqfBRlAoK9yt5SYuNDdS1JiKZ+y1PmrvEzH0rxPQYEMknOgilAMFr0O3yxzDCKOFZSabN0TAXcxhHSj4/naDL2P9iRu81GkhfQ2lQ+LAYIgqTzIuYx/Oc/l5FGAxKBS7Xk";
    private static final int PAGE_SIZE = 10;

    public static class Account {
        public String userId;
        public String account;
        public String password;
        public String phone = "";
        public String email = "";
        public String realName = "";
        public String idCard = "";
        public boolean certified;
        public int isCoupon;
        public String token = "";
        public String adminToken = "";
        public float ptb;
        public float db;
        public final List<Map<String, Object>> subAccounts = new ArrayList<>();
        public final List<Map<String, Object>> coupons = new ArrayList<>();
        public final List<Map<String, Object>> gifts = new ArrayList<>();
        public final List<Map<String, Object>> drawAccounts = new ArrayList<>();
        public final List<Map<String, Object>> draws = new ArrayList<>();
        public final List<String> readArticles = new ArrayList<>();
        public Map<String, String> role;
    }

    public static class Order {
        public String orderId;
        public String userId;
        public int amount;
        public String payType;
        public boolean topup;
        public boolean paid;
        // Paid and credited in the game (pay record status 2).
        public boolean delivered;
        public String created;
        public String paidAt = "";
    }

    // The init config the server hands out, AES-encrypted under the client's key.
    public String config = "{\"float_view\":1,\"notice\":\"welcome\"}";
    public final List<Integer> payChannels = new ArrayList<>(Arrays.asList(0, 1, 66, 99));
    // A percentage (80 = 20% off); 0 turns the discount dialog off.
    public int discountRate;
    public final List<String> articles = new ArrayList<>(Arrays.asList("Notice 1", "Notice 2"));
    // Paths whose requests fail on the network, as with a dropped link: the connection closes unanswered.
    public final Set<String> failing = ConcurrentHashMap.newKeySet();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> captchas = new LinkedHashMap<>();
    private final Map<String, Integer> served = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private int nextId = 1000;
    private String lastCaptcha;
    private HttpServer server;
    private String baseUrl;

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Account addAccount(String account, String password) {
        Account a = new Account();
        a.userId = String.valueOf(nextId++);
        a.account = account;
        a.password = password;
        a.adminToken = "admin-" + a.userId;
        accounts.put(a.userId, a);
        return a;
    }

    /**
     * A coupon of money yuan (2.1 for 2.10) for orders of at least payMoney yuan, valid till the end of 2099.
     */
    public synchronized void addCoupon(Account account, Number money, int payMoney) {
        account.coupons.add(map("id", nextId, "game_coupon_id", nextId++, "is_finish", 0, "money", money, "pay_money", payMoney,
                "start_date", "2024-01-01 00:00:00", "end_date", "2099-12-31 23:59:59", "stop_get_date", "2099-12-31 23:59:59",
                "balance", 1, "total", 1));
    }

    /**
     * A game gift; a non-null code means the account has claimed it.
     */
    public synchronized void addGift(Account account, String name, String code) {
        account.gifts.add(map("giftid", nextId++, "name", name, "giftCode", code == null ? "" : code, "status", code == null ? "0" : "1"));
    }

    /**
     * A game order of amount fen: status 0 unpaid, 1 paid, 2 paid and credited in the game.
     */
    public synchronized Order addOrder(Account account, int amount, int status) {
        Order o = new Order();
        o.orderId = "O" + (nextId++);
        o.userId = account.userId;
        o.amount = amount;
        o.payType = "0";
        o.created = now();
        o.paid = status > 0;
        o.paidAt = o.paid ? o.created : "";
        o.delivered = status == 2;
        orders.put(o.orderId, o);
        return o;
    }

    /** The text shown in the last captcha image issued. */
    public synchronized String lastCaptchaCode() {
        return lastCaptcha == null ? null : captchas.get(lastCaptcha);
    }

    public synchronized void markPaid(String orderId) {
        pay(orders.get(orderId));
    }

    public synchronized Order lastOrder() {
        Order last = null;
        for (Order o : orders.values()) {
            last = o;
        }
        return last;
    }

    /** How many requests for this path were answered. */
    public synchronized int served(String path) {
        return served.getOrDefault(path, 0);
    }

    /** The last code "sent" to a phone or an email. */
    public synchronized String smsCode(String target) {
        return smsCodes.get(target);
    }

    /** The text shown in the captcha image with this key. */
    public synchronized String captchaCode(String key) {
        return captchas.get(key);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (failing.contains(path)) {
            ex.close();
            return;
        }
        Map<String, String> p = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        p.putAll(parse(ex.getRequestURI().getRawQuery()));
        Object reply;
        try {
            reply = answer(path, p);
        } catch (RuntimeException e) {
            reply = fail("bad request: " + e);
        }
        byte[] out = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (reply instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        served.merge(path, 1, Integer::sum);
    }

    private Object answer(String path, Map<String, String> p) throws RuntimeException {
        Account a = accounts.get(p.get("user_id"));
        Object centre = accountCentre(path, p, a);
        if (centre != null) {
            return centre;
        }
        switch (path) {
            case "init":
                return init(p.get("aes_key"));
            case "user/login": {
                Account found = byName(p.get("account"));
                if (found == null || !found.password.equals(p.get("password"))) {
                    return fail("wrong account or password");
                }
                if (p.containsKey("captcha_key") && !captchaOk(p)) {
                    return fail("wrong captcha");
                }
                found.token = "token-" + random.nextInt(1000000);
                return ok(user(found));
            }
            case "user/register":
                if (!captchaOk(p)) {
                    return fail("wrong captcha");
                }
                return register(p.get("account"), p.get("password"), "");
            case "user/register_phone":
                if (!codeOk(p.get("phone"), p.get("code"))) {
                    return fail("wrong code");
                }
                return register(p.get("phone"), p.get("password"), p.get("phone"));
            case "user/logout":
                return a == null ? fail("no such user") : ok(null);
            case "user/safe_info": {
                Account found = byName(p.get("account"));
                if (found == null) {
                    return fail("no such account");
                }
                return ok(map("phone", found.phone, "email", found.email, "userID", found.userId));
            }
            case "user/reset_password":
                if (a == null || !codeOk(p.get("target"), p.get("code"))) {
                    return fail("wrong code");
                }
                a.password = p.get("password");
                return ok(null);
            case "user/destroy":
                if (a == null || !codeOk(a.phone, p.get("code"))) {
                    return fail("wrong code");
                }
                accounts.remove(a.userId);
                return ok(null);
            case "user/real_name":
                if (a == null || !p.getOrDefault("id_card", "").matches("\\d{17}[\\dXx]") || p.getOrDefault("real_name", "").isEmpty()) {
                    return fail("invalid name or id number");
                }
                a.realName = p.get("real_name");
                a.idCard = p.get("id_card");
                a.certified = true;
                return ok(null);
            case "user/change_phone":
                // action "0" binds the phone the code went to, anything else unbinds the bound one
                if (a == null || !codeOk("0".equals(p.get("action")) ? p.get("phone") : a.phone, p.get("code"))) {
                    return fail("wrong code");
                }
                a.phone = "0".equals(p.get("action")) ? p.get("phone") : "";
                return ok(null);
            case "user/settings":
                if (a == null || !codeOk("0".equals(p.get("action")) ? p.get("email") : a.email, p.get("code"))) {
                    return fail("wrong code");
                }
                a.email = "0".equals(p.get("action")) ? p.get("email") : "";
                return ok(null);
            case "user/invite_code":
                // The account centre takes a coupon with its id as the code.
                return takeCoupon(a, p.get("invite_code"));
            case "sms/send": {
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(p.get("target"), code);
                return ok(null);
            }
            case "captcha": {
                String key = "c" + random.nextInt(1000000);
                captchas.put(key, String.valueOf(1000 + random.nextInt(9000)));
                lastCaptcha = key;
                return ok(map("key", key, "data", "data:image/png;base64," + png(80, 30)));
            }
            case "sub_account/list":
                return a == null || !a.adminToken.equals(p.get("admin_token")) ? fail("not logged in") : ok(a.subAccounts);
            case "sub_account/bind":
                return bindSubAccount(a, p);
            case "sub_account/rename": {
                Map<String, Object> sub = a == null ? null : subAccount(a, p.get("sub_account_id"));
                if (sub == null) {
                    return fail("no such sub-account");
                }
                sub.put("account", p.get("account"));
                return ok(null);
            }
            case "role/upload":
                if (a == null) {
                    return fail("no such user");
                }
                a.role = p;
                return ok(null);
            case "pay/styles":
                if (a == null) {
                    return fail("no such user");
                }
                return ok(map("isOpenDiscount", discountRate > 0 ? 1 : 0, "discountRate", discountRate, "channels", payChannels,
                        "dbBalance", a.db, "ptbBalance", a.ptb));
            case "order/create":
                return createOrder(a, p);
            case "order/status":
                return orderStatus(p);
            case "order/list": {
                List<Object> rows = new ArrayList<>();
                for (Order o : ordersOf(p.get("user_id"), false)) {
                    rows.add(map("amount", yuan(o.amount), "orderID", o.orderId, "PMTime", o.created, "payTime", o.paidAt, "status", o.paid ? (o.delivered ? 2 : 1) : 0));
                }
                return ok(map("current_page", page(p), "data", page(rows, p)));
            }
            case "coupon/user":
                return a == null ? fail("no such user") : ok(bestCoupon(a, Integer.parseInt(p.get("amount"))));
            case "coupon/list":
                return a == null ? fail("no such user") : ok(page(a.coupons, p));
            case "gift/list":
                if (a != null && p.containsKey("type")) {
                    // The account centre claims a gift by sending its id as the type.
                    return claimGift(a, p.get("type"));
                }
                return a == null ? fail("no such user") : ok(page(a.gifts, p));
            case "articles/list": {
                List<Object> rows = new ArrayList<>();
                for (int i = 0; i < articles.size(); i++) {
                    String id = String.valueOf(i + 1);
                    rows.add(map("title", articles.get(i), "url", baseUrl + "articles/view/" + id + "?from=sdk", "publish_time", "2024-01-01",
                            "is_have_read", a != null && a.readArticles.contains(id) ? 1 : 0));
                }
                return ok(page(rows, p));
            }
            case "app/download_url":
                return ok(map("app", baseUrl + "app/download"));
            case "service/qq":
                return ok(map("qq", Arrays.asList("800800800")));
            case "ptb/balance":
                return a == null ? fail("no such user") : ok(map("ptb", String.valueOf(a.ptb)));
            case "ptb/draw_accounts":
                return a == null ? fail("no such user") : ok(a.drawAccounts);
            case "ptb/draw_account_types":
                return ok(Arrays.asList(map("id", "1", "type", "Alipay"), map("id", "2", "type", "Bank card")));
            case "ptb/bind_draw_account":
                if (a == null || !codeOk(a.phone, p.get("code"))) {
                    return fail("wrong code");
                }
                a.drawAccounts.add(map("id", String.valueOf(nextId++), "type_id", p.get("type_id"), "account", p.get("account")));
                return ok(null);
            case "ptb/draw":
                return draw(a, p);
            case "ptb/draw_details":
                return a == null ? fail("no such user") : ok(page(a.draws, p));
            case "ptb/pay_details": {
                List<Object> rows = new ArrayList<>();
                for (Order o : ordersOf(p.get("user_id"), true)) {
                    rows.add(map("order_no", o.orderId, "created_at", o.created, "money", yuan(o.amount), "pay_status", o.paid ? 1 : 0, "pay_time", o.paidAt));
                }
                return ok(page(rows, p));
            }
            default:
                if (path.startsWith("articles/view/")) {
                    // The article page marks itself read for the user it is opened by.
                    Account reader = accounts.get(p.get("userId"));
                    if (reader != null && !reader.readArticles.contains(path.substring(14))) {
                        reader.readArticles.add(path.substring(14));
                    }
                    return "<html><body>article " + path.substring(14) + "</body></html>";
                }
                if (path.equals("pay/alipay") || path.equals("app/download")) {
                    return "<html><body>" + path + "</body></html>";
                }
                return null;
        }
    }

    /**
     * The account centre's password change and ID-card binding ride on the login and register
     * paths (AccountCentre): a password2 field tells them apart. Null for every other request.
     */
    private Object accountCentre(String path, Map<String, String> p, Account a) {
        if (p.getOrDefault("password2", "").isEmpty()) {
            return null;
        }
        if (path.equals("user/login")) {
            // password is the new password, password2 the current one
            Account found = byName(p.get("account"));
            if (found == null || !found.password.equals(p.get("password2"))) {
                return fail("wrong password");
            }
            if (!captchaOk(p)) {
                return fail("wrong captcha");
            }
            found.password = p.get("password");
            return ok(user(found));
        }
        if (path.equals("user/register_phone")) {
            // password is the real name, password2 the ID number, invite_code the captcha key
            String shown = captchas.remove(p.getOrDefault("invite_code", ""));
            if (a == null || shown == null || !shown.equalsIgnoreCase(p.get("code"))) {
                return fail("wrong captcha");
            }
            if (!p.get("password2").matches("\\d{17}[\\dXx]") || p.getOrDefault("password", "").isEmpty()) {
                return fail("invalid name or id number");
            }
            a.realName = p.get("password");
            a.idCard = p.get("password2");
            a.certified = true;
            return ok(null);
        }
        return null;
    }

    private Object claimGift(Account a, String giftId) {
        for (Map<String, Object> gift : a.gifts) {
            if (String.valueOf(gift.get("giftid")).equals(giftId)) {
                if (!"1".equals(gift.get("status"))) {
                    gift.put("status", "1");
                    gift.put("giftCode", "GIFT-" + (100000 + random.nextInt(900000)));
                }
                return ok(page(a.gifts, Map.of()));
            }
        }
        return fail("no such gift");
    }

    /** A coupon is taken once; the stand-in keeps the take on the coupon as "taken". */
    private Object takeCoupon(Account a, String couponId) {
        for (Map<String, Object> c : a == null ? new ArrayList<Map<String, Object>>() : a.coupons) {
            if (String.valueOf(c.get("id")).equals(couponId)) {
                if (Boolean.TRUE.equals(c.get("taken"))) {
                    return fail("already taken");
                }
                c.put("taken", true);
                return map("code", 0, "msg", "coupon taken");
            }
        }
        return fail("no such coupon");
    }

    /**
     * Decrypts the client's AES key (RSA, then Base64) and answers the config encrypted with it:
     * data = Base64 of {"iv": Base64(iv), "value": Base64(AES-CBC(config)), "mac", "tag"}.
     */
    private Object init(String aesKey) {
        String key;
        try {
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            key = new String(Base64.getMimeDecoder().decode(rsa.doFinal(Base64.getMimeDecoder().decode(aesKey))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return fail("cannot read the key");
        }
        try {
            String iv = randomText(16);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            String value = Base64.getEncoder().encodeToString(aes.doFinal(config.getBytes(StandardCharsets.UTF_8)));
            String model = gson.toJson(map("iv", Base64.getEncoder().encodeToString(iv.getBytes(StandardCharsets.UTF_8)), "value", value, "mac", "", "tag", ""));
            return ok(Base64.getEncoder().encodeToString(model.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return fail("bad key length");
        }
    }

    private Object register(String name, String password, String phone) {
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return fail("account and password are needed");
        }
        if (byName(name) != null) {
            return fail("account exists");
        }
        Account a = addAccount(name, password);
        a.phone = phone;
        a.token = "token-" + random.nextInt(1000000);
        return ok(user(a));
    }

    /**
     * An empty sub_account_id creates a sub-account; an id logs in to it.
     */
    private Object bindSubAccount(Account a, Map<String, String> p) {
        if (a == null || !a.adminToken.equals(p.get("admin_token"))) {
            return fail("not logged in");
        }
        Map<String, Object> sub;
        if (p.getOrDefault("sub_account_id", "").isEmpty()) {
            sub = map("id", nextId++, "account", p.get("account"), "status", 1);
            a.subAccounts.add(sub);
        } else {
            sub = subAccount(a, p.get("sub_account_id"));
            if (sub == null) {
                return fail("no such sub-account");
            }
            if (Integer.valueOf(2).equals(sub.get("status"))) {
                return fail("sub-account locked");
            }
        }
        a.token = "token-" + random.nextInt(1000000);
        return ok(map("user_id", sub.get("id"), "account", sub.get("account"), "real_name", a.realName, "id_card", a.idCard,
                "login_token", a.token, "pi", ""));
    }

    private Object createOrder(Account a, Map<String, String> p) {
        if (a == null) {
            return fail("no such user");
        }
        int amount = Integer.parseInt(p.get("amount"));
        if (amount <= 0) {
            return fail("bad amount");
        }
        Order o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null) {
            o = new Order();
            o.orderId = "O" + (nextId++);
            o.userId = a.userId;
            o.amount = amount;
            o.payType = p.get("pay_type");
            // A body with no game fields is a platform-coin top-up.
            o.topup = !p.containsKey("goods_name");
            o.created = now();
            orders.put(o.orderId, o);
            useCoupon(a, p.get("coupon_id"));
        }
        String orderStr;
        if ("scanCode".equals(p.get("pay_mode"))) {
            orderStr = "data:image/png;base64," + png(120, 120);
        } else if ("1".equals(o.payType)) {
            orderStr = "weixin://wxpay/bizpayurl?pr=" + o.orderId;
        } else if ("0".equals(o.payType)) {
            orderStr = "<html><body><script>location.href='" + baseUrl + "pay/alipay?order_id=" + o.orderId + "';</script></body></html>";
        } else {
            orderStr = "";
        }
        return ok(map("orderId", o.orderId, "orderStr", orderStr));
    }

    /**
     * pay_mode "ptb"/"db" pays the order from that balance when it covers it; otherwise an order
     * counts as paid only once markPaid was called.
     */
    private Object orderStatus(Map<String, String> p) {
        Order o = orders.get(p.get("order_id"));
        if (o == null) {
            return fail("no such order");
        }
        Account a = accounts.get(o.userId);
        String mode = p.getOrDefault("pay_mode", "pay");
        if (!o.paid && ("ptb".equals(mode) || "db".equals(mode))) {
            float balance = "ptb".equals(mode) ? a.ptb : a.db;
            if (balance * 100 < o.amount) {
                return fail("balance too low");
            }
            if ("ptb".equals(mode)) {
                a.ptb -= o.amount / 100f;
            } else {
                a.db -= o.amount / 100f;
            }
            pay(o);
        }
        return o.paid ? ok(null) : fail("unpaid");
    }

    private void pay(Order o) {
        if (!o.paid) {
            o.paid = true;
            o.paidAt = now();
            if (o.topup) {
                accounts.get(o.userId).ptb += o.amount / 100f;
            }
        }
    }

    private Object draw(Account a, Map<String, String> p) {
        if (a == null || !codeOk(a.phone, p.get("code"))) {
            return fail("wrong code");
        }
        int money = Integer.parseInt(p.get("money"));
        if (money <= 0 || a.ptb * 100 < money) {
            return fail("balance too low");
        }
        Object target = null;
        for (Map<String, Object> d : a.drawAccounts) {
            if (d.get("id").equals(p.get("draw_account_id"))) {
                target = d.get("account");
            }
        }
        if (target == null) {
            return fail("no such draw account");
        }
        a.ptb -= money / 100f;
        a.draws.add(map("account", target, "created_at", now(), "money", yuan(money), "status", "0"));
        return ok(null);
    }

    /** The unused coupon with the highest value that the amount (fen) reaches, or null. */
    private Map<String, Object> bestCoupon(Account a, int amount) {
        Map<String, Object> best = null;
        for (Map<String, Object> c : a.coupons) {
            boolean usable = !Integer.valueOf(1).equals(c.get("is_finish")) && ((Number) c.get("pay_money")).intValue() * 100 <= amount;
            if (usable && (best == null || ((Number) c.get("money")).intValue() > ((Number) best.get("money")).intValue())) {
                best = c;
            }
        }
        return best == null ? null : map("id", best.get("id"), "money", String.valueOf(best.get("money")), "pay_money", String.valueOf(best.get("pay_money")),
                "end_date", best.get("end_date"));
    }

    private void useCoupon(Account a, String couponId) {
        for (Map<String, Object> c : a.coupons) {
            if (String.valueOf(c.get("id")).equals(couponId)) {
                c.put("is_finish", 1);
            }
        }
    }

    private Map<String, Object> user(Account a) {
        return map("userID", a.userId, "account", a.account, "password", a.password, "token", a.token, "adminToken", a.adminToken,
                "phoneNum", a.phone, "eMail", a.email, "realName", a.realName, "idNumber", a.idCard, "isCoupon", a.isCoupon,
                // authentication asks the client for real-name verification
                "authentication", !a.certified, "iscertify", a.certified);
    }

    private Account byName(String name) {
        for (Account a : accounts.values()) {
            if (a.account.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private Map<String, Object> subAccount(Account a, String id) {
        for (Map<String, Object> sub : a.subAccounts) {
            if (String.valueOf(sub.get("id")).equals(id)) {
                return sub;
            }
        }
        return null;
    }

    private List<Order> ordersOf(String userId, boolean topup) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(userId) && o.topup == topup) {
                list.add(o);
            }
        }
        return list;
    }

    /** A code is good once, for the target it was sent to. */
    private boolean codeOk(String target, String code) {
        return code != null && code.equals(smsCodes.get(target)) && smsCodes.remove(target) != null;
    }

    private boolean captchaOk(Map<String, String> p) {
        String code = captchas.remove(p.getOrDefault("captcha_key", ""));
        return code != null && code.equalsIgnoreCase(p.get("captcha"));
    }

    private static int page(Map<String, String> p) {
        return Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
    }

    private static <T> List<T> page(List<T> rows, Map<String, String> p) {
        int from = Math.min(rows.size(), (page(p) - 1) * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 0, "msg", "ok", "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", 1, "msg", msg);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> m = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return m;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static String yuan(int fen) {
        return String.format("%.2f", fen / 100f);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** A plain grey PNG of the given size, Base64. */
    private static String png(int width, int height) {
        try {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    image.setRGB(x, y, 0xCCCCCC);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
