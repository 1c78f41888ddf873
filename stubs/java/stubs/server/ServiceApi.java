/*
 * Stand-in for the app's own servers: messages (list, read, delete), points (rules, exchange for data or gifts,
 * history), feedback, and phone-bill recharge orders (created and kept pending: payment is confirmed by the
 * payment service, which answers unpaid here).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

final class ServiceApi {

    private ServiceApi() {
    }

    static JsonObject message(JsonObject m) {
        JsonObject x = new JsonObject();
        x.addProperty("id", J.l(m, "id"));
        x.addProperty("messageId", J.l(m, "id"));
        x.addProperty("type", J.l(m, "type"));
        x.addProperty("messageType", J.l(m, "type"));
        x.addProperty("title", J.s(m, "title"));
        x.addProperty("content", J.s(m, "content"));
        x.addProperty("contents", J.s(m, "content"));
        x.addProperty("receiveTime", J.s(m, "time"));
        x.addProperty("addTime", J.s(m, "time"));
        x.addProperty("readType", m.get("read").getAsBoolean() ? 1 : 0);
        x.addProperty("code", String.valueOf(J.l(m, "id")));
        x.addProperty("jumpType", 0);
        x.addProperty("url", "");
        // a picture path under the server's base address (the activity list shows BASE_URL + activityPicUrl)
        x.addProperty("activityPicUrl", "/" + J.s(m, "picture"));
        return x;
    }

    static JsonObject findMessage(JsonObject a, long id) throws Refusal {
        for (JsonElement e : J.a(a, "messages")) {
            if (J.l(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal("6001", "消息不存在");
    }

    static void register(AppServer s) {
        // Get_Msg_List_Request: type 0 = all, else that type; pages of tops (default 20)
        s.on("client/msgListNew", c -> {
            JsonObject a = c.user();
            int type = c.num("type", 0);
            int tops = Math.max(1, c.num("tops", 20));
            int page = Math.max(1, c.num("pageNo", 1));
            JsonArray all = new JsonArray();
            int unread = 0;
            for (JsonElement e : J.a(a, "messages")) {
                JsonObject m = e.getAsJsonObject();
                if (type != 0 && J.l(m, "type") != type) {
                    continue;
                }
                all.add(message(m));
                if (!m.get("read").getAsBoolean()) {
                    unread++;
                }
            }
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * tops; i < Math.min(all.size(), page * tops); i++) {
                pageItems.add(all.get(i));
            }
            JsonObject o = AppServer.ok();
            o.add("datas", pageItems);
            o.addProperty("noReadCount", unread);
            o.addProperty("hasNext", page * tops < all.size());
            o.addProperty("totalPage", (all.size() + tops - 1) / tops);
            o.addProperty("update_time", J.now("yyyy-MM-dd HH:mm:ss"));
            return o;
        });
        s.on("client/msgDetails", c -> {
            JsonObject a = c.user();
            JsonObject m = findMessage(a, c.num("messageId", -1));
            m.addProperty("read", true);
            JsonObject o = AppServer.ok();
            JsonObject x = message(m);
            for (String k : x.keySet()) {
                o.add(k, x.get(k));
            }
            return o;
        });
        s.on("client/msgDelete", c -> {
            JsonObject a = c.user();
            JsonArray msgs = J.a(a, "messages");
            if (c.num("isDelAll", 0) == 1) {
                a.add("messages", new JsonArray());
                return AppServer.ok();
            }
            JsonObject m = findMessage(a, Long.parseLong(c.need("messageId")));
            msgs.remove(m);
            return AppServer.ok();
        });
        s.on("client/msgBatchReaded", c -> {
            JsonObject a = c.user();
            if (c.num("isReadedAll", 0) == 1) {
                for (JsonElement e : J.a(a, "messages")) {
                    e.getAsJsonObject().addProperty("read", true);
                }
            } else {
                for (JsonElement e : J.a(c.body, "msgReadedList")) {
                    findMessage(a, J.l(e.getAsJsonObject(), "messageId")).addProperty("read", true);
                }
            }
            return AppServer.ok();
        });

        s.on("client/pointexchangeRule", c -> {
            JsonObject o = AppServer.ok();
            o.add("rules", J.a(c.state.data, "pointRules").deepCopy());
            return o;
        });
        // Get_PhonePoint_Request: item_point points of rule item_id for flow_value MB
        s.on("client/externPointexchange", c -> {
            JsonObject a = c.user();
            int points = c.num("item_point", 0);
            JsonObject rule = null;
            for (JsonElement e : J.a(c.state.data, "pointRules")) {
                if (J.l(e.getAsJsonObject(), "itemId") == c.num("item_id", -1)) {
                    rule = e.getAsJsonObject();
                }
            }
            if (rule == null || points < J.l(rule, "min") || (J.l(rule, "max") > 0 && points >= J.l(rule, "max"))) {
                throw new Refusal("7001", "兑换积分不符合规则");
            }
            double mb = J.d(rule, "scale") * points / J.d(rule, "unit");
            double asked;
            try {
                asked = Double.parseDouble(c.str("flow_value"));
            } catch (NumberFormatException e) {
                asked = -1;
            }
            if (Math.abs(asked - mb) > 0.01) {
                throw new Refusal("7002", "兑换流量与规则不符");
            }
            if (J.l(a, "points") < points) {
                throw new Refusal("7003", "积分不足");
            }
            a.addProperty("points", J.l(a, "points") - points);
            JsonArray data = J.a(a, "data");
            JsonObject d = new JsonObject();
            d.addProperty("id", 100 + data.size());
            d.addProperty("name", "积分兑换流量");
            d.addProperty("totalKB", Math.round(mb * 1024));
            d.addProperty("usedKB", 0);
            d.addProperty("inure", J.now("yyyy-MM-dd"));
            data.add(d);
            a.add("data", data);
            String id = history(a, "flow", mb + "MB流量", points);
            JsonObject o = AppServer.ok();
            o.addProperty("msisdn", J.s(a, "msisdn"));
            o.addProperty("exchange_id", id);
            o.addProperty("needToConfirm", 0);
            return o;
        });
        s.on("client/pointExchange/pointExchangeGift", c -> {
            JsonObject a = c.user();
            JsonObject gift = null;
            for (JsonElement e : J.a(c.state.data, "pointGifts")) {
                if (J.s(e.getAsJsonObject(), "id").equals(c.str("shopProductId"))) {
                    gift = e.getAsJsonObject();
                }
            }
            if (gift == null) {
                throw new Refusal("7004", "礼品不存在");
            }
            if (!c.str("ccp").equals(J.s(a, "servicePassword"))) {
                throw new Refusal(LoginApi.CODE_WRONG_PASSWORD, "服务密码错误");
            }
            int n = Math.max(1, c.num("productNum", 1));
            long cost = J.l(gift, "scorePrice") * n;
            if (J.l(a, "points") < cost) {
                throw new Refusal("7003", "积分不足");
            }
            a.addProperty("points", J.l(a, "points") - cost);
            String id = history(a, "gift", J.s(gift, "productName") + (n > 1 ? "×" + n : ""), cost);
            JsonObject o = AppServer.ok();
            o.addProperty("msisdn", J.s(a, "msisdn"));
            o.addProperty("exchange_id", id);
            return o;
        });
        s.on("client/pointExchange/pointExchangeHistory", c -> {
            JsonObject a = c.user();
            JsonArray flow = new JsonArray();
            JsonArray gift = new JsonArray();
            for (JsonElement e : J.a(a, "pointHistory")) {
                JsonObject h = e.getAsJsonObject();
                JsonObject x = new JsonObject();
                x.addProperty("msisdn", J.s(a, "msisdn"));
                x.addProperty("exchangeProductName", J.s(h, "name"));
                x.addProperty("exchangeTimeStr", J.s(h, "time"));
                x.addProperty("point", String.valueOf(J.l(h, "points")));
                x.addProperty("result", 1);
                x.addProperty("resultNote", "兑换成功");
                ("flow".equals(J.s(h, "kind")) ? flow : gift).add(x);
            }
            JsonObject o = AppServer.ok();
            o.add("pointExchangeFlowHistory", flow);
            o.add("pointExchangeGiftHistory", gift);
            o.add("pointExchangeElectonicCouponHistory", new JsonArray());
            return o;
        });

        s.on("client/feedback", c -> {
            JsonObject a = c.user();
            String content = c.need("content");
            JsonObject f = new JsonObject();
            f.addProperty("msisdn", J.s(a, "msisdn"));
            f.addProperty("title", c.str("title"));
            f.addProperty("content", content);
            f.addProperty("contactPhone", c.str("contactPhone"));
            f.addProperty("picName", c.str("picName"));
            f.addProperty("time", J.now("yyyy-MM-dd HH:mm:ss"));
            synchronized (c.state.feedback) {
                c.state.feedback.add(f);
            }
            return AppServer.ok();
        });

        s.on("client/pay/getRechargeGoodAndChannelDiscountList", c -> {
            JsonObject a = c.user();
            JsonArray goods = new JsonArray();
            for (JsonElement e : J.a(c.state.data, "rechargeGoods")) {
                // a fixed amount: no bounds of a custom amount (minPrice, maxPrice)
                JsonObject g = e.getAsJsonObject().deepCopy();
                JsonArray ch = new JsonArray();
                for (JsonElement ce : J.a(c.state.data, "rechargeChannels")) {
                    JsonObject x = ce.getAsJsonObject().deepCopy();
                    x.addProperty("rechargeGoodsId", J.l(g, "id"));
                    x.addProperty("discount", J.s(g, "discount"));
                    ch.add(x);
                }
                g.add("rechargeChannelList", ch);
                goods.add(g);
            }
            JsonObject o = AppServer.ok();
            o.add("rechargeGoodList", goods);
            JsonArray sort = new JsonArray();
            for (JsonElement ce : J.a(c.state.data, "rechargeChannels")) {
                sort.add(J.s(ce.getAsJsonObject(), "channelCode"));
            }
            o.add("rechargeGoodChannelSort", sort);
            o.add("clientDynamicButtonList", new JsonArray());
            o.addProperty("telFareBalanceName", "账户余额");
            o.addProperty("telFareBalanceValue", J.money(J.d(a, "balance")));
            o.addProperty("realTimeTelFareName", "实时话费");
            o.addProperty("realTimeTelFareValue", J.money(J.d(a, "realTimeFee")));
            return o;
        });
        s.on("client/pay/createPayOrder_", ServiceApi::createOrder);
        // pay again for a pending order (continuePayTransactionOrderId)
        s.on("client/pay/continuePayOrder_", c -> {
            JsonObject a = c.user();
            if (!J.s(a, "msisdn").equals(c.server.desDecrypt(c.query.getOrDefault("t", "")))) {
                throw new Refusal(AppServer.CODE_AUTH, "接口鉴权失败");
            }
            for (JsonElement e : J.a(a, "payOrders")) {
                JsonObject r = e.getAsJsonObject();
                if (String.valueOf(J.l(r, "transactionOrderId")).equals(c.str("continuePayTransactionOrderId"))) {
                    JsonObject o = AppServer.ok();
                    o.addProperty("transactionOrderId", J.l(r, "transactionOrderId"));
                    o.addProperty("transateOrderPayLogId", J.l(r, "transactionOrderId"));
                    o.addProperty("trade_no", "T" + J.l(r, "transactionOrderId"));
                    o.addProperty("rechargePhoneNum", J.s(r, "target"));
                    o.addProperty("phoneNum", J.s(r, "target"));
                    o.addProperty("price", J.l(r, "price"));
                    o.addProperty("totalFee", J.l(r, "totalFee"));
                    o.addProperty("payChannel", c.str("payChannel"));
                    o.addProperty("payInfo", payInfo(c, J.l(r, "transactionOrderId"), J.l(r, "totalFee")));
                    return o;
                }
            }
            throw new Refusal("8001", "订单不存在");
        });
        s.on("client/pay/getPayHistory", c -> payHistory(c));
        s.on("client/pay/getPayUserHistory", c -> payHistory(c));
        s.on("client/pay/clientPayResult", c -> {
            JsonObject a = c.user();
            JsonObject order = null;
            for (JsonElement e : J.a(a, "payOrders")) {
                if (J.l(e.getAsJsonObject(), "transactionOrderId") == J.l(c.body, "transactionOrderId")) {
                    order = e.getAsJsonObject();
                }
            }
            if (order == null) {
                throw new Refusal("8001", "订单不存在");
            }
            order.addProperty("clientPayResult", c.num("payToolResult", 0));
            return AppServer.ok();
        });
    }

    private static String history(JsonObject a, String kind, String name, long points) {
        JsonArray h = J.a(a, "pointHistory");
        JsonObject x = new JsonObject();
        String id = "E" + System.currentTimeMillis() + h.size();
        x.addProperty("id", id);
        x.addProperty("kind", kind);
        x.addProperty("name", name);
        x.addProperty("points", points);
        x.addProperty("time", J.now("yyyy-MM-dd HH:mm:ss"));
        h.add(x);
        a.add("pointHistory", h);
        return id;
    }

    /**
     * What the pay channel's SDK is handed for an order: Alipay an order string, WeChat Pay {"payInfo":{...}} with
     * the channel's app and merchant ids from the data file and a prepay id and signature made from the order.
     */
    private static String payInfo(Call c, long id, long total) {
        // Any channel other than weixinpay gets only a bare trade number and total, with no app id
        // or signature. Alipay's app SDK, by contrast, takes a signed order string.
        if (!"weixinpay".equals(c.str("payChannel"))) {
            return "trade_no=T" + id + "&total_fee=" + total;
        }
        JsonObject channel = new JsonObject();
        for (JsonElement e : J.a(c.state.data, "rechargeChannels")) {
            if ("weixinpay".equals(J.s(e.getAsJsonObject(), "channelCode"))) {
                channel = e.getAsJsonObject();
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("appid", J.s(channel, "appId"));
        p.addProperty("partnerid", J.s(channel, "partnerId"));
        // The prepay id is built from the order id here, whereas WeChat Pay issues prepay ids from
        // its own unified-order service.
        p.addProperty("prepayid", "wx" + id);
        p.addProperty("package_", "Sign=WXPay");
        p.addProperty("noncestr", Long.toHexString(id * 31 + total));
        p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is the uppercase hex MD5 of every field, in insertion order, joined as k=v&
        // with a trailing & and no merchant key, one field being named package_. WeChat Pay
        // instead signs the fields sorted by name, with that field named package and the merchant
        // API key appended.
        StringBuilder signed = new StringBuilder();
        for (String k : p.keySet()) {
            signed.append(k).append('=').append(J.s(p, k)).append('&');
        }
        try {
            byte[] md5 = java.security.MessageDigest.getInstance("MD5")
                    .digest(signed.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            p.addProperty("sign", String.format("%032X", new java.math.BigInteger(1, md5)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        JsonObject o = new JsonObject();
        o.add("payInfo", p);
        return o.toString();
    }

    /** BillRechargeCreatePayOrderRequest: a pending order for a recharge good (prices in li, 1/1000 yuan). */
    static Object createOrder(Call c) throws Refusal {
        JsonObject a = c.user();
        // the paying number also travels in the URL, TripleDES-encrypted (t=...)
        if (!J.s(a, "msisdn").equals(c.server.desDecrypt(c.query.getOrDefault("t", "")))) {
            throw new Refusal(AppServer.CODE_AUTH, "接口鉴权失败");
        }
        String target = c.str("rechargePhoneNum").isEmpty() ? J.s(a, "msisdn") : c.str("rechargePhoneNum");
        if (!target.matches("1\\d{10}")) {
            throw new Refusal("8002", "充值号码不正确");
        }
        JsonObject good = null;
        for (JsonElement e : J.a(c.state.data, "rechargeGoods")) {
            if (J.l(e.getAsJsonObject(), "id") == J.l(c.body, "rechargeGoodsId")) {
                good = e.getAsJsonObject();
            }
        }
        if (good == null) {
            throw new Refusal("8003", "充值面额不存在");
        }
        int qty = Math.max(1, c.num("quantity", 1));
        long total = Math.round(J.l(good, "price") * qty * Double.parseDouble(J.s(good, "discount")));
        JsonArray orders = J.a(a, "payOrders");
        long id = System.currentTimeMillis() * 10 + orders.size();
        JsonObject order = new JsonObject();
        order.addProperty("transactionOrderId", id);
        order.addProperty("target", target);
        order.addProperty("goodsName", J.s(good, "goodsName"));
        order.addProperty("goodsCode", J.s(good, "goodsCode"));
        order.addProperty("price", J.l(good, "price") * qty);
        order.addProperty("totalFee", total);
        order.addProperty("channel", c.str("payChannel"));
        order.addProperty("time", J.now("yyyy-MM-dd HH:mm:ss"));
        orders.add(order);
        a.add("payOrders", orders);
        JsonObject o = AppServer.ok();
        o.addProperty("transactionOrderId", id);
        o.addProperty("transateOrderPayLogId", id);
        o.addProperty("trade_no", "T" + id);
        o.addProperty("rechargePhoneNum", target);
        o.addProperty("phoneNum", target);
        o.addProperty("rechargeGoodsId", J.l(good, "id"));
        o.addProperty("quantity", qty);
        o.addProperty("price", J.l(good, "price"));
        o.addProperty("totalFee", total);
        o.addProperty("discount", J.s(good, "discount"));
        o.addProperty("payChannel", c.str("payChannel"));
        o.addProperty("payInfo", payInfo(c, id, total));
        o.addProperty("finishPayTip", "支付完成后话费将在5分钟内到账");
        return o;
    }

    private static Object payHistory(Call c) throws Refusal {
        JsonObject a = c.user();
        JsonArray ok = new JsonArray();
        JsonArray other = new JsonArray();
        for (JsonElement e : J.a(a, "recharges")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            x.addProperty("TRADE_NO", J.s(r, "orderId"));
            x.addProperty("GOODS_NAME", J.money(J.d(r, "amount")) + "元");
            x.addProperty("PRICE", String.valueOf(Math.round(J.d(r, "amount") * 1000)));
            x.addProperty("TOTAL_FEE", String.valueOf(Math.round(J.d(r, "amount") * 1000)));
            x.addProperty("TARGET_PHONE_NUM", J.s(a, "msisdn"));
            x.addProperty("PAY_CHANNEL", J.s(r, "channel"));
            x.addProperty("GMT_CREATE_TIME", J.s(r, "time"));
            x.addProperty("GMT_PAYMENT_TIME", J.s(r, "time"));
            x.addProperty("BOSS_RESULT", 1);
            x.addProperty("CLIENT_PAY_RESULT", 1);
            x.addProperty("PAY_STATUS_NOTE", "充值成功");
            x.addProperty("transactionOrderId", J.s(r, "orderId"));
            ok.add(x);
        }
        for (JsonElement e : J.a(a, "payOrders")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            x.addProperty("TRADE_NO", "T" + J.l(r, "transactionOrderId"));
            x.addProperty("GOODS_NAME", J.s(r, "goodsName"));
            x.addProperty("GOODS_CODE", J.s(r, "goodsCode"));
            x.addProperty("PRICE", String.valueOf(J.l(r, "price")));
            x.addProperty("TOTAL_FEE", String.valueOf(J.l(r, "totalFee")));
            x.addProperty("TARGET_PHONE_NUM", J.s(r, "target"));
            x.addProperty("PAY_CHANNEL", J.s(r, "channel"));
            x.addProperty("GMT_CREATE_TIME", J.s(r, "time"));
            x.addProperty("BOSS_RESULT", 0);
            x.addProperty("CLIENT_PAY_RESULT", (int) J.l(r, "clientPayResult"));
            x.addProperty("PAY_STATUS_NOTE", "待支付");
            x.addProperty("transactionOrderId", String.valueOf(J.l(r, "transactionOrderId")));
            other.add(x);
        }
        JsonObject o = AppServer.ok();
        o.add("paySuccessHistoryList", ok);
        o.add("payOtherHistoryList", other);
        return o;
    }
}
