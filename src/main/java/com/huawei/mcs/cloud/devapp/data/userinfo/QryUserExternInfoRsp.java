/*
 * Parsed reply of a user extended-info query: the result code plus an optional info block.
 */
package com.huawei.mcs.cloud.devapp.data.userinfo;

public class QryUserExternInfoRsp {

    public int resultCode;
    
    public UserExternInfo info;
}
