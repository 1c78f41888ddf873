/*
 * Loads SMS conversation threads through SmsProviderHelper on a TaskScheduler worker and reports
 * back on the main thread through a Handler bound to the main Looper. Both methods follow the same
 * path. Any Throwable from the query becomes onError with McsError.IllegalOutputParam. Otherwise
 * the list goes to onSuccess, with null replaced by an empty list. A null callback is allowed; the
 * work still runs and its result is dropped.
 */
package com.chinamobile.mcloud.sms.module.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;
import java.util.List;

public class SmsThreadLoader {
    public static final String EMPTY_STRING = "";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    private Context context;
    private Handler handler;
    /**
     * Keeps the application context rather than the caller's context, so a queued task does not
     * hold an activity after it closes.
     */
    public SmsThreadLoader(Context context){
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
    }
    /**
     * The timestamp and type list go unchanged to loadThreadsWithNames, which decides how they
     * filter the threads.
     */
    public void loadThreads(final long customTimeStamp, final ArrayList<Integer> customMsgType, final SimpleCallback<List<SMSThreads>> callback){
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                List<SMSThreads> list = null;
                try {
                     list = SmsProviderHelper.loadThreadsWithNames(
                            SmsThreadLoader.this.context,
                            customTimeStamp,customMsgType);
                }catch (Throwable e){
                    // The caught Throwable is not passed on; the callback only ever sees the fixed
                    // error code.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null){
                                callback.onError(McsError.IllegalOutputParam);
                            }
                        }
                    });
                    // Returning here stops onSuccess from also being posted after an error.
                    return;
                }

                // Guarantees onSuccess never receives null; an empty query and a null result look
                // the same to the caller.
                final List<SMSThreads> result = (list == null) ? new ArrayList<SMSThreads>() : list;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.onSuccess(result);
                        }
                    }
                });

            }
        });
    }
    /**
     * Same flow as loadThreads, but asks loadThreadsWithNamesPaged for one page given by
     * currentPage and pageSize.
     */
    public void loadThreadsByPage(final int currentPage, final int pageSize, final SimpleCallback<List<SMSThreads>> callback){
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                List<SMSThreads> list = null;
                try {
                     list = SmsProviderHelper.loadThreadsWithNamesPaged(SmsThreadLoader.this.context,currentPage,pageSize);
                }catch (Throwable e){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null){
                                callback.onError(McsError.IllegalOutputParam);
                            }
                        }
                    });
                    return;
                }

                final List<SMSThreads> result = (list == null) ? new ArrayList<SMSThreads>() : list;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.onSuccess(result);
                        }
                    }
                });

            }
        });
    }


}
