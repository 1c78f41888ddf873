/*
 * Reply stating which verification a top-up needs, with constants naming 0 as none, 1 as service
 * password and 2 as SMS code.
 */
package qzyd.speed.nethelper.https.response;

public class BillRechargeUploadStatusResponse extends BaseResponse {
    public static final int IPC_STATUC_NONE = 0;//不需要上传
    public static final int IPC_STATUC_PWD = 1;//需要服务密码
    public static final int IPC_STATUC_SMS = 2;//需要短信验证码

    /**
     * ipc and ipcm use their own values, 0/1 and 0/5, rather than the 0/1/2 constants above.
     */
    public int ipc;//0 或者1； 0：未有密码验证，1时，有密码验证
    public long ipcm;//0或者5；0：未有短信验证，5时，有短信验证
    public String version;

    public String clientUnid;
    public String msisdn;
    public String verify_code;
}
