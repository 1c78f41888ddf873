/*
 * Models one message with its header fields, flags and attachment entries, and fills itself from
 * an XML element through parseXml. That method walks the child tags on a shared reader and hands
 * each msgCtn element to MsgContent.parseXml. The results collect in contentList and are copied
 * into the contents array when ctnLst closes. nullifyEmptyFields can then turn empty strings in a
 * fixed set of text fields into null, and toString prints the main fields under their XML tag
 * names.
 */
package com.huawei.mcs.cloud.msg.data;

import android.text.TextUtils;

import com.huawei.mcs.cloud.parser.ParseUtils;
import com.huawei.mcs.util.xml.parser.XmlReader;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * UniMsg
 * 
 */
public class UnifiedMsg {
    /**
     * 消息ID
     */
    public String msgId;

    /**
     * 原始(original)ID
     */
    public String originalId;

    /**
     * 接收者用户ID
     */
    public String user;

    /**
     * 消息接收者手机号码
     */
    public String receiver;

    /**
     * 发送者
     */
    public String sender;

    /**
     * 消息主题
     */
    public String title;

    /**
     * 消息主题编码格式
     */
    public int titleType;

    /**
     * 消息类型
     */
    public int msgType;

    /**
     * 消息发送方向
     */
    public int direction;

    /**
     * 列表类型
     */
    public int listType;

    /**
     * 发送或接收时间
     */
    public String time;

    /**
     * 当前消息内容大小(Byte)
     */
    public int size;

    /**
     * 原始消息内容大小(Byte)
     */
    public int originalSize;

    /**
     * 过滤器标志位
     */
    public int filter;

    /**
     * 抄送(carbon copy)
     */
    public String cc;

    /**
     * 暗送(blind carbon copy)
     */
    public String bcc;

    /**
     * 消息目录名称
     */
    public String catalog;

    /**
     * 消息文本
     */
    public String text;

    /**
     * 消息文本编码格式
     */
    public int textType;

    /**
     * 消息的类
     */
    public String msgClass;

    /**
     * 消息媒体类型
     */
    public String mediaType;

    /**
     * 父消息ID
     */
    public String parentId;

    /**
     * 重要性标记
     */
    public int importance;

    /**
     * 删除标志
     */
    public int deleteFlag;

    /**
     * 已读标志
     */
    public int readFlag;

    /**
     * 回复标志
     */
    public int replyFlag;

    /**
     * 消息状态
     */
    public int state;

    /**
     * 消息转发标识
     */
    public int forwardFlag;

    /**
     * 备注信息
     */
    public String comment;
    
    /**
     * 补充信息
     */
    public String attachInfo;

	/**
	 * Read from the extInfo tag and printed by toString; nullifyEmptyFields turns an empty value
	 * into null.
	 */
	public String extInfo;
	public String extData;
	public String extAttr;
	public String extParam;
	public int extFlag;
	public int appType;
	public int locked;
	public int encoding;
	public String flags;
	public int attachFlag;
	public int extCount;
	public String extValue;
	public int extState;
	public String extText;
	
	/**
	 * Read as an int from the duration tag; channel is read as text from the channel tag.
	 */
	public int duration;
	
	public String channel;

    /**
     * 消息联系人号码
     */
    public int contactNumber;
    /**
     * 消息内容列表
     */
    public MsgContent[] contents;
    /**
     * Scratch list used while parsing: it is created on the ctnLst start tag, filled by each
     * msgCtn, and copied into contents on the ctnLst end tag. For a message without a ctnLst it
     * stays null, and so does contents.
     */
    public List<MsgContent> contentList = null;

    @Override
    public String toString() {
        // Arrays.toString prints contents by calling MsgContent.toString for each entry, and
        // prints a null array as null.
        return "UniMsg [" + "msgID=" + msgId + ", oID=" + originalId + ", usr="
                + user + ", rcv=" + receiver + ", snd=" + sender + ", ttl="
                + title + ", mType=" + msgType + ", drct=" + direction
                + ", lType=" + listType + ", t=" + time + ", sz=" + size
                + ", osz=" + originalSize + ", flt=" + filter + ", cc=" + cc
                + ", bcc=" + bcc + ", ctlg=" + catalog + ", txt=" + text
                + ", txtType=" + textType + ", mCls=" + msgClass + ", mdType="
                + mediaType + ", pID=" + parentId + ", impt=" + importance
                + ", dFlg=" + deleteFlag + ", rdFlg=" + readFlag + ", rpFlg="
                + replyFlag + ", state=" + state + ", fwdFlg=" + forwardFlag
                + ", cmnt=" + comment + ", cNum=" + contactNumber
                + ", attachInfo=" + attachInfo 
                + ", ctnLst=" + Arrays.toString(contents)
                + ", duration=" + duration 
                + ", channel=" + channel 
                + ", extInfo=" + extInfo
                + "]";
    }

