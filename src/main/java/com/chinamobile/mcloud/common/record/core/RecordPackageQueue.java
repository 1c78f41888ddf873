/*
 * Singleton that passes finished RecordPackages from producers to a background worker thread. The
 * worker writes each package to the record database and decides whether to upload. push and clear
 * change the list under dataLock and wake the worker, which takes packages in order or waits on
 * dataLock while the list is empty. init must supply a context before start, or start creates no
 * thread. A batch of up to SEND_MAX unsent records is uploaded when an immediate package arrives
 * or the unsent count reaches SEND_MAX, provided no upload is running and the network and login
 * checks pass. After a successful upload the batch is marked sent, and once DELETE_MAX sent
 * records exist, sent records are deleted.
 */
package com.chinamobile.mcloud.common.record.core;

import android.content.ContentValues;
import android.content.Context;

import com.chinamobile.mcloud.common.record.RecordConstant;
import com.chinamobile.mcloud.common.record.db.DBRecord;
import com.chinamobile.mcloud.common.record.db.DBRecordUtil;
import com.chinamobile.mcloud.common.record.model.BaseRecord;

import java.util.ArrayList;
import java.util.List;

public class RecordPackageQueue {
	private static final String TAG = "RecordPackageQueue";
	
	private static RecordPackageQueue mInstance = null;
	
	private Context mContext = null;
	
	private RecordPackageQueue() {
		mQueue = new ArrayList<RecordPackage>();
	}
	
	public static synchronized RecordPackageQueue getInstance() {
		if(mInstance == null) {
			mInstance = new RecordPackageQueue();
		}
		
		return mInstance;
	}
	
	public void init(Context context) {
		mContext = context;
	}
	
	private volatile ArrayList<RecordPackage> mQueue = null;
	
	private boolean bRun = false;
	
	private Object dataLock = new Object();
	
	public synchronized void clear() {
		if(mQueue != null) {
			synchronized (dataLock) {
				mQueue.clear();
				dataLock.notifyAll();
			}
		}
	}
	
	public synchronized void push(RecordPackage obj) {
		if(mQueue != null) {
			synchronized (dataLock) {
				mQueue.add(obj);
				dataLock.notifyAll();
			}
		}
	}

	/**
	 * Each call with a context starts a new worker thread. The loop ends once stop clears bRun and
	 * clear's notifyAll wakes a waiting worker.
	 */
	public void start() {
		if(mContext != null) {
			bRun = true;
			
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					while(bRun) {
						RecordPackage obj = null;
						synchronized (dataLock) {
							if(mQueue != null && mQueue.size() > 0) {
								obj = mQueue.remove(0);
							} else if(bRun) {
								try {
									dataLock.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						
						// deal runs outside dataLock, so database and upload work never blocks
						// push or clear.
						if(obj != null) {
							deal(mContext, obj);
						}
					}
				}
			}, "RecordPackageQueue");
			
			t.setPriority(Thread.MIN_PRIORITY + 2);
			
			t.start();
		}
	}
	
	/**
	 * clear wakes the worker so it sees bRun false and exits. Packages not yet taken are
	 * discarded.
	 */
	public void stop() {
		bRun = false;
		
		clear();
	}
	
	/**
	 * Every package is stored first; the upload decision comes afterwards. Example: with SEND_MAX
	 * 20, a package arriving when 20 records are unsent uploads 20 of them. An immediate package
	 * triggers an upload even when only one record is unsent.
	 */
	private void deal(Context context, RecordPackage obj) {
		if(context != null && obj != null) {
			BaseRecord record = obj.builder().getRecord();
			DBRecord.insertRecord(context, record);
			
			// 是否正在上传
			if(!bUploading) {
				if(!RecordConstant.Business.checkNetwork(context)) {
					// 无网络
					return;
				}
				
				if(!RecordConstant.Business.isLogined(context)) {
					// 未登录
					return;
				}
									
				int unSendCount = DBRecord.getUnSendRecordCount(context);
				if(obj.isHandleImmediately() || unSendCount >= RecordConstant.SEND_MAX) {
					final List<BaseRecord> list = DBRecord.getToSendRecords(context, RecordConstant.SEND_MAX);
					if(list == null || list.size() == 0) {
						return;
					}
					
					
					String[] records = BaseRecord.format(list);
					if(records != null && records.length > 0) {
						// Set before execute and cleared by either callback. While a batch is in
						// flight, new packages are only stored.
						bUploading = true;
						
						RecordUpload upload = new RecordUpload(new RecordUpload.Callback() {
							@Override
							public void success() {
								// Status 1 marks each uploaded record as sent, matched by
								// record_id.
								changeSend(context, list, 1);
								
								int sendedCount = DBRecord.getSendedRecordCount(context);
								
								// With DELETE_MAX 200, once 200 sent records exist, the records
								// getSendedRecords returns for that limit are deleted one by one.
								if(sendedCount >= RecordConstant.DELETE_MAX) {
									List<BaseRecord> sendedList = DBRecord.getSendedRecords(context, RecordConstant.DELETE_MAX);
									if(sendedList != null && sendedList.size() >= 0) {
										deleteSend(context, sendedList);
									}
								}
								
								bUploading = false;
							}

							@Override
							public void fail() {
								bUploading = false;
							}
						});
						upload.execute(records);
					}
				}
			}
		}
	}
	
	/**
	 * Volatile so that the callbacks' writes are seen by the worker's next check.
	 */
	private volatile boolean bUploading = false;

	private void changeSend(Context context, List<BaseRecord> list, int status) {
		if(context != null && list != null) {
			for(BaseRecord record : list) {
				ContentValues values = new ContentValues();
				values.put("record_status", status);
				DBRecordUtil.update(context, "record", values, 
						"record_id=?", 
						new String[] {
							"" + record.getId()
						});
			}
		}
	}
	
	private void deleteSend(Context context, List<BaseRecord> list) {
		if(context != null && list != null) {
			for(BaseRecord record : list) {
				DBRecordUtil.delete(context, "record", 
						"record_id=?", 
						new String[] {
							"" + record.getId()
						});
			}
		}
	}
}
