/*
 * Stand-in for the identity (cyber-ID) servers the app talks to: the open platform behind
 * cn.miletro.openctid_lib (ctidmobileweb/four/request, ctidmobileweb/sign, verifycode/gain,
 * verifycode/verify, ctidmobileweb/random) and the card-reading server of the NFC reader SDK
 * (nfc/idcard), and the app server's cyber-ID calls of IdentityHomeActivity / IdentityCodeOutActivity
 * (client/queryBinded, qrcodeApply, generateCode, validateApply, bindIdcard, modifyRemark, deleteCard,
 * checkCard; logged-in account). Its data (stubs/data/identity.json) holds the SM2 key pair, the name of the SM4
 * key of the open-platform payload, and the residents the four-element check knows; opened
 * cyber-IDs, read cards and verified phones are its own state, so what the app sends changes what
 * it gets back (a card or resident opened once reads back as "already opened").
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.server.AppServer.Call;

public final class IdentityApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private static JsonObject data;
    /** session id of a card read -> card DN (hex of the 44-byte DN block's last 32 bytes) */
    private static final Map<String, String> sessions = new HashMap<>();
    /** business number of a four-element check -> ID number */
    private static final Map<String, String> businesses = new HashMap<>();
    /** phone -> random number handed out when its SMS code was checked */
    private static final Map<String, String> verifiedPhones = new HashMap<>();
    private static final Set<String> openedCards = new HashSet<>();
    private static final Set<String> openedIds = new HashSet<>();
    /** phone -> Base64(SM3(PIN)) of the cyber-ID opened with that phone */
    private static final Map<String, String> openedPins = new HashMap<>();
    /** account -> its bound cards (CardList fields + ctidNum/validDate/pinHash) */
    private static final Map<String, com.google.gson.JsonArray> cards = new HashMap<>();
    /** bizSerialNum -> {msisdn, random (b64) | authData (b64)} */
    private static final Map<String, JsonObject> bizs = new HashMap<>();
    private static int nextCardId = 100;

    private IdentityApi() {
    }

    static void register(AppServer s) {
        s.on("nfc/idcard", IdentityApi::readCard);
        s.on("ctidmobileweb/four/request", IdentityApi::fourElements);
        s.on("verifycode/gain", IdentityApi::gainCode);
        s.on("verifycode/verify", IdentityApi::verifyCode);
        s.on("ctidmobileweb/sign", IdentityApi::open);
        s.on("client/queryBinded", c -> {
            JsonObject o = AppServer.ok();
            o.add("card_list", publicCards(cardsOf(c.user())));
            return o;
        });
        s.on("client/qrcodeApply", IdentityApi::qrcodeApply);
        s.on("client/generateCode", IdentityApi::generateCode);
        s.on("client/validateApply", IdentityApi::validateApply);
        s.on("client/bindIdcard", IdentityApi::bindIdcard);
        s.on("client/modifyRemark", c -> {
            JsonObject card = card(c, c.need("id"));
            card.addProperty("remark", c.str("remark"));
            return AppServer.ok();
        });
        s.on("client/deleteCard", c -> {
            com.google.gson.JsonArray list = cardsOf(c.user());
            list.remove(card(c, c.need("id")));
            return AppServer.ok();
        });
        s.on("client/checkCard", c -> {
            c.user();
            return AppServer.ok();
        });
        s.on("ctidmobileweb/random", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", "0000");
            o.addProperty("msg", "成功");
            o.addProperty("randomNumber", signed(randomBytes(16)));
            return o;
        });
    }

    // ---- the card-reading server ----

    private static synchronized Object readCard(Call c) {
        String dn = c.str("dn");
        JsonObject o = new JsonObject();
        // This stub only checks that dn is 64 characters and sn is 16, and never reads the card
        // itself. Any values of those lengths open a session, whereas the real card-reading server
        // works from the data read off the card.
        if (dn.length() != 64 || c.str("sn").length() != 16) {
            o.addProperty("code", 5);
            o.addProperty("msg", "NFC读卡错误");
            return o;
        }
        String sessionId = hex(randomBytes(8));
        sessions.put(sessionId, dn);
        o.addProperty("code", 0);
        o.addProperty("sessionId", sessionId);
        o.addProperty("returnValue", openedCards.contains(dn) ? 81 : 80);
        return o;
    }

    // ---- the open platform ----

    private static synchronized Object fourElements(Call c) {
        JsonObject o = new JsonObject();
        JsonObject info = decrypt(c.str("enc_info"));
        if (info == null) {
            o.addProperty("resultCode", "1");
            o.addProperty("errorDesc", "报文解密失败");
            return o;
        }
        String idNumber = unescape(str(info, "idNumber"));
        JsonObject resident = null;
        // Unlike the real open platform, this stub knows only the residents listed in its data
        // file. It needs an exact match of name, start date and end date, so any ID number missing
        // from that file is refused with result code 1.
        for (com.google.gson.JsonElement e : data().getAsJsonArray("residents")) {
            if (e.getAsJsonObject().get("idNumber").getAsString().equals(idNumber)) {
                resident = e.getAsJsonObject();
            }
        }
        if (!validId(idNumber) || resident == null
                || !resident.get("name").getAsString().equals(unescape(str(info, "name")))
                || !resident.get("startDate").getAsString().equals(unescape(str(info, "idStartDate")))
                || !resident.get("endDate").getAsString().equals(unescape(str(info, "idEndDate")))) {
            o.addProperty("resultCode", "1");
            o.addProperty("errorDesc", "身份信息核验不一致");
            return o;
        }
        String businessNo = "BN" + hex(randomBytes(6));
        businesses.put(businessNo, idNumber);
        o.addProperty("resultCode", "0");
        o.addProperty("businessNo", businessNo);
        o.addProperty("netCardState", openedIds.contains(idNumber) ? "01" : "00");
        o.addProperty("randomNumber", hex(randomBytes(8)));
        return o;
    }

    private static synchronized Object gainCode(Call c) {
        JsonObject client = decrypt(c.str("clientData"));
        JsonObject o = new JsonObject();
        String subject = subjectOf(c.str("sessionId"), c.str("businessNo"));
        if (client == null || subject == null) {
            return answer(o, "1", "请先读取身份证或核验身份信息");
        }
        String phone = str(client, "phone");
        if (!phone.matches("1\\d{10}")) {
            return answer(o, "1", "手机号码格式错误");
        }
        if (str(client, "photo").isEmpty()) {
            return answer(o, "1", "请先完成活体检测");
        }
        if (c.state.issueCode(phone, "网证开通") == null) {
            return answer(o, "2001", "获取验证码过于频繁，请稍后再试");
        }
        return answer(o, "0", "验证码已发送");
    }

    private static synchronized Object verifyCode(Call c) {
        JsonObject client = decrypt(c.str("clientData"));
        JsonObject o = new JsonObject();
        if (client == null || subjectOf(c.str("sessionId"), c.str("businessNo")) == null) {
            return answer(o, "1", "请先读取身份证或核验身份信息");
        }
        String phone = str(client, "phone");
        if (!c.state.useCode(phone, str(client, "verificationCode"))) {
            return answer(o, "1", "短信验证码错误");
        }
        String random = hex(randomBytes(8));
        verifiedPhones.put(phone, random);
        o.addProperty("randomNumber", random);
        return answer(o, "0", "验证通过");
    }

    private static synchronized Object open(Call c) {
        JsonObject o = new JsonObject();
        JsonObject info = decrypt(c.str("enc_info"));
        if (info == null) {
            o.addProperty("code", "1");
            o.addProperty("msg", "报文解密失败");
            return o;
        }
        String phone = str(info, "phone");
        String random = verifiedPhones.get(phone);
        if (random == null || !random.equals(str(info, "randomNumber"))) {
            o.addProperty("code", "2");
            o.addProperty("msg", "手机号未验证");
            return o;
        }
        if (str(info, "password").isEmpty()) {
            o.addProperty("code", "3");
            o.addProperty("msg", "网证口令为空");
            return o;
        }
        String card = null;
        String idNumber = null;
        if (c.num("signType", -1) == 0) {
            card = sessions.get(c.str("session_id"));
            byte[] dn = Base64.getDecoder().decode(str(info, "dn"));
            if (card == null || dn.length != 44 || !hex(Arrays.copyOfRange(dn, 12, 44)).equals(card)) {
                o.addProperty("code", "4");
                o.addProperty("msg", "身份证读取信息无效");
                return o;
            }
        } else {
            idNumber = businesses.get(c.str("businessNo"));
            if (idNumber == null) {
                o.addProperty("code", "4");
                o.addProperty("msg", "身份信息核验无效");
                return o;
            }
        }
        if ((card != null && openedCards.contains(card)) || (idNumber != null && openedIds.contains(idNumber))) {
            o.addProperty("code", "81");
            o.addProperty("msg", "已经开通CTID");
            return o;
        }
        if (card != null) openedCards.add(card);
        if (idNumber != null) openedIds.add(idNumber);
        openedPins.put(phone, str(info, "password"));
        verifiedPhones.remove(phone);
        o.addProperty("code", "0");
        o.addProperty("msg", "开通成功，网证已签发");
        return o;
    }

    // ---- the app server's cyber-ID calls ----

    private static synchronized Object qrcodeApply(Call c) throws AppServer.Refusal {
        JsonObject user = c.user();
        String plain = sm2Decrypt(c.need("applyData"));
        JsonObject apply = plain == null ? null : JsonParser.parseString(plain).getAsJsonObject();
        if (apply == null || str(apply, "organizeId").isEmpty() || str(apply, "appId").isEmpty()) {
            throw new AppServer.Refusal("3001", "网证申请数据无效");
        }
        byte[] random = randomBytes(16);
        JsonObject biz = new JsonObject();
        biz.addProperty("msisdn", user.get("msisdn").getAsString());
        biz.addProperty("random", Base64.getEncoder().encodeToString(random));
        String serial = "QR" + hex(randomBytes(8));
        bizs.put(serial, biz);
        JsonObject o = AppServer.ok();
        o.addProperty("bizSerialNum", serial);
        o.addProperty("randNum", signed(random));
        return o;
    }

    private static synchronized Object generateCode(Call c) throws AppServer.Refusal {
        JsonObject user = c.user();
        JsonObject biz = biz(c, user, "random");
        String plain = sm2Decrypt(c.need("cData"));
        JsonObject req = plain == null ? null : JsonParser.parseString(plain).getAsJsonObject();
        if (req == null || !str(biz, "random").equals(str(req, "randomNumber"))) {
            throw new AppServer.Refusal("3003", "二维码申请数据无效");
        }
        JsonObject card = null;
        for (com.google.gson.JsonElement e : cardsOf(user)) {
            if (cert(e.getAsJsonObject()).equals(str(req, "ctidc"))) card = e.getAsJsonObject();
        }
        if (card == null) {
            throw new AppServer.Refusal("3004", "网证副本无效");
        }
        if (str(card, "validDate").compareTo(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())) < 0) {
            throw new AppServer.Refusal("20051", "网证副本已过期，请重新核验");
        }
        bizs.remove(c.str("bizSerialNum"));
        JsonObject o = AppServer.ok();
        String content = "CTID:" + hex(Arrays.copyOf(sm3((str(req, "ctidc") + str(biz, "random")
                + c.str("bizData")).getBytes(StandardCharsets.UTF_8)), 16));
        // The app draws the code itself (BitmpUtils.setBitmpQrCode): codeContent is the Base64 of the QR module
        // matrix, row by row, (width+7)/8 bytes a row, first module in the high bit; width is the modules a side.
        com.google.zxing.common.BitMatrix m;
        try {
            // at the highest error correction: the app covers the code's centre with its logo
            java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.EnumMap<>(com.google.zxing.EncodeHintType.class);
            hints.put(com.google.zxing.EncodeHintType.MARGIN, 0);
            hints.put(com.google.zxing.EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H);
            m = new com.google.zxing.qrcode.QRCodeWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (com.google.zxing.WriterException e) {
            throw new AppServer.Refusal("3005", "二维码生成失败");
        }
        int size = m.getWidth();
        int row = (size + 7) / 8;
        byte[] bits = new byte[row * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (m.get(x, y)) bits[y * row + x / 8] |= (byte) (1 << (7 - x % 8));
            }
        }
        o.addProperty("codeContent", java.util.Base64.getEncoder().encodeToString(bits));
        o.addProperty("width", size);
        return o;
    }

    private static synchronized Object validateApply(Call c) throws AppServer.Refusal {
        JsonObject user = c.user();
        String msisdn = user.get("msisdn").getAsString();
        String pinHash = openedPins.get(msisdn);
        for (com.google.gson.JsonElement e : cardsOf(user)) {
            if (pinHash == null) pinHash = str(e.getAsJsonObject(), "pinHash");
        }
        if (pinHash == null || pinHash.isEmpty()) {
            throw new AppServer.Refusal("3006", "尚未开通网证");
        }
        byte[] authData = randomBytes(24);
        JsonObject biz = new JsonObject();
        biz.addProperty("msisdn", msisdn);
        biz.addProperty("authData", Base64.getEncoder().encodeToString(authData));
        biz.addProperty("pinHash", pinHash);
        String serial = "VA" + hex(randomBytes(8));
        bizs.put(serial, biz);
        JsonObject o = AppServer.ok();
        o.addProperty("bizSerialNum", serial);
        // the auth data sealed under the cyber-ID PIN (SM4, key = first 16 bytes of SM3(PIN)), signed
        o.addProperty("randNum", signed(sm4(true, authData, Arrays.copyOf(Base64.getDecoder().decode(pinHash), 16))));
        return o;
    }

    private static synchronized Object bindIdcard(Call c) throws AppServer.Refusal {
        JsonObject user = c.user();
        JsonObject biz = biz(c, user, "authData");
        if (!str(biz, "authData").equals(c.str("authCode"))) {
            throw new AppServer.Refusal("3005", "网证口令错误");
        }
        String idData = c.str("idcardAuthData");
        int dot = idData.indexOf('.');
        if (dot < 0 || !idData.substring(dot + 1).equals(c.str("authCode"))) {
            throw new AppServer.Refusal("3007", "身份核验数据无效");
        }
        // the name and ID number must be the cyber-ID holder's or a resident's the check knows
        boolean known = false;
        for (com.google.gson.JsonElement e : cardsOf(user)) {
            JsonObject held = e.getAsJsonObject();
            known |= str(held, "pinHash").equals(str(biz, "pinHash")) && str(held, "card_id").equals(c.str("card_id"))
                    && str(held, "name").equals(c.str("name"));
        }
        for (com.google.gson.JsonElement e : data().getAsJsonArray("residents")) {
            JsonObject resident = e.getAsJsonObject();
            known |= str(resident, "idNumber").equals(c.str("card_id")) && str(resident, "name").equals(c.str("name"));
        }
        if (!known) {
            throw new AppServer.Refusal("3008", "姓名与身份证号码不一致");
        }
        bizs.remove(c.str("bizSerialNum"));
        com.google.gson.JsonArray list = cardsOf(user);
        JsonObject card = null;
        for (com.google.gson.JsonElement e : list) {
            if (str(e.getAsJsonObject(), "card_id").equals(c.str("card_id"))) card = e.getAsJsonObject();
        }
        if (card == null) {
            card = new JsonObject();
            card.addProperty("id", String.valueOf(nextCardId++));
            card.addProperty("card_id", c.need("card_id"));
            card.addProperty("ctidNum", hex(randomBytes(16)));
            card.addProperty("remark", "");
            card.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            list.add(card);
        }
        String[][] fields = {{"name", "name"}, {"sex", "sex"}, {"phone_no", "phone_no"},
                {"valid_begin", "validDateStart"}, {"valid_end", "validDateEnd"}};
        for (String[] f : fields) {
            if (!c.str(f[1]).isEmpty()) {
                card.addProperty(f[0], c.str(f[1]));
            }
        }
        card.addProperty("pinHash", str(biz, "pinHash"));
        java.util.Calendar in3Years = java.util.Calendar.getInstance();
        in3Years.add(java.util.Calendar.YEAR, 3);
        card.addProperty("validDate", new java.text.SimpleDateFormat("yyyyMMdd").format(in3Years.getTime()));
        JsonObject o = AppServer.ok();
        JsonObject shown = publicCard(card);
        o.add("card_info", shown);
        o.addProperty("cert", shown.get("cert").getAsString());
        return o;
    }

    private static JsonObject biz(Call c, JsonObject user, String kind) throws AppServer.Refusal {
        JsonObject biz = bizs.get(c.need("bizSerialNum"));
        if (biz == null || !biz.has(kind) || !str(biz, "msisdn").equals(user.get("msisdn").getAsString())) {
            throw new AppServer.Refusal("3002", "业务流水号无效");
        }
        return biz;
    }

    private static JsonObject card(Call c, String id) throws AppServer.Refusal {
        for (com.google.gson.JsonElement e : cardsOf(c.user())) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw new AppServer.Refusal("3008", "证件不存在");
    }

    private static com.google.gson.JsonArray cardsOf(JsonObject user) {
        String msisdn = user.get("msisdn").getAsString();
        com.google.gson.JsonArray list = cards.get(msisdn);
        if (list == null) {
            JsonObject bound = data().getAsJsonObject("bound");
            list = bound != null && bound.has(msisdn) ? bound.getAsJsonArray(msisdn).deepCopy() : new com.google.gson.JsonArray();
            cards.put(msisdn, list);
        }
        return list;
    }

    private static com.google.gson.JsonArray publicCards(com.google.gson.JsonArray list) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : list) out.add(publicCard(e.getAsJsonObject()));
        return out;
    }

    /** The card as the app sees it: its fields and the cyber-ID copy, without the PIN hash. */
    private static JsonObject publicCard(JsonObject card) {
        JsonObject o = card.deepCopy();
        o.remove("pinHash");
        o.remove("ctidNum");
        o.remove("validDate");
        o.addProperty("cert", cert(card));
        return o;
    }

    /** Cyber-ID copy: [1][32-char CTID number][16-byte check][8-char validity yyyyMMdd], Base64. */
    static String cert(JsonObject card) {
        byte[] b = new byte[57];
        b[0] = 1;
        byte[] num = str(card, "ctidNum").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(num, 0, b, 1, Math.min(32, num.length));
        System.arraycopy(sm3(num), 0, b, 33, 16);
        byte[] valid = str(card, "validDate").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(valid, 0, b, 49, Math.min(8, valid.length));
        return Base64.getEncoder().encodeToString(b);
    }

    static byte[] sm4(boolean encrypt, byte[] in, byte[] key) {
        try {
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
            cipher.init(encrypt, new KeyParameter(key));
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int n = cipher.processBytes(in, 0, in.length, out, 0);
            n += cipher.doFinal(out, n);
            return Arrays.copyOf(out, n);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private static JsonObject answer(JsonObject o, String code, String message) {
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static String subjectOf(String sessionId, String businessNo) {
        if (!sessionId.isEmpty() && sessions.containsKey(sessionId)) return sessions.get(sessionId);
        if (!businessNo.isEmpty() && businesses.containsKey(businessNo)) return businesses.get(businessNo);
        return null;
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** The app sends the four elements as \\uXXXX escapes (CodecUtils.toUnicodeEscape). */
    static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (s.startsWith("\\u", i) && i + 6 <= s.length()) {
                sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[0-9X]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return ID_CHECK.charAt(sum % 11) == id.charAt(17);
    }

    /** SM4-ECB (key: first 16 bytes of SM3 of the key name) Base64 payload -> JSON, or null. */
    static JsonObject decrypt(String base64) {
        if (base64 == null || base64.isEmpty()) return null;
        try {
            byte[] in = Base64.getMimeDecoder().decode(base64);
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
            cipher.init(false, new KeyParameter(Arrays.copyOf(sm3(data().get("openKeyName").getAsString()
                    .getBytes(StandardCharsets.UTF_8)), 16)));
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int n = cipher.processBytes(in, 0, in.length, out, 0);
            n += cipher.doFinal(out, n);
            return JsonParser.parseString(new String(out, 0, n, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** Base64 of [2-byte length][body][SM2 signature of body], as AuthCodeVerifier reads it. */
    public static String signed(byte[] body) {
        try {
            SM2Signer signer = new SM2Signer();
            signer.init(true, new ParametersWithRandom(privateKey(), RANDOM));
            signer.update(body, 0, body.length);
            byte[] sig = signer.generateSignature();
            byte[] out = new byte[2 + body.length + sig.length];
            out[0] = (byte) (body.length >> 8);
            out[1] = (byte) body.length;
            System.arraycopy(body, 0, out, 2, body.length);
            System.arraycopy(sig, 0, out, 2 + body.length, sig.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens what the app SM2-encrypted (SmEncryptor, C1C3C2) for this server. */
    public static String sm2Decrypt(String base64) {
        try {
            byte[] in = Base64.getMimeDecoder().decode(base64);
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(false, privateKey());
            return new String(engine.processBlock(in, 0, in.length), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static ECPrivateKeyParameters privateKey() {
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        return new ECPrivateKeyParameters(new BigInteger(data().get("sm2PrivateKey").getAsString(), 16), domain);
    }

    static byte[] sm3(byte[] in) {
        SM3Digest d = new SM3Digest();
        d.update(in, 0, in.length);
        byte[] out = new byte[32];
        d.doFinal(out, 0);
        return out;
    }

    static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** stubs/data/identity.json, found from the working directory upwards. */
    static synchronized JsonObject data() {
        if (data == null) {
            File dir = new File("").getAbsoluteFile();
            while (dir != null && !new File(dir, "stubs/data/identity.json").isFile()) {
                dir = dir.getParentFile();
            }
            try {
                File f = dir == null ? new File("stubs/data/identity.json") : new File(dir, "stubs/data/identity.json");
                data = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("identity data file not found", e);
            }
        }
        return data;
    }

    /** How many cyber-IDs have been opened (by card or by the four elements). */
    public static synchronized int openedCount() {
        return openedCards.size() + openedIds.size();
    }

    /** Forgets opened cyber-IDs and pending steps (a fresh server). */
    public static synchronized void reset() {
        sessions.clear();
        businesses.clear();
        verifiedPhones.clear();
        openedCards.clear();
        openedIds.clear();
        openedPins.clear();
        cards.clear();
        bizs.clear();
    }
}
