/*
 * Stand-in for the app's own servers: what the server remembers while it runs (the accounts as changed by the
 * app's calls, SMS check codes it sent, sign-in tokens, sessions, orders, feedback ...).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class State {

    /** How long an SMS check code stays valid, and the least time between two codes for one number. */
    static final long CODE_LIFE_MS = 5 * 60 * 1000L;
    static final long CODE_GAP_MS = 60 * 1000L;

    final JsonObject data;
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, List<String>> smsOutbox = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, issuedAtMillis}
    private final Map<String, String> sessions = new HashMap<>(); // phone -> verify_code
    private final Map<String, String> ssoTokens = new HashMap<>(); // token -> phone
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> events = new ArrayList<>();
    /** every service asked, in order ("client/bossLogin 0000") */
    final List<String> served = new ArrayList<>();
    /** data-gift asks: {id, from, to, productId, num, status 0 open / 1 paid / 2 ignored, time} */
    final List<JsonObject> asks = new ArrayList<>();
    /** scan-to-log-in codes -> number that scanned ("" not yet) */
    final Map<String, String> scanCodes = new HashMap<>();
    /** call-detail tokens (webToken) -> {phone, verified "0"/"1"} */
    final Map<String, String[]> detailTokens = new HashMap<>();
    /** pictures users uploaded (avatars), by the path they are served at */
    final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    State(JsonObject data) {
        this.data = (JsonObject) relativeDates(data.deepCopy());
        JsonArray list = this.data.getAsJsonArray("accounts");
        if (list != null) {
            for (JsonElement e : list) {
                JsonObject a = e.getAsJsonObject();
                accounts.put(a.get("msisdn").getAsString(), a);
            }
        }
    }

    private static final java.util.regex.Pattern REL = java.util.regex.Pattern.compile("\\{M([+-]?\\d+)(?::([^}]+))?\\}");

    /**
     * Dates in the data file may be given relative to the current month, so that the data stays "recent":
     * "{M-1}" is last month as yyyyMM, "{M0:yyyy-MM}" this month in that pattern.
     */
    static JsonElement relativeDates(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                o.add(k, relativeDates(o.get(k)));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, relativeDates(a.get(i)));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{M")) {
            java.util.regex.Matcher m = REL.matcher(e.getAsString());
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
                cal.add(java.util.Calendar.MONTH, Integer.parseInt(m.group(1)));
                String pattern = m.group(2) == null ? "yyyyMM" : m.group(2);
                m.appendReplacement(sb, new java.text.SimpleDateFormat(pattern).format(cal.getTime()));
            }
            m.appendTail(sb);
            return new com.google.gson.JsonPrimitive(sb.toString());
        }
        return e;
    }

    synchronized JsonObject account(String phone) {
        return phone == null ? null : accounts.get(phone.trim());
    }

    synchronized JsonObject accountByImsi(String imsi) {
        if (imsi == null) {
            return null;
        }
        for (JsonObject a : accounts.values()) {
            if (a.has("imsi") && imsi.equals(a.get("imsi").getAsString())) {
                return a;
            }
        }
        return null;
    }

    // ---- SMS check codes ----

    /** Issues a new 6-digit code for phone and "sends" it by SMS; null when the last one is younger than CODE_GAP_MS. */
    synchronized String issueCode(String phone, String purpose) {
        String[] old = codes.get(phone);
        long now = System.currentTimeMillis();
        if (old != null && now - Long.parseLong(old[1]) < CODE_GAP_MS) {
            return null;
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, new String[]{code, String.valueOf(now)});
        smsOutbox.computeIfAbsent(phone, k -> new ArrayList<>())
                .add("【" + purpose + "】您的短信验证码为" + code + "，5分钟内有效，请勿泄露。");
        return code;
    }

    /** True once for the code last issued to phone while it is valid; the code is used up. */
    synchronized boolean useCode(String phone, String code) {
        String[] c = codes.get(phone);
        if (c == null || code == null) {
            return false;
        }
        if (System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_LIFE_MS) {
            codes.remove(phone);
            return false;
        }
        if (!c[0].equals(code.trim())) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    synchronized String lastSms(String phone) {
        List<String> l = smsOutbox.get(phone);
        return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
    }

    synchronized String lastCode(String phone) {
        String sms = lastSms(phone);
        if (sms == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{6})").matcher(sms);
        return m.find() ? m.group(1) : null;
    }

    // ---- sign-in tokens and sessions ----

    synchronized String newSsoToken(String phone) {
        String token = "STK" + Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        ssoTokens.put(token, phone);
        return token;
    }

    /** The phone a sign-in token was issued for; a token is good once. */
    synchronized String takeSsoToken(String token) {
        return token == null ? null : ssoTokens.remove(token);
    }

    /** The phone a sign-in token was issued for (the token stays good), or null. */
    synchronized String ssoTokenPhone(String token) {
        return token == null ? null : ssoTokens.get(token);
    }

    synchronized String openSession(String phone) {
        String verify = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(phone, verify);
        return verify;
    }

    synchronized void closeSession(String phone) {
        sessions.remove(phone);
    }

    synchronized boolean hasSession(String phone, String verifyCode) {
        String v = phone == null ? null : sessions.get(phone);
        return v != null && v.equals(verifyCode);
    }

    private final Map<String, java.util.Set<Long>> closedAds = new HashMap<>();

    synchronized void closeAd(String phone, long id) {
        closedAds.computeIfAbsent(phone, k -> new java.util.HashSet<>()).add(id);
    }

    synchronized boolean closedAd(String phone, long id) {
        java.util.Set<Long> s = closedAds.get(phone);
        return s != null && s.contains(id);
    }

    synchronized String sessionOf(String phone) {
        return sessions.get(phone);
    }
}
