/*
 * Reads an ID card over NFC through a ReadNfcHandler, then sends three pass-through commands in a
 * fixed order (select, read SN, read DN) and packs the answers into one 44-byte record. Each
 * failing step returns a ReadResult at once with its own code: 101 when the intent is not NFC, the
 * handler's own code on a failed card read, then 102, 103 and 104 for the select, SN and DN steps.
 * The offset and length fields are instance state, overwritten just before each pass-through call
 * and passed to it.
 */
package cn.galtatix.lib_open.teeregctid;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import cn.galtatix.common.lib.util.DeviceInfo;

import com.lz.nfc.beans.IDCardBean;
import com.lz.nfc.beans.PassThroughBean;
import com.lz.nfc.handler.ReadNfcHandler;

public class NfcCardReader {

    /**
     * Set before every readPassThrough call; the value used so far always equals the length of the
     * command array being sent (7 for select, 5 for the SN and DN reads).
     */
    int offset;
    int length;
    static final byte[] selectCmd = {(byte) 0x00, (byte) 0xa4, (byte) 0x00, (byte) 0x00, (byte) 0x02, (byte) 0x60, (byte) 0x02};
    static final byte[] readDnCmd = {(byte) 0x80, (byte) 0xb0, (byte) 0x00, (byte) 0x00, (byte) 0x20};
    static final byte[] readSnCmd = {(byte) 0x00, (byte) 0x36, (byte) 0x00, (byte) 0x00, (byte) 0x08};
    /**
     * Card return value from the ID card read, later used as the success code of the whole read.
     */
    int returnValue;
    String sm3Hash;

    private ReadNfcHandler nfcHandler;

    private String[] permissions = {
            Manifest.permission.READ_PHONE_STATE//读手机通信状态
    };
    private final boolean initialized = false;
    private String serial;
    private Activity activity;

    /**
     * Reads the device serial once, keeps it and hands it to the handler, then sets the handler's
     * fixed server host and port before any read can use them.
     */
    public NfcCardReader(Activity activity, ReadNfcHandler handler){
        this.activity = activity;
        this.nfcHandler = handler;
        this.offset = 0;
        this.length = 0;

        String serial = DeviceInfo.getSerial();
        this.serial = serial;

        handler.setSerial(serial);
        handler.setTheServer("203.0.113.1", 7018);
    }

    /**
     * On success the code is the card's return value rather than 0, and dnData holds 4 bytes of
     * REQB response, 8 bytes of SN and 32 bytes of DN.
     */
    public ReadResult readIdCard(Intent intent, String theCode) {
        ReadResult result = new ReadResult();
        byte[] dnData1 = new byte[16];
        byte[] dnData2 = new byte[16];
        byte[] snData = new byte[8];
        byte[] reqData = new byte[4];
        // Sized 4 + 8 + 32 = 44 to match the layout filled in at the end.
        byte[] theDnData = new byte[44];

        if (!nfcHandler.isNFC(intent)){
            result.code = 101;
            result.msg = "身份证识别错误";
            return result;
        }

        Message message = nfcHandler.readIdcard(intent);

        Log.d("CTID", "" + message.what);
        // Any nonzero result from the card read is passed through unchanged as the code, with the
        // message object's text as msg.
        if (message.what != 0){
            Log.d("CTID", "" + message.obj);
            result.code = message.what;
            result.msg = "" + message.obj;
            return result;
        }

        IDCardBean idCardBean = (IDCardBean)message.obj;
        result.sessionId = idCardBean.getSessionID();
        this.sm3Hash = idCardBean.getSM3Hash();
        this.returnValue = idCardBean.getReturnValue();
        // Only the first 4 bytes are kept; a response shorter than 4 bytes makes arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(idCardBean.getReqbRsp(),0,reqData,0,4);

        offset = 7;
        length = 64;
        message = nfcHandler.readPassThrough(selectCmd, this.offset, this.length, intent);
        if (message.what != 0){
            Log.d("CTID", "" + message.obj);
            result.code = 102;
            result.msg = "选文件错误";
            return result;
        }

        PassThroughBean passThroughBean = (PassThroughBean)message.obj;

        offset = 5;
        length = 64;
        message = nfcHandler.readPassThrough(readSnCmd,this.offset, this.length, intent);
        if (message.what != 0){
            result.code = 103;
            result.msg = "读SN错误";
            return result;
        }
        passThroughBean = (PassThroughBean) message.obj;
        if (passThroughBean == null){
            result.code = 103;
            result.msg = "读SN错误";
            return result;
        }

        byte[] data = passThroughBean.getContent();
        // Ten bytes are needed: 8 of SN plus the 2-byte status word.
        if (passThroughBean.getLength() >= 10) {
            // status word after the 8-byte SN must be 90 00
            if ((data[8] & 0x00ff) != 0x90 || data[9] != 0x00) {
                result.code = 103;
                result.msg = "读SN错误";
                return result;
            }
            System.arraycopy(data,0,snData,0,8);
        } else {
            result.code = 103;
            result.msg = "读SN错误";
            return result;
        }

        offset = 5;
        length = 64;
        message = nfcHandler.readPassThrough(readDnCmd,this.offset, this.length, intent);
        if (message.what != 0) {
            result.code = 104;
            result.msg = "读DN错误";
            return result;
        }

        passThroughBean = (PassThroughBean) message.obj;
        if (passThroughBean == null) {
            result.code = 104;
            result.msg = "读DN错误";
            return result;
        }

        data = passThroughBean.getContent();
        // 34 bytes are 32 of DN plus the 2-byte status word, so the checks on indexes 32 and 33
        // stay in bounds.
        if (passThroughBean.getLength() < 34) {
            result.code = 104;
            result.msg = "读DN错误";
            return result;
        }

        // status word after the 32-byte DN must be 90 00
        if ((data[32] & 0x00ff) != 0x90 || data[33] != 0x00) {
            result.code = 104;
            result.msg = "读DN错误";
            return result;

        }
        // The 32-byte DN is split into two 16-byte halves, which land at offsets 12 and 28 of the
        // record, right after the 4 REQB bytes and the 8 SN bytes.
        System.arraycopy(data,0,dnData1,0,16);
        System.arraycopy(data,16,dnData2,0,16);
        // layout: reqb response (4) + SN (8) + DN (32)
        System.arraycopy(reqData,0,theDnData,0,4);
        System.arraycopy(snData,0,theDnData,4,8);
        System.arraycopy(dnData1,0,theDnData,12,16);
        System.arraycopy(dnData2,0,theDnData,28,16);
        result.dnData = theDnData;
        result.code = returnValue;
        result.msg = "成功";
        return result;
    }

}
