/*
 * Stand-in for the app's own servers: the cloud SMS backup of a number ("caiyun": the user's cloud token, open/close
 * the business, back up messages (the server assigns msgID; duplicates by content are skipped), read them back by
 * page, the backup logs).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

/**
 * Keeps each user's cloud SMS backup in a "caiyun" object inside the user's account JSON, made on
 * first use with status "0" and empty sms and logs arrays. The order call sets status to "1" or
 * "0", and the message add and get calls refuse with code 7101 unless it is "1". Each new message
 * gets its msgID from a per-user lastMsgID counter. A message equal in drct, snd, rcv, t, ttl and
 * txt to one already kept, including one added earlier in the same batch, is counted as a
 * duplicate. Logs are listed newest first and can be filtered by type.
 */
final class CaiyunApi {

    private CaiyunApi() {
    }

    static JsonObject caiyun(JsonObject a) {
        JsonObject c = J.o(a, "caiyun");
        if (c == null) {
            c = new JsonObject();
            c.addProperty("status", "0");
            c.add("sms", new JsonArray());
            c.add("logs", new JsonArray());
            a.add("caiyun", c);
        }
        return c;
    }

    static JsonObject opened(Call c) throws Refusal {
        JsonObject cy = caiyun(c.user());
        if (!"1".equals(J.s(cy, "status"))) {
            throw new Refusal("7101", "您尚未开通彩云短信备份");
        }
        return cy;
    }

    static void register(AppServer s) {
        // the cloud token (st) of the session's user, which the contact backup signs in with; one per user
        s.on("client/caiyun/auth/getPimSt", c -> {
            JsonObject a = c.user();
            if (J.s(a, "caiyunSt").isEmpty()) {
                a.addProperty("caiyunSt", "PIM" + Long.toHexString(new java.security.SecureRandom().nextLong()));
            }
            JsonObject data = new JsonObject();
            data.addProperty("st", J.s(a, "caiyunSt"));
            data.addProperty("expire_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new java.util.Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
            JsonObject resp = new JsonObject();
            resp.add("data", data);
            resp.addProperty("error_code", "0");
            resp.addProperty("error_msg", "");
            JsonObject o = AppServer.ok();
            o.add("authgetPimStResp", resp);
            return o;
        });
        s.on("client/caiyun/business/query", c -> {
            JsonObject cy = caiyun(c.user());
            JsonObject o = AppServer.ok();
            o.addProperty("status", J.s(cy, "status"));
            o.addProperty("lockStatus", "0");
            o.addProperty("operDate", J.s(cy, "operDate"));
            o.addProperty("source", "client");
            return o;
        });
        // operType 1 open, 2 close
        s.on("client/caiyun/business/order", c -> {
            JsonObject cy = caiyun(c.user());
            int op = c.num("operType", 0);
            if (op != 1 && op != 2) {
                throw new Refusal(AppServer.CODE_PARAM, "参数错误：operType");
            }
            cy.addProperty("status", op == 1 ? "1" : "0");
            cy.addProperty("operDate", J.now("yyyy-MM-dd HH:mm:ss"));
            JsonObject o = AppServer.ok();
            o.addProperty("servName", "彩云短信备份");
            return o;
        });
        s.on("client/caiyun/sms/addMulti", c -> {
            JsonObject cy = opened(c);
            JsonArray stored = J.a(cy, "sms");
            int ok = 0;
            int dup = 0;
            for (JsonElement e : J.a(c.body, "msgList")) {
                JsonObject m = e.getAsJsonObject();
                // a message already kept is one with the same direction, numbers, time and text (ttl/txt)
                boolean seen = false;
                for (JsonElement x : stored) {
                    JsonObject k = x.getAsJsonObject();
                    seen |= J.s(m, "drct").equals(J.s(k, "drct")) && J.s(m, "snd").equals(J.s(k, "snd"))
                            && J.s(m, "rcv").equals(J.s(k, "rcv")) && J.s(m, "t").equals(J.s(k, "t"))
                            && J.s(m, "ttl").equals(J.s(k, "ttl")) && J.s(m, "txt").equals(J.s(k, "txt"));
                }
                if (seen) {
                    dup++;
                } else {
                    // the client leaves msgID empty: the server assigns it
                    JsonObject kept = m.deepCopy();
                    kept.addProperty("msgID", String.valueOf(J.l(cy, "lastMsgID") + 1));
                    cy.addProperty("lastMsgID", J.l(cy, "lastMsgID") + 1);
                    stored.add(kept);
                    ok++;
                }
            }
            JsonObject o = AppServer.ok();
            o.addProperty("succCount", String.valueOf(ok));
            o.addProperty("dupCount", String.valueOf(dup));
            o.addProperty("failCount", "0");
            return o;
        });
        // CaiyunSmsGetRequest: messages bNum..eNum (1-based) of the backup
        s.on("client/caiyun/sms/get", c -> {
            JsonObject cy = opened(c);
            JsonObject q = J.o(c.body, "msg");
            JsonArray stored = J.a(cy, "sms");
            int b = Math.max(1, (int) J.l(q, "bNum"));
            int e = (int) J.l(q, "eNum");
            if (e <= 0 || e > stored.size()) {
                e = stored.size();
            }
            JsonArray list = new JsonArray();
            int unread = 0;
            for (int i = 0; i < stored.size(); i++) {
                JsonObject m = stored.get(i).getAsJsonObject();
                if (!"1".equals(J.s(m, "rdFlg"))) {
                    unread++;
                }
                if (i + 1 >= b && i + 1 <= e) {
                    list.add(m.deepCopy());
                }
            }
            JsonObject o = AppServer.ok();
            o.add("msgList", list);
            o.addProperty("count", String.valueOf(stored.size()));
            o.addProperty("msgCount", String.valueOf(list.size()));
            o.addProperty("unrdMsgSum", String.valueOf(unread));
            return o;
        });
        s.on("client/caiyun/log/add", c -> {
            JsonObject cy = caiyun(c.user());
            JsonArray logs = J.a(cy, "logs");
            JsonObject l = new JsonObject();
            l.addProperty("id", (long) logs.size() + 1);
            l.addProperty("type", c.num("type", 0));
            l.addProperty("resultCode", c.str("resultCode"));
            l.addProperty("resultDesc", c.str("resultDesc"));
            l.addProperty("createTime", J.now("yyyy-MM-dd HH:mm:ss"));
            l.addProperty("updateTime", J.now("yyyy-MM-dd HH:mm:ss"));
            logs.add(l);
            return AppServer.ok();
        });
        s.on("client/caiyun/log/get", c -> {
            JsonObject cy = caiyun(c.user());
            int type = c.num("type", 0);
            JsonArray out = new JsonArray();
            JsonArray logs = J.a(cy, "logs");
            for (int i = logs.size() - 1; i >= 0; i--) {
                JsonObject l = logs.get(i).getAsJsonObject();
                if (type == 0 || J.l(l, "type") == type) {
                    out.add(l.deepCopy());
                }
            }
            JsonObject o = AppServer.ok();
            o.add("logs", out);
            return o;
        });
    }
}
