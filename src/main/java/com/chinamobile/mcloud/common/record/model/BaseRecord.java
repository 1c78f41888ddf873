/*
 * Holds the fields of one tracking record and turns records into XML fragments for upload. A
 * caller builds a record through the nested Builder. It usually calls setDefault first, which
 * resets per-operation fields and fills device, network, owner and client values from
 * RecordConstant.Business, and then sets the key, result and times. The static format methods run
 * each text field through CommonUtil.escapeXml and emit a fixed set of elements in a fixed order.
 * They then add optional elements only when those fields hold values. Builder.clone deep-copies
 * its record, so one prepared builder can serve as a template for many records.
 */
package com.chinamobile.mcloud.common.record.model;

import android.content.Context;

import com.chinamobile.mcloud.common.record.RecordConstant;
import com.huawei.mcs.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 仅存放各种打点的基本数据属性
 */
public class BaseRecord implements Cloneable {

    /** 业务类型 */
    private String coid;
    /** 业务内容 */
    private String caid;
    /**
     * Written as the contenttype element only when it is non-null and non-empty.
     */
    private String contentType;
    /** 打点的key值 */
    private String key;
    /**
     * Copied along with the record, but neither format nor toString writes it.
     */
    private int id;
    /** 请求渠道 */
    private String reqChunnel;
    /** 来源 */
    private String channel;
    /** 操作开始时间 */
    private long oprStartTime;
    /** 操作结束时间 */
    private long oprEndTime;
    /** 所属用户 */
    private String owner;
    /** 成功标志 */
    private String result;
    /** 设备类型 */
    private String devType;
    /** 系统类型 */
    private String os;
    /** 客户端版本 */
    private String clientVer;
    /** 网络类型 */
    private String netType;
    /** 手机型号 */
    private String devModel;
    /** 耗费时长 */
    private String duration;
    /** 操作重复次数 */
    private int count;
    /** 文件名 */
    private String fileName;
    /** 文件大小 */
    private int bodySize;
    /** 其它数据 */
    private String other;

    /**
     * Every record starts with a fixed request channel code and with the channel from
     * RecordConstant.Business. Builder.setDefault later replaces the request channel with that
     * same Business channel value and leaves channel as set here.
     */
    public BaseRecord() {
        setReqChunnel("10000023");
        setChannel(RecordConstant.Business.getChannel());
    }

    public String getCoid() {
        return coid;
    }

    public void setCoid(String coid) {
        this.coid = coid;
    }

    public String getCaid() {
        return caid;
    }

