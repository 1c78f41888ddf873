/*
 * Lists fourteen remote configuration ids, 2001 to 2014, each paired by index with a description.
 * RcsMessageHelper queries ids 2004, 2006, 2007 and 2010 as literals, so renumbering here does not
 * reach those lookups.
 */
package com.chinamobile.aisms.core.report;

public class SmsConfigKeys {
    //与 configDescriptions 按下标一一对应
    public static final String[] configIds = {
            "2001",
            "2002",
            "2003",
            "2004",
            "2005",
            "2006",
            "2007",
            "2008",
            "2009",
            "2010",
            "2011",
            "2012",
            "2013",
            "2014",
    };

    public static final String[] configDescriptions = {
            "验证码关键字",
            "验证码非关键字",
            "短信内容截取企业名称错误关键字",
            "和飞信短链内容提取逻辑",
            "南基网络审批开关",
            "和留言个人短信开关",
            "和留言域名校验条件",
            "南基审批短信旧短信模板",
            "南基审批短信新短信模板",
            "和飞信图片网页提取模板",
            "139邮箱账单卡片选择",
            "有数配置选项",
            "邮箱短信原文链接提取",
            "普通广告位数"
    };

}
