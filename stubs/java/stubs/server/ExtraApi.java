/*
 * Stand-in for the app's own servers: the user's own choices of life shortcuts and cards, city/life ads by slot,
 * the phone-bill payment history from the billing system, forest gold for the Me tab, family business
 * unsubscribe, and the reports the client uploads (app traffic, network quality, wrong numbers, shares).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

/**
 * Serves a mixed group of client requests from the caller's account and the shared data file. Most
 * handlers build a reply from these two sources, but several write into the account so that later
 * requests see the change: lifeSettingCfg stores lifeCfg, cardSettingCfg fills the cards that
 * cardInstall lists, and bindCardAndTradeNo adds to usedVouchers, which queryTradeNoDiscountInfo
 * then leaves out. slotAd returns the first ad for a slot that is in force for the caller's city,
 * or null, in which case the reply has no ad element. The four report paths copy the body, tag it
 * with the call name and append it to the shared events list while holding its lock.
 */
final class ExtraApi {

    private ExtraApi() {
    }

    /** The ad element configured for slot appAdId (ads with "appAdId" in the data file) for the caller's city. */
    static JsonObject slotAd(Call c, String slot) {
        String city = HomeApi.cityCode(c);
        for (JsonElement e : J.a(c.state.data, "ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (slot.equals(J.s(ad, "appAdId")) && J.inForce(ad) && J.forCity(ad, city)) {
                JsonObject x = new JsonObject();
                x.addProperty("id", J.l(ad, "id"));
                x.addProperty("appAdId", slot);
                x.addProperty("iconName", J.s(ad, "iconName"));
                x.addProperty("openType", J.l(ad, "openType"));
                x.addProperty("openUrl", J.s(ad, "openUrl"));
                x.addProperty("defaultIcon", HomeApi.img(c, J.s(ad, "icon")));
                x.addProperty("clickIcon", HomeApi.img(c, J.s(ad, "icon")));
                x.addProperty("enable", 1);
                x.addProperty("is_show", 1);
                return x;
            }
        }
        return null;
    }

    /** Icon names in defaultIcon/clickIcon become picture addresses of the stand-in. */
    static JsonElement withImages(Call c, JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new java.util.ArrayList<>(o.keySet())) {
                JsonElement v = o.get(k);
                if ((k.equals("defaultIcon") || k.equals("clickIcon")) && v.isJsonPrimitive() && !v.getAsString().startsWith("http")) {
                    o.addProperty(k, HomeApi.img(c, v.getAsString()));
                } else {
                    withImages(c, v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                withImages(c, x);
            }
        }
        return e;
    }

    private static Object partnerUrl(Call c, String key) throws Refusal {
        JsonObject a = c.user();
        String url = J.s(J.o(c.state.data, "partnerUrls"), key);
        if (url.isEmpty()) {
            throw new Refusal("1005", "未配置");
        }
        JsonObject o = AppServer.ok();
        o.addProperty(key, url + (url.contains("?") ? "&" : "?") + "token=" + c.state.newSsoToken(J.s(a, "msisdn")));
        return o;
    }

