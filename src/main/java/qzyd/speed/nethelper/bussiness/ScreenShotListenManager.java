/*
 * Watches the external images store and, on each change, checks the newest image: if it was added
 * after startListen, differs from the last reported path and has a screenshot keyword in its
 * lower-cased path, onShot receives the path. startListen and stopListen register and unregister
 * the observer as a pair.
 */
package qzyd.speed.nethelper.bussiness;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * 截屏监听：观察媒体库新增的图片，路径里带截屏关键字、且是刚开始监听之后拍的，就回调 onShot(路径)。
 */
public class ScreenShotListenManager {

	private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
			"screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
			"screen-cap", "screen cap", "截屏"};

	private final Context mContext;
	private OnScreenShotListener mListener;
	private long mStartListenTime;
	private String mLastPath;
	private ContentObserver mObserver;

	private ScreenShotListenManager(Context context) {
		mContext = context;
	}

	public static ScreenShotListenManager newInstance(Context context) {
		return new ScreenShotListenManager(context);
	}

	public void setListener(OnScreenShotListener listener) {
		mListener = listener;
	}

	public void startListen() {
		// Repeated calls keep the first observer and the first start time.
		if (mObserver != null) {
			return;
		}
		mStartListenTime = System.currentTimeMillis();
		mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				handleMediaChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
		};
		try {
			mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
		} catch (Exception e) {
			// On failure the observer is dropped, so a later startListen can try again.
			mObserver = null;
		}
	}

	public void stopListen() {
		if (mObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(mObserver);
			mObserver = null;
		}
	}

	private void handleMediaChange(Uri contentUri) {
		Cursor cursor = null;
		try {
			// Sorted newest first, so the first row is the latest image; the changed uri is
			// ignored and the whole store is queried.
			cursor = mContext.getContentResolver().query(contentUri,
					new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
					null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}
			String path = cursor.getString(0);
			// DATE_ADDED is in seconds while mStartListenTime is in milliseconds, hence the
			// factor: 1,500 s becomes 1,500,000 ms.
			long dateAdded = cursor.getLong(1) * 1000;
			// mLastPath stops one screenshot from being reported twice when the store sends
			// several changes for it.
			if (path == null || dateAdded < mStartListenTime || path.equals(mLastPath)) {
				return;
			}
			// Lower-casing lets a path like 'Screenshot_1.png' match 'screenshot'.
			String lower = path.toLowerCase();
			for (String keyword : KEYWORDS) {
				if (lower.contains(keyword)) {
					mLastPath = path;
					if (mListener != null) {
						mListener.onShot(path);
					}
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public interface OnScreenShotListener {
		void onShot(String imagePath);
	}
}
