/*
 * Fills a two-slot SimStateConfig and sends data SMS using vendor telephony extension classes that
 * are reached only through reflection. Construction looks up three optional handles:
 * telephonyManagerEx in its field initializer, then geminiSmsManager and smsManagerEx in
 * initReflection. Each query and send method tries its handle first. It falls back to the
 * SimManagerBase implementation when the handle is null, when the reflective call throws
 * SimCallException, or, for the string queries, when the answer is empty. configure calls the
 * per-slot getters and writes their results into config.
 */
package com.huawei.sa.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.sa.utils.AppLogger;

import java.io.IOException;

public final class MtkSimHelper extends SimManagerBase {
  private Object smsManagerEx;
  /**
   * Holds only the Class, because sendDataMessageGemini is invoked statically with a null
   * receiver.
   */
  private Class geminiSmsManager;
  /**
   * Field initializers run after the superclass constructor and before the constructor body, so
   * this is resolved before initReflection. A null here sends the getters below SDK level 21 to
   * the base implementation.
   */
  private Object telephonyManagerEx = createTelephonyManagerEx();

  public MtkSimHelper() {

    // Each lookup has its own try block, so a missing GeminiSmsManager does not stop the
    // SmsManagerEx lookup.
    initReflection();
  }

  /**
   * The per-card fields are filled only for slots whose state is outside the excluded set. The
   * index from getActiveSimIndex survives only when both slots or neither slot holds a usable
   * card. When neither is usable, only platform, the raw states and that index are set.
   */
  @Override public SimManagerBase configure(Context context) {
    config = new SimStateConfig();
    config.setPlatform("MTK");
    config.setSim1State(getSimState(0));
    config.setSim2State(getSimState(1));
    config.setActiveSimIndex(getActiveSimIndex(context));
    final int stateSim1 = config.getSim1State(), stateSim2 = config.getSim2State();
    // states 0, 1, 7 and 8 count as no usable card
    if (stateSim1 != 0
        && stateSim1 != 1
        && stateSim1 != 7
        && stateSim1 != 8) { //sim1 = SIM_YES
      config.setSim1Slot(0);
      config.setSim1Imsi(getSubscriberId(0));
      config.setSim1DeviceId(getDeviceId(0));
      config.setSim1Operator(getSimOperator(0));
      config.setSim1CardInfo(getSimCardInfo(null, 0));
      if (stateSim2 != 0
          && stateSim2 != 1
          && stateSim2 != 7
          && stateSim2 != 8) { //sim2 = SIM_YES
        config.setSim2Slot(1);
        config.setSim2Imsi(getSubscriberId(1));
        config.setSim2DeviceId(getDeviceId(1));
        config.setSim2Operator(getSimOperator(1));
        config.setSim2CardInfo(getSimCardInfo(null, 1));
      } else { //sim2 = SIM_NO
        // Only slot 0 holds a card, so it becomes active whatever getActiveSimIndex returned.
        config.setActiveSimIndex(0);
      }
    } else if (stateSim2 != 0
        && stateSim2 != 1
        && stateSim2 != 7
        && stateSim2 != 8) { //sim1 = SIM_NO, sim2 = SIM_YES
      // sim2 takes the first position
      config.setSim1State(config.getSim2State());
      config.setSim1Slot(1);
      config.setActiveSimIndex(1);
      config.setSim1Imsi(getSubscriberId(1));
      config.setSim1DeviceId(getDeviceId(1));
      config.setSim1Operator(getSimOperator(1));
      config.setSim1CardInfo(getSimCardInfo(null, 1));
      // Marks the second position with 1, a value the checks above treat as no usable card. For
      // example, states 1 and 5 end as sim1 state 5 at slot 1, active index 1, sim2 state 1.
      config.setSim2State(1);
    }
    return this;
  }

