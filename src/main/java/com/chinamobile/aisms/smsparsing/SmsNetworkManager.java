/*
 * Client of the template server. Every request goes through call(), which merges a body into the
 * common request from RequestBuilder2 and posts it. It keeps the answer only when its result field
 * is "success"; an empty answer or any exception becomes null. updateTemplates deletes removed
 * templates, saves returned ones through TemplateDao and stores per-port ads in AdStore and
 * settings in ConfigStore. postMessages also saves templates, and the report methods pass parts of
 * the answer back through the caller's map or JSON object. One lazily created instance is shared,
 * though it holds no state of its own.
 */
package com.chinamobile.aisms.smsparsing;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.aisms.core.report.LocationUtil2;
import com.chinamobile.aisms.core.report.RequestBuilder2;
import com.chinamobile.aisms.core.report.ServerUrls;
import com.chinamobile.aisms.sdk.RequestCallback;
import com.chinamobile.aisms.smsparsing.bean.SmsRequestBean;
import com.chinamobile.aisms.smsparsing.config.ConfigStore;
import com.chinamobile.aisms.smsparsing.dao.AdStore;
import com.chinamobile.aisms.smsparsing.dao.TemplateDao;
import com.chinamobile.aisms.smsparsing.dao.UploadAdDao;
import com.chinamobile.aisms.smsparsing.model.TemplateInfo;
import com.chinamobile.aisms.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Talks to the template server: downloads templates (and the ads and settings that come with them),
 * reports unmatched messages and used templates, asks for the ads of a port. Answers are JSON with
 * result "success".
 */
public class SmsNetworkManager {
    private static SmsNetworkManager instance;

