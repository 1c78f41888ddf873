/*
 * Stand-in for the app's own servers: the self-selected package (data, voice, SMS and MMS parts chosen by the user;
 * a change takes effect next month) and the preview of ordering or unsubscribing a business.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

/**
 * Serves the self-selected package from the "selfPackages" catalogue in the server data. Each pair
 * in PARTS names a catalogue list and the request field that carries its code, and the lists are
 * walked in that pair order. chosen() checks every given code against the catalogue and requires a
 * data code. describe() joins the chosen names and turns the summed li prices into yuan per month.
 * An order with no current choice is stored as selfPackage, otherwise as selfPackageNext dated the
 * first day of next month, and an identical choice is refused. The business preview refuses
 * ordering a product already ordered and unsubscribing one that is not.
 */
final class ChoiceApi {

    static final String[][] PARTS = {{"flow", "flowCode"}, {"phone", "phoneCode"}, {"sms", "smsCode"}, {"mms", "mmsCode"}};

    private ChoiceApi() {
    }

    static JsonObject part(Call c, String kind, String code) throws Refusal {
        for (JsonElement e : J.a(J.o(c.state.data, "selfPackages"), kind)) {
            if (code.equals(J.s(e.getAsJsonObject(), "code"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal("5101", "套餐档位不存在：" + code);
    }

    static String nextMonthStart() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " 00:00:00";
    }

    /** The chosen codes of the request, each checked; at least the data part. */
    static JsonObject chosen(Call c) throws Refusal {
        JsonObject ch = new JsonObject();
        for (String[] p : PARTS) {
            String code = c.str(p[1]);
            if (!code.isEmpty()) {
                part(c, p[0], code);
            }
            ch.addProperty(p[1], code);
        }
        if (J.s(ch, "flowCode").isEmpty()) {
            throw new Refusal("5102", "请选择流量档位");
        }
        return ch;
    }

    /** prices are in li (1/1000 yuan), as the app reads PackageInfo.price */
    static String describe(Call c, JsonObject ch) throws Refusal {
        StringBuilder sb = new StringBuilder();
        long price = 0;
        for (String[] p : PARTS) {
            String code = J.s(ch, p[1]);
            if (!code.isEmpty()) {
                JsonObject x = part(c, p[0], code);
                sb.append(sb.length() == 0 ? "" : "+").append(J.s(x, "name"));
                price += J.l(x, "price");
            }
        }
        return sb + "，共" + J.money(price / 1000.0) + "元/月";
    }

    static void register(AppServer s) {
        s.on("client/selfHelpPackage/queryCanShow", c -> {
            c.user();
            JsonObject o = AppServer.ok();
            o.addProperty("isShow", J.o(c.state.data, "selfPackages") == null ? 0 : 1);
            return o;
        });
        s.on("client/selfHelpPackage/querySelfHelpPackageInfos", c -> {
            c.user();
            JsonObject info = new JsonObject();
            info.addProperty("flowPackage_mustChoose", 1);
            // the order page describes the voice part of every choice, so it is chosen too
            info.addProperty("phonePackage_mustChoose", 1);
            JsonObject outRates = J.o(J.o(c.state.data, "selfPackages"), "outRates");
            for (int k = 0; k < PARTS.length; k++) {
                String[] p = PARTS[k];
                JsonArray list = new JsonArray();
                for (JsonElement e : J.a(J.o(c.state.data, "selfPackages"), p[0])) {
                    JsonObject x = e.getAsJsonObject().deepCopy();
                    // PackageInfo.type: 1 data, 2 voice, 3 SMS, 4 MMS (the slider labels its points by it);
                    // the rate beyond the package under the field the app reads for that type
                    x.addProperty("type", k + 1);
                    x.addProperty(k == 0 ? "flowOutPackage" : k == 1 ? "callingOutPackage" : "msgOutPackage", J.s(outRates, p[0]));
                    x.addProperty("priceStr", J.money(J.l(x, "price") / 1000.0) + "元");
                    if (x.has("flow")) {
                        x.addProperty("flowStr", (J.l(x, "flow") / 1024) + "MB");
                    }
                    list.add(x);
                }
                info.add(p[0] + "PackageList", list);
            }
            JsonObject o = AppServer.ok();
            o.add("selfHelpPackageInfos", info);
            return o;
        });
        // what a change from the current choice would be (dealType 1 new, 2 change, 0 no change)
        s.on("client/selfHelpPackage/mbDealPreAccept", c -> {
            JsonObject a = c.user();
            JsonObject ch = chosen(c);
            JsonObject cur = J.o(a, "selfPackage");
            JsonObject o = AppServer.ok();
            for (String[] p : PARTS) {
                o.addProperty(p[1], J.s(ch, p[1]));
            }
            int type = cur == null ? 1 : sameChoice(cur, ch) ? 0 : 2;
            o.addProperty("dealType", type);
            o.addProperty("oldCode", cur == null ? "" : J.s(cur, "flowCode"));
            o.addProperty("newCode", J.s(ch, "flowCode"));
            o.addProperty("currentMonthMultChange", 0);
            o.addProperty("changeInfo", type == 0 ? "与当前套餐相同" : (type == 1 ? "办理" : "变更为") + describe(c, ch)
                    + "，" + nextMonthStart().substring(0, 10) + "生效");
            return o;
        });
        s.on("cient/selfHelpPackage/ccOrderProduct", c -> {
            JsonObject a = c.user();
            JsonObject ch = chosen(c);
            JsonObject cur = J.o(a, "selfPackage");
            if (cur != null && sameChoice(cur, ch)) {
                throw new Refusal("5103", "与当前套餐相同，无需变更");
            }
            if (cur == null) {
                a.add("selfPackage", ch);
            } else {
                ch.addProperty("from", nextMonthStart());
                a.add("selfPackageNext", ch);
            }
            JsonObject o = AppServer.ok();
            o.addProperty("inurePackageName", describe(c, ch));
            o.addProperty("remindInfo", cur == null ? "办理成功" : "变更成功，" + nextMonthStart().substring(0, 10) + "生效");
            return o;
        });
        // Reserve_Prodect_Request: what ordering (opr_type 1) or unsubscribing (0; 2 cancels a reservation) a product
        // would do
        s.on("client/getDealPreAccept", c -> {
            JsonObject a = c.user();
            JsonObject p = ProductApi.product(c, c.str("productId").isEmpty() ? c.need("deal_id") : c.str("productId"));
            boolean unsubscribe = "0".equals(c.str("opr_type")) || "2".equals(c.str("opr_type"));
            if (unsubscribe != ProductApi.ordered(a, J.s(p, "id"))) {
                throw new Refusal(unsubscribe ? "5004" : "5002", unsubscribe ? "您未订购该业务" : "您已订购" + J.s(p, "name"));
            }
            JsonObject d = new JsonObject();
            d.addProperty("product_id", J.s(p, "id"));
            d.addProperty("service_name", J.s(p, "name"));
            d.addProperty("opr_code", unsubscribe ? "3" : "1");
            d.addProperty("inure_type", unsubscribe ? "2" : "1");
            // yyyyMMdd...: the app reads the month from the first six characters
            d.addProperty("inure_time", J.now("yyyyMMddHHmmss"));
            d.addProperty("expire_time", ProductApi.monthEnd().replaceAll("[^0-9]", ""));
            JsonArray datas = new JsonArray();
            datas.add(d);
            JsonObject o = AppServer.ok();
            o.add("datas", datas);
            o.addProperty("showMsg", (unsubscribe ? "退订" : "订购") + J.s(p, "name") + "，" + J.money(J.d(p, "fee")) + J.s(p, "unit"));
            return o;
        });
    }

    private static boolean sameChoice(JsonObject a, JsonObject b) {
        for (String[] p : PARTS) {
            if (!J.s(a, p[1]).equals(J.s(b, p[1]))) {
                return false;
            }
        }
        return true;
    }
}
