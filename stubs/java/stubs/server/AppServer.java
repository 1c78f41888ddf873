/*
 * Stand-in for the app's own servers: one HTTP server on 127.0.0.1 that takes the JSON POSTs of the app's Retrofit
 * services (ApiServiceLLms, ApiService, ApiClientTV), its direct HTTP calls, and the sign-in SDK's SMS-code calls,
 * whether sent straight to it or through it as a proxy (absolute request URIs: the address the code names is kept,
 * the answer goes by path).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AppServer {

    /** One endpoint: computes the answer for a call, or throws Refusal for the error answer. */
    interface Handler {
        Object handle(Call c) throws Refusal;
    }

    /**
     * A service that reads the exchange itself (another protocol than the app's JSON, e.g. XML bodies, ranges):
     * registered by other stand-ins with {@link #onRaw}, asked before the JSON services.
     */
    public interface RawHandler {
        boolean handles(String path);

        void serve(HttpExchange exchange) throws IOException;
    }

    /** An error answer in the form the app's callbacks handle: returnCode/returnInfo (or an HTTP status). */
    static final class Refusal extends Exception {
        final String code;
        final int httpStatus;

        Refusal(String code, String info) {
            super(info);
            this.code = code;
            this.httpStatus = 200;
        }

        Refusal(int httpStatus, String info) {
            super(info);
            this.code = String.valueOf(httpStatus);
            this.httpStatus = httpStatus;
        }
    }

    static final String CODE_OK = "0000";
    static final String CODE_SESSION = "2005";
    static final String CODE_AUTH = "1001";
    static final String CODE_PARAM = "1002";
    static final String CODE_NO_USER = "1003";

    final Gson gson = new Gson();
    private final State state;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final java.util.List<RawHandler> raws = new java.util.concurrent.CopyOnWriteArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    AppServer(JsonObject data) {
        state = new State(data);
        Endpoints.register(this);
    }

    State state() {
        return state;
    }

    void on(String path, Handler h) {
        handlers.put(path, h);
    }

    /** Adds a service that serves whole exchanges (see RawHandler). */
    public void onRaw(RawHandler h) {
        raws.add(h);
    }

    void start(int preferredPort) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        HttpServer h = null;
        if (preferredPort > 0) {
            try {
                h = HttpServer.create(new InetSocketAddress(local, preferredPort), 0);
            } catch (IOException taken) {
                h = null;
            }
        }
        http = h != null ? h : HttpServer.create(new InetSocketAddress(local, 0), 0);
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    int port() {
        return http.getAddress().getPort();
    }

    /** "/FNllms/client/x", "/FNllms/bmsh/client/x", "/FNllmsbmsh/wap/..." -> "client/x", "wap/..." */
    static String endpoint(String path) {
        if (path == null) {
            return "";
        }
        String p = path.startsWith("/") ? path.substring(1) : path;
        int slash = p.indexOf('/');
        if (slash > 0 && p.substring(0, slash).startsWith("FNllms")) {
            p = p.substring(slash + 1);
        }
        if (p.startsWith("bmsh/")) {
            p = p.substring(5);
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            for (RawHandler raw : raws) {
                if (raw.handles(path)) {
                    raw.serve(ex);
                    return;
                }
            }
            String name = endpoint(path);
            Handler h = handlers.get(name);
            if (h == null && name.lastIndexOf('/') > 0) {
                h = handlers.get(name.substring(0, name.lastIndexOf('/')) + "/*");
            }
            byte[] raw = readAll(ex.getRequestBody());
            if (h == null && Images.isImage(name)) {
                byte[] uploaded;
                synchronized (state) {
                    uploaded = state.uploads.get(name);
                }
                send(ex, 200, Images.type(name), uploaded != null ? uploaded : Images.draw(name));
                return;
            }
            if (h == null) {
                synchronized (state.served) {
                    state.served.add(name + " 404");
                }
                send(ex, 404, "text/plain", ("no such service: " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call c = new Call(this, name, ex, raw);
            Object answer;
            try {
                c.checkPortal();
                // one call at a time changes the state (the accounts are plain JSON trees)
                synchronized (state) {
                    answer = h.handle(c);
                }
            } catch (Refusal r) {
                if (r.httpStatus != 200) {
                    send(ex, r.httpStatus, "text/plain", r.getMessage().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer = error(r.code, r.getMessage());
            }
            if (answer instanceof byte[]) {
                send(ex, 200, c.contentType, (byte[]) answer);
            } else if (answer instanceof String) {
                send(ex, 200, c.contentType == null ? "text/html; charset=UTF-8" : c.contentType,
                        ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                JsonElement json = answer instanceof JsonElement ? (JsonElement) answer : gson.toJsonTree(answer);
                synchronized (state.served) {
                    String code = json.isJsonObject() && json.getAsJsonObject().has("returnCode")
                            ? json.getAsJsonObject().get("returnCode").getAsString()
                            : json.isJsonObject() && json.getAsJsonObject().has("resultCode")
                            ? json.getAsJsonObject().get("resultCode").getAsString() : "";
                    state.served.add(name + " " + code);
                }
                send(ex, 200, "application/json; charset=UTF-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        // a session cookie for clients that come without one (the app's RequestHeaderInterceptor keeps it)
        if (ex.getRequestHeaders().getFirst("Cookie") == null) {
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + Long.toHexString(System.nanoTime()) + "; Path=/");
        }
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    // ---- answers ----

    /** a plain web page of the stand-in: the title as its heading, then body */
    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + body + "</body></html>";
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        long now = System.currentTimeMillis();
        o.addProperty("returnCode", CODE_OK);
        o.addProperty("returnInfo", "成功");
        o.addProperty("success", true);
        o.addProperty("serverNowTimeLong", now);
        o.addProperty("serverNowTimeStr", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)));
        return o;
    }

    static JsonObject error(String code, String info) {
        JsonObject o = ok();
        o.addProperty("returnCode", code);
        o.addProperty("returnInfo", info);
        o.addProperty("success", false);
        return o;
    }

    /** TripleDES as the app applies it (HttpGetConstast.DES_CODE): DESede/ECB/PKCS5Padding, Base64. */
    String desDecrypt(String cipherText) {
        try {
            String key = state.data.get("desKey").getAsString();
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(cipherText));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** One request as the server sees it. */
    static final class Call {
        final AppServer server;
        final State state;
        final String name;
        final HttpExchange exchange;
        final JsonObject body;
        final Map<String, String> query = new HashMap<>();
        String contentType;

        Call(AppServer server, String name, HttpExchange ex, byte[] raw) {
            this.server = server;
            this.state = server.state;
            this.name = name;
            this.exchange = ex;
            JsonObject b = null;
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    b = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException ignored) {
                }
            } else if (!text.isEmpty() && text.contains("=")) {
                b = new JsonObject();
                parseForm(text, b);
            }
            body = b == null ? new JsonObject() : b;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                JsonObject qo = new JsonObject();
                parseForm(q, qo);
                for (String k : qo.keySet()) {
                    query.put(k, qo.get(k).getAsString());
                }
            }
        }

        private static void parseForm(String text, JsonObject into) {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    into.addProperty(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }

        /** A text field of the request body ("" when missing or null). */
        String str(String field) {
            JsonElement e = body.get(field);
            if (e == null || e.isJsonNull()) {
                String q = query.get(field);
                return q == null ? "" : q;
            }
            return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        /** A field the call cannot do without. */
        String need(String field) throws Refusal {
            String v = str(field);
            if (v.isEmpty()) {
                throw new Refusal(CODE_PARAM, "参数错误：缺少" + field);
            }
            return v;
        }

        int num(String field, int dflt) {
            try {
                return Integer.parseInt(str(field));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        /** Requests built on BaseRequest/BaseNewRequest carry portalPwd, encrypted with the shared key. */
        void checkPortal() throws Refusal {
            if (body.has("portalPwd") && !body.get("portalPwd").isJsonNull()) {
                String plain = server.desDecrypt(body.get("portalPwd").getAsString());
                if (!"portalPwd".equals(plain)) {
                    throw new Refusal(CODE_AUTH, "接口鉴权失败");
                }
            }
        }

        /** The logged-in account the call is made for: its msisdn with the verify_code (webToken) the login gave. */
        JsonObject user() throws Refusal {
            String phone = str("msisdn");
            if (phone.isEmpty()) {
                phone = str("phoneNo");
            }
            String verify = str("verify_code");
            if (verify.isEmpty()) {
                verify = str("webToken");
            }
            if (verify.isEmpty()) {
                verify = str("token");
            }
            // a family query: the logged-in number (homeOwner_phone) asks for a number of its family network
            String owner = str("homeOwner_phone");
            if (!owner.isEmpty() && !owner.equals(phone)) {
                JsonObject o = state.account(owner);
                if (o == null || !state.hasSession(owner, verify)) {
                    throw new Refusal(CODE_SESSION, "登录已失效，请重新登录");
                }
                return FamilyApi.familyAccount(this, o, phone);
            }
            JsonObject a = state.account(phone);
            if (a == null || !state.hasSession(phone, verify)) {
                throw new Refusal(CODE_SESSION, "登录已失效，请重新登录");
            }
            return a;
        }

        /** The account of the request's msisdn, logged in or not (public lookups). */
        JsonObject accountOf(String field) throws Refusal {
            JsonObject a = state.account(str(field));
            if (a == null) {
                throw new Refusal(CODE_NO_USER, "该号码不是本网用户");
            }
            return a;
        }
    }
}
