/*
 * Stand-in for the app's own servers: nearby business halls (by distance from where the phone is), taking a
 * queue number, booking, confirming and cancelling a visit, praise.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

final class HallApi {

    private HallApi() {
    }

    static JsonObject hall(Call c, String id) throws Refusal {
        for (JsonElement e : J.a(c.state.data, "halls")) {
            if (id.equals(J.s(e.getAsJsonObject(), "org_id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal("6301", "营业厅不存在");
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /** The tickets (queue numbers and bookings) of the number: {org, kind offer/appointe, no, rand, time, status}. */
    static JsonArray tickets(JsonObject a) {
        JsonArray t = J.a(a, "hallTickets");
        a.add("hallTickets", t);
        return t;
    }

    static JsonObject detail(Call c, JsonObject a, JsonObject h) {
        JsonObject o = AppServer.ok();
        o.addProperty("org_id", J.s(h, "org_id"));
        o.addProperty("name", J.s(h, "name"));
        o.addProperty("org_name", J.s(h, "name"));
        o.addProperty("address", J.s(h, "address"));
        o.addProperty("business_hours", J.s(h, "hours"));
        o.addProperty("city_code", J.l(h, "city"));
        o.addProperty("praise", String.valueOf(J.l(h, "praise")));
        o.addProperty("opened_table", String.valueOf(J.l(h, "tables")));
        o.addProperty("type", takesNumbers(h));
        o.addProperty("waiting_amt", String.valueOf(J.l(h, "waiting")));
        o.addProperty("waiting_long", (int) J.l(h, "waiting") * 5);
        o.addProperty("star_level", Integer.parseInt(J.s(a, "starLevel").isEmpty() ? "0" : J.s(a, "starLevel")));
        o.addProperty("isVip", Integer.parseInt(J.s(a, "starLevel").isEmpty() ? "0" : J.s(a, "starLevel")) >= 4);
        // the app reads these times as HHmmss, and the server's time as yyyyMMddHHmmss
        o.addProperty("moring_begin_time", "090000");
        o.addProperty("moring_end_time", "120000");
        o.addProperty("launch_begin_time", "140000");
        o.addProperty("launch_end_time", "173000");
        o.addProperty("serverNowTimeStr", J.now("yyyyMMddHHmmss"));
        o.addProperty("appoint_days", 3);
        o.addProperty("warm_hint", "请在叫号前到达营业厅");
        // the hall gives bookings; no number held (-1) and no booking (1) until the loop finds one
        o.addProperty("is_vip_appointe", 1);
        o.addProperty("number_status", -1);
        o.addProperty("appoint_status", 1);
        JsonArray list = new JsonArray();
        for (JsonElement e : tickets(a)) {
            JsonObject t = e.getAsJsonObject();
            if (J.s(t, "org").equals(J.s(h, "org_id")) && "0".equals(J.s(t, "status"))) {
                if ("offer".equals(J.s(t, "kind"))) {
                    o.addProperty("offer_number_id", J.s(t, "no"));
                    o.addProperty("rand_id", J.s(t, "rand"));
                    o.addProperty("number_status", 1);
                } else {
                    o.addProperty("appoint_status", 0);
                    list.add(ticket(a, h, t));
                }
            }
        }
        o.add("appointeList", list);
        o.add("tabItemBannerList", new JsonArray());
        return o;
    }

    /** A hall with counters open gives queue numbers (type 1). */
    static int takesNumbers(JsonObject h) {
        return J.l(h, "tables") > 0 ? 1 : 0;
    }

    static JsonObject ticket(JsonObject a, JsonObject h, JsonObject t) {
        JsonObject x = new JsonObject();
        String phone = J.s(a, "msisdn");
        x.addProperty("org_id", J.s(h, "org_id"));
        x.addProperty("org_name", J.s(h, "name"));
        x.addProperty("name", J.s(h, "name"));
        x.addProperty("rand_id", J.s(t, "rand"));
        x.addProperty("offer_number_id", J.s(t, "no"));
        x.addProperty("offer_time", J.s(t, "time"));
        x.addProperty("offer_time_cn", J.s(t, "time"));
        x.addProperty("msisdn_start", phone.substring(0, 3) + "****" + phone.substring(7));
        x.addProperty("business_type", J.l(t, "type"));
        x.addProperty("seq_id", (int) J.l(t, "seq"));
        x.addProperty("can_confirm", "appointe".equals(J.s(t, "kind")) && !"1".equals(J.s(t, "confirmed")));
        x.addProperty("waiting_amt", (int) J.l(h, "waiting"));
        x.addProperty("waiting_long", (int) J.l(h, "waiting") * 5);
        x.addProperty("star_level", J.s(a, "starLevel"));
        x.addProperty("star_level_name", J.s(a, "starLevelName"));
        return x;
    }

    static JsonObject newTicket(JsonObject a, JsonObject h, String kind, String time, long type) {
        JsonObject t = new JsonObject();
        long seq = J.l(h, "issued") + 1;
        h.addProperty("issued", seq);
        t.addProperty("org", J.s(h, "org_id"));
        t.addProperty("kind", kind);
        t.addProperty("seq", seq);
        t.addProperty("no", ("offer".equals(kind) ? "A" : "Y") + String.format(Locale.US, "%03d", seq));
        t.addProperty("rand", Long.toHexString(System.nanoTime()));
        t.addProperty("time", time);
        t.addProperty("type", type);
        t.addProperty("status", "0");
        tickets(a).add(t);
        return t;
    }

    static void register(AppServer s) {
        // NearbyBussinessLocationRequest: halls sorted by distance from latitude/longitude
        s.on("client/numbeWaited/nearby", HallApi::nearby);
        s.on("client/numbeWaited/query", HallApi::nearby);
        s.on("client/numbeWaited/detail", c -> detail(c, c.user(), hall(c, c.need("org_id"))));
        s.on("client/numbeWaited/getBusinessType", c -> {
            hall(c, c.need("org_id"));
            return AppServer.ok();
        });
        // take a queue number now (one open number per hall)
        s.on("client/numbeWaited/offer", c -> {
            JsonObject a = c.user();
            JsonObject h = hall(c, c.need("org_id"));
            for (JsonElement e : tickets(a)) {
                JsonObject t = e.getAsJsonObject();
                if (J.s(t, "org").equals(J.s(h, "org_id")) && "offer".equals(J.s(t, "kind")) && "0".equals(J.s(t, "status"))) {
                    throw new Refusal("6302", "您已在该营业厅取号：" + J.s(t, "no"));
                }
            }
            newTicket(a, h, "offer", J.now("yyyy-MM-dd HH:mm"), c.num("business_type", 1));
            h.addProperty("waiting", J.l(h, "waiting") + 1);
            return detail(c, a, h);
        });
        // book a visit at offer_time ("yyyy-MM-dd HH:mm") within the booking days
        s.on("client/numbeWaited/appointeOffer", c -> {
            JsonObject a = c.user();
            JsonObject h = hall(c, c.need("org_id"));
            String time = c.need("offer_time");
            if (time.compareTo(J.now("yyyy-MM-dd HH:mm")) < 0) {
                throw new Refusal("6303", "预约时间已过");
            }
            JsonObject t = newTicket(a, h, "appointe", time, c.num("business_type", 1));
            JsonObject o = AppServer.ok();
            JsonObject x = ticket(a, h, t);
            for (String k : x.keySet()) {
                o.add(k, x.get(k));
            }
            return o;
        });
        s.on("client/numbeWaited/appointeConfirm", c -> {
            JsonObject a = c.user();
            JsonObject h = hall(c, c.need("org_id"));
            JsonObject t = find(a, c.need("rand_id"));
            t.addProperty("confirmed", "1");
            JsonObject o = AppServer.ok();
            JsonObject x = ticket(a, h, t);
            for (String k : x.keySet()) {
                o.add(k, x.get(k));
            }
            return o;
        });
        s.on("client/numbeWaited/appointeCancel", c -> {
            JsonObject a = c.user();
            find(a, c.need("rand_id")).addProperty("status", "2");
            return AppServer.ok();
        });
        s.on("client/numbeWaited/dealQuery", c -> {
            JsonObject a = c.user();
            JsonArray offers = new JsonArray();
            JsonArray appointes = new JsonArray();
            for (JsonElement e : tickets(a)) {
                JsonObject t = e.getAsJsonObject();
                if (!"0".equals(J.s(t, "status"))) {
                    continue;
                }
                JsonObject h = hall(c, J.s(t, "org"));
                JsonObject x = ticket(a, h, t);
                if ("offer".equals(J.s(t, "kind"))) {
                    x.addProperty("opened_table", String.valueOf(J.l(h, "tables")));
                    x.addProperty("waiting_amt", String.valueOf(J.l(h, "waiting")));
                    // an open number is waiting (1), as in the hall detail
                    x.addProperty("number_status", 1);
                    offers.add(x);
                } else {
                    appointes.add(x);
                }
            }
            JsonObject o = AppServer.ok();
            o.add("offerList", offers);
            o.add("appointeList", appointes);
            return o;
        });
        // praise once per number and hall
        s.on("client/numbeWaited/praise", c -> {
            JsonObject a = c.user();
            JsonObject h = hall(c, c.need("org_id"));
            JsonArray praised = J.a(a, "hallPraised");
            for (JsonElement e : praised) {
                if (e.getAsString().equals(J.s(h, "org_id"))) {
                    throw new Refusal("6304", "您已点过赞");
                }
            }
            praised.add(J.s(h, "org_id"));
            a.add("hallPraised", praised);
            h.addProperty("praise", J.l(h, "praise") + 1);
            return AppServer.ok();
        });
    }

    private static JsonObject find(JsonObject a, String rand) throws Refusal {
        for (JsonElement e : tickets(a)) {
            JsonObject t = e.getAsJsonObject();
            if (rand.equals(J.s(t, "rand")) && "0".equals(J.s(t, "status"))) {
                return t;
            }
        }
        throw new Refusal("6305", "预约不存在或已取消");
    }

    private static Object nearby(Call c) {
        double lat = J.d(c.body, "latitude");
        double lon = J.d(c.body, "longitude");
        String query = c.str("query");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : J.a(c.state.data, "halls")) {
            JsonObject h = e.getAsJsonObject();
            if (!query.isEmpty() && !J.s(h, "name").contains(query) && !J.s(h, "address").contains(query)) {
                continue;
            }
            JsonObject x = new JsonObject();
            double d = km(lat, lon, J.d(h, "latitude"), J.d(h, "longitude"));
            x.addProperty("markId", J.s(h, "org_id"));
            x.addProperty("org_id", J.s(h, "org_id"));
            x.addProperty("name", J.s(h, "name"));
            x.addProperty("address", J.s(h, "address"));
            x.addProperty("latitude", String.valueOf(J.d(h, "latitude")));
            x.addProperty("longitude", String.valueOf(J.d(h, "longitude")));
            x.addProperty("business_hours", J.s(h, "hours"));
            // the hall's city, and whether it gives queue numbers and bookings (both served below)
            x.addProperty("home_city", J.l(h, "city"));
            x.addProperty("type", takesNumbers(h));
            x.addProperty("is_vip_appointe", 1);
            x.addProperty("distance", d < 1 ? Math.round(d * 1000) + "m" : String.format(Locale.US, "%.1fkm", d));
            x.addProperty("km", d);
            list.add(x);
        }
        list.sort((x, y) -> Double.compare(J.d(x, "km"), J.d(y, "km")));
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject x = list.get(i);
            x.remove("km");
            x.addProperty("isMin", i == 0);
            x.addProperty("isDefault", i == 0);
            out.add(x);
        }
        JsonObject o = AppServer.ok();
        o.add("businessHalls", out);
        return o;
    }
}
