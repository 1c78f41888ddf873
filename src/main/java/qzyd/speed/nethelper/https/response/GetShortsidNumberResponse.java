/*
 * Holds a list of short-number entries, each with a sequence string and a number string.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;
import java.util.ArrayList;

public class GetShortsidNumberResponse extends BaseResponse implements Serializable {
    /**
     * 号码列表
     */
	public ArrayList<ShortsidMember> numberList;

    /**
     * Because this is an inner class, serializing a ShortsidMember also serializes its enclosing
     * response.
     */
    public class ShortsidMember implements Serializable {
        /**
         * 序号
         */
    	public String shortsidSeq;

        /**
         * 短号: 短号信息："匿名"为默认短号，相当于不使用短号；匿名的短号编号为：0
         */
    	public String shortsidNum;
	}
}
