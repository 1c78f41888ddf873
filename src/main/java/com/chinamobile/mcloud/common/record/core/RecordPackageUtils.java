/*
 * Singleton registry that hands out one RecordPackage per key and connects the record queue to the
 * app. init stores the context, passes it to RecordPackageQueue and starts its worker. release
 * stops the queue, drops pending packages and forgets all packages.
 */
package com.chinamobile.mcloud.common.record.core;

import android.content.Context;

import java.util.HashMap;

public class RecordPackageUtils {	
	private static RecordPackageUtils mInstance = null;
	
	private Context context;
	
	private HashMap<String, RecordPackage> packageMap = null;
	
	private RecordPackageUtils() {
		packageMap = new HashMap<String, RecordPackage>();
	}
	
	public static synchronized RecordPackageUtils getInstance() {
		if(mInstance == null) {
			mInstance = new RecordPackageUtils();
		}
		
		return mInstance;
	}
	
	public void init(Context c) {
		context = c;
		
		RecordPackageQueue.getInstance().init(context);
		
		RecordPackageQueue.getInstance().start();
	}
	
	public void release() {
		RecordPackageQueue.getInstance().stop();
		RecordPackageQueue.getInstance().clear();
		
		if(packageMap != null) {
			packageMap.clear();
		}
	}
	
	/**
	 * The same key always returns the same package, so start and finish made from different places
	 * pair up. A null or empty key yields null.
	 */
	public RecordPackage get(String key) {
		RecordPackage record = null;
		
		if(key != null && key.length() != 0) {
			record = packageMap.get(key);
			
			if(record == null) {
				record = new RecordPackage(key);
				packageMap.put(key, record);
			}
		}
		
		return record;
	}
}
