/*
 * Stand-in for the smart-SMS servers (template server, media-platform server, BI log): templates,
 * service-number menus and ads from stubs/data/aisms.json, with the reports the app sends kept.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class SmsTemplateApi {

    /** Messages reported as unmatched (port, id, msgContent), templates reported in use, BI bodies. */
    static final List<JsonObject> unmatched = new ArrayList<>();
    static final List<JsonObject> usedTemplates = new ArrayList<>();
    static final List<JsonObject> logs = new ArrayList<>();
    /** Ports whose ads the app asked for (it reports a port that has none stored). */
    static final List<String> adPorts = new ArrayList<>();

    private SmsTemplateApi() {
    }

    /** The ports the app asked ads for so far, in order. */
    public static List<String> adPorts() {
        synchronized (adPorts) {
            return new ArrayList<>(adPorts);
        }
    }

    /** The BI log lines the app uploaded so far (logData is Base64 of the lines). */
    public static List<String> biLines() {
        List<String> lines = new ArrayList<>();
        synchronized (logs) {
            for (JsonObject body : logs) {
                try {
                    String data = body.getAsJsonObject("params").get("logData").getAsString();
                    String text = new String(java.util.Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
                    for (String line : text.split("\n")) {
                        if (!line.trim().isEmpty()) {
                            lines.add(line.trim());
                        }
                    }
                } catch (Exception e) {
                    // not a log upload
                }
            }
        }
        return lines;
    }

    static JsonObject data() {
        String path = System.getProperty("nethelper.server.aisms", "stubs/data/aisms.json");
        File f = new File(path);
        File dir = new File("").getAbsoluteFile();
        while (!f.isFile() && dir != null) {
            f = new File(dir, "stubs/data/aisms.json");
            dir = dir.getParentFile();
        }
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return o;
    }

    private static long num(JsonObject o, String field) {
        try {
            return o.has(field) ? o.get(field).getAsLong() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    static void register(AppServer s) {
        // templates changed after "since" (ms)
        s.on("aisms/templates", c -> {
            long since = num(c.body, "since");
            JsonArray out = new JsonArray();
            for (JsonElement t : arr(data(), "templates")) {
                if (num(t.getAsJsonObject(), "latestOperateTime") > since) {
                    out.add(t);
                }
            }
            JsonObject o = success();
            o.add("templates", out);
            o.add("ads", data().has("ads") ? data().get("ads") : new JsonObject());
            return o;
        });
        // unmatched messages: kept; a template of the port that matches now is sent with the message's key
        s.on("aisms/messages", c -> {
            JsonObject matched = new JsonObject();
            JsonArray templates = new JsonArray();
            for (JsonElement e : arr(c.body, "items")) {
                JsonObject item = e.getAsJsonObject();
                synchronized (unmatched) {
                    unmatched.add(item);
                }
                for (JsonElement t : arr(data(), "templates")) {
                    JsonObject tpl = t.getAsJsonObject();
                    if (str(tpl, "port").equals(str(item, "port"))
                            && Pattern.compile(str(tpl, "regex"), Pattern.DOTALL).matcher(str(item, "msgContent")).matches()) {
                        matched.addProperty(str(item, "id"), str(tpl, "id"));
                        templates.add(tpl);
                    }
                }
            }
            JsonObject o = success();
            o.add("matched", matched);
            o.add("templates", templates);
            return o;
        });
        s.on("aisms/templateReport", c -> {
            for (JsonElement e : arr(c.body, "items")) {
                synchronized (usedTemplates) {
                    usedTemplates.add(e.getAsJsonObject());
                }
            }
            return success();
        });
        // ads of one port, or of all ports
        s.on("aisms/ads", c -> {
            JsonObject ads = data().has("ads") ? data().getAsJsonObject("ads") : new JsonObject();
            JsonObject o = success();
            String port = str(c.body, "port");
            if (port.isEmpty()) {
                o.add("portAds", ads);
            } else {
                synchronized (adPorts) {
                    adPorts.add(port);
                }
                o.add("ads", ads.has(port) ? ads.get(port) : new JsonArray());
            }
            return o;
        });
        // media platform: ports whose time is newer than the app's modify time
        s.on("aisms/mp", c -> {
            JsonObject known = c.body.has("modifyTimes") && c.body.get("modifyTimes").isJsonObject()
                    ? c.body.getAsJsonObject("modifyTimes") : new JsonObject();
            JsonObject add = new JsonObject();
            JsonObject mp = data().has("mp") ? data().getAsJsonObject("mp") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : mp.entrySet()) {
                long have = known.has(e.getKey()) ? num(known, e.getKey()) : -1;
                if (num(e.getValue().getAsJsonObject(), "time") > have) {
                    add.add(e.getKey(), e.getValue());
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", "1");
            o.add("addData", add);
            return o;
        });
        s.on("aisms/mpReport", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", "1");
            return o;
        });
        s.on("aisms/bi", c -> {
            synchronized (logs) {
                logs.add(c.body);
            }
            return success();
        });
        // signs a link for the app's auth id
        s.on("aisms/sign", c -> {
            String url = str(c.body, "url");
            JsonObject o = new JsonObject();
            if (url.isEmpty() || str(c.body, "authId").isEmpty()) {
                o.addProperty("result", "fail");
                return o;
            }
            o = success();
            o.addProperty("url", url + (url.contains("?") ? "&" : "?") + "token=" + Integer.toHexString((str(c.body, "authId") + url).hashCode()));
            return o;
        });
        s.on("aisms/approval", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", str(c.body, "number").isEmpty() ? "fail" : "success");
            return o;
        });
    }

    private static JsonArray arr(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    private static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
