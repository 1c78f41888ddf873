/*
 * Portrait identifier and image URLs filled from a user extended-info reply.
 */
package com.huawei.mcs.cloud.devapp.data.userinfo;

public class UserExternInfo {

    public String portraitId;
    
    public String portraitUrl;
    
    public String bigPortraitUrl;
}
