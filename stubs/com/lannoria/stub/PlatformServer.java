package com.lannoria.stub;

import com.melrevo.utils.GZIPUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import pss.Cn;

/**
 * Stand-in for the game's platform server (not rebuilt here): a small HTTP server on 127.0.0.1
 * that decodes the v4 requests of ZGV4HttpStrategy and answers each path the SDK calls with the
 * plainest JSON that lets the code run, computed from the request; other paths get HTTP 404. It
 * keeps the paths and bodies it received, for the console and the tests.
 */
public class PlatformServer {

    private static PlatformServer running;

    private final HttpServer server;
    private final Map<String, String> userKeys = new HashMap<>();
    public final List<String> paths = new ArrayList<>();
    public final List<Map<String, String>> bodies = new ArrayList<>();

    private PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on the port once; later calls give the running one.
     */
    public static synchronized PlatformServer start(int port) throws IOException {
        if (running == null) running = new PlatformServer(port);
        return running;
    }

    /**
     * The newest body received on the path whose field has the value, or null.
     */
    public synchronized Map<String, String> find(String path, String field, String value) {
        for (int i = paths.size() - 1; i >= 0; i--) {
            if (paths.get(i).equals(path) && (field == null || value.equals(bodies.get(i).get(field)))) return bodies.get(i);
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String userId = query.get("userId");
        String key = ("2".equals(query.get("PKL")) || "4".equals(query.get("PKL"))) && userKeys.containsKey(userId)
                ? userKeys.get(userId) : exchange.getRequestHeaders().getFirst("time");
        Map<String, String> body = parse(new String(GZIPUtils.deCompress(Cn.doComEnc(readAll(exchange.getRequestBody()), key)), "UTF-8"));
        String path = exchange.getRequestURI().getPath().replaceFirst("^/v4/", "");
        synchronized (this) {
            paths.add(path);
            bodies.add(body);
        }
        JSONObject answer;
        try {
            answer = answer(path, body, exchange.getRequestHeaders().getFirst("Host"));
        } catch (Exception e) {
            answer = new JSONObject(java.util.Collections.singletonMap("msg", e.toString()));
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = Cn.doComEnc(GZIPUtils.compress(answer.toString().getBytes("UTF-8")), key);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String path, Map<String, String> body, String host) throws Exception {
        JSONObject ok = new JSONObject().put("ret", 1);
        switch (path) {
            case "report/event":
            case "report/gameData":
            case "report/cliectPayReport":
            case "pay/common/getPayResult":
            case "push/msgReport":
            case "push/bindRegisterId":
            case "upload/multiMedia":
            case "uroute/domain/list":
                return ok;
            case "pay/common/getPayInitConfig":
                return ok.put("data", new JSONObject().put("payType", body.get("payType")));
            case "uroute/thirdPlugins/init": {
                JSONObject data = new JSONObject();
                JSONArray types = new JSONArray(body.get("types"));
                for (int i = 0; i < types.length(); i++) data.put(types.getString(i), new JSONObject());
                return ok.put("data", data);
            }
            case "pay/common/getBanana": {
                String types = body.get("supportType");
                if (types == null || types.isEmpty()) return new JSONObject().put("ret", 0).put("msg", "no pay type");
                if (body.get("price") == null || body.get("price").isEmpty()) return new JSONObject().put("ret", 0).put("msg", "no price");
                return ok.put("payType", Integer.parseInt(types.split(",")[0])).put("payStyle", 0)
                        .put("paymentId", "P" + System.nanoTime()).put("xmsg", body.get("goodsname") + " " + body.get("price"));
            }
            case "wap/user/upUserInfo":
                return body.containsKey("userId") ? ok : new JSONObject().put("ret", 0).put("msg", "not logged in");
            case "uroute/cancellation/tips":
                return body.containsKey("userId")
                        ? ok.put("data", new JSONObject().put("tips", "Account " + body.get("userId") + " can be cancelled in the account center."))
                        : new JSONObject().put("ret", 0).put("msg", "not logged in");
            case "upload/userIcon":
                return body.containsKey("userId")
                        ? ok.put("data", new JSONObject().put("url", "http://" + host + "/icons/" + body.get("userId") + ".png"))
                        : new JSONObject().put("ret", 0).put("msg", "not logged in");
            case "user/authorizeCode":
                return body.containsKey("userId")
                        ? ok.put("data", new JSONObject().put("code", Integer.toString(Math.abs((body.get("userId") + body.get("deviceId")).hashCode()) % 1000000)))
                        : new JSONObject().put("ret", 0).put("msg", "not logged in");
            case "user/login": {
                String userId = String.valueOf(Math.abs(body.get("deviceId").hashCode()));
                String userKey = UUID.randomUUID().toString().replace("-", "");
                synchronized (this) {
                    boolean fresh = userKeys.put(userId, userKey) == null;
                    return ok.put("data", new JSONObject().put("userId", userId).put("key", userKey)
                            .put("time", String.valueOf(System.currentTimeMillis())).put("username", "guest" + userId)
                            .put("regStatus", fresh ? 1 : 0));
                }
            }
            default:
                if (path.startsWith("game/")) {
                    JSONObject params = new JSONObject();
                    for (Map.Entry<String, String> e : body.entrySet()) {
                        if (!e.getKey().equals("signKey")) params.put(e.getKey(), e.getValue());
                    }
                    return ok.put("data", new JSONObject().put("path", path).put("params", params));
                }
                return null;
        }
    }

    private static Map<String, String> parse(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
