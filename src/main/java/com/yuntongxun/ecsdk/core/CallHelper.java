/*
 * Parses JSON call descriptions into model objects and normalizes participant numbers.
 * dealVideoRatio, parseMediaChange and dealIncomingCall each copy only the keys present. Each
 * returns null on null or empty input or on a JSONException, and maps integer codes onto
 * ECVoIPCallManager enums. filterMobileNumber decides whether a participant is a phone number, and
 * dealVideoRatio reuses it to clean the sipId.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理电话、会议，视频会议参与者格式问题。
 * @hide
 */
public class CallHelper {

    private static final String TAG = ECLogger.getLogger(CallHelper.class);

    /**
     * Example: "abc$1001" gives isMobile false and number "1001", the text after the first $. A
     * VoIP account keeps its text and is non-mobile; anything else is treated as mobile.
     */
    public static MobileFilter filterMobileNumber(String str) {
        MobileFilter filter = new MobileFilter(str, true);
        if(!ECSDKUtils.isNullOrNil(str) && str.contains("$")) {
            filter.isMobile = false;
            filter.number = str.substring(str.indexOf("$")+1);
        } else if(ECSDKUtils.isVoIPAccount(str)) {
            filter.isMobile = false;
            filter.number = str;
        }
        return filter;
    }

    /**
     * 处理视频分辨率
     */
    public static VideoRatio dealVideoRatio(String json) {
        if(!ECSDKUtils.isNullOrNil(json)) {
            try {
                VideoRatio ratio = new VideoRatio();
                JSONObject object = new JSONObject(json);
                // isVideoMeetingType is applied second, so when both keys exist it overrides the
                // boolean-derived type (true 1, false 0).
                if(object.has("isVideoConference")) {
                    ratio.setType(object.getBoolean("isVideoConference") ? 1 : 0);
                }
                if(object.has("isVideoMeetingType")) {
                    ratio.setType(object.getInt("isVideoMeetingType"));
                }

                if(object.has("callid")) {
                    ratio.setCallId(object.getString("callid"));
                }

                if(object.has("sipId")) {
                    // Strips any prefix up to the first $, so the account holds only the bare id.
                    MobileFilter mobileFilter = filterMobileNumber(object.getString("sipId"));
                    ratio.setAccount(mobileFilter.number);
                }

                if(object.has("width")) {
                    ratio.setWidth(object.getInt("width"));
                }

                if(object.has("height")) {
                    ratio.setHeight(object.getInt("height"));
                }

                if(object.has("ip")) {
                    ratio.setIp(object.getString("ip"));
                }

                if(object.has("port")) {
                    ratio.setPort(object.getInt("port"));
                }

                return ratio;
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get JSONException");
                e.printStackTrace();
            }
        }
        return null;
    }

    public static VoipMediaChangedInfo parseMediaChange(String json) {
        if(ECSDKUtils.isNullOrNil(json)) {
            return null;
        }
        try {
            VoipMediaChangedInfo info = new VoipMediaChangedInfo();
            JSONObject object = new JSONObject(json);
            if(object.has("ip")) {
                info.setIp(object.getString("ip"));
            }
            if(object.has("port")) {
                info.setPort(object.getInt("port"));
            }
            // A type of 0 maps to PASSBYSERVER and every other value to P2P. mediaType likewise
            // maps 0 to VOICE and everything else to VIDEO.
            if(object.has("type")) {
                int type = object.getInt("type");
                info.setMediaChangeType(type == 0 ? ECVoIPCallManager.MediaChangeType.PASSBYSERVER : ECVoIPCallManager.MediaChangeType.P2P);
            }
            if(object.has("mediaType")) {
                int mediaType = object.getInt("mediaType");
                info.setCallType(mediaType == 0 ? ECVoIPCallManager.CallType.VOICE : ECVoIPCallManager.CallType.VIDEO);
            }
            return info;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
            e.printStackTrace();
            return null;
        }
    }

    public static IncomingCall dealIncomingCall(String json) {
        if(ECSDKUtils.isNullOrNil(json)) {
            return null;
        }
        try {
            IncomingCall incomingCall = new IncomingCall();
            JSONObject object = new JSONObject(json);
            // Keys here are camel-case callId, unlike callid in dealVideoRatio. Absent keys leave
            // confType 0 and mCallType null.
            if(object.has("callId")) {
                incomingCall.callId = object.getString("callId");
            }
            if(object.has("caller")) {
                incomingCall.caller = object.getString("caller");
            }
            if(object.has("confType")) {
                incomingCall.confType = object.getInt("confType");
            }
            if(object.has("callType")) {
                incomingCall.mCallType = (object.getInt("callType") == 0 ? ECVoIPCallManager.CallType.VOICE : ECVoIPCallManager.CallType.VIDEO);
            }
            return incomingCall;
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Result of filterMobileNumber: isMobile tells whether number is a phone number, and number
     * holds the normalized participant id.
     */
    public static class MobileFilter {
        public boolean isMobile = true;
        public String number;

        public MobileFilter(String str, boolean b) {
            this.number = str;
            this.isMobile = b;
        }
    }

    /**
     * Plain holder filled by dealIncomingCall; confType is copied as the raw integer with no
     * mapping.
     */
    public static class IncomingCall {
        public String callId;
        public String caller;
        public int confType;
        public ECVoIPCallManager.CallType mCallType;
    }
}
