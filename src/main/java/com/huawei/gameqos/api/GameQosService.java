/*
 * Static entry point for a QoS measurement session: start loads QosConfig with the application
 * context, gives the context to FileLogger, and then passes the JSON session string to one of
 * three transport singletons chosen by the static startMode. stop and reqQos pick a transport the
 * same way. WORKER mode reaches no transport in any of the three calls. Because stop and reqQos
 * read startMode when they run, set the mode before start and leave it unchanged until stop, or
 * later calls go to a transport that was never started. The debug and log switches are forwarded
 * to QosServiceMain and are not kept here.
 */
package com.huawei.gameqos.api;

import android.content.Context;

import com.huawei.gameqos.service.BaseQosService;
import com.huawei.gameqos.service.QosConfig;
import com.huawei.gameqos.service.QosServiceMain;
import com.huawei.gameqos.service.manager.DirectTransport;
import com.huawei.gameqos.service.manager.JobTransport;
import com.huawei.gameqos.service.manager.MessengerTransport;
import com.huawei.log.FileLogger;

/**
 * Every setting this class exposes lives in static fields or in QosServiceMain, so a change made
 * by one caller applies to the whole process.
 */
public final class GameQosService extends BaseQosService {
    
    private static final String  VERSION_1_0_0     = "1.0.0";
    
    private static final String  VERSION_1_0_1     = "1.0.1";
    
    private static final String  VERSION_1_0_2     = "1.0.2";
    
    private static final String  VERSION_1_0_3     = "1.0.3";
    
    private static final String  VERSION_1_1_0     = "1.1.0";
    
    private static final String  VERSION_1_1_1     = "1.1.0";
    
    private static final String  VERSION_1_1_2     = "1.1.2";
    
    private static final String  VERSION_1_1_3     = "1.1.3";
    
    private static final String  VERSION_1_1_4     = "1.1.4";
    
    private static final String  VERSION_1_1_5     = "1.1.5";
    
    private static final String  VERSION_1_1_6     = "1.1.6";
    
    private static final String  VERSION_1_1_7     = "1.1.7";
    
    private static final String  VERSION_1_1_8     = "1.1.8";
    
    private static final String  VERSION_1_1_9     = "1.1.9";
    
    private static final String  VERSION_1_2_1     = "1.2.1";
    
    private static final String  VERSION_1_2_2     = "1.2.2";
    
    private static final String  VERSION_1_2_3     = "1.2.3";
    
    private static final String  VERSION_1_2_4     = "1.2.4";
    
    private static final String  VERSION_1_2_5     = "1.2.5";
    
    private static final String  VERSION_1_2_6     = "1.2.6";
    
    private static final String  VERSION_1_3_0     = "1.3.0";
    
    private static final String  VERSION_1_3_1     = "1.3.1";
    
    private static final String  VERSION_1_3_2     = "1.3.2";
    
    private static final String  VERSION_1_3_3     = "1.3.3";
    
    private static final String  VERSION_1_3_4     = "1.3.4";
    
    private static final String  VERSION_1_3_5     = "1.3.5";
    
    private static final String  VERSION_1_3_6     = "1.3.6";
    
    private static final String  VERSION_1_3_7     = "1.3.7";
    
    private static final String  VERSION_1_3_8     = "1.3.8";
    

	private static final String  VERSION_1_3_9     = "1.3.9";

    
    private static final String  VERSION_1_4_0     = "1.4.0";
    
    private static final String  VERSION_1_4_1     = "1.4.1";
    
    private static final String  VERSION_1_4_2     = "1.4.2";
    
    private static final String  VERSION_1_4_3     = "1.4.3";
    
    private static final String  VERSION_1_4_4     = "1.4.4";
    
    /**
     * Returned by getVersion; it starts as VERSION_1_4_4 and no method here reassigns it.
     */
    private static String        version           = VERSION_1_4_4;
    
    /**
     * Held for the whole process and reached only through setSeqQos and isSeqQos.
     */
    private static boolean       isSeqQos          = false;
    
    private static boolean keepLocalRecords = false;
    
    private boolean       isDebug;
    
    private boolean       showLog;

