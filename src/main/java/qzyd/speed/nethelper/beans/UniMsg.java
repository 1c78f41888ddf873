/*
 * Message record for the UniMsg protocol. It has string fields for ids, parties, direction, type,
 * size, text and status flags, and implements Parcelable to pass between Android components.
 * writeToParcel writes all 21 fields in a fixed order, and CREATOR reads them back in that same
 * order. The two lists must stay in step: adding, removing or reordering a field on one side
 * shifts every later value. Defaults such as mType "0" or dFlg "1" hold only for new instances. An
 * unparcelled object takes whatever was written, null included.
 */
package qzyd.speed.nethelper.beans;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * UniMsg协议
 ***/
public class UniMsg implements Parcelable {
    public String msgID = "";        // 消息id  服务端生成
    public String oID = "";          // 消息原始id 客户端生成的消息id
    /**
     * Unlike msgID and oID, the address fields usr, rcv and snd have no default and start null.
     */
    public String usr;             // 当前用户msisdn
    public String rcv;      //接收者号码
    public String snd;          //发送者号码
    public String ttl;               // 发送超时时间
    public String mType = "0";        // 业务类型
    public String drct;          //业务方向: 0上行 1下行
    public String lType = "";              // 信令类型 S 短信，M 彩信。
    public String t;      // 时间
    public String sz = "";           // 信息大小:短信为字数,所扩展业务另定义
    public String osz = "";     // 原始大小
    public String ctlg = "";    // 内容类别, 为多媒体扩展。不同值对应不同的情况，默认为 0
    public String txt;              //短信正文内容
    public String txtType = "0";   //短信内容类型 0 字符串 1 Base64字符串
    public String dFlg = "1";   //是否发送地址簿 （上行消息） 1：可发送地址簿,0:不允许 默认1
    public String rdFlg = "1";  //双向短信 默认发送状态，若不为null，则以此状态覆盖单条短信（下行消息）
    public String rpFlg = "0";  //状态报告标志, 0 不要状态报告, 1 所有情况下都要状态报告, 2 失败时要状态报告, 3 成功时要状态报告
    public String state = "0";      // 业务状态:用于判断短信发送结果（上行消息）' 0:发送短信 ,1:撤回短信 ,2:删除(保留) ,3:获取草稿 ,4:重发短信 ,5:删除地址簿 ,6：打开短信 ,7:草稿
    public String fwdFlg = "0"; // 转发标志。默认0，可以转发；转发上行是1， 提示不可以转发
    public String channel;     // 通道
    /**
     * Picks a number by direction. With drct "1" it returns rcv. Any other value, including "0" or
     * null, returns snd. So drct "1", rcv A, snd B gives A; drct "0" gives B.
     */
    public String getMainMsisdn() {
        return "1".equals(drct) ? rcv : snd;
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them. The field initialisers run
     * first but are overwritten, so a null written out comes back null.
     */
    public static final Parcelable.Creator<UniMsg> CREATOR
            = new Parcelable.Creator<UniMsg>() {
        public UniMsg createFromParcel(Parcel in) {
            UniMsg info = new UniMsg();
            info.msgID = in.readString();
            info.oID = in.readString();
            info.usr = in.readString();
            info.rcv = in.readString();
            info.snd = in.readString();
            info.ttl = in.readString();
            info.mType = in.readString();
            info.drct = in.readString();
            info.lType = in.readString();
            info.t = in.readString();
            info.sz = in.readString();
            info.osz = in.readString();
            info.ctlg = in.readString();
            info.txt = in.readString();
            info.txtType = in.readString();
            info.dFlg = in.readString();
            info.rdFlg = in.readString();
            info.rpFlg = in.readString();
            info.state = in.readString();
            info.fwdFlg = in.readString();
            info.channel = in.readString();
            return info;
        }

        // Allocates an array of the requested size with every slot null.
        public UniMsg[] newArray(int size) {
            return new UniMsg[size];
        }
    };

    /**
     * Only strings are written, no file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. Every field goes out as a string, null included, in the order CREATOR
     * reads them back.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.msgID);
        out.writeString(this.oID);
        out.writeString(this.usr);
        out.writeString(this.rcv);
        out.writeString(this.snd);
        out.writeString(this.ttl);
        out.writeString(this.mType);
        out.writeString(this.drct);
        out.writeString(this.lType);
        out.writeString(this.t);
        out.writeString(this.sz);
        out.writeString(this.osz);
        out.writeString(this.ctlg);
        out.writeString(this.txt);
        out.writeString(this.txtType);
        out.writeString(this.dFlg);
        out.writeString(this.rdFlg);
        out.writeString(this.rpFlg);
        out.writeString(this.state);
        out.writeString(this.fwdFlg);
        out.writeString(this.channel);
    }
}
