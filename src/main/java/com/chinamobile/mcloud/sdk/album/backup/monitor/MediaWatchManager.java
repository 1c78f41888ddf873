/*
 * Holds a lazily created singleton intended to own the image and video MediaContentObservers. The
 * code shown only unregisters them. The context from the first getInstance call is kept for the
 * life of the process.
 */
package com.chinamobile.mcloud.sdk.album.backup.monitor;

import android.content.Context;

import com.huawei.tep.utils.Logger;

/**
 * 媒体文件监听管理类，监听相册文件的增加
 *
 */
public class MediaWatchManager
{
  private static final String TAG = "MediaWatchManager";
  private Context context;
  private static MediaWatchManager INSTANCE = null;
  private MediaContentObserver imageObserver;
  private MediaContentObserver videoObserver;

  private MediaWatchManager(Context context)
  {
	  this.context = context;
  }

  /**
   * Double-checked locking creates the instance once; the context passed on later calls is
   * ignored.
   */
  public static MediaWatchManager getInstance(Context context) {
    if (INSTANCE == null) {
      synchronized (MediaWatchManager.class) {
        if (INSTANCE == null) {
          INSTANCE = new MediaWatchManager(context);
        }
      }
    }
    return INSTANCE;
  }

  private boolean watching = false;

  /**
   * 取消监听媒体文件变化
   */
  public void unregisterObservers() {
	  // watching is cleared before unregistering, and any exception from either call is caught and
	  // logged. If the image unregister throws, the video observer is not unregistered.
	  try {
		  watching = false;
		  context.getContentResolver().unregisterContentObserver(imageObserver);
		  context.getContentResolver().unregisterContentObserver(videoObserver);
	  } catch (Exception e) {
		  Logger.d(TAG, "error:"+e.getMessage());
	  }
  }
}
