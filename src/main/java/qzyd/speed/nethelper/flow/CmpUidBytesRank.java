/*
 * Ranks per-app traffic items in two groups: ordinary apps come before entries with uid 0 or the
 * package name in StaticConstant.PACKAGE_NAME. Within a group, larger getMxs comes first. Equal
 * traffic falls back to a Chinese-locale Collator on the label, with the collator result reduced
 * to -1, 0 or 1.
 */
package qzyd.speed.nethelper.flow;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import qzyd.speed.nethelper.app.StaticConstant;
import qzyd.speed.nethelper.flow.bean.UidBytesRank;

/**
 * <p>自定义流量排序
 * uid为0或本应用排在最后,其余按照流量从大到小排序
 * <p>流量相同时按应用名称排序
 * 
 * 
 */
public class CmpUidBytesRank implements Comparator<UidBytesRank> {

	@Override
	public int compare(UidBytesRank lhs, UidBytesRank rhs) {
		int result = 0;
		Collator zhCollator = Collator
				.getInstance(Locale.CHINA);
		long lhsMxs = lhs.getMxs();
		long rhsMxs = rhs.getMxs();

		if (lhs.getUid() == 0 || StaticConstant.PACKAGE_NAME.equals(lhs.getPackageName())) {
			if (rhs.getUid() == 0 || StaticConstant.PACKAGE_NAME.equals(rhs.getPackageName())) {
				if (lhsMxs > rhsMxs) {
					result = -1;
				} else if (lhsMxs < rhsMxs) {
					result = 1;
				} else {
					int res = zhCollator.compare(lhs.getLable(), rhs.getLable());

					if (res > 0) {
						result = 1;
					} else if (res < 0) {
						result = -1;
					} else {
						result = 0;
					}
				}
			} else {
				// Example: lhs with uid 0 at 50 MB against an ordinary app at 5 MB gives 1, so the
				// ordinary app sorts first despite using less traffic.
				result = 1;
			}
		} else {
			if (rhs.getUid() == 0 || StaticConstant.PACKAGE_NAME.equals(rhs.getPackageName())) {
				result = -1;
			} else {
				if (lhsMxs > rhsMxs) {
					result = -1;
				} else if (lhsMxs < rhsMxs) {
					result = 1;
				} else {
					int res = zhCollator.compare(lhs.getLable(), rhs.getLable());

					if (res > 0) {
						result = 1;
					} else if (res < 0) {
						result = -1;
					} else {
						result = 0;
					}
				}
			}
		}
		return result;
	}
}
