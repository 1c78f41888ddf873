/*
 * Builds the XML body of a directory sync request: the account, the catalog IDs to sync and the
 * numeric sync settings. pack() calls validateInput() first, then writes the fields in a fixed
 * order inside syncDirFileInfo and syncDirFileInfoReq. Unlike the other request builders shown, it
 * writes no XML declaration.
 */
package com.huawei.mcs.cloud.file.data.syncdir;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class SyncDirFileInfoInput extends RequestPacker {

    /* 账号 */
    public String account;

    /* 文件目录ID */
    public String[] catalogIDList;

    /* 同步令牌 */
    public long syncToken;

    /* 同步标志 */
    public int syncFlag;

    /* 同步深度 */
    public int depth;

    /* 分页大小 */
    public int pageSize;

    /* 继承删除标志 */
    public int inhDelItem;

    /* sync token快照 */
    public long snapshotToken;

    @Override
    public String toString() {
        // snapshotToken is not part of this string, although pack writes it.
        return "SyncDirFileInfoReq [account=" + account + ", catalogIDList=" + Arrays.toString(catalogIDList)
                + ", syncToken=" + syncToken + ", syncFlag=" + syncFlag + ", depth=" + depth + ", pageSize="
                + pageSize + ", inhDelItem=" + inhDelItem + "]";
    }

    @Override
    public String pack() throws McsException {
        validateInput();

        StringBuffer xml = new StringBuffer();

        // Validation has already run, so catalogIDList is a non-empty array and its length can be
        // read here.
        xml.append("<syncDirFileInfo>").append("<syncDirFileInfoReq>")
                .append("<account>").append(account).append("</account>")
                .append("<catalogIDList ").append("length=\"").append(catalogIDList.length).append("\">");
        // Each ID gets its own catalogID element, so {"10","20"} gives length="2" with two
        // catalogID children.
        for (String id : catalogIDList) {
            xml.append("<catalogID>").append(id).append("</catalogID>");
        }
        xml.append("</catalogIDList>");

        // The numeric fields are not checked and are written as decimal values, so an unset field
        // appears as 0.
        xml.append("<syncToken>").append(syncToken).append("</syncToken>")
                .append("<syncFlag>").append(syncFlag).append("</syncFlag>")
                .append("<depth>").append(depth).append("</depth>")
                .append("<pageSize>").append(pageSize).append("</pageSize>")
                .append("<inhDelItem>").append(inhDelItem).append("</inhDelItem>")
                .append("<snapshotToken>").append(snapshotToken).append("</snapshotToken>");

        xml.append("</syncDirFileInfoReq>").append("</syncDirFileInfo>");

        return xml.toString();

    }

    private void validateInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        // No upper limit is put on the number of catalog IDs.
        if (CommonUtil.isArrayEmpty(catalogIDList)) {
            throw new McsException(McsError.IllegalInputParam, "catalogIDList is error", 0);
        }
    }

}
