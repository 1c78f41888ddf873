/*
 * Base class for per-subscription telephony info. attach resolves the default data subscription id
 * through a chain of fallbacks and, on Android N and later, rebinds telephonyManager to that
 * subscription. Subscriber ids come from a reflective per-index lookup, then a multi-SIM manager,
 * then a single-id lookup with its own fallbacks, each stage running only when the one before
 * found nothing. mcc and mnc are read lazily from the resource configuration, and network type is
 * read directly or by reflection depending on SDK level. Most reflective failures are logged and
 * turned into a placeholder rather than thrown.
 */
package com.huawei.radio.info;

import android.content.Context;
import android.os.Build;
import android.os.ServiceManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISub;
import com.huawei.common.Lifecycle;
import com.huawei.common.reflect.Reflect;
import com.huawei.log.FileLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class TelephonyInfoBase implements Lifecycle, NetworkConstants {
    /**
     * attach replaces this with a manager bound to subscriptionId when that id is positive on N
     * and later; getNetworkType and the last resolveSubscriptionId fallback use it.
     */
    protected TelephonyManager telephonyManager;
    protected String subscriberId;
    protected Context context;
    /**
     * NOT_SET_INT until the first getMcc or getMnc call reads the configuration, or a setter
     * overrides it.
     */
    protected int mcc = NOT_SET_INT;
    protected int mnc = NOT_SET_INT;
    protected String networkTypeName = UNKNOWN_NAME;
    /**
     * Positive only once resolved; resolveSubscriptionId returns it unchanged while it stays
     * positive.
     */
    protected int subscriptionId = NOT_SET_INT;
    protected int slotIndex;

    /**
     * A null context leaves all fields as they were. subscriptionId is reset first because
     * resolveSubscriptionId would otherwise return the old positive id instead of looking it up
     * again. Id 0 is not positive, so it keeps the default manager.
     */
    @Override
    public void attach(Context context) {
        if (context != null) {
            this.context = context;
            this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            this.subscriptionId = INVALID_INT;
            this.subscriptionId = resolveSubscriptionId(context);
            if (this.subscriptionId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Calls createForSubscriptionId by reflection; a null result keeps the unbound
                // manager.
                TelephonyManager subscriptionIdTm = (TelephonyManager) Reflect.invokeMethodWithArgs(this.telephonyManager.getClass(),
                        "createForSubscriptionId", new Class[]{int.class}, this.telephonyManager, new Integer[]{this.subscriptionId});
                if (subscriptionIdTm != null) {
                    this.telephonyManager = subscriptionIdTm;
                }
            }
        }
    }

    /**
     * Returns the ids from the first stage that finds any. Checked reflection failures are logged
     * and fall through to the next stage. getSubscriberIdWithFallback never returns null, so a
     * normal return holds at least one id, possibly DEFAULT_SUBSCRIBER_ID.
     */
    protected HashSet<String> getSubscriberIds() {
        HashSet<String> subscriberIds = new HashSet<>();
        HashSet<String> ids;
        try {
            ids = getSubscriberIdsReflective(context);
            if (ids != null) subscriberIds.addAll(ids);
        } catch (InvocationTargetException e) {
            FileLogger.debug(LOG_TAG, e.toString());
        } catch (IllegalAccessException e) {
            FileLogger.debug(LOG_TAG, e.toString());
        } catch (NoSuchMethodException e) {
            FileLogger.debug(LOG_TAG, e.toString());
        }

        if (subscriberIds.size() == 0) {
            try {
                ids = getMSimSubscriberIds(context);
                if (ids != null) subscriberIds.addAll(ids);
            } catch (IllegalAccessException e) {
                FileLogger.debug(LOG_TAG, e.toString());
            } catch (InvocationTargetException e) {
                FileLogger.debug(LOG_TAG, e.toString());
            } catch (ClassNotFoundException e) {
                FileLogger.debug(LOG_TAG, e.toString());
            } catch (NoSuchMethodException e) {
                FileLogger.debug(LOG_TAG, e.toString());
            }
        }
        if (subscriberIds.size() == 0) {
            String imsi = getSubscriberIdWithFallback(context);
            if (imsi != null) {
                subscriberIds.add(imsi);
            }
        }
        return subscriberIds;
    }

    /**
     * Tries four sources in order, each only while subId is still negative:
     * SubscriptionManager.getDefaultDataSubId on API 22 and up, the static
     * getDefaultDataSubscriptionId, the ISub service, and getPreferredDataSubscription on
     * telephonyManager. A result of 0 stops the chain, since only negative values continue it; if
     * every source fails the result stays negative.
     */
    public int resolveSubscriptionId(Context context) {
        int subId;
        if (subscriptionId > 0) {
            subId = subscriptionId;
        } else {
            subId = INVALID_INT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    SubscriptionManager subscriptionManager = (SubscriptionManager) context
                            .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    // getDeclaredMethod finds only methods declared on SubscriptionManager itself.
                    // A missing method, a null context, or a null return unboxed to int all land
                    // in the catches below and leave subId at INVALID_INT.
                    Method method = SubscriptionManager.class.getDeclaredMethod("getDefaultDataSubId");
                    subId = (Integer) method.invoke(subscriptionManager);
                } catch (RuntimeException rex) {
                    //ignore
                    FileLogger.error(LOG_TAG, rex.toString());
                } catch (Exception ex) {
                    //ignore
                    FileLogger.error(LOG_TAG, ex.toString());
                }
            }
            if (subId < 0) {
                // The result is used only when it is an Integer or a Long, and a Long is narrowed
                // with intValue.
                Object idobj = Reflect.invokeStaticMethod("android.telephony.SubscriptionManager",
                        "getDefaultDataSubscriptionId", null, null);

                if (idobj != null) {
                    if (idobj instanceof Integer) {
                        subId = (Integer) idobj; //direct conversion
                    } else if (idobj instanceof Long) {
                        subId = ((Long) idobj).intValue(); //explicit conversion to int
                    }
                }
            }
            // queryDefaultDataSubId reports failure as INVALID_INT, so after a failed ISub lookup
            // the last fallback still runs.
            if (subId < 0) {
                try {
                    subId = queryDefaultDataSubId();
                } catch (RuntimeException rex) {
                    //ignore
                    FileLogger.error(LOG_TAG, rex.toString());
                } catch (Exception ex) {
                    //ignore
                    FileLogger.error(LOG_TAG, ex.toString());
                }
            }
            if (subId < 0) {
                Object idObj;
                try {
                    // If telephonyManager is still null, getClass throws NullPointerException; the
                    // RuntimeException catch logs it and subId stays negative.
                    Class myClass = Class.forName(telephonyManager.getClass().getName());
                    Method method = myClass.getMethod("getPreferredDataSubscription", (Class<?>[]) null);
                    idObj = method.invoke(telephonyManager, (Object[]) null);
                    subId = (Integer) idObj;
                } catch (RuntimeException rex) {
                    //ignore
                    FileLogger.error(LOG_TAG, rex.toString());
                } catch (Exception ex) {
                    //ignore
                    FileLogger.error(LOG_TAG, ex.toString());
                }
            }
        }
        return subId;
    }

    /**
     * Looking up ISub and ISub$Stub by name first turns an absent class into a
     * ClassNotFoundException handled below. Returns INVALID_INT when that happens or when
     * the result is null or neither Integer nor Long.
     */
    private int queryDefaultDataSubId() {
        try {
            Class.forName("com.android.internal.telephony.ISub");
            Class.forName("com.android.internal.telephony.ISub$Stub");
            // asInterface returns null for a null binder. The getClass call below then throws
            // NullPointerException, which propagates to resolveSubscriptionId's RuntimeException
            // catch.
            ISub isub = ISub.Stub.asInterface(ServiceManager.getService("isub"));
            Object ret = Reflect.invokeMethod(((Object) isub).getClass(), isub, "getDefaultDataSubId");
            if (ret != null) {
                if (ret instanceof Integer) {
                    return Integer.parseInt(ret.toString());
                } else if (ret instanceof Long) {
                    return ((Long) ret).intValue();
                }
            }
        } catch (ClassNotFoundException e) {
            //ignore
            FileLogger.debug(LOG_TAG, e.toString() + "");
        }
        return INVALID_INT;
    }

    /**
     * Network type of the given subscription; uses reflection before Android N.
     */
    public int getNetworkType(int subscriptId) {
        // Returns -1 when telephonyManager is null or the reflective call fails. On N and later
        // subscriptId is not read; the answer comes from telephonyManager, which attach may
        // already have bound to a subscription.
        int retval = -1;
        if (telephonyManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                retval = telephonyManager.getNetworkType();
            } else {
                try {
                    Class myClass = Class.forName(telephonyManager.getClass().getName());
                    Class<?>[] argsClass = new Class[1];
                    // API 21 declares the subscription parameter as long and later pre-N levels as
                    // int; the argument is converted to match the chosen overload.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                        argsClass[0] = long.class;
                    } else {
                        argsClass[0] = int.class;
                    }
                    Method method = myClass.getMethod("getNetworkType", argsClass);
                    Object[] args = new Object[1];
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                        args[0] = convertToLongSubId(subscriptId);
                    } else {
                        args[0] = convertToIntSubId(subscriptId);
                    }
                    retval = (Integer) method.invoke(telephonyManager, args);
                } catch (RuntimeException rex) {
                    //ignore
                } catch (Exception ex) {
                    //ignore
                }
            }
        }
        return retval;
    }

    /**
     * getNetworkType calls this only on API 21. Up to KITKAT_WATCH the id is returned as is.
     * Otherwise it is passed as a slot index to SubscriptionManager.getSubId and the first array
     * entry is returned, so {5} gives 5. A null or empty array or a wrong type is caught, and the
     * input comes back.
     */
    protected long convertToLongSubId(int subscriptionId) {
        long longSubId = subscriptionId;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            longSubId = subscriptionId;
        } else {
            try {
                long[] subId = (long[]) Reflect.invokeStaticMethod("android.telephony.SubscriptionManager",
                        "getSubId", new Class[]{int.class}, new Object[]{subscriptionId});
                longSubId = subId[0];
            } catch (Exception e) {
                FileLogger.debug(LOG_TAG, e.toString());
            }
        }
        return longSubId;
    }

    /**
     * Same lookup for int ids, done only above LOLLIPOP. At or below that level, or when getSubId
     * fails or returns another array type such as long[] that fails the int[] cast, the input is
     * returned.
     */
    protected int convertToIntSubId(int subscriptionId) {
        int intSubId = subscriptionId;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            try {
                int[] subId = (int[]) Reflect.invokeStaticMethod("android.telephony.SubscriptionManager",
                        "getSubId", new Class[]{int.class}, new Object[]{subscriptionId});
                intSubId = subId[0];
            } catch (Exception e) {
                FileLogger.debug(LOG_TAG, "getIntSubId:" + e.toString());
            }
        }
        return intSubId;
    }

    /**
     * Looks up getSubscriberId(int), then getSubscriberId(long), among the methods declared on the
     * manager's runtime class, and calls it for indices 0 to 8. Method.invoke widens the Integer
     * index for the long version. Non-null results are collected and duplicates collapse in the
     * set; an empty set means neither overload exists. Failures from invoke propagate to the
     * caller.
     */
    public HashSet<String> getSubscriberIdsReflective(Context context) throws InvocationTargetException,
            IllegalAccessException, NoSuchMethodException {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class myClass = tm.getClass();
        int index = 0;
        Method method = null;
        try {
            method = myClass.getDeclaredMethod("getSubscriberId", int.class);
        } catch (NoSuchMethodException ex) {
            try {
                method = myClass.getDeclaredMethod("getSubscriberId", long.class);
            } catch (NoSuchMethodException e) {
                FileLogger.debug(LOG_TAG, "getGaotongPhoneSubscribedId:" + ex.toString());
            }
        }
        HashSet<String> subscriberIds = new HashSet<>();
        if (method != null) {
            for (; index < 9; ++index) {
                Object subscriberId = method.invoke(tm, index);
                if (subscriberId != null) {
                    subscriberIds.add(subscriberId.toString());
                }
            }
        }
        return subscriberIds;
    }

    /**
     * Throws ClassNotFoundException where MSimTelephonyManager is absent. Otherwise it queries
     * indices 0 to 8 through whichever getSubscriberId overload exists. isIntSubIdType records the
     * parameter type so the loop passes an int or a long; with neither overload the set is empty.
     */
    protected HashSet<String> getMSimSubscriberIds(Context context) throws IllegalAccessException,
            InvocationTargetException, ClassNotFoundException, NoSuchMethodException {
        HashSet<String> subscriberIds = new HashSet<>();

        Class msimClass = Class.forName("android.telephony.MSimTelephonyManager");
        Method mSimGetDefaultMethod = msimClass.getMethod("getDefault");
        // Static call with a null receiver; the result is the instance passed to each
        // getSubscriberId call below.
        Object msimGetDefaultMethod = mSimGetDefaultMethod.invoke(null);

        Method method = null;
        boolean isIntSubIdType = true;

        try {
            method = msimClass.getMethod("getSubscriberId", int.class);
            isIntSubIdType = true;
        } catch (NoSuchMethodException ex) {
            try {
                method = msimClass.getMethod("getSubscriberId", long.class);
                isIntSubIdType = false;
            } catch (NoSuchMethodException e) {
                FileLogger.debug(LOG_TAG, "getAcmePhoneSubscribedId:" + e.toString());
            }
        }
        if (isIntSubIdType && method != null) {
            for (int index = 0; index < 9; ++index) {
                Object subscriberId = method.invoke(msimGetDefaultMethod, index);
                if (subscriberId != null) {
                    subscriberIds.add(subscriberId.toString());
                }
            }
        } else if (method != null) {
            for (long index = 0; index < 9L; ++index) {
                Object subscriberId = method.invoke(msimGetDefaultMethod, index);
                if (subscriberId != null) {
                    FileLogger.debug(LOG_TAG, "acme subscripton numbe index = " + index);
                    subscriberIds.add(subscriberId.toString());
                }
            }
        }
        return subscriberIds;
    }

    /**
     * Tries these in order, each only while the value is null or empty: getSubscriberId,
     * getSimOperator, getSubscriberIdGemini(1), getSubscriberId on the service named by
     * PhoneFactory.getServiceName, and getSimSerialNumber(1). Each reflective step turns its own
     * failure into null so the next step runs. A failure outside those steps, such as a
     * SecurityException from getSubscriberId, skips the rest and yields DEFAULT_SUBSCRIBER_ID.
     */
    public String getSubscriberIdWithFallback(Context context) {
        String subscribeId;
        try {
            TelephonyManager telephonyManager1 = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            subscribeId = telephonyManager1.getSubscriberId();
            if (subscribeId == null || EMPTY_STRING.equals(subscribeId)) {
                subscribeId = telephonyManager1.getSimOperator();
            }
            Class[] parametersType = new Class[1];
            parametersType[0] = int.class;
            // Slot argument 1 is passed to every reflective lookup below.
            Integer intArg = VALUE_ONE;

            if (subscribeId == null || EMPTY_STRING.equals(subscribeId)) {
                try {
                    Method method = telephonyManager1.getClass().getDeclaredMethod("getSubscriberIdGemini",
                            parametersType);
                    Reflect.setMethodAccessible(method, true);
                    subscribeId = (String) method.invoke(telephonyManager1, intArg);
                    Reflect.setMethodAccessible(method, false);
                } catch (IllegalAccessException ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                } catch (IllegalArgumentException ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                } catch (InvocationTargetException ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                } catch (RuntimeException ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                } catch (Exception ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                }
            }

            if (subscribeId == null || EMPTY_STRING.equals(subscribeId)) {
                //PhoneFactory.getServiceName("phone", 1)
                Class phoneFactoryClass;
                try {
                    phoneFactoryClass = Class.forName("com.android.internal.telephony.PhoneFactory");
                    Method methodGetServiceName = phoneFactoryClass.getMethod("getServiceName", String.class,
                            int.class);

                    // getServiceName is static, so the class object passed as receiver is ignored;
                    // a service name or service that does not resolve fails with a
                    // RuntimeException caught below.
                    Object getServiceNameInstance = methodGetServiceName.invoke(phoneFactoryClass,
                            "phone", VALUE_ONE);

                    TelephonyManager telephonyManager2 = (TelephonyManager) context.getSystemService(
                            (String) getServiceNameInstance);
                    subscribeId = telephonyManager2.getSubscriberId();
                } catch (IllegalAccessException ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                } catch (IllegalArgumentException ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                } catch (InvocationTargetException ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                } catch (RuntimeException ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                } catch (Exception ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                }
            }

            if (subscribeId == null || EMPTY_STRING.equals(subscribeId)) {
                try {
                    Method method = telephonyManager1.getClass().getDeclaredMethod("getSimSerialNumber",
                            parametersType);
                    Reflect.setMethodAccessible(method, true);
                    subscribeId = (String) method.invoke(telephonyManager1, intArg);
                    Reflect.setMethodAccessible(method, false);
                } catch (IllegalAccessException ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                } catch (IllegalArgumentException ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                } catch (InvocationTargetException ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                } catch (RuntimeException ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                } catch (Exception ex) {
                    FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
                    subscribeId = null;
                }
            }
        } catch (IllegalArgumentException ex) {
            FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
            subscribeId = DEFAULT_SUBSCRIBER_ID;
        } catch (RuntimeException ex) {
            FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
            subscribeId = DEFAULT_SUBSCRIBER_ID;
        } catch (Exception ex) {
            FileLogger.debug(LOG_TAG, "getOtherPhoneSusbscribeId:" + ex.toString());
            subscribeId = DEFAULT_SUBSCRIBER_ID;
        }
        if (subscribeId == null || EMPTY_STRING.equals(subscribeId)) {
            subscribeId = DEFAULT_SUBSCRIBER_ID;
        }
        return subscribeId;
    }

    /**
     * Needs a non-null context, normally set by attach. Configuration reports 0 when no mcc is
     * known, and this becomes INVALID_INT. Because that equals NOT_SET_INT, the next call reads
     * the configuration again, as does one after setMcc(-1).
     */
    public int getMcc() {
        if (NOT_SET_INT == mcc) {
            mcc = context.getResources().getConfiguration().mcc;
            if (mcc == 0) {
                mcc = INVALID_INT;
            }
        }
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    /**
     * As in getMcc, a configuration value of 0 becomes INVALID_INT and is read again on the next
     * call.
     */
    public int getMnc() {
        if (NOT_SET_INT == mnc) {
            mnc = context.getResources().getConfiguration().mnc;
            if (mnc == 0) {
                mnc = INVALID_INT;
            } else if (mnc == android.content.res.Configuration.MNC_ZERO) {
                // the platform's value for the network code "00"
                mnc = 0;
            }
        }
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public String getNetworkTypeName() {
        return networkTypeName;
    }

    public void setNetworkTypeName(String networkTypeName) {
        this.networkTypeName = networkTypeName;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }


    /**
     * Null until setSubscriberId runs; attach does not fill it.
     */
    public String getSubscriberId3() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    /**
     * 0 unless setSlotIndex is called; attach does not set it.
     */
    public int getSlotIndex() {
        return slotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    private static final int SDK_LEVEL_NOUGAT = 24;

    /**
     * Maps each network type name to its position in the array below, so UNKNOWN maps to 0, LTE to
     * 13 and LTE_CA to 19. The map is unmodifiable, so put throws UnsupportedOperationException,
     * and reordering the array renumbers every later name.
     */
    protected static final Map<String, Integer> NETWORK_TYPE_MAP;

    static {
        Map<String, Integer> networkTypeMap = new HashMap<>();
        String[] typeNames = {NETWORK_TYPE_UNKNOWN, NETWORK_TYPE_GPRS, NETWORK_TYPE_EDGE,
                NETWORK_TYPE_UMTS, NETWORK_TYPE_CDMA, NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A,
                NETWORK_TYPE_1XRTT, NETWORK_TYPE_HSDPA, NETWORK_TYPE_HSUPA,
                NETWORK_TYPE_HSPA, NETWORK_TYPE_IDEN, NETWORK_TYPE_EVDO_B,
                NETWORK_TYPE_LTE, NETWORK_TYPE_EHRPD, NETWORK_TYPE_HSPAP,
                NETWORK_TYPE_GSM, NETWORK_TYPE_TD_SCDMA, NETWORK_TYPE_IWLAN, NETWORK_TYPE_LTE_CA};

        for (int i = 0; i < typeNames.length; i++) {
            networkTypeMap.put(typeNames[i], i);
        }
        NETWORK_TYPE_MAP = Collections.unmodifiableMap(networkTypeMap);
    }
}
