// Stand-in for the AMap (Gaode) location SDK (com.amap.api:location is not on Maven Central).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
