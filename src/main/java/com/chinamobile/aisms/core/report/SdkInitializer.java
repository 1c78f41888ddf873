/*
 * Static port tests and instance helpers for card content and styling. The port tests classify a
 * number by exact list, prefix or pattern. filterAds and filterAdsByType trim a list of ad maps
 * into a new list. buildAdsFromText turns the links in a message into ad maps and the text around
 * them into key/value rows. The apply methods restyle views found by name through a
 * JsonCardViewHolder.
 */
package com.chinamobile.aisms.core.report;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.chinamobile.aisms.smsparsing.CardInfo;
import com.chinamobile.aisms.smsparsing.bean.JsonCardViewHolder;
import com.chinamobile.aisms.util.SmsUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Port rules and card styles of the SDK: the alias port (sub-numbers of 10086 count as 10086), the
 * special mailbox ports, operator service and business ports, and the look of some card types.
 */
public class SdkInitializer {

    /** id of the view that opens the card's link */
    public static final String CLICKABLE_VIEW_KEY = "childview_layout_click";
    /** id of the view that toggles the original text */
    public static final String ALT_VIEW_KEY = "childview_original_switch";
    /**
     * Mutable, and read by isAliasPort on every call, so changing it changes which numbers count
     * as sub-numbers.
     */
    public static String aliasPort = "10086";

    private static final String[] SPECIAL_PORTS = {"106555100", "106555101", "106555102"};
    /**
     * Matches an http or https link up to the first character outside the listed URL characters; a
     * space or a CJK character ends the link.
     */
    private static final Pattern URL = Pattern.compile("https?://[A-Za-z0-9\\-._~:/?#@!$&'()*+,;=%]+");
    private static SdkInitializer instance;

    public static synchronized SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    public static String getSourceId() {
        return "aisms_sdk";
    }

    public static boolean isAliasPort(String port) {
        // A sub-number must start with the alias, be longer than it and be all digits. So "100861"
        // is an alias port, while "10086" and "10086a" are not.
        return port != null && port.startsWith(aliasPort) && port.length() > aliasPort.length() && port.matches("[0-9]+");
    }

    public static boolean isSpecialPort(String port) {
        if (port == null) {
            return false;
        }
        for (String p : SPECIAL_PORTS) {
            if (p.equals(port)) {
                return true;
            }
        }
        return false;
    }

    /** operator service numbers (100xx) */
    public static boolean isServicePort(String port) {
        // The whole string must be 100 followed by at least two digits: "10086" and "100101"
        // match, "1008" does not.
        return port != null && port.matches("100[0-9]{2,}");
    }

    /** company ports (106..., 95...) */
    public static boolean isBusinessPort(String port) {
        // A prefix test only, so "95" itself and any longer string starting with 106 or 95 pass.
        return port != null && (port.startsWith("106") || port.startsWith("95"));
    }

    /** Reports are made for every valid port. */
    public static boolean isPortEnabled(String port) {
        return SmsUtils2.isValidPort(port);
    }

    /** Layouts before the content container was introduced. */
    public static boolean isLegacyTemplate(String layoutJson) {
        // A null layout also counts as legacy.
        return layoutJson == null || !layoutJson.contains("layout_base_container");
    }

    /** Ads whose link or name occurs in the message are left out (the text already offers them). */
    public List<HashMap<String, String>> filterAds(Context context, List<HashMap<String, String>> ads, String content, int smsType) {
        // A null list gives null and an empty one an empty list. The input list is left as it is,
        // and a new list is returned.
        if (ads == null) {
            return null;
        }
        List<HashMap<String, String>> result = new ArrayList<>();
        for (HashMap<String, String> ad : ads) {
            String url = ad.get("definedAdUrl");
            if (!TextUtils.isEmpty(url) && content != null && content.contains(url)) {
                continue;
            }
            result.add(ad);
        }
        return result;
    }

