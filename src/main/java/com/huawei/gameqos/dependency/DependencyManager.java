package com.huawei.gameqos.dependency;

import android.content.Context;

import com.huawei.gameqos.GameQosConstants;
import com.huawei.gameqos.config.GameQosContext;
import com.huawei.gameqos.dependency.model.DependencyModel;
import com.huawei.location.api.LocationFinder;
import com.huawei.log.FileLogger;
import com.huawei.phoneinfo.PhoneInfoProvider;
import com.huawei.radio.cell.RadioRfProvider;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The instance acts as the central system diagnosis.
 * User should use this class as the common system monitor for device, radio and location
 *
 **/

public class DependencyManager implements GameQosConstants {

    private static final String TAG = "di-man";

    /**
     * time to wait for dependency monitoring, in seconds
     */
    private static final int MAX_WAIT_SECONDS = 30;

    /**
     * Cache duration
     */
    private static final double CACHE_DURATION_MS = TimeUnit.SECONDS.toMillis(1);

    /**
     * observer of the phone info monitor
     */
    private Observer cellObserver;

    /**
     * observer of the radio monitor
     */
    private Observer radioObserver;

    /**
     * observer of the location monitor
     */
    private Observer locationObserver;

    /**
     * phone info monitor
     */
    private PhoneInfoProvider cellMonitor;

    /**
     * location monitor
     */
    private LocationFinder locationMonitor;

    /**
     * radio monitor
     */
    private RadioRfProvider radioMonitor;

    /**
     * Flag to determine if device info is processes
     */
    private AtomicBoolean deviceInfoDone = new AtomicBoolean(true);

    /**
     * Flag to determine if radio info is processes
     */
    private AtomicBoolean radioInfoDone = new AtomicBoolean(true);

    /**
     * Flag to determine if location info is processes
     */
    private AtomicBoolean locationInfoDone = new AtomicBoolean(true);

    /**
     * Flag to determine if device is included in dependency model.
     * If this flag is false, dependency manager will not query for device information
     */
    private AtomicBoolean includeDevice = new AtomicBoolean(true);

    /**
     * Flag to determine if radio is included in dependency model
     * If this flag is false, dependency manager will not query for radio information
     */
    private AtomicBoolean includeRadio = new AtomicBoolean(true);

    /**
     * Flag to determine if location is included in dependency model
     * If this flag is false, dependency manager will not query for location information
     */
    private AtomicBoolean includeLocation = new AtomicBoolean(true);

    /**
     * lock between call backs
     */
    private ReentrantLock lock;
    /**
     * single semaphore
     */
    private final Semaphore semaphore;
    /**
     * model ready flag
     */
    private final Condition modelReady;

    /**
     * when the model is ready
     */
    private final Condition modelDone;

    private GameQosContext environment;

    /**
     * The last full model, kept only from fetches that asked for device, radio and location
     * together. It is served to every getter while fresh.
     */
    private DependencyModel cachedModel;

    /**
     * The model filled by the observers of the fetch in progress. It is replaced at the start of
     * each fetch and is also the monitor the fetching thread waits on.
     */
    private DependencyModel currentModel;

    /**
     * Timestamp in MS for caching
     */
    private long cacheTimestamp;

    /**
     * Default constructor
     *
     * @param environment the game QoS environment providing the context
     */
    public DependencyManager(GameQosContext environment) {
        super();
        this.environment = environment;
        this.lock = new ReentrantLock();
        // One permit, fair: fetches run one at a time in arrival order, because they share
        // currentModel and the done flags.
        this.semaphore = new Semaphore(1, true);
        this.modelReady = this.lock.newCondition();
        this.modelDone = this.lock.newCondition();
        this.initDependencies();
    }

    /**
     * remove the observers from all monitors
     */
    private void unsubscribeAll() {
        FileLogger.debug(TAG, "unsubscribeDependencies");
        if (cellObserver != null) {
            this.cellMonitor.deleteObserver(cellObserver);
        }
        if (locationObserver != null) {
            this.locationMonitor.deleteObserver(locationObserver);
        }
        if (radioObserver != null) {
            this.radioMonitor.deleteObserver(radioObserver);
        }
    }

