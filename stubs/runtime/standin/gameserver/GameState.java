/*
 * Stand-in for the game's servers: the in-memory state and the endpoint rules behind GameServer
 * (accounts, tokens, orders, reports), configured by game-server.json.
 */
package standin.gameserver;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class GameState {
    static final int BAD_INPUT = 1001;
    static final int BAD_TOKEN = 1002;
    static final int UNKNOWN_ORDER = 1003;
    static final int ORDER_STATE = 1004;
    static final int BAD_SIGN = 1005;
    static final int NOT_FOUND = 404;

    static final class Config {
        Map<String, String> app_keys;
        JsonObject interstitial;
        JsonArray app_events;
    }

    static final class ApiException extends Exception {
        final int code;

        ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Account {
        String uid;
        String username;
        String token;
        boolean tourist;
    }

    private interface Endpoint {
        Object handle(Map<String, String> query) throws ApiException;
    }

    private final Config config;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    /** "guest:" + device id, "google:" + user id, "facebook:" + user id -> account. */
    private final Map<String, Account> byLogin = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, Integer> installs = new HashMap<>();
    private final Map<String, Integer> onlineSeconds = new HashMap<>();
    private int nextUid = 10001;
    private int nextOrder = 1;
    private int nextRecord = 1;

    GameState(Config config) {
        this.config = config;
        endpoints.put("app/appInterstitial", this::interstitial);
        endpoints.put("app/appEvent", query -> config.app_events);
        endpoints.put("member/login/trail", this::trailLogin);
        endpoints.put("member/login/auto", this::autoLogin);
        endpoints.put("member/login/google", query -> thirdPartyLogin(query, "google"));
        endpoints.put("member/login/facebook", query -> thirdPartyLogin(query, "facebook"));
        endpoints.put("order/create", this::createOrder);
        endpoints.put("order/callback/google", query -> storeCallback(query, "google"));
        endpoints.put("order/callback/huawei", query -> storeCallback(query, "huawei"));
        endpoints.put("order/callback/amazon", query -> storeCallback(query, "amazon"));
        endpoints.put("order/history-list", this::historyList);
        endpoints.put("order/batch-delivery", this::batchDelivery);
        endpoints.put("sdkReport/install", this::install);
        endpoints.put("SdkReport/adReport", this::adReport);
        endpoints.put("SdkReport/check", this::check);
        endpoints.put("OnlineTime/reportTimeTwo", this::onlineTime);
        endpoints.put("sdk/installLog", query -> signedReport(query, "gid", "os", "ts"));
        endpoints.put("sdk/register", query -> signedReport(query, "openid", "gid", "os", "ts"));
        endpoints.put("sdk/eventLog", query -> signedReport(require(query, "event_key"), (String[]) null));
        endpoints.put("sdk/adLog", this::adLog);
        endpoints.put("sdk/log", query -> signedReport(require(query, "level"), (String[]) null));
    }

    synchronized Object handle(String path, Map<String, String> query) throws ApiException {
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) throw new ApiException(NOT_FOUND, "no such endpoint: " + path);
        return endpoint.handle(query);
    }

    synchronized String orderStatus(String orderId) {
        Map<String, Object> order = orders.get(orderId);
        return order == null ? null : (String) order.get("status");
    }

    // ------------------------------------------------------------------ helpers

    private static String value(Map<String, String> query, String key) {
        String raw = query.get(key);
        return raw == null ? "" : raw.trim();
    }

    private static Map<String, String> require(Map<String, String> query, String... keys) throws ApiException {
        for (String key : keys) {
            if (value(query, key).isEmpty()) throw new ApiException(BAD_INPUT, "missing " + key);
        }
        return query;
    }

    /** The account whose uid and session token the request carries. */
    private Account user(Map<String, String> query) throws ApiException {
        require(query, "uid");
        Account account = byToken.get(value(query, "token"));
        if (account == null || !account.uid.equals(value(query, "uid"))) {
            throw new ApiException(BAD_TOKEN, "登录已失效，请重新登录");
        }
        return account;
    }

    private Map<String, Object> loginAnswer(Account account, boolean register) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("uid", account.uid);
        member.put("username", account.username);
        member.put("auth", account.token);
        member.put("is_tourist", account.tourist ? 1 : 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("member", member);
        data.put("token", account.token);
        data.put("action", register ? "register" : "login");
        return data;
    }

    private Map<String, Object> login(String loginKey, String username, boolean tourist) {
        Account account = byLogin.get(loginKey);
        boolean register = account == null;
        if (register) {
            account = new Account();
            account.uid = String.valueOf(nextUid++);
            account.username = username.isEmpty() ? loginKey.substring(0, loginKey.indexOf(':')) + "_" + account.uid : username;
            account.tourist = tourist;
            accounts.put(account.uid, account);
            byLogin.put(loginKey, account);
        }
        if (account.token != null) byToken.remove(account.token);
        account.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(account.token, account);
        return loginAnswer(account, register);
    }

    private Map<String, Object> order(String orderId, Account account) throws ApiException {
        Map<String, Object> order = orders.get(orderId);
        if (order == null || !account.uid.equals(order.get("uid"))) {
            throw new ApiException(UNKNOWN_ORDER, "订单不存在: " + orderId);
        }
        return order;
    }

    private static Map<String, Object> paidGoods(Map<String, Object> order) {
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String key : new String[]{"order_id", "out_order_no", "product_id", "goods_name", "pay_money",
                "pay_way", "cp_params", "sid", "role_id", "status"}) {
            bean.put(key, order.get(key));
        }
        return bean;
    }

    /** Checks a Play purchase's signature with the key of the Play stand-in's store. */
    private static boolean signedByStore(String json, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(BillingClient.signingKey());
            verifier.update(json.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static JsonElement parseJson(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ endpoints

    private Object interstitial(Map<String, String> query) throws ApiException {
        String auth = value(query, "auth");
        if (!auth.isEmpty() && !byToken.containsKey(auth)) throw new ApiException(BAD_TOKEN, "登录已失效，请重新登录");
        return config.interstitial;
    }

    private Object trailLogin(Map<String, String> query) throws ApiException {
        String deviceId = value(require(query, "device_id"), "device_id");
        return login("guest:" + deviceId, "", true);
    }

    private Object autoLogin(Map<String, String> query) throws ApiException {
        Account account = byToken.get(value(require(query, "token"), "token"));
        if (account == null) throw new ApiException(BAD_TOKEN, "登录已失效，请重新登录");
        return loginAnswer(account, false);
    }

    private Object thirdPartyLogin(Map<String, String> query, String type) throws ApiException {
        require(query, "token", "user_id");
        if (!type.equals(value(query, "login_type"))) throw new ApiException(BAD_INPUT, "bad login_type");
        String name = value(query, "nickname").isEmpty() ? value(query, "email") : value(query, "nickname");
        return login(type + ":" + value(query, "user_id"), name, false);
    }

    private Object createOrder(Map<String, String> query) throws ApiException {
        Account account = user(query);
        require(query, "product_id", "out_order_no", "pay_money", "pay_way");
        try {
            if (Double.parseDouble(value(query, "pay_money")) <= 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw new ApiException(BAD_INPUT, "bad pay_money");
        }
        for (Map<String, Object> existing : orders.values()) {
            if (account.uid.equals(existing.get("uid")) && value(query, "out_order_no").equals(existing.get("out_order_no"))) {
                if (!"created".equals(existing.get("status"))) throw new ApiException(ORDER_STATE, "订单号重复");
                return createAnswer(existing);
            }
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", String.format("SO%08d", nextOrder++));
        order.put("uid", account.uid);
        for (String key : new String[]{"out_order_no", "product_id", "goods_name", "pay_money", "pay_way",
                "cp_params", "sid", "server_name", "role_id", "role_name"}) {
            order.put(key, value(query, key));
        }
        order.put("status", "created");
        orders.put((String) order.get("order_id"), order);
        return createAnswer(order);
    }

    private static Object createAnswer(Map<String, Object> order) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", order.get("order_id"));
        data.put("out_order_no", order.get("out_order_no"));
        return data;
    }

    /** A store reports a purchase: the order turns paid once its proof checks out (a Play purchase by its signature). */
    private Object storeCallback(Map<String, String> query, String store) throws ApiException {
        Account account = user(query);
        Map<String, Object> order = order(value(require(query, "order_id"), "order_id"), account);
        if (!store.equals(order.get("pay_way"))) throw new ApiException(ORDER_STATE, "支付方式不符");
        if (store.equals("google")) {
            String clientJson = value(require(query, "client_json", "signature"), "client_json");
            if (!signedByStore(clientJson, value(query, "signature"))) throw new ApiException(BAD_SIGN, "购买签名无效");
            JsonElement purchase = parseJson(clientJson);
            if (purchase == null || !purchase.isJsonObject()) throw new ApiException(BAD_INPUT, "bad client_json");
            JsonObject json = purchase.getAsJsonObject();
            if (json.has("productId") && !json.get("productId").getAsString().equals(order.get("product_id"))) {
                throw new ApiException(BAD_INPUT, "商品不符");
            }
            if (json.has("obfuscatedAccountId") && !json.get("obfuscatedAccountId").getAsString().equals(order.get("order_id"))) {
                throw new ApiException(BAD_INPUT, "订单不符");
            }
        } else {
            JsonElement token = parseJson(value(require(query, "token_info"), "token_info"));
            String proof = store.equals("huawei") ? "purchaseToken" : "receipt_id";
            if (token == null || !token.isJsonObject() || !token.getAsJsonObject().has(proof)) {
                throw new ApiException(BAD_INPUT, "missing " + proof);
            }
        }
        if ("created".equals(order.get("status"))) order.put("status", "paid");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", order.get("order_id"));
        data.put("status", order.get("status"));
        return data;
    }

    private Object historyList(Map<String, String> query) throws ApiException {
        Account account = user(query);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> order : orders.values()) {
            if (account.uid.equals(order.get("uid")) && "paid".equals(order.get("status"))) list.add(paidGoods(order));
        }
        return list;
    }

    /** order_list: a JSON array of order ids (or of objects with order_id), or ids split by commas. */
    private Object batchDelivery(Map<String, String> query) throws ApiException {
        Account account = user(query);
        String text = value(require(query, "order_list"), "order_list");
        List<String> ids = new ArrayList<>();
        JsonElement parsed = parseJson(text);
        if (parsed != null && parsed.isJsonArray()) {
            for (JsonElement item : (JsonArray) parsed) {
                JsonElement id = item.isJsonObject() ? item.getAsJsonObject().get("order_id") : item;
                if (id == null || !id.isJsonPrimitive()) throw new ApiException(BAD_INPUT, "bad order_list");
                ids.add(id.getAsString());
            }
        } else {
            for (String id : text.split(",")) {
                if (!id.trim().isEmpty()) ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) throw new ApiException(BAD_INPUT, "empty order_list");
        List<Map<String, Object>> targets = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> order = order(id, account);
            if (!"paid".equals(order.get("status"))) throw new ApiException(ORDER_STATE, "订单未支付或已发货: " + id);
            targets.add(order);
        }
        List<Object> delivered = new ArrayList<>();
        for (Map<String, Object> order : targets) {
            order.put("status", "delivered");
            delivered.add(paidGoods(order));
        }
        return delivered;
    }

    private Object record() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", String.valueOf(nextRecord++));
        return data;
    }

    private Object install(Map<String, String> query) throws ApiException {
        installs.merge(value(require(query, "device_id"), "device_id"), 1, Integer::sum);
        return record();
    }

    private Object adReport(Map<String, String> query) throws ApiException {
        String adJson = query.containsKey("ad_json") ? value(query, "ad_json") : value(query, "topon_json");
        JsonElement json = parseJson(adJson);
        if (adJson.isEmpty() || json == null || !json.isJsonObject()) throw new ApiException(BAD_INPUT, "bad ad_json");
        return record();
    }

    private Object check(Map<String, String> query) throws ApiException {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("success", installs.containsKey(value(require(query, "account"), "account")));
        return data;
    }

    private Object onlineTime(Map<String, String> query) throws ApiException {
        String uid = value(require(query, "uid", "report_num"), "uid");
        if (!accounts.containsKey(uid)) throw new ApiException(BAD_INPUT, "unknown uid");
        int seconds;
        try {
            seconds = Integer.parseInt(value(query, "report_num"));
        } catch (NumberFormatException e) {
            seconds = -1;
        }
        if (seconds < 0) throw new ApiException(BAD_INPUT, "bad report_num");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", onlineSeconds.merge(uid, seconds, Integer::sum));
        return data;
    }

    private Object adLog(Map<String, String> query) throws ApiException {
        String action = value(query, "action");
        if (!action.equals("show") && !action.equals("click")) throw new ApiException(BAD_INPUT, "bad action");
        return signedReport(query, (String[]) null);
    }

    /**
     * Checks sign = md5 of the signed fields (all but sign when signed is null) sorted by name as
     * k=v&..., then "&key=" + the game's key.
     */
    private Object signedReport(Map<String, String> query, String... signed) throws ApiException {
        String key = config.app_keys.get(value(require(query, "gid", "ts", "sign"), "gid"));
        if (key == null) throw new ApiException(BAD_INPUT, "unknown gid");
        Map<String, String> fields = new TreeMap<>();
        if (signed == null) {
            fields.putAll(query);
            fields.remove("sign");
        } else {
            for (String name : signed) {
                if (query.containsKey(name)) fields.put(name, query.get(name));
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append("key=").append(key);
        if (!md5(text.toString()).equals(value(query, "sign"))) throw new ApiException(BAD_SIGN, "签名错误");
        return record();
    }
}
