/*
 * Carries the settings for one channel: two server endpoints, a secret key, a priority, upstream
 * and downstream rate bounds, a direction code, an authentication name and password, and an AES
 * flag. Values are stored exactly as set, with no validation and no cross-checks between fields.
 * Apart from useAES, fields keep Java defaults, so a new instance has null strings and zero
 * numbers until a caller fills them.
 */
package com.huawei.sa.model;

/**
 * info such as SpeedServerIp, SpeedServerPort, NoSpeedServerIp, NoSpeedServerPort, SecretKey
 */

public class SecureChannel {
    /**
     * The speed and no-speed endpoints are independent ip/port pairs. A port of 0 is the default
     * and is not rejected.
     */
    private String speedServerIp;
    private int speedServerPort;
    private String noSpeedServerIp;
    private int noSpeedServerPort;
    /**
     * Stored as given. It is not encoded or checked here, whatever the useAES setting.
     */
    private String secretKey;
    private int priority;
    /**
     * The four rate bounds are plain ints, and this class defines no unit for them. Nothing
     * enforces that a minimum stays at or below its maximum, or that any value is non-negative.
     */
    private int minUpStreamSpeedRate;
    private int minDownStreamSpeedRate;
    private int maxUpStreamSpeedRate;
    private int maxDownStreamSpeedRate;
    /**
     * Direction accepts any int, and this class defines no allowed range.
     */
    private int direction;
    private String authPass;
    private String authName;
    /**
     * This is the only field with an explicit initializer, so a new channel reads as not using AES
     * until setUseAES(true) is called.
     */
    private boolean useAES = false;

    public String getSpeedServerIp() {
        return speedServerIp;
    }

    public void setSpeedServerIp(String speedServerIp) {
        this.speedServerIp = speedServerIp;
    }

    public int getSpeedServerPort() {
        return speedServerPort;
    }

    public void setSpeedServerPort(int speedServerPort) {
        this.speedServerPort = speedServerPort;
    }

    public String getNoSpeedServerIp() {
        return noSpeedServerIp;
    }

    public void setNoSpeedServerIp(String noSpeedServerIp) {
        this.noSpeedServerIp = noSpeedServerIp;
    }

    public int getNoSpeedServerPort() {
        return noSpeedServerPort;
    }

    public void setNoSpeedServerPort(int noSpeedServerPort) {
        this.noSpeedServerPort = noSpeedServerPort;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getMinUpStreamSpeedRate() {
        return minUpStreamSpeedRate;
    }

    public void setMinUpStreamSpeedRate(int minUpStreamSpeedRate) {
        this.minUpStreamSpeedRate = minUpStreamSpeedRate;
    }

    public int getMinDownStreamSpeedRate() {
        return minDownStreamSpeedRate;
    }

    public void setMinDownStreamSpeedRate(int minDownStreamSpeedRate) {
        this.minDownStreamSpeedRate = minDownStreamSpeedRate;
    }

    public int getMaxUpStreamSpeedRate() {
        return maxUpStreamSpeedRate;
    }

    public void setMaxUpStreamSpeedRate(int maxUpStreamSpeedRate) {
        this.maxUpStreamSpeedRate = maxUpStreamSpeedRate;
    }

    public int getMaxDownStreamSpeedRate() {
        return maxDownStreamSpeedRate;
    }

    public void setMaxDownStreamSpeedRate(int maxDownStreamSpeedRate) {
        this.maxDownStreamSpeedRate = maxDownStreamSpeedRate;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getAuthPass() {
        return authPass;
    }

    public void setAuthPass(String authPass) {
        this.authPass = authPass;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public boolean isUseAES() {
        return useAES;
    }

    public void setUseAES(boolean useAES) {
        this.useAES = useAES;
    }

    @Override
    public String toString() {
        // Lists every field except useAES, so the AES flag never appears in this output. String
        // fields are wrapped in single quotes, and a null string prints as 'null'.
        return "SecureChannel{" +
                "speedServerIp='" + speedServerIp + '\'' +
                ", speedServerPort=" + speedServerPort +
                ", noSpeedServerIp='" + noSpeedServerIp + '\'' +
                ", noSpeedServerPort=" + noSpeedServerPort +
                ", secretKey='" + secretKey + '\'' +
                ", priority=" + priority +
                ", minUpStreamSpeedRate=" + minUpStreamSpeedRate +
                ", minDownStreamSpeedRate=" + minDownStreamSpeedRate +
                ", maxUpStreamSpeedRate=" + maxUpStreamSpeedRate +
                ", maxDownStreamSpeedRate=" + maxDownStreamSpeedRate +
                ", direction=" + direction +
                ", authPass='" + authPass + '\'' +
                ", authName='" + authName + '\'' +
                '}';
    }
}
