/*
 * Picks per-device audio settings for voice calls by matching the phone brand and the
 * space-stripped model name against fixed lists. SetAudioMode chooses and applies an AudioManager
 * mode. SetPlayoutSpeaker routes playout between loudspeaker and earpiece, and for many devices it
 * calls SetAudioMode(true) first. The four get methods return the caller's value unchanged unless
 * the device is listed. No state is kept: every call rereads Build through the private helpers, so
 * the methods can be called in any order.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;

/**
 * 音频设置调整工具类
 *
 */
public class AudioUtils {

	private final static String TAG = ECLogger.getLogger(AudioUtils.class);
	/**
	 * Sets the voice call audio mode.
	 * 
	 * @param _audioManager
	 *            audio manager instance
	 */
	public static void SetAudioMode(AudioManager _audioManager, boolean enabled) {
		// This initial value only matters when the manager is null; in every other case it is
		// overwritten.
		int mode = AudioManager.MODE_NORMAL;
		if (_audioManager == null) {
			ECLogger.e(TAG, "Could not set audio mode - no audio manager");
		} else {
			int m_mode =_audioManager.getMode(); 

			String _brandStr = getBrandString();
			String _modelStr = getModelString();
			int _apiLevel = getSdkApiLevel();
			ECLogger.i(TAG,"SetAudioMode: current mode = "+m_mode+" startCall = " + enabled);
			ECLogger.i(TAG,"SetAudioMode: brandString = " + _brandStr + " modelString = "
					+ _modelStr);
			ECLogger.i(TAG,"SetAudioMode: apiLevel = " + _apiLevel);

			// This is the default for any unlisted device: 3 (MODE_IN_COMMUNICATION) when a call
			// starts and 0 (MODE_NORMAL) when it ends. The branches below only override it, so a
			// Huawei device ends up with the same 3/0.
			mode = enabled ? 3 : 0;
			// Most brand tests ignore case, but Lenovo must match exactly. Model tests use the
			// space-stripped name, so a model reported as "Lenovo A60" matches "LenovoA60".
			if (_brandStr.equalsIgnoreCase("Samsung")) {
				if ((_apiLevel == 8)) {
					mode = enabled ? 4 : 0;
				}
			} else if (_brandStr.equals("Lenovo")) {

				if ( _modelStr.equalsIgnoreCase("LenovoS850e") || 
					_modelStr.equalsIgnoreCase("LenovoA60") || 
					_modelStr.equalsIgnoreCase("LenovoA780")|| 
					_modelStr.equalsIgnoreCase("LenovoA820e")  
						) {
					mode = enabled ? 2 : 0;
				}
			} else if (_brandStr.equalsIgnoreCase("Huawei")) {
			    mode = enabled ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
			} else if (_brandStr.equalsIgnoreCase("ZTE")) {
				if (_modelStr.equalsIgnoreCase("N918St") ) {
					mode = enabled ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
				}else if (_modelStr.equalsIgnoreCase("ZTEU880E") || _modelStr.equalsIgnoreCase("ZTEV985") || _modelStr.equalsIgnoreCase("ZTEU950") 
						|| _modelStr.equalsIgnoreCase("ZTE-TU880") || _modelStr.equalsIgnoreCase("ZTE-TU960s") || _modelStr.equalsIgnoreCase("ZTEU793")){
				
				}else
				if (_modelStr.equalsIgnoreCase("ZTEGrandSIILTE") ) {
					mode = enabled ?  AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL;
				}
			} else if (_brandStr.equalsIgnoreCase("motorola")) {
				if (_modelStr.equals("MOT-XT788")) {
					mode = enabled ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL;
				}
			} else if (_brandStr.equalsIgnoreCase("Coolpad")) {
				if (_modelStr.equals("Coolpad5950")) {
					mode = enabled ? 4 : AudioManager.MODE_NORMAL;
				} else if (_modelStr.equalsIgnoreCase("Coolpad5890") || _modelStr.equalsIgnoreCase("7260")) {// 兼容
					mode = enabled ? AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL;
				}
			} else if (_brandStr.equalsIgnoreCase("xiaomi")) {
				if (_modelStr.equals("MI1S") || _modelStr.equals("HM1SC") || _modelStr.equals("MI1SC")){
					mode =  enabled ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
					// For these three models the speakerphone is forced off whenever the mode is
					// chosen, including when a call ends.
					_audioManager.isSpeakerphoneOn();
					_audioManager.setSpeakerphoneOn(false);
				}else{
					mode =  enabled ? 2 : 0;
				}
			} else if (_brandStr.equalsIgnoreCase("Sony")) {
				if (_modelStr.equals("M35c")) {
					mode = enabled ?  AudioManager.MODE_IN_CALL : AudioManager.MODE_NORMAL;
				}
			} else if (_brandStr.equalsIgnoreCase("Nokia")) {
				if (_modelStr.equalsIgnoreCase("Nokia_X")) {
					mode = enabled ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
				}
			} else if (_brandStr.equalsIgnoreCase("ErenEben")) {
				if (_modelStr.equalsIgnoreCase("EBENM1")){
					mode = enabled ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
				}
			} else if (_brandStr.equalsIgnoreCase("yusu") || _brandStr.equalsIgnoreCase("yusuH701") 
					|| _brandStr.equalsIgnoreCase("yusuA2") || _brandStr.equalsIgnoreCase("qcom") 
					|| _brandStr.equalsIgnoreCase("motoME525") || _brandStr.equalsIgnoreCase("lge")
					|| _brandStr.equalsIgnoreCase("SEMC") || _modelStr.equalsIgnoreCase("HTCA510e")
					|| _brandStr.equalsIgnoreCase("ChanghongV10") || _modelStr.equalsIgnoreCase("MT788")
					||_modelStr.equalsIgnoreCase("MI-ONEPlus")) {
				mode = enabled ? 2 : 0;
			} else if(_modelStr.equals("MI2S") || _modelStr.equals("MI2") || _modelStr.equals("2014811")
					||_modelStr.equals("Coolpad5891") || _modelStr.equals("Coolpad5891") || _modelStr.equals("LenovoA788t")){
				mode = enabled ? 2 : 0;
			}else if (_modelStr.equalsIgnoreCase("XE1109S") || _modelStr.equalsIgnoreCase("XE1103H")) {
				mode = enabled ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
				if (_modelStr.equalsIgnoreCase("XE1103H")) {
					mode = enabled ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL;
				}
			}
			
			if(YuntxPushCore.getMode() != 999){
			}
			ECLogger.e(TAG,"SetAudioMode: mode = " + mode +" current mode:"+_audioManager.getMode()+" innerMode ");
			// setMode is called only when the mode actually differs, so repeated calls with the
			// same flag leave the audio manager untouched.
			if (_audioManager.getMode()!=mode) {
				_audioManager.setMode(mode);
				ECLogger.e(TAG,"setmode finally =" + mode);
			}  else {
				ECLogger.d(TAG,"Could not set audio mode (" + mode
						+ ") for current device");
			}
		}
	}

