/*
 * Produces a JSON snapshot of the serving cell and its signal, returned as the result of this
 * timed task's run2. A one-permit semaphore lets one run2 collect at a time, and a result under
 * two seconds old is handed back from cache while notifications are enabled. A fresh run attaches
 * CellInfoCollector, waits until it is ready, and merges its codes, cell identity and signal
 * levels with the network type from SimNetworkInfo. If no SIM slot reports a usable state, every
 * value is replaced by a placeholder. cancelTask gives the permit back and has the collector
 * prepare again on a pool thread.
 */
package com.huawei.radio.cell;

import android.os.Looper;
import android.os.SystemProperties;

import com.huawei.common.TimedTask;
import com.huawei.common.reflect.ThreadPools;
import com.huawei.log.FileLogger;
import com.huawei.radio.info.CellInfo2;
import com.huawei.radio.info.CellInfoCollector;
import com.huawei.radio.info.SimNetworkInfo;

import java.text.DecimalFormat;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class RadioRfProvider extends TimedTask implements CellInfoKeys {

    private static final String LOG_TAG4 = "radio-rf";
    /**
     * 2000 ms; a result younger than this, measured from lastQueryTime, is served from cachedJson.
     */
    private static final int CACHE_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(2);
    private static RadioRfProvider instance = null;
    /**
     * lastQueryTime and cachedJson are written in run2 only after it has taken the permit.
     */
    private long lastQueryTime;
    private String cachedJson;
    /**
     * One permit: run2 releases it on both of its normal return paths after acquiring it, and
     * cancelTask adds a release of its own.
     */
    private Semaphore lock = new Semaphore(1);

    private RadioRfProvider() {
    }

    /**
     * Lazy singleton; the class-level lock makes concurrent first calls share one instance.
     */
    public static RadioRfProvider getInstance() {
        synchronized (RadioRfProvider.class) {
            if (instance == null) {
                instance = new RadioRfProvider();
            }
            return instance;
        }
    }

    /**
     * Returns the JSON text, or null when interrupted while waiting for the permit, when context
     * is null, or when collection throws a JSONException or RuntimeException.
     */
    @Override
    public String run2() {
        try {
            FileLogger.debug(LOG_TAG4, "semaphore acquire");
            lock.acquire();
            FileLogger.debug(LOG_TAG4, "semaphore acquired");
        } catch (InterruptedException iex) {
            // Restores the interrupt flag for the caller; no permit was taken, so none is
            // released.
            Thread.currentThread().interrupt();
            return null;
        }
        String result = null;
        if (context != null) {
            // All three conditions are needed for a cache hit. A last query at 10000 ms and now
            // 11500 ms gives 1500 <= 2000 and a hit; at 12001 ms the gap is 2001 and a fresh query
            // runs. The permit is released here because this return skips the release at the end.
            if ((System.currentTimeMillis() - lastQueryTime) <= CACHE_TIMEOUT_MS && cachedJson != null && isNotifyEnabled()) {
                FileLogger.debug(LOG_TAG4, "cache:" + cachedJson);
                result = cachedJson;
                lock.release();
                return result;//cache
            }
            // Stamped before collecting, so a failed collection still restarts the two-second
            // window while cachedJson keeps the earlier successful result.
            lastQueryTime = System.currentTimeMillis();
            CellInfoCollector.getInstance().attach(context);
            JSONObject obj = new JSONObject();
            try {
                // Blocks the calling thread in waitForReady when the collector is not yet ready.
                if (!CellInfoCollector.getInstance().isSyncReady()) {
                    FileLogger.debug(LOG_TAG4, "phone state listener blocked by syncronizer...");
                    CellInfoCollector.getInstance().waitForReady();
                    FileLogger.debug(LOG_TAG4, "phone state listener wake up by syncronizer...");
                } else {
                    FileLogger.debug(LOG_TAG4, "phone state listener has finished listening...");
                }
                //mcc,mnc,
                int mcc = CellInfoCollector.getInstance().getMcc2();
                int mnc = CellInfoCollector.getInstance().getMnc2();
                int dataNetworkType = SimNetworkInfo.queryDefaultDataSubId().getCurrentNetworkType();
                String dataNetworkTypeCategory = SimNetworkInfo.queryDefaultDataSubId().getNetworkGeneration();
                CellInfo2 c2 = CellInfoCollector.getInstance().getCellInfoResult();
                // networkType must be set before getEnodebId and getLocalCellId below, because
                // CellInfo2 returns -1 from both while networkType is not positive.
                c2.setMobileDataNetworkType(dataNetworkType);
                c2.setNetworkType(SimNetworkInfo.queryDefaultDataSubId().refreshNetworkType());
                c2.setNetworkTypeCategory(dataNetworkTypeCategory);

                long cid = c2.getCellId();
                int tac = c2.getTac();
                int enodeBId = c2.getEnodebId();
                int localCellId = c2.getLocalCellId();
                // When CellInfo2 still holds its default cellId of -1, all four identity values
                // are taken from the collector instead.
                if (-1 == cid) {
                    FileLogger.debug(LOG_TAG4, "cell id is -1, using phone state listenner's computing value.");
                    cid = CellInfoCollector.getInstance().getGlobalCellId();
                    tac = CellInfoCollector.getInstance().getLac2();
                    enodeBId = CellInfoCollector.getInstance().getCellIdHigh();
                    localCellId = CellInfoCollector.getInstance().getCellId();
                }
                String plmn = SimNetworkInfo.queryDefaultDataSubId().getSubscriberId3();
                String operatorName = "";
                // mcc 310 and mnc 4 format to "310" + "04" = "31004"; a three-digit mnc such as
                // 260 keeps all its digits. operatorName stays empty if either code is -1.
                if (-1 != mcc && -1 != mnc) {
                    DecimalFormat threeMF = new DecimalFormat("000");
                    DecimalFormat twoMF = new DecimalFormat("00");
                    String mccMnc = threeMF.format(mcc) + twoMF.format(mnc);
                    operatorName = CellInfoCollector.getInstance().getOperatorName(mccMnc);
                }
                //rsrp,rsrq,sinr
                int rsrp = CellInfoCollector.getInstance().getSignalDbm();
                int rsrq = CellInfoCollector.getInstance().getSignalRsrq();
                int sinr = CellInfoCollector.getInstance().getSignalQuality();
                // With no SIM slot in READY, NOT_READY or LOADED state, every value read above is
                // replaced. Identity fields become -1, signal fields INVALID_VALUE, and the names
                // "" or "Unkown".
                if (!isSimReady()) {
                    mcc = -1;
                    mnc = -1;
                    tac = -1;
                    cid = -1;
                    enodeBId = -1;
                    localCellId = -1;
                    rsrp = INVALID_VALUE;
                    rsrq = INVALID_VALUE;
                    sinr = INVALID_VALUE;
                    plmn = "";
                    dataNetworkTypeCategory = "Unkown";
                    operatorName = "Unkown";
                    dataNetworkType = -1;
                }
                putJson(obj, MCC_KEY, mcc);
                putJson(obj, MNC_KEY, mnc);
                putJson(obj, TAC_KEY, tac);
                putJson(obj, CELL_ID_KEY, cid);
                putJson(obj, ENODEB_ID_KEY, enodeBId);
                putJson(obj, LOCAL_CELL_ID_KEY, localCellId);
                putJson(obj, RSRP_KEY, rsrp);
                putJson(obj, RSRQ_KEY, rsrq);
                putJson(obj, SINR_KEY, sinr);
                putJson(obj, PLMN_KEY, plmn);
                putJson(obj, MOBILE_DATA_NETWORK_TYPE_KEY, dataNetworkType);
                putJson(obj, MOBILE_DATA_NETWORK_TYPE_CATEGORY_KEY, dataNetworkTypeCategory);
                putJson(obj, NETWORK_PLMN_OPERATOR_NAME_KEY, operatorName);
                // Indents the JSON four spaces per level; only this successful path refreshes
                // cachedJson.
                result = obj.toString(4);
                cachedJson = result;
                FileLogger.debug(LOG_TAG4, "radio rf = " + cachedJson);
            } catch (JSONException ex) {
                FileLogger.debug(LOG_TAG4, ex.toString() + "");
            } catch (RuntimeException rex) {
                FileLogger.debug(LOG_TAG4, rex.toString());
            }
        }
        lock.release();
        FileLogger.debug(LOG_TAG4, "semaphore released");
        return result;
    }

    /**
     * Releases a permit unconditionally, which lets a run2 blocked in acquire proceed. It then
     * schedules CellInfoCollector.prepare on the default pool before the base cancellation.
     */
    @Override
    public void cancelTask() {
        FileLogger.debug(LOG_TAG4, "is main thread " + (Looper.getMainLooper() == Looper.myLooper()));
        lock.release();
        FileLogger.debug(LOG_TAG4, "cancel task semaphore released");
        try {
            Future future3 = ThreadPools.getInstance().getDefaultPool()
                    .submit(new Runnable() {
                        @Override
                        public void run() {
                            CellInfoCollector.getInstance().prepare();
                        }
                    });
            if (future3 != null) {
                FileLogger.info("common", "cancelTask:create phone stop future success");
            }
        } catch (RejectedExecutionException refex) {
            FileLogger.info("common", "cancelTask:" + refex.toString());
            CellInfoCollector.getInstance().prepare();
        } catch (NullPointerException npex) {
            FileLogger.info("common", "cancelTask:" + npex.toString());
            CellInfoCollector.getInstance().prepare();
        }

        super.cancelTask();
    }

    /**
     * Whether any SIM slot reports READY, NOT_READY or LOADED.
     */
    public boolean isSimReady() {
        boolean retVal = false;
        // The property lists one state per slot, separated by commas. For "ABSENT,LOADED" the
        // first entry fails, the second matches, and the method returns true.
        String simState = SystemProperties.get("gsm.sim.state", "");
        if (simState == null) return false;
        String[] simStates = simState.split(",");
        if (simStates.length > 0) {
            int i = 0;
            for (String state : simStates) {
                if (simStates.length <= i) break;

                FileLogger.debug(LOG_TAG4, "isSimStateReadyorNotReady() : simSlot = " + i + ", simState = " + state);
                // Case is ignored and the first matching slot ends the loop, so the result is
                // false only when no entry matches.
                if (state.equalsIgnoreCase("READY") || state.equalsIgnoreCase("NOT_READY")
                        || state.equalsIgnoreCase("LOADED")) {
                    retVal = true;
                    break;
                } else {
                    retVal = false;
                }
                i++;
            }
        }
        return retVal;
    }

}
