/*
 * Holds upload details: a task ID, a redirection URL and the list of new content IDs, all printed
 * by toString.
 */
package com.huawei.mcs.cloud.msg.a.addmsg;

public class Upld {

    public String uploadTaskID;
    public String redirectionUrl;
    public NewContentIDList newContentIDList;

    @Override
    public String toString() {
        return "Upld [uploadTaskID=" + uploadTaskID + ", redirectionUrl=" + redirectionUrl + ", newContentIDList=" + newContentIDList + "]";
    }
}