    /**
     * Static, so one callback serves every session; either setStatCallback or the three-argument
     * start replaces it, whichever runs last.
     */
    private static StatisticsCallBack statCallback;
    /**
     * Chooses the transport in start, stop and reqQos. It must not be null: setStartMode accepts
     * null without a check, and a switch on a null enum throws NullPointerException.
     */
    private static QosStartMode startMode = QosStartMode.DEFAULT;
    
    /**
     * 获取版本编译日期
     * 
     */
    public static String getBuildDate() {
        return "2019-02-25 18:00";
    }
    
    /**
     *
     * @param context 上下文
     * @param underlyingQosSession json格式，包括qos相关参数：
     * 			game_id ：String 游戏ID
     * 			qos_session_id: String qos会话ID
     * 			game_server_info：Json Array 游戏服务器列表
     * 			game_no_speed_server_ip: String 无加速测试IP
     * 			game_no_speed_server_ip_port: int 无加速测试端口
     * 			game_speed_server_ip: String 有加速测试IP
     * 			game_speed_server_ip_port: int 有加速测试端口
     * 			game_qos_req_url: String qos请求URL
     *			dm_network_rat: int 测试网络制式 
     *			dm_network_plmn: String 测试网络PLMN，默认46000
     *			start_time：long 测试开始时间
     * 			game_upload_server_url： String 数据上报地址
     * 			auth_user_name ： String 数据上报 账号
     * 			auth_user_pwd : String 数据上报 密码
     * 			auth_flag : boolean 是否需要鉴权
     * 			subscription : int 订阅模式
     * 			interfere_mode : int 干扰检测模式，0:AUTO，1:INTERRUPT
     *
     */
    public static final void start(Context context, String underlyingQosSession) {
        // The class-level lock serialises concurrent starts; the three-argument overload holds the
        // same monitor and re-enters it here, which Java allows.
        synchronized (GameQosService.class) {
            // A null context returns before config or logger are touched, so nothing starts and no
            // error is raised.
            if (context == null) {
                return;
            }
            // Config is reloaded and the logger context is set on every call, before the session
            // check, so a call with an empty session still does this setup.
            QosConfig.getInstance().load(context.getApplicationContext());
            FileLogger.getInstance().setContext(context);
            // With a null or empty session the setup above has already run, but no transport is
            // started.
            if (underlyingQosSession != null && !underlyingQosSession.isEmpty()) {
                switch (startMode) {
                    case DEFAULT: 
                    	DirectTransport.getInstance().start(context, underlyingQosSession);
                    	break;
                    case SERVICE:
                    	MessengerTransport.getInstance().start(context, underlyingQosSession);
                    	break;
                    // WORKER has no transport, so start only performs the setup above.
                    case WORKER:
                    	break;
                    case JOB_SERVICE:
                    	JobTransport.getInstance().start(context, underlyingQosSession);
                    	break;
                     // Any other mode falls back to the direct transport, the same as DEFAULT.
                     default: 
                     	DirectTransport.getInstance().start(context, underlyingQosSession);
                     	break;
                }
            }
        }
    }
    
    /**
     * Stores the callback before delegating, under the same lock, so it is in place before any
     * transport starts; it is stored even when context is null and nothing starts.
     */
    public static final void start(Context context, String underlyingQosSession, StatisticsCallBack sc) {
        synchronized (GameQosService.class) {
            statCallback = sc;
            start(context, underlyingQosSession);
        }
    }
    
    
    /**
     * Takes no lock and does not check context, which is passed on as given; the transport comes
     * from startMode at call time, so the mode must match the one used for start.
     */
    public static final void stop(Context context) {
        switch (startMode) {
            case DEFAULT: 
            	DirectTransport.getInstance().stop(context);
            	break;
            case SERVICE:
            	MessengerTransport.getInstance().stop(context);
            	break;
            case WORKER:
            	break;
            case JOB_SERVICE:
            	JobTransport.getInstance().stop(context);
            	break;
             default: 
             	DirectTransport.getInstance().stop(context);
             	break;
        }
    }

    
    /**
     * Unlike start, this neither loads config nor skips a null or empty session; the string goes
     * to the selected transport unchanged, and WORKER drops it.
     */
    public static final void reqQos(Context context, String underlyingQosSession) {
        switch (startMode) {
            case DEFAULT: 
                DirectTransport.getInstance().request(context, underlyingQosSession);
            	break;
            case SERVICE:
            	MessengerTransport.getInstance().request(context, underlyingQosSession);
            	break;
            case WORKER:
            	break;
            case JOB_SERVICE:
            	JobTransport.getInstance().request(context, underlyingQosSession);
            	break;
             default: 
                 DirectTransport.getInstance().request(context, underlyingQosSession);
                 break;
        }
    }


