/*
 * Receives every event the native layer raises through eventCallBack, which init() registers by
 * method name and JNI signature, and routes each event code to a handler. Handlers deliver results
 * on one of three paths: the OnAuthListener set by the owner, the remote IServiceCallback held by
 * YuntxPushCore, or a broadcast guarded by the receive-message permission. The class also wraps
 * outgoing native requests such as setting or fetching person info and port or transport settings.
 * A keep-alive alarm loop is started by native alarm events and re-arms itself each time the
 * KEEP_ALIVE alarm fires.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.core.debug.DebuggerTrace;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.Connector;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.jni.PlatformComm;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.model.ServerTraceInner;
import com.yuntongxun.ecsdk.core.network.IServiceCallback;
import com.yuntongxun.ecsdk.core.network.YuntxAutoAuth;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.CommLogicUtils;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.DeviceAgentReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Jni层事件回调处理.
 */
public class NativeCallBackHandler extends IService {
    /** 注册事件 */
    public static final int EVENT_CONNECT = 0X0001;

    /** 获取个人信息返回结果 */
    private static final int EVENT_GET_PERSON_INFO = 0X0017;
    /** 退出事件 */
    private static final int EVENT_LOGOUT = 0X0013;

    /** 设备信息上报 */
    public static final int EVENT_REPORT_DEVICE = 0X0020;

    /**
     * 服务端暂停发送开关
     */
    public static final int EVENT_MUTE = 98002;
    
    /**
     * 心跳定时通知
     */
    public static final int EVENT_ALARM_NOTIFY = 0X0023;
    
    private static final int EVENT_LVS_DOWNLOAD = 0X001B;
    
    public static final int EVENT_USER_STATE = 0X001E;

    /** 设置个人信息返回结果   **/
    private static final int EVENT_SET_PERSON_INFO = 0X0016;

    /** 红包回调事件   **/
    public static final int EVENT_RED_PACKET = 0X0220;
    
    /** 发布好友状态  **/
    public static final int EVENT_PUBLISH_PRESENCE = 0X0022;
    
    public static final int EVENT_MULTI_DEVICE = 0x24;
    
    /** 接收到打开链路质量开流程 */
    private static final int EVENT_RECEIVE_SERVER_ENABLE_TRACE = 0X001A;

    /** 保活心跳定时器的标识 */
    public static final int KEEP_ALIVE = 0X518;
    
    private static final String TAG = ECLogger.getLogger(NativeCallBackHandler.class);
    /**
     * Static flag shared by all instances; while true, native alarm-notify events are ignored, and
     * destroy() resets it to false.
     */
    public static boolean isEnable = false;

    /**
     * 保存回调listener
     */
    private NativeCallBackHandler.OnAuthListener mAuthListener;
    protected DeviceAgentReport mDeviceReport;

    /**
     * Created lazily on the first alarm request and reused afterwards, so it keeps the last
     * interval across alarm cycles.
     */
    private OnAlarmTrigger mKeepAliveCallback;

    /**
     * Asks the native layer for a new red packet token only when the cached one has expired at the
     * current time.
     */
    private void handlerRedPacketToken(){
        Long curTime = System.currentTimeMillis();
            if (ThirdPluginDataCache.isExpire(curTime)) {
                // 失效了，重新请求
                ECLogger.d(TAG, "redpacket time is expire ,then get it");
                NativeInterface.getRedpacketToken();
            }
    }
    
