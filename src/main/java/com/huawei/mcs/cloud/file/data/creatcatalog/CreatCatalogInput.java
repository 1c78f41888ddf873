/*
 * Builds the XML body of a create-catalog request from its public fields. pack() first calls
 * checkInput(), which throws McsException with IllegalInputParam for a bad parent ID, name or
 * owner. Only after that does it append each field in a fixed element order inside
 * createCatalogExt and createCatalogExtReq. The name goes through CommonUtil.wrapCdata before it
 * is inserted, while the other strings are appended as they are. A null or empty path is written
 * as an empty path element rather than as text.
 */
package com.huawei.mcs.cloud.file.data.creatcatalog;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class CreatCatalogInput extends RequestPacker {
	public String parentcatalogID;
	public String newcatalogName;
	public String ownerMSISDN;
	/* 重命名标志，默认为2 */
	public int manualRename = 2;
	public int catalogType;
	public String path;

    @Override
    public String toString() {
        // manualRename is not part of this string, although pack writes it.
        return "CreatCatalogInput [parentcatalogID=" + parentcatalogID + ", newcatalogName=" + newcatalogName
                + ", ownerMSISDN=" + ownerMSISDN + ", catalogType=" + catalogType + ", path=" + path
                + "]";
    }

    @Override
    public String pack() throws McsException {
        // Validation runs before the buffer is created, so bad input ends in an exception and
        // never in a partly built body.
        checkInput();
        
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>") 
           .append("<createCatalogExt>") 
           .append("<createCatalogExtReq>");

        // pcID
        xml.append("<parentCatalogID>").append(parentcatalogID).append("</parentCatalogID>"); 
       
        // name
        xml.append("<newCatalogName>").append(CommonUtil.wrapCdata(newcatalogName)).append("</newCatalogName>"); 
        
        // owner
        xml.append("<ownerMSISDN>").append(ownerMSISDN).append("</ownerMSISDN>"); 
        
        // type
        xml.append("<catalogType>").append(catalogType).append("</catalogType>"); 
        	
        // rename
        xml.append("<manualRename>").append(manualRename).append("</manualRename>"); 
        
        
        // path
        xml.append("<path>").append(StringUtil.isNullOrEmpty(path) ? "": path).append("</path>"); 
        		
        
        xml.append("</createCatalogExtReq>")
           .append("</createCatalogExt>");
        return xml.toString();
    }

    private void checkInput() throws McsException {
        // The parent ID must be non-empty and at most 32 characters, so a 33-character ID throws.
        if (StringUtil.isNullOrEmpty(parentcatalogID) || parentcatalogID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "parentcatalogID is error", 0);
        }
        // The name must be 1 to 256 Java chars long and must pass
        // CommonUtil.hasIllegalFileNameChar.
        if (StringUtil.isNullOrEmpty(newcatalogName) || newcatalogName.length() > 256 || CommonUtil.hasIllegalFileNameChar(newcatalogName)) {
            throw new McsException(McsError.IllegalInputParam, "newcatalogName is error", 0);
        }
        // The owner must be 1 to 128 characters. catalogType, manualRename and path are not
        // checked here.
        if (StringUtil.isNullOrEmpty(ownerMSISDN) || ownerMSISDN.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }
    }
}