    /**
     * create observers for all monitoring dependencies, including
     * cell, location, radio
     */
    private void subscribeDependencies() {
        if (this.includeDevice.get()) {
            this.cellObserver = new Observer() {

                public void update(Observable arg0, Object arg1) {
                    FileLogger.debug(TAG, "come back phone info " +
                        Thread.currentThread().getName());
                    FileLogger.debug(TAG, "come back phone info " + arg1);
                    // The payload must be a String, or the cast throws ClassCastException.
                    if (DependencyManager.this.currentModel != null) {
                        DependencyManager.this.currentModel.setDeviceJson((String) arg1);
                    }
                    // remove observers after finish
                    DependencyManager.this.cellMonitor.deleteObserver(
                        DependencyManager.this.cellObserver);
                    DependencyManager.this.cellMonitor.stop();
                    // Set only after the model is filled, so the waiting thread, reading this
                    // atomic flag, also sees the device part.
                    DependencyManager.this.deviceInfoDone.set(true);
                    notifyIfFinished();
                }
            };
        } else {
            // Excluded parts count as done, so isSubscriptionFinished does not wait for them.
            this.deviceInfoDone.set(true);
        }

        if (this.includeLocation.get()) {

            this.locationObserver = new Observer() {

                public void update(Observable arg0, Object arg1) {
                    FileLogger.debug(TAG, "come back location info " +
                        Thread.currentThread().getName());
                    FileLogger.debug(TAG, "come back location info: " + arg1);
                    if (DependencyManager.this.currentModel != null) {
                        DependencyManager.this.currentModel.setLocationJson((String) arg1);
                    }

                    // remove observers after finish
                    DependencyManager.this.locationMonitor.deleteObserver(
                        DependencyManager.this.locationObserver);
                    DependencyManager.this.locationMonitor.stop();

                    DependencyManager.this.locationInfoDone.set(true);
                    notifyIfFinished();
                }
            };
        } else {
            this.locationInfoDone.set(true);
        }

        if (this.includeRadio.get()) {

            this.radioObserver = new Observer() {

                public void update(Observable arg0, Object arg1) {
                    FileLogger.debug(TAG, "come back radio info " +
                        Thread.currentThread().getName());
                    FileLogger.debug(TAG, "come back radio info " + arg1);

                    // remove observers after finish
                    DependencyManager.this.radioMonitor.deleteObserver(
                        DependencyManager.this.radioObserver);
                    if (DependencyManager.this.currentModel != null) {
                        DependencyManager.this.currentModel.setRadioJson((String) arg1);
                    }
                    DependencyManager.this.radioMonitor.deleteObserver(this);
                    DependencyManager.this.radioMonitor.stop();
                    DependencyManager.this.radioInfoDone.set(true);
                    notifyIfFinished();
                }
            };
        } else {
            this.radioInfoDone.set(true);
        }
    }

    /**
     * Stop all listeners
     */
    private void stopDependencies() {
        synchronized (this) {
            FileLogger.debug(TAG, "dependency manager stop");
            unsubscribeAll();
            if (cellMonitor != null) {
                cellMonitor.stop();
            }
            if (locationMonitor != null) {
                locationMonitor.stop();
            }
            if (radioMonitor != null) {
                radioMonitor.stop();
            }
            setAllDone(true);
        }
    }

    /**
     * Check if current subscripton is finished
     */
    private boolean isSubscriptionFinished() {
        // True only when every included part has reported; excluded parts were already set to
        // true.
        return deviceInfoDone.get() && radioInfoDone.get() && locationInfoDone.get();
    }

    /**
     * Wake up the waiting thread once the current subscription is finished
     */
    private void notifyIfFinished() {
        // Called from callback threads. Locking currentModel holds back the notify until the
        // fetching thread is inside wait(), so the wakeup cannot be lost.
        if (isSubscriptionFinished()) {
            FileLogger.debug(TAG, Thread.currentThread().getName() + " isSubscriptionFinished");
            synchronized (currentModel) {
                currentModel.notifyAll();
            }
        }
    }

    /**
     * Start listening to observable components
     */
    private void startSubscription() {
        // Observers are attached before any monitor starts, so a result delivered during start()
        // still reaches them.
        addObservers();
        // ask for cell info
        if (this.includeDevice.get()) {
            // Cleared before start, so a fast answer that sets it to true is not overwritten
            // afterwards.
            deviceInfoDone.set(false);
            if (this.cellMonitor != null) {
                this.cellMonitor.start(getContext(), null, null);
            }

        } else {
            deviceInfoDone.set(true);
        }

        // ask for location info
        if (this.includeLocation.get()) {
            this.locationInfoDone.set(false);
            if (this.locationMonitor != null) {
                this.locationMonitor.start(getContext(), null, null);
            }

        } else {
            locationInfoDone.set(true);
        }

        // ask for radio info
        if (this.includeRadio.get()) {
            this.radioInfoDone.set(false);
            if (this.radioMonitor != null) {
                this.radioMonitor.start(getContext(), null, null);
            }

        } else {
            radioInfoDone.set(true);
        }
    }

    /**
     * Add observers to each monitor
     */
    private void addObservers() {
        subscribeDependencies();
        if (cellMonitor != null && cellObserver != null) {
            synchronized (cellMonitor) {
                cellMonitor.addObserver(cellObserver);
            }
        }
        if (locationMonitor != null && locationObserver != null) {
            synchronized (locationMonitor) {
                locationMonitor.addObserver(locationObserver);
            }
        }
        if (radioMonitor != null && radioObserver != null) {
            synchronized (radioMonitor) {
                radioMonitor.addObserver(radioObserver);
            }
        }
    }

