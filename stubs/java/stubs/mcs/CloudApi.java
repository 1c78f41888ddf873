/*
 * Stand-in for the cloud API server behind com.huawei.mcs (the personal cloud's XML-over-HTTP API: sign-in under
 * /tellin, catalogs/files, upload/download, message backup, device/app info under /richlifeApp, and the file
 * transfer URLs it hands out under /mcsfile). It keeps what is uploaded and answers from it, so a backup followed
 * by a restore brings back what was sent.
 *
 * Reached two ways: the shared stand-in server hands these paths over (handles()/serve()), or, for tests, it runs
 * on its own port on 127.0.0.1 (startStandalone()).
 */
package stubs.mcs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class CloudApi {
    /** Result code of a request without a valid session (the client then asks its host to log in again). */
    static final String CODE_NO_SESSION = "200000401";
    static final String CODE_PARAM = "9000";
    static final String CODE_NOT_FOUND = "9009";
    static final String CODE_NO_SPACE = "9424";
    static final String CODE_NO_CERT = "9801";
    static final String CODE_UNKNOWN_OP = "9999";

    private static final CloudState STATE = new CloudState();
    private static HttpServer server;
    private static ExecutorService pool;

    private CloudApi() {
    }

    /** What the server holds (tests read it like the cloud's storage). */
    public static CloudState state() {
        return STATE;
    }

    /** Joins the shared stand-in server (LocalServers): it hands this API's paths over. */
    public static void register(stubs.server.AppServer s) {
        s.onRaw(new stubs.server.AppServer.RawHandler() {
            @Override
            public boolean handles(String path) {
                return CloudApi.handles(path);
            }

            @Override
            public void serve(HttpExchange exchange) throws IOException {
                CloudApi.serve(exchange);
            }
        });
    }

    /** Paths of this API. */
    public static boolean handles(String path) {
        return path != null && (path.startsWith("/richlifeApp/") || path.startsWith("/tellin/")
                || path.startsWith("/mcsfile/") || path.equals("/login.xml") || path.equals("/registerAndLogin.xml"));
    }

    /** Runs the API on its own port on 127.0.0.1; returns "http://127.0.0.1:port". */
    public static synchronized String startStandalone() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("cloud API stand-in did not start", e);
            }
            server.createContext("/", CloudApi::serve);
            pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "cloud-api-stand-in");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(pool);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stopStandalone() {
        if (server != null) {
            server.stop(0);
            server = null;
            pool.shutdownNow();
            pool = null;
        }
    }

    public static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1" : host);
            if (path.startsWith("/tellin/")) {
                Auth.serve(ex, path, body, base);
            } else if (path.startsWith("/mcsfile/")) {
                Files.transfer(ex, path, body);
            } else if (path.equals("/login.xml") || path.equals("/registerAndLogin.xml")) {
                ticket(ex, path);
            } else {
                services(ex, path, body, base);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** /richlifeApp/...: an XML body whose root element names the operation; needs the session's Authorization. */
    private static void services(HttpExchange ex, String path, byte[] body, String base) throws IOException {
        CloudState.Account a = session(ex);
        if (a == null) {
            answer(ex, result(CODE_NO_SESSION, "session invalid, please log in again", ""));
            return;
        }
        String attachment = null;
        String[] parts = multipart(body);
        if (parts != null) {
            body = parts[0].getBytes(StandardCharsets.UTF_8);
            attachment = parts[1];
        }
        Element req = Xml.parse(body);
        if (req == null) {
            answer(ex, result(CODE_PARAM, "request is no XML", ""));
            return;
        }
        String op = req.getTagName();
        String out;
        synchronized (STATE) {
            switch (op) {
                case "getDiskInfo":
                case "getDisk":
                case "createCatalogExt":
                case "syncDirFileInfo":
                case "getContentInfosByType":
                case "getAllContentInfosBySuffix":
                case "mgtVirDirInfo":
                case "multiGetCatalogFileInfos":
                    out = Files.catalogOp(a, op, req);
                    break;
                case "pcUploadFileRequest":
                case "syncUploadTaskInfo":
                case "delUploadTask":
                case "downloadRequest":
                    out = Files.transferOp(a, op, req, base);
                    break;
                case "addMultiMsg":
                case "addMsg":
                case "getUniMsg":
                case "getUniMsgByID":
                case "getMsgContacts":
                case "mgtMessageInfo":
                    out = Messages.op(a, op, req, attachment);
                    break;
                case "qryUserExternInfo": {
                    // the portrait is the account's newest picture, if it has one
                    CloudState.CloudFile portrait = null;
                    for (CloudState.CloudFile f : a.files.values()) {
                        if (f.type == 1 && (portrait == null || NEWEST_FIRST.compare(f, portrait) < 0)) {
                            portrait = f;
                        }
                    }
                    String url = portrait == null ? "" : base + "/mcsfile/download/" + portrait.id;
                    out = result("0", "", "<qryUserExternInfoRsp>" + Xml.el("portraitId", portrait == null ? "" : portrait.id)
                            + Xml.el("portraitUrl", url) + Xml.el("bigPortraitUrl", url) + "</qryUserExternInfoRsp>");
                    break;
                }
                case "newEvent":
                    a.events.add(Xml.write(req));
                    out = result("0", "", Xml.el("eventID", STATE.newId("e")));
                    break;
                case "recordOprLogEx":
                    for (Element log : Xml.all(req, "item")) {
                        a.oprLogs.add(log.getTextContent());
                    }
                    out = result("0", "", "");
                    break;
                default:
                    out = result(CODE_UNKNOWN_OP, "unknown operation " + op + " at " + path, "");
            }
        }
        answer(ex, out);
    }

    /**
     * Service tickets of the contacts service (GET with query parameters): /login.xml takes a cloud session
     * token as credential; /registerAndLogin.xml takes a third-party token and opens an account for it.
     */
    private static void ticket(HttpExchange ex, String path) throws IOException {
        java.util.Map<String, String> q = new java.util.HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(java.net.URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                            java.net.URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        String credential = q.getOrDefault("credential", "");
        CloudState.Account a = null;
        synchronized (STATE) {
            for (CloudState.Account x : STATE.accounts.values()) {
                if (credential.equals(x.token)) {
                    a = x;
                }
            }
            if (a == null && path.equals("/registerAndLogin.xml") && !credential.isEmpty()) {
                a = STATE.account("t" + md5Hex(credential).substring(0, 10));
            }
        }
        String xml;
        if (a == null) {
            xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>" + Xml.el("error_code", 401)
                    + Xml.el("msg", "credential not accepted") + "</root>";
        } else {
            xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>" + Xml.el("error_code", 0) + Xml.el("msg", "ok")
                    + "<data>" + Xml.el("st", "ST-" + STATE.newId("s")) + Xml.el("user_id", a.userId)
                    + Xml.el("expires", 7200) + "</data></root>";
        }
        answer(ex, xml);
    }

    /** The account of the request's Authorization: Basic base64("mobile:" + account + ":" + token). */
    private static CloudState.Account session(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        try {
            String plain = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            String[] p = plain.split(":", 3);
            if (p.length != 3 || !"mobile".equals(p[0])) {
                return null;
            }
            return STATE.byToken(p[1], p[2]);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String result(String code, String desc, String inner) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result resultCode=\"" + code + "\" desc=\""
                + Xml.esc(desc) + "\">" + inner + "</result>";
    }

    static void answer(HttpExchange ex, String xml) throws IOException {
        send(ex, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (enc != null && enc.toLowerCase(Locale.US).contains("gzip")) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A multipart body (a message with its attachment): {the text/xml part, the other part's content or null};
     * null when the body is not multipart.
     */
    static String[] multipart(byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8);
        String head = s.trim();
        if (!head.startsWith("--")) {
            return null;
        }
        int eol = head.indexOf("\r\n");
        if (eol < 0) {
            return null;
        }
        String delimiter = head.substring(0, eol);
        String[] out = new String[2];
        for (String part : s.split(java.util.regex.Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split).toLowerCase(Locale.US);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            if (headers.contains("text/xml")) {
                out[0] = content;
            } else if (headers.contains("content-type")) {
                out[1] = content;
            }
        }
        return out[0] == null ? null : out;
    }

    static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sign-in (/tellin): certificate, third-party/SSO login, token refresh, logout, verify code picture. */
    static final class Auth {
        private Auth() {
        }

        static void serve(HttpExchange ex, String path, byte[] body, String base) throws IOException {
            Element req = Xml.parse(body);
            String name = path.substring("/tellin/".length());
            if (name.equals("getCert.do")) {
                // the stand-in has no certificate a client could trust: it says so, and the client signs in without one
                answer(ex, root(CODE_NO_CERT, "no certificate service", ""));
            } else if (name.equals("thirdlogin.do")) {
                login(ex, req, base);
            } else if (name.equals("authTokenRefresh.do")) {
                refresh(ex, req);
            } else if (name.equals("logout.do") || name.equals("usr/puc/ispace/topc/logout.do")) {
                logout(ex, req);
            } else if (name.equals("verfycode.do")) {
                send(ex, 200, "image/png", picture(Xml.text(req, "account")));
            } else {
                send(ex, 404, "text/plain", ("no such service: " + path).getBytes(StandardCharsets.UTF_8));
            }
        }

        private static String root(String code, String desc, String inner) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><return>" + code + "</return>" + Xml.el("desc", desc)
                    + inner + "</root>";
        }

        /**
         * The answer is encrypted with the password hash both sides compute from the dynamic password and the
         * shared SSO key of the client's cpid; a client with another key can't read it.
         */
        private static void login(HttpExchange ex, Element req, String base) throws IOException {
            String msisdn = Xml.text(req, "msisdn");
            String dyc = Xml.text(req, "dycpwd");
            String secInfo = Xml.text(req, "secinfo");
            if (msisdn.isEmpty() || (dyc.isEmpty() && secInfo.isEmpty())) {
                answer(ex, root("200050401", "account or password missing", ""));
                return;
            }
            // a third-party or SSO token (pintype 2, 4, or 10 by default) is good only as issued by the sign-in service
            // for that number
            String pinType = Xml.text(req, "pintype");
            if (("2".equals(pinType) || "4".equals(pinType) || "10".equals(pinType)) && !msisdn.equals(stubs.server.LocalServers.ssoTokenPhone(dyc))) {
                answer(ex, root("200050401", "sso token invalid", ""));
                return;
            }
            String key = STATE.ssoKeys.get(Xml.text(req, "cpid"));
            if (key == null) {
                key = CloudState.DEFAULT_KEY;
            }
            // dynamic/third-party/SSO passwords travel as dycpwd; an original password only as its digest (secinfo)
            String passSha = (dyc.isEmpty() ? md5Hex(secInfo + key) : md5Hex(md5Hex(dyc) + key))
                    .substring(0, 16).toUpperCase(Locale.US);
            CloudState.Account a;
            synchronized (STATE) {
                a = STATE.account(msisdn);
                a.token = STATE.newId("at") + Long.toHexString(new Random().nextLong());
                a.loginId = STATE.newId("l");
            }
            String inner = Xml.el("token", a.token) + Xml.el("authToken", a.token) + Xml.el("account", a.msisdn)
                    + Xml.el("loginid", a.loginId) + Xml.el("userid", a.userId) + Xml.el("expiretime", 86400)
                    + Xml.el("atExpiretime", 86400) + Xml.el("areaCode", "") + Xml.el("provCode", "")
                    + "<serverinfo>" + Xml.el("rifurl", base + "/richlifeApp") + Xml.el("rifhttpsurl", base + "/richlifeApp")
                    // the address the client's network detection probes
                    + Xml.el("pingurl", base) + "</serverinfo><userExtInfo>" + Xml.el("passID", a.userId) + "</userExtInfo>";
            String xml = root("0", "", inner);
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(passSha.getBytes(StandardCharsets.UTF_8), "AES"));
                byte[] enc = c.doFinal(xml.getBytes(StandardCharsets.UTF_8));
                send(ex, 200, "text/plain", Base64.getEncoder().encode(enc));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static void refresh(HttpExchange ex, Element req) throws IOException {
            String token = Xml.text(req, "token");
            String account = Xml.text(req, "account");
            CloudState.Account a;
            synchronized (STATE) {
                a = null;
                for (CloudState.Account x : STATE.accounts.values()) {
                    if (token.equals(x.token) && (account.isEmpty() || account.equals(x.msisdn))) {
                        a = x;
                    }
                }
                if (a != null) {
                    a.token = STATE.newId("at") + Long.toHexString(new Random().nextLong());
                }
            }
            if (a == null) {
                answer(ex, root("200000413", "token expired", ""));
                return;
            }
            answer(ex, root("0", "", Xml.el("token", a.token) + Xml.el("expiretime", 86400)
                    + Xml.el("accessToken", a.token)));
        }

        private static void logout(HttpExchange ex, Element req) throws IOException {
            String token = Xml.text(req, "token");
            String msisdn = Xml.text(req, "msisdn");
            synchronized (STATE) {
                CloudState.Account a = STATE.accounts.get(msisdn);
                if (a == null || a.token == null || !a.token.equals(token)) {
                    answer(ex, root("200000401", "not logged in", ""));
                    return;
                }
                a.token = null;
            }
            answer(ex, root("0", "", ""));
        }

        /** A small picture with a code derived from the account (what the verify-code request shows). */
        private static byte[] picture(String account) throws IOException {
            String code = md5Hex(account + System.currentTimeMillis() / 60000).substring(0, 4).toUpperCase(Locale.US);
            BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 80, 30);
            g.setColor(Color.DARK_GRAY);
            g.drawString(code, 20, 20);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
    }

    static <T> List<T> page(List<T> all, int from, int to) {
        // 1-based, inclusive; to < from means "to the end"
        int start = Math.max(0, from - 1);
        int end = to < from ? all.size() : Math.min(all.size(), to);
        return start >= end ? new ArrayList<T>() : new ArrayList<T>(all.subList(start, end));
    }

    static final Comparator<CloudState.CloudFile> NEWEST_FIRST = (x, y) -> y.createTime.compareTo(x.createTime);
}