	/**
	 * Adjusts the sample rate for devices that need a specific one.
	 * 
	 * @param sampleRate
	 *            audio sample rate
	 * @param record
	 *            record type
	 * @return the sample rate to use on this device
	 */
	public static int getSampleRate(int sampleRate, boolean record) {
		// The value passes through unchanged unless record is true and the device is listed. For
		// example, a request of 44100 for playback is always returned as 44100.
		int dstSampleRate = sampleRate;
		if (record) {
			if (getBrandString().equalsIgnoreCase("Huawei")) {
				if (getModelString().equals("HUAWEIG520-0000")
						|| getModelString().equals("HUAWEIC8813Q")
						|| getModelString().equals("HUAWEIG610-C00")
						|| getModelString().equals("HUAWEIC8815")) {
					dstSampleRate = 16000;
				}
			} else if (getBrandString().equalsIgnoreCase("Nokia")) {
				if (getModelString().equals("Nokia_X")) {
					dstSampleRate = 16000;
				}
			} else if (getBrandString().equals("Lenovo")) {
				if (getModelString().equals("LenovoA788t")) {
					dstSampleRate = 8000;
				}
				if (getModelString().equals("LenovoA760")) {
					dstSampleRate = 16000;
				}
			} else if ((getBrandString().equalsIgnoreCase("Coolpad")
						&& getModelString().equals("Coolpad5890"))
						|| (getModelString().equals("Coolpad5891"))
						|| (getModelString().equals("Coolpad5950"))) {
				dstSampleRate = 16000;
			}
		}
		return dstSampleRate;
	}

