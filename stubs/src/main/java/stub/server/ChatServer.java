/*
 * Stand-in for the app's backend server (not available): a small working replacement on the JDK's
 * HTTP server, keeping everything in memory. It answers only the paths of
 * com.solrevo.chat.api.ApiService: form-encoded POSTs, 200 with the JSON of the response type,
 * any other status with {"msg": "..."} on a failure.
 * Run: java stub.server.ChatServer <port>; tests: ChatServer.start(0).
 */
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChatServer {
    /** A route answers this for a path that is not its own. */
    private static final Object NONE = new Object();

    /** A refusal: answered with status 400 and {"msg": message}. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** A registered user: login data, and the user-info fields the app reads, by name. */
    public static class Account {
        public String id;
        public String phone;
        public String password;
        public String openid;
        public final Map<String, Object> info = new LinkedHashMap<>();
    }

    private final Gson gson = new Gson();
    private HttpServer http;
    /** Accounts by user id. */
    protected final Map<String, Account> accounts = new LinkedHashMap<>();
    private int nextId = 10001;

    public static void main(String[] args) throws IOException {
        ChatServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static ChatServer start(int port) throws IOException {
        ChatServer server = new ChatServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        int status = 200;
        String body;
        try {
            Object out;
            synchronized (this) {
                out = route(path, p);
            }
            if (out == NONE) {
                status = 404;
                body = error("no such path: " + path);
            } else {
                body = out instanceof String ? (String) out : gson.toJson(out);
            }
        } catch (Fail f) {
            status = 400;
            body = error(f.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String error(String msg) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("msg", msg);
        return gson.toJson(m);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Every path, by section; a section answers NONE for a path it doesn't hold. */
    private Object route(String path, Map<String, String> p) {
        Object out = login(path, p);
        if (out == NONE) out = posts(path, p);
        if (out == NONE) out = profile(path, p);
        if (out == NONE) out = search(path, p);
        if (out == NONE) out = account(path, p);
        if (out == NONE) out = chat(path, p);
        if (out == NONE) out = main(path, p);
        return out;
    }

    protected Account newAccount() {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        accounts.put(a.id, a);
        return a;
    }

    protected Account account(String userId) {
        Account a = accounts.get(userId);
        if (a == null) {
            throw new Fail("用户不存在");
        }
        return a;
    }

    // ---- login, registration, profile completion ----

    private Object login(String path, Map<String, String> p) {
        switch (path) {
            default:
                return NONE;
        }
    }

    // ---- posts and gifts ----

    private Object posts(String path, Map<String, String> p) {
        switch (path) {
            default:
                return NONE;
        }
    }

    // ---- profile and photos ----

    private Object profile(String path, Map<String, String> p) {
        switch (path) {
            default:
                return NONE;
        }
    }

    // ---- search ----

    private Object search(String path, Map<String, String> p) {
        switch (path) {
            default:
                return NONE;
        }
    }

    // ---- own-account screens ----

    private Object account(String path, Map<String, String> p) {
        switch (path) {
            default:
                return NONE;
        }
    }

    // ---- chat ----

    private Object chat(String path, Map<String, String> p) {
        switch (path) {
            default:
                return NONE;
        }
    }

    // ---- main screen ----

    /** Users who have had the main screen's lists: these count as online. */
    private final java.util.Set<String> online = new java.util.HashSet<>();

    private Object main(String path, Map<String, String> p) {
        java.util.List<Account> users = new java.util.ArrayList<>();
        String me;
        switch (path) {
            case "newlist":
                // users with a profile, newest first, 10 a page from page 0
                me = account(p.get("userid")).id;
                for (Account a : accounts.values()) {
                    if (!a.id.equals(me) && !java.util.Objects.toString(a.info.get("nickname"), "").isEmpty()) {
                        users.add(0, a);
                    }
                }
                int from = Math.min(Integer.parseInt(p.get("page")) * 10, users.size());
                return userList(me, users.subList(from, Math.min(from + 10, users.size())));
            case "followlist":
                me = account(p.get("userid")).id;
                for (Account a : accounts.values()) {
                    boolean fan = follows.getOrDefault(a.id, java.util.Collections.emptySet()).contains(me);
                    if ("fans".equals(p.get("type")) ? fan : follows.getOrDefault(me, java.util.Collections.emptySet()).contains(a.id)) {
                        users.add(a);
                    }
                }
                return userList(me, users);
            default:
                return NONE;
        }
    }

    private Map<String, Object> userList(String me, java.util.List<Account> users) {
        online.add(me);
        java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Account a : users) {
            Map<String, Object> row = new LinkedHashMap<>(a.info);
            row.put("userid", a.id);
            row.put("online", online.contains(a.id) ? "1" : "0");
            list.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", list);
        return out;
    }
}
