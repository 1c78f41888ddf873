/*
 * Request that sets traffic channels. isLdtx chooses whether channels are set (1) or not (0), and
 * every field stays null or 0 until assigned.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.TransferSet;

/**
 * 设置流量通道
 */
public class TransferSetRequest extends BaseRequest {
    public String password;
    public int checkpwd;
    public int isLdtx; //是否需要设置流量通道，0：不需要，1：需要
    public ArrayList<TransferSet> transferSetReqList;


    public TransferSetRequest(Context context) {
        super(context);
    }
}
