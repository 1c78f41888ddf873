/*
 * Deprecated FileObserver for one directory. It turns each event's relative name into a full path
 * and starts watching newly created or moved-in directories through FileObserverManager. Created
 * paths are queued with BackupTaskManager. Changes are reported to a Handler as message 1, with
 * the path in obj, the change type in arg1 and the entry type in arg2.
 */
package com.chinamobile.mcloud.sdk.album.backup.monitor;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chinamobile.mcloud.sdk.album.sync.BackupTaskManager;
import com.huawei.tep.utils.Logger;

import java.io.File;

@Deprecated
public class SdCardFileObserver extends FileObserver {

    private static final String TAG = "SDCardFileObserver";

    // set up the events we want to monitor
    private static final int EVENTS_MASK = FileObserver.CLOSE_WRITE
            | FileObserver.CREATE
            | FileObserver.DELETE
            | FileObserver.MOVED_FROM
            | FileObserver.MOVED_TO;

    private Handler handler;
    private Context context;
    private String path;

    /**
     * path is the watched directory and is used to build full event paths. handler may be null, in
     * which case changes are not posted.
     */
    public SdCardFileObserver(String path, Handler handler, Context context) {
        super(path, EVENTS_MASK);
        this.path = path;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onEvent(int event, String path) {

        // FileObserver can report an event with no name; such events are ignored.
        if (path == null) {
            return;
        }

        Log.d(TAG, "FileObserver Event: " + event + ", path = " + path);

        // For example, watching "/sdcard/DCIM" with event name "a.jpg" gives "/sdcard/DCIM/a.jpg".
        path = this.path + "/" + path;

        // Close-write is tested first, so it wins when several event bits are set together.
        if ((event & FileObserver.CLOSE_WRITE) != 0) {
            Logger.d(TAG, path + " is written and closed");
            postChange(path, 1, 1);
        } else {

            File file = new File(path);

            // A new directory is watched in turn and posted as type 2. A new file is only queued
            // and is posted later, on close-write.
            if ((event & FileObserver.CREATE) != 0) {
                Logger.i(TAG, path + " is created");
                if (file.isDirectory()) {
                    FileObserverManager.getInstance().watchPath(file.getAbsolutePath(), handler, context);
                    postChange(path, 2, 1);
                    BackupTaskManager.getInstance(context).addPendingPath(path);
                } else {
                    BackupTaskManager.getInstance(context).addPendingPath(path);
                }


            } else if ((event & FileObserver.DELETE) != 0) {
                Logger.i(TAG, path + " is deleted");
                // A deletion stops watching the path and posts nothing to the handler.
                FileObserverManager.getInstance().unwatchPath(path);
            } else if ((event & FileObserver.MOVED_FROM) != 0) {
                Log.i(TAG, path + " is moved to somewhere ");
                // Watching stops when the moved-away path no longer exists or is still a
                // directory.
                if (!file.exists() || file.isDirectory()) {
                    FileObserverManager.getInstance().unwatchPath(path);
                }
            } else if ((event & FileObserver.MOVED_TO) != 0) {
                Log.i(TAG, "File is moved to " + path);
                if (file.isDirectory()) {
                    FileObserverManager.getInstance().watchPath(path, handler, context);
                    postChange(path, 2, 1);
                } else {
                    postChange(path, 1, 1);
                }
            }
        }
    }

    // type: 1 for a file, 2 for a directory
    private void postChange(String path, int type, int changeType) {
        // The message goes out 100 ms after the event; with no handler the change is only logged.
        Logger.d(TAG, "SDCardFileObserver:path:" + path + "changeType:" + changeType);
        if (handler != null) {
            Message msg = handler.obtainMessage(1);
            msg.obj = path;
            msg.arg1 = changeType;
            msg.arg2 = type;
            handler.sendMessageDelayed(msg, 100);
        }
    }
    public String getPath(){
        return path;
    }

}
