/*
 * Wraps the Baidu location SDK behind the Lifecycle interface and forwards its fixes as
 * LocationInfo objects to a LocationCallback set through setCallback. The singleton checks once
 * whether the SDK class loads. If it does, it starts a HandlerThread whose handler does all SDK
 * work: MSG_INIT initializes the SDK and then queues MSG_START, MSG_START builds and starts a
 * LocationClient, and MSG_STOP stops it and clears the callback. attach must come first, because
 * it stores the context these steps use; prepare queues MSG_STOP and shuts the worker down. Fixes
 * pass through CoordinateConverter.removeOffset before reaching the callback.
 */
package com.huawei.location.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.huawei.common.Lifecycle;
import com.huawei.location.coords.CoordinateConverter;
import com.huawei.location.impl.LocationInfo;
import com.huawei.log.FileLogger;

public class BaiduLocationService implements Lifecycle {

    /**
     * Message codes for the worker handler: MSG_INIT runs initSdk, MSG_START runs startLocation
     * and MSG_STOP runs stopLocation.
     */
    public static final int MSG_INIT = 1;
    public static final int MSG_STOP = 2;
    public static final int MSG_START = 3;
    private static final String TAG = "phone-manager";
    private static BaiduLocationService instance;
    private LocationClient locationClient;
    private LocationReceiver listener;
    private HandlerThread workerThread = null;
    private Handler handler = null;
    /**
     * Turns true only after SDKInitializer.initialize returns, and startLocation clears it again
     * if the SDK class cannot be loaded; attach reads it to choose between MSG_START and MSG_INIT.
     */
    private boolean sdkInitialized = false;
    /**
     * Set before the first initialize attempt, so initSdk tries the SDK at most once per instance,
     * even if that attempt fails.
     */
    private boolean sdkInitRequested = false;
    /**
     * Fixed in the constructor from the class lookup; when false, no worker thread exists and
     * attach, prepare and startLocation do nothing.
     */
    private boolean baiduAvailable = false;
    private Context context;
    private LocationCallback callback;

    /**
     * The SDK check must run before initWorker, because initWorker does nothing unless
     * baiduAvailable is already set.
     */
    private BaiduLocationService() {
        this.baiduAvailable = isBaiduSdkPresent();
        if (this.baiduAvailable) {
            initWorker();
        }
    }

    /**
     * The class-level lock creates the instance once even when several threads call this first;
     * every later call returns that same instance.
     */
    public static BaiduLocationService getInstance() {
        synchronized (BaiduLocationService.class) {
            if (instance == null) {
                instance = new BaiduLocationService();
            }
            return instance;
        }
    }

