/*
 * Records which menu or ad links were viewed for a service port and reports the accumulated counts
 * to the server. Each submission saves its links through UploadPortMenuAdDao in a background task,
 * then posts every pending record in one request. Local records are cleared only when that post
 * succeeds or nothing is pending, so unsent records go out again with the next submission. A
 * static lock keeps one submission's save, upload and clear from interleaving with another's.
 */
package com.chinamobile.aisms.mp;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.aisms.core.SmsSdkManager;
import com.chinamobile.aisms.core.ad.Keys;
import com.chinamobile.aisms.core.report.RequestBuilder2;
import com.chinamobile.aisms.core.report.ServerUrls;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.mp.model.PortMenuAd;
import com.chinamobile.aisms.mp.cache.UploadPortMenuAdDao;
import com.chinamobile.aisms.sdk.MpModel;
import com.chinamobile.aisms.util.DeviceUtil;
import com.chinamobile.aisms.util.HttpUtil;
import com.chinamobile.aisms.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务号客户端围观量上报
 */

public final class MpUploader {

    /**
     * Shared by all submissions; without it, links saved by one task between another task's upload
     * and clear would be deleted unsent.
     */
    private static Lock lock = new ReentrantLock();

    /**
     * 提交服务号端口的围观量
     */
    public static void submitUrls(final Context context, final String port, final List<String> urls) {
        SmsSdkManager.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                // 每次提交1个服务号围观，丢到本地数据库
                UploadPortMenuAdDao.getInstance(context).saveLinks(context, port, urls);

                // 将数据库中的围观统一提交
                if (uploadPending(context)) {
                    UploadPortMenuAdDao.getInstance(context).clearAll();
                }
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    /**
     * Returns true when nothing is pending or the server replies with result "1". An empty reply,
     * any other result or a JSONException returns false, so the records are kept.
     */
    private static boolean uploadPending(Context context) {
        boolean result = false;

        List<PortMenuAd> pmads = UploadPortMenuAdDao.getInstance(context).getPortMenuAds(context);
        if (pmads.isEmpty()) {
            result = true;
        } else {
            JSONObject jsonObject = RequestBuilder2.build(context);

            try {
                String ip = NetUtil.getIp(context);
                // Only an empty ip is logged; a null ip is still passed to put, and JSONObject.put
                // with a null value removes the key instead.
                if (ip != null && ip.isEmpty()) {
                    Logger.d("获取不到ip");
                }
                jsonObject.put("ip", ip);

                JSONArray jArray = new JSONArray();
                for (PortMenuAd pmad : pmads) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("port", pmad.getPort());
                    jsonObject1.put("link", pmad.getLink());
                    // The count is sent as a string, e.g. 3 becomes "3".
                    jsonObject1.put("count", String.valueOf(pmad.getCount()));
                    jArray.put(jsonObject1);
                }
                jsonObject.put("condition", jArray);
                jsonObject.put(Keys.DEVICE_INFO, DeviceUtil.getDeviceInfo());

                String requestString = jsonObject.toString();
                String results = HttpUtil.post(ServerUrls.PORT_MENU_AD_UPLOAD, requestString);
                if (!TextUtils.isEmpty(results)) {
                    JSONObject jObject = new JSONObject(results);
                    if (jObject.optString("result").equals("1")) {
                        result = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Uses only the first model's URL from each of the three lists, so at most three links are
     * submitted; null or empty lists and empty URLs are skipped.
     */
    public static void submitModels(Context context, String port, List<MpModel> mps, List<MpModel> mpa, List<MpModel> mpb) {
        List<String> urls = new ArrayList<String>();

        if (mps != null && !mps.isEmpty()) {
            String url = mps.get(0).getUrl();
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }

        if (mpa != null && !mpa.isEmpty()) {
            String url = mpa.get(0).getUrl();
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }

        if (mpb != null && !mpb.isEmpty()) {
            String url = mpb.get(0).getUrl();
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }

        // No background task is started when no link qualifies.
        if (!urls.isEmpty()) {
            submitUrls(context, port, urls);
        }
    }

    /**
     * Collects each map's definedAdUrl value, skipping maps without one, and submits them in one
     * batch only if any were found.
     */
    public static void submitDefinedUrls(Context context, String port,
                                         List<HashMap<String, String>> phList) {
        List<String> urls = new ArrayList<String>();

        for (HashMap<String, String> ph : phList) {

            String url = ph.get("definedAdUrl");
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }

        if (!urls.isEmpty()) {
            submitUrls(context, port, urls);
        }

    }

}
