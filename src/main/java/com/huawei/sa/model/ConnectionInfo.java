/*
 * Mutable record of one connection: source and destination address and port, a TCP flag, and an
 * int destinationIpNum. Callers fill it through setters, which do no validation, and nothing here
 * keeps destinationIpNum consistent with destinationIp.
 */
package com.huawei.sa.model;

public class ConnectionInfo {
    private String destinationIp;
    private String sourceIp;
    private int sourcePort;
    private int destinationPort;
    private boolean tcp;
    private int destinationIpNum;

    public ConnectionInfo() {
    }

    public String getDestinationIp() {
        return destinationIp;
    }

    public void setDestinationIp(String destinationIp) {
        this.destinationIp = destinationIp;
    }

    public int getSourcePort() {
        return sourcePort;
    }

    public void setSourcePort(int sourcePort) {
        this.sourcePort = sourcePort;
    }

    public int getDestinationPort() {
        return destinationPort;
    }

    public void setDestinationPort(int destinationPort) {
        this.destinationPort = destinationPort;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public boolean isTcp() {
        return tcp;
    }

    public void setTcp(boolean tcp) {
        this.tcp = tcp;
    }

    public int getDestinationIpNum() {
        return destinationIpNum;
    }

    public void setDestinationIpNum(int destinationIpNum) {
        this.destinationIpNum = destinationIpNum;
    }


    /**
     * Clears the record for reuse. Strings become "" rather than the null a new instance starts
     * with, so a caller testing for null sees different results before and after reset().
     */
    public void reset() {
        tcp = false;
        destinationIp = "";
        sourceIp = "";
        sourcePort = 0;
        destinationPort = 0;
        destinationIpNum=0;
    }

}
