/*
 * Stand-in for the acceleration platform the com.huawei.sa SDK talks to: the acceleration server
 * (HTTP Request_Speed / Update_Speed / Cancel_Speed / getServerTime), the acquisition server that
 * takes the game-QoS reports (gameqoSend), the speed servers' QoS request path (gameqosReq), the
 * netty heartbeat server (TCP) and the speed / no-speed probe servers (TCP connect for the TCP
 * ping, UDP echo for the QoS probes). Partners and their rights come from
 * stubs/data/acceleration.json, as is the accelerate area's list of apps that can be accelerated
 * (Webservice/httpjson); sessions, heartbeats and reports are its own state.
 */
package stubs.qos;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import stubs.server.AppServer;

public final class AccelerationServer {

    /** Result codes the SDK knows (AccelerateResultUtils): 242 rights expired, 245 address, 252/254 refused. */
    static final int OK = 0;
    static final int OK_EXISTING = 200;
    static final int EXPIRED = 242;
    static final int NO_ADDRESS = 245;
    static final int UNKNOWN_PARTNER = 252;
    static final int FLOW_TYPE_REFUSED = 254;
    static final int UNKNOWN_SESSION = 250;

    /** One granted acceleration. */
    public static final class Session {
        public final String correlationId;
        public final String partnerId;
        public final String appId;
        public final String msisdn;
        public final int flowType;
        public final long until;
        /** The flows of the last request/update: "destination/protocol/packets received". */
        public final List<String> flowDestinations = new ArrayList<>();
        public int updates;

        Session(String correlationId, String partnerId, String appId, String msisdn, int flowType, long until) {
            this.correlationId = correlationId;
            this.partnerId = partnerId;
            this.appId = appId;
            this.msisdn = msisdn;
            this.flowType = flowType;
            this.until = until;
        }
    }

    private static final Map<String, Session> sessions = new LinkedHashMap<>();
    private static final List<String> cancelled = new ArrayList<>();
    private static final List<String> heartbeats = new ArrayList<>();
    private static final List<String> reports = new ArrayList<>();
    private static final List<String> qosRequests = new ArrayList<>();
    private static boolean socketsStarted;
    private static int udpEchoes;

    private AccelerationServer() {
    }

    /** Plugs the HTTP services into the app server stand-in and starts the socket servers (once). */
    public static void register(AppServer s) {
        s.onRaw(new AppServer.RawHandler() {
            @Override
            public boolean handles(String path) {
                return path != null && (path.endsWith("/Request_Speed") || path.endsWith("/Update_Speed")
                        || path.endsWith("/Cancel_Speed") || path.endsWith("/getServerTime")
                        || path.endsWith("/gameqoSend") || path.endsWith("/gameqosReq")
                        || path.endsWith("/Webservice/httpjson"));
            }

            @Override
            public void serve(HttpExchange ex) throws IOException {
                AccelerationServer.serve(ex);
            }
        });
        startSockets();
    }

    // ---- what tests read ----

    public static synchronized List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    public static synchronized List<String> cancelled() {
        return new ArrayList<>(cancelled);
    }

    /** The JSON of each "Heartbeat <json>" the heartbeat server received. */
    public static synchronized List<String> heartbeats() {
        return new ArrayList<>(heartbeats);
    }

    /** The QoS reports the acquisition server received (JSON text, unzipped). */
    public static synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    public static synchronized List<String> qosRequests() {
        return new ArrayList<>(qosRequests);
    }

    public static synchronized int udpEchoes() {
        return udpEchoes;
    }

    /** Forgets sessions and what was received (the socket servers stay up). */
    public static synchronized void reset() {
        sessions.clear();
        cancelled.clear();
        heartbeats.clear();
        reports.clear();
        qosRequests.clear();
        udpEchoes = 0;
    }

