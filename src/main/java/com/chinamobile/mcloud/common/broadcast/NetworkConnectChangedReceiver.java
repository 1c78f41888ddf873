/*
 * Turns Wi-Fi state broadcasts and connectivity broadcasts into calls on an optional
 * OnNetWorkChangeListener. A Wi-Fi state change reports only the disabled state. A connectivity
 * change reads the active network and reports a Wi-Fi or mobile connection, a mobile
 * disconnection, or no network at all. Every callback is skipped while no listener has been set
 * through setOnNetWorkChangeListener, and the receiver must be registered for these actions to get
 * them.
 */
package com.chinamobile.mcloud.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkConnectChangedReceiver.class.getSimpleName();
    public  static final String TAG1 = "netdebug";
    private OnNetWorkChangeListener onNetWorkChangeListener;
    public interface OnNetWorkChangeListener{
        //无可用网络
        void onNoAvailableConnection();
        //wifi已断开
        void onWifiDisconnected();
        //wifi已连接
        void onWifiConnected();
        //移动网络断开
        void onCellularNetworkDisConnected();
        //移动网络连接
        void onCellularNetworkConnected();
    }
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // 这个监听wifi的打开与关闭，与wifi的连接无关
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // The value defaults to 0 when the extra is missing. Only WIFI_STATE_DISABLED triggers
            // a callback, so all other states are only logged.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e(TAG1, "wifiState"+wifiState);
            switch (wifiState){
                case WifiManager.WIFI_STATE_DISABLED:
                    if (onNetWorkChangeListener != null) {
                        Log.e(TAG1, "当前WIFI已经断开，请确保你已经打开WIFI ");
                        onNetWorkChangeListener.onWifiDisconnected();
                    }
                    break;
            }
        }
        // 监听网络连接
        // 注意:和上面的事件对比: 此处只能监听到连接的网络的状态. 如果是wifi打开,但没有连接一个具体地wifi. 此处不会有反应
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Log.i(TAG1, "CONNECTIVITY_ACTION");
            // Returns the default active network, or null when none is active; null leads to the
            // no-connection branch.
            NetworkInfo info = cwjManager.getActiveNetworkInfo();
            if (info != null) {
                // A connected network of any type other than Wi-Fi or mobile produces no callback.
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (onNetWorkChangeListener != null) {
                            Log.e(TAG1, "当前WiFi连接可用 ");
                            onNetWorkChangeListener.onWifiConnected();
                        }
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.e(TAG1, "当前移动网络连接可用 ");
                        if(onNetWorkChangeListener != null){
                            onNetWorkChangeListener.onCellularNetworkConnected();
                        }
                    }
                } else {
                    // An active but unconnected Wi-Fi network triggers nothing here; Wi-Fi loss is
                    // reported only through the Wi-Fi state branch above.
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if (onNetWorkChangeListener != null) {
                            Log.e(TAG1, "当前数据网络已断开，请确保你已经打开数据 ");
                            onNetWorkChangeListener.onCellularNetworkDisConnected();
                        }
                    }
                }
                // Logs details of the active network on every connectivity broadcast, whether or
                // not a callback fired.
                Log.e(TAG1, "info.getTypeName()" + info.getTypeName());
                Log.e(TAG1, "getSubtypeName()" + info.getSubtypeName());
                Log.e(TAG1, "getState()" + info.getState());
                Log.e(TAG1, "getDetailedState()" + info.getDetailedState().name());
                Log.e(TAG1, "getDetailedState()" + info.getExtraInfo());
                Log.e(TAG1, "getType()" + info.getType());
            } else {
                // 当前没有网络连接
                Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                if (onNetWorkChangeListener != null) {
                    Log.e(TAG1, "当前数据网络已断开，请确保你已经打开数据 ");
                    onNetWorkChangeListener.onNoAvailableConnection();
                }
            }
        }
    }
     /**
      * Replaces any earlier listener; passing null stops all callbacks, while logging continues.
      */
     public void setOnNetWorkChangeListener(OnNetWorkChangeListener onNetWorkChangeListener){
         this.onNetWorkChangeListener = onNetWorkChangeListener;
     }
}