    static void register(AppServer s) {
        s.on("client/cityActivity", c -> {
            JsonObject o = AppServer.ok();
            JsonObject ad = slotAd(c, c.str("appAdId"));
            if (ad != null) {
                o.add("elementConf", ad);
            }
            return o;
        });
        s.on("client/hshAd/findAd", c -> {
            JsonObject o = AppServer.ok();
            JsonObject ad = slotAd(c, c.str("appAdId"));
            if (ad != null) {
                o.add("dataLifeVO", ad);
            }
            return o;
        });
        // LifeSettingRow: the life shortcuts the user picked (from the catalogue, myLifeCfg); lifeClientCfg answers
        // with them from then on
        s.on("client/lifeSettingCfg", c -> {
            JsonObject a = c.user();
            JsonArray rows = J.a(c.body, "rows");
            JsonObject block = new JsonObject();
            JsonArray blocks = new JsonArray();
            JsonObject row = new JsonObject();
            row.addProperty("type", "1");
            row.addProperty("title", J.s(J.a(J.o(J.o(c.state.data, "settingBlocks"), "lifeCfg"), "blocks")
                    .get(0).getAsJsonObject(), "title"));
            row.add("rows", rows.deepCopy());
            blocks.add(row);
            block.add("blocks", blocks);
            a.add("lifeCfg", block);
            JsonObject o = AppServer.ok();
            o.addProperty("clientCfgId", c.str("clientCfgId"));
            o.addProperty("msisdn", J.s(a, "msisdn"));
            o.addProperty("homeCity", J.s(a, "homeCity"));
            o.add("cfgData", block.deepCopy());
            return o;
        });
        // SettingRowRequest: the cards shown on the Me tab, by type
        s.on("client/cardSettingCfg", c -> {
            JsonObject a = c.user();
            JsonObject cards = J.o(a, "cards");
            if (cards == null) {
                cards = new JsonObject();
                a.add("cards", cards);
            }
            // the card manager (MyCardActivity) sends only its rows: they replace the rows of the user's card block
            String type = c.str("type").isEmpty() ? "1" : c.str("type");
            JsonObject old = J.o(cards, type);
            JsonObject row = new JsonObject();
            row.addProperty("title", c.str("title").isEmpty() ? J.s(old, "title") : c.str("title"));
            row.addProperty("titleIcon", c.str("titleIcon").isEmpty() ? J.s(old, "titleIcon") : c.str("titleIcon"));
            row.add("rows", J.a(c.body, "rows").deepCopy());
            cards.add(type, row);
            return AppServer.ok();
        });
        s.on("client/cardInstall", c -> {
            JsonObject a = c.user();
            JsonObject cards = J.o(a, "cards");
            JsonArray blocks = new JsonArray();
            if (cards != null) {
                for (String type : cards.keySet()) {
                    JsonObject r = cards.getAsJsonObject(type).deepCopy();
                    r.addProperty("type", type);
                    blocks.add(r);
                }
            }
            JsonObject block = new JsonObject();
            block.add("blocks", blocks);
            JsonObject o = AppServer.ok();
            o.addProperty("clientCfgId", "cardInstall");
            o.addProperty("msisdn", J.s(a, "msisdn"));
            o.addProperty("homeCity", J.s(a, "homeCity"));
            o.add("cfgData", block);
            return o;
        });
        // PayBossHistoryRequest: payments between startDate and endDate ("yyyyMMdd"), as rows of text
        s.on("client/pay/getPayHistoryForMsisdnByBoss", c -> {
            JsonObject a = c.user();
            String from = c.str("startDate").replace("-", "");
            String to = c.str("endDate").replace("-", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : J.a(a, "recharges")) {
                JsonObject r = e.getAsJsonObject();
                String day = J.s(r, "time").substring(0, 10).replace("-", "");
                if ((!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) {
                    continue;
                }
                JsonArray row = new JsonArray();
                row.add(J.s(r, "time"));
                row.add(J.money(J.d(r, "amount")));
                row.add(J.s(r, "channel"));
                row.add("缴费成功");
                list.add(row);
            }
            JsonObject o = AppServer.ok();
            o.add("list", list);
            return o;
        });
        s.on("client/bmsh_client_req/getUserGold", c -> {
            JsonObject a = c.user();
            JsonObject f = ForestApi.forest(a);
            JsonObject d = new JsonObject();
            d.addProperty("gold", String.valueOf(J.d(f, "gold")));
            d.addProperty("availableGold", String.valueOf(J.d(f, "gold")));
            d.addProperty("isAvailableGold", J.d(f, "gold") > 0 ? 1 : 0);
            d.addProperty("state", "1");
            JsonObject o = AppServer.ok();
            o.addProperty("flowGoldName", "流量金币");
            o.add("data", d);
            return o;
        });
        // a member's business, unsubscribed by the family's main number
        s.on("client/new/unsubscribeFamilyProduct", c -> {
            JsonObject a = c.user();
            String member = c.need("member_phone");
            JsonObject m = member.equals(J.s(a, "msisdn")) ? a : FamilyApi.memberAccount(c, a, member);
            ProductApi.unsubscribe(m, c.need("productId"));
            return AppServer.ok();
        });
        // AppSpeedRequest: whether the app's traffic is limited (the number's speed limit is on)
        s.on("client/judgeAppSpeed", c -> {
            JsonObject a = c.user();
            JsonObject o = AppServer.ok();
            o.addProperty("isLimited", J.l(UsageApi.pcc(a), "limit") == 1);
            o.addProperty("leftDingxiang", false);
            return o;
        });
        // entertainment: a token for the partner pages, and their addresses (from the data file) with it
        s.on("client/cmgame/getAuthToken", c -> {
            JsonObject a = c.user();
            JsonObject o = AppServer.ok();
            o.addProperty("token", c.state.newSsoToken(J.s(a, "msisdn")));
            return o;
        });
        s.on("client/cmgame/getCmgameUrl", c -> partnerUrl(c, "cmgameUrl"));
        s.on("client/cmgame/getMiguReadUrl", c -> partnerUrl(c, "miguReadUrl"));
        s.on("client/cmgame/getMiguVideoUrl", c -> partnerUrl(c, "miguVideoUrl"));
        // the short-video page (entry 94) at the cmgame address: the data file's videos, for the number its token is of
        s.on("wap/partner/game.html", c -> {
            JsonObject a = c.state.account(c.state.ssoTokenPhone(c.str("token")));
            if (a == null) {
                throw new Refusal(AppServer.CODE_SESSION, "登录已失效，请重新登录");
            }
            StringBuilder h = new StringBuilder("<p>号码：" + J.s(a, "msisdn") + "</p>");
            for (JsonElement v : J.a(c.state.data, "shortVideos")) {
                h.append("<p>").append(v.getAsString()).append("</p>");
            }
            return AppServer.html("短视频", h.toString());
        });
        // which of the given numbers (phoneNos, comma separated) use the app
        s.on("client/bmsh_client_req/nosComparison", c -> {
            c.user();
            JsonArray data = new JsonArray();
            for (String p : c.str("phoneNos").split("[,;\\s]+")) {
                JsonObject u = c.state.account(p);
                if (u != null) {
                    JsonObject x = new JsonObject();
                    x.addProperty("phoneNo", p);
                    x.addProperty("nickName", J.s(u, "nickName"));
                    x.addProperty("level", ForestApi.grade(ForestApi.forest(u)));
                    x.addProperty("type", 1);
                    x.addProperty("headPic", HomeApi.img(c, J.s(J.o(u, "profile"), "headPortrait")));
                    data.add(x);
                }
            }
            JsonObject o = AppServer.ok();
            o.add("data", data);
            return o;
        });
        // invite a number: a user gets a friend request, another number an SMS text to send
        s.on("client/bmsh_client_req/optFriend", c -> {
            JsonObject a = c.user();
            String other = c.need("friendPhoneNo");
            JsonObject b = c.state.account(other);
            JsonObject o = AppServer.ok();
            if (b != null) {
                ForestApi.relation(a, other, true).addProperty("status", "5");
                ForestApi.relation(b, J.s(a, "msisdn"), true).addProperty("status", "1");
                o.addProperty("CLIENT_SEND", 0);
            } else {
                o.addProperty("CLIENT_SEND", 1);
                o.addProperty("SEND_MSG", J.s(a, "nickName") + "邀请你使用流量助手：" + J.s(J.o(J.o(c.state.data, "shareTemplates"), "1"), "tplUrl"));
            }
            return o;
        });
        s.on("client/epg/getEpgChannelsWithMenu", c -> AppServer.ok());
        // the tabs of the business-inquiry page (openType: 22 data, 21 bills, 23 ordered, 30 details)
        s.on("client/bk/indexScreen/config/31", c -> {
            JsonObject o = AppServer.ok();
            o.addProperty("msisdn", c.str("msisdn"));
            o.add("tabItems", J.a(c.state.data, "packageTabs").deepCopy());
            o.add("tabItemBannerList", new JsonArray());
            o.addProperty("bannerRollTime", 3000L);
            return o;
        });
        // the business hall page: its entries with picture addresses
        s.on("client/businessHall/queryConfig", c -> {
            JsonObject o = AppServer.ok();
            JsonObject hall = J.o(c.state.data, "businessHall");
            if (hall != null) {
                JsonObject h = (JsonObject) withImages(c, hall.deepCopy());
                for (String k : h.keySet()) {
                    o.add(k, h.get(k));
                }
            }
            return o;
        });
        s.on("client/addFamilyConfigure", c -> {
            JsonObject a = c.user();
            JsonObject o = AppServer.ok();
            o.addProperty("base_deal_name", "家庭网");
            o.addProperty("before_add_desc", "家庭成员间通话免费，最多" + FamilyApi.MAX_MEMBERS + "人");
            o.addProperty("add_confirm_content", "确认将号码加入" + (J.o(a, "family") == null ? "家庭网" : J.s(J.o(a, "family"), "name")) + "？");
            return o;
        });
        // the smart match: the data package that covers what the number used beyond its package
        s.on("client/bossMKT_userPackageSmartMatch", c -> {
            JsonObject a = c.user();
            long[] data = HomeApi.sum(J.a(a, "data"));
            long need = Math.max(0, data[1] - data[0]) + 512000;
            JsonObject best = null;
            for (JsonElement e : J.a(c.state.data, "products")) {
                JsonObject p = e.getAsJsonObject();
                if ("flow".equals(J.s(p, "type")) && !ProductApi.ordered(a, J.s(p, "id")) && J.l(p, "flowKB") >= need
                        && (best == null || J.d(p, "fee") < J.d(best, "fee"))) {
                    best = p;
                }
            }
            JsonObject o = AppServer.ok();
            if (best == null) {
                o.addProperty("resp_type", "0");
                return o;
            }
            o.addProperty("resp_type", "1");
            o.addProperty("product_id", J.s(best, "id"));
            o.addProperty("product_name", J.s(best, "name"));
            o.addProperty("product_desc", J.s(best, "desc"));
            return o;
        });
        // a data package ordered with its sale case (productIdCl): as client/orderProduct
        s.on("client/orderProductSaleCase", c -> {
            JsonObject a = c.user();
            JsonObject p = ProductApi.product(c, c.need("productIdCl"));
            ProductApi.order(a, p);
            JsonObject o = AppServer.ok();
            o.addProperty("msisdn", J.s(a, "msisdn"));
            o.addProperty("inurePackageName", J.s(p, "name"));
            o.addProperty("inureMonth", J.now("yyyyMM"));
            o.addProperty("remindInfo", "办理成功，立即生效");
            return o;
        });
        // vouchers usable for a recharge order (by the number's points)
        s.on("client/queryTradeNoDiscountInfo", c -> {
            JsonObject a = c.user();
            JsonArray cards = new JsonArray();
            for (JsonElement e : J.a(c.state.data, "vouchers")) {
                JsonObject v = e.getAsJsonObject();
                if (J.l(v, "minPoints") <= J.l(a, "points") && !J.a(a, "usedVouchers").contains(v.get("lfpsuId"))) {
                    cards.add(v.deepCopy());
                }
            }
            JsonObject o = AppServer.ok();
            o.add("cardList", cards);
            o.add("discountInfoList", new JsonArray());
            return o;
        });
        // BindCardRequest: a voucher (lfpsuId) used for a recharge order (tradeNo); once per voucher
        s.on("client/bindCardAndTradeNo", c -> {
            JsonObject a = c.user();
            JsonArray used = J.a(a, "usedVouchers");
            long id = J.l(c.body, "lfpsuId");
            JsonObject v = null;
            for (JsonElement e : J.a(c.state.data, "vouchers")) {
                if (J.l(e.getAsJsonObject(), "lfpsuId") == id) {
                    v = e.getAsJsonObject();
                }
            }
            if (v == null || J.l(v, "minPoints") > J.l(a, "points")) {
                throw new Refusal("8004", "充值券不可用");
            }
            if (used.contains(v.get("lfpsuId"))) {
                throw new Refusal("8005", "充值券已使用");
            }
            used.add(id);
            a.add("usedVouchers", used);
            return AppServer.ok();
        });
        for (String report : new String[]{"client/collect/index", "client/collectNet/save", "client/rowNumberError/save",
                "client/userShareRecord"}) {
            s.on(report, c -> {
                JsonObject e = c.body.deepCopy();
                e.addProperty("report", c.name);
                synchronized (c.state.events) {
                    c.state.events.add(e);
                }
                return AppServer.ok();
            });
        }
    }
}
