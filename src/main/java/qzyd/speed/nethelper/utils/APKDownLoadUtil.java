/*
 * Downloads a file over HTTP on a worker thread into the external storage root as fileName plus
 * ".apk", showing progress in a dialog and opening the package installer when the stream ends. The
 * worker never touches the dialog: it posts what codes to the Handler, which acts on the thread
 * that built this object, so that thread needs a Looper. Callers construct the object, then call
 * start once. The dialog button clears isRun, and the loop checks it before each write.
 */
package qzyd.speed.nethelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import qzyd.speed.nethelper.dialog.DownLoadProgressDialog;

public class APKDownLoadUtil {

	private Thread downloadThread;
	private final int DIALOG_UPDATA = 1000;
	private final int DIALOG_CANCEL = 2000;
	private final int DIALOG_FINSH = 3000;
	private final int DIALOG_DESTORY = 4000;
	private String url;
	private String fileName;
	private DownLoadProgressDialog progressDialog;
	private Context context;
	private boolean isRun = true;
	/**
	 * DIALOG_CANCEL is posted when the whole body has been read, and it is the only code that
	 * launches the installer; the others only dismiss.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DIALOG_UPDATA:
				progressDialog.showDialogProgress(msg.arg1);
				break;
			case DIALOG_CANCEL:
				progressDialog.dismiss();
				update(context, fileName + ".apk");
				break;
			case DIALOG_FINSH:
				progressDialog.dismiss();
				break;
			case DIALOG_DESTORY:
				progressDialog.dismiss();
				break;

			default:
				break;
			}
		}
	};

	public APKDownLoadUtil(Context context, String url, String fileName) {
		downloadThread = new Thread() {
			@Override
			public void run() {

				HttpURLConnection conection = null;
				InputStream inputStream = null;
				FileOutputStream os = null;
				try {
					int progress = 0;
					URL url1 = new URL(url);
					conection = (HttpURLConnection) url1.openConnection();
					conection.setConnectTimeout(60 * 3 * 1000);
					// This is -1 when the server sends no length, and progress then stays 0.
					int max = conection.getContentLength();
					inputStream = conection.getInputStream();
					LogUtils.d("FileUtils", "=======" + fileName + ".apk");
					File file = new File(Environment.getExternalStorageDirectory(), fileName + ".apk");
					if (file.exists()) {
						file.delete();
					}
					os = new FileOutputStream(file);
					byte[] buffer = new byte[2048];// 每次2k
					int read = 0;
					while ((read = inputStream.read(buffer)) != -1) {
						// After a stop, DESTORY is posted and the loop breaks, so read is not -1
						// and FINSH follows; both just dismiss, and the partial file stays on
						// storage.
						if (isRun) {
							os.write(buffer, 0, read);
							long length = file.length();
							// The file size so far is the byte count: 512,000 of a 2,048,000-byte
							// body gives 512,000*100/2,048,000 = 25, in long arithmetic so the
							// product can't overflow int.
							progress = max > 0 ? (int) ((length * 100) / max) : 0;
							Message msg = handler.obtainMessage();
							msg.what = DIALOG_UPDATA;
							msg.arg1 = progress;
							handler.sendMessage(msg);
						} else {
							Message obtainMessage = handler.obtainMessage();
							obtainMessage.what = DIALOG_DESTORY;
							handler.sendMessage(obtainMessage);
							handler.removeCallbacks(downloadThread);
							break;
						}
					}
					if (read == -1) {
						Message msg = handler.obtainMessage();
						msg.what = DIALOG_CANCEL;
						handler.sendMessage(msg);
					} else {
						Message obtainMessage = handler.obtainMessage();
						obtainMessage.what = DIALOG_FINSH;
						handler.sendMessage(obtainMessage);
					}
					os.flush();
					return;
				} catch (Exception e) {
					// Any failure, whether connecting, reading or writing, only dismisses the
					// dialog; no installer is launched.
					Message obtainMessage = handler.obtainMessage();
					obtainMessage.what = DIALOG_FINSH;
					handler.sendMessage(obtainMessage);
					e.printStackTrace();
				} finally {
					FileUtils.closeQuietly(os);
					FileUtils.closeQuietly(inputStream);
					if (conection != null) {
						conection.disconnect();
					}
				}
			}
		};

		// Fields are set before initProgress because it builds the dialog from context.
		this.context = context;
		this.url = url;
		this.fileName = fileName;
		initProgress();
	}

	public void start() {
		progressDialog.show();
		downloadThread.start();
	}

	private void initProgress() {
		progressDialog = new DownLoadProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setOnProgressBarListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isRun) {
					isRun = false;
				}
			}
		});
	}

	/**
	 * The cast requires context to be an Activity; the installer's result returns with request
	 * code 22.
	 */
	private void update(Context context, String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)), "application/vnd.android.package-archive");
		((Activity) context).startActivityForResult(intent, 22);
	}

}