	/**
	 * 开启扬声器功能
	 * 
	 * @param _audioManager
	 *            audio manager instance
	 * @param loudspeakerOn
	 *            开启标识
	 */
	public static void SetPlayoutSpeaker(AudioManager _audioManager,
			boolean loudspeakerOn) {

		// This starts as MODE_NORMAL, which is the value the U9200/Y300 branch applies when
		// turning the speaker on.
		int modeIsInCall = AudioManager.MODE_NORMAL;
		int apiLevel = getSdkApiLevel();
		String brandString = getBrandString();
		String modelString = getModelString();

		// _audioManager must be non-null: every branch below calls into it.
		ECLogger.d(TAG,"SetPlayoutSpeaker: apiLevel = %d", apiLevel);
		ECLogger.d(TAG,"SetPlayoutSpeaker: bandString =  %s , modelString = %s"
			, getBrandString(), getModelString());

		// On API 3 and 4 only the mode is toggled, never the speakerphone flag: MODE_NORMAL for
		// the loudspeaker and MODE_IN_CALL for the earpiece.
		if ((3 == apiLevel) || (4 == apiLevel)) {
			if (loudspeakerOn) {
				_audioManager.setMode(AudioManager.MODE_NORMAL);
			} else {
				_audioManager.setMode(AudioManager.MODE_IN_CALL);
			}
		} else if (brandString.equalsIgnoreCase("Samsung")
				&& ((5 == apiLevel) || (6 == apiLevel) || (7 == apiLevel))) {
			if (loudspeakerOn) {
				_audioManager.setMode(AudioManager.MODE_IN_CALL);
				_audioManager.setSpeakerphoneOn(loudspeakerOn);
				ECLogger.d(TAG,
						"Samsung and Samsung 2.1 and down devices:route audio to  back speaker success");
			} else {
				_audioManager.setSpeakerphoneOn(loudspeakerOn);
				_audioManager.setMode(AudioManager.MODE_NORMAL);
				ECLogger.d(TAG,
						"Samsung and Samsung 2.1 and down devices:route audio to  earpiece success");
			}
		} else if (brandString.equals("yusu") || brandString.equals("yusuH701")
				|| brandString.equals("yusuA2") || brandString.equals("qcom")
				|| brandString.equals("motoME525")) {
			_audioManager.setMode(AudioManager.MODE_IN_CALL);
			_audioManager.setSpeakerphoneOn(loudspeakerOn);
		} else if (brandString.equals("Huawei") && modelString.equals("HUAWEIP6-C00")) {
			_audioManager.setMode(AudioManager.MODE_NORMAL);
			_audioManager.setSpeakerphoneOn(loudspeakerOn);
		} else if (Build.MODEL.replaceAll(" ", "").equals("HUAWEIP6-U06")) {
			_audioManager.setMode(AudioManager.MODE_NORMAL);
			_audioManager.setSpeakerphoneOn(loudspeakerOn);
		} else if (brandString.equals("Lenovo")
				&& (modelString.equals("LenovoA788t") || modelString.equals("LenovoA760"))) {

			_audioManager.setMode(AudioManager.MODE_IN_CALL);
			_audioManager.setSpeakerphoneOn(loudspeakerOn);
		} else if (brandString.equals("Huawei")
				&& (modelString.equals("U9200") || modelString
						.equalsIgnoreCase("HUAWEIY300-0000"))) {
			if (loudspeakerOn) {
				_audioManager.setMode(modeIsInCall);
				_audioManager.setSpeakerphoneOn(loudspeakerOn);
			} else {
				// The earpiece mode is left to SetAudioMode. For a device branded Huawei that
				// resolves to MODE_IN_COMMUNICATION (3).
				_audioManager.setSpeakerphoneOn(loudspeakerOn);
				SetAudioMode(_audioManager, true);
			}
		} else if (brandString.equalsIgnoreCase("Nokia")
				&& modelString.equalsIgnoreCase("Nokia_X")) {
			  // Only the mode changes for Nokia_X: 2 with the speaker on and 0 with it off. The
			  // speakerphone flag is not touched.
			  modeIsInCall = loudspeakerOn ? AudioManager.MODE_IN_CALL
					: AudioManager.MODE_NORMAL;
			_audioManager.setMode(modeIsInCall);
		} else if (brandString.equalsIgnoreCase("xiaomi")) {

			SetAudioMode(_audioManager, true);

			_audioManager.setSpeakerphoneOn(loudspeakerOn);
			modeIsInCall = loudspeakerOn ? AudioManager.MODE_IN_CALL
					: AudioManager.MODE_NORMAL;
			_audioManager.setMode(modeIsInCall);
		}  else if (modelString.equalsIgnoreCase("MI2")
				|| modelString.equalsIgnoreCase("MI2S")
				|| (Build.MODEL.replace(" ", "").equalsIgnoreCase("HMNOTE1LTETD"))) {// 小米2
			SetAudioMode(_audioManager, true);
			_audioManager.setSpeakerphoneOn(loudspeakerOn);
		} else if (brandString.equalsIgnoreCase("Nokia")
				&& modelString.equalsIgnoreCase("Nokia_X")) {
			SetAudioMode(_audioManager, true);
			_audioManager.setSpeakerphoneOn(loudspeakerOn);
		} else if (brandString.equalsIgnoreCase("ErenEben")){
				// Other ErenEben models get no change at all. For EBENM1 the speakerphone is set
				// before the mode, the reverse of the Coolpad and ZTE branches.
				if (modelString.equalsIgnoreCase("EBENM1")){
					_audioManager.setSpeakerphoneOn(loudspeakerOn);
					SetAudioMode(_audioManager, true);
				}
		} else if (modelString.equalsIgnoreCase("HUAWEIC8815")) {
			SetAudioMode(_audioManager, true);
			_audioManager.setSpeakerphoneOn(loudspeakerOn);
		} else if (brandString.equalsIgnoreCase("Coolpad")) {
			SetAudioMode(_audioManager, true);
			_audioManager.setSpeakerphoneOn(loudspeakerOn);
		} else if (brandString.equalsIgnoreCase("ZTE")) {
			SetAudioMode(_audioManager, true);
			_audioManager.setSpeakerphoneOn(loudspeakerOn);
		}   else if (modelString.equalsIgnoreCase("XE1109S")
				|| modelString.equalsIgnoreCase("XE1103H")) {
			// SetAudioMode(true) sets mode 3 first, and then the mode is set again from
			// loudspeakerOn. With the speaker off these car models therefore end in MODE_NORMAL.
			SetAudioMode(_audioManager, true);
			_audioManager.setSpeakerphoneOn(loudspeakerOn);
			modeIsInCall = loudspeakerOn ? AudioManager.MODE_IN_COMMUNICATION
					: AudioManager.MODE_NORMAL;
			_audioManager.setMode(modeIsInCall);
			if (modelString.equalsIgnoreCase("XE1103H")) {
				modeIsInCall = loudspeakerOn ? AudioManager.MODE_IN_COMMUNICATION
						: AudioManager.MODE_NORMAL;
				_audioManager.setMode(modeIsInCall);
			}
		} else {
			ECLogger.d(TAG,
					"Non-Samsung and Samsung 2.2 and up devices:route audio to  back speaker? %b success.  mode = %d",
					loudspeakerOn, _audioManager.getMode());
			// For every unlisted device only the speakerphone flag changes, and the current mode
			// is kept.
			_audioManager.setSpeakerphoneOn(loudspeakerOn);
		}
	}

