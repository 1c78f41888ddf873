/*
 * Process-wide singleton that holds the SDK options and forwards message parsing, card views and
 * service-number lookups to the SmsCardManager and MpManager singletons. init comes first: it
 * stores the options, pushes template settings to the card manager, queues a template download
 * when one is due and an MP update when asked, and starts the statistics timer. Background work
 * shares one single-thread executor, so queued tasks run one at a time in submission order. Each
 * setter either keeps its value in a field here or passes it straight to the card manager.
 */
package com.chinamobile.aisms.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.aisms.core.report.AdLoader;
import com.chinamobile.aisms.core.report.StatsReporter;
import com.chinamobile.aisms.lib.logger.Logger;
import com.chinamobile.aisms.mp.MpManager;
import com.chinamobile.aisms.sdk.AISMSOption;
import com.chinamobile.aisms.sdk.MessageData;
import com.chinamobile.aisms.sdk.MmsCardClickListener;
import com.chinamobile.aisms.sdk.MpEventListener;
import com.chinamobile.aisms.sdk.MpMenu;
import com.chinamobile.aisms.sdk.MpMenuItemClickListener;
import com.chinamobile.aisms.sdk.MpModel;
import com.chinamobile.aisms.sdk.MpNameLogo;
import com.chinamobile.aisms.sdk.MpNameLogoCallback;
import com.chinamobile.aisms.sdk.SmsAdEventListener;
import com.chinamobile.aisms.sdk.SmsCardClickListener;
import com.chinamobile.aisms.sdk.SmsPopCardClickListener;
import com.chinamobile.aisms.sdk.SmsTemplateData;
import com.chinamobile.aisms.sdk.SmsTemplateDataCallback;
import com.chinamobile.aisms.smsparsing.SmsCardManager;
import com.chinamobile.aisms.core.report.LocationUtil2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's core behind AISMSSDK: options, template download, parsing messages into template data
 * and card views (SmsCardManager), service-number menus and names (MpManager), ads and statistics.
 */
public class SmsSdkManager {

    private static final String VERSION = "2.3.0";
    /**
     * volatile so that a thread passing the unlocked first check in getInstance sees a fully built
     * instance.
     */
    private static volatile SmsSdkManager sInstance;

    /**
     * A single worker thread, so template downloads and MP updates never overlap and run in the
     * order they were queued.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    /**
     * Defaults until init replaces them. getMpMenuView reads mpMenuViewOption from here.
     */
    private AISMSOption options = new AISMSOption();
    private boolean testMode;
    private float viewScale = 1f;
    /**
     * These periods stay -1 until their setters are called.
     */
    private int templatePeriodMinutes = -1;
    private int testPeriodMinutes = -1;
    private int mpPeriodMinutes = -1;
    private int uploadMismatchMpPeriod;
    private int expectMpPortCount;

