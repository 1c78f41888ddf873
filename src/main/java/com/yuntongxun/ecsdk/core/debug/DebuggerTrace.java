/*
 * Decides how verbose the Java logger is, whether it writes to a per-user file, and what trace
 * settings go to the native layer. It bases this on the caller's flags, the user agent's settings
 * and switches read through YuntxPushCore. initTraceFlag passes the user agent's log-enabled flag
 * to setTraceFlag, which sets the ECLogger level, creates the log file when debugging and the user
 * agent is ready, then pushes native settings. The static map keeps the values from the last
 * setCEnable call; once its "isset" entry is "1", those values override the native switch and
 * level on every later native push. printStackTrace turns the SDK frames of the current call stack
 * into one string.
 */
package com.yuntongxun.ecsdk.core.debug;

import com.yuntongxun.ecsdk.core.algorithm.CCPFileOperation;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.setup.UserAgent;

import java.io.File;
import java.util.HashMap;

public class DebuggerTrace {
	public static final String LOG_LEVEL = "LOG_LEVEL";
	public static final String LOG_LEVEL_JAVA = "LOG_LEVEL_JAVA";
	public static final String DEBUG_TAG = "DEBUG_LOG";
	public static final String TRACE_TAG = "TRACE_LOG";
	
	private static final String TAG = ECLogger.getLogger(DebuggerTrace.class);
	/**
	 * State shared by setCEnable and initNativeTrace; "isset" stays "0" until setCEnable runs, so
	 * until then the native switch and level come only from the user agent and YuntxPushCore.
	 */
	private static HashMap<String, String> map = new HashMap<String, String>(); 
	
	static {
		map.put("open", "0");
    	map.put("level", "13");
    	map.put("isset", "0");
	}
	