	/**
	 * Adjusts the channel configuration for devices that need a specific one.
	 * @param channelConfig
	 *            audio channel configuration
	 * @param rec
	 *            record type
	 * @return the channel configuration to use on this device
	 */
	public static int getChannelConfig(int channelConfig, boolean rec) {
		// The value changes only when rec is true and the brand is exactly Lenovo. The ZTE and
		// MIRROR model names are tested inside that Lenovo branch, so they take effect only on
		// Lenovo-branded devices.
		int mChannelConfig = channelConfig; 
		if (rec) {
			if (getBrandString().equals("Lenovo")) {
				if (getModelString().equals("LenovoA788t")
						|| getModelString().equals("LenovoA820e")) {
					mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
				}else if (getModelString().equals("ZTEU793") 
						|| getModelString().equals("ZTEU950")) {
					mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
				}else if(getModelString().equalsIgnoreCase("MIRROR_XIAOYI_C18")){
					mChannelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
				}
			}	
		}
		// This logs on every call, even when the value is unchanged.
		ECLogger.d(TAG,"GetChannelConfig: changed. old = %d  new = %d ",
				channelConfig, mChannelConfig);
		return mChannelConfig;
	}


	/**
	 * 设置audio source
	 * 
	 * @param audsource
	 *            requested audio source
	 * @return the audio source to use on this device
	 */
	public static int getAudioSource(int audsource) {
		// Unlike the sample-rate and channel methods, this takes no record flag, so the adjustment
		// always applies. MI3W and HUAWEIY310-T10 get VOICE_CALL whatever their brand, because the
		// model test comes before the Lenovo brand test.
		int mAudSource = audsource;
		if(getModelString().equals("MI3W")||getModelString().equals("HUAWEIY310-T10")){
			mAudSource = MediaRecorder.AudioSource.VOICE_CALL;
		}else if (getBrandString().equals("Lenovo")) {
			if (getModelString().equals("LenovoA788t")) {
				mAudSource = MediaRecorder.AudioSource.VOICE_CALL; // 4
			}else if (getModelString().equals("LenovoA760")) {
				mAudSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION; // 7
			}
		}else if(getModelString().equalsIgnoreCase("MIRROR_XIAOYI_C18")){
			mAudSource =  MediaRecorder.AudioSource.MIC;
		}
		ECLogger.d(TAG,"getAudioSource: changed old =  %d  new = %d",
				audsource, mAudSource);
		return mAudSource;
	}
	