    /**
     * Starts the HandlerThread and builds a handler that routes messages to the three worker
     * methods; a dead thread is replaced and its handler discarded, because a handler stays bound
     * to the looper it was built with.
     */
    private void initWorker() {
        if (baiduAvailable) {
            if (this.workerThread == null) {
                this.workerThread = new HandlerThread("baidu");
                this.handler = null;
            } else if (!this.workerThread.isAlive()) {
                this.workerThread = new HandlerThread("baidu");
                this.handler = null;
            }
            this.workerThread.start();
            // wait until the worker thread has its looper
            while (true) {
                if (this.workerThread != null && this.workerThread.getLooper() != null) {
                    break;
                }
            }
            if (this.handler == null) {
                // Returning false lets Handler fall through to its own handleMessage, which is not
                // overridden here, so only this switch acts on a message.
                this.handler = new Handler(workerThread.getLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        switch (msg.what) {
                            case MSG_INIT:
                                BaiduLocationService.this.initSdk();
                                break;
                            case MSG_START:
                                BaiduLocationService.this.startLocation();
                                break;
                            case MSG_STOP:
                                BaiduLocationService.this.stopLocation();
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Class.forName also initializes the class, so a native library that fails to load during that
     * step shows up as UnsatisfiedLinkError and is treated like a missing SDK.
     */
    private boolean isBaiduSdkPresent() {
        boolean sdkAvaliable = false;
        try {
            Class.forName("com.baidu.location.LocationClient");
            sdkAvaliable = true;
        } catch (UnsatisfiedLinkError e) {
            FileLogger.debug(BaiduLocationService.TAG, "" + e.toString());
        } catch (ClassNotFoundException e1) {
            FileLogger.debug(BaiduLocationService.TAG, "missing baidu sdk, adding baidu sdk for baidu support!");
            sdkAvaliable = false;
        }
        return sdkAvaliable;
    }

    /**
     * Runs on the worker thread, after initSdk succeeded. Each call stops any previous client
     * before building a new client and listener and overwriting the fields.
     */
    private void startLocation() {
        try {
            if (!this.baiduAvailable) {
                return;
            }
            // Repeats the lookup so that a missing class is caught here; the catch blocks clear
            // sdkInitialized, which makes the next attach queue MSG_INIT instead of MSG_START.
            Class.forName("com.baidu.location.LocationClient");
            if (locationClient != null) {
                locationClient.unRegisterLocationListener(listener);
                locationClient.stop();
            }
            listener = new LocationReceiver();
            locationClient = new LocationClient(this.context);
            LocationClientOption option = new LocationClientOption();
            // 需要地址信息
            option.setIsNeedAddress(true);
            // 获取三级行政区划信息：district、city、province；
            option.setAddrType("all");
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(listener);
            locationClient.start();
        } catch (UnsatisfiedLinkError e) {
            FileLogger.debug(BaiduLocationService.TAG, "" + e.toString());
            this.sdkInitialized = false;
        } catch (ClassNotFoundException e1) {
            sdkInitialized = false;
            FileLogger.debug(BaiduLocationService.TAG, "missing baidu sdk, adding baidu sdk for baidu support!");
        }
    }

    /**
     * Runs on the worker thread and does nothing until the SDK has initialized; because it clears
     * the callback, a caller must call setCallback again to receive later fixes.
     */
    private void stopLocation() {

        if (!this.sdkInitialized) {
            return;
        }
        if (this.listener != null && this.locationClient != null) {
            this.locationClient.unRegisterLocationListener(this.listener);
        }
        if (null != this.locationClient) {
            this.locationClient.stop();
        }
        if (this.callback != null) {
            this.callback = null;
        }
    }

    /**
     * Runs on the worker thread after attach has stored the context that initialize needs; on
     * success it queues MSG_START, so location starts right after setup.
     */
    private void initSdk() {
        if (!this.sdkInitRequested) {
            try {
                this.sdkInitRequested = true;
                SDKInitializer.initialize(this.context);
                this.sdkInitialized = true;
            } catch (NoClassDefFoundError e3) {
                FileLogger.debug(BaiduLocationService.TAG, "" + e3.toString());
                this.sdkInitialized = false;
            } catch (UnsatisfiedLinkError e) {
                FileLogger.debug(BaiduLocationService.TAG, "" + e.toString());
                this.sdkInitialized = false;
            } catch (RuntimeException e1) {
                FileLogger.debug(BaiduLocationService.TAG, "" + e1.toString());
                this.sdkInitialized = false;
            }
        }
        // The field is read once into a local so that the null check and the send see the same
        // value, even if stopWorker clears the field in the meantime.
        Handler workerHandler = this.handler;
        if (this.sdkInitialized && workerHandler != null) {
            workerHandler.obtainMessage(MSG_START).sendToTarget();
        }
    }

    /**
     * Stores the context before queueing anything, so the worker methods can use it. Pending
     * MSG_INIT messages are removed first, so repeated calls before setup leave just one queued.
     * After stopWorker the handler is null, and this returns without queueing.
     */
    @Override
    public void attach(Context ctx) {
        this.context = ctx;
        if (!this.baiduAvailable || this.handler == null || this.workerThread == null || !this.workerThread.isAlive()) {
            return;
        }
        if (this.sdkInitialized) {
            this.handler.obtainMessage(MSG_START).sendToTarget();
        } else {
            this.handler.removeMessages(MSG_INIT);
            this.handler.obtainMessage(MSG_INIT).sendToTarget();
        }
    }

    /**
     * Drops everything still queued, then queues one MSG_STOP before stopWorker; quitSafely still
     * delivers messages that are already due, so the client is stopped before the looper ends.
     */
    @Override
    public void prepare() {
        if (!this.baiduAvailable || !this.baiduAvailable || this.handler == null) {
            return;
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.handler.obtainMessage(MSG_STOP).sendToTarget();
        stopWorker();
    }

    /**
     * Removes pending INIT and START messages, quits the looper and clears both fields; only the
     * constructor calls initWorker, so after this, attach and prepare return early.
     */
    public void stopWorker() {
        if (this.workerThread == null) {
            return;
        }

        if (this.workerThread.isAlive()) {
            this.handler.removeMessages(MSG_INIT);
            this.handler.removeMessages(MSG_START);
            this.handler = null;
            this.workerThread.getLooper().quitSafely();
            this.workerThread = null;
        }
        this.workerThread = null;
        this.handler = null;
    }

    /**
     * Takes longitude first but passes latitude first, matching the parameter order of
     * removeOffset.
     */
    private LocationInfo convertCoordinates(double lon, double lat) {
        return CoordinateConverter.removeOffset(lat, lon);
    }

    public LocationCallback getCallback() {
        return callback;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Listener that the SDK calls with each fix; it maps the fix to a LocationInfo and hands it to
     * the current callback.
     */
    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                if (location != null) {
                    // Any location type other than 161 and 162 is reported as gps.
                    String locationProvider = "gps";
                    int locationType = location.getLocType();
                    // location types 161 and 162 are reported as network fixes
                    if (locationType == 161) {
                        locationProvider = "network";
                    } else if (locationType == 162) {
                        locationProvider = "network";
                    }
                    String country = location.getCountry();
                    String province = location.getProvince();
                    String city = location.getCity();
                    String district = location.getDistrict();
                    String street = location.getStreet();
                    LocationInfo loc = new LocationInfo();
                    // 定位结果总是偏移的
                    LocationInfo physicalLoc = convertCoordinates(location.getLongitude(), location.getLatitude());
                    loc.setLatitude(physicalLoc.getLatitude());
                    loc.setLongitude(physicalLoc.getLongitude());
                    loc.setProvider(locationProvider);
                    loc.setCountry(country);
                    loc.setProvince(province);
                    loc.setCity(city);
                    loc.setDistrict(district);
                    loc.setStreet(street);
                    // The callback is read on every fix, so when it is null (never set, or cleared
                    // by stopLocation) the result is dropped without notice.
                    if (BaiduLocationService.this.callback != null) {
                        BaiduLocationService.this.callback.notifyResult(loc);
                    }
                }
            } catch (Exception e) {
                // Exceptions from the SDK getters or from the callback are logged and swallowed
                // here, so they never propagate back into the SDK.
                FileLogger.debug(BaiduLocationService.TAG, "LocationX Exception:" + e.toString());
            }
        }
    }
}
