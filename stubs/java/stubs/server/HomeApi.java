/*
 * Stand-in for the app's own servers: start and home services (client configuration, ads and their web pages,
 * home/more/tab layout, version check and its package, data/voice/SMS usage, balance and fees, points, unread messages,
 * share templates).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

final class HomeApi {

    private HomeApi() {
    }

    static void register(AppServer s) {
        // SettingPageRequest / CommonClientCfgRequest: one value of the client configuration
        s.on("client/commonClientCfg", c -> {
            String id = c.need("clientCfgId");
            JsonElement v = J.o(c.state.data, "configs").get(id);
            if (v == null) {
                throw new Refusal("1005", "未找到配置：" + id);
            }
            JsonObject o = AppServer.ok();
            o.addProperty("clientCfgId", id);
            o.add("cfgData", v);
            o.addProperty("msisdn", c.str("msisdn"));
            o.addProperty("homeCity", cityCode(c));
            return o;
        });
        s.on("client/familyCard", c -> settingCard(c, "familyCard"));
        s.on("client/couponCard", c -> settingCard(c, "couponCard"));
        s.on("client/textController", c -> settingCard(c, "textController"));
        s.on("client/getFlashAd", c -> adverAlert(c));
        s.on("client/getAd", c -> adverAlert(c));
        s.on("client/unifiedAd/getByModule", HomeApi::adsByModule);
        // the web pages of the ads and of the home rows' elements: each shows its name
        JsonArray pages = J.a(s.state().data, "ads").deepCopy();
        for (JsonElement r : J.a(s.state().data, "homeRows")) {
            pages.addAll(J.a(r.getAsJsonObject(), "elements"));
        }
        for (JsonElement e : pages) {
            JsonObject ad = e.getAsJsonObject();
            String name = ad.has("advertName") ? J.s(ad, "advertName") : J.s(ad, "iconName");
            if (J.s(ad, "openUrl").startsWith("/wap/")) {
                s.on(AppServer.endpoint(J.s(ad, "openUrl")), c -> AppServer.html(name, ""));
            }
        }
        s.on("client/indexScreen/queryConfig", HomeApi::homeConfig);
        s.on("client/bk/indexScreen/queryMoreConfig", c -> {
            JsonObject o = AppServer.ok();
            o.add("isrcList", rows(c, J.a(c.state.data, "moreRows")));
            o.addProperty("rowNumPerPage", 4);
            o.add("searchAuggestList", searchSuggest(c));
            return o;
        });
        s.on("client/bk/indexScreen/config/15", HomeApi::tabs);
        // ConfigRequest: the rows configured for one page (by id in the path)
        s.on("client/bk/indexScreen/config/*", c -> {
            String id = c.name.substring(c.name.lastIndexOf('/') + 1);
            JsonObject o = AppServer.ok();
            o.addProperty("msisdn", c.str("msisdn"));
            JsonArray rows = rows(c, J.a(J.o(c.state.data, "pageConfigs"), id));
            for (JsonElement r : rows) {
                // the bill pages' ConfigResponse reads a row's elements under this name
                r.getAsJsonObject().add("columnElementConfList", J.a(r.getAsJsonObject(), "indexScreenElementConfList").deepCopy());
            }
            o.add("rowConf", rows);
            o.add("tabItemBannerList", new JsonArray());
            return o;
        });
        s.on("client/bk/indexScreen/config/50", c -> {
            JsonObject o = AppServer.ok();
            JsonArray tabs = new JsonArray();
            for (JsonElement e : J.a(c.state.data, "amusementTabs")) {
                tabs.add(e.getAsJsonObject().deepCopy());
            }
            o.add("tabList", tabs);
            return o;
        });
        s.on("client/domainAddress", c -> {
            JsonObject o = AppServer.ok();
            o.add("domainAddresses", J.a(c.state.data, "domains").deepCopy());
            o.add("tabItemBannerList", new JsonArray());
            o.addProperty("bannerRollTime", 3000);
            return o;
        });
        s.on("client/ipv6/isIpv6", c -> {
            JsonObject o = AppServer.ok();
            String ip = c.exchange.getRemoteAddress().getAddress().getHostAddress();
            o.addProperty("ip", ip);
            o.addProperty("flag", ip.contains(":"));
            o.addProperty("showMsg", ip.contains(":") ? "您正在使用IPv6网络" : "");
            o.addProperty("showTime", 3);
            return o;
        });
        // Check_Version_Request: newer version than the client's versionCode?
        s.on("client/appstore", c -> {
            JsonObject v = J.o(c.state.data, "version");
            int client = c.num("versionCode", 0);
            JsonObject o = AppServer.ok();
            boolean newer = J.l(v, "versionCode") > client;
            o.addProperty("newVersion", newer);
            o.addProperty("versionCode", J.l(v, "versionCode"));
            o.addProperty("versionName", J.s(v, "versionName"));
            if (newer) {
                o.addProperty("updateLog", J.s(v, "updateLog"));
                o.addProperty("downloadUrl", J.s(v, "downloadUrl"));
                o.addProperty("forceUpdate", J.l(v, "forceUpdate"));
            }
            return o;
        });
        // the package the version check names (downloadUrl): an APK (zip) whose manifest names the version
        s.on("download/*", c -> {
            JsonObject v = J.o(c.state.data, "version");
            if (!c.name.equals(AppServer.endpoint(java.net.URI.create(J.s(v, "downloadUrl")).getPath()))) {
                throw new Refusal(404, "no such file: " + c.name);
            }
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("META-INF/MANIFEST.MF"));
                zip.write(("Manifest-Version: 1.0\nVersion-Code: " + J.l(v, "versionCode") + "\nVersion-Name: "
                        + J.s(v, "versionName") + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.closeEntry();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            c.contentType = "application/vnd.android.package-archive";
            return bytes.toByteArray();
        });
        s.on("client/shareTemplate", c -> {
            JsonObject t = J.o(J.o(c.state.data, "shareTemplates"), c.str("tplType"));
            if (t == null) {
                t = J.o(J.o(c.state.data, "shareTemplates"), "1");
            }
            JsonObject o = AppServer.ok();
            o.addProperty("shareId", c.num("tplType", 1));
            for (String k : t.keySet()) {
                o.add(k, t.get(k));
            }
            o.addProperty("tplIcon", img(c, "icons/share.png"));
            // the channels the share menu offers: the template's own (data file), else none
            if (!t.has("channels")) {
                o.add("channels", new JsonArray());
            }
            return o;
        });

        // ---- per-user queries (need the session) ----
        s.on("client/mySumDatas", HomeApi::flows);
        s.on("client/family/mySumDatas", HomeApi::flows);
        s.on("client/queryUserPhoneFare", c -> {
            JsonObject a = c.user();
            JsonObject o = AppServer.ok();
            double total = J.d(a, "balance") + J.d(a, "giftBalance");
            o.addProperty("canQuery", true);
            // amounts in li (1/1000 yuan); owing only when the balance is below zero
            o.addProperty("common_balance", String.valueOf(Math.round(J.d(a, "balance") * 1000)));
            o.addProperty("commonBalanceShow", String.valueOf(Math.round(J.d(a, "balance") * 1000)));
            o.addProperty("sub_balance", String.valueOf(Math.round(J.d(a, "giftBalance") * 1000)));
            o.addProperty("exist_sub_balance", J.d(a, "giftBalance") > 0 ? "1" : "0");
            o.addProperty("total_balance", String.valueOf(Math.round(total * 1000)));
            if (J.d(a, "balance") < 0) {
                o.addProperty("this_month_owing", String.valueOf(Math.round(-J.d(a, "balance") * 1000)));
            }
            o.addProperty("user_owing", String.valueOf(Math.round(Math.max(0, -J.d(a, "balance")) * 1000)));
            o.addProperty("isPhoneUnlimited", 0);
            long[] voice = sum(J.a(a, "voice"));
            long[] sms = sum(J.a(a, "sms"));
            o.addProperty("phoneSum", voice[0]);
            o.addProperty("phoneUsed", voice[1]);
            o.addProperty("smsSum", sms[0]);
            o.addProperty("smsUsed", sms[1]);
            return o;
        });
        s.on("client/bill/detail", HomeApi::feeBalance);
        s.on("client/family/bill/detail", HomeApi::feeBalance);
        s.on("client/mobileBill/queryMobilePackagesUsedInfo", HomeApi::sumInfo);
        s.on("client/family/mobileBill/queryMobilePackagesUsedInfo", HomeApi::sumInfo);
        s.on("client/inteGetIntegral4Exchange", c -> {
            JsonObject a = c.user();
            JsonObject o = AppServer.ok();
            o.addProperty("inte_balance", J.l(a, "points"));
            o.addProperty("inte_qualify", 1);
            o.addProperty("rule_version", 1);
            o.addProperty("button_name", "积分兑换");
            o.addProperty("button_enable", "1");
            JsonObject show = new JsonObject();
            show.addProperty("showPointExchangeFlow", 1);
            show.addProperty("showPointExchangeElectronicCoupons", 0);
            show.addProperty("showPointExchangeGift", 1);
            o.add("pointExchangeShow", show);
            JsonObject gifts = new JsonObject();
            gifts.addProperty("msisdn", J.s(a, "msisdn"));
            gifts.addProperty("isCheckUserPwd", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : J.a(c.state.data, "pointGifts")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject p = new JsonObject();
                p.addProperty("id", J.s(g, "id"));
                p.addProperty("productId", J.s(g, "id"));
                p.addProperty("productName", J.s(g, "productName"));
                p.addProperty("description", J.s(g, "productName"));
                p.addProperty("scorePrice", J.l(g, "scorePrice"));
                list.add(p);
            }
            gifts.add("shopProductInfoList", list);
            o.add("pointExchangeGiftIndex", gifts);
            return o;
        });
        s.on("client/msgIsRead", c -> {
            JsonObject a = c.user();
            int unread = 0;
            for (JsonElement e : J.a(a, "messages")) {
                if (!e.getAsJsonObject().get("read").getAsBoolean()) {
                    unread++;
                }
            }
            JsonObject o = AppServer.ok();
            o.addProperty("noRead", unread > 0);
            o.addProperty("noRedNum", unread);
            o.addProperty("noRedRead", unread > 0);
            o.addProperty("haveGrapRed", false);
            return o;
        });
        s.on("client/getUserStarInfo", c -> {
            JsonObject a = c.user();
            JsonObject o = AppServer.ok();
            o.addProperty("star_level", J.s(a, "starLevel"));
            o.addProperty("star_level_name", J.s(a, "starLevelName"));
            o.addProperty("star_level_show", 1);
            o.addProperty("isBmshVip", J.l(a, "isBmshVip"));
            // where the Me tab's avatar leads: entry 125, the app's own profile editor
            o.addProperty("person_opentype", "125");
            // time on the network since the join date: whole years, then months and days
            if (!J.s(a, "joinDate").isEmpty()) {
                java.time.Period age = java.time.Period.between(java.time.LocalDate.parse(J.s(a, "joinDate")), java.time.LocalDate.now());
                o.addProperty("joinNetworkYear", age.getYears());
                o.addProperty("joinNetworkMonth", age.getMonths());
                o.addProperty("joinNetworkDay", age.getDays());
            }
            return o;
        });
        s.on("client/cmgame/getMyLifeDataSum", c -> {
            JsonObject a = c.user();
            JsonObject o = AppServer.ok();
            o.addProperty("dataSum", String.valueOf(J.a(a, "ordered").size()));
            return o;
        });
        // UploadEventRecord-like calls: the server keeps what it gets
        s.on("client/saveTasteRecord", c -> {
            c.state.events.add(c.body.deepCopy());
            return AppServer.ok();
        });
        s.on("client/syncRegistrationId", c -> {
            JsonObject a = c.user();
            a.addProperty("pushRegistrationId", c.str("registrationId"));
            return AppServer.ok();
        });
    }

    static String cityCode(Call c) {
        JsonObject a = c.state.account(c.str("msisdn"));
        if (a != null) {
            return J.s(a, "homeCity");
        }
        String city = c.str("home_city");
        return city.matches("\\d+") ? city : "591";
    }

    static String img(Call c, String name) {
        return J.s(c.state.data, "imageHost") + name;
    }

    /** the full address of a page (path) on the server's domain */
    static String page(Call c, String path) {
        return J.s(J.a(c.state.data, "domains").get(0).getAsJsonObject(), "address") + path;
    }

    private static Object settingCard(Call c, String kind) throws Refusal {
        JsonObject a = c.user();
        JsonObject o = AppServer.ok();
        o.addProperty("clientCfgId", kind);
        o.addProperty("msisdn", J.s(a, "msisdn"));
        o.addProperty("homeCity", J.s(a, "homeCity"));
        JsonObject block = new JsonObject();
        JsonArray blocks = new JsonArray();
        JsonObject row = new JsonObject();
        if (kind.equals("familyCard")) {
            // the family network that lists the user: type 0 none, 1 the user's own, 2 the user is a member
            JsonObject owner = FamilyApi.familyOwner(c, J.s(a, "msisdn"));
            JsonObject fam = owner == null ? null : J.o(owner, "family");
            row.addProperty("type", fam == null ? "0" : owner == a ? "1" : "2");
            row.addProperty("isShowBlank", 1);
            row.addProperty("title", fam == null ? "家庭网" : J.s(fam, "name"));
            row.addProperty("exist", fam == null ? 0 : 1);
            row.addProperty("number", fam == null ? 0 : J.a(fam, "members").size() + 1);
            row.addProperty("sum", FamilyApi.MAX_MEMBERS + 1);
            row.addProperty("text1", fam == null ? "未开通家庭网" : "短号 " + J.s(fam, "shortNo"));
            row.addProperty("manageopentype", "31");
            row.addProperty("righturlopentype", "31");
            if (fam != null && owner != a) {
                // a member: its own short number, and the main number's name and number
                for (JsonElement e : J.a(fam, "members")) {
                    if (J.s(a, "msisdn").equals(J.s(e.getAsJsonObject(), "msisdn"))) {
                        row.addProperty("text1", "短号 " + J.s(e.getAsJsonObject(), "shortNo"));
                    }
                }
                row.addProperty("nickname", J.s(owner, "nickName"));
                row.addProperty("hznumber", J.s(owner, "msisdn"));
                row.addProperty("text2", J.s(fam, "name"));
            } else if (fam != null) {
                row.addProperty("text2", J.a(fam, "members").size() + "名成员");
                JsonArray members = new JsonArray();
                for (JsonElement e : J.a(fam, "members")) {
                    JsonObject m = new JsonObject();
                    m.addProperty("name", J.s(e.getAsJsonObject(), "relation"));
                    m.addProperty("memberopen", "31");
                    members.add(m);
                }
                row.add("rows", members);
            }
        } else if (kind.equals("couponCard")) {
            row.addProperty("isShowBlank", 1);
            row.addProperty("title", "我的卡券");
            row.addProperty("exist", 1);
            row.addProperty("number", (int) (J.l(a, "points") / 500));
            row.addProperty("text1", "可用积分 " + J.l(a, "points"));
        } else {
            row.addProperty("title", J.s(J.o(a, "package"), "name"));
            row.addProperty("exist", 1);
            row.addProperty("text1", J.s(a, "brand"));
        }
        blocks.add(row);
        block.add("blocks", blocks);
        o.add("cfgData", block);
        return o;
    }

    /** Get_AdverAlert_Request: flash, pop-up and carousel ads in force for the caller's city. */
    private static Object adverAlert(Call c) {
        String city = cityCode(c);
        JsonObject o = AppServer.ok();
        JsonArray flash = new JsonArray();
        JsonArray home = new JsonArray();
        JsonArray carousel = new JsonArray();
        for (JsonElement e : J.a(c.state.data, "ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (!J.inForce(ad) || !J.forCity(ad, city) || c.state.closedAd(c.str("msisdn"), J.l(ad, "id"))) {
                continue;
            }
            String m = J.s(ad, "moduleCode");
            JsonArray to = m.equals("flash") ? flash : m.equals("home") ? home : m.equals("carousel") ? carousel : null;
            if (to == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", J.l(ad, "id"));
            item.addProperty("code", J.l(ad, "id"));
            item.addProperty("advertName", J.s(ad, "advertName"));
            item.addProperty("advertIcon", img(c, J.s(ad, "icon")));
            // a web page (open type 7) is opened as one (jumpType 2), at its full address; any other open type is
            // the app's own page of that type (jumpType 6, enterTypeId)
            String url = J.s(ad, "openUrl");
            item.addProperty("url", url.startsWith("/") ? page(c, url) : url);
            item.addProperty("jumpType", J.l(ad, "openType") == 7 ? 2 : 6);
            item.addProperty("enterTypeId", J.l(ad, "openType"));
            item.addProperty("showTime", ad.has("showTime") ? J.l(ad, "showTime") : 3);
            item.addProperty("widthHeightRate", 0.5625f);
            item.addProperty("contentType", J.s(ad, "icon").isEmpty() ? 1 : 0);
            to.add(item);
        }
        o.add("flashAds", flash);
        o.add("homeAds", home);
        o.add("carouselAds", carousel);
        return o;
    }

    /** GetAdvertByModuleRequest: for each module asked for, its ads in force for the caller's city. */
    private static Object adsByModule(Call c) {
        String city = cityCode(c);
        JsonObject o = AppServer.ok();
        JsonArray out = new JsonArray();
        for (JsonElement req : J.a(c.body, "getByModuleList")) {
            String code = J.s(req.getAsJsonObject(), "moduleCode");
            JsonArray list = new JsonArray();
            for (JsonElement e : J.a(c.state.data, "ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (!code.equals(J.s(ad, "moduleCode")) || !J.inForce(ad) || !J.forCity(ad, city)
                        || c.state.closedAd(c.str("msisdn"), J.l(ad, "id"))) {
                    continue;
                }
                JsonObject u = new JsonObject();
                u.addProperty("id", J.l(ad, "id"));
                u.addProperty("unifiedAdRuleConfId", J.l(ad, "id"));
                u.addProperty("iconName", J.s(ad, "iconName"));
                u.addProperty("openType", J.l(ad, "openType"));
                u.addProperty("openUrl", J.s(ad, "openUrl"));
                u.addProperty("openTitle", J.s(ad, "iconName"));
                u.addProperty("defaultIcon", img(c, J.s(ad, "icon")));
                u.addProperty("clickIcon", img(c, J.s(ad, "icon")));
                u.addProperty("isShowClose", 1);
                u.addProperty("rollTime", 3000L);
                list.add(u);
            }
            JsonObject m = new JsonObject();
            m.addProperty("moduleCode", code);
            m.add("uadList", list);
            out.add(m);
        }
        o.add("uadList", out);
        o.addProperty("msisdn", c.str("msisdn"));
        return o;
    }

    /** Home rows/elements in force for the caller's city, in rowSort order, with image URLs. */
    static JsonArray rows(Call c, JsonArray source) {
        String city = cityCode(c);
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : source) {
            JsonObject r = e.getAsJsonObject();
            if (!J.inForce(r) || !J.forCity(r, city)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String k : r.keySet()) {
                if (!k.equals("elements") && !k.equals("cities")) {
                    row.add(k, r.get(k).deepCopy());
                }
            }
            row.addProperty("enable", 1);
            JsonArray els = new JsonArray();
            int sort = 0;
            for (JsonElement ee : J.a(r, "elements")) {
                JsonObject el = ee.getAsJsonObject();
                if (!J.inForce(el) || !J.forCity(el, city)) {
                    continue;
                }
                JsonObject x = new JsonObject();
                for (String k : el.keySet()) {
                    if (!k.equals("icon") && !k.equals("cities")) {
                        x.add(k, el.get(k).deepCopy());
                    }
                }
                x.addProperty("defaultIcon", img(c, J.s(el, "icon")));
                x.addProperty("clickIcon", img(c, J.s(el, "icon")));
                // a web page of the server at its full address, as the ads' (the app opens openUrl as it comes)
                if (J.s(el, "openUrl").startsWith("/")) {
                    x.addProperty("openUrl", page(c, J.s(el, "openUrl")));
                }
                // the name's colour: the element's own, else the server's default text colour
                if (!el.has("iconNameCss")) {
                    x.addProperty("iconNameCss", "#333333");
                }
                x.addProperty("enable", 1);
                x.addProperty("is_show", 1);
                x.addProperty("sort", String.valueOf(++sort));
                x.addProperty("rowConfId", J.l(r, "id"));
                els.add(x);
            }
            row.add("indexScreenElementConfList", els);
            row.addProperty("rowElementSize", els.size());
            rows.add(row);
        }
        rows.sort((x, y) -> J.s(x, "rowSort").compareTo(J.s(y, "rowSort")));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    static JsonArray searchSuggest(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : J.a(c.state.data, "searchSuggest")) {
            JsonObject sgg = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            x.addProperty("name", J.s(sgg, "name"));
            x.addProperty("type", J.s(sgg, "type"));
            JsonArray vals = new JsonArray();
            for (JsonElement v : J.a(sgg, "value")) {
                JsonObject t = new JsonObject();
                t.addProperty("text", v.getAsString());
                vals.add(t);
            }
            x.add("value", vals);
            out.add(x);
        }
        return out;
    }

    /** QueryHelpPackageRequest: the home layout; keeps the search history and clicks the client uploads. */
    private static Object homeConfig(Call c) {
        JsonObject o = AppServer.ok();
        JsonObject a = c.state.account(c.str("msisdn"));
        if (a != null && c.state.hasSession(J.s(a, "msisdn"), c.str("verify_code"))) {
            o.addProperty("msisdn", J.s(a, "msisdn"));
            o.addProperty("nickName", J.s(a, "nickName"));
            o.addProperty("starLevelName", J.s(a, "starLevelName"));
            o.addProperty("headPortraitUrl", img(c, "heads/" + J.s(a, "sex") + ".png"));
            for (JsonElement e : J.a(c.body, "searchHistoryList")) {
                c.state.events.add(e.getAsJsonObject().deepCopy());
            }
            for (JsonElement e : J.a(c.body, "clickList")) {
                c.state.events.add(e.getAsJsonObject().deepCopy());
            }
        }
        o.addProperty("rowNumPerPage", 4);
        o.add("isrcList", rows(c, J.a(c.state.data, "homeRows")));
        o.add("searchAuggestList", searchSuggest(c));
        o.add("unifiedModuleList", modules(c));
        o.add("hotAds", new JsonArray());
        return o;
    }

    /**
     * The modules the search finds: the entries of the home and more rows, each found by its name and by the words of
     * the search suggestions that its name holds.
     */
    private static JsonArray modules(Call c) {
        JsonArray rows = rows(c, J.a(c.state.data, "homeRows"));
        rows.addAll(rows(c, J.a(c.state.data, "moreRows")));
        JsonArray out = new JsonArray();
        for (JsonElement r : rows) {
            for (JsonElement e : J.a(r.getAsJsonObject(), "indexScreenElementConfList")) {
                JsonObject el = e.getAsJsonObject();
                String name = J.s(el, "iconName");
                StringBuilder keys = new StringBuilder(name);
                for (JsonElement sgg : J.a(c.state.data, "searchSuggest")) {
                    for (JsonElement v : J.a(sgg.getAsJsonObject(), "value")) {
                        if (name.contains(v.getAsString()) && !name.equals(v.getAsString())) {
                            keys.append(',').append(v.getAsString());
                        }
                    }
                }
                JsonObject m = new JsonObject();
                m.addProperty("id", J.l(el, "id"));
                m.addProperty("groupId", J.l(el, "rowConfId"));
                m.addProperty("moduleName", name);
                m.addProperty("searchKey", keys.toString());
                m.addProperty("openType", el.has("openType") ? J.s(el, "openType") : "0");
                m.addProperty("openUrl", J.s(el, "openUrl"));
                m.addProperty("note", J.s(el, "note"));
                m.addProperty("homeCity", cityCode(c));
                m.addProperty("enable", 1);
                out.add(m);
            }
        }
        return out;
    }

    /** The bottom tabs (TabList). */
    private static Object tabs(Call c) {
        JsonObject o = AppServer.ok();
        JsonArray list = new JsonArray();
        for (JsonElement e : J.a(c.state.data, "tabs")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject x = t.deepCopy();
            x.remove("icon");
            x.addProperty("defaultIcon", img(c, J.s(t, "icon")));
            x.addProperty("clickIcon", img(c, J.s(t, "icon")));
            list.add(x);
        }
        o.add("tabList", list);
        return o;
    }

    /** {sum, used} over usage items with total/used (or totalKB/usedKB). */
    static long[] sum(JsonArray items) {
        long total = 0;
        long used = 0;
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            total += i.has("totalKB") ? J.l(i, "totalKB") : J.l(i, "total");
            used += i.has("usedKB") ? J.l(i, "usedKB") : J.l(i, "used");
        }
        return new long[]{total, used};
    }

    private static JsonObject flowItem(long total, long used) {
        JsonObject g = new JsonObject();
        long remain = Math.max(0, total - used);
        g.addProperty("sum_flow", total);
        g.addProperty("used_flow", used);
        g.addProperty("remain_flow", remain);
        g.addProperty("total_used_flow", used);
        g.addProperty("used_flow_out", Math.max(0, used - total));
        // a fraction, as the package rows give it: the home bars take remain_percent * 100
        g.addProperty("remain_percent", total == 0 ? 0f : (float) remain / total);
        g.addProperty("unlimited", false);
        g.addProperty("type", 1);
        g.addProperty("indexScreenFlow_600", remain);
        return g;
    }

    /** User_Flow_Request: data usage of the logged-in number, in KB. */
    private static Object flows(Call c) throws Refusal {
        JsonObject a = c.user();
        long[] s = sum(J.a(a, "data"));
        JsonObject o = AppServer.ok();
        JsonObject g = flowItem(s[0], s[1]);
        // the package-detail data page's labels (NewUserFLowDetailFragment draws the page only with them)
        JsonObject flowText = new JsonObject();
        flowText.addProperty("mealList", "套餐内流量");
        flowText.addProperty("usedFlow", "已用流量");
        flowText.addProperty("remainDingxiangFlow", "定向剩余");
        flowText.addProperty("sumDingxiangFlow", "定向总量");
        flowText.addProperty("usedDingxiangFlow", "定向已用");
        flowText.addProperty("noFlowListShowStr1", "您暂无流量套餐");
        flowText.addProperty("noFlowListShowStr2", "订购流量包，上网更优惠");
        flowText.addProperty("noFlowListShowButtonStr", "去订购");
        flowText.addProperty("noFlowListShowButtonOpenType", "8");
        flowText.addProperty("noFlowListShowButtonOpenUrl", "");
        JsonObject flowTexts = new JsonObject();
        flowTexts.add("pageStringDefine", flowText);
        g.add("pageStringDefine", flowTexts);
        // the data page's three figures (KB): left, total, used
        g.addProperty("flowDetail_a_flow_600", Math.max(0, s[0] - s[1]));
        g.addProperty("flowDetail_a_bottom_str_600", "剩余流量");
        g.addProperty("flowDetail_b_flow_600", s[0]);
        g.addProperty("flowDetail_b_bottom_str_600", "总流量");
        g.addProperty("flowDetail_c_flow_600", s[1]);
        g.addProperty("flowDetail_c_bottom_str_600", "已用流量");
        o.add("gprs_item", g);
        // other items: WLAN (item_type 2) when the number has WLAN data
        JsonArray others = new JsonArray();
        JsonObject w = J.o(a, "wlan");
        if (w != null) {
            JsonObject other = new JsonObject();
            other.addProperty("item_type", 2);
            other.addProperty("item_name", "WLAN");
            JsonArray datas = new JsonArray();
            JsonObject d = flowItem(J.l(w, "totalKB"), J.l(w, "usedKB"));
            d.addProperty("name", "WLAN流量");
            datas.add(d);
            other.add("item_datas", datas);
            others.add(other);
        }
        o.add("other_items", others);
        o.addProperty("unlimited", false);
        o.addProperty("hasUnlimited", false);
        o.addProperty("show_wlan", w != null);
        o.addProperty("show_mifi", false);
        o.addProperty("show_share", J.a(a, "shareMembers").size() > 0);
        o.addProperty("button_name", "买流量");
        o.addProperty("button_open_type", "4");
        o.addProperty("button_enable", "1");
        return o;
    }

    /** items as UserSumInfoProduct: sum_type 1 voice, 3 SMS */
    private static JsonArray products(JsonArray items, int type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("sum_id", J.l(i, "id"));
            p.addProperty("sum_name", J.s(i, "name"));
            p.addProperty("sum_desc", J.s(i, "name"));
            p.addProperty("sum_type", type);
            p.addProperty("inure_date", J.s(i, "inure"));
            p.addProperty("preferential", J.l(i, "total"));
            p.addProperty("used", J.l(i, "used"));
            out.add(p);
        }
        return out;
    }

    /** UserSumInfoRequest: voice and SMS of the package. */
    private static Object sumInfo(Call c) throws Refusal {
        JsonObject a = c.user();
        // the family query names the member as friend_phone
        String friend = c.str("friend_phone");
        if (!friend.isEmpty() && !friend.equals(J.s(a, "msisdn"))) {
            a = FamilyApi.familyAccount(c, a, friend);
        }
        long[] voice = sum(J.a(a, "voice"));
        long[] sms = sum(J.a(a, "sms"));
        JsonObject o = AppServer.ok();
        o.addProperty("phoneSum", voice[0]);
        o.addProperty("phoneUsed", voice[1]);
        o.add("phoneList", products(J.a(a, "voice"), 1));
        o.addProperty("smsSum", sms[0]);
        o.addProperty("smsUsed", sms[1]);
        o.add("smsList", products(J.a(a, "sms"), 3));
        o.addProperty("sms_smsSum", sms[0]);
        o.addProperty("sms_smsUsed", sms[1]);
        o.add("sms_smsList", products(J.a(a, "sms"), 3));
        o.addProperty("sms_isSmsUnlimited", 0);
        o.addProperty("sms_isMmsUnlimited", 0);
        o.addProperty("isPhoneUnlimited", 0);
        o.add("mealUpPhoneList", new JsonArray());
        o.add("mealUpSmsList", new JsonArray());
        o.add("sms_mmsList", new JsonArray());
        // the package-detail pages' labels (NewSumInfoDetailFragment, NewMessageInfoDetailFragment, NewBaseFlowDetail)
        JsonObject voiceText = new JsonObject();
        voiceText.addProperty("mealList", "套餐内通话");
        voiceText.addProperty("remainVoice", "剩余(分钟)");
        voiceText.addProperty("sumVoice", "总量(分钟)");
        voiceText.addProperty("usedVoice", "已用(分钟)");
        voiceText.addProperty("showMore", "查看更多");
        voiceText.addProperty("noPhoneListShowStr1", "您暂无通话套餐");
        voiceText.addProperty("noPhoneListShowStr2", "订购语音包，通话更优惠");
        voiceText.addProperty("noPhoneListShowButtonStr", "去订购");
        voiceText.addProperty("noPhoneListShowButtonOpenType", "8");
        voiceText.addProperty("noPhoneListShowButtonOpenUrl", "");
        JsonObject smsText = new JsonObject();
        // the voice page heads its list with this one too
        smsText.addProperty("mealList", "套餐内资源");
        smsText.addProperty("remainSms", "剩余(条)");
        smsText.addProperty("sumSms", "总量(条)");
        smsText.addProperty("usedSms", "已用(条)");
        smsText.addProperty("remainMms", "彩信剩余(条)");
        smsText.addProperty("sumMms", "彩信总量(条)");
        smsText.addProperty("usedMms", "彩信已用(条)");
        smsText.addProperty("showMore", "查看更多");
        JsonObject texts = new JsonObject();
        texts.add("pageStringDefine_voice", voiceText);
        texts.add("pageStringDefine_sms", smsText);
        o.add("pageStringDefine", texts);
        return o;
    }

    private static JsonObject nameValue(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        o.add("items", new JsonArray());
        return o;
    }

    /** FeeBalance_Request: balance and this month's fees so far. */
    private static Object feeBalance(Call c) throws Refusal {
        JsonObject a = c.user();
        double balance = J.d(a, "balance");
        double gift = J.d(a, "giftBalance");
        double fee = J.d(a, "realTimeFee");
        JsonObject o = AppServer.ok();
        o.addProperty("title", "余额话费");
        o.addProperty("total_balance_name", "账户余额(元)");
        o.addProperty("total_balance_value", J.money(balance + gift));
        o.addProperty("currentMonthConsume_name", "本月已用(元)");
        o.addProperty("currentMonthConsume_value", J.money(fee));
        o.addProperty("total_amount_name", "本月实时话费(元)");
        o.addProperty("total_amount_value", J.money(fee));
        o.addProperty("outOfAccounting", false);
        JsonArray bal = new JsonArray();
        // each group lists its parts (items): the overview page sums the parts named 可用余额
        JsonObject cash = nameValue("现金余额", J.money(balance));
        J.a(cash, "items").add(nameValue("可用余额", J.money(balance)));
        bal.add(cash);
        JsonObject giftItem = nameValue("赠送余额", J.money(gift));
        J.a(giftItem, "items").add(nameValue("赠送金额", J.money(gift)));
        bal.add(giftItem);
        o.add("balance_items", bal);
        JsonArray amt = new JsonArray();
        amt.add(nameValue("套餐及固定费", J.money(J.d(J.o(a, "package"), "fee"))));
        amt.add(nameValue("其他费用", J.money(Math.max(0, fee - J.d(J.o(a, "package"), "fee")))));
        o.add("amount_items", amt);
        // the fare page's header: label → amount (zzzye total balance, kyye usable balance, dyxf this month's use)
        JsonObject summary = new JsonObject();
        summary.add("zzzye", nameValueMap("账户总余额(元)", J.money(balance + gift)));
        summary.add("kyye", nameValueMap("可用余额(元)", J.money(balance)));
        summary.add("dyxf", nameValueMap("本月消费(元)", J.money(fee)));
        o.add("summary", summary);
        o.add("tabItemBannerList", new JsonArray());
        return o;
    }

    private static JsonObject nameValueMap(String name, String value) {
        JsonObject m = new JsonObject();
        m.addProperty(name, value);
        return m;
    }

    static JsonElement parse(String s) {
        return JsonParser.parseString(s);
    }
}