  /**
   * The order is smsManagerEx, then the static GeminiSmsManager call, then the base method. On the
   * first two paths, true only means the invoke did not throw; the invoked method's return value
   * is ignored.
   */
  @Override public boolean sendDataMessage(String destinationAddress, String scAddress,
      short destinationPort, byte[] data, PendingIntent sentIntent, PendingIntent deliveryIntent,
      int simID) {
    boolean ret;
    try {
      if (smsManagerEx != null) {
        String methodName = "sendDataMessage";
        Object args[] = new Object[] {
            destinationAddress, scAddress, destinationPort, data, sentIntent, deliveryIntent, simID
        };
        Class[] paramTypes =
            { String.class, String.class, Short.TYPE, byte[].class, PendingIntent.class,
              PendingIntent.class, Integer.TYPE };
        invokeMethod(smsManagerEx, methodName, args, paramTypes);
        ret = true;
      } else if (geminiSmsManager != null) {
        String methodName = "sendDataMessageGemini";
        // The Gemini signature puts simID before the two intents, so args and paramTypes must stay
        // aligned in that order for the reflective lookup.
        Object args[] = new Object[] {
            destinationAddress, scAddress, destinationPort, data, simID, sentIntent, deliveryIntent
        };
        Class[] paramTypes =
            { String.class, String.class, Short.TYPE, byte[].class, Integer.TYPE, PendingIntent.class,
              PendingIntent.class };
        invokeClassMethod(geminiSmsManager, null, methodName, args, paramTypes);
        ret = true;
      } else {
        ret = super.sendDataMessage(destinationAddress, scAddress, destinationPort, data, sentIntent,
            deliveryIntent, simID);
      }
    } catch (SimCallException e1) {
      AppLogger.logException(e1);
      ret = super.sendDataMessage(destinationAddress, scAddress, destinationPort, data, sentIntent,
          deliveryIntent, simID);
    }
    return ret;
  }

  ///////////////////////
  // public methods
  ///////////////////////

  @Override public int getSimState(int domain) {
    int ret;
    // From SDK level 21 on, the vendor object is skipped even when it was found.
    if (sdkVersion >= 21) {
      ret = super.getSimState(domain);
    } else if (telephonyManagerEx != null) {
      try {
        String methodName = "getSimState";
        Object args[] = new Object[] { domain };
        Class[] paramTypes = new Class[] { Integer.TYPE };
        // The result is unboxed as returned. Unlike the string getters, there is no fallback on
        // the value, only on SimCallException.
        ret = (Integer) invokeMethod(telephonyManagerEx, methodName, args, paramTypes);
      } catch (SimCallException e) {
        AppLogger.logException(e);
        ret = super.getSimState(domain);
      }
    } else {
      ret = super.getSimState(domain);
    }
    return ret;
  }

  @Override public String getSubscriberId(int domain) {
    String ret;
    if (sdkVersion >= 21) {
      ret = super.getSubscriberId(domain);
    } else if (telephonyManagerEx != null) {
      try {
        String methodName = "getSubscriberId";
        Object args[] = new Object[] { domain };
        Class[] paramTypes = new Class[] { Integer.TYPE };
        ret = (String) invokeMethod(telephonyManagerEx, methodName, args, paramTypes);
        // A null or empty vendor answer is treated like a failure and retried through the base
        // method; getDeviceId and getSimOperator follow the same pattern.
        if (TextUtils.isEmpty(ret)) {
          ret = super.getSubscriberId(domain);
        }
      } catch (SimCallException e) {
        AppLogger.logException(e);
        ret = super.getSubscriberId(domain);
      }
    } else {
      ret = super.getSubscriberId(domain);
    }
    return ret;
  }

  @Override public String getDeviceId(int domain) {
    String ret;
    if (sdkVersion >= 21) {
      ret = super.getDeviceId(domain);
    } else if (telephonyManagerEx != null) {
      try {
        String methodName = "getDeviceId";
        Object args[] = new Object[] { domain };
        Class[] paramTypes = new Class[] { Integer.TYPE };
        ret = (String) invokeMethod(telephonyManagerEx, methodName, args, paramTypes);
        if (TextUtils.isEmpty(ret)) {
          ret = super.getDeviceId(domain);
        }
      } catch (SimCallException e) {
        AppLogger.logException(e);
        ret = super.getDeviceId(domain);
      }
    } else {
      ret = super.getDeviceId(domain);
    }
    return ret;
  }