    public static SmsSdkManager getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (SmsSdkManager.class) {
                if (sInstance == null) {
                    sInstance = new SmsSdkManager();
                }
            }
        }
        return sInstance;
    }

    public void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public AISMSOption getOptions() {
        return options;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void init(Context context, AISMSOption option) {
        // Uses the application context, so the singletons and queued tasks don't hold on to the
        // caller's activity.
        final Context app = context.getApplicationContext();
        // A null option falls back to defaults, so the checks below never read fields of a null
        // options object.
        options = option != null ? option : new AISMSOption();
        SmsCardManager manager = SmsCardManager.getInstance(app);
        // Template settings reach the card manager only when the options carry them; otherwise it
        // keeps its own.
        if (options.smsTemplateOption != null) {
            manager.applyConfig(app, new SmsCardManager.CardConfig(options.smsTemplateOption));
        }
        if (shouldDownloadTemplates(app)) {
            fetchSmsTemplates(app);
        }
        // The MP update runs on the background thread behind any template download queued just
        // above.
        if (options.initMP) {
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    MpManager.getInstance().update(app);
                }
            });
        }
        StatsReporter.getInstance().startTimer(app);
    }

    /** Download asked for by the options, and due by the update period (hours) since the last one. */
    private boolean shouldDownloadTemplates(Context context) {
        // The order matters. The "no" and Wi-Fi-only settings are checked first, so even a first
        // download waits for Wi-Fi when that is asked for.
        if (options.initSmsTemlate == AISMSOption.INIT_TEMPLATE_NO) {
            return false;
        }
        if (options.initSmsTemlate == AISMSOption.INIT_TEMPLATE_WIFI && !isWifi(context)) {
            return false;
        }
        long last = LocationUtil2.loadLastUpdateTime(context);
        // A stored time of 0 means no download yet, so the first one happens even when the update
        // time is set to never.
        if (last == 0) {
            return true;
        }
        if (options.updateSmsTemplateTime == AISMSOption.UPDATE_TEMPLATE_TIME_NEVER) {
            return false;
        }
        // The period is counted in hours. For example, 24 gives 24 × 3600 × 1000 = 86,400,000 ms,
        // so a download is due once a day has passed since the last one.
        long period = options.updateSmsTemplateTime * 3600 * 1000L;
        return System.currentTimeMillis() - last >= period;
    }

    private static boolean isWifi(Context context) {
        // A missing connectivity service or Wi-Fi network info counts as not on Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /** Downloads the template set in the background. */
    public void fetchSmsTemplates(Context context) {
        // Takes the application context before queuing, so the task does not keep the caller
        // alive.
        final Context app = context.getApplicationContext();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                // Only the success flag is logged; a failed sync is not retried here.
                boolean ok = SmsCardManager.getInstance(app).syncTemplates(app);
                Logger.d("fetchSmsTemplates: " + ok);
            }
        });
    }

    /**
     * Goes the same way as fetchSmsTemplates: a template sync queued on the background thread.
     */
    public void refreshSmsInBackground(Context context) {
        fetchSmsTemplates(context);
    }

    /**
     * The four card-view methods call getCardView the same way except for the MMS listener (null
     * here) and the last flag, which is false here and in createSmsViewNoBind and true in the
     * other two.
     */
    public View createSmsView(Context context, ViewGroup parent, View contentView, MessageData data, SmsCardClickListener listener) {
        return SmsCardManager.getInstance(context).getCardView(parent, contentView, context, data, listener, null, false);
    }

    public View createSmsViewBindData(Context context, ViewGroup parent, View contentView, MessageData data, SmsCardClickListener listener) {
        return SmsCardManager.getInstance(context).getCardView(parent, contentView, context, data, listener, null, true);
    }

    public View createSmsViewNoBind(Context context, ViewGroup parent, View contentView, MessageData data,
                                    SmsCardClickListener listener, MmsCardClickListener mmsListener) {
        return SmsCardManager.getInstance(context).getCardView(parent, contentView, context, data, listener, mmsListener, false);
    }

    public View createSmsViewBound(Context context, ViewGroup parent, View contentView, MessageData data,
                                   SmsCardClickListener listener, MmsCardClickListener mmsListener) {
        return SmsCardManager.getInstance(context).getCardView(parent, contentView, context, data, listener, mmsListener, true);
    }

    /**
     * Answered by the card manager on the calling thread.
     */
    public int getSmsViewType(Context context, MessageData data) {
        return SmsCardManager.getInstance(context).getSmsType(context, data);
    }

    /**
     * Same as createPopCard with no MMS listener.
     */
    public View createPopCardView(Context context, MessageData data, SmsPopCardClickListener listener) {
        return createPopCard(context, data, listener, null);
    }

    public View createPopCard(Context context, MessageData data, SmsPopCardClickListener listener, MmsCardClickListener mmsListener) {
        return SmsCardManager.getInstance(context).getPopCardView(context, data, listener, mmsListener);
    }

    public SmsTemplateData parseSmsData(Context context, MessageData data, boolean useNet) {
        return SmsCardManager.getInstance(context).getTemplateData(context, data, useNet);
    }

    /**
     * Returns at once whatever the card manager gives back; any later result goes to the callback.
     */
    public SmsTemplateData parseSmsDataAsync(Context context, MessageData data, SmsTemplateDataCallback callback, boolean useNet) {
        return SmsCardManager.getInstance(context).getTemplateDataWithCallback(context, data, callback, useNet);
    }

    public int getSmsTemplateDataType(Context context, MessageData data) {
        return SmsCardManager.getInstance(context).getTemplateType(context, data);
    }

    public void reportAdEvent(Context context, SmsTemplateData.SmsTemplateAd ad, SmsAdEventListener listener) {
        // Without an ad or a listener, nothing is reported.
        if (ad == null || listener == null) {
            return;
        }
        // 2: open as a scheme; 3: application (its page, or the download link); else a web page
        if (ad.openType == 2 && ad.schemeUrl != null) {
            listener.openUrl(ad.openType, "scheme", ad.schemeUrl);
        } else if (ad.openType == 3 && ad.appPackageName != null
                && context.getPackageManager().getLaunchIntentForPackage(ad.appPackageName) == null) {
            // Only a type-3 ad whose app has no launch intent gets the download link. When the app
            // is installed, the ad falls through to the web-page branch.
            listener.openUrl(ad.openType, "download", ad.downAppUrl);
        } else {
            // Also reached by a type-2 ad with no scheme URL and by a type-3 ad with no package
            // name.
            listener.openUrl(ad.openType, "url", ad.adUrl);
        }
    }

    public MpMenu getMpMenu(Context context, String port, String localMnc) {
        return MpManager.getInstance().getMenu(context, port);
    }

    public void reportMpEvent(Context context, MpModel model, MpEventListener listener) {
        // Handled entirely by AdLoader.
        AdLoader.handleMpEvent(context, model, listener);
    }

    public MpNameLogo getNameAndLogo(Context context, String port) {
        return MpManager.getInstance().getNameAndLogo(context, port);
    }

    public void getNameAndLogoAsync(final Context context, final String port, final MpNameLogoCallback callback, final boolean checkOnline) {
        // Passes checkOnline through unchanged to MpManager.
        MpManager.getInstance().getNameAndLogoAsync(context, port, callback, checkOnline);
    }

    public View getMpMenuView(Context context, String port, String localMnc, MpMenuItemClickListener listener) {
        return MpManager.getInstance().getMenuView(context, port, options.mpMenuViewOption, listener);
    }

    /**
     * Also passes the same scale to the card manager as its card radius.
     */
    public void setViewScale(Context context, float scale) {
        viewScale = scale;
        SmsCardManager.getInstance(context).setCardRadius(scale);
    }

    public float getViewScale() {
        return viewScale;
    }

    public void setTestMode(boolean test) {
        testMode = test;
    }

    public String getVersion() {
        return VERSION;
    }

    public void setTemplatePeriodMinutes(int minutes) {
        templatePeriodMinutes = minutes;
    }

    public void setTestPeriodMinutes(int minutes) {
        testPeriodMinutes = minutes;
    }

    public void setMpPeriodMinutes(int minutes) {
        mpPeriodMinutes = minutes;
    }

    public void setUploadMismatchMpPeriod(int period) {
        uploadMismatchMpPeriod = period;
    }

    /**
     * setUploadMismatchSmsPeriod and setExpectSmsCount both set the card manager's interval limit,
     * so whichever is called last decides it.
     */
    public void setUploadMismatchSmsPeriod(Context context, int period) {
        SmsCardManager.getInstance(context).setIntervalLimit(period);
    }

    /**
     * This setter, setExpectAdPortCount and setExpectSmsPortCount all set the card manager's
     * upload limit, so whichever is called last wins.
     */
    public void setUploadMismatchAdPeriod(Context context, int period) {
        SmsCardManager.getInstance(context).setUploadLimit(period);
    }

    public void setExpectMpPortCount(int count) {
        expectMpPortCount = count;
    }

    public void setExpectAdPortCount(Context context, int count) {
        SmsCardManager.getInstance(context).setUploadLimit(count);
    }

    public void setExpectSmsCount(Context context, int count) {
        SmsCardManager.getInstance(context).setIntervalLimit(count);
    }

    public void setExpectSmsPortCount(Context context, int count) {
        SmsCardManager.getInstance(context).setUploadLimit(count);
    }
}
