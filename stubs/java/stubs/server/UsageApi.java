/*
 * Stand-in for the app's own servers: one-key 4G speed-up and speed limit (a few times a month), WLAN usage, the
 * last months' usage, data packages that can be shared or are on offer, call reminder / forwarding settings,
 * which numbers of a contact list are users, the recharge page's tabs.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

final class UsageApi {

    static final int SPEEDUPS_A_MONTH = 3;
    static final long SPEEDUP_MS = 2 * 60 * 60 * 1000L;

    private UsageApi() {
    }

    static JsonObject pcc(JsonObject a) {
        JsonObject p = J.o(a, "pcc");
        String month = J.now("yyyyMM");
        if (p == null || !month.equals(J.s(p, "month"))) {
            p = new JsonObject();
            p.addProperty("month", month);
            p.addProperty("used", 0);
            p.addProperty("end", 0L);
            p.addProperty("limit", 2);
            a.add("pcc", p);
        }
        return p;
    }

    static void register(AppServer s) {
        s.on("client/pccOneKeyAccelerateIndex", c -> {
            JsonObject a = c.user();
            JsonObject p = pcc(a);
            long now = System.currentTimeMillis();
            JsonObject o = AppServer.ok();
            o.addProperty("is4g", 1);
            o.addProperty("maxTimeEveryMonth", SPEEDUPS_A_MONTH);
            o.addProperty("hasUseTimeWithThisMonth", J.l(p, "used"));
            o.addProperty("timeLongByEveryTime", SPEEDUP_MS);
            o.addProperty("serverNowTime", now);
            o.addProperty("endTime", J.l(p, "end"));
            // the last speed-up's start: the app counts down from it (negative before any)
            o.addProperty("maxStartTime", J.l(p, "end") - SPEEDUP_MS);
            o.addProperty("currentIsStop", J.l(p, "end") > now ? 0 : 1);
            o.addProperty("star_level", Integer.parseInt(J.s(a, "starLevel").isEmpty() ? "0" : J.s(a, "starLevel")));
            o.addProperty("star_level_name", J.s(a, "starLevelName"));
            o.addProperty("downloadSpeed", "100Mbps");
            o.addProperty("uploadSpeed", "50Mbps");
            o.addProperty("tip", "每月可加速" + SPEEDUPS_A_MONTH + "次，每次2小时");
            return o;
        });
        s.on("client/pccOneKeyAccelerateRun", c -> {
            JsonObject a = c.user();
            JsonObject p = pcc(a);
            long now = System.currentTimeMillis();
            JsonObject o = AppServer.ok();
            if (J.l(p, "end") > now) {
                throw new Refusal("6401", "正在加速中");
            }
            if (J.l(p, "used") >= SPEEDUPS_A_MONTH) {
                throw new Refusal("6402", "本月加速次数已用完");
            }
            p.addProperty("used", J.l(p, "used") + 1);
            p.addProperty("end", now + SPEEDUP_MS);
            o.addProperty("startTime", now);
            o.addProperty("endTime", now + SPEEDUP_MS);
            o.addProperty("serverNowTime", now);
            o.addProperty("timeLongByEveryTime", SPEEDUP_MS);
            o.addProperty("maxTimeEveryMonth", SPEEDUPS_A_MONTH);
            o.addProperty("hasUseTimeWithThisMonth", J.l(p, "used"));
            return o;
        });
        // speed limit ("traffic lock"), numbered as OneKey4GLimitView reads it: 1 on, 3 paused, 2 never on or cancelled
        s.on("client/nGOrderPccLimitIndex", c -> {
            JsonObject p = pcc(c.user());
            JsonObject o = AppServer.ok();
            o.addProperty("stauts", J.l(p, "limit"));
            o.addProperty("maxLimitSpeedStr", "128Kbps");
            o.addProperty("maxTimeEveryMonth", SPEEDUPS_A_MONTH);
            o.addProperty("serverNowTime", System.currentTimeMillis());
            return o;
        });
        s.on("client/nGOrderPccLimitAskForRateLimit", c -> limit(c, 1, -1));
        s.on("client/nGOrderPccLimitPauseRateLimit", c -> limit(c, 3, 1));
        s.on("client/nGOrderPccLimitCancelRateLimit", c -> limit(c, 2, -2));

        s.on("client/wlan", UsageApi::wlan);
        s.on("client/family/wlan", UsageApi::wlan);
        // the last months: this month from the usage, earlier months from usageHistory
        s.on("client/queryLastestGprsUsed", c -> {
            JsonObject a = c.user();
            JsonArray list = new JsonArray();
            long[] now = HomeApi.sum(J.a(a, "data"));
            JsonObject cur = new JsonObject();
            cur.addProperty("cycle_month", J.now("yyyyMM"));
            cur.addProperty("gprs_Tolused", String.valueOf(now[1]));
            cur.addProperty("gprs_TotalYHSum", String.valueOf(now[0]));
            cur.addProperty("gprs_UsedYHSum", String.valueOf(Math.min(now[0], now[1])));
            cur.addProperty("wlanFlow_Tolused", "0");
            cur.addProperty("wlanTime_Tolused", "0");
            list.add(cur);
            for (JsonElement e : J.a(a, "usageHistory")) {
                list.add(e.getAsJsonObject().deepCopy());
            }
            JsonObject o = AppServer.ok();
            o.add("item_content", list);
            return o;
        });
        s.on("client/getFlowShareOrderStatistics", c -> offers(c, "可共享流量包"));
        s.on("client/getActionFlowOrderStatistics", c -> offers(c, "活动流量包"));
        s.on("client/getFlowOrderStatisticsNew", UsageApi::recommendTabs);
        // call reminder / forwarding: kept per number
        s.on("client/callReminder/getCallsetting", c -> {
            JsonObject a = c.user();
            JsonArray list = J.a(a, "callSettings");
            if (list.size() == 0) {
                String[][] types = {{"1", "来电提醒"}, {"2", "无条件转移"}, {"3", "遇忙转移"}, {"4", "无应答转移"}};
                for (String[] t : types) {
                    JsonObject x = new JsonObject();
                    x.addProperty("transfer_type", Integer.parseInt(t[0]));
                    x.addProperty("name", t[1]);
                    x.addProperty("number", "");
                    x.addProperty("value", "");
                    x.addProperty("enable", 0);
                    list.add(x);
                }
                a.add("callSettings", list);
            }
            JsonObject o = AppServer.ok();
            o.add("ldtxdto", list.deepCopy());
            return o;
        });
        s.on("client/callReminder/doSet", c -> {
            JsonObject a = c.user();
            if (c.num("checkpwd", 0) == 1 && !c.str("password").equals(J.s(a, "servicePassword"))) {
                throw new Refusal(LoginApi.CODE_WRONG_PASSWORD, "服务密码错误");
            }
            JsonArray list = J.a(a, "callSettings");
            for (JsonElement e : J.a(c.body, "transferSetReqList")) {
                JsonObject r = e.getAsJsonObject();
                String num = J.s(r, "transfer_num");
                boolean on = J.l(r, "transfer_set") == 1;
                if (on && J.l(r, "transfer_type") != 1 && !num.matches("\\d{5,12}")) {
                    throw new Refusal(AppServer.CODE_PARAM, "转移号码不正确");
                }
                for (JsonElement x : list) {
                    JsonObject t = x.getAsJsonObject();
                    if (J.l(t, "transfer_type") == J.l(r, "transfer_type")) {
                        t.addProperty("enable", on ? 1 : 0);
                        t.addProperty("number", on ? num : "");
                        t.addProperty("value", on ? num : "");
                    }
                }
            }
            return AppServer.ok();
        });
        // UserPhoneListCompare_Request: content is the gzip of {from_phone_no, peopleList, home_city}
        s.on("client/comparePhoneNoLlmsUser", UsageApi::compare);
        s.on("client/compareUser", UsageApi::compare);
        s.on("client/getTabConfig", c -> {
            JsonObject o = AppServer.ok();
            // the tabs of the class asked for, from the data file (none for a class it doesn't list)
            JsonElement tabs = J.o(c.state.data, "tabConfigs").get(String.valueOf(c.num("tabClass", 0)));
            tabs = tabs == null ? new JsonArray() : tabs.deepCopy();
            o.add("tabList", tabs);
            return o;
        });
    }

    private static Object limit(Call c, int to, int from) throws Refusal {
        JsonObject p = pcc(c.user());
        long cur = J.l(p, "limit");
        if (from == -1 && cur == 1) {
            throw new Refusal("6403", "已开通限速");
        }
        if (from == 1 && cur != 1) {
            throw new Refusal("6404", "未开通限速");
        }
        if (from == -2 && cur == 2) {
            throw new Refusal("6404", "未开通限速");
        }
        p.addProperty("limit", to);
        return AppServer.ok();
    }

    private static Object wlan(Call c) throws Refusal {
        JsonObject a = c.user();
        JsonObject w = J.o(a, "wlan");
        JsonObject o = AppServer.ok();
        long total = w == null ? 0 : J.l(w, "totalKB");
        long used = w == null ? 0 : J.l(w, "usedKB");
        o.addProperty("sumFlowLong", total);
        o.addProperty("usedFlowLong", used);
        o.addProperty("sumTimeLong", w == null ? 0 : J.l(w, "totalMin"));
        o.addProperty("usedTimeLong", w == null ? 0 : J.l(w, "usedMin"));
        JsonArray flows = new JsonArray();
        if (w != null) {
            JsonObject i = new JsonObject();
            i.addProperty("deal_name", "WLAN流量");
            i.addProperty("sum_flow", total);
            i.addProperty("used_flow", used);
            i.addProperty("remain_flow", Math.max(0, total - used));
            // a fraction, as the package rows give it: the rows' bar takes remain_percent * 100
            i.addProperty("remain_percent", total == 0 ? 0f : (float) Math.max(0, total - used) / total);
            flows.add(i);
        }
        o.add("wlanFlowList", flows);
        o.add("wlanTimeList", new JsonArray());
        o.add("tabItemBannerList", new JsonArray());
        // the package-detail WLAN page's labels, title and section names (NewBaseFlowDetail, NewWlanFlowDetailFragment
        // keep the list only with them), given as the flow answer gives its own
        JsonObject wlanText = new JsonObject();
        wlanText.addProperty("mealList", "套餐内WLAN");
        wlanText.addProperty("remainFlow", "剩余流量");
        wlanText.addProperty("sumFlow", "总流量");
        wlanText.addProperty("usedFlow", "已用流量");
        wlanText.addProperty("wlanFlowMealList", "WLAN流量套餐");
        wlanText.addProperty("wlanFlowUnlimitShowStr", "不限量");
        wlanText.addProperty("remainTime", "剩余时长");
        wlanText.addProperty("sumTime", "总时长");
        wlanText.addProperty("usedTime", "已用时长");
        wlanText.addProperty("wlanTimeMealList", "WLAN时长套餐");
        wlanText.addProperty("wlanTimeUnlimitShowStr", "不限时");
        JsonObject texts = new JsonObject();
        texts.add("pageStringDefine_wlan", wlanText);
        o.add("pageStringDefine", texts);
        return o;
    }

    /** the products of a type the number has not ordered yet, as UserFlowPackageRecommendInfo items */
    static JsonArray offerItems(Call c, JsonObject a, String type) {
        JsonArray datas = new JsonArray();
        for (JsonElement e : J.a(c.state.data, "products")) {
            JsonObject p = e.getAsJsonObject();
            if (!type.equals(J.s(p, "type")) || ProductApi.ordered(a, J.s(p, "id"))) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", J.s(p, "id"));
            t.addProperty("tccode", J.s(p, "id"));
            t.addProperty("tcname", J.s(p, "name"));
            t.addProperty("tcprice", J.money(J.d(p, "fee")));
            t.addProperty("tctotalflow", (J.l(p, "flowKB") / 1024) + "MB");
            t.addProperty("tcintro", J.s(p, "desc"));
            // the deal type the order sends, as the month warning's list has it
            t.addProperty("tcdealtype", J.l(p, "dealType"));
            // the cell of the recommended-packages page: headline (data amount, or the name), price, and below
            // the headline the package's name (or a function's description)
            t.addProperty("showStr2", p.has("flowKB") ? (J.l(p, "flowKB") / 1024) + "MB" : J.s(p, "name"));
            t.addProperty("showStr1", J.money(J.d(p, "fee")) + J.s(p, "unit"));
            t.addProperty("unit", p.has("flowKB") ? J.s(p, "name") : J.s(p, "desc"));
            datas.add(t);
        }
        return datas;
    }

    /**
     * The recommended-packages screen (Recommend_Package_Response): one tab a page of the data file's
     * recommendTabs (the app shows the tab whose open_type its entry asks for), each area the products of one type.
     */
    private static Object recommendTabs(Call c) throws Refusal {
        JsonObject a = c.user();
        JsonArray tabs = new JsonArray();
        int sort = 0;
        for (JsonElement te : J.a(c.state.data, "recommendTabs")) {
            JsonObject t = te.getAsJsonObject();
            JsonArray areas = new JsonArray();
            for (JsonElement ae : J.a(t, "areas")) {
                JsonObject area = new JsonObject();
                area.addProperty("area_name", J.s(ae.getAsJsonObject(), "area_name"));
                area.addProperty("area_type", 1);
                area.add("area_datas", offerItems(c, a, J.s(ae.getAsJsonObject(), "type")));
                areas.add(area);
            }
            JsonObject group = new JsonObject();
            group.addProperty("tab2_name", "");
            group.add("tab2_datas", areas);
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject tab = new JsonObject();
            tab.addProperty("tab_name", J.s(t, "tab_name"));
            tab.addProperty("sort_no", String.valueOf(++sort));
            tab.addProperty("open_type", J.l(t, "open_type"));
            tab.addProperty("recommend_package_type", J.l(t, "recommend_package_type"));
            tab.addProperty("is_recommend", 0);
            tab.add("tab_datas", groups);
            tab.add("tabItemBannerList", new JsonArray());
            tabs.add(tab);
        }
        JsonObject o = AppServer.ok();
        o.add("tab_items", tabs);
        return o;
    }

    private static Object offers(Call c, String area) throws Refusal {
        JsonObject a = c.user();
        JsonArray datas = offerItems(c, a, "flow");
        JsonObject item = new JsonObject();
        item.addProperty("area_name", area);
        item.addProperty("area_type", 1);
        item.add("area_datas", datas);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject o = AppServer.ok();
        o.add("area_items", items);
        return o;
    }

    private static Object compare(Call c) throws Refusal {
        c.user();
        String content = c.need("content");
        JsonObject data;
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(content.getBytes(StandardCharsets.ISO_8859_1)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
            data = JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new Refusal(AppServer.CODE_PARAM, "通讯录内容无法解析");
        }
        JsonArray users = new JsonArray();
        for (JsonElement e : J.a(data, "peopleList")) {
            String phone = e.getAsString().replaceAll("[^0-9]", "");
            if (phone.length() > 11) {
                phone = phone.substring(phone.length() - 11);
            }
            if (c.state.account(phone) != null) {
                users.add(phone);
            }
        }
        JsonObject o = AppServer.ok();
        o.add("result", users);
        o.addProperty("status", users.size() > 0 ? 1 : 0);
        o.addProperty("content", users.size() + "位好友也在使用");
        o.addProperty("only_select", 0);
        return o;
    }
}
