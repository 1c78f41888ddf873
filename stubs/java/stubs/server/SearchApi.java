/*
 * Stand-in for the app's own servers: search (records of what a number searched, what others search most, the
 * businesses matching a text), the user's settings and the balance-reminder SMS setting.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

final class SearchApi {

    private SearchApi() {
    }

    static void register(AppServer s) {
        // SearchItemRequestModel: businesses (products, home elements, menus) whose name contains content;
        // putInStorage "1" keeps the text as the number's search record
        s.on("client/search/searchRecord", c -> {
            String text = c.str("content");
            JsonObject a = c.state.account(c.str("phoneNo").isEmpty() ? c.str("msisdn") : c.str("phoneNo"));
            if (a != null && "1".equals(c.str("putInStorage")) && !text.isEmpty()) {
                JsonArray rec = J.a(a, "searches");
                rec.add(text);
                a.add("searches", rec);
            }
            JsonArray configs = new JsonArray();
            int sort = 0;
            for (JsonElement e : J.a(c.state.data, "products")) {
                JsonObject p = e.getAsJsonObject();
                // a product is offered where a list shows it: a data package in the flow-package list (open type 4),
                // a function in the business list (27); those lists leave out what the number has ordered
                String open = "flow".equals(J.s(p, "type")) ? "4" : "function".equals(J.s(p, "type")) ? "27" : "";
                if (!text.isEmpty() && J.s(p, "name").contains(text) && !open.isEmpty()
                        && !ProductApi.ordered(a, J.s(p, "id"))) {
                    configs.add(business(J.s(p, "name"), open, "", ++sort));
                }
            }
            for (String rowsKey : new String[]{"homeRows", "moreRows"}) {
                // the rows and elements as the home answers them: in force, for the caller's city, full addresses
                for (JsonElement re : HomeApi.rows(c, J.a(c.state.data, rowsKey))) {
                    for (JsonElement ee : J.a(re.getAsJsonObject(), "indexScreenElementConfList")) {
                        JsonObject el = ee.getAsJsonObject();
                        // the search page opens a row with its name, type, url and id only: an element whose jump
                        // needs its dynamicParams or its menu id (moreConfId) is not offered there
                        if (!text.isEmpty() && J.s(el, "iconName").contains(text)
                                && J.s(el, "dynamicParams").isEmpty() && J.s(el, "moreConfId").isEmpty()) {
                            configs.add(business(J.s(el, "iconName"), String.valueOf(J.l(el, "openType")),
                                    J.s(el, "openUrl"), ++sort));
                        }
                    }
                }
            }
            JsonArray infos = new JsonArray();
            if (configs.size() > 0) {
                JsonObject info = new JsonObject();
                info.addProperty("businessName", "业务");
                info.addProperty("businessSort", "1");
                info.add("businessConfigs", configs);
                infos.add(info);
            }
            JsonObject o = AppServer.ok();
            o.add("searchInfos", infos);
            o.add("cfgData", new JsonArray());
            return o;
        });
        // SearchModel: the number's own searches (newest first) and the most searched texts of everybody
        s.on("client/search/SearchList", c -> {
            String phone = c.str("phoneNo").isEmpty() ? c.str("msisdn") : c.str("phoneNo");
            JsonObject a = c.state.account(phone);
            JsonArray mine = new JsonArray();
            JsonArray rec = J.a(a, "searches");
            for (int i = rec.size() - 1; i >= 0 && mine.size() < 10; i--) {
                JsonObject b = new JsonObject();
                b.addProperty("content", rec.get(i).getAsString());
                b.addProperty("phone_no", phone);
                mine.add(b);
            }
            Map<String, Integer> counts = new HashMap<>();
            for (JsonElement e : J.a(c.state.data, "accounts")) {
                for (JsonElement t : J.a(e.getAsJsonObject(), "searches")) {
                    counts.merge(t.getAsString(), 1, Integer::sum);
                }
            }
            for (JsonElement e : J.a(c.state.data, "searchSuggest")) {
                for (JsonElement t : J.a(e.getAsJsonObject(), "value")) {
                    counts.merge(t.getAsString(), 0, Integer::sum);
                }
            }
            JsonArray every = new JsonArray();
            counts.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(10).forEach(en -> {
                JsonObject b = new JsonObject();
                b.addProperty("content", en.getKey());
                b.addProperty("hottype", en.getValue() > 0 ? 1 : 0);
                every.add(b);
            });
            JsonObject o = AppServer.ok();
            o.add("mySearch", mine);
            o.add("everySearch", every);
            return o;
        });
        s.on("client/search/del", c -> {
            JsonObject a = c.state.account(c.str("phoneNo").isEmpty() ? c.str("msisdn") : c.str("phoneNo"));
            if (a == null) {
                throw new Refusal(AppServer.CODE_NO_USER, "该号码不是本网用户");
            }
            a.add("searches", new JsonArray());
            return AppServer.ok();
        });
        // Net404Request: what to offer on a page that was not found: businesses the number has not ordered
        s.on("client/search/RecommendList", c -> {
            JsonObject a = c.state.account(c.str("phoneNo"));
            JsonArray list = new JsonArray();
            for (JsonElement e : J.a(c.state.data, "products")) {
                JsonObject p = e.getAsJsonObject();
                if (a != null && ProductApi.ordered(a, J.s(p, "id"))) {
                    continue;
                }
                JsonObject r = new JsonObject();
                r.addProperty("businessName", J.s(p, "name"));
                r.addProperty("businessImg", HomeApi.img(c, "icons/" + J.s(p, "id") + ".png"));
                r.addProperty("jumpUrl", "");
                r.addProperty("openType", "4");
                list.add(r);
            }
            JsonObject o = AppServer.ok();
            o.addProperty("hint", "页面走丢了，看看这些业务吧");
            o.add("recommends", list);
            return o;
        });

        s.on("client/setup/getSetup", c -> {
            JsonObject a = c.user();
            JsonObject set = J.o(a, "setup");
            JsonObject d = set == null ? new JsonObject() : set.deepCopy();
            d.addProperty("phoneNo", J.s(a, "msisdn"));
            for (String k : new String[]{"byPhoneNo", "byNickname", "wifiVideo", "sharePhotos"}) {
                if (!d.has(k)) {
                    d.addProperty(k, "1");
                }
            }
            JsonObject o = AppServer.ok();
            o.add("content", d);
            return o;
        });
        s.on("client/setup/updateSetup", c -> {
            JsonObject a = c.user();
            JsonObject set = J.o(a, "setup");
            if (set == null) {
                set = new JsonObject();
                a.add("setup", set);
            }
            for (String k : new String[]{"byPhoneNo", "byNickname", "wifiVideo", "sharePhotos", "harvestAddress"}) {
                if (c.body.has(k) && !c.body.get(k).isJsonNull()) {
                    set.addProperty(k, c.str(k));
                }
            }
            set.addProperty("updateTime", J.now("yyyy-MM-dd HH:mm:ss"));
            return AppServer.ok();
        });

        // balance reminder by SMS: dun_value yuan, on (opr_type 1) or off (opr_type 0)
        s.on("client/queryUserNotifyinfo", c -> {
            JsonObject a = c.user();
            JsonObject n = J.o(a, "notify");
            JsonObject info = new JsonObject();
            boolean on = n != null && "1".equals(J.s(n, "on"));
            info.addProperty("dun_type", on ? "1" : "0");
            info.addProperty("dun_type_name", on ? "已开通" : "未开通");
            info.addProperty("dun_way", "1");
            info.addProperty("dun_way_name", "短信");
            info.addProperty("dun_value", n == null ? "10" : J.s(n, "value"));
            info.addProperty("dun_cycle", n == null ? "1" : J.s(n, "cycle"));
            JsonObject o = AppServer.ok();
            o.add("user_notify_info", info);
            return o;
        });
        s.on("client/changeUserNotifyinfo", c -> {
            JsonObject a = c.user();
            String opr = c.need("opr_type");
            JsonObject n = new JsonObject();
            n.addProperty("on", "0".equals(opr) ? "0" : "1");
            n.addProperty("value", c.str("obj_id").isEmpty() ? "10" : c.str("obj_id"));
            n.addProperty("cycle", c.str("dun_cycle").isEmpty() ? "1" : c.str("dun_cycle"));
            a.add("notify", n);
            return AppServer.ok();
        });
    }

    private static JsonObject business(String name, String openType, String url, int sort) {
        JsonObject b = new JsonObject();
        b.addProperty("businessName", name);
        b.addProperty("openType", openType);
        b.addProperty("jumpUrl", url);
        b.addProperty("sort", sort);
        b.addProperty("status", "1");
        return b;
    }
}
