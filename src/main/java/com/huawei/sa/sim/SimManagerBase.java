package com.huawei.sa.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.huawei.sa.utils.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * Per-slot SIM facts from the platform's telephony API; vendor helpers override the getters with
 * their own extensions and fall back to these. {@link #configure} fills {@link #config}.
 */
public abstract class SimManagerBase {

    protected static final String TAG = "SimManager";

    protected final int sdkVersion = Build.VERSION.SDK_INT;

    protected Context context;

    protected SimStateConfig config;

    public abstract SimManagerBase configure(Context context);

    public SimStateConfig getConfig() {
        return config;
    }

    private TelephonyManager telephony(int domain) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SubscriptionInfo info = subscription(domain);
        return info == null ? (domain == 0 ? manager : null) : manager.createForSubscriptionId(info.getSubscriptionId());
    }

    private SubscriptionInfo subscription(int domain) {
        try {
            SubscriptionManager subscriptions = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return subscriptions == null ? null : subscriptions.getActiveSubscriptionInfoForSimSlotIndex(domain);
        } catch (SecurityException e) {
            AppLogger.logException(e);
            return null;
        }
    }

    public int getSimState(int domain) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimState(domain);
    }

    public String getSubscriberId(int domain) {
        try {
            TelephonyManager manager = telephony(domain);
            return manager == null ? "" : manager.getSubscriberId();
        } catch (SecurityException e) {
            AppLogger.logException(e);
            return "";
        }
    }

    public String getDeviceId(int domain) {
        try {
            return sdkVersion >= 26 ? ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei(domain) : "";
        } catch (SecurityException e) {
            AppLogger.logException(e);
            return "";
        }
    }

    public String getSimOperator(int domain) {
        TelephonyManager manager = telephony(domain);
        return manager == null ? "" : manager.getSimOperator();
    }

    /** The slot of the default data subscription, 0 when it cannot be told. */
    public int getActiveSimIndex(Context context) {
        try {
            SubscriptionManager subscriptions = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = subscriptions.getActiveSubscriptionInfo(SubscriptionManager.getDefaultDataSubscriptionId());
            return info == null ? 0 : info.getSimSlotIndex();
        } catch (SecurityException e) {
            AppLogger.logException(e);
            return 0;
        }
    }

    /** "operator/IMSI" of the card in the slot, for logs and display. */
    public String getSimCardInfo(Context context, int domain) {
        return getSimOperator(domain) + "/" + getSubscriberId(domain);
    }

    public boolean sendDataMessage(String destinationAddress, String scAddress, short destinationPort, byte[] data,
                                   PendingIntent sentIntent, PendingIntent deliveryIntent, int simID) {
        try {
            SubscriptionInfo info = subscription(simID);
            SmsManager sms = info == null ? SmsManager.getDefault()
                    : SmsManager.getSmsManagerForSubscriptionId(info.getSubscriptionId());
            sms.sendDataMessage(destinationAddress, scAddress, destinationPort, data, sentIntent, deliveryIntent);
            return true;
        } catch (RuntimeException e) {
            AppLogger.logException(e);
            return false;
        }
    }

    protected Object invokeMethod(Object target, String name, Object[] args, Class[] paramTypes) throws SimCallException {
        return invokeClassMethod(target.getClass(), target, name, args, paramTypes);
    }

    protected Object invokeClassMethod(Class clazz, Object target, String name, Object[] args, Class[] paramTypes)
            throws SimCallException {
        try {
            Method method = clazz.getMethod(name, paramTypes == null ? new Class[0] : paramTypes);
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (Exception e) {
            throw new SimCallException(e);
        }
    }

    /** A system property read through the getprop command, "" when it is not set. */
    protected String getSystemProperty(String name) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec(new String[]{"getprop", name});
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line = reader.readLine();
            process.waitFor();
            return line == null ? "" : line.trim();
        }
    }
}
