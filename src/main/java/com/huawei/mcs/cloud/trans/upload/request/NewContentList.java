/*
 * Pairs a count with a list of NewContent entries; length is a separate field and is not derived
 * from the list.
 */
package com.huawei.mcs.cloud.trans.upload.request;

import com.huawei.mcs.cloud.trans.info.NewContent;

import java.util.List;

public class NewContentList
{
    //ContentInfoList 对象的个数

    public int length;

    //ContentInfo的list

    public List<NewContent> list;

    @Override
    public String toString()
    {
        StringBuffer str = new StringBuffer();
        str.append("NewContentList [length=")
                .append(length)
                .append(", list=")
                .append(list)
                .append("]");

        // The list is printed with its own toString, or as "null" when unset.
        return str.toString();
    }

}
