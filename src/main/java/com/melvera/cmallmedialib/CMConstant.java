package com.melvera.cmallmedialib;

/** Keys and the shared call/chat state of the customer-service SDK. */
public class CMConstant {
    /** prefs key of the map msgId -> agreed ("pro") / refused ("con") */
    public static final String PROANDCON = "proAndCon";
    public static final String ROW_PRO = "pro";
    public static final String ROW_CON = "con";
    /** prefs key of the map of orders taken by an agent */
    public static final String ROBBING_ORDER = "robbingOrder";
    /** a message can be recalled within two minutes */
    public static final long RECALL_TIME_LIMIT = 2 * 60 * 1000L;
    public static final int REQUEST_CODE_VOIP_ACTIVITY = 1001;
    public static final int REQUEST_CODE_VIDEO_ACTIVITY = 1002;

    public static boolean isActive;
    public static boolean isAnswer;
    public static boolean isAudioCall;
    public static boolean isVideoCall;
    public static boolean isFirst = true;
    public static boolean isOnphone;
    public static boolean isRequesting;
    public static boolean isTalked;
    public static boolean loudSpeaker;
    public static boolean mAudioMuted;
    public static boolean microMuteFlag;
    public static boolean refreshThreadFlag;
    public static boolean timeCount;
    public static boolean timerStop;
    /** seconds of the running voice / video call */
    public static int voipTime;
    public static int videoTime;
}
