/*
 * Holds a count and a list of new content entries; nothing here keeps length equal to list.size().
 */
package com.huawei.mcs.cloud.msg.a.addmsg;

import java.util.List;

public class NewContentIDList {
    public int length;

    public List<NewContent> list;

    @Override
    public String toString() {
        return "NewContentIDList [length=" + length + ", list=" + list +"]";
    }
}
