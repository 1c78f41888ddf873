/*
 * Message record that can pass between Android components as a Parcelable. writeToParcel writes
 * all twenty-one string fields in a fixed order, and CREATOR's createFromParcel reads them back in
 * that same order. Any field added, removed or moved must change both methods identically, or
 * every later field is read into the wrong slot. getMainMsisdn picks rcv or snd based on drct.
 */
package qzyd.speed.nethelper.https.request.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class UniMsg implements Parcelable {
    /**
     * Rebuilds a UniMsg by reading the strings in exactly the order writeToParcel wrote them.
     */
    public static final Creator<UniMsg> CREATOR = new Creator<UniMsg>() {
        @Override
        public UniMsg createFromParcel(Parcel source) {
            // Starts from a fresh instance, so defaults such as mType "0" are overwritten by
            // whatever was parceled, null included.
            UniMsg uniMsg = new UniMsg();
            uniMsg.msgID = source.readString();
            uniMsg.oID = source.readString();
            uniMsg.usr = source.readString();
            uniMsg.rcv = source.readString();
            uniMsg.snd = source.readString();
            uniMsg.ttl = source.readString();
            uniMsg.mType = source.readString();
            uniMsg.drct = source.readString();
            uniMsg.lType = source.readString();
            uniMsg.t = source.readString();
            uniMsg.sz = source.readString();
            uniMsg.osz = source.readString();
            uniMsg.ctlg = source.readString();
            uniMsg.txt = source.readString();
            uniMsg.txtType = source.readString();
            uniMsg.dFlg = source.readString();
            uniMsg.rdFlg = source.readString();
            uniMsg.rpFlg = source.readString();
            uniMsg.state = source.readString();
            uniMsg.fwdFlg = source.readString();
            uniMsg.channel = source.readString();
            return uniMsg;
        }

        @Override
        public UniMsg[] newArray(int size) {
            return new UniMsg[size];
        }
    };

    public String msgID = "";//系统消息id，服务器返回，发送消息时传入空串
    public String oID = "";//第3方消息id
    public String  usr;//发送者用户
    public String rcv;//接收方用户
    public String snd;//发送用户
    public String ttl;
    public String mType = "0";//消息类型：0-通用消息 1-匿名消息
    public String drct;//消息方向：0-发送 1-接收
    public String lType = "";//聊天类型：0-群聊 1-点聊 2-官方消息 3-通讯录消息 4-h5消息
    public String t;//时间：unix端日期时间戳 单位：毫秒
    public String sz = "";//接收、发送、第三方发送-填空
    public String osz = "";//3方消息时-填实际大小
    public String ctlg = "";//（1-文本 2-照片 3-照片+文字 4-pk,5-语音 ，11-红包 12-PK,13-小视频,14-PKpro
    public String txt;//消息内容
    public String txtType = "0";//txt使用的编码，0-urlencode编码，utf8 1-普通文本utf8
    public String dFlg = "1";//自销毁标识：0-阅后不销毁，1-阅后销毁。
    public String rdFlg = "1";//自销毁标识：消息已读状态，0-未读 1-已读
    public String rpFlg = "0";//回复标记，0-未回复 1-已回复 填空
    public String state = "0";//0=正常状态，1=被关闭、可显示*
    public String fwdFlg = "0";//同msgid的消息，服务器返回时，这个标识如果是等于1，则显示转发
    public String channel;

    /**
     * Returns rcv only when drct is exactly "1" and snd for any other value, null included; for
     * example, drct "0" yields snd.
     */
    public String getMainMsisdn() {
        return "1".equals(drct) ? rcv : snd;
    }


    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgID);
        dest.writeString(this.oID);
        dest.writeString(this.usr);
        dest.writeString(this.rcv);
        dest.writeString(this.snd);
        dest.writeString(this.ttl);
        dest.writeString(this.mType);
        dest.writeString(this.drct);
        dest.writeString(this.lType);
        dest.writeString(this.t);
        dest.writeString(this.sz);
        dest.writeString(this.osz);
        dest.writeString(this.ctlg);
        dest.writeString(this.txt);
        dest.writeString(this.txtType);
        dest.writeString(this.dFlg);
        dest.writeString(this.rdFlg);
        dest.writeString(this.rpFlg);
        dest.writeString(this.state);
        dest.writeString(this.fwdFlg);
        dest.writeString(this.channel);
    }
}
