package clubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A small working replacement of the club's server, which can't be had: it answers what the app
 * asks of its base URL (api/index.php?tag=NAME by GET and POST, with query, form and multipart
 * fields; terms_of_service.php, rules_regulation.php; the placeholder images under /images/) from
 * an in-memory store that is loaded at start from stubs/server/seed.json. Each tag computes its
 * answer from the request and the store; writes change the store. Answers are wrapped as the app's
 * model classes read them: tag, success, error and data; a wrong request gets success 0 with
 * data.message. Each area of the app registers its own tags (see the *Tags classes beside this).
 */
public class ClubServer {

    /** One tag of index.php: computes the answer from the request, or throws Refusal. */
    public interface Tag {
        JsonObject answer(Request request) throws Exception;
    }

    /** A wrong request: answered with success 0 and this message. */
    public static class Refusal extends Exception {
        public Refusal(String message) {
            super(message);
        }
    }

    /** The fields of one request, from its query, form or multipart body. */
    public static class Request {
        public final String tag;
        final Map<String, List<String>> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Request(String tag) {
            this.tag = tag;
        }

        public String get(String name) {
            List<String> values = fields.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public List<String> all(String name) {
            List<String> values = fields.get(name);
            return values == null ? new ArrayList<String>() : values;
        }

        /** The field, which the request must carry and not leave empty. */
        public String need(String name) throws Refusal {
            String value = get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Refusal("Please provide " + name.replace('_', ' '));
            }
            return value.trim();
        }

        public int needInt(String name) throws Refusal {
            try {
                return Integer.parseInt(need(name));
            } catch (NumberFormatException e) {
                throw new Refusal("Invalid " + name.replace('_', ' '));
            }
        }

