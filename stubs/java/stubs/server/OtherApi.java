/*
 * Stand-in for the app's own servers: scan-to-log-in (TV and web codes), the 139 mailbox sign-on and mail count,
 * the phone-number-segment database update and its file, feedback topics, recharge vouchers, family short numbers, push ids.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import stubs.server.AppServer.Call;
import stubs.server.AppServer.Refusal;

final class OtherApi {

    private OtherApi() {
    }

    /** llms_phone_no_segments(PHONE_NO, HOME_CIY) with the given rows, as the bytes of an SQLite file */
    private static byte[] segmentDb(JsonArray segments) {
        try {
            java.io.File f = java.io.File.createTempFile("zipmobile", ".db");
            android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(f, null);
            db.execSQL("CREATE TABLE llms_phone_no_segments (PHONE_NO TEXT, HOME_CIY TEXT)");
            for (JsonElement e : segments) {
                android.content.ContentValues row = new android.content.ContentValues();
                row.put("PHONE_NO", J.s(e.getAsJsonObject(), "PHONE_NO"));
                row.put("HOME_CIY", J.s(e.getAsJsonObject(), "HOME_CIY"));
                db.insert("llms_phone_no_segments", null, row);
            }
            db.close();
            byte[] bytes = java.nio.file.Files.readAllBytes(f.toPath());
            android.database.sqlite.SQLiteDatabase.deleteDatabase(f);
            return bytes;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(AppServer s) {
        // a login code a TV (or web page) shows as a QR code; a logged-in phone that scans it logs the TV in
        s.on("client/oute/tvReqOuteScanLoginErcode", c -> {
            String code = "TV" + Long.toHexString(System.nanoTime());
            synchronized (c.state.events) {
                c.state.scanCodes.put(code, "");
            }
            JsonObject o = AppServer.ok();
            o.addProperty("erCode", code);
            return o;
        });
        s.on("client/oute/tvOuteScanLoginForBmsh", c -> scan(c, c.need("bmshdiedocre")));
        s.on("client/scan/send", c -> scan(c, c.need("enc_uuid")));
        s.on("client/mail/getSSOID", c -> {
            JsonObject o = AppServer.ok();
            JsonObject a = c.state.account(c.str("msisdn"));
            if (a == null || !c.state.hasSession(J.s(a, "msisdn"), c.str("verify_code").isEmpty() ? c.str("webToken") : c.str("verify_code"))) {
                o.addProperty("resultCode", "1");
                o.addProperty("resultDesc", "请先登录");
                return o;
            }
            o.addProperty("resultCode", "0");
            o.addProperty("ssosId", c.state.newSsoToken(J.s(a, "msisdn")));
            o.addProperty("resultDesc", "成功");
            return o;
        });
        s.on("client/mail/query139EmailInfo", c -> {
            JsonObject a = c.user();
            JsonArray mails = J.a(a, "mails");
            JsonObject o = AppServer.ok();
            JsonObject num = new JsonObject();
            num.addProperty("success", true);
            num.addProperty("resultCode", "0");
            num.addProperty("totalMailNum", String.valueOf(mails.size()));
            int unread = 0;
            for (JsonElement e : mails) {
                if (!e.getAsJsonObject().has("read") || !e.getAsJsonObject().get("read").getAsBoolean()) {
                    unread++;
                }
            }
            num.addProperty("count", String.valueOf(unread));
            o.add("mailNum", num);
            if (mails.size() > 0) {
                JsonObject m = mails.get(mails.size() - 1).getAsJsonObject();
                JsonObject n = new JsonObject();
                n.addProperty("mailTitle", J.s(m, "title"));
                n.addProperty("mailfrom", J.s(m, "from"));
                n.addProperty("mailSendTime", J.s(m, "time"));
                n.addProperty("mailContent", J.s(m, "content"));
                o.add("newMailNotify", n);
            }
            return o;
        });
        // Updata_database_Request: the number-segment database is newer than the client's updateDate?
        s.on("client/needUpdatePhoneNoSegments", c -> {
            String latest = J.s(J.o(c.state.data, "segmentDb"), "updateDate");
            JsonObject o = AppServer.ok();
            boolean need = !latest.isEmpty() && latest.compareTo(c.str("updateDate")) > 0;
            o.addProperty("needUpdate", need);
            o.addProperty("updateDate", latest);
            if (need) {
                o.addProperty("url", J.s(J.o(c.state.data, "segmentDb"), "url"));
            }
            return o;
        });
        // the database file that url names: an SQLite file holding the data file's segments
        s.on("download/zipmobile.db", c -> {
            c.contentType = "application/octet-stream";
            return segmentDb(J.a(J.o(c.state.data, "segmentDb"), "segments"));
        });
        s.on("client/feedbackContent", c -> {
            JsonObject o = AppServer.ok();
            o.add("titleNames", J.a(c.state.data, "feedbackTopics").deepCopy());
            return o;
        });
        s.on("client/getRechargeVoucherList", c -> {
            JsonObject a = c.user();
            JsonArray cards = new JsonArray();
            long points = J.l(a, "points");
            for (JsonElement e : J.a(c.state.data, "vouchers")) {
                JsonObject v = e.getAsJsonObject();
                if (J.l(v, "minPoints") <= points) {
                    cards.add(v.deepCopy());
                }
            }
            JsonObject o = AppServer.ok();
            o.add("cardList", cards);
            o.add("discountInfoList", new JsonArray());
            return o;
        });
        // family short numbers (3 digits, 520-599), free ones offered
        s.on("client/getShortsidNumber", c -> {
            JsonObject a = c.user();
            java.util.Set<String> used = new java.util.HashSet<>();
            JsonObject fam = J.o(a, "family");
            if (fam != null) {
                used.add(J.s(fam, "shortNo"));
                for (JsonElement e : J.a(fam, "members")) {
                    used.add(J.s(e.getAsJsonObject(), "shortNo"));
                }
            }
            JsonArray list = new JsonArray();
            int seq = 0;
            for (int n = 520; n < 600 && list.size() < 10; n++) {
                if (!used.contains(String.valueOf(n))) {
                    JsonObject x = new JsonObject();
                    x.addProperty("shortsidSeq", String.valueOf(++seq));
                    x.addProperty("shortsidNum", String.valueOf(n));
                    list.add(x);
                }
            }
            JsonObject o = AppServer.ok();
            o.add("numberList", list);
            return o;
        });
        s.on("client/familySetShortsid", c -> {
            JsonObject a = c.user();
            JsonObject fam = J.o(a, "family");
            if (fam == null) {
                throw new Refusal("4003", "您尚未开通家庭网");
            }
            String no = c.need("short_sid");
            if (!no.matches("5\\d\\d")) {
                throw new Refusal(AppServer.CODE_PARAM, "短号须为520至599");
            }
            String member = c.str("member_msisdn");
            boolean taken = no.equals(J.s(fam, "shortNo")) && !member.equals(J.s(a, "msisdn"));
            JsonObject target = null;
            for (JsonElement e : J.a(fam, "members")) {
                JsonObject m = e.getAsJsonObject();
                if (no.equals(J.s(m, "shortNo")) && !member.equals(J.s(m, "msisdn"))) {
                    taken = true;
                }
                if (member.equals(J.s(m, "msisdn"))) {
                    target = m;
                }
            }
            if (taken) {
                throw new Refusal("4004", "该短号已被使用");
            }
            if (member.isEmpty() || member.equals(J.s(a, "msisdn"))) {
                fam.addProperty("shortNo", no);
            } else if (target == null) {
                throw new Refusal("4001", "该号码不是您的家庭网成员");
            } else {
                target.addProperty("shortNo", no);
            }
            return AppServer.ok();
        });
        s.on("client/familyOpenShortsid", c -> {
            JsonObject fam = J.o(c.user(), "family");
            if (fam == null) {
                throw new Refusal("4003", "您尚未开通家庭网");
            }
            if (J.s(fam, "shortNo").isEmpty()) {
                fam.addProperty("shortNo", "520");
            }
            return AppServer.ok();
        });
        s.on("client/familyCloseShortsid", c -> {
            JsonObject fam = J.o(c.user(), "family");
            if (fam == null) {
                throw new Refusal("4003", "您尚未开通家庭网");
            }
            fam.addProperty("shortNo", "");
            for (JsonElement e : J.a(fam, "members")) {
                e.getAsJsonObject().addProperty("shortNo", "");
            }
            return AppServer.ok();
        });
        s.on("client/addFamilyHint", c -> {
            JsonObject a = c.user();
            JsonObject fam = J.o(a, "family");
            int left = FamilyApi.MAX_MEMBERS - (fam == null ? 0 : J.a(fam, "members").size());
            JsonObject o = AppServer.ok();
            o.addProperty("add_first_hint", "还可添加" + left + "名家庭成员");
            o.addProperty("add_second_hint", "成员须为本网手机号码");
            return o;
        });
        // Check_Add_Number_Request: a number typed in by hand may be asked for data: a user, not oneself
        s.on("client/addAskFriend", c -> {
            JsonObject a = c.user();
            String to = c.need("toPhoneNo").replaceAll("[^0-9]", "");
            if (to.equals(J.s(a, "msisdn"))) {
                throw new Refusal("6103", "不能向自己索要");
            }
            if (c.state.account(to) == null) {
                throw new Refusal(AppServer.CODE_NO_USER, "该号码不是本网用户");
            }
            return AppServer.ok();
        });
        // the QQ number that gets the QQ coins of a paid recharge order (p1 = order id, p2 = QQ number)
        s.on("client/pay/paySuccessSaveqq", c -> {
            JsonObject a = c.user();
            String qq = c.need("p2");
            if (!qq.matches("[1-9]\\d{4,11}")) {
                throw new Refusal(AppServer.CODE_PARAM, "QQ号码不正确");
            }
            for (JsonElement e : J.a(a, "payOrders")) {
                JsonObject o = e.getAsJsonObject();
                if (String.valueOf(J.l(o, "transactionOrderId")).equals(c.str("p1"))) {
                    o.addProperty("qq", qq);
                    return AppServer.ok();
                }
            }
            throw new Refusal("8001", "订单不存在");
        });
        s.on("client/sys/user/saveJPushInfo", c -> {
            JsonObject a = c.user();
            a.addProperty("pushRegistrationId", c.body.toString());
            return AppServer.ok();
        });
    }

    private static Object scan(Call c, String code) throws Refusal {
        JsonObject a = c.user();
        synchronized (c.state.events) {
            String by = c.state.scanCodes.get(code);
            if (by == null) {
                throw new Refusal("6201", "二维码无效或已过期");
            }
            if (!by.isEmpty()) {
                throw new Refusal("6202", "二维码已被使用");
            }
            c.state.scanCodes.put(code, J.s(a, "msisdn"));
        }
        return AppServer.ok();
    }

    /** Who logged in with a scan code ("" not yet), or null for an unknown code (for the TV/web side). */
    static String scannedBy(State st, String code) {
        synchronized (st.events) {
            return st.scanCodes.get(code);
        }
    }
}