	/**
	 * 开启TRACE
	 * @param enabled
	 * @param level
	 */
	public static void setCEnable(boolean enabled, int level) {
		ECLogger.d(TAG, "setCenable");
		// The choice is stored in the map, not just used once, so later initNativeTrace calls keep
		// sending it too.
		if(enabled) {
			map.put("open", "1");
 		} else {
			map.put("open", "0");
		}
		map.put("level", level+"");
		map.put("isset", "1");
		try {
			boolean nativeTrace;
			// Each default comes from the user agent only when it is ready, otherwise 0; a
			// positive level read under LOG_LEVEL then replaces the trace level.
			int traceLevel = UserAgent.isReady() ? UserAgent.getLogLevel():0;
			int logPolicy  = UserAgent.isReady() ? UserAgent.getLogPolicy():0;
			int timeout	   = UserAgent.isReady() ? UserAgent.getLogTimeOut():0;
			
			nativeTrace = YuntxPushCore.getTraceSwitch(TRACE_TAG);
			int tlevel = YuntxPushCore.getLogLevel(LOG_LEVEL);
			if(tlevel > 0) {
				traceLevel = tlevel;
			}
			
			String user = UserAgent.getUserAgentDefault();
			user = user == null? "NONE_USER" : user;
			String logFile = ECSDKUtils.getLogFile(user);
			String isset = map.get("isset");
			String trace = map.get("open");
			String ncelevel = map.get("level");
			// isset was set to "1" a few lines above, so this branch always runs here;
			// setCEnable(false, 5) sends false and 5 whatever the TRACE_TAG switch says.
			if(isset != null && "1".equals(isset)) {
				nativeTrace = Integer.parseInt(trace) == 1 ? true : false;
				traceLevel = Integer.parseInt(ncelevel);
			}
			String logPatch = CCPFileOperation.getLogPathName();
			NativeInterface.setTraceFlag(nativeTrace, logPatch, traceLevel, logFile, "", logPolicy, timeout);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "setcenable get Exception"); //$NON-NLS-1$
		}
	}
	
	public static void initTraceFlag() {
		// Logging is enabled only when the user agent is ready and reports logging enabled.
		boolean nativeTrace = UserAgent.isReady() && UserAgent.getLogEnabled();
		setTraceFlag(nativeTrace);
	}

	/**
	 * 设置程序 Trace 状态
	 * @param enabled
	 * 			是否开启调试Tracer
	 */
	public static void setTraceFlag(boolean enabled) {
		ECLogger.d(TAG, "[setTraceFlag] enabled :" + enabled);
		// Without external storage nothing changes: the Java level, the log file and the native
		// trace all stay as they were.
		if(ECSDKUtils.isExistExternalStore()) {
			boolean hp  =  YuntxPushCore.getTraceSwitch(DEBUG_TAG);
			
			// Either the caller's flag or the DEBUG_TAG switch turns on verbose Java logging; the
			// native side gets only the caller's flag, combined with TRACE_TAG.
			boolean debug = enabled || hp;
			// 开启Debugger Trace ，改变Debugger输出级别为LEVEL_VERBOSE;否则为LEVEL_ERROR
			int level =  (debug) ? ECLogger.LEVEL_VERBOSE : ECLogger.LEVEL_ERROR;
			try {
				ECLogger.setLevel(level);
				// When the DEBUG_TAG switch is on, the level read under LOG_LEVEL_JAVA replaces
				// the one just set.
				if(hp) {
					int ni = YuntxPushCore.getJAVALogLevel(LOG_LEVEL_JAVA);
					ECLogger.setLevel(ni);
				}
				if (UserAgent.isReady()) {
					if (debug) {
						intTraceFile();
					}
				}
			} catch (Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get Exception"); //$NON-NLS-1$
			}
	        // Runs even when the Java logging setup above threw, because the catch only logs.
	        initNativeTrace(enabled);
		}
	}
	
	/**
	 * ECLogger.setOutputPath only attaches to a file that already exists, so the folders and the
	 * empty file are created here first. A null user becomes "NONE_USER" for the file name.
	 */
	private static void intTraceFile(){
		try{
			
			String user = UserAgent.getUserAgentDefault();
			
			user = user == null? "NONE_USER" : user;
			File logFile = new File(CCPFileOperation.getSDKLogFolder(), ECSDKUtils.getLogFile(user));
			if (!logFile.getParentFile().exists()) {
				logFile.getParentFile().mkdirs();
			}

			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			
			ECLogger.setOutputPath(logFile.getAbsolutePath(),"android common rev 1", user);
		
		}catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception"); //$NON-NLS-1$
		}
		
	}
	
	/**
	 * 初始化底层日志追踪设置
	 * @param enabled
	 */
	private static void initNativeTrace(boolean enabled) {
		try {
			boolean nativeTrace;
			int traceLevel = UserAgent.isReady() ? UserAgent.getLogLevel():0;
			int logPolicy  = UserAgent.isReady() ? UserAgent.getLogPolicy():0;
			int timeout	   = UserAgent.isReady() ? UserAgent.getLogTimeOut():0;
			
			// The caller's flag is ORed with the TRACE_TAG switch, but values stored by an earlier
			// setCEnable still win below.
			nativeTrace = enabled || YuntxPushCore.getTraceSwitch(TRACE_TAG);
			int tlevel = YuntxPushCore.getLogLevel(LOG_LEVEL);
			if(tlevel > 0) {
				traceLevel = tlevel;
			}
			
			String user = UserAgent.getUserAgentDefault();
			user = user == null? "NONE_USER" : user;
			String logFile = ECSDKUtils.getLogFile(user);
			String isset = map.get("isset");
			String trace = map.get("open");
			String ncelevel = map.get("level");
			if(isset != null && "1".equals(isset)) {
				nativeTrace = Integer.parseInt(trace) == 1 ? true : false;
				traceLevel = Integer.parseInt(ncelevel);
			}
			String logPatch = CCPFileOperation.getLogPathName();
			NativeInterface.setTraceFlag(nativeTrace, logPatch, traceLevel, logFile, "", logPolicy, timeout);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception"); //$NON-NLS-1$
		}
	}
	
	
	public static String printStackTrace() {
		// Index 0 is this method, so starting at 3 skips it and the two frames above it, such as
		// toString and its caller.
		StackTraceElement[] ste = new Throwable().getStackTrace();
        
        // With fewer than four frames nothing is left after the skipped ones.
        if(ste == null || ste.length < 4) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        
        for (int i = 3; i < ste.length; i++) {
        	if(!ste[i].getClassName().contains("com.yuntongxun.ecsdk")) {
        		continue;
        	}
        	// Each kept frame is written as [class:method(line)], with the first 15 characters of
        	// the class name dropped.
        	sb.append("[").append(ste[i].getClassName().substring(15)).append(":").append(ste[i].getMethodName()).append(
                        "(").append(ste[i].getLineNumber()).append(")]");
		}
		return sb.toString();
	}
	
	/**
	 * Returns the current call stack, not any state of this object.
	 */
	@Override
	public String toString() {
		return printStackTrace();
	}
}