	/**
	 * 更改StreamType
	 * 
	 * @param mstreamType
	 *            当前的StreamType
	 * @return StreamType
	 */

	public static int getStreamType(int mstreamType) {
		int streamType = mstreamType;
		// This compares the raw Build.MODEL, with spaces kept and case ignored. On these car
		// models the stream is fixed to STREAM_VOICE_CALL and the change log below is skipped.
		if (Build.MODEL.equalsIgnoreCase("XE1109S") || Build.MODEL.equalsIgnoreCase("XE1103H")) {// 车机平台支持，固定参数0
			streamType = AudioManager.STREAM_VOICE_CALL;// 0
			ECLogger.d(TAG, "adapter for car xe1109s or xe1103h");
		}else {
			// Every brand and model listed below is mapped to STREAM_SYSTEM. Any other device
			// keeps the caller's stream type.
			if (getBrandString().equalsIgnoreCase("motorola")) {
				if (getModelString().equals("MOT-XT788")) {
					streamType = AudioManager.STREAM_SYSTEM;
				}
			} else if (getBrandString().equalsIgnoreCase("Huawei")) {
				if (getModelString().equals("HUAWEIC8813Q")
						|| getModelString().equals("HUAWEIY300-0000")
						|| getModelString().equals("HUAWEIG520-0000")
						|| getModelString().equals("HUAWEIC8813")) {
					streamType = AudioManager.STREAM_SYSTEM;
				}
			} else if (getBrandString().equalsIgnoreCase("Lenovo")) {
				if (getModelString().equals("LenovoA788t")
						|| getModelString().equals("LenovoA820e")) {
					streamType = AudioManager.STREAM_SYSTEM;
				}else if (getBrandString().equalsIgnoreCase("innos_smartphone")){
					streamType = AudioManager.STREAM_SYSTEM;
				}
			}
			ECLogger.d(TAG,"GetStreamType: changed. old = %d  new = %d",
					mstreamType, streamType);
		}
		return streamType;
	}
	
	/**
	 * 获取手机厂商字符串
	 */
	private static String getBrandString() {
		// The brand is returned as reported, with case and spaces unchanged, and each caller
		// chooses an exact or case-insensitive comparison.
		return Build.BRAND;
	}

	/**
	 * 获取手机型号字符串
	 */
	private static String getModelString() {
		// Spaces are removed, so "Lenovo A760" becomes "LenovoA760". A null model yields the empty
		// string, which matches no listed model.
		String modelStr = "";
		if (Build.MODEL != null) {
			modelStr = Build.MODEL.replaceAll(" ", "");
		}
		return modelStr;
	}

	/**
	 * 获取当前设备Anroid SDK 版本号
	 */
	private static int getSdkApiLevel() {
		// The SDK string is parsed to an int, so "8" becomes 8, which the Samsung checks compare
		// against.
		return Integer.parseInt(Build.VERSION.SDK);
	}

	// Board name, or an empty string when unavailable
	private static String getBoardString(){
		String boardStr = "";
		if (Build.BOARD != null){
			boardStr = Build.BOARD; 
		}
		return boardStr;
	}
}
