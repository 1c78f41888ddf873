/*
 * Orders recommended packages by tcsortid, parsed as a long.
 */
package qzyd.speed.nethelper.utils;

import java.util.Comparator;

import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;

/**
 * 推荐套餐按排序号 tcsortid 从小到大排列（非数字的排在最后）
 */
public class MyComparableRecommend implements Comparator<UserFlowPackageRecommendInfo> {

    @Override
    public int compare(UserFlowPackageRecommendInfo lhs, UserFlowPackageRecommendInfo rhs) {
        long l = sortId(lhs.tcsortid);
        long r = sortId(rhs.tcsortid);
        // Comparing explicitly avoids the overflow that subtracting two longs could cause.
        return l < r ? -1 : (l == r ? 0 : 1);
    }

    private static long sortId(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (Exception e) {
            // Null, blank or non-numeric ids map to Long.MAX_VALUE, so "10" sorts before "abc",
            // and two non-numeric ids compare as equal.
            return Long.MAX_VALUE;
        }
    }
}
