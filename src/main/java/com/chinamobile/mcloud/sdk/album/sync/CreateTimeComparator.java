/*
 * Orders FileBase objects by getCreateTime, ascending, through a raw Comparator; compare casts
 * both arguments, so any other type throws ClassCastException.
 */
package com.chinamobile.mcloud.sdk.album.sync;

import com.chinamobile.mcloud.common.entity.FileBase;

import java.util.Comparator;

/**
 *  按创建时间升序比较文件
 */
public class CreateTimeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareCreateTime((FileBase)lhs, (FileBase)rhs);
    }

    public int compareCreateTime(FileBase lhs, FileBase rhs) {
        // Returns -1, 1 or 0 instead of subtracting, so large values cannot overflow the int
        // result; for example, 5 against 9 gives -1.
        return (Long.valueOf(lhs.getCreateTime()) < Long.valueOf(rhs.getCreateTime())) ? -1
                : ((Long.valueOf(lhs.getCreateTime()) > Long.valueOf(rhs
                .getCreateTime())) ? 1 : 0);
    }
}
