/*
 * Stand-in for the app's own servers: the rest of the start path (client token, personal info, data detail by
 * package, life tab weather/calendar and recommendations, ad click/close reports, usage statistics).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

final class MoreApi {

    private MoreApi() {
    }

    static void register(AppServer s) {
        // a one-time token the web pages of the app's own server take for the logged-in number
        s.on("client/getClientToken", c -> {
            JsonObject a = c.user();
            JsonObject o = AppServer.ok();
            o.addProperty("token", c.state.newSsoToken(J.s(a, "msisdn")));
            return o;
        });
        s.on("client/getPersonageInfo", c -> {
            JsonObject a = c.user();
            JsonObject o = AppServer.ok();
            o.addProperty("phoneNo", J.s(a, "msisdn"));
            o.addProperty("home_city_name", J.s(a, "cityName"));
            o.addProperty("star_level", J.s(a, "starLevel"));
            o.addProperty("star_level_name", J.s(a, "starLevelName"));
            o.addProperty("star_level_show", 1);
            o.addProperty("is_real_name", 1);
            // time on the network since the join date: whole years, then months and days
            if (!J.s(a, "joinDate").isEmpty()) {
                java.time.LocalDate joined = java.time.LocalDate.parse(J.s(a, "joinDate"));
                java.time.Period age = java.time.Period.between(joined, java.time.LocalDate.now());
                o.addProperty("joinNetworkYear", age.getYears());
                o.addProperty("joinNetworkMonth", age.getMonths());
                o.addProperty("joinNetworkDay", age.getDays());
                // the settings page shows the join date and the whole years as they come
                o.addProperty("createTimeLong", joined.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
                o.addProperty("createTimeStr", joined.toString());
                o.addProperty("wanlin", age.getYears() + "年");
            }
            return o;
        });
        // the life shortcuts of the Me tab: the ones the user saved (lifeSettingCfg), else the configured ones
        s.on("client/lifeClientCfg", c -> {
            JsonObject a = c.state.account(c.str("msisdn"));
            boolean loggedIn = a != null && c.state.hasSession(c.str("msisdn"), c.str("verify_code"));
            JsonObject mine = loggedIn ? J.o(a, "lifeCfg") : null;
            if (mine == null) {
                return settingBlock(c, "lifeCfg");
            }
            JsonObject o = AppServer.ok();
            o.addProperty("clientCfgId", "lifeCfg");
            o.addProperty("msisdn", c.str("msisdn"));
            o.addProperty("homeCity", HomeApi.cityCode(c));
            o.add("cfgData", mine.deepCopy());
            return o;
        });
        // the catalogue the shortcuts are picked from
        s.on("client/myLifeCfg", c -> settingBlock(c, "myLifeCfg"));
        s.on("client/myOptions", c -> settingBlock(c, "myOptions"));
        s.on("client/myDatas", MoreApi::packageInfo);
        s.on("client/family/myDatas", MoreApi::packageInfo);
        // LifeRequest: weather and calendar of the city (the weather follows from the city and the date)
        s.on("client/life/getLife", c -> {
            String city = c.str("cityName");
            if (city.isEmpty()) {
                JsonObject a = c.state.account(c.str("msisdn"));
                city = a == null ? "福州" : J.s(a, "cityName");
            }
            Calendar cal = Calendar.getInstance();
            String[] weathers = {"晴", "多云", "阴", "小雨"};
            int w = Math.abs((city + cal.get(Calendar.DAY_OF_YEAR)).hashCode()) % weathers.length;
            int t = 14 + Math.abs(city.hashCode() + cal.get(Calendar.DAY_OF_YEAR)) % 10;
            String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
            JsonObject o = AppServer.ok();
            o.addProperty("weather", weathers[w]);
            // degrees without the unit: the header adds it
            o.addProperty("temperature", String.valueOf(t));
            o.addProperty("weatherImg", HomeApi.img(c, "weather/" + w + ".png"));
            o.addProperty("week", week[cal.get(Calendar.DAY_OF_WEEK) - 1]);
            o.addProperty("thisDay", J.now("yyyy年MM月dd日"));
            o.addProperty("lunar", lunar(cal));
            // the header's left side is the weather, its right side the calendar
            o.addProperty("leftShow", 1);
            o.addProperty("leftUrl", "/wap/life/weather.html?city=" + city);
            o.addProperty("leftOpenType", 7);
            o.addProperty("rightShow", 1);
            o.addProperty("rigthUrl", "/wap/life/calendar.html");
            o.addProperty("rightOpenType", 7);
            // the tab's own page, on the server's domain
            o.addProperty("pageUrl", HomeApi.page(c, "/wap/life/index.html?city=" + city));
            o.addProperty("bannerRollTime", 3000);
            o.add("tabItemBannerList", new JsonArray());
            return o;
        });
        s.on("client/recommendMylife/recommendMylifeList", c -> {
            String city = HomeApi.cityCode(c);
            JsonArray list = new JsonArray();
            for (JsonElement e : J.a(c.state.data, "ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (!"life".equals(J.s(ad, "moduleCode")) || !J.inForce(ad) || !J.forCity(ad, city)) {
                    continue;
                }
                JsonObject r = new JsonObject();
                r.addProperty("id", J.l(ad, "id"));
                r.addProperty("iconName", J.s(ad, "iconName"));
                r.addProperty("openTitle", J.s(ad, "iconName"));
                r.addProperty("openType", J.l(ad, "openType"));
                r.addProperty("openUrl", J.s(ad, "openUrl"));
                r.addProperty("headicon", HomeApi.img(c, J.s(ad, "icon")));
                r.addProperty("backgroundicon", HomeApi.img(c, J.s(ad, "icon")));
                r.addProperty("rollTime", 3000);
                list.add(r);
            }
            JsonObject o = AppServer.ok();
            o.add("everyMyRecommended", list);
            o.add("picuture", new JsonArray());
            return o;
        });
        // CloseAdvertRequest: type 0 = the user closed the ad (not shown to them again), 1 = clicked
        s.on("client/unifiedAd/eventClickOrCloseNotify", c -> {
            JsonObject a = c.user();
            if (c.num("type", 1) == 0) {
                c.state.closeAd(J.s(a, "msisdn"), J.l(c.body, "unifiedAdId"));
            } else {
                c.state.events.add(c.body.deepCopy());
            }
            return AppServer.ok();
        });
        s.on("client/clickAdStat", c -> {
            c.state.events.add(c.body.deepCopy());
            return AppServer.ok();
        });
        s.on("client/buriedPoint/doSend", c -> {
            c.state.events.add(c.body.deepCopy());
            return AppServer.ok();
        });
        s.on("client/appLogStat", c -> {
            c.state.events.add(c.body.deepCopy());
            return AppServer.ok();
        });
    }

    /** A SettingBlock of the data file (settingBlocks) as a SettingPageResponse. */
    private static Object settingBlock(Call c, String id) throws Refusal {
        JsonObject block = J.o(J.o(c.state.data, "settingBlocks"), id);
        if (block == null) {
            throw new Refusal("1005", "未找到配置：" + id);
        }
        JsonObject o = AppServer.ok();
        o.addProperty("clientCfgId", id);
        o.addProperty("msisdn", c.str("msisdn"));
        o.addProperty("homeCity", HomeApi.cityCode(c));
        o.add("cfgData", block.deepCopy());
        return o;
    }

    /** User_Flow_Request: data usage by package (flow_item of Get_PackageInfo_items). */
    private static Object packageInfo(Call c) throws Refusal {
        JsonObject a = c.user();
        JsonArray items = new JsonArray();
        JsonObject group = new JsonObject();
        long[] s = HomeApi.sum(J.a(a, "data"));
        group.addProperty("area_name", "国内通用流量");
        group.addProperty("total_flow", s[0]);
        group.addProperty("used_flow", s[1]);
        group.addProperty("area_type", 1);
        group.addProperty("type", 1);
        group.addProperty("unlimited", false);
        JsonArray datas = new JsonArray();
        for (JsonElement e : J.a(a, "data")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            long total = J.l(d, "totalKB");
            long remain = Math.max(0, total - J.l(d, "usedKB"));
            x.addProperty("deal_id", J.l(d, "id"));
            x.addProperty("deal_name", J.s(d, "name"));
            x.addProperty("sum_flow", total);
            x.addProperty("used_flow", total - remain);
            x.addProperty("remain_flow", remain);
            // a fraction: the rows' bar takes remain_percent * 100
            x.addProperty("remain_percent", total == 0 ? 0f : (float) remain / total);
            x.addProperty("sum_flow_str", (total / 1024) + "MB");
            x.addProperty("type", 1);
            datas.add(x);
        }
        group.add("area_datas", datas);
        items.add(group);
        JsonObject o = AppServer.ok();
        // the groups once, as the pages read them (flow_item → first sub-tab's tab_datas2); tab_items carries only
        // WLAN and MiFi tabs (tab_type 2/3), which the accounts don't have
        JsonObject sub = new JsonObject();
        sub.addProperty("tab_name2", "国内流量");
        sub.add("tab_datas2", items);
        JsonArray subs = new JsonArray();
        subs.add(sub);
        JsonObject flowItem = new JsonObject();
        flowItem.addProperty("tab_name", "流量");
        flowItem.add("tab_datas", subs);
        o.add("flow_item", flowItem);
        o.addProperty("show_wlan", false);
        o.addProperty("show_mifi", false);
        o.addProperty("show_share", J.a(a, "shareMembers").size() > 0);
        if (J.a(a, "shareMembers").size() > 0) {
            // the pool this number shares with its members (sizes in KB), the usage page's share tab
            JsonObject share = new JsonObject();
            share.addProperty("main_msisdn", J.s(a, "msisdn"));
            share.addProperty("is_main", true);
            share.addProperty("is_member", false);
            share.addProperty("total_flow_size", s[0]);
            share.addProperty("remain_size", Math.max(0, s[0] - s[1]));
            share.addProperty("personal_used_size", s[1]);
            share.addProperty("use_percent", s[0] == 0 ? 0.0 : (double) s[1] / s[0]);
            JsonArray members = new JsonArray();
            for (JsonElement e : J.a(a, "shareMembers")) {
                JsonObject m = c.state.account(e.getAsString());
                JsonObject it = new JsonObject();
                it.addProperty("msisdn", e.getAsString());
                it.addProperty("nick_name", m == null ? "" : J.s(m, "name"));
                // what the member used (KB), and its share of the pool
                long used = HomeApi.sum(J.a(m, "data"))[1];
                it.addProperty("flow_size", used);
                it.addProperty("is_self", false);
                it.addProperty("use_percent", s[0] == 0 ? 0.0 : (double) used / s[0]);
                members.add(it);
            }
            share.add("items", members);
            o.add("shareContent", share);
        }
        o.add("tabItemBannerList", new JsonArray());
        return o;
    }

    /** The Chinese calendar's month and day of a date, e.g. "冬月初六" (闰 before a leap month). */
    static String lunar(Calendar cal) {
        android.icu.util.ChineseCalendar cc = new android.icu.util.ChineseCalendar(cal.getTime());
        String[] months = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
        String[] nums = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        int d = cc.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        String day = d <= 10 ? "初" + nums[d - 1] : d < 20 ? "十" + nums[d - 11] : d == 20 ? "二十"
                : d < 30 ? "廿" + nums[d - 21] : "三十";
        return (cc.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                + months[cc.get(android.icu.util.ChineseCalendar.MONTH)] + "月" + day;
    }
}