    /**
     * 获取Debug标志
     * 
     */
    public static boolean isDebug() {
        // Reports QosServiceMain's qos-enabled flag; the instance field isDebug is not read.
        return QosServiceMain.isQosEnabled();
    }
    
    /**
     * 设置Debug开关
     * 
     * 
     */
    public static void setDebug(boolean isDebug) {
        // Writes the same QosServiceMain flag that isDebug reads.
        QosServiceMain.setQosEnabled(isDebug);
    }
    
    /**
     * 获取Show Log标志
     * 
     */
    public static boolean isShowLog() {
        // Reads QosServiceMain.isQosDebug, the flag that setShowLog writes; the showLog field is
        // not involved.
        return QosServiceMain.isQosDebug(); 
    }
    
    /**
     * 
     * 设置Show Log标志
     * 
     * 
     */
    public void setShowLog(boolean showLog) {
        // Declared on the instance, yet it changes only shared state in QosServiceMain, so every
        // instance and the static getter see the new value.
        QosServiceMain.setQosDebug(showLog);
    }
    
    /**
     * <p>
     * 获取统计完成后回调入口类
     * </p>
     * 
     */
    public static StatisticsCallBack getStatCallback() {
        return statCallback;
    }
    
    /**
     * <p>
     * 设置统计完成后回调入口类
     * </p>
     * 
     */
    public static void setStatCallback(StatisticsCallBack statCallback) {
    	GameQosService.statCallback = statCallback;
    }
    
    /**
     * <p>
     * 修改日志路径
     * </p>
     * 
     */
    public static void setLogDir(String logTag) {
    	// A null tag is ignored and the previous one stays; any other value, including an empty
    	// string, is forwarded.
    	if (logTag != null) {
    		QosServiceMain.setLogTag(logTag);
    	}
    }
    
    /**
     * <p>
     * 获取启动方式
     * </p>
     * 
     */
    public static QosStartMode getStartMode() {
		return startMode;
	}
    
    /**
     * <p>
     * 设置启动方式
     * </p>
     * 
     */
	public static void setStartMode(QosStartMode startMode) {
		GameQosService.startMode = startMode;
	}
	
	/**
     * <p>
     * 获取是否启动后台服务
     * </p>
     * 
     */
	public static boolean isServiceMode() {
		// True only for SERVICE; JOB_SERVICE, WORKER and DEFAULT all give false.
		return startMode == QosStartMode.SERVICE;
	}
    
    /**
     * <p>
     * 设置启动方式
     * </p>
     * 
     */
    public static void setServiceMode(boolean isService) {
    	// Passing false always sets DEFAULT, which replaces WORKER or JOB_SERVICE if either was
    	// chosen through setStartMode.
    	if (isService) {
    		startMode = QosStartMode.SERVICE;
    	} else {
    		startMode = QosStartMode.DEFAULT;
    	}
    }
    
    /**
     * <p>
     * 获取当前版本
     * </p>
     * 
     */
    public static String getVersion() {
        return version;
    }

    public static void setSeqQos(boolean isSeqQos) {
        GameQosService.isSeqQos = isSeqQos;
    }

    public static boolean isSeqQos() {
        return isSeqQos;
    }
    
    /**
     * 是否保留历史统计记录
     * 
     */
    public static boolean isKeepLocalRecords() {
        return keepLocalRecords;
    }
    
    public static void setKeepLocalRecords(boolean keepRecords) {
        GameQosService.keepLocalRecords = keepRecords;
    }
}
