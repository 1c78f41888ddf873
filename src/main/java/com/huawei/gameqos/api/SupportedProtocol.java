package com.huawei.gameqos.api;

/**
 * 服务器协议
 */
public enum SupportedProtocol {
    UDP("udp"),
    TCP("tcp");

    private String proto;

    SupportedProtocol(String proto) {
        this.proto = proto;
    }

    /**
     * return string value
     *
     * @return string value
     */
    public String getValue() {
        return proto;
    }

    /**
     * Unknown or null names fall back to UDP, the protocol a server has by default.
     */
    public static SupportedProtocol fromProto(String proto) {
        SupportedProtocol result = UDP;
        for (SupportedProtocol value : SupportedProtocol.values()) {
            if (value.proto.equalsIgnoreCase(proto)) {
                result = value;
                break;
            }
        }
        return result;
    }
}
