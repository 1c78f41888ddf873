/*
 * Plays call sounds through Android MediaPlayer: the incoming ring, the outgoing ringback, the
 * busy tone and the hang-up tone, plus vibration and short prompt sounds. A request goes from
 * startPlayCustomRing(CallRing, ...) through isEnableRing and getRingUri. Scheme then picks an
 * assets, content, raw or file loader, and each loader hands off to one of three player builders.
 * The builders share the single mMediaPlayer, mStartTimeMillis and mRingPlayerErrState fields.
 * Tone choices live in a CallRingTone, which setCallRingToneUri changes and init syncs with
 * ConfigStorage. stop() cancels vibration, any pending replay, the open asset descriptor and the
 * player, and clears isStart.
 */
package com.yuntongxun.ecsdk.core.base.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CCPAccountStorage;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.CCPHandler;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.PusherNotifyBuilder;
import com.yuntongxun.ecsdk.core.storage.ConfigStorage;

import java.io.File;
import java.util.Locale;

/**
 * Holds one current MediaPlayer at a time: each builder overwrites mMediaPlayer, so a new play
 * makes the previous player unreachable through stop().
 */
public class RingPlayer {

	public static final String TAG = ECLogger.getLogger(RingPlayer.class);

	/**
	 * Cleared to null by stop(); the vibrate methods fetch it again from the context, so vibration
	 * still works after a stop.
	 */
	private Vibrator mVibrator;
	private AudioManager mAudioManager;
	public final Context mContext;
	/**
	 * When false, setSpeakerStatus records the current audio mode and speaker state. When true,
	 * stop() restores those saved values and resets this flag to false.
	 */
	private boolean mIsSpkStatusChanged = false;
	private int mRingMode = AudioManager.MODE_NORMAL;
	private boolean mIsSpeakerOn = false;
	/**
	 * Set true by the outgoing assets path and by a successful startRingBackTone; cleared only in
	 * stop(). While true, each completion of startPlayCustomRing queues a replay.
	 */
	public boolean isStart = false;
	/**
	 * Starts with the built-in asset tones; incoming, outgoing and busy are enabled and hang-up is
	 * disabled until configured.
	 */
	private CallRingTone mCallRingTone = new CallRingTone();
	
	public static class CallRingTone {
		/**
		 * Becomes true after any setCallRingToneUri change so that the next init() writes the
		 * whole set to storage instead of loading from it.
		 */
		boolean setting = false;
		
		boolean inComingEnabled = true;
		boolean outGoingEnabled = true;
		boolean DisconnectEnabled = true;
		boolean hangupEnabled = false;
		
		String inComingUri = "assets://incoming.ogg";
		String outGoingUri = "assets://outgoing.ogg";
		String DisconnectUri = "assets://busy.ogg";
		String hangupUri = "assets://playend.mp3";
	}
	
	public static enum CallRing {
		INCOMING,
		OUTGOING,
		BUSY,
		HANGUP,
	}
	
	/**
	 * Bound to the main looper, so queued replays run on the main thread regardless of which
	 * thread finished playback.
	 */
	CCPHandler mHandler = new CCPHandler(Looper.getMainLooper());
	private MediaPlayer mMediaPlayer;
	/**
	 * Owned by this class: it is closed before a new assets descriptor replaces it and again in
	 * stop(). Replays reuse it, so it must stay open while looping.
	 */
	private AssetFileDescriptor mRingFileDescriptor;
	
	/**
	 * Set at the start of every play; completion and setup handlers compare the current time
	 * against it to choose an error state.
	 */
	long mStartTimeMillis;

	/**
	 * Codes set here: 1 on a player error; 3 when setup took over 2000 ms; 4 when a tone finished
	 * more than 70000 ms after starting; 5, 6, 7 and 8 come from playSound(int, ...).
	 */
	private int mRingPlayerErrState;
	private OnRingPlayerCompleteListener mPlayerCompleteListener;
	private OnHangUpRingPlayerCompleteListener mOnHangUpRingPlayerCompleteListener;
	private OnRingLooperCallback mRingLooper;
	
	/**
	 * Prefers the audio manager shared by YuntxPushCore and falls back to the system service. With
	 * a null context, the audio manager and vibrator both stay null.
	 */
	public RingPlayer(Context context) {
		mContext = context;
		if (mContext != null) {
			mAudioManager = YuntxPushCore.getAudioManager().mAudioManager;
			if (mAudioManager == null) {
				mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			}
			mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		}
	}
	
	public void setOnRingPlayerCompleteListener(OnRingPlayerCompleteListener listener) {
		this.mPlayerCompleteListener = listener;
	}
	
	public void setOnHangUpRingPlayerCompleteListener(OnHangUpRingPlayerCompleteListener listener) {
		this.mOnHangUpRingPlayerCompleteListener = listener;
	}
	
	/**
	 * Vibrate-only counts as silent too. The loaders pass the negation as the ring flag, so in
	 * these modes the player is built but never started.
	 */
	public boolean isSilent() {
		return mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
	}
	
