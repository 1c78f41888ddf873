/*
 * Packs the description of one upload's content into an uploadContentInfo XML fragment. pack runs
 * validate first, which throws McsException (IllegalInputParam) through SneakyThrows on the first
 * field that breaks a length or format rule, so bad input yields no XML. Fields are then written
 * in a fixed order. Null strings become empty elements, and the name and description pass through
 * CommonUtil.wrapCdata. resCID is written only when the array is non-empty, and an Exif object,
 * when set, appends its own packed XML before the closing tag.
 */
package com.huawei.mcs.cloud.trans.info;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.cloud.Exif;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

import lombok.SneakyThrows;

public class UploadContentInfo extends RequestPacker {
    // 文件名
    public String contentName;
    // 文件大小
    public long contentSize;
    /* 备注信息*/
    public String contentDesc;
    // 内容标签，格式：SHA-1摘要1,SHA-1摘要2
    public String contentTagList;
    // 媒体特殊字段
    public int complexFlag;
    // 内容唯一标识
    public String complexCid;
    // 资源内容标识列表
    public String resCid[];
    // CID的摘要
    public String digest;
    // 待更新内容的Id
    public String updateContentId;
    // 文件特征值
    public long fileEtag;
    // 文件版本
    public long fileVersion;
    // Exif 信息
    public Exif exif;

    @Override
    public String pack() {
        validate();
        StringBuffer str = new StringBuffer();
        str.append("<uploadContentInfo>");

        // A null or empty name gives an empty element. The description below follows the same
        // rule, while tags, CIDs, digest and update id are appended raw.
        str.append("<contentName>")
        .append(StringUtil.isNullOrEmpty(contentName) ? "" : CommonUtil.wrapCdata(contentName))
        .append("</contentName>");

        str.append("<contentSize>").append(contentSize).append("</contentSize>");

        str.append("<contentDesc>")
        .append(StringUtil.isNullOrEmpty(contentDesc) ? "" : CommonUtil.wrapCdata(contentDesc))
        .append("</contentDesc>");

        str.append("<contentTAGList>").append((null == contentTagList ? "" : contentTagList))
                .append("</contentTAGList>");

        // The element names are spelled comlexFlag and comlexCID in the output, so changing the
        // spelling changes what is sent.
        str.append("<comlexFlag>").append(complexFlag).append("</comlexFlag>");

        str.append("<comlexCID>").append((null == complexCid ? "" : complexCid))
                .append("</comlexCID>");
        
        // The item count goes in a length attribute. For ids a and b this emits <resCID
        // length="2"><item>a</item><item>b</item></resCID>, and a null or empty array leaves the
        // element out.
        if (!CommonUtil.isArrayEmpty(resCid)) {
            str.append("<resCID length=\"").append(resCid.length).append("\">");
            for (String str2 : resCid) {
                str.append("<item>").append(str2).append("</item>");
            }
            str.append("</resCID>");
        }

        str.append("<digest>").append((null == digest ? "" : digest)).append("</digest>");

        str.append("<updateContentID>").append((null == updateContentId ? "" : updateContentId))
                .append("</updateContentID>");

        // Etag and version are primitive longs, so they are always written, as 0 when unset.
        str.append("<fileEtag>").append(fileEtag).append("</fileEtag>");
        str.append("<fileVersion>").append(fileVersion).append("</fileVersion>");
        if (null != exif) {
            str.append(exif.pack());
        }
        return str.append("</uploadContentInfo>").toString();
    }

    @SneakyThrows
    private void validate() {
        // A null name passes. A non-null name longer than 255 characters, or one containing a
        // character that CommonUtil reports as illegal in file names, is rejected.
        if (contentName != null) {
            if (contentName.length() > 255 || CommonUtil.hasIllegalFileNameChar(contentName)) {
                throw new McsException(McsError.IllegalInputParam, "contentName is error", 0);
            }
        }
        if (contentDesc != null && contentDesc.length() > 255) {
            throw new McsException(McsError.IllegalInputParam, "contentSize is error", 0);
        }
        // There may be at most six comma-separated tags, and each must be exactly 40 characters,
        // the length of a hex SHA-1 digest. Two digests joined by one comma pass, but ",abc…"
        // splits into an empty first tag and fails.
        if (!StringUtil.isNullOrEmpty(contentTagList)) {
            String[] split = contentTagList.split(",");
            if (split.length > 6) {
                throw new McsException(McsError.IllegalInputParam, "contentTAGList is error", 0);
            }
            for (String ss : split) {
                if (ss.length() != 40) {
                    throw new McsException(McsError.IllegalInputParam, "contentTAGList is error", 0);
                }
            }

        }
        // The complex CID, each resource CID, the digest and the update content id are each capped
        // at 32 characters, and a null scalar field passes.
        if (complexCid != null && complexCid.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "comlexCID is error", 0);
        }
        if (!CommonUtil.isArrayEmpty(resCid)) {
            for (String str : resCid) {
                if (str.length() > 32) {
                    throw new McsException(McsError.IllegalInputParam, "resCID is error", 0);
                }
            }
        }
        if (digest != null && digest.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "digest is error", 0);
        }
        if (updateContentId != null && updateContentId.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "updateContentID is error", 0);
        }
    }

    @Override
    public String toString() {
        return "UploadContentInfo [contentName=" + contentName + ", contentSize=" + contentSize
                + ", contentDesc=" + contentDesc + ", contentTAGList=" + contentTagList
                + ", comlexFlag=" + complexFlag + ", comlexCID=" + complexCid + ", resCID="
                + Arrays.toString(resCid) + ", digest=" + digest + ", updateContentID="
                + updateContentId + ", fileEtag=" + fileEtag + ", fileVersion=" + fileVersion + "]";
    }

}
