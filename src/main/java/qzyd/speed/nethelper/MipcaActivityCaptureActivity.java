/*
 * Scans QR codes from the camera preview and routes the decoded text. onResume starts a background
 * decode thread and opens the camera once the surface exists. Frames are requested one at a time
 * with setOneShotPreviewCallback and decoded on that thread, and the result is posted back to the
 * UI thread. There a miss re-arms the callback and a hit goes to handleDecode. The decoded flag
 * stops further frames after the first hit, and onPause releases the camera and quits the thread.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qzyd.speed.bmsh.TVScanLoginActivity;
import qzyd.speed.nethelper.beans.NumWaitQrCodeInfo;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 扫一扫：相机预览中逐帧识别二维码，识别出来后按内容处理：
 * 电脑端登录码（enc_uuid）→ 扫码登录页；电视/网页登录码（openType=0 + bmshdiedocre）→ 登录确认页；
 * openType=8 或网址 → 网页；营业厅扫码排号（from=61）时营业厅码（org_id）交回营业厅页；其他内容提示出来。
 */
public class MipcaActivityCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Anchored at the start but not at the end, and used with find, so text that begins with an
	 * http, https, ftp or file URL matches even when more text follows.
	 */
	private static final Pattern URL_PATTERN = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");

	private Camera camera;
	/**
	 * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
	 * camera at once or waits for the holder callback.
	 */
	private boolean hasSurface;
	/**
	 * Set when the first result is handled, so frames that were already queued are ignored; reset
	 * on each resume.
	 */
	private boolean decoded;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * One reader shared by all decode attempts on the decode thread; decode resets it after each
	 * attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		String titleName = getIntent().getStringExtra("titileName");
		// A missing or empty title extra falls back to the default title.
		setTitleNameByString(TextUtils.isEmpty(titleName) ? "扫一扫" : titleName);
		setRightButtonGone();
		setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		decoded = false;
		// A new thread is made on each resume because onPause quits the old one, and a quit
		// HandlerThread cannot run again.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		// If the surface already exists, the camera opens now; otherwise surfaceCreated opens it,
		// and its hasSurface guard stops a second open.
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		// The camera is released first; a decode that is still running later posts to the UI
		// thread, finds camera null and re-arms nothing.
		closeCamera();
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
		}
		super.onPause();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			// Camera.open() with no argument returns null when there is no back-facing camera, and
			// the method then returns without a camera.
			camera = Camera.open();
			if (camera == null) {
				return;
			}
			camera.setPreviewDisplay(holder);
			// Rotates only the on-screen preview for portrait; the frame bytes given to
			// onPreviewFrame stay in sensor orientation.
			camera.setDisplayOrientation(90);
			camera.startPreview();
			// One-shot delivery keeps a single frame in flight; the next one is requested only
			// after this one fails to decode.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// Any failure, such as a denied permission or a camera in use, releases what was
			// opened and tells the user.
			closeCamera();
			ToastUtils.showToastShort("相机打开失败，请检查相机权限");
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopping, so no frame arrives for a released camera.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, final Camera cam) {
		// Ignores frames once a result has been handled, before any decode handler exists, or with
		// no data.
		if (decoded || decodeHandler == null || data == null) {
			return;
		}
		// The preview size is read here while the camera is open, so the decode thread never
		// touches the camera object.
		final Camera.Size size = cam.getParameters().getPreviewSize();
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, size.width, size.height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (text != null) {
							handleDecode(text);
						} else if (camera != null) {
							// A miss asks for one more frame; the null check skips this once
							// onPause has released the camera.
							camera.setOneShotPreviewCallback(MipcaActivityCaptureActivity.this);
						}
					}
				});
			}
		});
	}

	/** 识别一帧 NV21 预览图，识别不出时返回 null */
	String decode(byte[] data, int width, int height) {
		try {
			// Uses the whole frame as the crop with no mirroring; only the luminance plane at the
			// start of the NV21 buffer is read.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			// decodeWithState throws when no code is found, which the catch turns into null.
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (Exception e) {
			return null;
		} finally {
			// Clears the reader's state after every attempt, whether it succeeded or not.
			reader.reset();
		}
	}

	/** 处理扫出的内容 */
	public void handleDecode(String resultString) {
		// Set first, so queued frames are ignored even on the failure paths below.
		decoded = true;
		if (TextUtils.isEmpty(resultString)) {
			ToastUtils.showToastShort("扫描失败!");
			finish();
			return;
		}
		// Looked up in the raw text, so 'x?org_id=123&y=1' gives '123' wherever the parameter
		// sits.
		String orgId = getParam(resultString, "org_id");
		// 营业厅扫码排号（from=61）：把扫到的营业厅交回调用页
		if (getIntent().getIntExtra("from", 0) == 61 && !TextUtils.isEmpty(orgId)) {
			NumWaitQrCodeInfo info = new NumWaitQrCodeInfo();
			info.org_id = orgId;
			// The info object travels as an extra, so NumWaitQrCodeInfo must be Serializable or
			// Parcelable for this putExtra call to compile.
			setResult(RESULT_OK, new Intent().putExtra("LLMS_DATA", info));
			finish();
			return;
		}
		Intent intent = null;
		String encUuid = getParam(resultString, "enc_uuid");
		// enc_uuid is checked before everything else, so text that holds both enc_uuid and
		// openType goes to ScanLoginActivity.
		if (!TextUtils.isEmpty(encUuid)) {
			intent = new Intent(this, ScanLoginActivity.class);
			intent.putExtra("enc_uuid", encUuid);
		} else if (resultString.indexOf("bmshdiedocre") > 0 && resultString.indexOf("openType") > 0) {
			String openType = getParam(resultString, "openType");
			if ("0".equals(openType)) {
				// start points just past the marker, and the substring skips one more character:
				// 'x?openType=0&bmshdiedocre=ABC' passes 'ABC'. Text that ends in 'bmshdiedocre='
				// fails the length check and gets no intent.
				int start = resultString.indexOf("bmshdiedocre") + "bmshdiedocre".length();
				if (start < resultString.length() - 1) {
					intent = new Intent(this, TVScanLoginActivity.class);
					intent.putExtra("bmshdiedocre", resultString.substring(start + 1));
				}
			} else if ("8".equals(openType)) {
				intent = webIntent(resultString);
			}
		} else if (URL_PATTERN.matcher(resultString).find()) {
			intent = webIntent(resultString);
		}
		// Every case that built no intent, including an openType other than 0 or 8, shows the raw
		// text in a long toast; the page closes either way.
		if (intent != null) {
			startActivity(intent);
		} else {
			ToastUtils.showToastLong(this, resultString);
		}
		finish();
	}

	private Intent webIntent(String resultString) {
		Intent intent = new Intent(this, ATWebActivity.class);
		intent.putExtra("url", resultString);
		// content is added only for text that is not a URL, which can happen on the openType=8
		// path; type is always 8.
		if (!URL_PATTERN.matcher(resultString).find()) {
			intent.putExtra("content", resultString);
		}
		intent.putExtra("type", 8);
		return intent;
	}

	/** 取 key=value 里 key 的值（到 & 为止），没有时为 null */
	private static String getParam(String text, String key) {
		// The value runs to the next & or to the end: for key k, 'a?k=1&b=2' gives '1', and 'k='
		// gives an empty string.
		Matcher matcher = Pattern.compile("[?&]?" + key + "=([^&]*)").matcher(text);
		return matcher.find() ? matcher.group(1) : null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Stops a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that the next onResume waits for the callback instead of opening the camera
		// on a missing surface.
		hasSurface = false;
	}
}
