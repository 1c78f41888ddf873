/*
 * Formats a 32-bit IPv4 address whose lowest byte is the first octet.
 */
package qzyd.speed.nethelper.utils;

/**
 * IPv4 地址转换
 */
public class IPv4Util {

    /** WifiInfo.getIpAddress() 的整数（低字节在前）转为 a.b.c.d */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
