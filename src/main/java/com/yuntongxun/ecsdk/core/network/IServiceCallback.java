package com.yuntongxun.ecsdk.core.network;

import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import java.util.List;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events of the SDK service for the app side (connect state, logout, answers to requests by serial number).
 * Binder interface in the AIDL form; the Stub answers in the service's own process (asInterface
 * hands back the local object).
 */
public interface IServiceCallback extends IInterface {

    void onConnect() throws RemoteException;

    void onDisconnect(int code, String msg) throws RemoteException;

    void onLogInfo(String info) throws RemoteException;

    void onJAVALogInfo(String info) throws RemoteException;

    void onReceiveMessageNotify(NoticeEntry notify) throws RemoteException;

    void onSetDis(int serialNum, int statusCode) throws RemoteException;

    void onLogout() throws RemoteException;

    void onLogoutResult(int serialNum, int code, String errString) throws RemoteException;

    void onGetUserState(int serialNum, int statusCode, ECUserState[] userState) throws RemoteException;

    void onSyncPersonInfo(int serialNum, int statusCode, int version, PersonInfo info) throws RemoteException;

    void onSyncPresenceType(int serialNum, int statusCode) throws RemoteException;

    void onSyncSetOnlineStateType(int serialNum, int statusCode) throws RemoteException;

    void onSyncMultiDeviceState(int serialNum, int statusCode, List<ECMultiDeviceState> multiDevice) throws RemoteException;

    void initThirdPlugin(boolean isInitRedPacket, boolean isInitBQMM) throws RemoteException;

    void OnReceiveGroupNoticeMessage(NoticeEntry notice) throws RemoteException;

    void onOfflineMessageCount(int count) throws RemoteException;

    int onGetOfflineMessage() throws RemoteException;

    void onReceiveOfflineMessageCompletion() throws RemoteException;

    void onServicePersonVersion(int version) throws RemoteException;

    abstract class Stub extends Binder implements IServiceCallback {

        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.network.IServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IServiceCallback) {
                return (IServiceCallback) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
