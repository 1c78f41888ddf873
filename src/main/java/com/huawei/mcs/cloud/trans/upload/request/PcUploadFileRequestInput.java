/*
 * Packs an upload request as an XML pcUploadFileRequest element. pack validates three optional
 * fields first, then writes each element in fixed order. The uploadContentList element appears
 * only when the array is non-empty, and its entries are packed by UploadContentInfo.pack. Numeric
 * fields are always written, even when they are zero.
 */
package com.huawei.mcs.cloud.trans.upload.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.cloud.trans.info.UploadContentInfo;
import com.huawei.mcs.util.CommonUtil;

import java.util.Arrays;

public class PcUploadFileRequestInput extends RequestPacker
{
    /**
     * Optional; a null value is written as an empty element, and more than 128 characters is
     * rejected.
     */
    public String ownerMsisdn;

    public int fileCount;

    public long totalSize;

    /**
     * Empty or null omits the whole uploadContentList element; otherwise its length attribute is
     * the array size, so three entries give length="3".
     */
    public UploadContentInfo[] uploadContentList;

    /**
     * Optional; when set it must be at most 256 characters and free of the characters
     * CommonUtil.hasIllegalFileNameChar rejects.
     */
    public String newCatalogName;

    /**
     * Optional; when set it may have at most 32 characters.
     */
    public String parentCatalogId;

    public int operation;

    /**
     * Only path is XML-escaped here; null becomes an empty element.
     */
    public String path;

    public int manualRename;

    
    public PcUploadFileRequestInput()
    {
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("PcUploadFileRequestInput [ownerMSISDN=")
                .append(ownerMsisdn)
                .append(", fileCount=")
                .append(fileCount)
                .append(", totalSize=")
                .append(totalSize)
                .append(", uploadContentList=")
                .append(Arrays.toString(uploadContentList))
                .append(", newCatalogName=")
                .append(newCatalogName)
                .append(", parentCatalogID=")
                .append(parentCatalogId)
                .append(", operation=")
                .append(operation)
                .append(", path=")
                .append(path)
                .append(", manualRename=")
                .append(manualRename)
                .append("]");
        return buffer.toString();
    }

    @Override
    public String pack()
    {
        // Validation comes first, so a rejected field throws before any XML is built.
        validate();
        StringBuffer buffer = new StringBuffer();
        buffer.append("<pcUploadFileRequest>");
        buffer.append("<ownerMSISDN>")
                .append((ownerMsisdn == null) ? "" : ownerMsisdn)
                .append("</ownerMSISDN>");
        buffer.append("<fileCount>").append(fileCount).append("</fileCount>");
        buffer.append("<totalSize>").append(totalSize).append("</totalSize>");
        if (!CommonUtil.isArrayEmpty(uploadContentList))
        {
            buffer.append("<uploadContentList ")
                    .append("length=\"")
                    .append(uploadContentList.length)
                    .append("\">");
            for (UploadContentInfo item : uploadContentList)
            {
                // Each entry writes its own XML, so the entries' own checks and escaping apply
                // there.
                buffer.append(item.pack());
            }
            buffer.append("</uploadContentList>");
        }
        // newCatalogName and parentCatalogId are appended as they are, so a null value appears as
        // the text "null".
        buffer.append("<newCatalogName>").append(newCatalogName).append("</newCatalogName>");
        buffer.append("<parentCatalogID>").append(parentCatalogId).append("</parentCatalogID>");
        buffer.append("<operation>").append(operation).append("</operation>");
        buffer.append("<path>").append((path == null) ? "" : CommonUtil.escapeXml(path)).append("</path>");
        buffer.append("<manualRename>").append(manualRename).append("</manualRename>");
        buffer.append("</pcUploadFileRequest>");
        return buffer.toString();
    }

    private void validate()
    {
        try
        {
            // A null value passes every check; only values that are present are tested.
            if (ownerMsisdn != null && ownerMsisdn.length() > 128)
            {
                throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
            }
            if (newCatalogName != null)
            {
                if (newCatalogName.length() > 256 || CommonUtil.hasIllegalFileNameChar(newCatalogName))
                {
                    throw new McsException(McsError.IllegalInputParam, "newCatalogName is error", 0);

                }
            }
            if (parentCatalogId != null && parentCatalogId.length() > 32)
            {
                throw new McsException(McsError.IllegalInputParam, "parentCatalogID is error", 0);
            }
        }
        catch (Throwable thrown)
        {
            throw rethrowUnchecked(thrown);
        }
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // Rethrows unchanged; the generic cast avoids declaring the checked McsException on pack.
        throw (T) thrown;
    }
}
