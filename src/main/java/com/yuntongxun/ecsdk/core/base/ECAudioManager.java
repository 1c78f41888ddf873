/*
 * Wraps the system AudioManager for call audio and tracks headset and Bluetooth connection state.
 * The constructor registers broadcast receivers on the application context, and these write static
 * flags shared by every instance and by any code that reads them. One receiver records whether a
 * vendor accessory reports itself present, two set or clear the ACL flag on Bluetooth connect and
 * disconnect, and on API 11 or higher a fourth follows the headset profile state. setMode and
 * setSpeakerphoneOn log each change before passing it to the system.
 */
package com.yuntongxun.ecsdk.core.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.SDKVersionUtils;

public class ECAudioManager {

	public static final String TAG = ECLogger.getLogger(ECAudioManager.class);
	public final AudioManager mAudioManager;
	private int mBluetoothStatus;

	/**
	 * These flags are static and are written from receiver callbacks, so they reflect the last
	 * broadcast seen rather than any state held by a single instance.
	 */
	public static boolean isACLConnected											= false;
	public static boolean isBluetoothExisting										= false;
	public static boolean isUseHTCAccessory											= false;
	
	/**
	 * Builds a one-line snapshot of the current mode, speakerphone, SCO state and Bluetooth status
	 * for logging.
	 */
	public final String toAudioArguments() {
		return "mode:"+mAudioManager.getMode()+" isSpeakerphoneOn:"+mAudioManager.isSpeakerphoneOn()+" isBluetoothOn:"+mAudioManager.isBluetoothScoOn()+" btStatus:"+mBluetoothStatus; 
	}
	
	public boolean isBluetoothScoEnable()
	{
		return mAudioManager.isBluetoothScoOn();
	}
	
	public ECAudioManager(Context context) {
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		
		ECLogger.d(TAG, "init Audio Arguments %s", toAudioArguments());
		// Registering on the application context ties the receivers to the process rather than to
		// the caller's context; the given context is used only when no application context is
		// available.
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		appContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String action = intent.getAction();
					// The flag is taken from the broadcast's boolean extra and falls back to false
					// when the extra is absent.
					ECAudioManager.isUseHTCAccessory= intent.getBooleanExtra("existing", false);
					ECLogger.d(TAG, "onReceive action["+ action+"] existing:"+ECAudioManager.isUseHTCAccessory);
				}
			}
		}, new IntentFilter("com.htc.accessory.action.CONNECTION_EXISTING"));
		
		appContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ECLogger.d(TAG, "onReceive action [ %s ] ", android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED);
				isACLConnected = true;
			}
		}, new IntentFilter(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED));
		appContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ECLogger.d(TAG, "onReceive action [ %s ] ", android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED);
				isACLConnected = false;
			}
		}, new IntentFilter(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED));
		
		// The headset profile receiver is registered only on API level 11 or higher; on older
		// levels the ACL connect and disconnect receivers alone drive isACLConnected.
		if (SDKVersionUtils.isGreaterorEqual(11)) {
			appContext.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent != null) {
						String action = intent.getAction();
						// A broadcast without the state extra reads -1, which takes the else
						// branch and clears the flag.
						int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
						ECLogger.d(TAG, "onReceive action["+ action+"] state:"+state);
                        // 2 == BluetoothProfile.STATE_CONNECTED
                        if(state == 2){
                            isACLConnected = true;
                        }else{
                            isACLConnected = false;
                        }
					}
				}
			}, new IntentFilter("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"));
		}
		
	}
	
	public void setMode(int modeInCommunication) {
		if (mAudioManager != null) {
			ECLogger.i(TAG, "set mode from %d to %d", mAudioManager.getMode(), modeInCommunication);
			mAudioManager.setMode(modeInCommunication);
		}
	}

	public void setSpeakerphoneOn(boolean on) {
		if (mAudioManager != null) {
			ECLogger.i(TAG, "setSpeakerphoneOn, on: %b", on);
			mAudioManager.setSpeakerphoneOn(on);
		}
	}
}