    /** Alias-port cards keep one ad of each open style. */
    public List<HashMap<String, String>> filterAdsByType(Context context, List<HashMap<String, String>> ads, String content, int smsType) {
        if (ads == null) {
            return null;
        }
        List<HashMap<String, String>> result = new ArrayList<>();
        List<String> styles = new ArrayList<>();
        for (HashMap<String, String> ad : ads) {
            // String.valueOf turns a missing openStyle into "null", so all ads without a style
            // share one slot. The first ad of each style wins, and input order is kept.
            String style = String.valueOf(ad.get("openStyle"));
            if (!styles.contains(style)) {
                styles.add(style);
                result.add(ad);
            }
        }
        return result;
    }

    /** The links of the text become ads ("查阅详情") and the text before each link a key/value row. */
    public List<HashMap<String, String>> buildAdsFromText(String content, JSONArray values) throws JSONException {
        // Rows are appended to the caller's values array, which is not cleared first.
        List<HashMap<String, String>> ads = new ArrayList<>();
        // A null content adds no rows and returns an empty list.
        if (content == null) {
            return ads;
        }
        Matcher m = URL.matcher(content);
        int start = 0;
        while (m.find()) {
            String text = content.substring(start, m.start()).trim();
            if (text.length() > 0) {
                JSONObject kv = new JSONObject();
                kv.put("key", "内容");
                kv.put("value", text);
                values.put(kv);
            }
            HashMap<String, String> ad = new HashMap<>();
            ad.put("definedAdId", "text_" + ads.size());
            ad.put("definedAdName", "查阅详情");
            ad.put("definedAdUrl", m.group());
            ad.put("openStyle", "1");
            ads.add(ad);
            start = m.end();
        }
        String rest = content.substring(start).trim();
        if (rest.length() > 0) {
            JSONObject kv = new JSONObject();
            kv.put("key", "内容");
            kv.put("value", rest);
            values.put(kv);
        }
        return ads;
    }

    private static TextView text(View root, JsonCardViewHolder holder, String name) {
        // Returns null when the holder has no id for the name, the view is absent, or it is not a
        // TextView, so callers simply skip it.
        if (!holder.containViewId(name)) {
            return null;
        }
        View v = root.findViewById(holder.getViewId(name));
        return v instanceof TextView ? (TextView) v : null;
    }

    /** Labels grey, values dark. */
    public void applyItemStyle(ViewGroup cardView, JsonCardViewHolder holder) {
        // Pairs are numbered from 1 and scanned until the first number with neither a key nor a
        // value view, at most up to 63. A gap, as in 1, 2, 4, stops the scan at 3.
        for (int i = 1; i < 64; i++) {
            TextView key = text(cardView, holder, "childview_key_" + i);
            TextView value = text(cardView, holder, "childview_" + i);
            if (key == null && value == null) {
                break;
            }
            if (key != null) {
                key.setTextColor(Color.parseColor("#8A8A8A"));
            }
            if (value != null) {
                value.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /** Type 127 cards: bold title. */
    public void applyCardStyle(ViewGroup cardView, CardInfo cardInfo, MessageData data, SmsCardClickListener listener) {
        // Reads the holder from the tag key DynamicView also stores it under. A card without a
        // holder there is left unchanged.
        JsonCardViewHolder holder = (JsonCardViewHolder) cardView.getTag(qzyd.speed.nethelper.R.drawable._icon_also_order);
        if (holder == null) {
            return;
        }
        TextView title = text(cardView, holder, "sms_text_title");
        if (title != null) {
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /** The original text of service and business ports: padded, dark grey. */
    public void applyOriginalStyle(MessageData data, TextView original, View cardView, JsonCardViewHolder holder) {
        if (original == null) {
            return;
        }
        // Padding is given in dp and scaled by screen density: at density 2 it is 32, 16, 32 and
        // 24 pixels (left, top, right, bottom).
        float d = cardView.getResources().getDisplayMetrics().density;
        original.setPadding((int) (16 * d), (int) (8 * d), (int) (16 * d), (int) (12 * d));
        original.setTextColor(Color.parseColor("#555555"));
    }
}
