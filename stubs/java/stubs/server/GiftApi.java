/*
 * Stand-in for the app's own servers: data gifts between numbers (ask friends for a data package, pay for one asked
 * of you, ignore it, the histories). Paying charges the payer's balance and adds the data to the asker.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

final class GiftApi {

    private GiftApi() {
    }

    static JsonObject item(JsonObject p) {
        JsonObject x = new JsonObject();
        x.addProperty("productId", J.s(p, "id"));
        x.addProperty("giftCode", J.s(p, "id"));
        x.addProperty("name", J.s(p, "name"));
        // the gift screen reads the price as a whole number of yuan (Integer.valueOf)
        x.addProperty("price", String.valueOf(Math.round(J.d(p, "fee"))));
        x.addProperty("priceUnit", "元");
        x.addProperty("flowSize", String.valueOf(J.l(p, "flowKB") / 1024));
        x.addProperty("flowUnit", "MB");
        x.addProperty("maxBuyNum", 5);
        x.addProperty("buy_num", 1);
        return x;
    }

    static JsonObject history(Call c, JsonObject ask, String otherPhone) throws Refusal {
        JsonObject p = ProductApi.product(c, J.s(ask, "productId"));
        JsonObject other = c.state.account(otherPhone);
        JsonObject x = new JsonObject();
        x.addProperty("id", J.s(ask, "id"));
        x.addProperty("transId", J.s(ask, "id"));
        x.addProperty("askNum", String.valueOf(J.l(ask, "num")));
        x.addProperty("price", J.money(J.d(p, "fee") * J.l(ask, "num")));
        x.addProperty("priceUnit", "元");
        x.addProperty("flowSize", String.valueOf(J.l(p, "flowKB") / 1024 * J.l(ask, "num")));
        x.addProperty("flowUnit", "MB");
        x.addProperty("phoneNo", otherPhone);
        x.addProperty("phoneName", other == null ? otherPhone : J.s(other, "name"));
        x.addProperty("nickName", other == null ? "" : J.s(other, "nickName"));
        // the lists show the state as text (and offer paying only for 未付款): an ask to me, or one I sent
        String[] state = otherPhone.equals(J.s(ask, "from")) ? new String[]{"未付款", "已付款", "已忽略"}
                : new String[]{"未买单", "已买单", "已拒绝"};
        x.addProperty("status", state[(int) J.l(ask, "status")]);
        x.addProperty("askTime", J.s(ask, "time"));
        x.addProperty("payTime", J.s(ask, "payTime"));
        x.addProperty("payyedNum", "1".equals(J.s(ask, "status")) ? String.valueOf(J.l(ask, "num")) : "0");
        return x;
    }

    static void register(AppServer s) {
        s.on("client/helpRecharge/getSupportFlow", c -> {
            c.user();
            JsonArray items = new JsonArray();
            for (JsonElement e : J.a(c.state.data, "products")) {
                if ("flow".equals(J.s(e.getAsJsonObject(), "type"))) {
                    items.add(item(e.getAsJsonObject()));
                }
            }
            JsonObject o = AppServer.ok();
            o.add("askItems", items);
            o.add("helpItems", items.deepCopy());
            o.add("packageDuctItems", new JsonArray());
            o.addProperty("askMaxNum", 5);
            o.addProperty("payMaxNum", 5);
            return o;
        });
        // Help_Recharge_DoAsk_Request: ask each friend (misdn) for buy_num of product_id
        s.on("client/helpRecharge/doAsk", c -> {
            JsonObject a = c.user();
            ProductApi.product(c, c.need("product_id"));
            JsonArray friends = J.a(c.body, "friends");
            if (friends.size() == 0 || friends.size() > 5) {
                throw new Refusal(AppServer.CODE_PARAM, "请选择1至5位好友");
            }
            synchronized (c.state.asks) {
                for (JsonElement e : friends) {
                    String to = J.s(e.getAsJsonObject(), "misdn").replace(" ", "");
                    if (c.state.account(to) == null) {
                        throw new Refusal(AppServer.CODE_NO_USER, to + "不是本网用户");
                    }
                    JsonObject ask = new JsonObject();
                    ask.addProperty("id", "A" + System.nanoTime());
                    ask.addProperty("from", J.s(a, "msisdn"));
                    ask.addProperty("to", to);
                    ask.addProperty("productId", c.str("product_id"));
                    ask.addProperty("num", Math.max(1, c.num("buy_num", 1)));
                    ask.addProperty("status", "0");
                    ask.addProperty("time", J.now("yyyy-MM-dd HH:mm:ss"));
                    c.state.asks.add(ask);
                }
            }
            return AppServer.ok();
        });
        s.on("client/helpRecharge/getAskMePayLogs", c -> {
            JsonObject a = c.user();
            JsonArray list = new JsonArray();
            synchronized (c.state.asks) {
                for (JsonObject ask : c.state.asks) {
                    if (J.s(ask, "to").equals(J.s(a, "msisdn")) && "0".equals(J.s(ask, "status"))) {
                        JsonObject h = history(c, ask, J.s(ask, "from"));
                        h.addProperty("productId", J.s(ask, "productId"));
                        h.addProperty("name", J.s(ProductApi.product(c, J.s(ask, "productId")), "name"));
                        list.add(h);
                    }
                }
            }
            JsonObject o = AppServer.ok();
            o.add("askMeList", list);
            return o;
        });
        s.on("client/helpRecharge/countAskMePayRecord", c -> {
            JsonObject a = c.user();
            int n = 0;
            synchronized (c.state.asks) {
                for (JsonObject ask : c.state.asks) {
                    if (J.s(ask, "to").equals(J.s(a, "msisdn")) && "0".equals(J.s(ask, "status"))) {
                        n++;
                    }
                }
            }
            JsonObject o = AppServer.ok();
            o.addProperty("askMeNum", n);
            return o;
        });
        // HelpRechargeDoHelp_Request: pay for an ask (ask_id) or give to behelped_phone_no directly; the
        // service password (ccp) confirms the payment
        s.on("client/helpRecharge/doHelp", c -> {
            JsonObject a = c.user();
            if (!c.str("ccp").equals(J.s(a, "servicePassword"))) {
                throw new Refusal(LoginApi.CODE_WRONG_PASSWORD, "服务密码错误");
            }
            JsonObject ask = null;
            synchronized (c.state.asks) {
                for (JsonObject x : c.state.asks) {
                    if (J.s(x, "id").equals(c.str("ask_id"))) {
                        ask = x;
                    }
                }
            }
            String to;
            String productId;
            long num;
            if (ask != null) {
                if (!J.s(ask, "to").equals(J.s(a, "msisdn")) || !"0".equals(J.s(ask, "status"))) {
                    throw new Refusal("6101", "该求助已处理");
                }
                to = J.s(ask, "from");
                productId = J.s(ask, "productId");
                num = J.l(ask, "num");
            } else {
                to = c.need("behelped_phone_no");
                productId = c.need("product_id");
                num = Math.max(1, c.num("buy_num", 1));
            }
            JsonObject receiver = c.state.account(to);
            if (receiver == null) {
                throw new Refusal(AppServer.CODE_NO_USER, "该号码不是本网用户");
            }
            JsonObject p = ProductApi.product(c, productId);
            double fee = J.d(p, "fee") * num;
            if (J.d(a, "balance") < fee) {
                throw new Refusal("5003", "账户余额不足，请先充值");
            }
            a.addProperty("balance", J.d(a, "balance") - fee);
            a.addProperty("realTimeFee", J.d(a, "realTimeFee") + fee);
            JsonArray data = J.a(receiver, "data");
            JsonObject d = new JsonObject();
            d.addProperty("id", 100 + data.size());
            d.addProperty("name", J.s(a, "name") + "赠送的" + J.s(p, "name"));
            d.addProperty("totalKB", J.l(p, "flowKB") * num);
            d.addProperty("usedKB", 0);
            d.addProperty("inure", J.now("yyyy-MM-dd"));
            data.add(d);
            receiver.add("data", data);
            if (ask == null) {
                ask = new JsonObject();
                ask.addProperty("id", "H" + System.nanoTime());
                ask.addProperty("from", to);
                ask.addProperty("to", J.s(a, "msisdn"));
                ask.addProperty("productId", productId);
                ask.addProperty("num", num);
                ask.addProperty("time", J.now("yyyy-MM-dd HH:mm:ss"));
                synchronized (c.state.asks) {
                    c.state.asks.add(ask);
                }
            }
            ask.addProperty("status", "1");
            ask.addProperty("payTime", J.now("yyyy-MM-dd HH:mm:ss"));
            // the result page shows returnInfo
            JsonObject o = AppServer.ok();
            o.addProperty("returnInfo", "您已成功为" + to + "赠送" + J.s(p, "name") + (num > 1 ? "×" + num : ""));
            return o;
        });
        s.on("client/helpRecharge/doIgnore", c -> {
            JsonObject a = c.user();
            synchronized (c.state.asks) {
                for (JsonObject x : c.state.asks) {
                    if (J.s(x, "id").equals(c.str("askId")) && J.s(x, "to").equals(J.s(a, "msisdn"))) {
                        x.addProperty("status", "2");
                        return AppServer.ok();
                    }
                }
            }
            throw new Refusal("6102", "求助不存在");
        });
        // Help_Recharge_GET_LOGS_Request: what I asked (askHistory) and what was asked of me (askMeHistory); as datas
        // type 1 the asks of me, type 2 what I paid (asked of me or given), else my asks
        s.on("client/helpRecharge/getHistoryLogs", c -> {
            JsonObject a = c.user();
            String me = J.s(a, "msisdn");
            JsonArray mine = new JsonArray();
            JsonArray ofMe = new JsonArray();
            JsonArray paid = new JsonArray();
            synchronized (c.state.asks) {
                for (JsonObject x : c.state.asks) {
                    if (J.s(x, "from").equals(me)) {
                        mine.add(history(c, x, J.s(x, "to")));
                    } else if (J.s(x, "to").equals(me)) {
                        ofMe.add(history(c, x, J.s(x, "from")));
                        if ("1".equals(J.s(x, "status"))) {
                            paid.add(history(c, x, J.s(x, "from")));
                        }
                    }
                }
            }
            JsonObject o = AppServer.ok();
            o.add("askHistory", mine);
            o.add("askMeHistory", ofMe);
            o.add("datas", "1".equals(c.str("type")) ? ofMe.deepCopy() : "2".equals(c.str("type")) ? paid : mine.deepCopy());
            return o;
        });
        s.on("client/helpRecharge/askDetail", c -> {
            JsonObject a = c.user();
            JsonArray datas = new JsonArray();
            synchronized (c.state.asks) {
                for (JsonObject x : c.state.asks) {
                    boolean mineOrToMe = J.s(x, "from").equals(J.s(a, "msisdn")) || J.s(x, "to").equals(J.s(a, "msisdn"));
                    if (mineOrToMe && J.s(x, "id").equals(c.str("transId"))) {
                        datas.add(history(c, x, J.s(x, "from").equals(J.s(a, "msisdn")) ? J.s(x, "to") : J.s(x, "from")));
                    }
                }
            }
            if (datas.size() == 0) {
                throw new Refusal("6102", "求助不存在");
            }
            JsonObject o = AppServer.ok();
            o.add("datas", datas);
            return o;
        });
        s.on("client/helpRecharge/getLastestPayRecords", c -> {
            JsonObject a = c.user();
            JsonArray list = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            synchronized (c.state.asks) {
                for (int i = c.state.asks.size() - 1; i >= 0; i--) {
                    JsonObject x = c.state.asks.get(i);
                    if (J.s(x, "to").equals(J.s(a, "msisdn")) && "1".equals(J.s(x, "status")) && seen.add(J.s(x, "from"))) {
                        JsonObject r = new JsonObject();
                        JsonObject other = c.state.account(J.s(x, "from"));
                        r.addProperty("phoneNo", J.s(x, "from"));
                        r.addProperty("phoneName", other == null ? "" : J.s(other, "name"));
                        list.add(r);
                    }
                }
            }
            JsonObject o = AppServer.ok();
            o.add("datas", list);
            return o;
        });
    }
}
