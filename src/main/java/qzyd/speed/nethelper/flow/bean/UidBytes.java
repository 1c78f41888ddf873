/*
 * Per-app traffic record keyed by table id duid and app uid, with package name and label, holding
 * cellular and Wi-Fi receive and transmit counts. Besides the current cellular counts it keeps
 * lock copies, and for usage since boot it keeps both current start values and lock baselines.
 * Relating these pairs is left to callers, since every member is a plain getter or setter.
 */
package qzyd.speed.nethelper.flow.bean;

/**
 * 应用流量使用情况
 */
public class UidBytes {
	private long duid;// 表id
	private int uid;// 应用程序id
	private String pkg;// packagename
	private String name;// 应用程序名字

	private long mrx;// 蜂窝下载流量
	private long mtx;// 蜂窝上传流量
	private long lockMrx;// 上月使用蜂窝下载流量
	private long lockMtx;// 上月使用蜂窝上传流量
	/**
	 * The start values combine cellular and Wi-Fi according to their notes, while mrx/mtx and
	 * wrx/wtx keep the two networks apart, so the two kinds should not be added together when
	 * summing usage.
	 */
	private long startUrx;// 本次开机使用流量(蜂窝和wifi的下载流量之和)
	private long startUtx;// 本次开机使用流量(蜂窝和wifi的上传流量之和)
	private long lockStartUrx;// 本次开机使用流量基线(蜂窝和wifi的下载流量之和)
	private long lockStartUtx;// 本次开机使用流量基线(蜂窝和wifi的上传流量之和)
	private long wrx;// wifi下载流量
	private long wtx;// wifi上传流量

	/**
	 * Kept as text; with the fixed yyyyMMdd layout, string order matches calendar order.
	 */
	private String date;// 时间yyyyMMdd

	public long getDuid() {
		return duid;
	}

	public void setDuid(long duid) {
		this.duid = duid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getMrx() {
		return mrx;
	}

	public void setMrx(long mrx) {
		this.mrx = mrx;
	}

	public long getMtx() {
		return mtx;
	}

	public void setMtx(long mtx) {
		this.mtx = mtx;
	}

	public long getLockMrx() {
		return lockMrx;
	}

	public void setLockMrx(long lockMrx) {
		this.lockMrx = lockMrx;
	}

	public long getLockMtx() {
		return lockMtx;
	}

	public void setLockMtx(long lockMtx) {
		this.lockMtx = lockMtx;
	}

	public long getStartUrx() {
		return startUrx;
	}

	public void setStartUrx(long startUrx) {
		this.startUrx = startUrx;
	}

	public long getStartUtx() {
		return startUtx;
	}

	public void setStartUtx(long startUtx) {
		this.startUtx = startUtx;
	}

	public long getLockStartUrx() {
		return lockStartUrx;
	}

	public void setLockStartUrx(long lockStartUrx) {
		this.lockStartUrx = lockStartUrx;
	}

	public long getLockStartUtx() {
		return lockStartUtx;
	}

	public void setLockStartUtx(long lockStartUtx) {
		this.lockStartUtx = lockStartUtx;
	}

	public long getWrx() {
		return wrx;
	}

	public void setWrx(long wrx) {
		this.wrx = wrx;
	}

	public long getWtx() {
		return wtx;
	}

	public void setWtx(long wtx) {
		this.wtx = wtx;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		// Prints only the identifying fields and date, not any byte counts.
		return "UidBytes [duid=" + duid + ", uid=" + uid + ", pkg=" + pkg
				+ ", date=" + date + "]";
	}
}