    /**
     * The context is not used to build the instance.
     */
    public static synchronized SmsNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new SmsNetworkManager();
        }
        return instance;
    }

    private static JSONObject call(Context context, String url, JSONObject body) {
        try {
            JSONObject request = RequestBuilder2.build(context);
            Iterator<String> keys = body.keys();
            // Body keys overwrite common request keys of the same name.
            while (keys.hasNext()) {
                String k = keys.next();
                request.put(k, body.get(k));
            }
            String answer = HttpUtil.post(url, request.toString());
            if (TextUtils.isEmpty(answer)) {
                return null;
            }
            JSONObject json = new JSONObject(answer);
            // Any other result, including a missing one, is treated like a failed call.
            return "success".equals(json.optString("result")) ? json : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Templates changed since the last update; "success" when stored. */
    public String updateTemplates(Context context) {
        try {
            JSONObject body = new JSONObject();
            body.put("since", LocationUtil2.loadLastUpdateTime(context));
            JSONObject answer = call(context, ServerUrls.TEMPLATE_UPDATE, body);
            if (answer == null) {
                return null;
            }
            TemplateDao dao = TemplateDao.getInstance(context);
            // Deletions are applied before the returned templates are saved.
            JSONArray deleted = answer.optJSONArray("deleted");
            if (deleted != null) {
                dao.deleteByIds(deleted);
            }
            JSONArray templates = answer.optJSONArray("templates");
            // The null check in the loop condition skips the loop when the templates array is
            // missing.
            for (int i = 0; templates != null && i < templates.length(); i++) {
                dao.save(toTemplate(templates.getJSONObject(i)));
            }
            storeAds(context, answer.optJSONObject("ads"));
            JSONObject configs = answer.optJSONObject("configs");
            if (configs != null) {
                Iterator<String> names = configs.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    // Each setting is passed on as text via optString, so numbers and nested
                    // objects arrive in string form.
                    ConfigStore.getInstance().put(name, configs.optString(name));
                }
            }
            // An exception thrown during saving returns null even when some templates were already
            // saved.
            return "success";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps one server template object to TemplateInfo. Missing fields get defaults: type "100",
     * matchTime "0", templateSource "0", both extends "", and example and style null. id, name,
     * port and regex become empty strings.
     */
    static TemplateInfo toTemplate(JSONObject t) {
        TemplateInfo info = new TemplateInfo();
        info.setId(t.optString("id"));
        info.setName(t.optString("name"));
        info.setPort(t.optString("port"));
        info.setTemplateContent(t.optString("regex"));
        JSONArray kv = t.optJSONArray("keyvalues");
        // keyvalues is kept as its JSON text, or null when it is absent or not an array.
        info.setKeyValueJson(kv == null ? null : kv.toString());
        info.setType(t.optString("type", "100"));
        info.setExtend1(t.optString("extend1", ""));
        info.setExtend2(t.optString("extend2", ""));
        info.matchTime = t.optString("matchTime", "0");
        info.setExample(t.optString("example", null));
        info.setLatestOperateTime(t.optString("latestOperateTime", ""));
        info.setTemplateSource(t.optString("templateSource", "0"));
        info.setStyle(t.optString("style", null));
        return info;
    }

    /**
     * ads maps each port to its array of ads; a port whose value is not an array is skipped.
     */
    private static void storeAds(Context context, JSONObject ads) {
        if (ads == null) {
            return;
        }
        Iterator<String> ports = ads.keys();
        while (ports.hasNext()) {
            String port = ports.next();
            JSONArray list = ads.optJSONArray(port);
            if (list != null) {
                AdStore.getInstance(context).saveAds(port, list);
            }
        }
    }

    /** Reports messages no template matched; the answer names message keys that match now. */
    public String postMessages(Context context, SmsRequestBean request, Map<String, String> responseData) {
        try {
            JSONObject body = new JSONObject();
            body.put("items", request.items);
            JSONObject answer = call(context, ServerUrls.MESSAGE_REPORT, body);
            if (answer == null) {
                return null;
            }
            JSONArray templates = answer.optJSONArray("templates");
            for (int i = 0; templates != null && i < templates.length(); i++) {
                TemplateDao.getInstance(context).save(toTemplate(templates.getJSONObject(i)));
            }
            JSONObject matched = answer.optJSONObject("matched");
            // Matched entries are copied only when the caller supplies a map; returned templates
            // are saved either way.
            if (matched != null && responseData != null) {
                Iterator<String> keys = matched.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    responseData.put(k, matched.optString(k));
                }
            }
            return "success";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Reports templates in use; the answer lists the ids that changed on the server ("templateIds"). */
    public String postTemplates(Context context, SmsRequestBean request, JSONObject responseAck) {
        try {
            JSONObject body = new JSONObject();
            body.put("items", request.items);
            JSONObject answer = call(context, ServerUrls.TEMPLATE_REPORT, body);
            if (answer == null) {
                return null;
            }
            JSONArray changed = answer.optJSONArray("templateIds");
            // An empty or absent id list leaves responseAck untouched.
            if (changed != null && changed.length() > 0 && responseAck != null) {
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < changed.length(); i++) {
                    ids.add(changed.optString(i));
                }
                responseAck.put("templateIds", ids);
            }
            return "success";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Asks for the ads of a port that has none stored; true when the server answered. */
    public boolean reportUnmatchedAd(Context context, String port) {
        try {
            JSONObject body = new JSONObject();
            body.put("port", port);
            JSONObject answer = call(context, ServerUrls.PORT_ADS, body);
            if (answer == null) {
                return false;
            }
            JSONArray ads = answer.optJSONArray("ads");
            // An empty ads array stores nothing, but the port is still recorded in UploadAdDao
            // with the current time.
            if (ads != null && ads.length() > 0) {
                AdStore.getInstance(context).saveAds(port, ads);
            }
            // The time text uses the device's default locale and time zone.
            UploadAdDao.getInstance(context).insertPort(port, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()), 0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Downloads the ads of all ports. */
    public void initAds(Context context, RequestCallback callback) {
        // Uses the same endpoint as reportUnmatchedAd but sends no port, and reads the portAds
        // field rather than ads.
        JSONObject answer = call(context, ServerUrls.PORT_ADS, new JSONObject());
        if (answer != null) {
            storeAds(context, answer.optJSONObject("portAds"));
            if (callback != null) {
                callback.success();
            }
        } else if (callback != null) {
            callback.failed();
        }
    }
}
