/*
 * Stand-in for the app's own servers: the electronic ID cards a number binds (apply for a serial and signed
 * random, bind the card read by the identity SDK, list, rename, check, delete, make a QR code of it).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

final class CardApi {

    private CardApi() {
    }

    static JsonArray cards(JsonObject a) {
        JsonArray c = J.a(a, "idCards");
        a.add("idCards", c);
        return c;
    }

    static JsonObject card(JsonObject a, String id) throws Refusal {
        for (JsonElement e : cards(a)) {
            if (id.equals(J.s(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal("6501", "证件不存在");
    }

    /** A serial for the next step and a random the server signs (the app checks the signature). */
    static Object apply(Call c) throws Refusal {
        JsonObject a = c.user();
        String serial = "BZ" + Long.toHexString(System.nanoTime());
        byte[] rand = Long.toHexString(Double.doubleToLongBits(Math.random())).getBytes(StandardCharsets.UTF_8);
        JsonArray serials = J.a(a, "idSerials");
        serials.add(serial);
        a.add("idSerials", serials);
        JsonObject o = AppServer.ok();
        o.addProperty("bizSerialNum", serial);
        o.addProperty("randNum", IdentityApi.signed(rand));
        return o;
    }

    static boolean knownSerial(JsonObject a, String serial) {
        for (JsonElement e : J.a(a, "idSerials")) {
            if (e.getAsString().equals(serial)) {
                return true;
            }
        }
        return false;
    }

    static void register(AppServer s) {
        s.on("client/qrcodeApply", CardApi::apply);
        s.on("client/validateApply", CardApi::apply);
        s.on("client/queryBinded", c -> {
            JsonArray list = cards(c.user()).deepCopy();
            JsonObject o = AppServer.ok();
            o.add("card_list", list);
            return o;
        });
        // BindIdcardRequest: the card read in the identity steps, under a serial this server gave out
        s.on("client/bindIdcard", c -> {
            JsonObject a = c.user();
            if (!knownSerial(a, c.need("bizSerialNum"))) {
                throw new Refusal("6502", "业务流水号无效，请重新认证");
            }
            String cardId = c.need("card_id");
            if (c.str("authCode").isEmpty() && c.str("idcardAuthData").isEmpty()) {
                throw new Refusal("6503", "证件认证数据缺失");
            }
            for (JsonElement e : cards(a)) {
                if (cardId.equals(J.s(e.getAsJsonObject(), "card_id"))) {
                    throw new Refusal("6504", "该证件已绑定");
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", "C" + System.nanoTime());
            card.addProperty("card_id", cardId);
            card.addProperty("name", c.str("name"));
            card.addProperty("sex", c.str("sex"));
            card.addProperty("phone_no", c.str("phone_no").isEmpty() ? J.s(a, "msisdn") : c.str("phone_no"));
            card.addProperty("valid_begin", c.str("validDateStart"));
            card.addProperty("valid_end", c.str("validDateEnd"));
            card.addProperty("cert", "网证" + cardId.substring(Math.max(0, cardId.length() - 4)));
            card.addProperty("remark", c.str("name"));
            cards(a).add(card);
            JsonObject o = AppServer.ok();
            o.add("card_info", card.deepCopy());
            o.addProperty("cert", J.s(card, "cert"));
            return o;
        });
        s.on("client/modifyRemark", c -> {
            JsonObject a = c.user();
            JsonObject card = card(a, c.need("id"));
            String remark = c.str("remark").isEmpty() ? c.str("nickName") : c.str("remark");
            if (remark.isEmpty() || remark.length() > 10) {
                throw new Refusal(AppServer.CODE_PARAM, "备注为1至10个字");
            }
            card.addProperty("remark", remark);
            return AppServer.ok();
        });
        s.on("client/checkCard", c -> {
            JsonObject a = c.user();
            String cardId = c.need("card_id");
            for (JsonElement e : cards(a)) {
                if (cardId.equals(J.s(e.getAsJsonObject(), "card_id"))) {
                    throw new Refusal("6504", "该证件已绑定");
                }
            }
            return AppServer.ok();
        });
        s.on("client/deleteCard", c -> {
            JsonObject a = c.user();
            cards(a).remove(card(a, c.need("id")));
            return AppServer.ok();
        });
        // GenerateCodeRequest: the QR code content for a bound card under a serial from qrcodeApply
        s.on("client/generateCode", c -> {
            JsonObject a = c.user();
            String serial = c.need("bizSerialNum");
            if (!knownSerial(a, serial)) {
                throw new Refusal("6502", "业务流水号无效，请重新认证");
            }
            if (c.str("cData").isEmpty()) {
                throw new Refusal("6503", "证件认证数据缺失");
            }
            JsonObject o = AppServer.ok();
            o.addProperty("width", 300);
            o.addProperty("codeContent", "CTID:" + serial + ":" + Integer.toHexString(c.str("cData").hashCode()));
            return o;
        });
    }
}
