/*
 * Models one game server endpoint as an ip, a port and a SupportedProtocol, and converts it to and
 * from a JSONObject with the keys "ip", "port" and "proto". fromJsonObj reads each key on its own,
 * so a missing or mistyped key is only logged and leaves that field at its no-arg default while
 * the other keys still load. getJson writes defaults back into the object before serializing it.
 * equals, hashCode and compareTo all look at the same three fields, so a change to one of them
 * usually needs the same change in the others.
 */
package com.huawei.gameqos.api;

import android.util.Log;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器对象
 */
public class Server implements GameQosAware, Comparable<Server> {

    /**
     * Log tag used for every JSON read or write error in this class.
     */
    private static final String TAG = "server-json";

    /**
     * 服务器IP地址
     */
    private String ip;

    /**
     * 服务器端口号
     */
    private int port;

    /**
     * Starts as UDP, so a server built with the no-arg constructor, or parsed from JSON without a
     * "proto" key, still has a protocol.
     */
    private SupportedProtocol proto = SupportedProtocol.UDP;

    /**
     * Leaves ip null and port 0; fromJsonObj fills the fields in afterwards.
     */
    public Server() {
    }

    /**
     * 构造函数，使用缺省UDP协议
     *
     * @param ip   服务器IP
     * @param port 服务器端口号
     */
    public Server(String ip, int port) {
        this.ip = ip;
        this.port = port;
        this.proto = SupportedProtocol.UDP;
    }

    /**
     * 构造函数
     *
     * @param ip    服务器IP
     * @param port  服务器端口号
     * @param proto 服务器协议，为空时使用UDP
     */
    public Server(String ip, int port, SupportedProtocol proto) {
        this.ip = ip;
        this.port = port;
        // A null protocol falls back to UDP here, but setProto stores null as given.
        if (null == proto) {
            this.proto = SupportedProtocol.UDP;
        } else {
            this.proto = proto;
        }
    }


    /**
     * Returns null for a null argument. For {"ip":"a","port":"x"} the ip is set, getInt fails on
     * "x" so port stays 0, and the missing "proto" key leaves UDP in place.
     */
    public static Server fromJsonObj(JSONObject jsonObject) {
        Server server = null;
        if (null != jsonObject) {
            server = new Server();
            try {
                server.setIp(jsonObject.getString("ip"));
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
            try {
                server.setPort(jsonObject.getInt("port"));
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
            try {
                server.setProto(SupportedProtocol.fromProto(jsonObject.getString("proto")));
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
            }
        }
        return server;
    }

    /**
     * 获取服务器IP地址
     *
     * @return 服务器IP
     */
    public String getIp() {
        return ip;
    }

    /**
     * 设置服务器IP地址
     *
     * @param ip 服务器IP
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * 获取服务器端口号
     *
     * @return 服务器端口号
     */
    public int getPort() {
        return port;
    }

    /**
     * 设置服务器端口号
     *
     * @param port 服务器端口号
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * 获取服务器协议
     *
     * @return 服务器协议
     */
    public SupportedProtocol getProto() {
        return proto;
    }

    /**
     * Stores the value without a null check, unlike the three-argument constructor.
     */
    public void setProto(SupportedProtocol proto) {
        this.proto = proto;
    }

    /**
     * Changes this object as a side effect: a null ip becomes "" and a null protocol becomes TCP,
     * not the UDP that the constructors use.
     */
    public JSONObject getJson() throws JSONException {
        JSONObject serverObj = new JSONObject();

        // 缺失的字段先填入默认值
        if (null == this.ip) {
            // Written to the field itself, so later calls to equals, hashCode and toString see ""
            // as well.
            ip = "";
        }
        if (null == this.proto) {
            proto = SupportedProtocol.TCP;
        }

        try {
            serverObj.put("ip", ip);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }

        try {
            serverObj.put("port", port);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }

        try {
            // Serializes the enum through getValue rather than its name.
            serverObj.put("proto", proto.getValue());
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }

        return serverObj;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and any non-Server argument yield false; a server whose ip or proto is null is
        // equal to no server, not even itself.
        boolean flag = false;

        if (null != obj && !(obj instanceof Server)) {
            flag = (this == obj);
        } else if (null != obj && obj instanceof Server) {
            Server server = (Server) obj;
            boolean ipFlag = false;
            boolean protocolFlag = false;
            boolean portFlag = false;

            if (null != this.ip && this.ip.equals(server.ip)) {
                ipFlag = true;
            }

            if (null != this.proto && this.proto.equals(server.proto)) {
                protocolFlag = true;
            }

            if (this.port == server.port) {
                portFlag = true;
            }

            if (ipFlag && protocolFlag && portFlag) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * compare to
     *
     * @param another another item
     * @return 0 if ip, port and proto match, -1 or 1 by ip, then port, then proto, -1 if another is null
     */
    @Override
    public int compareTo(Server another) {
        // Orders servers by ip, then port, then proto, with null values first.
        int flag = 0;

        // A null argument gives -1, placing this server before it.
        if (null != another) {
            flag = compareNullable(this.ip, another.ip);
            if (flag == 0) {
                flag = Integer.compare(this.port, another.port);
            }
            if (flag == 0) {
                // Protocols are compared by their toString text, and a null protocol sorts first.
                flag = compareNullable(null == this.proto ? null : this.proto.toString(),
                    null == another.proto ? null : another.proto.toString());
            }
            // Folds String.compareTo distances down to -1, 0 or 1; comparing ip "a" with "c" gives
            // -2, which is returned as -1.
            flag = Integer.signum(flag);
        } else {
            flag = -1;
        }
        return flag;
    }

    /**
     * Treats two nulls as equal and orders null before any string; otherwise uses natural String
     * order.
     */
    private static int compareNullable(String first, String second) {
        if (null == first) {
            return null == second ? 0 : -1;
        }
        return null == second ? 1 : first.compareTo(second);
    }

    @Override
    public String toString() {
        return "Server{" +
            "ip='" + ip + '\'' +
            ", port=" + port +
            ", proto='" + proto + '\'' +
            '}';
    }


    /**
     * hash code
     *
     * @return hash code
     */
    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal servers share a hash code.
        return Objects.hash(ip, port, proto);
    }

}
