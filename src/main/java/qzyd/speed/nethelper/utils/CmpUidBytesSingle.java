/*
 * Orders UidBytesSingle items by getMxs(), largest first; it compares rather than subtracts, so
 * long values cannot overflow.
 */
package qzyd.speed.nethelper.utils;

import java.util.Comparator;

import qzyd.speed.nethelper.flow.bean.UidBytesSingle;

public class CmpUidBytesSingle implements Comparator<UidBytesSingle> {
    @Override
    public int compare(UidBytesSingle o1, UidBytesSingle o2) {
        long bytes1 = o1.getMxs();
        long bytes2 = o2.getMxs();
        return bytes1 > bytes2 ? -1 : (bytes1 < bytes2 ? 1 : 0);
    }
}
