/*
 * Maps integer template-view ids to JSON layout file names and optional expansion settings. A
 * static initializer builds every T2JData once, at class load, and indexes it by id in a
 * SparseArray. A lookup by id returns that shared record, or null for an unknown id, and getAllT2D
 * copies the records out in ascending id order. Records and their fields are public and mutable,
 * so a change made through one lookup is seen by every later one.
 */
package com.cmic.aisms.sdk;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Template2JsonViewConfig {

    public static final int ID_TEMPLATE_VIEW_VERIFICATION = 121;
    public static final int ID_TEMPLATE_VIEW_139MAIL = 122;
    public static final int ID_TEMPLATE_VIEW_SMS_CONTENT = 123;
    public static final int ID_TEMPLATE_VIEW_SOUTH_BASE = 124;
    public static final int ID_TEMPLATE_VIEW_DEMO = 125;
    public static final int ID_TEMPLATE_VIEW_RCS_SHORT_URL = 126;
    public static final int ID_TEMPLATE_VIEW_139_BILL = 127;
    public static final int ID_TEMPLATE_VIEW_MMSCONTENT = 128;
    public static final int ID_TEMPLATE_VIEW_139_DEFAULT_LIST = 129;
    public static final int ID_TEMPLATE_VIEW_139_SMSCONTENT = 130;
    public static final int ID_TEMPLATE_VIEW_FIRSTLINE_DEFAULT = 140;

    public static final int ID_TEMPLATE_VIEW_12306 = 161;
    public static final int ID_TEMPLATE_VIEW_FLY = 181;

    public static final int ID_TEMPLATE_VIEW_MONEY = 201;
    public static final int ID_TEMPLATE_VIEW_HOEL = 202;
    public static final int ID_TEMPLATE_VIEW_EMS_INFO = 203;
    public static final int ID_TEMPLATE_VIEW_EMS_STATUS = 204;
    public static final int ID_TEMPLATE_VIEW_RATE = 205;
    public static final int ID_TEMPLATE_VIEW_LOGIN = 206;
    public static final int ID_TEMPLATE_VIEW_BILL = 207;
    public static final int ID_TEMPLATE_VIEW_SALARY = 208;
    public static final int ID_TEMPLATE_VIEW_SMS_CONTENT_AD = 209;
    public static final int ID_TEMPLATE_VIEW_MAIL_KEYWORD = 210;

    /**
     * The lowest id in the table, so it comes first in getAllT2D.
     */
    public static final int ID_TEMPLATE_VIEW_DEFAULT = 100;

    /**
     * Keyed by viewJsonId and written only in the static block; later reads take no lock, which
     * relies on no writes after class initialization.
     */
    private static final SparseArray<T2JData> T2JDATA_MAP = new SparseArray<>();


    static {
        // Entries without TemplateViewData leave templateViewData null. SMS_CONTENT and
        // SMS_CONTENT_AD point to the same JSON file but keep separate ids.
        List<T2JData> t2JDatas = Arrays.asList(
                new T2JData(ID_TEMPLATE_VIEW_VERIFICATION, "layout_message_code.json"),
                new T2JData(ID_TEMPLATE_VIEW_139MAIL, "layout_message_139_email.json"),
                new T2JData(ID_TEMPLATE_VIEW_SMS_CONTENT, "layout_message_sms_content.json"),
                new T2JData(ID_TEMPLATE_VIEW_SOUTH_BASE, "layout_message_south_base.json"),
                new T2JData(ID_TEMPLATE_VIEW_DEMO, "layout_message_demo_1.json"),
                new T2JData(ID_TEMPLATE_VIEW_RCS_SHORT_URL, "layout_message_rcs_short_url.json"),
                new T2JData(ID_TEMPLATE_VIEW_139_BILL, "layout_message_139_bill.json", new TemplateViewData(3)),
                new T2JData(ID_TEMPLATE_VIEW_MMSCONTENT, "layout_message_mms_content.json"),
                new T2JData(ID_TEMPLATE_VIEW_139_DEFAULT_LIST, "layout_message_139_default.json", new TemplateViewData(5)),
                new T2JData(ID_TEMPLATE_VIEW_139_SMSCONTENT, "layout_message_139_sms_content.json"),
                new T2JData(ID_TEMPLATE_VIEW_DEFAULT, "layout_message_default.json", new TemplateViewData(5)),
                new T2JData(ID_TEMPLATE_VIEW_12306, "layout_message_12306_buy.json", new TemplateViewData(9, 9, true)),
                new T2JData(ID_TEMPLATE_VIEW_FLY, "layout_message_fly.json", new TemplateViewData(9, 9, true)),
                new T2JData(ID_TEMPLATE_VIEW_MONEY, "layout_message_money.json", new TemplateViewData(2)),
                new T2JData(ID_TEMPLATE_VIEW_HOEL, "layout_message_hotel.json", new TemplateViewData(3)),
                new T2JData(ID_TEMPLATE_VIEW_EMS_INFO, "layout_message_ems_info.json", new TemplateViewData(3)),
                new T2JData(ID_TEMPLATE_VIEW_EMS_STATUS, "layout_message_ems_status.json"),
                new T2JData(ID_TEMPLATE_VIEW_RATE, "layout_message_rate.json", new TemplateViewData(2)),
                new T2JData(ID_TEMPLATE_VIEW_LOGIN, "layout_message_login.json", new TemplateViewData(2)),
                new T2JData(ID_TEMPLATE_VIEW_BILL, "layout_message_bill.json"),
                new T2JData(ID_TEMPLATE_VIEW_SALARY, "layout_message_salary.json", new TemplateViewData(19, 19, true)),
                new T2JData(ID_TEMPLATE_VIEW_SMS_CONTENT_AD, "layout_message_sms_content.json"),
                new T2JData(ID_TEMPLATE_VIEW_MAIL_KEYWORD, "layout_message_139_keyword.json"));

        // put overwrites an existing key, so if an id appeared twice the later entry would replace
        // the earlier one.
        for (T2JData data : t2JDatas) {
            T2JDATA_MAP.put(data.viewJsonId, data);
        }
    }


    /**
     * Returns the shared record, not a copy, or null for an id absent from the table such as 150.
     */
    public static T2JData getViewJsonT2DByViewJsonId(int viewJsonId) {
        return T2JDATA_MAP.get(viewJsonId);
    }

    public static List<T2JData> getAllT2D() {
        List<T2JData> result = new ArrayList<>();
        // Iterates by index because SparseArray has no iterator; valueAt follows ascending key
        // order, so the list starts with id 100 and ends with 210.
        for (int i = 0; i < T2JDATA_MAP.size(); i++) {
            result.add(T2JDATA_MAP.valueAt(i));
        }

        return result;
    }


    /**
     * One table row: the id, the layout file name, and expansion settings that may be null.
     */
    public static class T2JData {
        public int viewJsonId;
        public String filename;
        public TemplateViewData templateViewData;

        public T2JData(int viewJsonId, String filename, TemplateViewData templateViewData) {
            this.viewJsonId = viewJsonId;
            this.filename = filename;
            this.templateViewData = templateViewData;
        }

        public T2JData(int viewJsonId, String filename) {
            this(viewJsonId, filename, null);
        }
    }

    public static class TemplateViewData {
        public int expandIndex;
        public int maxNum;
        public boolean autoAddFromMaxNum;

        /**
         * The single-argument form sets maxNum to 0 and autoAddFromMaxNum to false; for example,
         * TemplateViewData(3) gives (3, 0, false).
         */
        public TemplateViewData(int expandIndex) {
            this(expandIndex, 0, false);
        }

        public TemplateViewData(int expandIndex, int maxNum, boolean autoAddFromMaxNum) {
            this.expandIndex = expandIndex;
            this.maxNum = maxNum;
            this.autoAddFromMaxNum = autoAddFromMaxNum;
        }
    }


}
