/*
 * Builds a complete XML document, including the declaration, for deleting an upload task. pack
 * validates first, so an account that is empty or longer than 128 characters, or an empty task id,
 * throws McsException before any XML is built. The file name goes through CommonUtil.wrapCdata,
 * and a null path becomes an empty element.
 */
package com.huawei.mcs.cloud.trans.info.delupload;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import lombok.SneakyThrows;

/**
 * 删除上传任务请求
 */
public class DelUploadTaskInput extends RequestPacker {

    // 账号
    public String account;

    // 上传任务ID
    public String uploadTaskId;

    // 文件名称
    public String fileName;

    // 文件路径
    public String path;

    @Override
    public String toString() {
        return "DelUploadtaskInput [account=" + account + ", uploadTaskID=" + uploadTaskId
                + ", fileName=" + fileName + ", path=" + path + "]";
    }

    @Override
    public String pack() {
        validate();
        return buildXml();
    }

    private String buildXml() {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buf.append("<delUploadTask>");
        // Account and task id are appended without escaping; validate has already made sure both
        // are non-empty.
        buf.append("<account>").append(account).append("</account>");
        buf.append("<taskID>").append(uploadTaskId).append("</taskID>");
        // validate does not check fileName, so whatever it holds, including null, is passed to
        // wrapCdata.
        buf.append("<fileName>").append(CommonUtil.wrapCdata(fileName)).append("</fileName>");
        buf.append("<path>").append(null == path ? "" : path).append("</path>");
        buf.append("</delUploadTask>");
        return buf.toString();
    }

    @SneakyThrows
    private void validate() {
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        if (StringUtil.isNullOrEmpty(uploadTaskId)) {
            throw new McsException(McsError.IllegalInputParam, "UploadTaskID length is error", 0);
        }
    }
}