    /**
     * Each field is read from a short child tag, for example msgID to msgId, oID to originalId,
     * mType to msgType and sz to size. Parsing stops on the end tag named parentName and leaves
     * the reader there. Numeric tags go through ParseUtils.parseInt.
     */
    public void parseXml(XmlReader xmlReader, String parentName) {
        // The same reader is also advanced by nested MsgContent calls. isContinue alone decides
        // whether next() runs at the bottom of each pass.
        boolean isContinue = true;
        while (isContinue) {
            switch (xmlReader.getEventType()) {
                case XmlPullParser.START_TAG: {
                    String name = xmlReader.getName();
                    if ("msgID".equals(name)) {
                        // If nextText behaves like XmlPullParser.nextText, it consumes the text
                        // and stops on the child's end tag. The next() below then skips that tag,
                        // so simple children never reach the END_TAG branch.
                        msgId = xmlReader.nextText();
                    }
                    else if ("oID".equals(name)) {
                        originalId = xmlReader.nextText();
                    }
                    else if ("usr".equals(name)) {
                        user = xmlReader.nextText();
                    }
                    else if ("rcv".equals(name)) {
                        receiver = xmlReader.nextText();
                    }
                    else if ("snd".equals(name)) {
                        sender = xmlReader.nextText();
                    }
                    else if ("ttl".equals(name)) {
                        title = xmlReader.nextText();
                    }
                    else if ("ttlType".equals(name)) {
                        titleType = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("mType".equals(name)) {
                        msgType = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("drct".equals(name)) {
                        direction = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("lType".equals(name)) {
                        listType = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("t".equals(name)) {
                        time = xmlReader.nextText();
                    }
                    else if ("sz".equals(name)) {
                        size = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("osz".equals(name)) {
                        originalSize = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("flt".equals(name)) {
                        filter = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("cc".equals(name)) {
                        cc = xmlReader.nextText();
                    }
                    else if ("bcc".equals(name)) {
                        bcc = xmlReader.nextText();
                    }
                    else if ("ctlg".equals(name)) {
                        catalog = xmlReader.nextText();
                    }
                    else if ("txt".equals(name)) {
                        text = xmlReader.nextText();
                    }
                    else if ("txtType".equals(name)) {
                        textType = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("mCls".equals(name)) {
                        msgClass = xmlReader.nextText();
                    }
                    else if ("mdType".equals(name)) {
                        mediaType = xmlReader.nextText();
                    }
                    else if ("pID".equals(name)) {
                        parentId = xmlReader.nextText();
                    }
                    else if ("impt".equals(name)) {
                        importance = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("dFlg".equals(name)) {
                        deleteFlag = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("rdFlg".equals(name)) {
                        readFlag = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("rpFlg".equals(name)) {
                        replyFlag = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("state".equals(name)) {
                        state = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("fwdFlg".equals(name)) {
                        forwardFlag = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("cmnt".equals(name)) {
                        comment = xmlReader.nextText();
                    }
                    else if ("cNum".equals(name)) {
                        contactNumber = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("attachInfo".equals(name)) {
                        attachInfo = xmlReader.nextText();
                    }
                    else if ("ctnLst".equals(name)) {
                        // Each ctnLst start tag creates a fresh list. A second ctnLst in one
                        // message therefore rebuilds contents from its own entries only.
                        contentList = new ArrayList<MsgContent>();
                    }
                    else if ("msgCtn".equals(name)) {
                        // This requires an earlier ctnLst start tag in the same message, which
                        // created contentList. MsgContent parses up to </msgCtn> and stops there;
                        // the next() at the bottom then moves past that tag, so this switch never
                        // handles it. For example,
                        // <ctnLst><msgCtn>…</msgCtn><msgCtn>…</msgCtn></ctnLst> yields two entries
                        // in document order.
                        MsgContent ctn = new MsgContent();
                        ctn.parseXml(xmlReader, name);
                        contentList.add(ctn);
                    }
                    else if ("duration".equals(name)) {
                        duration = ParseUtils.parseInt(xmlReader.nextText());
                    }
                    else if ("channel".equals(name)) {
                        channel = xmlReader.nextText();
                    }
                    else if ("extInfo".equals(name)) {
                        extInfo = xmlReader.nextText();
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    String name = xmlReader.getName();
                    // When the list element closes, the collected entries become the contents
                    // array; a list of size 2 gives an array of length 2 in the same order. The
                    // null check skips a ctnLst end tag whose start tag was never seen.
                    if(TextUtils.equals(name,"ctnLst") && (contentList != null) ){
                            contents = contentList.toArray(new MsgContent[contentList.size()]);
                    }
                    else if(name.equals(parentName)){
    					isContinue = false;
    				}
                    break;
                }
                default:
                    // Text, whitespace and any other event types are passed over by the next()
                    // below.
                    break;
            }
            if (isContinue) {
                // When parsing stops, next() is skipped, so the reader stays on the parent's end
                // tag.
                xmlReader.next();
            }
        }
    }
    
    /**
     * In nine text fields (attachInfo, bcc, cc, comment, extInfo, msgClass, title, text and user),
     * a zero-length value becomes null; null stays null and non-empty text is kept. Fields such as
     * sender, receiver and time are not touched, and a null msg is ignored.
     */
    public static void nullifyEmptyFields(UnifiedMsg msg){
    	if(msg != null){
    		msg.attachInfo = !TextUtils.isEmpty(msg.attachInfo) ? msg.attachInfo : null;
    		msg.bcc = !TextUtils.isEmpty(msg.bcc) ? msg.bcc : null;
    		msg.cc = !TextUtils.isEmpty(msg.cc) ? msg.cc : null;
    		msg.comment = !TextUtils.isEmpty(msg.comment) ? msg.comment : null;
    		msg.extInfo = !TextUtils.isEmpty(msg.extInfo) ? msg.extInfo : null;
    		msg.msgClass = !TextUtils.isEmpty(msg.msgClass) ? msg.msgClass : null;
    		msg.title = !TextUtils.isEmpty(msg.title) ? msg.title : null;
    		msg.text = !TextUtils.isEmpty(msg.text) ? msg.text : null;
    		msg.user = !TextUtils.isEmpty(msg.user) ? msg.user : null;
    	}
    }
}
