/*
 * Callbacks a downloader uses to report its start with a maximum, progress, pause, resume, cancel,
 * failure and the finished file.
 */
package qzyd.speed.bmsh.service.download;

import java.io.File;

/**
 * 下载监听事件
 */
public interface DownloadListener {

    void onStart(int max);

    void onResume();

    void onProgress(int progress);

    void onFail();

    void onSuccess(File file);

    void onPause();

    void onCancel();
}
