package com.yuntongxun.ecsdk.core.network;

import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.core.service.IVoIPService;
import com.yuntongxun.ecsdk.core.service.IVoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The SDK service's entry point for the app side: login, presence, profile, and the call services.
 * Binder interface in the AIDL form; the Stub answers in the service's own process (asInterface
 * hands back the local object).
 */
public interface IDispatcher extends IInterface {

    boolean isAvailable() throws RemoteException;

    boolean connect(YuntxAuthParameters params) throws RemoteException;

    void disConnect(String notifyMode) throws RemoteException;

    String getInitError() throws RemoteException;

    IVoIPService getCallService() throws RemoteException;

    IVoIPSetupService getCallSetupService() throws RemoteException;

    ICallService getVideoCaptureService() throws RemoteException;

    String Disturb(String userid, boolean disturb) throws RemoteException;

    void reportHuaWeiToken(String token) throws RemoteException;

    void setServiceCallback(IServiceCallback callback) throws RemoteException;

    void unregisterCallback(IServiceCallback callback) throws RemoteException;

    void setServerAddr() throws RemoteException;

    int setCycleKeepAlive(boolean isEnable) throws RemoteException;

    void androidFrontToBack(boolean isFront) throws RemoteException;

    boolean hasValue(String key) throws RemoteException;

    String buildRedPacketData() throws RemoteException;

    String getKey() throws RemoteException;

    String getUserState(String[] sub_account) throws RemoteException;

    String getOnlineMultiDevice() throws RemoteException;

    String setPersonInfo(PersonInfo personInfo) throws RemoteException;

    String getPersonInfo(String userId) throws RemoteException;

    void initNotifyOptions(ECNotifyOptions builder) throws RemoteException;

    String setPresenceType(String type) throws RemoteException;

    String setOnlineSubState(int state) throws RemoteException;

    boolean isOnline() throws RemoteException;

    void setPrivateCloud(String companyID, String companyPwd) throws RemoteException;

    int setHttpsPort(int filServerPort, int lvsPort, int connectorPort) throws RemoteException;

    int enableSecureTansport(boolean fileServer, boolean lvsServer, boolean connectServer) throws RemoteException;

    int setNetworkProxy(String host, int port, int authType, String username, String pwd, int proxyType) throws RemoteException;

    void setCLog(boolean enable, int level) throws RemoteException;

    boolean isSupportMedia() throws RemoteException;

    boolean isSupportVideo() throws RemoteException;

    boolean isSupportMeeting() throws RemoteException;

    boolean isSupportCooper() throws RemoteException;

    void switchServerEvn(boolean isSandBox) throws RemoteException;

    void setPullAllVersionRule(boolean allow) throws RemoteException;

    void setCurrentDeviceType(String deviceType) throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void setServerAddrss(String address, int connectPort, String fileAddress, int filePort, String lvsAddress, int lvsPort) throws RemoteException;

    abstract class Stub extends Binder implements IDispatcher {

        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.network.IDispatcher";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDispatcher asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDispatcher) {
                return (IDispatcher) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
