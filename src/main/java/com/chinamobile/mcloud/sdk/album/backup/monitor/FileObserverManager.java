/*
 * Keeps one file observer per watched directory, keyed by the resolved absolute path, so that a
 * directory tree can be watched and later unwatched as a whole. watchPath resolves a path and
 * hands it to watchRecursive, which starts an SdCardFileObserver for the directory and for each
 * non-hidden subdirectory below it. unwatchPath resolves its path in the same way, then stops and
 * removes the observer for that path and for every key beneath it. Both methods share one plain
 * HashMap with no locking. The two public methods have empty bodies, so only package code reaches
 * the working methods.
 */
package com.chinamobile.mcloud.sdk.album.backup.monitor;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;

import com.chinamobile.mcloud.common.util.FileUtils;
import com.chinamobile.mcloud.common.util.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件监听的管理类
 *
 */
@Deprecated
public class FileObserverManager {

    private static final String TAG = "FileObserverManager";

    private static final boolean DEBUG = false;

    /**
     * Single, eagerly created instance that all callers share, together with its observer map.
     */
    private static final FileObserverManager INSTANCE = new FileObserverManager();

    public static FileObserverManager getInstance() {
        return INSTANCE;
    }

    /**
     * 以路径为key，记录文件监听器
     */
    private Map<String, FileObserver> observers = new HashMap<String, FileObserver>();

    // 该类已废弃，不执行任何操作
    public void startWatchingPaths(List<String> pathList, Handler handler, Context context) {
    }

    /**
     * Resolves the path first with getCanonicalPath and then with FileUtils.getRealPath on the
     * lower-cased canonical string. If getRealPath returns null, the canonical path keeps its
     * original case. A path that does not exist, or that throws IOException, returns without
     * watching anything.
     */
    void watchPath(String path, Handler handler, Context context) {
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            LogUtil.e(TAG, "Skip not exist path: " + path);
            return;
        }
        String canonicalPath;
        try {
            canonicalPath = pathFile.getCanonicalPath();
        } catch (IOException e) {
            LogUtil.e(TAG, "Failed to parse path: " + path);
            return;
        }
        // The resolved value decides the map key, so unwatchPath has to resolve paths by exactly
        // the same steps, or its keys will not match.
        String realPath = FileUtils.getRealPath(canonicalPath
                .toLowerCase());
        if (realPath == null) {
            LogUtil.e(TAG,"Can't get real path of: " + path);
            realPath = canonicalPath;
        }

        LogUtil.d(TAG, "Real path of [" + path + "] is [" + realPath + "]");

        File finalPath = new File(realPath);
        watchRecursive(finalPath, handler, context);
    }

    /**
     * Only directories are recursed into; plain files are never given their own observer. For
     * example, watching /a that holds /a/b and /a/c.jpg registers /a and /a/b. A hidden entry is
     * skipped together with everything below it.
     */
    private void watchRecursive(File parentFile, Handler handler, Context context) {
    	if (FileUtils.isHideFile(parentFile)) {
    		LogUtil.d(TAG, "Skip hide file :" + parentFile.getAbsolutePath());
            return;
        }
    	String realPath = parentFile.getAbsolutePath();
        // 防止重复监听
        if (observers.get(realPath) != null) {
            LogUtil.d(TAG, "Skip duplicated path: " + realPath);
            return;
        }
        FileObserver observer = new SdCardFileObserver(realPath,
                handler, context);
        observers.put(realPath, observer);
        // The observer is stored and started before its children are visited, so the parent is
        // already watched while its subtree is still being registered.
        observer.startWatching();
        LogUtil.i(TAG, "Start watch path: " + realPath);

        if (parentFile.isDirectory()) {
            File[] files = parentFile.listFiles();
            // listFiles returns null for a directory it cannot read and an empty array for an
            // empty one; both cases only log.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        watchRecursive(file, handler, context);
                    }
                }
            } else {
            	LogUtil.e(TAG, "文件列表为空："+realPath);
            }
        }
    }

    // 该类已废弃，不执行任何操作
    public void stopWatchingPaths(List<String> pathList) {
    }

    /**
     * Stops the observer for the resolved path, then stops every observer registered under it,
     * including when the path itself had no observer.
     */
    void unwatchPath(String path) {
        if (path == null) {
            LogUtil.e(TAG, "Can't get path: " + path);
            return;
        }
        File parentFile = new File(path);
        String finalPath;
        try {
            finalPath = parentFile.getCanonicalPath();
        } catch (IOException e) {
            LogUtil.e(TAG, "Failed to parse path: " + path);
            return;
        }

        String realPath = FileUtils
                .getRealPath(finalPath.toLowerCase());
        if (realPath == null) {
            LogUtil.e(TAG,"Can't get real path of: " + path);
            realPath = finalPath;
        }

        FileObserver observer = observers.remove(realPath);
        if (observer != null) {
            observer.stopWatching();
            LogUtil.i(TAG, "Stop watch path: " + path);
        } else {
            LogUtil.d(TAG, "Observer not exist for path: " + path);
        }

        // Keys are gathered first and removed in a second loop, because removing entries from the
        // HashMap while iterating entrySet would throw ConcurrentModificationException.
        List<String> plannedRemoveKeys = new ArrayList<String>();
        // The trailing separator keeps sibling names out of the match. For example, /sdcard/DCIM
        // gives the prefix /sdcard/DCIM/, which matches /sdcard/DCIM/Camera but not /sdcard/DCIM2.
        String childPrefix = realPath.endsWith(File.separator) ? realPath : realPath + File.separator;
        for (Map.Entry<String, FileObserver> entry : observers.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(childPrefix)) {
                plannedRemoveKeys.add(key);
            }
        }
        for (String key : plannedRemoveKeys) {
            observer = observers.remove(key);
            if (observer != null) {
                observer.stopWatching();
            }
        }
    }

}
