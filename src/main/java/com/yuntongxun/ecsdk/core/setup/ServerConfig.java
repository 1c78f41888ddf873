/*
 * Chooses server address lists by kind and by environment. get maps a ServerType to the connector,
 * LVS or file-server array, and picks the sandbox or production array from
 * YuntxPushCore.isSandbox(). The user file and raw resource names follow the same sandbox switch.
 * As declared, every array is empty, so get returns a zero-length array for each type.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.core.ECCoreControlManager;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;

public class ServerConfig {

    public final static String VERSION = "1";

    public final static String[] Connector_Server = new String[]{};
    public final static String[] LVS_Server = new String[0];

    public final static String[] FileServer_Server = new String[]{};

    public final static String[] SB_Connector_Server = new String[]{};

    public final static String[] SB_LVS_Server = new String[]{};
    public final static String[] SB_FileServer_Server = new String[]{};

    public static String[] get(ServerType type) {

        String[] serverArray = null;
        // Each current ServerType has a case, so the result is non-null for them.
        switch (type) {
            case CONNECTOR:
                serverArray = getConnector(getServerType());
                break;
            case LVS:
                serverArray = getLVS(getServerType());
                break;
            case FILE_SERVER:
                serverArray = getFileServer(getServerType());
                break;
        }

        return serverArray;
    }

    private static ECCoreControlManager.ServerType getServerType() {
        // The environment is read on each call, so a sandbox change takes effect on the next
        // lookup.
        return YuntxPushCore.isSandbox() ? ECCoreControlManager.ServerType.SANDBOX : ECCoreControlManager.ServerType.PRODUCE;
    }

    private static String[] getConnector(ECCoreControlManager.ServerType serverType) {
        return serverType == ECCoreControlManager.ServerType.SANDBOX ? SB_Connector_Server : Connector_Server;
    }

    private static String[] getLVS(ECCoreControlManager.ServerType serverType) {
        return serverType == ECCoreControlManager.ServerType.SANDBOX ? SB_LVS_Server : LVS_Server;
    }

    private static String[] getFileServer(ECCoreControlManager.ServerType serverType) {
        return serverType == ECCoreControlManager.ServerType.SANDBOX ? SB_FileServer_Server : FileServer_Server;
    }

    /**
     * 用户配置的服务器地址文件名
     */
    public static String getServeFromUser() {
        return YuntxPushCore.isSandbox() ? "ServerAddr_Sandbox.xml" : "ServerAddr.xml";
    }

    public static String getServeFromResource() {
        // ResourceReflex resolves this name to a raw resource id.
        return YuntxPushCore.isSandbox() ? "serveraddr_sandbox" : "serveraddr";
    }


    public enum ServerType {
        /**
         * 对应 xml 中 Connector 标签
         */
        CONNECTOR,
        /**
         * 对应 xml 中 LVS 标签
         */
        LVS,

        /**
         * 对应 xml 中 FileServer 标签
         */
        FILE_SERVER;
    }

}
