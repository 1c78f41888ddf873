/*
 * Orders lock-screen detail items by day of month, earliest first, with equal days comparing as
 * equal.
 */
package qzyd.speed.nethelper.flow;

import java.util.Comparator;

import qzyd.speed.nethelper.flow.bean.LockBytesDetail;

/**
 * <p>自定义日期排序
 * 
 * 
 */
public class CmpLockBytesDetail implements Comparator<LockBytesDetail> {

	@Override
	public int compare(LockBytesDetail lhs, LockBytesDetail rhs) {
		int lhsDay = lhs.getDayOfMonth();
		int rhsDay = rhs.getDayOfMonth();

		if (lhsDay > rhsDay) {
			return 1;
		} else if (lhsDay < rhsDay) {
			return -1;
		} else {
			return 0;
		}
	}
}