  @Override public String getSimOperator(int domain) {
    String ret;
    if (sdkVersion >= 21) {
      ret = super.getSimOperator(domain);
    } else if (telephonyManagerEx != null) {
      try {
        String methodName = "getSimOperator";
        Object args[] = new Object[] { domain };
        Class[] paramTypes = new Class[] { Integer.TYPE };
        ret = (String) invokeMethod(telephonyManagerEx, methodName, args, paramTypes);
        if (TextUtils.isEmpty(ret)) {
          ret = super.getSimOperator(domain);
        }
      } catch (SimCallException e) {
        AppLogger.logException(e);
        ret = super.getSimOperator(domain);
      }
    } else {
      ret = super.getSimOperator(domain);
    }
    return ret;
  }

  /**
   * Each handle is looked up only while still null. A ClassNotFoundException is only logged and
   * leaves that field null.
   */
  private void initReflection() {
    try {

      if (geminiSmsManager == null) {
        String clazzName = "android.telephony.gemini.GeminiSmsManager";
        Class clazz = Class.forName(clazzName);
        geminiSmsManager = clazz;
      }
    } catch (ClassNotFoundException error) {
      Log.d(TAG, "isMTKDoubleSim-error:" + error.getMessage());
    }
    try {
      if (smsManagerEx == null) {
        String clazzName = "com.mediatek.telephony.SmsManagerEx";
        Class clazz = Class.forName(clazzName);
        // If getDefault throws SimCallException, smsManagerEx stays null and sendDataMessage moves
        // on to geminiSmsManager.
        smsManagerEx = invokeClassMethod(clazz, null, "getDefault", null, null);
      }
    } catch (ClassNotFoundException error) {
      Log.d(TAG, "isMTKDoubleSim-error:" + error.getMessage());
    } catch (SimCallException e) {
      AppLogger.logException(e);
    }
  }

  static final private String mtkPlatformProp = "ro.mediatek.platform";
  static final private String gioneePlatformProp = "ro.gn.platform.support";

  /**
   * Reads the second property only when the first does not match. A value matches when it starts
   * with "MT" or "mt", so "Mt" does not match. Either exception can only arise before ret becomes
   * true, so the result is then false.
   */
  public boolean isMtkPlatform() {
    boolean ret = false;
    try {
      Log.d("mydebug", "check MTKSystem");
      String platform = getSystemProperty(mtkPlatformProp);
      if (!TextUtils.isEmpty(platform) && (platform.startsWith("MT") || platform.startsWith("mt"))) {
        ret = true;
      }
      if (!ret){
        Log.d("mydebug", "check MTKSystem");
        platform = getSystemProperty(gioneePlatformProp);
        if (!TextUtils.isEmpty(platform) && (platform.startsWith("MT") || platform.startsWith("mt"))) {
          ret = true;
        }
      }
      Log.d("mydebug", "check MTKSystem");
    } catch (IOException e) {
      AppLogger.logException(e);
    } catch (InterruptedException e) {
      AppLogger.logException(e);
    }
    return ret;

  }

  /**
   * Returns null when the class is absent or getDefault throws SimCallException.
   */
  protected Object createTelephonyManagerEx() {
    Object ret = null;
    try {
      String clazzName = "com.mediatek.telephony.TelephonyManagerEx";
      Class clazz = Class.forName(clazzName);
      ret = invokeClassMethod(clazz, null, "getDefault", null, null);
    } catch (ClassNotFoundException error) {
      Log.d(TAG, "isMTKDoubleSim-error:" + error.getMessage());
    } catch (SimCallException e) {
      AppLogger.logException(e);
    }
    return ret;
  }
}
