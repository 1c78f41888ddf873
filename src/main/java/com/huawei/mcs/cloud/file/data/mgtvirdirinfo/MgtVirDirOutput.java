/*
 * Holds the numeric result code of an mgtVirDirInfo reply.
 */
package com.huawei.mcs.cloud.file.data.mgtvirdirinfo;

public class MgtVirDirOutput{
    public int resultCode;
    
    @Override
    public String toString(){
        return "MgtVirDirOutput [resultCode=" + resultCode + "]";
    }
}
