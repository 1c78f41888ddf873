package com.chinamobile.aisms.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chinaMobile.smsmm.MobileAgent;
import com.chinamobile.aisms.core.SmsSdkManager;
import com.chinamobile.aisms.core.bi.BiEventFactory;
import com.chinamobile.aisms.core.report.StatsReporter;

/**
 * SDK入口
 */
@Keep
public class AISMSSDK {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AISMSSDK sInstance;
    private SmsSdkManager mSdkManager;

    /**
     * The only instance is made by getInstance and wraps the manager returned by
     * SmsSdkManager.getInstance.
     */
    private AISMSSDK() {
        mSdkManager = SmsSdkManager.getInstance();
    }

    public static AISMSSDK getInstance() {
        if (sInstance == null) {
            synchronized (AISMSSDK.class) {
                if (sInstance == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each creating an instance.
                    sInstance = new AISMSSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * 集成SDK初始化
     */
    public void init(Context context, AISMSOption options) {
        // Options are passed on as given, with defaults coming from AISMSOption's field
        // initializers.
        mSdkManager.init(context, options);
    }

    /**
     * 解析短信，返回UI
     *
     * @param context           上下文
     * @param parent            父布局
     * @param contentView       需要加载的View对象(传null亦可)
     * @param smsData           短信数据信息 {@link MessageData}
     * @param cardClickListener 点击事件回调{@link SmsCardClickListener}
     * @return 解析后的view
     */
    public View smsParsing2View(@NonNull Context context, @NonNull ViewGroup parent, @Nullable View contentView,
                                @NonNull MessageData smsData,
                                @Nullable SmsCardClickListener cardClickListener
    ) {
        return mSdkManager.createSmsView(context, parent, contentView, smsData, cardClickListener);
    }
    /**
     * 解析短信，返回绑定数据后的UI
     *
     * @param context           上下文
     * @param parent            父布局
     * @param contentView       需要加载的View对象(传null亦可)
     * @param smsData           短信数据信息 {@link MessageData}
     * @param cardClickListener 点击事件回调{@link SmsCardClickListener}
     * @return 解析后的view
     */
    public View smsParsing2ViewBindData(@NonNull Context context, @NonNull ViewGroup parent, @Nullable View contentView,
                                        @NonNull MessageData smsData,
                                        @Nullable SmsCardClickListener cardClickListener
    ) {
        return mSdkManager.createSmsViewBindData(context, parent, contentView, smsData, cardClickListener);
    }


    /**
     * 解析短信，返回UI
     *
     * @param context           上下文
     * @param parent            父布局
     * @param contentView       需要加载的View对象(传null亦可)
     * @param smsData           短信数据信息 {@link MessageData}
     * @param cardClickListener 点击事件回调{@link SmsCardClickListener}
     * @param clickListener     彩信点击事件回调{@link MmsCardClickListener}
     * @return 解析后的view
     */
    public View smsParsing2View(@NonNull Context context, @NonNull ViewGroup parent, @Nullable View contentView,
                                MessageData smsData,
                                SmsCardClickListener cardClickListener, MmsCardClickListener clickListener
    ) {
        // This overload also takes an MMS click callback and delegates to createSmsViewNoBind, not
        // to createSmsView.
        return mSdkManager.createSmsViewNoBind(context, parent, contentView, smsData, cardClickListener,clickListener);
    }

    /**
     * 解析短信，返回绑定数据后的UI
     *
     * @param context           上下文
     * @param parent            父布局
     * @param contentView       需要加载的View对象(传null亦可)
     * @param  smsData          短信数据信息 {@link MessageData}
     * @param cardClickListener 点击事件回调{@link SmsCardClickListener}
     * @param clickListener     彩信点击事件回调{@link MmsCardClickListener}
     * @return 解析后的view
     */
    public View smsParsing2ViewBindData(@NonNull Context context, @NonNull ViewGroup parent, @Nullable View contentView,
                                        @NonNull MessageData smsData,
                                        @Nullable SmsCardClickListener cardClickListener, MmsCardClickListener clickListener
    ) {
        // This bound variant with an MMS callback delegates to createSmsViewBound.
        return mSdkManager.createSmsViewBound(context, parent, contentView, smsData, cardClickListener,clickListener);
    }

    public int getSmsViewType(Context mContext, MessageData data) {
        return mSdkManager.getSmsViewType(mContext, data);
    }


    /**
     * 返回弹卡的卡片UI
     *
     * @param context           上下文
     * @param smsData           短信数据信息 {@link MessageData}
     * @param cardClickListener 点击事件回调{@link SmsCardClickListener}
     * @return {@link View}
     */
    public View getSmsParsingPopView(@NonNull Context context, @NonNull MessageData smsData,
                                     @Nullable SmsPopCardClickListener cardClickListener) {
        return mSdkManager.createPopCardView(context, smsData, cardClickListener);
    }

    /**
     * 返回弹卡的卡片UI
     *
     * @param context              上下文
     * @param smsData              短信数据信息 {@link MessageData}
     * @param cardClickListener    点击事件回调{@link SmsCardClickListener}
     * @param mmsCardClickListener 彩信点击事件回调{@link MmsCardClickListener}
     * @return {@link View}
     */
    public View getSmsParsingPopView(Context context, MessageData smsData,
                                     SmsPopCardClickListener cardClickListener, MmsCardClickListener mmsCardClickListener) {
        return mSdkManager.createPopCard(context, smsData, cardClickListener,mmsCardClickListener);
    }

    /**
     * 解析短信数据，返回短信模板数据
     *
     * @param context 上下文
     * @param smsData 短信数据 {@link MessageData}
     * @param useNet  是否需要进行在线匹配
     * @return {@link SmsTemplateData}
     */
    public SmsTemplateData smsParsing2Data(@NonNull Context context, @NonNull MessageData smsData, @NonNull boolean useNet) {
        return mSdkManager.parseSmsData(context, smsData, useNet);
    }

    /**
     * 解析短信数据，返回短信模板数据
     *
     * @param context    上下文
     * @param smsData    短信数据 {@link MessageData}
     * @param useNet     是否需要进行在线匹配
     * @param templateCB 回调结果{@link SmsTemplateDataCallback}
     * @return {@link SmsTemplateData}
     */
    public SmsTemplateData smsParsing2Data(@NonNull Context context, @NonNull MessageData smsData, @NonNull SmsTemplateDataCallback templateCB, @NonNull boolean useNet) {
        // The result is delivered through templateCB, and whatever the manager returns right away
        // is also passed back.
        return mSdkManager.parseSmsDataAsync(context, smsData, templateCB, useNet);
    }

    /**
     * 解析短信数据，返回短信类型
     *
     * @param context 上下文
     * @param smsData 短信数据 {@link MessageData}
     */
    public int getSmsTemplateDataType(@NonNull Context context, @NonNull MessageData smsData) {
        return mSdkManager.getSmsTemplateDataType(context, smsData);
    }


    /**
     * 短信广告事件处理
     *
     * @param ad    {@link SmsTemplateData.SmsTemplateAd}
     * @param listener 处理openUrl时回调监听
     */
    public void smsAdHandle(Context context, SmsTemplateData.SmsTemplateAd ad,SmsAdEventListener listener) {
        mSdkManager.reportAdEvent(context, ad, listener);
    }

    /**
     * 查询企业
     *
     * @param port     通道
     * @param localMnc 服务商
     */
    public MpMenu getMpInfo(Context context, String port, String localMnc) {
        return mSdkManager.getMpMenu(context, port, localMnc);
    }

    /**
     * mp菜单事件处理
     */
    public void menuHandle(Context context, MpModel model, MpEventListener listener) {
        mSdkManager.reportMpEvent(context, model, listener);
    }

    /**
     * 获取企业名称和logo
     */
    public MpNameLogo getNameAndLogo(Context context, String port) {
        return mSdkManager.getNameAndLogo(context, port);
    }

    /**
     * Callback overload; checkOnline is passed to the manager unchanged.
     */
    public void getNameAndLogo(Context context, String port, @NonNull MpNameLogoCallback callback, boolean checkOnline) {
        mSdkManager.getNameAndLogoAsync(context, port, callback, checkOnline);
    }

    /**
     * 获取菜单控件View
     */
    public View getMpMenuView(Context context, String port, String localMnc,
                               MpMenuItemClickListener clickListener) {
        return mSdkManager.getMpMenuView(context, port, localMnc, clickListener);
    }

    /**
     * 改变短信框信息的字体大小
     *
     * @param scale 缩放比例
     */
    public void setViewTextFontSize(Context context, float scale) {
        mSdkManager.setViewScale(context, scale);
    }

    /**
     * Passes the flag to the manager's test mode.
     */
    public void setIsOne(boolean is) {
        mSdkManager.setTestMode(is);
    }


    /**
     * 主动增量更新模板缓存
     */
    public void incrementalUpdateTemplatesCache(Context context) {
        mSdkManager.refreshSmsInBackground(context);
    }
    /**
     * 得到当前sdk的版本
     */
    public String getSdkVersion() {
        return mSdkManager.getVersion();
    }

    /**
     * 以下setXXX方法只对包名以 com.example.app 开头的APP生效
     */
    public void setUpdateSmsPeriod(Context content, int period) {
        // This setter and those below take effect only when the package name starts with the
        // checked prefix. Otherwise the call is silently ignored.
        if (content.getPackageName().startsWith("com.example.app"))
            mSdkManager.setTemplatePeriodMinutes(period);
    }

    public void setUpdateAdPeriodMinuteTest(Context content, int period) {
        if (content.getPackageName().startsWith("com.example.app"))
            mSdkManager.setTestPeriodMinutes(period);

    }

    public void setUpdateMpPeriod(Context content, int period) {
        if (content.getPackageName().startsWith("com.example.app"))
            mSdkManager.setMpPeriodMinutes(period);

    }

    public void setUploadMismatchMpPeriod(Context content, int period) {
        if (content.getPackageName().startsWith("com.example.app"))
            mSdkManager.setUploadMismatchMpPeriod(period);
    }

    public void setUploadMismatchSmsPeriod(Context content, int period) {
        if (content.getPackageName().startsWith("com.example.app"))
            mSdkManager.setUploadMismatchSmsPeriod(content, period);
    }

    public void setUploadMismatchAdPeriod(Context content, int period) {
        if (content.getPackageName().startsWith("com.example.app"))
            mSdkManager.setUploadMismatchAdPeriod(content, period);
    }

    /**
     * From here on the manager is fetched through SmsSdkManager.getInstance, the same call
     * mSdkManager was obtained from.
     */
    public void setExpectMpPortCount(Context content, int count) {
        if (content.getPackageName().startsWith("com.example.app"))
            SmsSdkManager.getInstance().setExpectMpPortCount(count);
    }

    public void setExpectAdPortCount(Context content, int count) {
        if (content.getPackageName().startsWith("com.example.app"))
            SmsSdkManager.getInstance().setExpectAdPortCount(content, count);

    }



    public void setExpectSmsCount(Context content, int count) {
        if (content.getPackageName().startsWith("com.example.app"))
            SmsSdkManager.getInstance().setExpectSmsCount(content, count);

    }

    public void setExpectSmsPortCount(Context content, int count) {
        if (content.getPackageName().startsWith("com.example.app"))
            SmsSdkManager.getInstance().setExpectSmsPortCount(content, count);
    }


    /**
     * Uploads the collected BI logs right away.
     */
    public void uploadBI(Context content) {
        StatsReporter.getInstance().uploadLogs(content);
    }

    /**
     * Writes one active-event record; it is not uploaded here.
     */
    public void biActiveWrite(Context context) {
        //BI上报处理
        StatsReporter.getInstance().writeBiRecord(context, BiEventFactory.createActiveEvent());
    }


    /**
     * 设置BI上报是否为调试模式
     */
    public void setBIIsDebug(Context context, boolean is) {
        // The static flag is written first; every call then also runs applyConfig and startTimer.
        StatsReporter.debugMode = is;
        StatsReporter.getInstance().applyConfig();
        StatsReporter.getInstance().startTimer(context);
    }


    /**
     * context is not used; only MobileAgent's debug flag changes.
     */
    public void setYoushuDebug(Context context, boolean debug) {
        MobileAgent.setDebug(debug);
    }


}
