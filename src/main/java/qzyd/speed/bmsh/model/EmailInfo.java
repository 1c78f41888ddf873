/*
 * Groups two pieces of mail data in a response that extends BaseNewResponse: a NewMailNotifyBean
 * describing a single message and a MailNumBean holding count results with their own status
 * fields. Both nested classes are static, so they are created on their own without an EmailInfo
 * and then attached through the setters. Every field is stored as given, and counts such as
 * totalMailNum and count stay text that is never parsed here.
 */
package qzyd.speed.bmsh.model;

import qzyd.speed.bmsh.network.response.BaseNewResponse;

public class EmailInfo extends BaseNewResponse {


    /**
     * Null until setNewMailNotify is called, so reading its fields needs a null check first.
     */
    private NewMailNotifyBean newMailNotify;
    private MailNumBean mailNum;

    public NewMailNotifyBean getNewMailNotify() {
        return newMailNotify;
    }

    public void setNewMailNotify(NewMailNotifyBean newMailNotify) {
        this.newMailNotify = newMailNotify;
    }

    public MailNumBean getMailNum() {
        return mailNum;
    }

    public void setMailNum(MailNumBean mailNum) {
        this.mailNum = mailNum;
    }

    @Override
    public String toString() {
        // Nested beans print through their own toString, and an unset one prints as null.
        return "EmailInfo{" +
                "newMailNotify=" + newMailNotify +
                ", mailNum=" + mailNum +
                '}';
    }

    /**
     * Fields of one message: identifiers, sender, subject, body, send time and attachment count,
     * all kept exactly as set.
     */
    public static class NewMailNotifyBean {
        private String mailTitle;
        /**
         * mailMsgId, mailImapId, uid and id are four independent identifiers; this class never
         * derives one from another.
         */
        private String mailMsgId;
        private String mailImapId;
        private String mailfrom;
        private String version;
        /**
         * An int, so it reads 0 until set.
         */
        private int mailAttNum;
        private String uid;
        /**
         * Kept as text, with no parsing or time-zone handling here.
         */
        private String mailSendTime;
        private String mailType;
        private String mailContent;
        private String ctrlMsgs;
        /**
         * An int, unlike the String identifiers around it, and 0 until set.
         */
        private int id;
        private String xRichinfo;

        public String getMailTitle() {
            return mailTitle;
        }

        public void setMailTitle(String mailTitle) {
            this.mailTitle = mailTitle;
        }

        public String getMailMsgId() {
            return mailMsgId;
        }

        public void setMailMsgId(String mailMsgId) {
            this.mailMsgId = mailMsgId;
        }

        public String getMailImapId() {
            return mailImapId;
        }

        public void setMailImapId(String mailImapId) {
            this.mailImapId = mailImapId;
        }

        public String getMailfrom() {
            return mailfrom;
        }

        public void setMailfrom(String mailfrom) {
            this.mailfrom = mailfrom;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getMailAttNum() {
            return mailAttNum;
        }

        public void setMailAttNum(int mailAttNum) {
            this.mailAttNum = mailAttNum;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getMailSendTime() {
            return mailSendTime;
        }

        public void setMailSendTime(String mailSendTime) {
            this.mailSendTime = mailSendTime;
        }

        public String getMailType() {
            return mailType;
        }

        public void setMailType(String mailType) {
            this.mailType = mailType;
        }

        public String getMailContent() {
            return mailContent;
        }

        public void setMailContent(String mailContent) {
            this.mailContent = mailContent;
        }

        public String getCtrlMsgs() {
            return ctrlMsgs;
        }

        public void setCtrlMsgs(String ctrlMsgs) {
            this.ctrlMsgs = ctrlMsgs;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Under the JavaBeans naming rule these accessors describe a property called XRichinfo,
         * because a name whose first two letters are capitals is not lower-cased, so it differs
         * from the field name xRichinfo.
         */
        public String getXRichinfo() {
            return xRichinfo;
        }

        public void setXRichinfo(String xRichinfo) {
            this.xRichinfo = xRichinfo;
        }

        @Override
        public String toString() {
            // Prints every field in declaration order, quoting strings in single quotes.
            return "NewMailNotifyBean{" +
                    "mailTitle='" + mailTitle + '\'' +
                    ", mailMsgId='" + mailMsgId + '\'' +
                    ", mailImapId='" + mailImapId + '\'' +
                    ", mailfrom='" + mailfrom + '\'' +
                    ", version='" + version + '\'' +
                    ", mailAttNum=" + mailAttNum +
                    ", uid='" + uid + '\'' +
                    ", mailSendTime='" + mailSendTime + '\'' +
                    ", mailType='" + mailType + '\'' +
                    ", mailContent='" + mailContent + '\'' +
                    ", ctrlMsgs='" + ctrlMsgs + '\'' +
                    ", id=" + id +
                    ", xRichinfo='" + xRichinfo + '\'' +
                    '}';
        }
    }

    /**
     * Result of a count lookup: a success flag plus a result code and description, kept apart from
     * any status the outer response carries.
     */
    public static class MailNumBean {
        /**
         * A plain boolean, false until set; resultCode is a separate String, and nothing here
         * keeps the two in agreement.
         */
        private boolean success;
        /**
         * Both counts are Strings, so numeric use needs Integer.parseInt, which throws
         * NumberFormatException on empty or non-numeric text.
         */
        private String totalMailNum;
        private String count;
        private String resultCode;
        private String resultDesc;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getTotalMailNum() {
            return totalMailNum;
        }

        public void setTotalMailNum(String totalMailNum) {
            this.totalMailNum = totalMailNum;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public String getResultDesc() {
            return resultDesc;
        }

        public void setResultDesc(String resultDesc) {
            this.resultDesc = resultDesc;
        }

        @Override
        public String toString() {
            return "MailNumBean{" +
                    "success=" + success +
                    ", totalMailNum='" + totalMailNum + '\'' +
                    ", count='" + count + '\'' +
                    ", resultCode='" + resultCode + '\'' +
                    ", resultDesc='" + resultDesc + '\'' +
                    '}';
        }
    }
}
