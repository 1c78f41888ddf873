/*
 * Holds one generic message as string fields: ids, user, receiver, sender, subject, type,
 * direction, loop type, time, sizes, category, content and status flags. It is Parcelable:
 * writeToParcel writes all 21 fields in a fixed order, and CREATOR reads them back in that same
 * order into a fresh instance. Some fields default to "" or to "0"/"1" flag strings. usr, rcv,
 * snd, ttl, drct, t, txt and channel start null. getMainMsisdn picks receiver or sender by the
 * direction string.
 */
package qzyd.speed.bmsh.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @comment 通用消息
 */
public class UniMsg implements Parcelable {
    /**
     * msgid
     */
    public String msgID = "";
    /**
     * 服务器端msgid
     */
    public String oID = "";
    /**
     * 用户
     */
    public String usr;
    /**
     * recv msisdn
     */
    public String rcv;
    /**
     * send msisdn
     */
    public String snd;
    /**
     * subject
     */
    public String ttl;
    /**
     * message type
     */
    public String mType = "0";
    /**
     * direction，"1" 时以接收方为主号码
     */
    public String drct;
    /**
     * message loop type
     */
    public String lType = "";
    /**
     * send time
     */
    public String t;
    /**
     * size
     */
    public String sz = "";
    /**
     * original size
     */
    public String osz = "";

    /**
     * category
     */
    public String ctlg = "";
    /**
     * msg content
     */
    public String txt;
    /**
     * content type 默认为0
     */
    public String txtType = "0";
    /**
     * deleted flag
     */
    public String dFlg = "1";
    /**
     * received flag【消息是否已读】
     */
    public String rdFlg = "1";
    /**
     * Starts as "0", like state and fwdFlg.
     */
    public String rpFlg = "0";
    /**
     * action【成功失败】
     */
    public String state = "0";
    /**
     * ffFlg flag【是否为转发消息】
     */
    public String fwdFlg = "0";

    /**
     * 通道号
     */
    public String channel;

    /**
     * Any drct other than exactly "1", including null, selects snd. For example, with rcv "A" and
     * snd "B", drct "1" returns "A" and drct "0" returns "B".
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
        dest.writeString(msgID);
        dest.writeString(oID);
        dest.writeString(usr);
        dest.writeString(rcv);
        dest.writeString(snd);
        dest.writeString(ttl);
        dest.writeString(mType);
        dest.writeString(drct);
        dest.writeString(lType);
        dest.writeString(t);
        dest.writeString(sz);
        dest.writeString(osz);
        dest.writeString(ctlg);
        dest.writeString(txt);
        dest.writeString(txtType);
        dest.writeString(dFlg);
        dest.writeString(rdFlg);
        dest.writeString(rpFlg);
        dest.writeString(state);
        dest.writeString(fwdFlg);
        dest.writeString(channel);

    }

    public static final Creator<UniMsg> CREATOR = new Creator<UniMsg>() {

        @Override
        public UniMsg createFromParcel(Parcel source) {
            // The parcelled values overwrite the fresh instance's defaults, so a written null
            // replaces a default such as "" or "0".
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
            // Returns an array of the requested length filled with nulls, as the
            // Parcelable.Creator contract expects.
            return new UniMsg[size];
        }
    };
}
