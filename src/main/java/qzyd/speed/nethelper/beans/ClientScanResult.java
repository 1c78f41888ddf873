/*
 * Record for one device found on the local network: IP and hardware address, device and host
 * names, and the results of reachability and socket probes. The constructor takes the addresses,
 * names and reachability. It starts the other probe flags at false, the device name at empty and
 * the socket count at 0. Everything else is plain getters and setters with no checks.
 */
package qzyd.speed.nethelper.beans;

public class ClientScanResult {

    private String IpAddr;
    private String HWAddr;
    private String Device;
    private String HostName;
    private boolean isReachable;
    private boolean isSocketOK;
    private boolean usedReachable;
    private String DeviceName;
    private boolean isRefresh;
    private int socketCount;

    /**
     * Parameter order is IP, hardware address, device, reachability, then host name. The String
     * names on either side of the boolean are easy to swap.
     */
    public ClientScanResult(String ipAddr, String hWAddr, String device, boolean isReachable, String hostName) {
        super();
        IpAddr = ipAddr;
        HWAddr = hWAddr;
        Device = device;
        this.setReachable(isReachable);
        HostName = hostName;
        isSocketOK = false;
        usedReachable = false;
        DeviceName = "";
        isRefresh = false;
        socketCount = 0;
    }

    public String getIpAddr() {
        return IpAddr;
    }

    public void setIpAddr(String ipAddr) {
        IpAddr = ipAddr;
    }

    public String getHWAddr() {
        return HWAddr;
    }

    public void setHWAddr(String hWAddr) {
        HWAddr = hWAddr;
    }

    public String getDevice() {
        return Device;
    }

    public void setDevice(String device) {
        Device = device;
    }

    public String getHostName() {
        return HostName;
    }

    public void setHostName(String hostName) {
        HostName = hostName;
    }

    public void setReachable(boolean isReachable) {
        this.isReachable = isReachable;
    }

    public boolean isReachable() {
        return isReachable;
    }

    public void setSocketOK(boolean isSocketOK) {
        this.isSocketOK = isSocketOK;
    }

    public boolean isSocketOK() {
        return isSocketOK;
    }

    public void setUsedReachable(boolean usedReachable) {
        this.usedReachable = usedReachable;
    }

    /**
     * Named usedReachable rather than isUsedReachable, so tools that find bean properties by the
     * is/get prefix do not see it.
     */
    public boolean usedReachable() {
        return usedReachable;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setSocketCount(int socketCount) {
        this.socketCount = socketCount;
    }

    public int getSocketCount() {
        return socketCount;
    }
}