	/**
	 * Vibrates only in vibrate mode, or in normal mode with ringer vibration turned on.
	 */
	public void startVibrate() {
		int ringerMode = mAudioManager.getRingerMode();
        int vibrateSetting = mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE || (ringerMode == AudioManager.RINGER_MODE_NORMAL && vibrateSetting == AudioManager.VIBRATE_SETTING_ON) ) {
        	mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        	if(mVibrator != null) {
        		// With repeat index 0 the pattern loops until cancel(): wait 1000 ms, vibrate 1000
        		// ms, pause 1000 ms, vibrate 1000 ms, and so on. Only stop() ends it.
        		long[] pattern = {1000, 1000, 1000, 1000};
		        mVibrator.vibrate(pattern, 0);
        	}
        }
	}
	
	/**
	 * Same ringer-mode check as startVibrate, but one 300 ms pulse with no repeat; the hang-up
	 * tone uses it.
	 */
	public void startVibrateOnce() {
		int ringerMode = mAudioManager.getRingerMode();
        int vibrateSetting = mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE || (ringerMode == AudioManager.RINGER_MODE_NORMAL && vibrateSetting == AudioManager.VIBRATE_SETTING_ON) ) {
        	mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        	if(mVibrator != null) {
		        mVibrator.vibrate(300);
        	}
        }
	}
	
	public void startPlayCustomRing(CallRing callRing, int streamType) {
		// Uses a 1 ms delay, so a looping tone is queued again almost at once after each
		// completion.
		startPlayCustomRing(callRing, 1l, streamType);
	}
	
	/**
	 * description: 播放指定类型的音效
	 * @param callRing
	 * @param delayMillis
	 * @param streamType
	 */
	public boolean startPlayCustomRing(CallRing callRing, long delayMillis, int streamType) {
		// A disabled tone returns false before any URI is resolved or any player is made.
		if(!isEnableRing(callRing)) {
			ECLogger.d(TAG, "not enable play ringTone .");
			return false;
		}
		String uri = getRingUri(callRing);

		boolean bool = false;
		boolean silent = isSilent();
		Scheme scheme = Scheme.ofUri(uri);
		switch (scheme) {
			case ASSETS:
				bool = playRingStreamFromAssets(uri, callRing, delayMillis, streamType, silent);
				break;
			case CONTENT:
				bool = playRingStreamFromContent(uri, callRing, delayMillis, streamType, silent);
				break;
			case RAW:
				bool = playRingStreamFromRaw(uri, callRing, delayMillis, streamType, silent);
				break;
			case FILE:
				bool = playRingStreamFromFile(uri, callRing, delayMillis, streamType, silent);
				break;
			default:
				ECLogger.e(TAG, "UIL doesn't support scheme(protocol) by default [%s]. You should implement this support yourself (BaseImageDownloader.getStreamFromOtherSource(...))", uri);
				break;
		}
		return bool;
	}
	
	/**
	 * description: 播放指定uri的音效
	 * @param uri
	 * @param callRing
	 * @param delayMillis
	 * @param streamType
	 */
	public boolean startPlayCustomUri(String uri, CallRing callRing, long delayMillis, int streamType) {
		// Always loads from assets, whatever prefix the URI has. Scheme.ASSETS.crop throws on any
		// other prefix; the catch in the loader turns that into false.
		boolean silent = isSilent();
		return playRingStreamFromAssets(uri, callRing, delayMillis, streamType, silent);
	}
	
	/**
	 * Routing: HANGUP goes to the hang-up builder. INCOMING and OUTGOING go to
	 * startPlayCustomRing, which replays while isStart is true. BUSY goes to startRingBackTone
	 * with looping false.
	 */
	private boolean playRingStreamFromAssets(String uri, CallRing callRing, long delayMillis, int streamType, boolean silent) {
		try {
			String crop = Scheme.ASSETS.crop(uri);
			AssetFileDescriptor fileDescriptor = YuntxPushCore.getContext().getAssets().openFd(crop);
			// Closes the previous descriptor only after the new one opened, so an openFd failure
			// leaves the old one in place.
			closeRingFileDescriptor();
			mRingFileDescriptor = fileDescriptor;
			boolean bool = false;
			if(callRing == CallRing.INCOMING || callRing == CallRing.HANGUP) {
				if(callRing == CallRing.HANGUP) {  //hangup
					bool = startPlayHangUpRing(fileDescriptor, null, delayMillis, !silent, streamType);
				}  else {  //incoming 
					bool = startPlayCustomRing(fileDescriptor, null, delayMillis, !silent, streamType);
				}
			} else {
				boolean looping = false;
				if(callRing == CallRing.OUTGOING) {  //outgoing
					looping = true;
				} 
				if(callRing == CallRing.OUTGOING) {
					// Set before playing so the first completion already queues a replay; this is
					// how the outgoing tone repeats on this path.
					isStart = true;
					bool = startPlayCustomRing(fileDescriptor, null, delayMillis, !silent, streamType);
				} else { //busy
					// Busy always uses initVolume true, so it plays even in silent or vibrate
					// mode.
					bool = startRingBackTone(fileDescriptor, null, true, streamType, looping);
				}
			}
			return bool;
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e
					, "get Exception on startPlayCustomRing");
		}
		return false;
	}
	
	/**
	 * Unlike the assets path, OUTGOING here goes to startRingBackTone with looping true, so
	 * MediaPlayer repeats it itself instead of the handler. BUSY goes the same way but does not
	 * loop.
	 */
	private boolean playRingStreamFromContent(String uri, CallRing callRing, long delayMillis, int streamType, boolean silent) {
		try {
			Uri resource = Uri.parse(uri);
			boolean bool = false;
			if(callRing == CallRing.INCOMING || callRing == CallRing.HANGUP) {
				if(callRing == CallRing.HANGUP) {  //hangup
					bool = startPlayHangUpRing(null, resource, delayMillis, !silent, streamType);
				} else {  //incoming
					bool = startPlayCustomRing(null, resource, delayMillis, !silent, streamType);
				}
			} else {
				boolean looping = false;
				if(callRing == CallRing.OUTGOING) {  //outgoing
					looping = true;
				} 
				bool = startRingBackTone(null, resource, true, streamType, looping);
			}
			return bool;
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e
					, "get Exception on startPlayCustomRing");
		}
		return false;
	}
	
	private boolean playRingStreamFromRaw(String uri, CallRing callRing, long delayMillis, int streamType, boolean silent) {
		String crop = Scheme.RAW.crop(uri);
		int resource = ECSDKUtils.getInt(crop, 0);
		boolean bool = false;
		if(callRing == CallRing.INCOMING || callRing == CallRing.HANGUP) {
			if(callRing == CallRing.HANGUP) {  //hangup
				bool = startPlayHangUpRing(resource, delayMillis, !silent, streamType);
			} else {  //incoming 
				bool = startPlayCustomRing(resource, delayMillis, !silent, streamType);
			}
		} else {
			boolean looping = false;
			if(callRing == CallRing.OUTGOING) {  //outgoing
				looping = true;
			} 
			bool = startRingBackTone(resource, true, streamType, looping);
		}
		return bool;
	}
	
	private boolean playRingStreamFromFile(String uri, CallRing callRing, long delayMillis, int streamType, boolean silent) {
		String crop = Scheme.FILE.crop(uri);
		boolean bool = false;
		if(callRing == CallRing.INCOMING || callRing == CallRing.HANGUP) {
			if(callRing == CallRing.HANGUP) {  //hangup
				bool = startPlayHangUpRing(null, Uri.fromFile(new File(crop)), delayMillis, !silent, streamType);
			} else {  //incoming
				bool = startPlayCustomRing(null, Uri.fromFile(new File(crop)), delayMillis, !silent, streamType);
			}
		} else {
			boolean looping = false;
			if(callRing == CallRing.OUTGOING) {  //outgoing
				looping = true;
			} 
			bool = startRingBackTone(null, Uri.fromFile(new File(crop)), true, streamType, looping);
		}
		return bool;
	}

	/**
	 * 播放铃音
	 * @param resource    raw文件的id
	 * @param delayMillis 延时
	 * @param initVolume  播放开关   (是否真正播放铃音)
	 */
	public boolean startPlayCustomRing(int resource, long delayMillis, boolean initVolume, int streamType) {
		// Builds the android.resource URI from the package name and the numeric id, then plays
		// through the URI form of startPlayCustomRing.
		Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resource);
		return startPlayCustomRing(null, uri, delayMillis, initVolume, streamType);
	}

	/**
	 * 播放结束铃音
	 * @param resource    raw文件的id
	 * @param delayMillis 延时
	 * @param initVolume  播放开关   (是否真正播放铃音)
	 */
	public boolean startPlayHangUpRing(int resource, long delayMillis, boolean initVolume, int streamType) {
		Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resource);
		return startPlayHangUpRing(null, uri, delayMillis, initVolume, streamType);
	}
	
	/**
	 * Shared by first plays and handler replays. Every call creates a new MediaPlayer and resets
	 * the start time, so the error-state timing covers only the current pass.
	 */
	private boolean startPlayCustomRing(
			final AssetFileDescriptor descriptor, final Uri resource
			, final long delayMillis, final boolean ring
			, final int streamType) {
		mStartTimeMillis = ECSDKUtils.nowMilliSecond();
		// 初始化一个MediaPlayer
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.reset();
		try {
			mStreamType = streamType;
			if(descriptor != null) {
				mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			} else {
				// Used when no descriptor is given; resource must then be non-null, or
				// setDataSource throws and the method returns false.
				mMediaPlayer.setDataSource(mContext, resource);
			}
			// 播放完成
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mMediaPlayer != null) {
						try {
							mMediaPlayer.stop();
							mMediaPlayer.release();
						} catch (Exception e) {
							ECLogger.w(TAG, "PlayCustomRing MediaPlayer onCompletion Exception");
							ECLogger.printErrStackTrace(TAG, e, "PlayCustomRing MediaPlayer OnCompletionListener, ");
						} finally {
							mMediaPlayer = null;
						}
					}

					// 1000*60 + 10*1000 = 70000 ms; a single pass lasting longer than that marks
					// state 4.
					if(ECSDKUtils.nowMilliSecond() - mStartTimeMillis 
							> 1000l * 60 + 10 * 1000) {
						mRingPlayerErrState = 4;
					}
					if(isStart) {
						mRingLooper = new OnRingLooperCallback(
								descriptor, resource, delayMillis, ring, streamType);
						mHandler.postDelayed(mRingLooper, delayMillis);
					}
				}
			});
			
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (mMediaPlayer != null) {
						try {
							mMediaPlayer.stop();
							mMediaPlayer.release();
						} catch (Exception e) {
							ECLogger.w(TAG, "PlayCustomRing MediaPlayer OnErrorListener Exception");
							ECLogger.printErrStackTrace(TAG, e, "PlayCustomRing MediaPlayer OnErrorListener, ");
						} finally {
							mMediaPlayer = null;
						}
					}
			        mRingPlayerErrState = 1;
			        ECLogger.w(TAG,"RingPlayer startPlayCustomRing MediaPlayer setOnErrorListener onError, what: %d :extra: %d ", what, extra);
			        // Returning false lets MediaPlayer also call the completion listener. That
			        // listener sees mMediaPlayer already null and skips the release, but can still
			        // queue a replay.
			        return false;
				}
			});
			mMediaPlayer.setAudioStreamType(mStreamType);
			// When ring is false the player keeps its data source but is never prepared or
			// started, so no completion fires and no replay is queued.
			if (ring) {
				mMediaPlayer.setVolume(0.6f, 0.6f);
				mMediaPlayer.setLooping(false);
				mMediaPlayer.prepare();
			    mMediaPlayer.start();
			}
			// Runs whether or not sound started, so a silent device still vibrates if its ringer
			// settings allow.
			startVibrate();
			
			// Setup slower than 2000 ms, mostly spent in prepare(), marks state 3; the method
			// still returns true.
			if(ECSDKUtils.nowMilliSecond() - mStartTimeMillis > 2000l) { 
				mRingPlayerErrState = 3;
			}
			return true;
		} catch (Throwable t) {
			ECLogger.printErrStackTrace(TAG, t, "new MediaPlayer failed, ");
		}
		return false;
	}
	
	/**
	 * Plays once, with no looping and no replay. The hang-up listener is called exactly once on
	 * completion, error, the silent case or an exception, and is nulled right after the call.
	 */
	private boolean startPlayHangUpRing(
			final AssetFileDescriptor descriptor, final Uri resource
			, final long delayMillis, final boolean ring
			, final int streamType) {
		mStartTimeMillis = ECSDKUtils.nowMilliSecond();
		// 初始化一个MediaPlayer
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.reset();
		try {
			mStreamType = streamType;
			if(descriptor != null) {
				mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			} else {
				mMediaPlayer.setDataSource(mContext, resource);
			}
			// 播放完成
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					ECLogger.d(TAG, "PlayHangUpRing MediaPlayer onCompletion");
					if (mMediaPlayer != null) {
						try {
							ECLogger.d(TAG, "PlayHangUpRing MediaPlayer onCompletion stop mediaplayer");
							mMediaPlayer.stop();
							mMediaPlayer.release();
						} catch (Exception e) {
							ECLogger.d(TAG, "PlayHangUpRing MediaPlayer OnCompletionListener Exception");
							ECLogger.printErrStackTrace(TAG, e, "PlayHangUpRing MediaPlayer OnCompletionListener, ");
						} finally {
							mMediaPlayer = null;
							// Fired here when a player was still held; the later check covers the
							// case where stop() already cleared mMediaPlayer.
							if(mOnHangUpRingPlayerCompleteListener != null) {
								mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
								mOnHangUpRingPlayerCompleteListener = null;
							}
						}
					}

					if(ECSDKUtils.nowMilliSecond() - mStartTimeMillis 
							> 1000l * 60 + 10 * 1000) {
						mRingPlayerErrState = 4;
					}

					ECLogger.d(TAG, "RingPlayer setOnCompletionListener onCompletion");
					if(mOnHangUpRingPlayerCompleteListener != null) {
						mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
						mOnHangUpRingPlayerCompleteListener = null;
					}
				}
			});
			
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (mMediaPlayer != null) {
						try {
							mMediaPlayer.stop();
							mMediaPlayer.release();
						} catch (Exception e) {
							ECLogger.w(TAG, "PlayHangUpRing MediaPlayer OnErrorListener Exception");
							ECLogger.printErrStackTrace(TAG, e, "PlayHangUpRing MediaPlayer OnErrorListener, ");
						} finally {
							mMediaPlayer = null;
							if(mOnHangUpRingPlayerCompleteListener != null) {
								mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
								mOnHangUpRingPlayerCompleteListener = null;
							}
						}
					}
			        ECLogger.d(TAG,"RingPlayer startPlayHangUpRing MediaPlayer onError, what: %d :extra: %d ", what, extra);
					if(mOnHangUpRingPlayerCompleteListener != null) {
						mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
						mOnHangUpRingPlayerCompleteListener = null;
					}
			        mRingPlayerErrState = 1;
			        return false;
				}
			});
			
			mMediaPlayer.setAudioStreamType(mStreamType);
			if (ring) {
				mMediaPlayer.setVolume(0.6f, 0.6f);
				mMediaPlayer.setLooping(false);
				mMediaPlayer.prepare();
			    mMediaPlayer.start();
			} else {
				if(mOnHangUpRingPlayerCompleteListener != null) {
					mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
					mOnHangUpRingPlayerCompleteListener = null;
				}
			}
			// Hang-up uses a single 300 ms pulse rather than the repeating pattern.
			startVibrateOnce();
			
			if(ECSDKUtils.nowMilliSecond() - mStartTimeMillis > 2000l) { 
				mRingPlayerErrState = 3;
			}
			return true;
		} catch (Throwable t) {
			ECLogger.printErrStackTrace(TAG, t, "new MediaPlayer failed, ");
			// Any setup failure, including a bad data source or a prepare error, still finishes
			// the listener, so a caller waiting on it is not left hanging.
			if(mOnHangUpRingPlayerCompleteListener != null) {
				mOnHangUpRingPlayerCompleteListener.onHangUpRingPlayerComplete();
				mOnHangUpRingPlayerCompleteListener = null;
			}
		}
		return false;
	}

	/**
	 * description: 播放拨打电话以后的ringTone
	 * @param resId
	 * @param initVolume
	 * @param streamType
	 */
	public void startRingBackTone(int resId, boolean initVolume, int streamType) {
		Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resId);
		startRingBackTone(null, uri, initVolume, streamType, true);
	}
	
	public boolean startRingBackTone(int resId, boolean initVolume, int streamType, boolean looping) {
		Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resId);
		return startRingBackTone(null, uri, initVolume, streamType, looping);
	}
	

	/**
	 * Last stream type handed to any of the three builders; getStreamType reports it.
	 */
	private int mStreamType;
	/**
	 * Builder for the ringback and busy tones. Looping is left to MediaPlayer itself, and the
	 * one-shot mPlayerCompleteListener is called only when a non-looping tone ends or setup fails.
	 */
	private boolean startRingBackTone(
			final AssetFileDescriptor descriptor, final Uri resource, final boolean initVolume, int streamType, boolean looping) {
		mStartTimeMillis = ECSDKUtils.nowMilliSecond();
		// 初始化一个MediaPlayer
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.reset();
		try {
			mStreamType = streamType;
			if(descriptor != null) {
				mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			} else {
				mMediaPlayer.setDataSource(mContext, resource);
			}
			// 播放完成
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mMediaPlayer != null) {
						try {
							mMediaPlayer.stop();
							mMediaPlayer.release();
						} catch (Exception e) {
							ECLogger.w(TAG, "RingBackTone MediaPlayer OnCompletionListener Exception");
							ECLogger.printErrStackTrace(TAG, e, "RingBackTone MediaPlayer OnCompletionListener, ");
						} finally {
							mMediaPlayer = null;
						}
					}

					if(ECSDKUtils.nowMilliSecond() - mStartTimeMillis 
							> 1000l * 60 + 10 * 1000) {
						mRingPlayerErrState = 4;
					}
					
					if(mPlayerCompleteListener != null) {
						mPlayerCompleteListener.onRingPlayerComplete();
						mPlayerCompleteListener = null;
					}
				}
			});
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (mMediaPlayer != null) {
						try {
							mMediaPlayer.stop();
							mMediaPlayer.release();
						} catch (Exception e) {
							ECLogger.w(TAG, "RingBackTone MediaPlayer OnErrorListener Exception");
							ECLogger.printErrStackTrace(TAG, e, "RingBackTone MediaPlayer OnErrorListener, ");
						} finally {
							mMediaPlayer = null;
						}
					}
			        mRingPlayerErrState = 1;
			        ECLogger.w(TAG,"RingPlayer startRingBackTone MediaPlayer onError, what: %d :extra: %d ", what, extra);
			        return false;
				}
			});
			// Records the audio mode and speaker state before playback so stop() can restore them;
			// it does not change the speaker itself.
			setSpeakerStatus(true);
			mMediaPlayer.setAudioStreamType(mStreamType);
			// 设置循环播放
			if (initVolume) {
				mMediaPlayer.setVolume(0.6f, 0.6f);
				mMediaPlayer.setLooping(looping);
				mMediaPlayer.prepare();
			    mMediaPlayer.start();
			}
			
			if(ECSDKUtils.nowMilliSecond() - mStartTimeMillis > 2000l) { 
				mRingPlayerErrState = 3;
			}
			// Marks the call sound as active even if initVolume was false and nothing started, so
			// isCallIdea reports false.
			isStart = true;
			return true;
		} catch (Throwable t) {
			ECLogger.printErrStackTrace(TAG, t, "new MediaPlayer failed, ");
			if(mPlayerCompleteListener != null) {
				mPlayerCompleteListener.onRingPlayerComplete();
				mPlayerCompleteListener = null;
			}
		}
		return false;
	}
	
	/**
	 * True when no call sound is marked active.
	 */
	public final boolean isCallIdea() {
		return !isStart;
	}
	

    
    /**
     * 获取当前mediaPlayer的播放状态
     */
    public int getRingPlayerState() {
    	ECLogger.d(TAG,"RingPlayer  mRingPlayerErrState: %d", mRingPlayerErrState);
    	return  mRingPlayerErrState;
    }
    
    /**
     * @param ringId raw资源id
     * @param isVibrator 是否震动
     * @param isSpeakerOn 扬声器是否打开
     */
    public void  playSound(int ringId,boolean isVibrator, boolean isSpeakerOn){

    	if(isVibrator){
    		// Vibration is handed to ECSDKUtils.shake together with the PusherNotifyBuilder shake
    		// setting.
    		ECSDKUtils.shake(mContext,PusherNotifyBuilder.isShake());
    	}
		mStartTimeMillis = ECSDKUtils.nowMilliSecond();
		// 初始化一个MediaPlayer
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			Uri	uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + ringId);
			mediaPlayer.setDataSource(mContext, uri);
			// 播放完成
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					if(ECSDKUtils.nowMilliSecond() - mStartTimeMillis 
							> 1000l * 5) {
						// A prompt that takes more than 5000 ms to finish marks state 8.
						mRingPlayerErrState = 8;
					}
				}
			});
			
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if(mp != null){
						mp.release();
		                mRingPlayerErrState = 5;
		                ECLogger.w(TAG,"RingPlayer playSound :onError, what: %d :extra: %d ", what, extra);
					}
	                return false;
				}
			});
			
			// The voice-call stream is used only when the speaker is requested and Bluetooth SCO
			// is enabled; otherwise the ring stream.
			mediaPlayer.setAudioStreamType(isSpeakerOn && YuntxPushCore.getAudioManager().isBluetoothScoEnable() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_RING);
			mediaPlayer.prepare();
			mediaPlayer.setLooping(false);
			mediaPlayer.start();
			
			// Note the inverted test: setup within 2000 ms marks state 7, and a slower setup
			// leaves the previous code.
			if(ECSDKUtils.nowMilliSecond() - mStartTimeMillis <= 2000l) { 
				mRingPlayerErrState = 7;
			}
		} catch (Throwable t) {
			ECLogger.printErrStackTrace(TAG, t, "playSound Failed Throwable t = " );
			mediaPlayer.release();
			// Any failure from setDataSource through start releases the player and marks state 6.
			mRingPlayerErrState = 6;
		}
    	
    }
	
	/**
	 * 记录当前音频模式和扬声器状态
	 *
	 *@param isSpeakerOn is Speaker on  
	 */
	public void setSpeakerStatus(boolean isSpeakerOn) {
		ECLogger.i( TAG, "setSpeakerStatus, isSpeakerOn: %b, mIsSpkStatusChanged: %b",isSpeakerOn,mIsSpkStatusChanged);
		if(!mIsSpkStatusChanged) {
			mRingMode = mAudioManager.getMode();
			mIsSpeakerOn = mAudioManager.isSpeakerphoneOn();
		}
		
		ECLogger.e(TAG, "setSpeakerStatus mode is"+mAudioManager.getMode());
	}
	
	/**
	 * 播放提示音
	 *
	 *@param isSpeakerOn is Speaker on  
	 */
	public void playSound(boolean isSpeakerOn) {
		int streamType = AudioManager.STREAM_RING;
		
		YuntxPushCore.getAudioManager().setSpeakerphoneOn(isSpeakerOn);
		if (isSpeakerOn) {
			YuntxPushCore.getAudioManager().setMode(AudioManager.MODE_NORMAL);
			// Start time is refreshed only when the speaker is on; otherwise the completion check
			// uses whatever time an earlier play stored.
			mStartTimeMillis = ECSDKUtils.nowMilliSecond();
		}
		
		// 初始化一个MediaPlayer
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			// The resource id here is a fixed number, not a parameter.
			Uri	uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/2131165632");
			
			mediaPlayer.setDataSource(mContext, uri);
			// 播放完成
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					// Puts the audio mode back to normal only when more than 5000 ms passed since
					// the stored start time.
					if(ECSDKUtils.nowMilliSecond() - mStartTimeMillis 
							> 1000l * 5) {
						YuntxPushCore.getAudioManager().setMode(AudioManager.MODE_NORMAL);
					}
				}
			});
			
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if(mp != null){
						mp.release();
		                ECLogger.v(TAG,"RingPlayer playSound :onError what %d , extra %d ", what, extra);
					}
	                return false;
				}
			});
			
			if (YuntxPushCore.getAudioManager().isBluetoothScoEnable() || !isSpeakerOn) {
				streamType = AudioManager.STREAM_VOICE_CALL;
				YuntxPushCore.getAudioManager().setMode(AudioManager.MODE_IN_CALL);
			}
			
			mediaPlayer.setAudioStreamType(streamType);
			mediaPlayer.prepare();
			mediaPlayer.setLooping(false);
			mediaPlayer.start();
		} catch (Throwable t) {
			ECLogger.printErrStackTrace(TAG, t, "playSound Failed Throwable t = " );
			mediaPlayer.release();
		}
	}
	
	/**
	 * 停止铃音播放
	 */
	public void stop() {
		ECLogger.d(TAG,"stop isStarted: %b", isStart );
		if(mVibrator != null) {
			mVibrator.cancel();
			mVibrator = null;
		}
		if(mRingLooper != null) {
			// Removes a queued replay; without this the handler would start the tone again after
			// stop().
			mHandler.removeCallbacks(mRingLooper);
		}
		closeRingFileDescriptor();
		if (mMediaPlayer != null) {
			try {
				ECLogger.d(TAG, "RingPlayer stop ");
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			} catch (Exception e) {
				try {
					// If stop() threw, a release is still attempted so the native player is freed.
					if(mMediaPlayer != null) {
						mMediaPlayer.release();
					}
				} catch (Exception e2) {
					ECLogger.printErrStackTrace(TAG, e, "get Exception MediaPlayer stop mMediaPlayer.release()");
				}
				ECLogger.d(TAG, "RingPlayer stop Exception");
				ECLogger.printErrStackTrace(TAG, e, "get Exception MediaPlayer stop");
			} finally	{
				mMediaPlayer = null;
			}
		}
		try {
			isStart = false;
			
			// Puts the speaker and mode back to the values saved by setSpeakerStatus, then clears
			// the flag so the next play records them again.
			if (mIsSpkStatusChanged) {
				mAudioManager.setSpeakerphoneOn(mIsSpeakerOn);
				mAudioManager.setMode(mRingMode);
			}
			
			// Freescale 设备（车载型号除外）恢复音频模式
			if(Build.BRAND.equalsIgnoreCase("Freescale") && !Build.MODEL.equalsIgnoreCase("XE1109S") && !Build.MODEL.equalsIgnoreCase("XE1103H"))
				mAudioManager.setMode(AudioManager.MODE_CURRENT);
			mIsSpkStatusChanged = false;
		} catch (Exception e) {
			ECLogger.d( TAG, "RingPlayer stop Exception2");
		}
		
		mMediaPlayer = null;
	}
	
	/**
	 * The two listed models get normal mode; every other device gets MODE_CURRENT, and only when
	 * an audio manager exists.
	 */
	public void setMode(){
		if(Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XE1103H")){
			ECLogger.e(TAG, "set mode 0 for car device");
			ECLogger.e(TAG, "oncallrelease");
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
		}else{
			if(mAudioManager != null){
			    mAudioManager.setMode(AudioManager.MODE_CURRENT);
			}
		}
	}
	
	/**
	 * Nulls the field even if close() throws, so the same descriptor is never closed twice.
	 */
	private void closeRingFileDescriptor() {
		if (mRingFileDescriptor != null) {
			try {
				mRingFileDescriptor.close();
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "close AssetFileDescriptor failed");
			}
			mRingFileDescriptor = null;
		}
	}
	
	public static interface OnRingPlayerCompleteListener {
		void onRingPlayerComplete();
	}
	
	public static interface OnHangUpRingPlayerCompleteListener {
		void onHangUpRingPlayerComplete();
	}
	
	/**
	 * Carries the arguments of one pass so the handler can replay it unchanged; the descriptor it
	 * holds is the shared one that stop() closes.
	 */
	private final class OnRingLooperCallback implements Runnable {
		
		private AssetFileDescriptor _fileDescriptor;
		private Uri _resource;
		private long _delayMillis;
		private boolean _initVolume;
		private int _streamType;
		
		public OnRingLooperCallback(
				AssetFileDescriptor fileDescriptor, Uri resource, long delayMillis, 
				boolean initVolume, int streamType) {
			this._fileDescriptor = fileDescriptor;
			this._resource = resource;
			this._delayMillis = delayMillis;
			this._initVolume = initVolume;
			this._streamType = streamType;
		}
		
		@Override
		public void run() {
			startPlayCustomRing(_fileDescriptor, _resource, _delayMillis, _initVolume, _streamType);
		}
		
	}
	
	/**
	 * Type names are matched case-sensitively and any other name is ignored. Each recognized tone
	 * type marks the set for saving at the next init(). "Ring_silent" changes no settings and only
	 * calls stop().
	 */
	public void setCallRingToneUri(boolean enabled, String type, String uri) {
		
		if(mCallRingTone == null) {
			mCallRingTone = new CallRingTone();
		}
		
		if("InComing".equals(type)) {  // incoming
			mCallRingTone.inComingEnabled = enabled;
			mCallRingTone.inComingUri = uri;
			mCallRingTone.setting = true;
		}
		if("OutGoing".equals(type)) {   // outgoing
			mCallRingTone.outGoingEnabled = enabled;
			mCallRingTone.outGoingUri = uri;
			mCallRingTone.setting = true;
		}
		if("Disconnect".equals(type)) {  // busy
			mCallRingTone.DisconnectEnabled = enabled;
			mCallRingTone.DisconnectUri = uri;
			mCallRingTone.setting = true;
		}
		if("Ring_silent".equals(type)) {  // silent
			stop();
		}
		
		if("HangUp".equals(type)) {  // hangup
			mCallRingTone.hangupEnabled = enabled;
			mCallRingTone.hangupUri = uri;
			mCallRingTone.setting = true;
		}
	}
	
	/**
	 * Call after setCallRingToneUri changes: pending changes are written to storage. With none
	 * pending, stored values are loaded over the defaults instead.
	 */
	public void init() {
		
		if(mCallRingTone == null) {
			mCallRingTone = new CallRingTone();
		}
		
		if(mCallRingTone.setting) {  // 有新设置则写入存储
			update();
			return ;
		}
		
		initDefault();
	}
	
	private void initDefault() {
		try {
			CCPAccountStorage accountStorage = CCPSDKCore.getAccountStorage();
			if(accountStorage != null) {
				final ConfigStorage configStorage = accountStorage.getConfigStorage();
				// Key 24 is the flag that update() writes. Only when it reads true are the stored
				// tone settings loaded; otherwise the built-in defaults stay.
				boolean setting = ECSDKUtils.nullAsFalse((Boolean) configStorage.get(24));
				
				if(setting) {
					// incoming
			        boolean inComingEnabled = ECSDKUtils.nullAsFalse((Boolean) configStorage.get(19));
			        mCallRingTone.inComingEnabled = inComingEnabled;
			        // A tone's URI is replaced only when that tone is enabled, so a disabled tone
			        // keeps its current URI.
			        if(inComingEnabled) {
			        	mCallRingTone.inComingUri = 
				        		ECSDKUtils.nullAsNil((String) configStorage.get(18));
			        }
			        
			        // outgoing
			        boolean outGoingEnabled = ECSDKUtils.nullAsFalse((Boolean) configStorage.get(21));
			        mCallRingTone.outGoingEnabled = outGoingEnabled;
			        if(outGoingEnabled) {
			        	mCallRingTone.outGoingUri = 
				        		ECSDKUtils.nullAsNil((String) configStorage.get(20));
			        }
			        
			        // disconnect
			        boolean DisconnectEnabled = ECSDKUtils.nullAsFalse((Boolean) configStorage.get(23));
			        mCallRingTone.DisconnectEnabled = DisconnectEnabled;
			        if(DisconnectEnabled) {
			        	mCallRingTone.DisconnectUri = 
				        		ECSDKUtils.nullAsNil((String) configStorage.get(22));
			        }
			        
			        //   HANGUP
			        boolean hangupEnabled = ECSDKUtils.nullAsFalse((Boolean) configStorage.get(26));
			        mCallRingTone.hangupEnabled = hangupEnabled;
			        if(hangupEnabled) {
			        	mCallRingTone.hangupUri = 
				        		ECSDKUtils.nullAsNil((String) configStorage.get(25));
			        }
				}
			}
		} catch (Exception e) {
			ECLogger.d(TAG, "[initDefault] Exception");
			ECLogger.printErrStackTrace(TAG, e, "get Exception initDefault");
		}
	}

	/**
	 * Writes the whole tone set under the same key pairs that initDefault reads, then clears the
	 * pending flag. With no account storage the flag stays set and the next init() tries again.
	 */
	private void update() {
		ECLogger.d(TAG, "update RingPlayer builder.");

		try {
			CCPAccountStorage accountStorage = CCPSDKCore.getAccountStorage();
			if(accountStorage != null) {
				final ConfigStorage configStorage = accountStorage.getConfigStorage();
				configStorage.set(24, mCallRingTone.setting);
				
				configStorage.set(19, mCallRingTone.inComingEnabled);
				configStorage.set(18, mCallRingTone.inComingUri);
				
				configStorage.set(21, mCallRingTone.outGoingEnabled);
				configStorage.set(20, mCallRingTone.outGoingUri);
				
				configStorage.set(23, mCallRingTone.DisconnectEnabled);
				configStorage.set(22, mCallRingTone.DisconnectUri);
				
				configStorage.set(26, mCallRingTone.hangupEnabled);
				configStorage.set(25, mCallRingTone.hangupUri);
				
				mCallRingTone.setting = false;
			}
		} catch (Exception e) {
			ECLogger.d(TAG, "[update] Exception");
			ECLogger.printErrStackTrace(TAG, e, "get Exception update");
		}
	}
	
	public boolean isEnableRing(CallRing callRing) {
		boolean bool = false;
		// With no tone set every ring counts as enabled; otherwise each type reads its own flag.
		if(mCallRingTone == null) {
			return true;
		}
		
		switch (callRing) {
		case INCOMING:   //incoming
			bool = mCallRingTone.inComingEnabled;
			break;
			
		case OUTGOING:   //outgoing
			bool = mCallRingTone.outGoingEnabled;
			break;
		
		case BUSY:  //busy
			bool = mCallRingTone.DisconnectEnabled;
			break;
		
		case HANGUP:   //hangup
			bool = mCallRingTone.hangupEnabled;
			break;
			
		default:
			break;
		}
		return bool;
	}
	
	/**
	 * On one device brand the built-in asset tones are always used; for incoming this applies only
	 * to two listed models of that brand. Elsewhere the configured URI is returned.
	 */
	public String getRingUri(CallRing callRing) {
		String uri = null;
		
		switch (callRing) {
		case INCOMING:
			uri = Build.BRAND.equalsIgnoreCase("Freescale") && (Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XE1103H")) ? "assets://incoming.ogg" : mCallRingTone.inComingUri;
			break;
			
		case OUTGOING:
			uri = Build.BRAND.equalsIgnoreCase("Freescale") ? "assets://outgoing.ogg" : mCallRingTone.outGoingUri;
			break;
		
		case BUSY:
			uri = Build.BRAND.equalsIgnoreCase("Freescale") ? "assets://busy.ogg" : mCallRingTone.DisconnectUri;
			break;
		
		case HANGUP:
			uri = Build.BRAND.equalsIgnoreCase("Freescale") ? "assets://playend.mp3" : mCallRingTone.hangupUri;
			break;
			
		default:
			break;
		}
		return uri;
	}

	/**
	 * Matches are tried in declaration order. UNKNOWN's prefix is "://", so it matches only URIs
	 * that begin with those characters.
	 */
	public static enum Scheme {
		FILE("file"), CONTENT("content"), ASSETS("assets"), RAW("raw"), UNKNOWN("");

		private String scheme;
		private String uriPrefix;

		Scheme(String scheme) {
			this.scheme = scheme;
			uriPrefix = scheme + "://";
		}

		/** Defines scheme of incoming URI */
		public static Scheme ofUri(String uri) {
			if (uri != null) {
				for (Scheme s : values()) {
					if (s.belongsTo(uri)) {
						return s;
					}
				}
			}
			return UNKNOWN;
		}

		private boolean belongsTo(String uri) {
			return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
		}

		public String wrap(String path) {
			return uriPrefix + path;
		}

		public String crop(String uri) {
			// Throws for a URI of another scheme; the assets loader catches this and returns
			// false.
			if (!belongsTo(uri)) {
				throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
			}
			return uri.substring(uriPrefix.length());
		}
	}
	
	/**
	 * True only while a player is held and a call sound is marked active; a finished non-looping
	 * tone already nulled the player.
	 */
	public boolean isCallRing() {
		return mMediaPlayer != null && isStart;
	}
	
	public int getStreamType() {
		return mStreamType;
	}
	
}
