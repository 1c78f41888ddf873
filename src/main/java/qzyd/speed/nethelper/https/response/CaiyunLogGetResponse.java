/*
 * Extends BaseResponse with a list of CaiyunLogFormat entries; logs stays null until it is
 * assigned.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

import qzyd.speed.nethelper.beans.CaiyunLogFormat;

/**
 * 获取日志的响应
 */

public class CaiyunLogGetResponse extends BaseResponse {
    public List<CaiyunLogFormat> logs;
}
