/*
 * Holds the SDK's start-up settings as public fields with defaults. Each setter stores one value
 * and returns the same object so calls can chain. The option objects stay null unless set, and MP
 * initialization defaults to on.
 */
package com.chinamobile.aisms.sdk;

/**
 * SDK初始化option
 */
@Keep
public class AISMSOption {

    //初始化短信是否模板
    public static int INIT_TEMPLATE_NO = 0; //都不下载
    public static int INIT_TEMPLATE_ALL = 1; //全部都下载
    public static int INIT_TEMPLATE_WIFI = 2; //是wifi才下载

    public static long UPDATE_TEMPLATE_TIME_NEVER = -1; //不更新
    public static long UPDATE_TEMPLATE_TIME_EVERY = 0; //每次都更新
    public static long UPDATE_TEMPLATE_TIME_24H = 24; //默认每24小时更新

    /**
     * Expects one of the INIT_TEMPLATE_* codes; setInitSmsTemlate stores any int without checking
     * it.
     */
    public int initSmsTemlate = INIT_TEMPLATE_ALL;
    //默认每24小时更新
    public long updateSmsTemplateTime = UPDATE_TEMPLATE_TIME_24H;
    //sms卡片模板option
    public SmsTemplateOption smsTemplateOption;
    //是否初始化MP，默认true
    public boolean initMP = true;
    //全网认证相关数据
    public TyrzTokenData tyrzTokenData = null;

    /**
     * Null unless setMpMenuViewOption is called.
     */
    public MpMenuViewOption mpMenuViewOption;

    //set init process name
    public String initProcessName;

    /**
     * 设置初始化的进程名
     */
    public AISMSOption setInitProcessName(String process) {
        this.initProcessName = process;
        return this;
    }

    /**
     * 设置是否初始化短信模板，默认全部下载模板
     */
    public AISMSOption setInitSmsTemlate(int init) {
        this.initSmsTemlate = init;
        return this;
    }

    /**
     * 设置短信模板更新时间,默认24小时更新
     */
    public AISMSOption setUpdateSmsTemplateTime(long updateTime) {
        // Takes one of the UPDATE_TEMPLATE_TIME_* values or another period, stored with no range
        // check.
        this.updateSmsTemplateTime = updateTime;
        return this;
    }

    /**
     * 设置卡片视图的相关配置，默认为null
     */
    public AISMSOption setSmsTemplateOption(SmsTemplateOption option) {
        this.smsTemplateOption = option;
        return this;
    }

    /**
     * 设置Mp的菜单项的相关配置，默认为null
     */
    public AISMSOption setMpMenuViewOption(MpMenuViewOption option) {
        this.mpMenuViewOption = option;
        return this;
    }

    /**
     * 设置是否初始化MP
     */
    public AISMSOption setInitMP(boolean init) {
        this.initMP = init;
        return this;
    }

    /**
     * 设置全网认证数据
     */
    public AISMSOption setTyrzTokenData(TyrzTokenData data) {
        this.tyrzTokenData = data;
        return this;
    }
}
