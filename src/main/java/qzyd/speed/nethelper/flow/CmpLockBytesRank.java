/*
 * Orders lock-screen rank items by getMxs in descending order, so the largest traffic comes first.
 */
package qzyd.speed.nethelper.flow;

import java.util.Comparator;

import qzyd.speed.nethelper.flow.bean.LockBytesRank;

/**
 * <p>自定义流量排序
 * 
 * 
 */
public class CmpLockBytesRank implements Comparator<LockBytesRank> {

	@Override
	public int compare(LockBytesRank lhs, LockBytesRank rhs) {
		long lhsMxs = lhs.getMxs();
		long rhsMxs = rhs.getMxs();
		if (lhsMxs > rhsMxs) {
			return -1;
		} else if (lhsMxs < rhsMxs) {
			return 1;
		} else {
			return 0;
		}
	}
}
