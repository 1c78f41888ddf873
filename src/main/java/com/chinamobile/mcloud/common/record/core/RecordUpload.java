/*
 * Sends a batch of formatted record strings as an operation-log request on a background thread and
 * reports the outcome through Callback. A success event for the log request calls success. Any
 * other event, an exception while building or sending, or cancellation of the task calls fail.
 */
package com.chinamobile.mcloud.common.record.core;

import android.os.AsyncTask;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.devapp.data.oprlog.RecordOprLogReq;
import com.huawei.mcs.cloud.devapp.operation.RecordOprLogEx;
import com.huawei.tep.utils.Logger;

public class RecordUpload extends AsyncTask<String, Void, Void> {
	private final static String TAG = "RecordUpload";

	interface Callback {
		public void success();
		public void fail();
	}
	
	private Callback callback;
	
	public RecordUpload(Callback callback) {
		this.callback = callback;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		Logger.d(TAG, "数据统计上报开始");
		
		try {
			RecordOprLogEx record = new RecordOprLogEx(this, new McsCallback() {
				@Override
				public int mcsCallback(Object arg0, McsRequest request, McsEvent event, McsParam param) {
					switch (event) {
					case success:
						// A success event calls success only when the request is a RecordOprLogEx;
						// otherwise neither callback method runs.
						if(request instanceof RecordOprLogEx) {
							if(callback != null) {
								callback.success();
							}
	
							Logger.d(TAG, "数据统计上报成功");
						}
						break;
						
					default:
						if(callback != null) {
							callback.fail();
						}
	
						Logger.d(TAG, "数据统计上报失败");
						break;
					}
					return 0;
				}
			});
			
			// The record strings go into the request's logs array as given.
			record.input = new RecordOprLogReq();
			record.input.logs = params;
			record.send();
		} catch (Exception e) {
			if(callback != null) {
				callback.fail();
			}
		}

		return null;
	}
	
	@Override
    protected void onCancelled() {
		if(callback != null) {
			callback.fail();
		}
		
        super.onCancelled();
    }
}
