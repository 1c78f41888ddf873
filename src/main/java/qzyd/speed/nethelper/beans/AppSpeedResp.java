/*
 * Response holder: a return code, a message and the list of speed-up apps in obj.
 */
package qzyd.speed.nethelper.beans;

import java.util.List;

/**
 * 加速软件列表结果
 */
public class AppSpeedResp {
    public String retCode;
    public String message;
    public List<AppSpeedItem> obj;
}
