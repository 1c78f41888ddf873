/*
 * Adjusts Android audio settings for voice calls per handset, keyed on Build.BRAND, the
 * space-stripped Build.MODEL and the SDK level parsed from Build.VERSION.SDK. SetAudioMode picks
 * an AudioManager mode from a brand and model table and writes it only when it differs from the
 * current mode. SetPlayoutSpeaker routes playout between loudspeaker and earpiece, in several
 * branches by first calling SetAudioMode with enable set to true. The get* helpers take a default
 * sample rate, channel mask, recording source or stream type and return it unchanged unless the
 * device is listed. No state is kept between calls; each call reads the Build fields afresh.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

public class AudioUtilsbeifeng {
    private static final String TAG = ECLogger.getLogger(AudioUtils.class);

    /**
     * Picks the mode from the device tables: enable set to true selects the call mode, false the
     * mode to go back to. A null audioManager only logs an error and returns. Devices no branch
     * matches, and unlisted models inside a brand branch, keep their current mode, so the final
     * check leaves them untouched.
     */
    public static void SetAudioMode(AudioManager audioManager, boolean enable) {

        int currentMode = -1;

        String brandString = "";
        String modelString = "";
        int apiLevel = 0;
        if ( audioManager == null )
        {
            ECLogger.e(TAG, "Could not set audio mode - no audio manager" );
            return;
        }
        currentMode = audioManager.getMode();
        // devices not listed below keep their current mode
        int newCurrnetMode = currentMode;

        brandString  = getBrandString();
        modelString  = getModelString();
        apiLevel     = getSdkApiLevel();



        ECLogger.i(TAG, "SetAudioMode: current mode = " + currentMode + " startCall = " + enable);
        ECLogger.i(TAG, "SetAudioMode: brandString = " + brandString + " modelString = " + modelString);
        ECLogger.i(TAG, "SetAudioMode: apiLevel = " + apiLevel);

        // Samsung changes mode only at API level 8, using the raw value 4 on enable; every other
        // Samsung level keeps the current mode.
        if(brandString.equalsIgnoreCase("Samsung"))
        {
            newCurrnetMode = currentMode;

            if(apiLevel == 8)
            {
                if(enable)
                {
                    newCurrnetMode    =  4;
                }
                else
                {
                    newCurrnetMode = AudioManager.MODE_NORMAL;
                }
            }
        }
        else if(brandString.equals("Lenovo"))
        {
            newCurrnetMode = currentMode;

            if(    modelString.equalsIgnoreCase("LenovoS850e") ||
                    modelString.equalsIgnoreCase("LenovoA60") ||
                    modelString.equalsIgnoreCase("LenovoA780")||
                    modelString.equalsIgnoreCase("LenovoA820e"))
            {
                newCurrnetMode = enable?AudioManager.MODE_IN_CALL:AudioManager.MODE_NORMAL;
            }
        }
        else if(brandString.equalsIgnoreCase("Huawei"))
        {
            newCurrnetMode = currentMode;

            // HUAWEIP6-C00 is inverted: enable gives MODE_NORMAL and disable gives MODE_IN_CALL.
            // For example, with enable true and a current mode of MODE_IN_CALL, the result is
            // MODE_NORMAL, which differs, so setMode runs.
            if(modelString.equals("HUAWEIP6-C00"))
            {

                newCurrnetMode = enable?AudioManager.MODE_NORMAL:AudioManager.MODE_IN_CALL;
            }
            else if(modelString.equalsIgnoreCase("HUAWEIC8815"))
            {
                // keep the current mode
            }
            else
            {
                if(modelString.equalsIgnoreCase("HUAWEIG610-C00"))
                {

                    newCurrnetMode = enable?AudioManager.MODE_IN_COMMUNICATION:AudioManager.MODE_NORMAL;
                }

                // Any Huawei model other than P6-C00, C8815 and these three ends with MODE_IN_CALL
                // on enable and MODE_NORMAL otherwise. These three keep the value chosen above,
                // which for them is the current mode.
                if(modelString.equalsIgnoreCase("HUAWEIY220T") ||
                        modelString.equalsIgnoreCase("HUAWEIT8600") ||
                        modelString.equalsIgnoreCase("HUAWEIY310-T10"))
                {
                    // keep the mode chosen so far
                }
                else
                {
                    newCurrnetMode = enable?AudioManager.MODE_IN_CALL: AudioManager.MODE_NORMAL;
                }
            }
        }
        else if(brandString.equalsIgnoreCase("ZTE"))
        {
            newCurrnetMode = currentMode;

            // N918St gets MODE_IN_COMMUNICATION, and because it is in neither list below, that
            // choice stands. ZTE models other than N918St and GrandSIILTE keep the current mode.
            if(modelString.equalsIgnoreCase("N918St"))
            {
                newCurrnetMode = enable?AudioManager.MODE_IN_COMMUNICATION: AudioManager.MODE_NORMAL;
            }

            if(modelString.equalsIgnoreCase("ZTEU880E") ||
                    modelString.equalsIgnoreCase("ZTEV985")  ||
                    modelString.equalsIgnoreCase("ZTEU950")  ||
                    modelString.equalsIgnoreCase("ZTE-TU880")||
                    modelString.equalsIgnoreCase("ZTE-TU960s")||
                    modelString.equalsIgnoreCase("ZTEU793")
                    )
            {
                // keep the mode chosen so far
            }
            else if(modelString.equalsIgnoreCase("ZTEGrandSIILTE"))
            {
                newCurrnetMode = enable?AudioManager.MODE_IN_CALL: AudioManager.MODE_NORMAL;
            }
        }
        else if(brandString.equalsIgnoreCase("motorola"))
        {
            newCurrnetMode = currentMode;

            if(modelString.equals("MOT-XT788"))
            {

                newCurrnetMode = enable?AudioManager.MODE_IN_CALL: AudioManager.MODE_NORMAL;
            }

        }
        else if(    brandString.equalsIgnoreCase("Coolpad"))
        {
            newCurrnetMode = currentMode;
            if(modelString.equals("Coolpad5950"))
            {

                // Coolpad5950 uses the raw mode value 4 on enable, as the Samsung API 8 branch
                // does.
                newCurrnetMode = ((enable)? 4: AudioManager.MODE_NORMAL);
            }
            else if(modelString.equalsIgnoreCase("Coolpad5890") || modelString.equalsIgnoreCase("7260"))
            {

                newCurrnetMode = enable?AudioManager.MODE_IN_CALL: AudioManager.MODE_NORMAL;
            }
        }
        else if(    brandString.equalsIgnoreCase("xiaomi"))
        {
            newCurrnetMode = currentMode;
            if(modelString.equals("MI1S") || modelString.equals("HM1SC") || modelString.equals("MI1SC"))
            {
                newCurrnetMode = enable?AudioManager.MODE_IN_COMMUNICATION:AudioManager.MODE_NORMAL;
                audioManager.isSpeakerphoneOn();
                // For these Xiaomi models the loudspeaker is switched off on both enable and
                // disable, so audio leaves the loudspeaker whenever this method runs for them.
                audioManager.setSpeakerphoneOn(false);
            }

        }
        else if(    brandString.equalsIgnoreCase("Sony"))
        {
            newCurrnetMode = currentMode;
            if(modelString.equals("M35c"))
            {
                newCurrnetMode = enable?AudioManager.MODE_IN_CALL:AudioManager.MODE_NORMAL;

            }

        }
        else if(    brandString.equalsIgnoreCase("Nokia"))
        {
            newCurrnetMode = currentMode;
            if(modelString.equalsIgnoreCase("Nokia_X"))
            {
                newCurrnetMode = enable?AudioManager.MODE_IN_COMMUNICATION:AudioManager.MODE_NORMAL;

            }

        }
        else if(    brandString.equalsIgnoreCase("ErenEben"))
        {
            newCurrnetMode = currentMode;
            if(modelString.equalsIgnoreCase("EBENM1"))
            {
                newCurrnetMode = enable?AudioManager.MODE_IN_COMMUNICATION:AudioManager.MODE_NORMAL;

            }

        }
        else if(brandString.equalsIgnoreCase("yusu") ||
                brandString.equalsIgnoreCase("yusuH701") ||
                brandString.equalsIgnoreCase("yusuA2") ||
                brandString.equalsIgnoreCase("qcom") ||
                brandString.equalsIgnoreCase("motoME525")||
                brandString.equalsIgnoreCase("lge")||
                brandString.equalsIgnoreCase("SEMC")||
                modelString.equalsIgnoreCase("HTCA510e")||
                brandString.equalsIgnoreCase("ChanghongV10")||
                modelString.equalsIgnoreCase("MT788") ||
                modelString.equalsIgnoreCase("MI-ONEPlus"))
        {


            // This group, matched by brand or by model, always sets a mode: MODE_IN_CALL on
            // enable. On disable only the model decides: Coolpad5891 and LenovoA788t stay in
            // MODE_IN_CALL, and every other match goes to MODE_NORMAL.
            if(enable)
            {
                newCurrnetMode = AudioManager.MODE_IN_CALL;
            }
            else
            {

                if ( modelString.equals("MI2S") || modelString.equals("MI2") || modelString.equals("2014811") ) {
                    newCurrnetMode = AudioManager.MODE_NORMAL;
                } else if ( modelString.equals("Coolpad5891") ) {
                    newCurrnetMode = AudioManager.MODE_IN_CALL;
                } else if ( modelString.equals("LenovoA788t")  ) {
                    newCurrnetMode = AudioManager.MODE_IN_CALL;
                } else {
                    newCurrnetMode = AudioManager.MODE_NORMAL;
                }
            }
        }

        // Compares against a fresh getMode() and calls setMode only on a change, so a device
        // already in the chosen mode gets no setMode call.
        if ( audioManager.getMode() != newCurrnetMode ) {
            ECLogger.d(TAG, "SetAudioMode: Success. mode = " + audioManager.getMode());
            audioManager.setMode(newCurrnetMode);
        } else {
            ECLogger.d(TAG, "Could not set audio mode (" + newCurrnetMode + ") for current device"  );
        }
    }

    /**
     * Returns recordingSampleRate unchanged when IsRecord is false or the device is unlisted.
     * Listed models get 16000, or 8000 for LenovoA788t. For example, getSampleRate(44100, true) on
     * brand "HUAWEI" with model "HUAWEI C8815" strips the model to HUAWEIC8815 and returns 16000.
     */
    public static int getSampleRate(int recordingSampleRate,boolean IsRecord )
    {

        int mRecordingSampleRate =  recordingSampleRate;
        String brandString = "";
        String modelString = "";

        if ( IsRecord)
        {
            brandString  = getBrandString();
            modelString  = getModelString();

            if(brandString.equalsIgnoreCase("Huawei"))
            {
                if(getModelString().equals("HUAWEIG520-0000") || getModelString().equals("HUAWEIC8813Q")|| getModelString().equals("HUAWEIG610-C00")||getModelString().equals("HUAWEIC8815"))
                    mRecordingSampleRate = 16000;
            }
            else if(brandString.equalsIgnoreCase("Nokia"))
            {
                if(modelString.equals("Nokia_X"))
                    mRecordingSampleRate = 16000;

            }else if(    brandString.equals("Lenovo"))
            {
                if(getModelString().equals("LenovoA788t"))
                    mRecordingSampleRate = 8000;
                if(getModelString().equals("LenovoA760"))
                    mRecordingSampleRate = 16000;
            }else if(    brandString.equalsIgnoreCase("Coolpad") && getModelString().equals("Coolpad5890")
                    || getModelString().equals("Coolpad5891")||getModelString().equals("Coolpad5950") )
            {
                // Because && binds tighter than ||, Coolpad5891 and Coolpad5950 match under any
                // brand once no earlier brand branch was taken, while Coolpad5890 also needs the
                // Coolpad brand.
                mRecordingSampleRate = 16000;
            }

        }
        return mRecordingSampleRate;

    }
    /**
     * Routes playout per device: loudspeakerOn true selects the loudspeaker, false the earpiece.
     * The first matching branch wins, and branches differ in whether they set a mode and in the
     * order of the mode and speakerphone calls. Branches that call SetAudioMode(audioManager,
     * true) put the device into its call mode from that table, whatever loudspeakerOn is.
     */
    public  static void SetPlayoutSpeaker(AudioManager audioManager,boolean loudspeakerOn) {

        String brandString = "";
        String modelString = "";
        int apiLevel = 0;
        apiLevel = getSdkApiLevel();

        {
            ECLogger.d(TAG,"SetPlayoutSpeaker: apiLevel = %d",(apiLevel));
            ECLogger.d(TAG,"SetPlayoutSpeaker: bandString =  %s , modelString = %s", getBrandString(), getModelString() );

            brandString  = getBrandString();
            modelString  = getModelString();


            // On API levels 3 and 4, routing uses the mode alone and never calls
            // setSpeakerphoneOn: MODE_NORMAL for the loudspeaker, MODE_IN_CALL for the earpiece.
            if(3 == apiLevel || 4 == apiLevel)
            {
                if(loudspeakerOn)
                {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
                else
                {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            }
            else if(brandString.equalsIgnoreCase("Samsung") && ( apiLevel == 5 ||  apiLevel == 6 || apiLevel == 7))
            {

                // The order depends on direction: when switching on, the mode goes to MODE_IN_CALL
                // before the speakerphone is turned on. When switching off, the speakerphone is
                // turned off before the mode returns to MODE_NORMAL.
                if(loudspeakerOn)
                {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(loudspeakerOn);
                    ECLogger.d(TAG,"Samsung and Samsung 2.1 and down devices:route audio to  back speaker success");
                }
                else
                {
                    audioManager.setSpeakerphoneOn(loudspeakerOn);
                    audioManager.setMode(AudioManager.MODE_NORMAL);


                    ECLogger.d(TAG,"Samsung and Samsung 2.1 and down devices:route audio to  earpiece success");

                }

            }
            else if(brandString.equals("yusu") ||
                    brandString.equals("yusuH701") ||
                    brandString.equals("yusuA2") ||
                    brandString.equals("qcom") ||
                    brandString.equals("motoME525")){

                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(loudspeakerOn);

            }
            else if (brandString.equals("Huawei") && modelString.equals("HUAWEIP6-C00") ||
                    Build.MODEL.replaceAll(" ", "").equals("HUAWEIP6-U06")) {

                // The condition groups as (Huawei and P6-C00) or P6-U06, so a P6-U06 model string
                // matches under any brand. Both use MODE_NORMAL and toggle only the speakerphone.
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(loudspeakerOn);

            }
            else if (brandString.equals("Lenovo") && ( modelString.equals("LenovoA788t") || modelString.equals("LenovoA760"))) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(loudspeakerOn);

            }
            else if ( brandString.equals("Huawei") && ( modelString.equals("U9200") || modelString.equalsIgnoreCase("HUAWEIY300-0000") ) ) {

                if ( loudspeakerOn ) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(loudspeakerOn);
                } else {
                    // The earpiece path turns the speakerphone off first, then SetAudioMode
                    // applies the Huawei call mode, which for U9200 and HUAWEIY300-0000 is
                    // MODE_IN_CALL.
                    audioManager.setSpeakerphoneOn(loudspeakerOn);
                    SetAudioMode(audioManager, true);
                }
            }
            else if(modelString.equalsIgnoreCase("MI2") || modelString.equalsIgnoreCase("MI2S") ||Build.MODEL.replace(" ", "").equalsIgnoreCase("HMNOTE1LTETD"))
            {
                // MI2, MI2S and HMNOTE1LTETD match under any brand. The mode is set through
                // SetAudioMode before the speakerphone, whatever loudspeakerOn is.
                SetAudioMode(audioManager,true);
                audioManager.setSpeakerphoneOn(loudspeakerOn);

            }

            else if(brandString.equalsIgnoreCase("Nokia") && modelString.equalsIgnoreCase("Nokia_X"))
            {

                SetAudioMode(audioManager,true);
                audioManager.setSpeakerphoneOn(loudspeakerOn);

            }
            else if(    brandString.equalsIgnoreCase("ErenEben"))
            {
                // ErenEben devices other than EBENM1 take this branch and change nothing.
                if(    modelString.equalsIgnoreCase("EBENM1"))
                {

                    audioManager.setSpeakerphoneOn(loudspeakerOn);
                    SetAudioMode(audioManager, true);

                }

            }

            else if(modelString.equalsIgnoreCase("HUAWEIC8815"))
            {
                // HUAWEIC8815 matches under any brand. Under the Huawei brand, SetAudioMode leaves
                // its mode unchanged, so only the speakerphone changes.
                SetAudioMode(audioManager,true);
                audioManager.setSpeakerphoneOn(loudspeakerOn);
            }

            else if(brandString.equalsIgnoreCase("Coolpad"))
            {
                // For Coolpad here, and ZTE in the next branch, every model lands in the branch,
                // but SetAudioMode changes the mode only for the models its own table lists.
                SetAudioMode(audioManager,true);
                audioManager.setSpeakerphoneOn(loudspeakerOn);

            }
            else if(brandString.equalsIgnoreCase("ZTE"))
            {
                SetAudioMode(audioManager,true);
                audioManager.setSpeakerphoneOn(loudspeakerOn);

            }
            else
            {
                // For all other devices the mode is left as it is and only the speakerphone is
                // toggled.
                ECLogger.d(TAG,"Non-Samsung and Samsung 2.2 and up devices:route audio to  back speaker? %b success.  mode = %d",
                        loudspeakerOn, audioManager.getMode());
                audioManager.setSpeakerphoneOn(loudspeakerOn);
            }

        }

    }
    /**
     * Returns recordingChannels unchanged unless IsRecord is true, the brand is exactly "Lenovo"
     * and the model is one of the four listed strings. Those get AudioFormat.CHANNEL_IN_MONO.
     */
    public static int getChannelConfig(int recordingChannels,boolean IsRecord )
    {
        int mRecordingChannels = recordingChannels;
        String brandString = "";
        String modelString = "";
        if ( IsRecord)
        {

            brandString  = getBrandString();
            modelString  = getModelString();

            if ( brandString.equals("Lenovo"))
            {
                if(  getModelString().equals("LenovoA788t")  || getModelString().equals("LenovoA820e"))
                {
                    mRecordingChannels = AudioFormat.CHANNEL_IN_MONO;
                }
                else if(getModelString().equals("ZTEU793") || getModelString().equals("ZTEU950"))
                {
                    mRecordingChannels = AudioFormat.CHANNEL_IN_MONO;
                }
            }

        }
        ECLogger.d(TAG,  "GetChannelConfig: changed. old = %d  new = %d ", (mRecordingChannels), (recordingChannels));
        return mRecordingChannels;
    }
    /**
     * Unlike the other getters, this one takes no record flag. MI3W and HUAWEIY310-T10 get
     * VOICE_CALL under any brand, Lenovo A788t gets VOICE_CALL and A760 gets VOICE_COMMUNICATION.
     * Every other device keeps mRecordType.
     */
    public static int getAudioSource(int mRecordType)
    {
        int mAudioSource = mRecordType;

        if ( getModelString().equals("MI3W") || getModelString().equals("HUAWEIY310-T10" ))
        {
            mAudioSource = MediaRecorder.AudioSource.VOICE_CALL;

        }else if(    getBrandString().equals("Lenovo"))
        {
            if(getModelString().equals("LenovoA788t"))
            {
                mAudioSource = MediaRecorder.AudioSource.VOICE_CALL;
            }
            else if(getModelString().equals("LenovoA760"))//LenovoA760
            {
                mAudioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
            }
        }

        ECLogger.d(TAG, "getAudioSource: changed old =  %d  new = %d", mAudioSource, (mRecordType));
        return mAudioSource;

    }
    /**
     * Maps the listed motorola, Huawei and Lenovo models to AudioManager.STREAM_SYSTEM, and any
     * other device gets playStreamType back. Brands are compared case-insensitively, models
     * exactly against the space-stripped string.
     */
    public static int getStreamType(int playStreamType)
    {
        int mPlayStreamType = playStreamType;
        String model = "";

        if(getBrandString().equalsIgnoreCase("motorola"))
        {
            model = getModelString();

            if(model.equals("MOT-XT788"))
            {
                mPlayStreamType     =  AudioManager.STREAM_SYSTEM;
            }
        }
        else if(getBrandString().equalsIgnoreCase("Huawei"))
        {
            model = getModelString();
            if( model.equals("HUAWEIC8813Q") ||
                    model.equals("HUAWEIY300-0000")||
                    model.equals("HUAWEIG520-0000") ||
                    model.equals("HUAWEIC8813") )
            {
                mPlayStreamType     =  AudioManager.STREAM_SYSTEM;
            }
        }
        else if(getBrandString().equalsIgnoreCase("Lenovo"))
        {


            if(     getModelString().equals("LenovoA788t") ||
                    getModelString().equals("LenovoA820e"))
            {
                mPlayStreamType     =  AudioManager.STREAM_SYSTEM;
            }
            else if(getBrandString().equalsIgnoreCase("innos_smartphone")){
                mPlayStreamType = AudioManager.STREAM_SYSTEM;
            }

        }

        ECLogger.d(TAG, "GetStreamType: changed. old = %d  new = %d",(playStreamType),(mPlayStreamType));
        return mPlayStreamType;
    }

    /**
     * The brand is returned as reported, spaces included, so the case-sensitive brand checks must
     * match Build.BRAND exactly.
     */
    private static String getBrandString(){
        return Build.BRAND;
    }

    /**
     * Spaces are stripped, so "Lenovo A820e" becomes "LenovoA820e", which is the form the model
     * tables above use. A null Build.MODEL yields an empty string that matches no listed model.
     */
    private static String getModelString(){
        String model = "";
        if(Build.MODEL != null){
            model = Build.MODEL.replaceAll(" ", "");
        }
        return model;
    }

    /**
     * Build.VERSION.SDK is a string, and Integer.parseInt throws NumberFormatException if it is
     * not a plain integer.
     */
    private static int getSdkApiLevel(){
        return Integer.parseInt(Build.VERSION.SDK);
    }

    /**
     * Returns Build.BOARD, or an empty string when it is null.
     */
    private static String getBoardString(){
        String board = "";
        if(Build.BOARD != null){
            board = Build.BOARD;
        }
        return board;
    }
}
