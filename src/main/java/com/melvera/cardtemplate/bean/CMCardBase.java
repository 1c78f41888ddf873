package com.melvera.cardtemplate.bean;

import java.io.Serializable;

/**
 * cardType carries one of the TYPE_ codes, and T is the shape cardContent is parsed into.
 */
public class CMCardBase<T> implements Serializable {

    /**
     * CMCardTypeEnum maps these codes to concrete card classes; only "001" is registered there.
     */
    public static String TYPE_001 = "001";//文本类型
    public static String TYPE_002 = "002";//销售类型
    public static String TYPE_003 = "003";//查询积分型
    public static String TYPE_004 = "004";//剩余流量查询型
    public static String TYPE_005 = "005";//多样式卡片

    /**
     * cardContent : 卡片内容
     * cardType : 卡片类型
     */
    public String cardType;
    public T cardContent;
}
