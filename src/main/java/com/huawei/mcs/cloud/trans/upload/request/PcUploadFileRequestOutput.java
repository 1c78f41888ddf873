/*
 * Result holder for an upload request: a numeric result code and the UploadResult details, printed
 * by toString.
 */
package com.huawei.mcs.cloud.trans.upload.request;

public class PcUploadFileRequestOutput
{
    public int resultCode;

    /**
     * Printed through UploadResult.toString, or as "null" when unset.
     */
    public UploadResult uploadResult;

   public PcUploadFileRequestOutput()
    {
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("PcUploadFileRequestOutput [resultCode=")
                .append(resultCode)
                .append(", uploadResult=")
                .append(uploadResult)
                .append("]");
        return buffer.toString();
    }

}