    /**
     * 初始化NativeCallBackHandler对象并设置相应的回调方法
     *
     * @param context 上下文
     * @return NativeCallBackHandler
     */
    public static NativeCallBackHandler init(Context context) {
        NativeCallBackHandler mCallBack = new NativeCallBackHandler(context);
        //注册回调方法 java层和jni层之间的交互
        NativeInterface.setCallBackParams(mCallBack, "eventCallBack", "(ILjava/lang/String;II)Ljava/lang/Object;");
        return mCallBack;
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    private NativeCallBackHandler(Context context) {
        super(context);
    }

    /**
     * 设置事件连接鉴权接口.
     *
     * @param listener 连接回调接口
     */
    public void setOnAuthListener(OnAuthListener listener) {
        // Connect, logout, LVS and native-log events are dropped while this listener is null, so
        // it must be set before those events arrive.
        this.mAuthListener = listener;
    }

    /**
     * Jni层调用注册回调方法
     * 
     * @param event 事件
     * @param message 事件的内容
     * @param state 回调状态
     * @param id 序列号
     * @return 成功
     * 此方法为jni底层中事件回调调用的方法
     */
    public Object eventCallBack(int event, String message, int state, int id) {
        // Only the log line, the 9999 branch and the default branch use this normalized copy; the
        // connect, logout, user state, person info, red packet and multi-device handlers receive
        // the raw message.
        String msgContent = ECSDKUtils.nullAsNil(message);
        ECLogger.d(TAG, "[eventCallBack]  event: " + event + ", id: " + ", message: "
                + msgContent + ", state: " + state + " ,serialNumber: " + id);
        // Events not matched here fall to onGeneralCallBackInner, which handles the trace and LVS
        // codes and ignores the rest; the return value is null in every case.
        switch (event) {
            case EVENT_CONNECT:
                onConnectCallback(state, message);
            break;
            
            case EVENT_LOGOUT:
                handleLogout(message, state, id);
            break;

            case EVENT_USER_STATE:
                onUserStateCallback(message, state, id);
            break;

            // Both person-info events share one handler; the boolean selects the get path, which
            // parses a full profile, rather than the set path, which only reads a version.
            case EVENT_GET_PERSON_INFO:
                onSyncPersonInfo(id, state, message, true);
            break;
             /* 设置个人信息返回结果   **/
            case EVENT_SET_PERSON_INFO:
                onSyncPersonInfo(id, state, message, false);
            break;

            // Device-report results are accepted but produce no action.
            case EVENT_REPORT_DEVICE:
                break;

            case EVENT_RED_PACKET:
                ThirdPluginDataCache.setResult(message);
                break;

            case EVENT_PUBLISH_PRESENCE:
                onSyncPresenceType(state, id);
            break;

            case EVENT_ALARM_NOTIFY:
                // For alarm events the id argument carries the interval in milliseconds that is
                // passed to onAlarmRequest.
                if (!isEnable) {
                    onAlarmRequest(state, id);
                }
               break;

            case EVENT_MUTE:
                // The mute switch is forwarded only when the remote callback is available; a
                // RemoteException is logged, not rethrown.
                if(YuntxPushCore.isServiceCallbackAvailable()){
                    try {
                        YuntxPushCore.getServiceCallback().onSetDis(id,state);
                    } catch (RemoteException e) {
                        ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setMute");
                    }
                }
                break;
                
            case EVENT_MULTI_DEVICE:
                onSyncMultiDeviceState(id, state, message);
                break;
                
            case 9999:
                // java jni层日志
                if (mAuthListener != null) {
                    mAuthListener.onLogInfo(msgContent);
                }
                break;

            // The state value is passed on as the online-state type.
            case 97003:
                onSyncOnlineState(state, id);
                break;
            default:
                onGeneralCallBackInner(event, msgContent, id, state);
            break;
        }
        return null;
    }
    
    /**
     * Parses the device list once. When id is 0 and state is 200 it announces the list by
     * broadcast; any other id or state is answered through the remote service callback, and
     * nothing is sent if that callback is absent.
     */
    private void onSyncMultiDeviceState(int id, int state, String message) {
        
        List<ECMultiDeviceState> multiDeviceArray = CommLogicUtils.getMultiDeviceArray(message);
        if (id == 0 && state == 200) {
            sendMultiDeviceByBroadcast(multiDeviceArray);
            ECLogger.d(TAG, "notify MultiDeviceByBroadcast ok");
        } else {
            IServiceCallback serviceCallback = YuntxPushCore.getServiceCallback(); 
            if (serviceCallback == null) {
                ECLogger.e(TAG, "notify ui error");
                return;
            }
            try {
                serviceCallback.onSyncMultiDeviceState(id, state, multiDeviceArray);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 通过广播发送当前多终端状态
     * @param multiDevice 多终端数据
     */
    private void sendMultiDeviceByBroadcast(final List<ECMultiDeviceState> multiDevice) {

        Intent action = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
        action.putExtra("sdk_notify_option_type", 2);
        action.putExtra("sdk_notify_message_type", 21);
        // The cast requires the parsed list to be an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        action.putParcelableArrayListExtra("sdk_im_message", (ArrayList<? extends Parcelable>) multiDevice);
        // Only receivers holding the receive-message permission get this broadcast; option type 2
        // with message type 21 is used for multi-device state, while user state uses 22.
        mContext.sendBroadcast(action, ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
    }


   /**
    * Exceptions from the trace and LVS handlers are caught and logged here instead of propagating
    * back to the native caller.
    */
   public void onGeneralCallBackInner(int event, String message, int id, int state) {
        try {
            switch (event) {

                case EVENT_RECEIVE_SERVER_ENABLE_TRACE:
                    handleServerTraceEvent(message);
                break;
                
                case EVENT_LVS_DOWNLOAD:
                    handleLVSResult(message, id, state);
                    break;
                default:
                    break;
            }
        } catch (Exception e1) {
            ECLogger.printErrStackTrace(TAG, e1, "get Exception on eventCallBack");
        }
    }

    /**
     * 初始化返回
     *
     * @param error 错误码
     * @param result 返回内容
     */   
    private void onConnectCallback(int error, String result) {
        // Without a listener the connect result is dropped. The listener turns the result into a
        // Connector; a null Connector means no token flag and no device report.
        if (mAuthListener == null) {
            ECLogger.e(TAG, "notify ui register result error , callback null");
            return;
        }
        
        Connector connector = mAuthListener.onAuthEvent(error, result, this);
        if(connector != null) {
        	ECLogger.d(TAG, "isneed = " + connector.isNeedReportToken() + "--" + connector.appleDeviceToken);
        }
        // The flag is only ever set to 1 here; reportHuaWeiToken later reads it to decide whether
        // to send the push token.
        if (connector != null && connector.isNeedReportToken()) {
            ThirdPluginDataCache.putValue("isneedtoken", "1");
        }

        if (connector != null) {
            ECLogger.d(TAG, "register success then begin reportdeviceinfo");
            // reportDeviceInfo is empty in this class, so reporting happens only if a subclass
            // overrides it.
            reportDeviceInfo(connector);
        }
    }

    /**
     * 上报华为设备消息token
     * @param token 设备token
     */
    public void reportHuaWeiToken (String token) {
        // Reports the token only after a connect result has requested it; the locale and
        // sub-device strings are normalized before the native call.
        String isNeed = ThirdPluginDataCache.getValue("isneedtoken");
        if ("1".equalsIgnoreCase(isNeed)) {
            String localLang = ECSDKUtils.nullAsNil(Locale.getDefault().toString());
            String subDevice = ECSDKUtils.nullAsNil(ECSDKUtils.buildSubDevice());
            NativeInterface.reportDeviceToken(token, localLang, subDevice);
            ECLogger.d(TAG, "finish report deviceToken");
        } else {
            ECLogger.d(TAG, "unneed report token");
        }
    }

    /**
     * 解析服务端链路追踪信息
     * @param message trace数据
     */
    private void handleServerTraceEvent(String message) {
        // Saves the parsed trace settings only when parsing yields an object, but reinitializes
        // the trace flag in every case.
        ServerTraceInner serverTraceInner = ServerTraceInner.setContent(message);
        if (null != serverTraceInner) {
            serverTraceInner.save();
        }
        DebuggerTrace.initTraceFlag();
    }

    /**
     * 处理lvs下载结果
     * @param message 返回内容
     * @param id 序列号
     * @param state 状态码
     */
    private void handleLVSResult(String message, int id, int state) {
        if (mAuthListener != null) {
            mAuthListener.onLVSResult(message, id, state);
        }
    }

    /**
     * 退出事件
     */
    private void handleLogout() {
        if(mAuthListener != null) {
            mAuthListener.onLogout(true);
        }
    }

    /**
     * 退出事件
     *
     * @param message 退出内容
     * @param state 状态码
     * @param id 序列号
     */
    private void handleLogout(String message, int state, int id) {
        if (mAuthListener != null) {
            // A null or empty message is passed to the listener as an empty string.
            String content = TextUtils.isEmpty(message) ? "" : message;
            mAuthListener.onLogout(true, content, state, id);
        }
    }

    /**
     * 用户状态返回接口
     *
     * @param message
     * @param state
     * @param id
     */
    private void onUserStateCallback(String message , int state , int id){
        // The second argument is true only for id 0, the same id that selects the broadcast path
        // below.
        ECUserState[] userState = CommLogicUtils.getUserStates(message, id == 0);
        
        // Same routing as multi-device state: id 0 with state 200 broadcasts, and everything else
        // goes to the remote callback.
        if (id == 0 && state == 200) {
            sendUserStateByBroadcast(userState);
            ECLogger.d(TAG, "notify UserStateByBroadcast ok");
        } else {
            IServiceCallback serviceCallback = YuntxPushCore.getServiceCallback(); 
            if (serviceCallback == null) {
                ECLogger.e(TAG, "notify ui error");
                return;
            }
            try {
                serviceCallback.onGetUserState(id, state, userState);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendUserStateByBroadcast(ECUserState[] userState) {

        Intent action = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
        action.putExtra("sdk_notify_option_type", 2);
        action.putExtra("sdk_notify_message_type", 22);
        action.putParcelableArrayListExtra("sdk_im_message",
                (userState != null ? new ArrayList<ECUserState>(Arrays.asList(userState)) : null));
        mContext.sendBroadcast(action, ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
    }

    /**
     * 同步当前用户个性类型通知
     * @param type 个性类型
     * @param id 唯一标识
     */
    private void onSyncPresenceType(int type, int id){
        IServiceCallback serviceCallback = YuntxPushCore.getServiceCallback(); 
        if(serviceCallback == null) {
        	ECLogger.e(TAG, "notify ui error");
        	return;
        }
        
        try {
            // The argument order is id first, then the type that arrived as the event state.
            serviceCallback.onSyncPresenceType(id, type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void onSyncOnlineState(int type, int id){
        IServiceCallback serviceCallback = YuntxPushCore.getServiceCallback();
        if(serviceCallback == null) {
            ECLogger.e(TAG, "notify ui error");
            return;
        }

        try {
            serviceCallback.onSyncSetOnlineStateType(id, type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户信息设置或者获取返回接口
     *
     * @param id   请求返回类型标示符
     * @param code 请求返回的错误码
     * @param json 请求返回的json字符串
     */
    public void onSyncPersonInfo(int id, int code, String json, boolean isReq) {
        if (isReq) {
            handlerGetPersonInfo(id, code, json);
        } else {
            // The set path parses only a version from the json and sends a null PersonInfo.
            int version = ECSDKUtils.getInt(json, 0);
            notifyUserPersonInfo(id, code, version, null);
        }
    }

    /**
     * 收到getUserInfo返回
     * @param id
     * @param code
     * @param json
     */
    public void handlerGetPersonInfo(int id, int code, String json) {
        // Version stays 0 when the json does not parse into a PersonInfo.
        int version = 0;
        PersonInfo personInfo = CommLogicUtils.getPerson(json);
        if (personInfo != null) {
            version = personInfo.getVersion();
            // A pending contact-sync request consumes the result, so the UI callback is skipped.
            if (notifyContactSync(personInfo, id, json)) {
                // 通讯录同步专用回调
                return;
            }
        }
        
       notifyUserPersonInfo(id, code, version, personInfo);
    }

    /**
     * 通知用户信息变更(getpersoninfo和setpersoninfo)
     * @param id            序列号
     * @param code          结果状态码
     * @param version       当前用户版本号
     * @param personInfo    用户信息
     */
    public void notifyUserPersonInfo(int id, int code, int version, PersonInfo personInfo) {
        // Skipped silently when no remote callback is available.
        if (YuntxPushCore.isServiceCallbackAvailable()) {
            try {
                YuntxPushCore.getServiceCallback().onSyncPersonInfo(id, code, version, personInfo);
            } catch (RemoteException e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException on call notifyDisConnect");
            }
        }
    }

    /**
     * 通知同步通讯录到上层
     *
     * @param pInfo         个人信息
     * @param serialNumber  序列号
     * @param result        数据串
     */
    private boolean notifyContactSync(PersonInfo pInfo, int serialNumber, String result) {
        CallBackMgr.ServiceCallbackEntry callback = 
                CallBackMgr.getServiceCallback(serialNumber, YuntxPushCore.mRemote);
        if (callback == null) {
            return false;
        }
        // The user id is overwritten from the entry's stored argument before the listener check,
        // so it changes even when the listener is not a contact-sync listener.
        pInfo.setUserId(callback.arg);
        if (callback.listener instanceof YuntxAutoAuth.OnSyncContactListener) {
            final YuntxAutoAuth.OnSyncContactListener cb 
                = (YuntxAutoAuth.OnSyncContactListener) callback.listener;
            cb.onSyncContact(pInfo.getUserId());

            ECLogger.d(TAG, "notify sync contact complete , user %s", pInfo.getUserId());
            return true;
        }

        return false;
    }
    
    /**
     * setPersonInfo接口的底层实现
     *
     * @param info 个人信息
     * @return 序列号
     */
    public String setPersonInfo(PersonInfo info) {
        if (info == null) {
            // A null info returns the string "retvalue:170002, serialNum:0" without calling native
            // code.
            return RetValueSerialNumber.from(170002);
        }
        String nickName = ECSDKUtils.nullAsNil(info.getNickName());
        String birth =  ECSDKUtils.nullAsNil(info.getBirth());

        String sign =  ECSDKUtils.nullAsNil(info.getSign());

        PersonInfo.Sex sex = info.getSex();
        // A missing sex defaults to MALE; native code receives the ordinal plus one, so the first
        // declared constant is sent as 1.
        if (sex == null) {
            sex = PersonInfo.Sex.MALE;
        }
        return NativeInterface.setPersonInfo(nickName, sex.ordinal() + 1, birth, sign);
    }

    /**
     * getPersonInfo接口的底层实现
     *
     * @param userName 查询用户userId
     * @return 序列号
     */
    public String getPersonInfo(String userName) {
        // Null or empty user names return the same 170002 result string as setPersonInfo.
        if (ECSDKUtils.isNullOrNil(userName)) {
            ECLogger.e(TAG, "get person info error username null");
            return RetValueSerialNumber.from(170002);
        }
        return NativeInterface.getPersonInfo(ECSDKUtils.nullAsNil(userName));
    }

    /**
     * 底层回调通知 发送心跳
     *
     * @param state 触发类型
     * @param ms    超时时间
     */
    private void onAlarmRequest(int state, int ms) {
        // State 0 never restarts the alarm; state 3 is the self re-arm from OnAlarmTrigger.
        // Example: native sends state 1 with 30000 ms. The stored interval was -1, so changed is
        // false. If the alarm manager is initialized, the old alarm is stopped because state is
        // not 3, and then a 30000 ms alarm starts.
        if (mKeepAliveCallback == null) {
            mKeepAliveCallback = new OnAlarmTrigger();
        }
        boolean mTrigger = mKeepAliveCallback.setTriggerIntervalMillis(ms);
        ECLogger.d(TAG, "startAlarmMgr mAlarmInit %b , triggerKey %d , mTrigger %b ",
                YuntxPushCore.mAlarmInit, state, mTrigger);
        // On the re-arm path ms is the stored interval, so changed is false and, with state 3, the
        // stop is skipped; any stop also requires the push core to report its alarm manager
        // initialized.
        if (YuntxPushCore.mAlarmInit && (mTrigger || state != 3)) {
            PlatformComm.stopAlarm(KEEP_ALIVE);
        }

        if (state != 0) {
            PlatformComm.startAlarm(KEEP_ALIVE, ms, mKeepAliveCallback);
        }
    }

    /**
     * 启动alarm
     */
    private class OnAlarmTrigger implements Alarm.OnAlarmCallback {
        
        /**
         * -1 means no interval has been recorded yet, so the first set never counts as a change.
         */
        int intervalMillis = -1;
        
        public boolean setTriggerIntervalMillis (int intervalMillis) {

            boolean changed = false;
            if (this.intervalMillis != -1 && this.intervalMillis != intervalMillis) {
                changed = true;
            }

            this.intervalMillis = intervalMillis;
            return changed;
        }
        
        @Override
        public boolean onAlarm(long key) {
            // Alarms with other keys return true without touching the keep-alive loop.
            if (key != KEEP_ALIVE) {
                return true;
            }
            return onAlarmTrigger(intervalMillis);
        }
    }

    /**
     * Re-arms with the last interval by replaying the request as state 3.
     */
    boolean onAlarmTrigger(int ms) {
        onAlarmRequest(3, ms);
        return true;
    }

    /**
     * 设置当前服务器端口参数
     *
     * @param fileServer 文件服务器端口
     * @param lvs lvs端口
     * @param httpsProxy 连接服务器端口
     * @return 0表示成功，其余表示失败
     */
    public int setHttpsPort(int fileServer, int lvs, int httpsProxy) {
        // Forwards the three port values unchanged to native code and returns its status.
        return NativeInterface.setHttpsPort(fileServer, lvs, httpsProxy);
    }

    /**
     * 设置是否开启安全传输
     *
     * @param fileServer 文件服务器
     * @param lvs lvs
     * @param proxy 连接服务器
     * @return 0表示成功，其余表示失败
     */
    public int enableSecureTansport(boolean fileServer, boolean lvs, boolean proxy) {
        return NativeInterface.enableSecureTansport(fileServer, lvs, proxy);
    }

    /**
     * 判断本地缓存的红包信息是否有效
     */
    private void onRedPackageRequest() {
        Long curTime = System.currentTimeMillis();

        if (ThirdPluginDataCache.isExpire(curTime)) {
        }
        ECLogger.i(TAG, " red package not Invalid");
    }

    /**
     * 退出事件 注册事件 监听回调
     */
    public interface OnAuthListener {
        /**
         * 回调事件
         * @param errorType 回调事件类型
         * @param json 回调内容数据
         * @param callBackHandler java层回调对象
         * @return Connector
         */
        public Connector onAuthEvent(int errorType, String json, NativeCallBackHandler callBackHandler);

        /**
         *  logout event
         *  @param logout is force logout
         */
        public void onLogout(boolean logout);

        /**
         * 退出事件的回调方法
         * @param flag 是否退出
         * @param message 退出内容
         * @param state 状态码
         * @param serialNumber 序列号
         */
        public void onLogout(boolean flag, String message, int state, int serialNumber);

        /**
         * lvs拉取结果
         * @param path 返回内容
         * @param id  序列号
         * @param state 状态码
         */
        public void onLVSResult(String path, int id, int state);
        
        /**
         * 内部报错日志
         * @param path
         */
        public void onLogInfo(String path);
        
        /**
         * Log Info
         * @param path log数据
         */
        public void onJAVALogInfo(String path);
    }
    /**
     * 设备信息上报。登陆成功后主动上报
     *
     * @param connector connector
     */
    protected void reportDeviceInfo(Connector connector) {

    }

    /**
     * destroy
     */
    public void destroy() {
    	// Clears the report holder and re-enables handling of native alarm notifications, since
    	// the static isEnable blocks them while true.
    	mDeviceReport = null;
        isEnable = false;
    }

}