    // ---- HTTP ----

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        String text = decode(body, "gzip".equalsIgnoreCase(enc));
        JsonObject answer;
        if (path.endsWith("/Webservice/httpjson")) {
            answer = new JsonObject();
            answer.addProperty("retCode", "0");
            answer.addProperty("message", "success");
            answer.add("obj", data().getAsJsonArray("apps"));
        } else if (path.endsWith("/getServerTime")) {
            answer = new JsonObject();
            answer.addProperty("time", String.valueOf(System.currentTimeMillis()));
        } else if (path.endsWith("/gameqoSend")) {
            synchronized (AccelerationServer.class) {
                reports.add(text);
            }
            answer = result(OK, "received");
        } else if (path.endsWith("/gameqosReq")) {
            synchronized (AccelerationServer.class) {
                qosRequests.add(text);
            }
            answer = result(OK, "received");
        } else {
            JsonObject req;
            try {
                req = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                send(ex, 400, "bad request".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.endsWith("/Request_Speed")) {
                answer = requestSpeed(req);
            } else if (path.endsWith("/Update_Speed")) {
                answer = updateSpeed(req);
            } else {
                answer = cancelSpeed(req);
            }
        }
        send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    static synchronized JsonObject requestSpeed(JsonObject req) {
        String partnerId = str(req, "PARTNER_ID");
        JsonObject partner = partners().has(partnerId) ? partners().getAsJsonObject(partnerId) : null;
        if (partner == null) {
            return result(UNKNOWN_PARTNER, "partner " + partnerId + " is not known");
        }
        if (partner.has("expired") && partner.get("expired").getAsBoolean()) {
            return result(EXPIRED, "acceleration rights of the partner have expired");
        }
        int flowType = req.has("FLOW_TYPE") ? req.get("FLOW_TYPE").getAsInt() : -1;
        boolean allowed = false;
        for (JsonElement t : partner.getAsJsonArray("flowTypes")) {
            allowed |= t.getAsInt() == flowType;
        }
        if (!allowed) {
            return result(FLOW_TYPE_REFUSED, "flow type " + flowType + " is not offered");
        }
        if (str(req, "PRIVATE_IP").isEmpty()) {
            return result(NO_ADDRESS, "no private address");
        }
        String appId = str(req, "PARTNER_APP_ID");
        String msisdn = str(req, "MSISDN");
        long now = System.currentTimeMillis();
        for (Session s : sessions.values()) {
            if (s.partnerId.equals(partnerId) && s.appId.equals(appId) && s.msisdn.equals(msisdn) && s.until > now) {
                JsonObject r = result(OK_EXISTING, "already accelerated");
                r.addProperty("CorrelationId", s.correlationId);
                return r;
            }
        }
        long duration = req.has("MAX_GUARANTEE_DURATION") ? req.get("MAX_GUARANTEE_DURATION").getAsLong() : 0;
        long max = partner.get("maxDuration").getAsLong();
        duration = Math.max(1, Math.min(duration, max));
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), partnerId, appId, msisdn, flowType,
                now + duration * 1000L);
        addFlows(s, req);
        sessions.put(s.correlationId, s);
        JsonObject r = result(OK, "success");
        r.addProperty("CorrelationId", s.correlationId);
        return r;
    }

    static synchronized JsonObject updateSpeed(JsonObject req) {
        Session s = sessions.get(str(req, "CORRELATION_ID"));
        if (s == null || s.until <= System.currentTimeMillis()) {
            if (s != null) {
                sessions.remove(s.correlationId);
            }
            JsonObject r = result(UNKNOWN_SESSION, "no such acceleration");
            r.addProperty("Status", "DELETE");
            return r;
        }
        s.updates++;
        s.flowDestinations.clear();
        addFlows(s, req);
        JsonObject r = result(OK, "updated");
        r.addProperty("Status", "ACTIVE");
        return r;
    }

    static synchronized JsonObject cancelSpeed(JsonObject req) {
        String id = str(req, "CORRELATION_ID");
        if (sessions.remove(id) == null) {
            return result(UNKNOWN_SESSION, "no such acceleration");
        }
        cancelled.add(id);
        return result(OK, "cancelled");
    }

    private static void addFlows(Session s, JsonObject req) {
        if (req.has("FLOW_PROPERTIES") && req.get("FLOW_PROPERTIES").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("FLOW_PROPERTIES")) {
                JsonObject f = e.getAsJsonObject();
                s.flowDestinations.add(str(f, "FLOW_DESTINATION_IP") + "/" + str(f, "FLOW_PROTOCOL") + "/"
                        + str(f, "UE_RECV_PACKET_NUM"));
            }
        }
    }

    private static JsonObject result(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("ResultCode", String.valueOf(code));
        r.addProperty("ResultMessage", message);
        return r;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- sockets ----

    private static synchronized void startSockets() {
        if (socketsStarted) {
            return;
        }
        socketsStarted = true;
        JsonObject data = data();
        startHeartbeatServer(data.get("heartbeatPort").getAsInt());
        for (JsonElement p : data.getAsJsonArray("probePorts")) {
            startProbeServers(p.getAsInt());
        }
    }

    /** Reads "Heartbeat <json>" messages; answers each with "Heartbeat". */
    private static void startHeartbeatServer(int port) {
        final ServerSocket server = bind(0);
        if (server == null) {
            return;
        }
        publish(port, server.getLocalPort());
        daemon("heartbeat-server", () -> {
            while (!server.isClosed()) {
                try {
                    final Socket s = server.accept();
                    daemon("heartbeat-link", () -> heartbeatLink(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void heartbeatLink(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            byte[] buf = new byte[8192];
            StringBuilder pending = new StringBuilder();
            int n;
            while ((n = in.read(buf)) > 0) {
                pending.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                String text = pending.toString();
                int start;
                while ((start = text.indexOf("Heartbeat ")) >= 0) {
                    int next = text.indexOf("Heartbeat ", start + 10);
                    String json = (next < 0 ? text.substring(start + 10) : text.substring(start + 10, next)).trim();
                    if (next < 0 && !json.endsWith("}")) {
                        break;
                    }
                    synchronized (AccelerationServer.class) {
                        heartbeats.add(json);
                    }
                    out.write("Heartbeat".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    text = next < 0 ? "" : text.substring(next);
                }
                pending.setLength(0);
                pending.append(text);
            }
        } catch (IOException e) {
            // link closed
        }
    }

    /** TCP: accepts and closes (what the TCP ping times). UDP: echoes each datagram. */
    private static void startProbeServers(int port) {
        ServerSocket tcpSocket = null;
        DatagramSocket udpSocket = null;
        // TCP and UDP on one local port number, so one mapping serves the TCP ping and the UDP probes
        for (int attempt = 0; attempt < 10 && udpSocket == null; attempt++) {
            tcpSocket = bind(0);
            if (tcpSocket == null) {
                return;
            }
            try {
                udpSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
                        tcpSocket.getLocalPort()));
            } catch (IOException e) {
                try {
                    tcpSocket.close();
                } catch (IOException ignored) {
                    // closing a socket we failed to pair
                }
            }
        }
        if (udpSocket == null) {
            return;
        }
        publish(port, tcpSocket.getLocalPort());
        final ServerSocket tcp = tcpSocket;
        final DatagramSocket udp = udpSocket;
        daemon("probe-tcp", () -> {
            while (!tcp.isClosed()) {
                try {
                    tcp.accept().close();
                } catch (IOException e) {
                    return;
                }
            }
        });
        daemon("probe-udp", () -> {
            byte[] buf = new byte[2048];
            while (!udp.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    udp.receive(p);
                    udp.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
                    synchronized (AccelerationServer.class) {
                        udpEchoes++;
                    }
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** The setting's companion: where the stand-in for the server port {@code port} listens. */
    private static void publish(int port, int localPort) {
        System.setProperty("nethelper.server.port." + port, String.valueOf(localPort));
    }

    private static ServerSocket bind(int port) {
        try {
            ServerSocket s = new ServerSocket();
            s.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
            return s;
        } catch (IOException e) {
            return null;
        }
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    // ---- data and plumbing ----

    private static JsonObject partners() {
        return data().getAsJsonObject("partners");
    }

    static JsonObject data() {
        String path = System.getProperty("nethelper.server.acceleration", "stubs/data/acceleration.json");
        File f = new File(path);
        File dir = new File("").getAbsoluteFile();
        while (!f.isFile() && dir != null) {
            f = new File(dir, "stubs/data/acceleration.json");
            dir = dir.getParentFile();
        }
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("acceleration data file not readable: " + f, e);
        }
    }

    private static String decode(byte[] body, boolean gzip) throws IOException {
        if (gzip && body.length > 0) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // not gzip after all
            }
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
