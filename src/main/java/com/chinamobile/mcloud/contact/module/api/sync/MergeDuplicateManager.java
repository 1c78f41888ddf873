/*
 * Holds the state of a duplicate-contact merge together with a list of callbacks that hear its
 * result. Other code sets the status through setStatus and delivers the outcome through
 * notifySuccess or notifyError. Each of these goes to every registered non-null callback, in the
 * order they were added.
 */
package com.chinamobile.mcloud.contact.module.api.sync;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.contact.model.MergeDuplicateModel;
import com.huawei.mcs.base.constant.McsError;

import java.util.ArrayList;

/**
 * 合并重复联系人管理
 */
public class MergeDuplicateManager {

    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_CANCELLED = 2;

    /**
     * Created once by the synchronized getInstance.
     */
    private static MergeDuplicateManager instance;
    /**
     * Starts at STATUS_DONE until setStatus changes it.
     */
    private int status = STATUS_DONE;
    private ArrayList<SimpleCallback<MergeDuplicateModel>> callbacks;

    private MergeDuplicateManager() {
        callbacks = new ArrayList<>();
    }

    public static synchronized MergeDuplicateManager getInstance() {
        if (instance == null) {
            instance = new MergeDuplicateManager();
        }
        return instance;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFinished() {
        return status <= STATUS_RUNNING;
    }

    /**
     * Package-private, so only classes in this package can register. A null callback is ignored.
     */
    void addCallback(SimpleCallback<MergeDuplicateModel> callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * Removes only the first equal entry.
     */
    void removeCallback(SimpleCallback<MergeDuplicateModel> callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    public void notifySuccess(MergeDuplicateModel model) {
        // Size is re-read each pass, so a callback added during delivery is also reached.
        for (int i = 0; i < callbacks.size(); i++) {
            SimpleCallback<MergeDuplicateModel> callback = callbacks.get(i);
            if (callback != null) {
                callback.onSuccess(model);
            }
        }
    }

    public void notifyError(McsError error) {
        for (int i = 0; i < callbacks.size(); i++) {
            SimpleCallback<MergeDuplicateModel> callback = callbacks.get(i);
            if (callback != null) {
                callback.onError(error);
            }
        }
    }
}
