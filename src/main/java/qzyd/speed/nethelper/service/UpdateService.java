/*
 * Downloads an update package from the url passed in the start intent into app/download on
 * external storage, shows progress in one notification with id 0, and opens the package installer
 * when the download is done. onStartCommand reads the url, takes the file name from the text after
 * the last slash, deletes any old copy, posts the first notification and starts updateRunnable on
 * a new thread. That thread calls downloadUpdateFile and sends one of three codes to
 * updateHandler, which rewrites or cancels the notification on the main thread. The builder,
 * manager, intents and file fields are shared by all these steps, so onStartCommand must set them
 * before the thread starts.
 */
package qzyd.speed.nethelper.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

public class UpdateService extends Service
{
	/**
	 * Codes that updateRunnable puts in its message and handleMessage switches on.
	 */
	private final int DOWNLOAD_COMPLETE = 0;
	private final int DOWNLOAD_FAIL = 1;
	private final int DOWNLOAD_PAUSE = 2;
	private String url;
	private String fileName;
	/**
	 * updateDir and updateFile are assigned only when external storage reports MEDIA_MOUNTED.
	 */
	private File updateDir;
	private File updateFile;
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	/**
	 * One builder is reused for every update, so any title, text or sound set earlier stays unless
	 * it is set again.
	 */
	Notification.Builder builder = null;
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	public static boolean isPasue = false;
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A sticky restart after the system killed the service brings no intent and so no url.
		if (intent == null)
		{
			stopSelf();
			return START_NOT_STICKY;
		}
		url = intent.getStringExtra("url");
		LogUtils.d("UpdateService", "======url=====" + url + "========");
		// For a url ending in "/dl/app_v2.apk" this gives "app_v2.apk"; a url with no slash makes
		// lastIndexOf return -1, so the whole url becomes the name.
		fileName = url.substring(url.lastIndexOf("/") + 1);
		LogUtils.d("UpdateService", "======fileName=====" + fileName + "========");
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			updateDir = new File(Environment.getExternalStorageDirectory(), "app/download/");
			updateFile = new File(updateDir.getPath(), fileName);
		}
		// Removes a file left by an earlier run, so the new download starts from an empty file.
		cheanUpdateFile();
		updateNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		updateIntent = new Intent(this, NewMainActivity_.class);
		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
		builder = new Notification.Builder(getApplicationContext());
		builder.setContentTitle(getString(R.string.app_name))
				.setContentText("0%")
				.setSmallIcon(R.drawable.bmsh_logo)
				.setTicker("开始下载");
		builder.setContentIntent(updatePendingIntent);

		updateNotification = builder.build();
		// Every later notify and the cancel in the pause branch use the same id 0, so they replace
		// or remove this one notification.
		updateNotificationManager.notify(0, updateNotification);
		ToastUtils.showToastLong(this,getString(R.string.app_name) + "安装包下载中。。。。");
		// The download runs on its own thread because network access on the main thread throws
		// NetworkOnMainThreadException.
		new Thread(new updateRunnable()).start();
		// The default return value asks for a sticky restart, which is why a null intent is
		// handled at the top.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 下载安装包并更新通知栏进度，网络断开时返回-1
	 */
	public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception
	{
		// downloadCount is the progress percentage already reported, raised in steps of 10.
		int downloadCount = 0;
		int currentSize = 0;
		long totalSize = 0;
		int updateTotalSize = 0;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try
		{
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection)url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			if (currentSize > 0)
			{
				httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
			}
			// Connect timeout 10 s and read timeout 20 s; a timeout throws, and updateRunnable
			// reports it as DOWNLOAD_FAIL.
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			// The declared content length is the 100% base for every progress figure below.
			updateTotalSize = httpConnection.getContentLength();
			// Only 404 is rejected here; other codes of 400 or more make getInputStream throw,
			// which also ends in DOWNLOAD_FAIL.
			if (httpConnection.getResponseCode() == 404)
			{
				throw new Exception("fail!");
			}
			is = httpConnection.getInputStream();
			// Opening with append false truncates whatever the file already holds.
			fos = new FileOutputStream(saveFile, false);
			byte buffer[] = new byte[4096];
			int readsize = 0;
			// The loop ends at end of stream, or as soon as NetUtils reports a state other than 1,
			// checked once per chunk of up to 4096 bytes.
			while ((readsize = is.read(buffer)) > 0 && NetUtils.getNetConnectState(App.context) == 1)
			{
				fos.write(buffer, 0, readsize);
				totalSize += readsize;
				LogUtils.e("updateService", "totalSize===========" + totalSize);
				// Example with 1,000,000 bytes: the first chunk always notifies and sets the count
				// to 10; the next notify comes once the percentage passes 20 (count 20), then 30,
				// and so on, giving about one update per 10%.
				if ((downloadCount == 0) || (int)(totalSize * 100 / updateTotalSize) - 10 > downloadCount)
				{
					downloadCount += 10;
					builder.setContentTitle("正在下载")
							.setContentText((int)(totalSize * 100 / updateTotalSize) + "%");

					builder.setContentIntent(updatePendingIntent);

					updateNotification = builder.build();

					updateNotificationManager.notify(0, updateNotification);
				}
			}
			// Checking the network again tells a dropped connection apart from a normal end of
			// stream; -1 makes updateRunnable send DOWNLOAD_PAUSE.
			if (NetUtils.getNetConnectState(App.context) != 1)
			{
				if (is != null)
				{
					is.close();
				}
				return -1;
			}
		}
		finally
		{
			// The finally block runs on every exit, including the -1 return and any exception.
			if (httpConnection != null)
			{
				httpConnection.disconnect();
			}
			if (is != null)
			{
				is.close();
			}
			if (fos != null)
			{
				fos.close();
			}
		}
		// Returns the number of bytes written; 0 also makes updateRunnable take the pause branch.
		return totalSize;
	}

	/**
	 * Built while the service object is created, so its messages are handled on the main thread,
	 * where the notification and activity calls run.
	 */
	private Handler updateHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case DOWNLOAD_COMPLETE:
					// Starts the installer at once and also sets the notification tap to open it
					// again.
					Uri uri = Uri.fromFile(updateFile);
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
					updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, 0);
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(installIntent);

					builder.setDefaults(Notification.DEFAULT_SOUND);

					builder.setContentTitle(getString(R.string.app_name))
							.setContentText("下载完成,点击安装。");

					builder.setContentIntent(updatePendingIntent);

					updateNotification = builder.build();

					updateNotificationManager.notify(0, updateNotification);
					stopService(updateIntent);
					break;
				case DOWNLOAD_FAIL:
					// On failure the notification tap is pointed back at the main activity, and
					// the partial file is left on disk.
					updatePendingIntent = null;
					updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, updateIntent, 0);
					updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					builder.setContentTitle(getString(R.string.app_name))
							.setContentText("下载失败。");

					builder.setContentIntent(updatePendingIntent);

					updateNotification = builder.build();

					updateNotificationManager.notify(0, updateNotification);
					break;
				// On pause the notification is removed and the partial file is deleted.
				case DOWNLOAD_PAUSE:
					updatePendingIntent = null;
					updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, updateIntent, 0);
					updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					builder.setContentTitle(getString(R.string.app_name))
							.setContentText("取消下载。");

					builder.setContentIntent(updatePendingIntent);

					updateNotification = builder.build();

					updateNotificationManager.cancel(0);
					cheanUpdateFile();
					stopService(updateIntent);
					break;
				default:
					stopService(updateIntent);
					break;
			}
		}
	};

	/**
	 * Rebuilds the path from updateDir and fileName, so onStartCommand must have set both before
	 * this is called.
	 */
	public void cheanUpdateFile()
	{
		File updateFile = new File(updateDir.getPath(), fileName);
		if (updateFile.exists())
		{
			updateFile.delete();
		}
	}

	class updateRunnable implements Runnable
	{
		/**
		 * The message is taken when the runnable is built, and each path through run sends it
		 * once.
		 */
		Message message = updateHandler.obtainMessage();

		public void run()
		{
			// Starts as DOWNLOAD_COMPLETE and is changed only on the pause or failure paths.
			message.what = DOWNLOAD_COMPLETE;
			try
			{
				// If mkdirs fails, createNewFile throws an IOException, which the catch turns into
				// DOWNLOAD_FAIL.
				if (!updateDir.exists())
				{
					updateDir.mkdirs();
				}
				if (!updateFile.exists())
				{
					updateFile.createNewFile();
				}
				long downloadSize = downloadUpdateFile(url, updateFile);
				// Only a positive byte count counts as done; both 0 and -1 lead to DOWNLOAD_PAUSE.
				if (downloadSize > 0)
				{
					updateHandler.sendMessage(message);
				}
				else
				{
					message.what = DOWNLOAD_PAUSE;
					updateHandler.sendMessage(message);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage(message);
			}
		}
	}
}
