/*
 * Looks up service-number data for a port (name and logo, menu items) in the local
 * MediaPlatformDao store, and refreshes that store from the media-platform server on request.
 * getNameAndLogoAsync runs the lookup on the SDK's background runner. When nothing is stored and
 * checkOnline is set, it falls back to update() and then delivers the result on the main thread.
 * getMenu groups a port's items into three columns sorted by line, and getMenuView wraps that menu
 * in a BottomMpMenuView. A single lazily created instance is shared.
 */
package com.chinamobile.aisms.mp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.aisms.core.SmsSdkManager;
import com.chinamobile.aisms.core.report.RequestBuilder2;
import com.chinamobile.aisms.core.report.ServerUrls;
import com.chinamobile.aisms.mp.cache.MediaPlatformDao;
import com.chinamobile.aisms.mp.view.BottomMpMenuView;
import com.chinamobile.aisms.sdk.MpMenu;
import com.chinamobile.aisms.sdk.MpMenuItemClickListener;
import com.chinamobile.aisms.sdk.MpMenuViewOption;
import com.chinamobile.aisms.sdk.MpModel;
import com.chinamobile.aisms.sdk.MpNameLogo;
import com.chinamobile.aisms.sdk.MpNameLogoCallback;
import com.chinamobile.aisms.util.HttpUtil;
import com.chinamobile.aisms.util.SmsUtils2;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Service numbers (media platform): their names, logos and menus, downloaded from the media-platform
 * server into MediaPlatformDao.
 */
public class MpManager {
    private static MpManager instance;

    /**
     * Synchronized so that concurrent first callers get the same instance.
     */
    public static synchronized MpManager getInstance() {
        if (instance == null) {
            instance = new MpManager();
        }
        return instance;
    }

    /** Asks the server for the ports changed since the stored modify times; stores what comes back. */
    public boolean update(Context context) {
        try {
            JSONObject request = RequestBuilder2.build(context);
            JSONObject[] times = MediaPlatformDao.getInstance(context).getPortModifyTimes(false);
            // Only the first stored modify-time object is sent; when none come back, an empty
            // object is sent instead.
            request.put("modifyTimes", times != null && times.length > 0 ? times[0] : new JSONObject());
            String answer = HttpUtil.post(ServerUrls.MP_MENUS, request.toString());
            // True only when the parser returns 1; any exception, including one from the post,
            // gives false.
            return MpParser.parseAndStore(context, answer, null) == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public MpNameLogo getNameAndLogo(Context context, String port) {
        if (TextUtils.isEmpty(port)) {
            return null;
        }
        // Lookups use the normalized form of the port.
        return MediaPlatformDao.getInstance(context).getPortNameLogo(SmsUtils2.normalizePort(port));
    }

    public void getNameAndLogoAsync(final Context context, final String port, final MpNameLogoCallback callback, final boolean checkOnline) {
        final Handler main = new Handler(Looper.getMainLooper());
        SmsSdkManager.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                MpNameLogo result = getNameAndLogo(context, port);
                // The online refresh is tried only when nothing is stored, checkOnline is set and
                // update succeeds; the store is then read once more.
                if (result == null && checkOnline && update(context)) {
                    result = getNameAndLogo(context, port);
                }
                final MpNameLogo answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The first argument is always false here; the status text is "not found"
                        // when both reads gave null.
                        callback.getResult(false, answer == null ? "not found" : "ok", answer);
                    }
                });
            }
        });
    }

    /** The menu of a port: first/second/third column (row 0..2), each in line order; null when none. */
    public MpMenu getMenu(Context context, String port) {
        if (TextUtils.isEmpty(port)) {
            return null;
        }
        List<MpModel> models = MediaPlatformDao.getInstance(context).getModelsByPort(SmsUtils2.normalizePort(port));
        if (models == null || models.isEmpty()) {
            return null;
        }
        List<List<MpModel>> columns = new ArrayList<>();
        // Rows 0 to 2 map to the three columns; items with any other row are dropped.
        for (int i = 0; i < 3; i++) {
            columns.add(new ArrayList<MpModel>());
        }
        for (MpModel m : models) {
            if (m.getRow() >= 0 && m.getRow() < 3) {
                columns.get(m.getRow()).add(m);
            }
        }
        boolean empty = true;
        for (List<MpModel> column : columns) {
            Collections.sort(column, new Comparator<MpModel>() {
                @Override
                public int compare(MpModel a, MpModel b) {
                    return a.getLine() - b.getLine();
                }
            });
            empty &= column.isEmpty();
        }
        // A port whose items all have rows outside 0..2 also gives null.
        if (empty) {
            return null;
        }
        return new MpMenu(columns.get(0), columns.get(1), columns.get(2));
    }

    public View getMenuView(Context context, String port, MpMenuViewOption option, MpMenuItemClickListener listener) {
        MpMenu menu = getMenu(context, port);
        if (menu == null) {
            return null;
        }
        BottomMpMenuView view = new BottomMpMenuView(context);
        // Without an option the view keeps its own layouts; with one, any null layout string is
        // passed as an empty string.
        if (option != null) {
            view.setLayoutConfig(nonNull(option.itemLayoutString), nonNull(option.itemDividerLayoutString),
                    nonNull(option.subItemLayoutString), nonNull(option.subItemDividerLayoutString));
        }
        view.setOnclickMpMenuListener(listener);
        view.updateMenus(menu.firstList, menu.secondList, menu.thirdList);
        return view;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
