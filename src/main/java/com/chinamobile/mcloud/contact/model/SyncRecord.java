/*
 * Holds one sync record: an int type and status, a long time and a done flag. The constructor sets
 * all four, and each can be changed through its setter.
 */
package com.chinamobile.mcloud.contact.model;

/**
 * 同步记录
 *
 */
public class SyncRecord {
	private int type;
	private int status;
	private long time;
	private boolean done;
	
	public SyncRecord(int type,int status,long time,boolean done){
		this.type = type;
		this.status = status;
		this.time = time;
		this.done = done;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public boolean isDone() {
		return done;
	}
	public void setDone(boolean done) {
		this.done = done;
	}
	
}
