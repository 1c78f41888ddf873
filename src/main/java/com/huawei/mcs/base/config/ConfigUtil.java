/*
 * Stores config maps as XML text, AES-CBC encrypted, in the app's private files. toXml, then
 * encryptAes with a key from deriveKey, produces the bytes writeFile stores. readFile, decryptAes
 * and loadConfig read them back into a map. The file helpers go through McsContext, so its context
 * must be set before any read or write.
 */
package com.huawei.mcs.base.config;

import android.content.Context;

import com.huawei.mcs.base.McsContext;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of McsConfig: the stored config files (AES encrypted XML in the app's private files)
 * and the conflict-report switch read by requests and operations.
 */
public final class ConfigUtil {
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_LEN = 16;

    private ConfigUtil() {
    }

    /** Whether a call made in a state that forbids it is reported as stateError (Mcs_ConflictStatus_Report = 1). */
    public static boolean isConflictStatusReportOn() {
        // On only when the stored value equals the text of the yes constant; any other value, or
        // null, counts as off.
        return String.valueOf(McsConfig.HICLOUD_CONFLICTSTATUS_REPORT_YES)
                .equals(McsConfig.get(McsConfig.MCS_CONFLICTSTATUS_REPORT));
    }

    /** The 128-bit key of config file type 1, 2 or 3, bound to the application's package. */
    public static byte[] deriveKey(int type) throws Exception {
        Context context = McsContext.getContext();
        // The seed joins the package name, a fixed path and the file type, so each type gets its
        // own key; SHA-256 gives 32 bytes, and the first 16 form the AES-128 key.
        String seed = (context == null ? "" : context.getPackageName()) + "/mcsConfig/" + type;
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
        byte[] key = new byte[16];
        System.arraycopy(hash, 0, key, 0, key.length);
        return key;
    }

    /** AES-CBC; the random IV is written before the cipher text. */
    public static byte[] encryptAes(byte[] data, byte[] key) throws Exception {
        byte[] iv = new byte[IV_LEN];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] enc = cipher.doFinal(data);
        // The output is the 16 IV bytes followed by the cipher text, the layout that decryptAes
        // splits apart again.
        byte[] out = new byte[IV_LEN + enc.length];
        System.arraycopy(iv, 0, out, 0, IV_LEN);
        System.arraycopy(enc, 0, out, IV_LEN, enc.length);
        return out;
    }

    public static byte[] decryptAes(byte[] data, byte[] key) throws Exception {
        // Input no longer than the IV holds no cipher text; with PKCS5 padding, a valid input is
        // at least 32 bytes, one IV plus one block.
        if (data == null || data.length <= IV_LEN) {
            throw new IllegalArgumentException("no cipher text");
        }
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, IV_LEN));
        return cipher.doFinal(data, IV_LEN, data.length - IV_LEN);
    }

    public static byte[] readFile(String name) throws IOException {
        FileInputStream in = McsContext.getContext().openFileInput(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static void writeFile(byte[] data, String name) throws IOException {
        // MODE_PRIVATE replaces an existing file of the same name rather than appending to it.
        FileOutputStream out = McsContext.getContext().openFileOutput(name, Context.MODE_PRIVATE);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /** &lt;config&gt;&lt;item key="k"&gt;v&lt;/item&gt;...&lt;/config&gt;; empty map gives "". */
    public static String toXml(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("<config>");
        for (Map.Entry<String, String> e : map.entrySet()) {
            // Entries with a null key or value are left out of the XML.
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            sb.append("<item key=\"").append(escape(e.getKey())).append("\">")
                    .append(escape(e.getValue())).append("</item>");
        }
        return sb.append("</config>").toString();
    }

    /**
     * Puts every item of the XML into map. With keepTypes, a value whose key already holds a
     * Boolean or Integer default is stored with that type; otherwise values stay Strings.
     */
    public static void loadConfig(Map<String, Object> map, String xml, boolean keepTypes) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                String key = parser.getAttributeValue(null, "key");
                // nextText reads the item's text and moves to its end tag; an item without a key
                // attribute is skipped.
                String value = parser.nextText();
                if (key != null) {
                    Object old = map.get(key);
                    if (keepTypes && old instanceof Boolean) {
                        // Boolean.valueOf gives true only for "true" in any case; any other text
                        // stores false.
                        map.put(key, Boolean.valueOf(value));
                    } else if (keepTypes && old instanceof Integer) {
                        try {
                            map.put(key, Integer.valueOf(value.trim()));
                        } catch (NumberFormatException e) {
                            // A non-numeric value for an Integer key is stored as the raw String,
                            // so that key's value type changes.
                            map.put(key, value);
                        }
                    } else {
                        // Without keepTypes, or for a key with no typed default, every value is
                        // stored as a String, replacing what was there.
                        map.put(key, value);
                    }
                }
            }
            event = parser.next();
        }
    }

    private static String escape(String s) {
        // The ampersand is replaced first so that the entities added afterwards are not escaped a
        // second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
