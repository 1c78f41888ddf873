// Stand-in for the ID-card NFC reader SDK (com.lz.nfc, not served). The real SDK drives the card
// over NFC-B and asks the card-reading server for the holder's CTID state. Here the card is the
// tag (or tag id) the NFC intent carries: its serial number and DN are derived from the tag id,
// and the CTID state comes from the reading server set by setTheServer (POST /nfc/idcard).
package com.lz.nfc.handler;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lz.nfc.beans.IDCardBean;
import com.lz.nfc.beans.PassThroughBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

public class ReadNfcHandler {

    private static final byte[] OK = {(byte) 0x90, 0x00};

    private final Activity activity;
    private final NfcAdapter adapter;
    private String host;
    private int port;
    private String serial;

    public ReadNfcHandler(Activity activity) {
        this.activity = activity;
        NfcAdapter a = null;
        try {
            a = NfcAdapter.getDefaultAdapter(activity);
        } catch (Exception ignored) {
        }
        this.adapter = a;
    }

    /** True when the phone has an NFC controller. */
    public boolean EnableSystemNFCMessage() {
        return adapter != null;
    }

    /** True when NFC is switched on. */
    public boolean openNfc() {
        return adapter != null && adapter.isEnabled();
    }

    public void startNFC_Listener() {
        if (adapter == null) return;
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        adapter.enableForegroundDispatch(activity, pi, new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
                new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)}, null);
    }

    public void stopNFC_Listener() {
        if (adapter != null) adapter.disableForegroundDispatch(activity);
    }

    public void setTheServer(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public boolean isNFC(Intent intent) {
        if (intent == null) return false;
        String action = intent.getAction();
        return NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action);
    }

    /** what 0 with an IDCardBean, or an error code (5 read error, 1 network error) with its text. */
    public Message readIdcard(Intent intent) {
        // An intent with neither EXTRA_ID nor a tag id of at least 4 bytes gives the read error,
        // since no card is ever talked to.
        byte[] id = tagId(intent);
        if (id == null) return message(5, "NFC读卡错误");
        byte[] sn = Arrays.copyOf(digest(id, "SN"), 8);
        byte[] dn = Arrays.copyOf(digest(id, "DN"), 32);
        try {
            JsonObject req = new JsonObject();
            req.addProperty("serial", serial);
            req.addProperty("sn", hex(sn));
            req.addProperty("dn", hex(dn));
            JsonObject resp = post("/nfc/idcard", req.toString());
            if (resp.has("code") && resp.get("code").getAsInt() != 0) {
                return message(resp.get("code").getAsInt(), resp.get("msg").getAsString());
            }
            // getSM3Hash gets a SHA-256 of "SM3" followed by the tag id, not an SM3 digest, and
            // getReqbRsp gets the tag id's first 4 bytes rather than an answer from the card.
            return message(0, new IDCardBean(resp.get("sessionId").getAsString(), hex(digest(id, "SM3")),
                    resp.get("returnValue").getAsInt(), Arrays.copyOf(id, 4)));
        } catch (Exception e) {
            return message(1, "网络连接错误");
        }
    }

    /** APDU exchange: select file, read SN (00 36), read DN (80 B0); answers end with 90 00. */
    public Message readPassThrough(byte[] cmd, int offset, int length, Intent intent) {
        byte[] id = tagId(intent);
        if (id == null || cmd == null || cmd.length < 2) return message(5, "NFC读卡错误");
        byte[] body;
        // Nothing is sent to the tag here, unlike the SDK: A4 answers just 90 00, 36 answers the
        // first 8 bytes of SHA-256 over "SN" plus the tag id, B0 answers the first 32 over "DN"
        // plus the id, and any other instruction gets 6D 00; offset and length are ignored.
        if ((cmd[1] & 0xff) == 0xa4) {
            body = new byte[0];
        } else if ((cmd[1] & 0xff) == 0x36) {
            body = Arrays.copyOf(digest(id, "SN"), 8);
        } else if ((cmd[1] & 0xff) == 0xb0) {
            body = Arrays.copyOf(digest(id, "DN"), 32);
        } else {
            return message(0, new PassThroughBean(new byte[]{0x6d, 0x00}));
        }
        byte[] out = Arrays.copyOf(body, body.length + 2);
        System.arraycopy(OK, 0, out, body.length, 2);
        return message(0, new PassThroughBean(out));
    }

    private static byte[] tagId(Intent intent) {
        if (intent == null) return null;
        byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (id == null) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) id = tag.getId();
        }
        return id == null || id.length < 4 ? null : id;
    }

    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http", host, port, path).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] digest(byte[] id, String label) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(label.getBytes(StandardCharsets.UTF_8));
            return md.digest(id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static Message message(int what, Object obj) {
        Message m = Message.obtain();
        m.what = what;
        m.obj = obj;
        return m;
    }
}