    private Context getContext() {
        if (environment != null) {
            return environment.getContext();
        }
        return null;
    }

    /**
     * Initialize the phone info, location and radio monitors
     */
    private void initDependencies() {
        // Monitors are created only when the environment gives a context. Otherwise they stay
        // null, and start and stop calls on them are skipped.
        if (getContext() != null) {
            synchronized (this) {
                this.cellMonitor = PhoneInfoProvider.startTimer();
                this.locationMonitor = LocationFinder.getInstance();
                this.radioMonitor = RadioRfProvider.getInstance();
            }
        }
    }

    /**
     * get all 3 types of dependencies
     * 1. cell
     * 2. location
     * 3. radio information
     */
    public DependencyModel getAllInfo() {
        return fetchModel(true, true, true);
    }

    /**
     * This method fetches device information only
     * phone model, os, cpu/mem rate, ueip
     */
    public DependencyModel getDeviceModel() {
        return fetchModel(true, false, false);
    }

    /**
     * This method is fetch radio information only
     * plmn, rsrp etc.
     */
    public DependencyModel getRadioModel() {
        return fetchModel(false, true, false);
    }

    /**
     *  Provide access to only location information
     */
    public DependencyModel getLocationModel() {

        return fetchModel(false, false, true);
    }


    /**
     * Runs one query for the chosen parts and blocks until each has reported. If the previous
     * fetch was under CACHE_DURATION_MS ago, the cached full model is returned, whatever parts are
     * requested. For example, a fetch stamped at t=0 serves a call at t=800 ms from cache, and a
     * call at t=1200 ms fetches again.
     */
    private DependencyModel fetchModel(boolean device, boolean radio, boolean location) {
        if (device && radio && location) {
            FileLogger.debug(TAG, " get all information");
        }
        long elapseTime = System.currentTimeMillis();
        // The very first call only sets the stamp and always fetches.
        if (cacheTimestamp == 0) {
            cacheTimestamp = System.currentTimeMillis();
        } else {
            if (elapseTime - cacheTimestamp > CACHE_DURATION_MS || cachedModel == null) {
                // too long or no cached data, need to make requests
            } else {
                FileLogger.debug(TAG, "return from cache");
                return cachedModel;
            }
        }
        // cache its requests
        cacheTimestamp = elapseTime;

        String threadName = Thread.currentThread().getName();
        DependencyModel model = new DependencyModel();
        boolean acquired = false;

        try {
            semaphore.acquire();
            acquired = true;
            setAllDone(false);
            currentModel = model;
            // The monitor is held from before the monitors start until wait() releases it, so no
            // callback can notify before this thread is waiting.
            synchronized (currentModel) {
                FileLogger.debug(TAG,
                    "==============================================================");
                FileLogger.debug(TAG, " get di model enter " + threadName + " [include device info "
                    + device + " ] [include radio info " + radio + " ] [include location "
                    + location + " ]");
                // set includes flag
                this.includeDevice.set(device);
                this.includeRadio.set(radio);
                this.includeLocation.set(location);

                startSubscription();

                // sleep and wait for it
                long deadline = System.currentTimeMillis()
                    + TimeUnit.SECONDS.toMillis(MAX_WAIT_SECONDS);
                while (!isSubscriptionFinished()) {
                    // Looping guards against spurious wakeups. The wait lasts until every
                    // included part reports, MAX_WAIT_SECONDS pass, or the thread is interrupted.
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0) {
                        break;
                    }
                    currentModel.wait(remaining);
                }
            }
            // Stops and detaches every monitor after each fetch; the next fetch attaches observers
            // again.
            stopDependencies();
            FileLogger.debug(TAG, " get di model out  " + threadName + " duration = " + (
                System.currentTimeMillis() - cacheTimestamp));
            FileLogger.debug(TAG,
                "==============================================================");
            // update cached model
            if (currentModel != null && device && location && radio) {
                // Copying re-parses the JSON, so the cache shares no info objects with the model
                // handed to the caller.
                cachedModel = currentModel.copy();
            }
        } catch (InterruptedException e) {
            FileLogger.debug(TAG, "time out exceptin" + threadName);
            Thread.currentThread().interrupt();
            // release on interruption
            if (acquired) {
                stopDependencies();
            }
        } finally {
            if (acquired) {
                semaphore.release();
            }
        }
        // On interruption this returns the partly filled model of this fetch.
        return model;
    }

    public GameQosContext getEnvironment() {
        return environment;
    }

    public DependencyModel getCachedModel() {
        return cachedModel;
    }

    /**
     * Set all done flags to the given value
     */
    private void setAllDone(boolean flag) {
        this.deviceInfoDone.set(flag);
        this.radioInfoDone.set(flag);
        this.locationInfoDone.set(flag);
    }

}
