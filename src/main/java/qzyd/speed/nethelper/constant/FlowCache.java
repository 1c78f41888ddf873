package qzyd.speed.nethelper.constant;

import qzyd.speed.nethelper.flow.bean.UidBytesRank;

/**
 * Hands the app row a list screen picked to the single-app screen it opens.
 */
public class FlowCache {

	private static final FlowCache instance = new FlowCache();

	/** The app picked in a ranking list. */
	public UidBytesRank uidBytesRank;

	public static FlowCache getInstance() {
		return instance;
	}
}
