// Stand-in for the Baidu location SDK (com.baidu.location, not on Maven Central). Location options.
package com.baidu.location;

public class LocationClientOption {
    private boolean needAddress;
    private String addrType = "";

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setAddrType(String type) {
        addrType = type;
    }

    public String getAddrType() {
        return addrType;
    }
}
