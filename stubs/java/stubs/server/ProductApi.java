/*
 * Stand-in for the app's own servers: businesses (recommended data packages, product details, ordering and
 * unsubscribing, the number's ordered businesses). An order is charged to this month's fees and must be covered by
 * the balance; a data package adds its data to the number's usage.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

final class ProductApi {

    private ProductApi() {
    }

    static JsonObject product(Call c, String id) throws Refusal {
        for (JsonElement e : J.a(c.state.data, "products")) {
            if (id.equals(J.s(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal("5001", "产品不存在");
    }

    static boolean ordered(JsonObject a, String id) {
        for (JsonElement e : J.a(a, "ordered")) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    static String monthEnd() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " 23:59:59";
    }

    /** Orders product p for a: the balance must cover its fee; data packages add their data. */
    static void order(JsonObject a, JsonObject p) throws Refusal {
        String id = J.s(p, "id");
        if (ordered(a, id)) {
            throw new Refusal("5002", "您已订购" + J.s(p, "name"));
        }
        double fee = J.d(p, "fee");
        if (J.d(a, "balance") < fee) {
            throw new Refusal("5003", "账户余额不足，请先充值");
        }
        a.addProperty("balance", J.d(a, "balance") - fee);
        a.addProperty("realTimeFee", J.d(a, "realTimeFee") + fee);
        JsonArray ordered = J.a(a, "ordered");
        ordered.add(id);
        a.add("ordered", ordered);
        JsonObject since = J.o(a, "orderedSince");
        if (since == null) {
            since = new JsonObject();
            a.add("orderedSince", since);
        }
        since.addProperty(id, J.now("yyyyMMddHHmmss"));
        if (p.has("flowKB")) {
            JsonArray data = J.a(a, "data");
            JsonObject d = new JsonObject();
            d.addProperty("id", 100 + data.size());
            d.addProperty("name", J.s(p, "name"));
            d.addProperty("totalKB", J.l(p, "flowKB"));
            d.addProperty("usedKB", 0);
            d.addProperty("inure", J.now("yyyy-MM-dd"));
            d.addProperty("product", id);
            data.add(d);
            a.add("data", data);
        }
    }

    static void unsubscribe(JsonObject a, String id) throws Refusal {
        JsonArray ordered = J.a(a, "ordered");
        for (int i = 0; i < ordered.size(); i++) {
            if (ordered.get(i).getAsString().equals(id)) {
                ordered.remove(i);
                return;
            }
        }
        throw new Refusal("5004", "您未订购该业务");
    }

    static void register(AppServer s) {
        s.on("client/getUserFlowPackageRecommend", c -> {
            JsonObject a = c.user();
            JsonArray list = new JsonArray();
            int sort = 0;
            for (JsonElement e : J.a(c.state.data, "products")) {
                JsonObject p = e.getAsJsonObject();
                if (!"flow".equals(J.s(p, "type")) || ordered(a, J.s(p, "id"))) {
                    continue;
                }
                JsonObject t = new JsonObject();
                t.addProperty("id", J.s(p, "id"));
                t.addProperty("tccode", J.s(p, "id"));
                t.addProperty("tcname", J.s(p, "name"));
                t.addProperty("tcprice", J.money(J.d(p, "fee")));
                t.addProperty("unit", J.s(p, "unit"));
                t.addProperty("tctotalflow", String.valueOf(J.l(p, "flowKB") / 1024) + "MB");
                t.addProperty("tcintro", J.s(p, "desc"));
                t.addProperty("tcdetail", J.s(p, "desc"));
                // the product's deal type (data file): the month warning offers the top-ups (200) alone
                t.addProperty("tcdealtype", J.l(p, "dealType"));
                t.addProperty("tcsortid", String.valueOf(++sort));
                t.addProperty("validPeriod", "当月有效");
                t.addProperty("effect_type", 1);
                list.add(t);
            }
            JsonObject o = AppServer.ok();
            o.add("tclist", list);
            return o;
        });
        // the recharge screen's 流量充值 tab (tabConfigs "2"): the number's data left and the data packages it can order
        s.on("wap/recharge/flow.html", c -> {
            JsonObject a = c.user();
            long[] data = HomeApi.sum(J.a(a, "data"));
            StringBuilder h = new StringBuilder("<p>号码：" + J.s(a, "msisdn") + "</p><p>剩余流量："
                    + Math.max(0, data[0] - data[1]) / 1024 + "MB</p>");
            for (JsonElement e : UsageApi.offerItems(c, a, "flow")) {
                JsonObject p = e.getAsJsonObject();
                h.append("<p>").append(J.s(p, "tcname")).append("：").append(J.s(p, "showStr1")).append("</p>");
            }
            return AppServer.html("流量充值", h.toString());
        });
        s.on("client/getProductInfo", ProductApi::info);
        s.on("client/getProductInfo2", ProductApi::info2);
        // Order_Prodect_Request: each user_product with opr_code 1 (order) or 3 (unsubscribe)
        s.on("client/orderProduct", c -> {
            JsonObject a = c.user();
            JsonArray items = J.a(c.body, "user_product");
            if (items.size() == 0) {
                throw new Refusal(AppServer.CODE_PARAM, "参数错误：缺少user_product");
            }
            JsonObject last = null;
            for (JsonElement e : items) {
                JsonObject up = e.getAsJsonObject();
                JsonObject p = product(c, J.s(up, "product_id"));
                if ("3".equals(J.s(up, "opr_code"))) {
                    unsubscribe(a, J.s(p, "id"));
                } else {
                    order(a, p);
                }
                last = p;
            }
            JsonObject o = AppServer.ok();
            o.addProperty("msisdn", J.s(a, "msisdn"));
            JsonObject info = new JsonObject();
            info.addProperty("name", J.s(last, "name"));
            // yyyyMMdd...: the app shows the month from the first six characters
            info.addProperty("inure_time", J.now("yyyyMMddHHmmss"));
            info.addProperty("expire_time", monthEnd().replaceAll("[^0-9]", ""));
            info.addProperty("inure_type", 1);
            o.add("productInfo", info);
            o.addProperty("inurePackageName", J.s(last, "name"));
            o.addProperty("inureMonth", J.now("yyyyMM"));
            o.addProperty("remindInfo", "办理成功，立即生效");
            o.add("tabItemBannerList", new JsonArray());
            return o;
        });
        s.on("client/new/unsubscribeUserProduct", c -> {
            JsonObject a = c.user();
            unsubscribe(a, c.need("productId"));
            return AppServer.ok();
        });
        s.on("client/new/preUnsubscribe", c -> {
            JsonObject a = c.user();
            JsonObject p = product(c, c.need("productId"));
            if (!ordered(a, J.s(p, "id"))) {
                throw new Refusal("5004", "您未订购该业务");
            }
            JsonObject o = AppServer.ok();
            JsonArray datas = new JsonArray();
            JsonObject d = new JsonObject();
            d.addProperty("product_id", J.s(p, "id"));
            d.addProperty("service_name", J.s(p, "name"));
            d.addProperty("opr_code", "3");
            d.addProperty("inure_type", "2");
            d.addProperty("inure_time", J.now("yyyyMMddHHmmss"));
            d.addProperty("expire_time", monthEnd().replaceAll("[^0-9]", ""));
            datas.add(d);
            o.add("datas", datas);
            o.addProperty("showMsg", "退订后" + J.s(p, "name") + "将于本月底失效");
            return o;
        });
        s.on("client/new/queryUserProduct", ProductApi::orderedList);
        s.on("client/mobileBill/queryUserProduct", ProductApi::orderedList);
        s.on("client/new/queryUserProductWithTV", ProductApi::orderedList);
        s.on("client/family/new/queryUserProduct", ProductApi::orderedList);
    }

    private static Object info(Call c) throws Refusal {
        JsonObject a = c.user();
        JsonObject p = product(c, c.need("product_id"));
        JsonObject o = AppServer.ok();
        o.addProperty("product_id", J.s(p, "id"));
        o.addProperty("name", J.s(p, "name"));
        o.addProperty("description", J.s(p, "desc"));
        o.addProperty("status", ordered(a, J.s(p, "id")) ? "1" : "0");
        o.addProperty("product_type", J.s(p, "type"));
        o.addProperty("bill_cycle", "月");
        // ordered now it would take effect today (yyyyMMdd, as the detail page shows it) until the month's end
        o.addProperty("inure_time", J.now("yyyyMMdd"));
        o.addProperty("expire_time", monthEnd().substring(0, 10).replace("-", ""));
        JsonObject extra = new JsonObject();
        extra.addProperty("price_name", "资费");
        extra.addProperty("price_value", J.money(J.d(p, "fee")) + J.s(p, "unit"));
        JsonArray items = new JsonArray();
        // a data package lists its contents (the app then shows its package card)
        if ("flow".equals(J.s(p, "type"))) {
            JsonObject flow = new JsonObject();
            flow.addProperty("name", "国内流量");
            flow.addProperty("value", J.l(p, "flowKB") / 1024 + "MB");
            JsonObject group = new JsonObject();
            group.addProperty("name", "套餐内容");
            group.add("items", new JsonArray());
            group.getAsJsonArray("items").add(flow);
            items.add(group);
        }
        extra.add("extra_attr_items", items);
        extra.add("extra_attr_item3", new JsonArray());
        extra.add("tabItemBannerList", new JsonArray());
        o.add("extra_attr", extra);
        return o;
    }

    /**
     * Get_Product_Info2: the function page (FunctionOrderActivity) of the products a menu entry names in its
     * dynamicParams (productList[].productId, numeric ids): name, fee and description units, ordered or not.
     */
    private static Object info2(Call c) throws Refusal {
        JsonObject a = c.user();
        JsonArray list = J.a(c.body, "productList");
        if (list.size() == 0) {
            throw new Refusal(AppServer.CODE_PARAM, "参数错误：缺少productList");
        }
        JsonArray details = new JsonArray();
        boolean firstOrdered = false;
        for (JsonElement e : list) {
            JsonObject p = product(c, J.s(e.getAsJsonObject(), "productId"));
            if (details.size() == 0) {
                firstOrdered = ordered(a, J.s(p, "id"));
            }
            JsonObject d = new JsonObject();
            try {
                d.addProperty("productId", Long.parseLong(J.s(p, "id")));
            } catch (NumberFormatException ex) {
                throw new Refusal(AppServer.CODE_PARAM, "产品编号错误");
            }
            d.addProperty("productName", J.s(p, "name"));
            d.addProperty("price", J.money(J.d(p, "fee")) + J.s(p, "unit"));
            d.addProperty("effectType", 1);
            d.addProperty("unsubscribeEffectType", 2);
            d.addProperty("orderType", 1);
            d.addProperty("userFlowPackageRecommendInfoId", J.s(e.getAsJsonObject(), "userFlowPackageRecommendInfoId"));
            JsonArray units = new JsonArray();
            JsonObject title = unit(1, J.s(p, "name"), J.s(p, "desc"), "办理后立即生效");
            // the page's icon: a path under the app server (drawn from its name)
            title.addProperty("icon", "images/product/" + J.s(p, "id") + ".png");
            units.add(title);
            units.add(unit(2, "资费", J.money(J.d(p, "fee")) + J.s(p, "unit"), ""));
            units.add(unit(3, "业务说明", J.s(p, "desc"), ""));
            d.add("pageShowUnitList", units);
            d.add("saleCaseList", new JsonArray());
            d.add("tabItemBannerList", new JsonArray());
            details.add(d);
        }
        JsonObject o = AppServer.ok();
        o.add("productDetailList", details);
        o.addProperty("isOrder", firstOrdered ? 1 : 0);
        o.addProperty("isShowManageButton", firstOrdered ? 1 : 0);
        o.addProperty("isNeed", 0);
        return o;
    }

    /** PageShowUnit: 1 title (value1 intro, value2 when in force), 2 fee, 3 description */
    private static JsonObject unit(int type, String name, String value1, String value2) {
        JsonObject u = new JsonObject();
        u.addProperty("type", type);
        u.addProperty("name", name);
        u.addProperty("value1", value1);
        u.addProperty("value2", value2);
        u.addProperty("mark", "");
        return u;
    }

    /** The number's ordered businesses, grouped into the page's tabs: 1 = data packages (我的套餐), 2 = functions (增值业务). */
    private static Object orderedList(Call c) throws Refusal {
        JsonObject a = c.user();
        JsonArray flows = new JsonArray();
        JsonArray functions = new JsonArray();
        for (JsonElement e : J.a(a, "ordered")) {
            JsonObject p = product(c, e.getAsString());
            JsonObject x = new JsonObject();
            x.addProperty("productId", J.s(p, "id"));
            x.addProperty("name", J.s(p, "name"));
            x.addProperty("productFee", J.money(J.d(p, "fee")) + J.s(p, "unit"));
            x.addProperty("description", J.s(p, "desc"));
            x.addProperty("productType", J.s(p, "type"));
            x.addProperty("productTypeName", "flow".equals(J.s(p, "type")) ? "流量包" : "功能业务");
            x.addProperty("status", "1");
            x.addProperty("statusName", "已生效");
            x.addProperty("isShowUnsubscribeButton", 1);
            x.addProperty("subscriptionId", J.s(p, "id"));
            // times as yyyyMMddHHmmss: ordered (data file: orderedSince, else three months ago), in force, no end
            String since = J.s(J.o(a, "orderedSince"), J.s(p, "id"));
            if (since.isEmpty()) {
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.add(java.util.Calendar.MONTH, -3);
                cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
                since = new java.text.SimpleDateFormat("yyyyMMdd").format(cal.getTime()) + "000000";
            }
            x.addProperty("createTime", since);
            x.addProperty("inureTime", since);
            x.addProperty("modifyTime", since);
            x.addProperty("expireTime", "20991231235959");
            x.addProperty("inureType", "1");
            x.addProperty("inureTypeName", "立即生效");
            ("flow".equals(J.s(p, "type")) ? flows : functions).add(x);
        }
        JsonArray groups = new JsonArray();
        JsonObject g1 = new JsonObject();
        g1.addProperty("queryProductType", 1);
        g1.addProperty("tabName", "我的套餐");
        g1.add("userProductList", flows);
        groups.add(g1);
        JsonObject g2 = new JsonObject();
        g2.addProperty("queryProductType", 2);
        g2.addProperty("tabName", "增值业务");
        g2.add("userProductList", functions);
        groups.add(g2);
        JsonObject o = AppServer.ok();
        o.add("userProductList", groups);
        // the account's join date (yyyyMMdd), whole years on the network since, star level
        java.util.Calendar joined = java.util.Calendar.getInstance();
        try {
            joined.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(J.s(a, "joinDate")));
        } catch (java.text.ParseException e) {
            // no join date: joined today
        }
        int years = java.time.Period.between(joined.getTime().toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate(),
                java.time.LocalDate.now()).getYears();
        o.addProperty("createTimeLong", joined.getTimeInMillis());
        o.addProperty("createTimeStr", new java.text.SimpleDateFormat("yyyyMMdd").format(joined.getTime()));
        o.addProperty("joinNetworkYear", String.valueOf(years));
        o.addProperty("starLevel", J.s(a, "starLevel").isEmpty() ? 0 : Integer.parseInt(J.s(a, "starLevel")));
        o.addProperty("starLevelName", J.s(a, "starLevelName"));
        o.addProperty("unsubscribeHint", "退订后业务将于本月底失效");
        o.addProperty("isShowManageButtion", 1);
        o.add("tabItemBannerList", new JsonArray());
        return o;
    }
}
