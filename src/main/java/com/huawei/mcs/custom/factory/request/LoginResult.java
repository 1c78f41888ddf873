/*
 * Holds the values of a login response as public fields, with no parsing or checks of its own.
 * toString joins most of them into a single line of label and value pairs.
 */
package com.huawei.mcs.custom.factory.request;

import com.huawei.mcs.auth.data.model.ClientVersion;

import java.util.Map;

public class LoginResult {
    public String account;
    public int atExpireTime;
    public String authToken;
    public String deviceId;
    public String domain;
    public int expireTime;
    public String expiryDate;
    public String extSecInfo;
    public String funcId;
    public String heartTime;
    public String htsList;
    public String imsPwd;
    public String lastLoginIp;
    public String loginId;
    /**
     * Typed as ServerInfo2, carrying passId and tmpTicket; toString leaves it out, as it does
     * randomCode.
     */
    public ServerInfo2 loginRequest;
    public String randomCode;
    public String returnResult;
    public String sbc;
    /**
     * Raw Map, so entries are untyped; toString prints it through Map.toString.
     */
    public Map serverInfo;
    public String srvInfoVersion;
    public String svnList;
    public String svnPwd;
    public String svnUser;
    public String token;
    public String userId;
    public String userPwd;
    public String provCode;  //省份信息
    public String areaCode;   //地区信息
    public Map<String, Object> userExtInfo;   //用户扩展信息

    public static class ServerInfo2 {
        public String passId;
        public String tmpTicket;

        @Override
        public String toString() {
            // Labels differ from the field names: tmpTicket "t1" and passId "p1" give "ServerInfo
            // [tmpTicket=t1, passID=p1]".
            return "ServerInfo [tmpTicket=" + this.tmpTicket + ", passID=" + this.passId + "]";
        }
    }

    public ClientVersion clientVersion;

    @Override
    public String toString() {
        // String concatenation prints null fields as "null" and the int fields as plain numbers;
        // clientVersion and userExtInfo appear through their own toString.
        return "returnResult: " + this.returnResult + " sbc: " + this.sbc + " imspwd:" + this.imsPwd + " token: " + this.token + " loginid: " + this.loginId + " heartime: " + this.heartTime + " userid: " + this.userId + " domain: " + this.domain + " svnuser: " + this.svnUser + " svnpwd: " + this.svnPwd + " svnlist: " + this.svnList + " htslist: " + this.htsList + " serverinfo: " + this.serverInfo + " extSecInfo: " + this.extSecInfo + " account: " + this.account + " deviceId: " + this.deviceId + " expiretime: " + this.expireTime + " usrPwd: " + this.userPwd + " expiryDate: " + this.expiryDate + " authToken: " + this.authToken + " areaCode: " + this.areaCode + " provCode: " + this.provCode + " userExtInfo: " + this.userExtInfo + " funcId:" + this.funcId + " lastloginip:" + this.lastLoginIp + " clientVersion: " + this.clientVersion + " atExpiretime:" + this.atExpireTime + " srvInfoVer:" + this.srvInfoVersion;
    }
}