        public byte[] file(String name) {
            return files.get(name);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Tag> tags = new HashMap<>();
    private final Map<String, Tag> pages = new HashMap<>();
    final JsonObject store;
    final SecureRandom random = new SecureRandom();
    private final String root;

    public ClubServer(int port, String seedPath) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            store = new JsonParser().parse(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        root = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        AccountTags.register(this);
        PaymentTags.register(this);
        EventTags.register(this);
        GalleryTags.register(this);
        RestaurantTags.register(this);
        SportsTags.register(this);
        FacilityTags.register(this);
        GuestFeeTags.register(this);
        ClubInfoTags.register(this);
        GateTags.register(this);
        MyAccountTags.register(this);
        NotificationTags.register(this);
    }

    /** Starts a server on a free local port with the seed file of stubs/. */
    public static ClubServer start() throws IOException {
        ClubServer server = new ClubServer(0, System.getProperty("clubserver.seed", "stubs/server/seed.json"));
        server.http.start();
        return server;
    }

    /** The base-URL setting of the app that points at this server. */
    public String baseUrl() {
        return root + "/api/";
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public JsonObject store() {
        return store;
    }

    void tag(String name, Tag tag) {
        tags.put(name, tag);
    }

    /** A page under api/ other than index.php, answered as HTML from its "html" member. */
    void page(String path, Tag tag) {
        pages.put(path, tag);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ClubServer server = new ClubServer(port, args.length > 1 ? args[1] : "stubs/server/seed.json");
        server.http.start();
        System.out.println("Club server replacement at " + server.baseUrl());
    }

    // ------------------------------------------------------------------------------ answers

    /** The app's success answer for a tag: tag, success 1, error 0 and data. */
    static JsonObject ok(String tag, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("tag", tag);
        answer.addProperty("success", 1);
        answer.addProperty("error", 0);
        answer.add("data", data);
        return answer;
    }

    static JsonObject refused(String tag, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("tag", tag);
        answer.addProperty("success", 0);
        answer.addProperty("error", 1);
        answer.add("data", data);
        return answer;
    }

    static JsonObject data(Object... keyValues) {
        JsonObject data = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            data.add((String) keyValues[i], value instanceof JsonElement ? (JsonElement) value
                    : value == null ? null : GSON.toJsonTree(value));
        }
        return data;
    }

    // ------------------------------------------------------------------------------ store

    JsonArray list(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    /** The first object of a list whose field equals the value, or null. */
    JsonObject find(String listName, String field, String value) {
        for (JsonElement element : list(listName)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(field) && !item.get(field).isJsonNull() && item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    JsonArray filter(String listName, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement element : list(listName)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(field) && !item.get(field).isJsonNull() && item.get(field).getAsString().equals(value)) {
                found.add(item.deepCopy());
            }
        }
        return found;
    }

    /** The member with this user id, or a refusal. */
    JsonObject member(String userId) throws Refusal {
        JsonObject member = userId == null ? null : find("members", "user_id", userId.trim());
        if (member == null) {
            throw new Refusal("Member not found");
        }
        return member;
    }

    /** The next id of a list: one more than the largest value of its field. */
    int nextId(String listName, String field) {
        int max = 0;
        for (JsonElement element : list(listName)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(field)) {
                max = Math.max(max, item.get(field).getAsInt());
            }
        }
        return max + 1;
    }

    /** A new one-time password, printed where the real server would send it by SMS. */
    String newOtp(String forWhom) {
        String otp = String.format("%04d", random.nextInt(10000));
        System.out.println("[club server] one-time password for " + forWhom + ": " + otp);
        return otp;
    }

    // ------------------------------------------------------------------------------ http

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", placeholderPng(path));
                return;
            }
            if (!path.startsWith("/api/")) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String page = path.substring("/api/".length());
            Request request;
            if (page.equals("index.php") || page.equals("index.php/")) {
                request = read(exchange, queryValue(exchange.getRequestURI().getRawQuery(), "tag"));
                JsonObject answer;
                Tag tag = tags.get(request.tag);
                if (tag == null) {
                    answer = refused(request.tag, "Unknown request");
                } else {
                    try {
                        synchronized (store) {
                            answer = tag.answer(request);
                        }
                    } catch (Refusal refusal) {
                        answer = refused(request.tag, refusal.getMessage());
                    }
                }
                send(exchange, 200, "application/json", withImageRoot(answer).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Tag pageTag = pages.get(page);
            if (pageTag == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            request = read(exchange, page);
            JsonObject answer;
            synchronized (store) {
                try {
                    answer = pageTag.answer(request);
                } catch (Refusal refusal) {
                    answer = data("html", "<html><body>" + refusal.getMessage() + "</body></html>");
                }
            }
            send(exchange, 200, answer.has("type") ? answer.get("type").getAsString() : "text/html; charset=utf-8",
                    answer.get("html").getAsString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Images in the store are kept as /images/NAME.png; answers carry them as full URLs. */
    private JsonElement withImageRoot(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return element;
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), withImageRoot(entry.getValue()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(withImageRoot(item));
            }
            return copy;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isString() && primitive.getAsString().startsWith("/images/")) {
            return new JsonPrimitive(root + primitive.getAsString());
        }
        return element;
    }

    private Request read(HttpExchange exchange, String tag) throws IOException {
        Request request = new Request(tag);
        String query = exchange.getRequestURI().getRawQuery();
        addUrlEncoded(request, query);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            addMultipart(request, body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
        } else if (body.length > 0) {
            addUrlEncoded(request, new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    private static String queryValue(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return decode(pair.substring(eq + 1));
                }
            }
        }
        return "";
    }

    private static void addUrlEncoded(Request request, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!name.equals("tag")) {
                request.fields.computeIfAbsent(name.endsWith("[]") ? name.substring(0, name.length() - 2) : name,
                        k -> new ArrayList<>()).add(value);
            }
        }
    }

    private static void addMultipart(Request request, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                request.files.put(name, bytes);
            } else {
                request.fields.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 32x32 PNG of one solid colour, picked from the image's name. */
    static byte[] placeholderPng(String name) throws IOException {
        int rgb = name.hashCode() & 0x7f7f7f | 0x303030;
        int size = 32;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++) {
            int row = y * (size * 3 + 1);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        long value = crc.getValue();
        out.write(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }
}
