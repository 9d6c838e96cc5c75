/*
 * Replacement for the app's shop server (POST .../webApi/Handler/loginApi.ashx, by its "action"
 * field), which can't be had here. A small HTTP server on a loopback port: its data lives in
 * memory, seeded from shopserver/data.json, and each action reads and changes that data and
 * answers in the shape the app's beans read.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

    /** One action: the request's fields in, the answer (a JsonElement, map or bean) out. */
    public interface Action {
        Object answer(Map<String, String> fields);
    }

    /** An action of the request's store, which onStore or onUser has found. */
    public interface StoreAction {
        Object answer(JsonObject store, Map<String, String> fields);
    }

    private static final Gson GSON = new Gson();

    private final JsonObject data;
    private final Map<String, Action> actions = new HashMap<>();
    private HttpServer http;

    public ShopServer() {
        InputStream in = ShopServer.class.getResourceAsStream("/shopserver/data.json");
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        StoreActions.register(this);
        AccountActions.register(this);
        OrderActions.register(this);
        GoodsActions.register(this);
        PromotionActions.register(this);
        MoneyActions.register(this);
        SettingsActions.register(this);
        PurchaseActions.register(this);
    }

    /** Starts a server on 127.0.0.1 at the given port (0: any free one). */
    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    /** The address to give the app's shop.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's data, as it stands. */
    public JsonObject data() {
        return data;
    }

    public void on(String action, Action handler) {
        actions.put(action, handler);
    }

    /** An action of the store with the request's storeId; refused when there is none. */
    public void onStore(String action, StoreAction handler) {
        on(action, fields -> {
            JsonObject store = store(fields);
            return store == null ? fail("0", "店铺不存在") : handler.answer(store, fields);
        });
    }

    /** An action of the store whose user has the request's userId; refused when there is none. */
    public void onUser(String action, StoreAction handler) {
        on(action, fields -> {
            JsonObject store = user(fields);
            return store == null ? fail("0", "用户不存在") : handler.answer(store, fields);
        });
    }

    /** Answers one request's fields, as the HTTP handler does. */
    public synchronized String answer(Map<String, String> fields) {
        Action action = actions.get(fields.get("action"));
        if (action == null) {
            return GSON.toJson(fail("-99", "unknown action"));
        }
        Object answer = action.answer(fields);
        return answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        if (exchange.getRequestURI().getPath().endsWith("/webApi/Handler/loginApi.ashx")) {
            Map<String, String> fields = parseForm(readAll(exchange.getRequestBody()));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                fields.putAll(parseForm(query));
            }
            body = answer(fields).getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    // ---- helpers for the actions ----

    /** The store with the request's storeId, or null. */
    public JsonObject store(Map<String, String> fields) {
        return find(data.getAsJsonArray("stores"), "storeId", fields.get("storeId"));
    }

    /** The store whose user has the request's userId, or null. */
    public JsonObject user(Map<String, String> fields) {
        return find(data.getAsJsonArray("stores"), "userId", fields.get("userId"));
    }

    /** The store a record belongs to (by the record's storeId), or null. */
    public JsonObject storeOf(JsonObject record) {
        return find(data.getAsJsonArray("stores"), "storeId", text(record, "storeId"));
    }

    /** The records of a top-level list that belong to the store, in their order. */
    public List<JsonObject> owned(String key, JsonObject store) {
        List<JsonObject> records = new ArrayList<>();
        String storeId = text(store, "storeId");
        for (JsonElement element : list(data, key)) {
            if (storeId.equals(text(element.getAsJsonObject(), "storeId"))) {
                records.add(element.getAsJsonObject());
            }
        }
        return records;
    }

    /** The store's one record in a top-level list (its bank card, certification, ...), or null. */
    public JsonObject ownedOne(String key, JsonObject store) {
        return find(list(data, key), "storeId", text(store, "storeId"));
    }

    /**
     * Keeps an uploaded picture (the request's base64 text) under "uploads" by a new path, as the
     * site serves its pictures, and gives that path: the screens load host + path.
     */
    public String upload(String folder, String base64) {
        JsonObject uploads = data.has("uploads") ? data.getAsJsonObject("uploads") : new JsonObject();
        data.add("uploads", uploads);
        String path = "/upload/" + folder + "/" + nextId("upload") + ".jpg";
        uploads.addProperty(path, base64);
        return path;
    }

    /** The store's list under key, made empty if it has none. */
    public static JsonArray list(JsonObject owner, String key) {
        if (!owner.has(key)) {
            owner.add(key, new JsonArray());
        }
        return owner.getAsJsonArray(key);
    }

    public static JsonObject find(JsonArray array, String key, String value) {
        if (array == null || value == null) return null;
        for (JsonElement element : array) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && value.equals(item.get(key).getAsString())) {
                return item;
            }
        }
        return null;
    }

    /** A new id for a kind of record, counted in the data. */
    public String nextId(String kind) {
        JsonObject ids = data.has("nextIds") ? data.getAsJsonObject("nextIds") : new JsonObject();
        data.add("nextIds", ids);
        int id = ids.has(kind) ? ids.get(kind).getAsInt() : 1000;
        ids.addProperty(kind, id + 1);
        return String.valueOf(id);
    }

    public static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Copies the keys from one record to another as texts ("" for those it lacks). */
    public static void copyTexts(JsonObject to, JsonObject from, String... keys) {
        for (String key : keys) {
            to.addProperty(key, text(from, key));
        }
    }

    public static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    /** The ids of a comma list such as "3,7," (empty entries left out). */
    public static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    /** The records of the page asked by pageIndex (from 1) and pageSize. */
    public static JsonArray page(JsonArray all, Map<String, String> fields, int defaultSize) {
        int index = fields.get("pageIndex") == null ? 1 : Math.max(1, Integer.parseInt(fields.get("pageIndex")));
        int size = fields.get("pageSize") == null ? defaultSize : Math.max(1, Integer.parseInt(fields.get("pageSize")));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** The page count and the total of a paged list, as its answer gives them. */
    public static void addPages(JsonObject answer, int total, int pageSize) {
        answer.addProperty("pageCount", String.valueOf((total + pageSize - 1) / pageSize));
        answer.addProperty("totals", String.valueOf(total));
    }

    public static JsonObject ok() {
        return fail("1", "操作成功");
    }

    /** A success answer (code "1") with its own message. */
    public static JsonObject success(String message) {
        return fail("1", message);
    }

    public static JsonObject fail(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    /** Wraps an answer as {"msg": answer}, the shape that the *ResponseMessage beans read. */
    public static JsonObject msg(JsonObject answer) {
        JsonObject wrapped = new JsonObject();
        wrapped.add("msg", answer);
        return wrapped;
    }
}
