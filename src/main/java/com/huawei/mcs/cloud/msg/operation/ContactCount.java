/*
 * Pairs a contact with its message count and orders such pairs by count, so a list of them can be
 * sorted ascending.
 */
package com.huawei.mcs.cloud.msg.operation;

public class ContactCount implements Comparable
{
    public String contact;

    public int count;

    @Override
    public int compareTo(Object o)
    {
        return compareCount((ContactCount) o);
    }

    /**
     * A null argument makes this object sort first by returning -1.
     */
    public int compareCount(ContactCount contactCount)
    {
        //短信条数小于，则返回-1。
        if (contactCount == null || count < contactCount.count)
            return -1;

        //短信条数大于，则返回1，否则返回0。
        return count > contactCount.count ? 1 : 0;
    }

    @Override
    public boolean equals(Object o)
    {
        // Two entries with the same count are equal even when their contact strings differ.
        return o != null && o instanceof ContactCount && compareCount((ContactCount) o) == 0;
    }

    @Override
    public int hashCode()
    {
        // hash on count, consistent with equals
        return count;
    }
}
