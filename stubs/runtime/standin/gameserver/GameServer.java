/*
 * Stand-in for the game's servers (welfare API, CPS report host and report host): one in-process
 * HTTP server on 127.0.0.1 that answers every endpoint the SDK calls from in-memory state
 * (GameState) configured by game-server.json.
 */
package standin.gameserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Wire format: GET /path?field=value&...; answer {"code":1,"msg":...,"data":...}, code 1 success.
 * An unknown path gets HTTP 404.
 */
public final class GameServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static HttpServer server;
    private static String baseUrl;
    private static GameState state;
    private static final Map<String, List<Map<String, String>>> requests = new LinkedHashMap<>();

    private GameServer() {
    }

    /**
     * Starts the one server of this JVM (later calls return the same one); its base URL, e.g.
     * "http://127.0.0.1:PORT/".
     */
    public static synchronized String start() {
        if (server != null) return baseUrl;
        try (Reader reader = new InputStreamReader(
                GameServer.class.getClassLoader().getResourceAsStream("game-server.json"), StandardCharsets.UTF_8)) {
            state = new GameState(GSON.fromJson(reader, GameState.Config.class));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("game server stand-in: " + e.getMessage(), e);
        }
        server.createContext("/", GameServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "game-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    /**
     * The query fields of every request received at path (e.g. "member/login/trail"), oldest first.
     */
    public static List<Map<String, String>> requests(String path) {
        synchronized (requests) {
            List<Map<String, String>> list = requests.get(path);
            return list == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(list);
        }
    }

    /**
     * The server's state of an order: "created", "paid", "delivered", or null for an unknown order.
     */
    public static String orderStatus(String orderId) {
        return state == null ? null : state.orderStatus(orderId);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        synchronized (requests) {
            requests.computeIfAbsent(path, k -> new ArrayList<>()).add(query);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        try {
            Object data = state.handle(path, query);
            answer.put("code", 1);
            answer.put("msg", "success");
            answer.put("data", data);
        } catch (GameState.ApiException e) {
            status = e.code == GameState.NOT_FOUND ? 404 : 200;
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
            answer.put("data", null);
        } catch (RuntimeException e) {
            answer.put("code", GameState.BAD_INPUT);
            answer.put("msg", "bad input: " + e.getMessage());
            answer.put("data", null);
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return query;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.put(key, value);
        }
        return query;
    }
}
