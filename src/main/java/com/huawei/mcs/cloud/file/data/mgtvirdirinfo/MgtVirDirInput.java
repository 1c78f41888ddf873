/*
 * Validates and serializes an mgtVirDirInfo request, which applies an operation code to a virtual
 * directory for lists of catalog IDs and content IDs. pack() first calls checkInput(), which
 * throws McsException unchecked on bad input. It then wraps account, virCatalogID, both ID lists
 * and opr in mgtVirDirInfoReq, logs the document under TAG and returns it. Each list carries a
 * length attribute equal to its array size, and a null array is written as an empty list with
 * length '0'.
 */
package com.huawei.mcs.cloud.file.data.mgtvirdirinfo;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class MgtVirDirInput extends RequestPacker{
    private static final String TAG = "MgtVirDirInput";
    
    /**
     * Upper bound on the entries in each ID list, enforced only when opr is not 3.
     */
    private static final int LIST_MAXLENGHT = 200;

    /**
     * Length cap shared by account and virCatalogID.
     */
    private static final int ACCOUNT_MAXLENGHT = 128;
    
    /**
     * 设备号:必选 设备号
     */
    public String account;
    
    /**
     * 虚拟目录ID:必选 虚拟目录ID
     */
    public String virCatalogID;
    
    /*
     * 原目录ID列表
     */
    public String[] catalogIDList;
    
    /*
     * 内容ID列表
     */
    public String[] contentIDList;
    
    
    /*
     * 操作类型
     */
    public int opr;

    @Override
    public String toString(){
        return "MgtVirDirInput [account=" + account + ", virCatalogID=" + virCatalogID + ", catalogIDList=" + Arrays.toString(catalogIDList)
                + ", contentIDList=" + Arrays.toString(contentIDList) + ", opr=" + opr + "]";
    }

    @Override
    public String pack(){
        // Validation comes first, so account and virCatalogID are known to be non-empty before
        // they are appended.
        checkInput();
        StringBuffer body = new StringBuffer();
        body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        body.append("<mgtVirDirInfo>");
        body.append("<mgtVirDirInfoReq>");
        {
            body.append("<account>");
            body.append(account);
            body.append("</account>");

            body.append("<virCatalogID>");
            body.append(virCatalogID);
            body.append("</virCatalogID>");

            if(catalogIDList != null){
                // The length attribute comes from the array: three IDs give length='3', followed
                // by three catalogID elements in array order.
                body.append("<catalogIDList length='" + catalogIDList.length + "'>");
                for(int i = 0; i < catalogIDList.length; i++){
                    body.append("<catalogID>");
                    body.append(catalogIDList[i]);
                    body.append("</catalogID>");
                }
                body.append("</catalogIDList>");
            } else{
                // A null list still produces the element, so the body always contains both list
                // elements.
                body.append("<catalogIDList length='0'>");
                body.append("</catalogIDList>");
            }

            if(contentIDList != null){
                body.append("<contentIDList length='" + contentIDList.length + "'>");
                for(int i = 0; i < contentIDList.length; i++){
                    body.append("<contentID>");
                    body.append(contentIDList[i]);
                    body.append("</contentID>");
                }
                body.append("</contentIDList>");
            } else{
                body.append("<contentIDList length='0'>");
                body.append("</contentIDList>");
            }

            body.append("<opr>");
            body.append(opr);
            body.append("</opr>");
        }
        body.append("</mgtVirDirInfoReq>");
        body.append("</mgtVirDirInfo>");
        // The complete body, including every ID, goes to the debug log.
        Logger.d(TAG, "pack(), body = " + body.toString());

        return body.toString();
    }

    /**
     * The first failure wins; each error reports IllegalInputParam.
     */
    private void checkInput(){
        try {
            if(StringUtil.isNullOrEmpty(account) || account.length() > ACCOUNT_MAXLENGHT){
                throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() account is null or error.", 0);
            }
            
            if(StringUtil.isNullOrEmpty(virCatalogID) || virCatalogID.length() > ACCOUNT_MAXLENGHT){
                throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() virCatalogID is null or error.", 0);
            }
            
            // opr 为 3 时不校验列表
            if(opr != 3) { 
                // When opr is not 3, at least one list must be non-null; an empty array counts as
                // present, so new String[0] passes.
                if(contentIDList == null && catalogIDList == null){
                    throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() contentIDList and catalogIDList is null", 0);
                }
            
                // Example: 201 content IDs with opr=1 fail here, while the same list with opr=3 is
                // accepted and serialized in full.
                if(contentIDList != null && contentIDList.length > LIST_MAXLENGHT){
                    throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() contentIDList is more than " + LIST_MAXLENGHT + ".", 0);
                }
            
                if(catalogIDList != null && catalogIDList.length > LIST_MAXLENGHT){
                    throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() catalogIDList is more than " + LIST_MAXLENGHT + ".", 0);
                }
            }
        } catch (McsException e) {
            // McsException 为受检异常，此处不声明直接抛出
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows the checked McsException through an erased cast, so checkInput() needs no throws
     * clause; the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
