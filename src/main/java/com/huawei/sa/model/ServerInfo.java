package com.huawei.sa.model;

/**
 * Where the acceleration server runs: its address and the ports of its acceleration, heartbeat and
 * data acquisition services.
 */
public class ServerInfo {

    private String serverIp;

    private int accelerateServerPort;

    private int heartBeatServerPort;

    private int acquisitionServerPort;

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getAccelerateServerPort() {
        return accelerateServerPort;
    }

    public void setAccelerateServerPort(int accelerateServerPort) {
        this.accelerateServerPort = accelerateServerPort;
    }

    public int getHeartBeatServerPort() {
        return heartBeatServerPort;
    }

    public void setHeartBeatServerPort(int heartBeatServerPort) {
        this.heartBeatServerPort = heartBeatServerPort;
    }

    public int getAcquisitionServerPort() {
        return acquisitionServerPort;
    }

    public void setAcquisitionServerPort(int acquisitionServerPort) {
        this.acquisitionServerPort = acquisitionServerPort;
    }

    @Override
    public String toString() {
        return "ServerInfo{serverIp=" + serverIp + ", accelerateServerPort=" + accelerateServerPort
                + ", heartBeatServerPort=" + heartBeatServerPort + ", acquisitionServerPort=" + acquisitionServerPort + "}";
    }
}
