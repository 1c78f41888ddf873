/*
 * Builds the XML body of a batch lookup of catalogs and files by ID. pack() calls validateInput()
 * first. It then writes the account, an optional ctlgIDList and a fileIDList. Each list carries
 * its size in a length attribute and holds one String element per ID.
 */
package com.huawei.mcs.cloud.file.data.multicatalog;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class MultiGetCatalogFileInfosInput extends RequestPacker {

    /* 用户号码 [string] [必填] 字节数长度：128 */
    public String account;

    /* 用户目录ID列表，最多50个 */
    public String[] catalogIDs;

    /* 用户文件ID列表，最多50个 */
    public String[] fileIDs;

    @Override
    public String pack() throws McsException {
        validateInput();
        StringBuffer xml = new StringBuffer();

        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
           .append("<multiGetCatalogFileInfos>")
           .append("<multiGetCatalogFileInfosReq>");

        xml.append("<account>").append(account).append("</account>");

        // IDs
        if (!CommonUtil.isArrayEmpty(catalogIDs)) {
            // For IDs {"a","b"} this gives a ctlgIDList with length="2" and the children String a
            // and String b.
            xml.append("<ctlgIDList length=\"").append(catalogIDs.length).append("\">");
            for (String id : catalogIDs) {
                xml.append("<String>").append(id).append("</String>");
            }
            xml.append("</ctlgIDList>");
        }

        // fileIds
        if (!CommonUtil.isArrayEmpty(fileIDs)) {
            xml.append("<fileIDList length=\"").append(fileIDs.length).append("\">");
            for (String id : fileIDs) {
                xml.append("<String>").append(id).append("</String>");
            }
            xml.append("</fileIDList>");
        } else {
            // Unlike the catalog list, an empty file list is still written, as a self-closing
            // element with length 0.
            xml.append("<fileIDList length=\"0\"/>");
        }

        xml.append("</multiGetCatalogFileInfosReq>")
           .append("</multiGetCatalogFileInfos>");

        return xml.toString();
    }

    private void validateInput() throws McsException {
        // The account must be 1 to 128 characters long.
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "msisdn is null or empty or too long.", 0);
        }

        // At least one of the two lists must hold an entry, so a request with only catalogs or
        // only files passes.
        if (CommonUtil.isArrayEmpty(catalogIDs) && CommonUtil.isArrayEmpty(fileIDs)) {
            throw new McsException(McsError.IllegalInputParam, "ctlgIDList and fileIDList are both empty.", 0);
        }
        
        // Each list is capped at 50 entries, so 51 IDs in either list throw IllegalInputParam.
        if(catalogIDs!=null && catalogIDs.length>50){
            throw new McsException(McsError.IllegalInputParam,"ctlgIDList is out of limit.", 0);
        }
        if(fileIDs!=null && fileIDs.length>50){
            throw new McsException(McsError.IllegalInputParam,"FileIDList is out of limit.", 0);
        }
                
    }

}