    public void setCaid(String caid) {
        this.caid = caid;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getOprStartTime() {
        return oprStartTime;
    }

    public void setOprStartTime(long oprStartTime) {
        this.oprStartTime = oprStartTime;
    }

    public long getOprEndTime() {
        return oprEndTime;
    }

    public void setOprEndTime(long oprEndTime) {
        this.oprEndTime = oprEndTime;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getClientVer() {
        return clientVer;
    }

    public void setClientVer(String clientVer) {
        this.clientVer = clientVer;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getBodySize() {
        return bodySize;
    }

    public void setBodySize(int bodySize) {
        this.bodySize = bodySize;
    }

    public String getReqChunnel() {
        return reqChunnel;
    }

    public void setReqChunnel(String reqChunnel) {
        this.reqChunnel = reqChunnel;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Covers only the key, times, owner, result, device, network, duration, count and other
     * fields. It leaves out coid, caid, contentType, id, fileName, bodySize and both channel
     * fields, and prints the times as raw long values rather than formatted dates.
     */
    @Override
    public String toString() {
        return "key=" + key
                + ",oprStartTime=" + oprStartTime
                + ",oprEndTime=" + oprEndTime
                + ",owner=" + owner
                + ",result=" + result
                + ",devType=" + devType
                + ",os=" + os
                + ",clientVer=" + clientVer
                + ",netType=" + netType
                + ",devModel=" + devModel
                + ",duration=" + duration
                + ",count=" + count
                + ",other=" + other;

    }


    /**
     * Shallow copy via Object.clone. Every field is a String or a primitive, and Strings are
     * immutable, so the copy shares no mutable state with the original. The class implements
     * Cloneable, so super.clone does not throw here and the null fallback is never returned.
     */
    @Override
    protected Object clone() {
        BaseRecord baseRecord = null;
        try {
            baseRecord = (BaseRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return baseRecord;
    }

    /**
     * 打点数据的构建器
     */
    public static class Builder implements Cloneable {
        /**
         * The single record this builder mutates; each setter writes straight into it and returns
         * the builder for chaining.
         */
        private BaseRecord baseRecord = null;

        public Builder() {
            baseRecord = new BaseRecord();
        }

        /**
         * Returns the live record, not a copy. Setter calls made on the builder afterwards also
         * change a record already handed out, so clone the builder first to keep the two apart.
         */
        public BaseRecord getRecord() {
            return baseRecord;
        }

        /**
         * Clears the per-operation values (coid, caid, content type, times, duration, other, file
         * name, size) and sets count to 1, so a reused builder carries nothing over from a
         * previous event. Key, id, result and channel are left untouched and must be set by the
         * caller. Times reset to 0 are later formatted by format as the epoch moment.
         */
        public Builder setDefault(Context context) {
            setCoid(null);
            setCaid(null);
            setContentType(null);
            setOprStartTime(0);
            setOprEndTime(0);
            setDuration(null);
            setOther(null);
            setCount(1);
            setFileName(null);
            setBodySize(0);

            // These environment values are read again from RecordConstant.Business on every call,
            // so network type and owner reflect the moment setDefault runs rather than when the
            // builder was created.
            setClientVer(RecordConstant.Business.getClientVer(context));
            setDevType(RecordConstant.Business.getDevType());
            setOs(RecordConstant.Business.getOS());
            setDevModel(RecordConstant.Business.getDevModel());
            setNetType(RecordConstant.Business.getNetType(context));
            setOwner(RecordConstant.Business.getOwner(context));
            setReqChunnel(RecordConstant.Business.getChannel());

            return this;
        }

        public Builder setCoid(String coid) {
            baseRecord.setCoid(coid);
            return this;
        }

        public Builder setCaid(String caid) {
            baseRecord.setCaid(caid);
            return this;
        }

        public Builder setContentType(String contentType) {
            baseRecord.setContentType(contentType);
            return this;
        }

        public Builder setId(int id) {
            baseRecord.setId(id);
            return this;
        }

        public Builder setKey(String key) {
            baseRecord.setKey(key);
            return this;
        }

        public Builder setOprStartTime(long oprStartTime) {
            baseRecord.setOprStartTime(oprStartTime);
            return this;
        }

        public Builder setOprEndTime(long oprEndTime) {
            baseRecord.setOprEndTime(oprEndTime);
            return this;
        }

        public Builder setOwner(String owner) {
            baseRecord.setOwner(owner);
            return this;
        }

        public Builder setResult(String result) {
            baseRecord.setResult(result);
            return this;
        }

        public Builder setDevType(String devType) {
            baseRecord.setDevType(devType);
            return this;
        }

        public Builder setOs(String os) {
            baseRecord.setOs(os);
            return this;
        }

        public Builder setClientVer(String clientVer) {
            baseRecord.setClientVer(clientVer);
            return this;
        }

        public Builder setNetType(String netType) {
            baseRecord.setNetType(netType);
            return this;
        }

        public Builder setDevModel(String devModel) {
            baseRecord.setDevModel(devModel);
            return this;
        }

        public Builder setDuration(String duration) {
            baseRecord.setDuration(duration);
            return this;
        }

        public Builder setOther(String other) {
            baseRecord.setOther(other);
            return this;
        }

        public Builder setCount(int count) {
            baseRecord.setCount(count);
            return this;
        }

        public Builder setFileName(String fileName) {
            baseRecord.setFileName(fileName);
            return this;
        }

        public Builder setBodySize(int bodySize) {
            baseRecord.setBodySize(bodySize);
            return this;
        }

        public Builder setReqChunnel(String reqChunnel) {
            baseRecord.setReqChunnel(reqChunnel);
            return this;
        }

        public Builder setChannel(String channel) {
            baseRecord.setChannel(channel);
            return this;
        }

        /**
         * Copies the builder and then replaces its record with a copy of the record. Without that
         * second step both builders would point at one BaseRecord, and a setter on either would
         * change the other. The builder is Cloneable, so the null fallback is not reached.
         */
        @Override
        public Object clone() {
            Builder builder = null;
            try {
                builder = (Builder) super.clone();
                builder.baseRecord = (BaseRecord) baseRecord.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return builder;
        }
    }

    //逐条格式化为xml片段
    public static String[] format(List<BaseRecord> records) {
        // Returns one fragment per record, at the same index. A null or empty list gives a
        // zero-length array. A record that fails to format leaves an empty string at its index;
        // for example, three records whose second is null give an xml string, an empty string,
        // then another xml string.
        String[] strings;
        if (records == null || records.size() == 0) {
            strings = new String[0];
        } else {
            strings = new String[records.size()];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = format(records.get(i));
            }
        }
        return strings;
    }

    /**
     * 将单条打点数据格式化为xml片段，出错时返回空字符串
     */
    public static String format(BaseRecord baseRecord) {
        // Stays the empty string if anything in the try block throws, including a null record.
        // Callers therefore receive "" instead of an exception.
        String dataString = "";

        try {
            StringBuffer buffer = new StringBuffer();
            // These elements are always written, in this order. The end time goes out under the
            // time tag and the count under oprCount, unescaped. The channel value is written
            // twice, once as channel and once as MMSource.
            buffer.append("<key>")
                    .append(CommonUtil.escapeXml(baseRecord.getKey()))
                    .append("</key>")

                    .append("<oprStartTime>")
                    .append(getTimeFormat(baseRecord.getOprStartTime()))
                    .append("</oprStartTime>")

                    .append("<time>")
                    .append(getTimeFormat(baseRecord.getOprEndTime()))
                    .append("</time>")

                    .append("<owner>")
                    .append(CommonUtil.escapeXml(baseRecord.getOwner()))
                    .append("</owner>")

                    .append("<result>")
                    .append(CommonUtil.escapeXml(baseRecord.getResult()))
                    .append("</result>")

                    .append("<devType>")
                    .append(CommonUtil.escapeXml(baseRecord.getDevType()))
                    .append("</devType>")

                    .append("<os>")
                    .append(CommonUtil.escapeXml(baseRecord.getOs()))
                    .append("</os>")

                    .append("<clientVer>")
                    .append(CommonUtil.escapeXml(baseRecord.getClientVer()))
                    .append("</clientVer>")

                    .append("<netType>")
                    .append(CommonUtil.escapeXml(baseRecord.getNetType()))
                    .append("</netType>")

                    .append("<oprCount>")
                    .append(baseRecord.getCount())
                    .append("</oprCount>")

                    .append("<devModel>")
                    .append(CommonUtil.escapeXml(baseRecord.getDevModel()))
                    .append("</devModel>")

                    .append("<reqChunnel>")
                    .append(CommonUtil.escapeXml(baseRecord.getReqChunnel()))
                    .append("</reqChunnel>")

                    .append("<channel>")
                    .append(CommonUtil.escapeXml(baseRecord.getChannel()))
                    .append("</channel>")

                    .append("<MMSource>")
                    .append(CommonUtil.escapeXml(baseRecord.getChannel()))
                    .append("</MMSource>");

            // A non-null file name is written even when it is empty, which produces an empty fid
            // element; a null name omits the element.
            if (baseRecord.getFileName() != null) {
                buffer.append("<fid>")
                        .append(CommonUtil.escapeXml(baseRecord.getFileName()))
                        .append("</fid>");
            }

            // Zero or negative sizes are omitted, so the 0 that setDefault stores never appears in
            // the output.
            if (baseRecord.getBodySize() > 0) {
                buffer.append("<bodySize>")
                        .append(baseRecord.getBodySize())
                        .append("</bodySize>");
            }

            // Duration is emitted under the other tag. The other field below uses that same tag,
            // so a record holding both produces two other elements, with duration first.
            if (baseRecord.getDuration() != null) {
                buffer.append("<other>")
                        .append(CommonUtil.escapeXml(baseRecord.getDuration()))
                        .append("</other>");
            }

            // Unlike the file name, coid, caid and contentType are skipped when they are empty as
            // well as when they are null.
            if (baseRecord.getCoid() != null && baseRecord.getCoid().length() > 0) {
                buffer.append("<coid>")
                        .append(CommonUtil.escapeXml(baseRecord.getCoid()))
                        .append("</coid>");
            }

            if (baseRecord.getCaid() != null && baseRecord.getCaid().length() > 0) {
                buffer.append("<caid>")
                        .append(CommonUtil.escapeXml(baseRecord.getCaid()))
                        .append("</caid>");
            }

            if (baseRecord.getContentType() != null && baseRecord.getContentType().length() > 0) {
                buffer.append("<contenttype>")
                        .append(CommonUtil.escapeXml(baseRecord.getContentType()))
                        .append("</contenttype>");
            }

            if (baseRecord.getOther() != null) {
                buffer.append("<other>")
                        .append(CommonUtil.escapeXml(baseRecord.getOther()))
                        .append("</other>");
            }
            dataString = buffer.toString();
        } catch (Exception e) {

        }
        return dataString;
    }

    // 获取时间格式
    private static String getTimeFormat(long time) {
        // Creates a new formatter on each call. No time zone is set, so the device's default zone
        // applies; for example, time 0 gives 19700101080000 on a device at UTC+8 and
        // 19700101000000 at UTC.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time));
    }


}
