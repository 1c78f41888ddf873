/*
 * Shifts a latitude/longitude pair by a computed offset. computeOffset evaluates two
 * polynomial-and-sine series around longitude 105 and latitude 35 and scales them into degree
 * deltas; removeOffset subtracts those deltas. The Baidu location service runs the fixes it
 * receives through removeOffset before reporting them.
 */
package com.huawei.location.coords;

import com.huawei.location.impl.LocationInfo;

public final class CoordinateConverter {
    private static final double SCALED_PI = 52.35987755982988;
    private static final double PI = 3.141592653589793;

    private CoordinateConverter() {
    }

    /**
     * Evaluates the offset at the given point and subtracts it from each coordinate; at latitude
     * 35, longitude 105, dLat is negative and dLon positive, so the latitude rises and the
     * longitude falls.
     */
    public static LocationInfo removeOffset(double latitude, double longitude) {
        LocationInfo offset = computeOffset(latitude, longitude);
        double lat = latitude - offset.getLatitude();
        double lon = longitude - offset.getLongitude();
        LocationInfo physicalLoc = new LocationInfo();
        physicalLoc.setLongitude(lon);
        physicalLoc.setLatitude(lat);
        return physicalLoc;
    }

    /**
     * 计算百度定位坐标 - 物理坐标的偏移量
     */
    public static LocationInfo computeOffset(double latitude, double longitude) {
        // Both series take x as longitude minus 105 and y as latitude minus 35. At exactly
        // latitude 35, longitude 105, every sine and root term is zero, so they return -100 and
        // 300.
        double lat = transformLat(longitude - 105.0, latitude - 35.0);
        double lon = transformLng(longitude - 105.0, latitude - 35.0);
        double radianLat = latitude / 180.0 * 3.141592653589793;
        double magic = Math.sin(radianLat);
        magic = 1.0 - magic * (0.006693421622965943 * magic);
        double sqrtMagic = Math.sqrt(magic);
        // Turns the series values into degree deltas using the sine and cosine of the latitude;
        // near the poles cos(radianLat) approaches zero, so dLon grows very large.
        double dLat = lat * 180.0 / ((6378245.0 * (1 - 0.006693421622965943)) / (magic * sqrtMagic) * 3.141592653589793);
        double dLon = lon * 180.0 / (6378245.0 / sqrtMagic * Math.cos(radianLat) * 3.141592653589793);
        LocationInfo loc = new LocationInfo();
        loc.setLongitude(dLon);
        loc.setLatitude(dLat);
        return loc;
    }

    /**
     * Same shape as transformLng but with different weights, and its last sine terms vary with y
     * rather than x.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * 3.141592653589793) + 20.0 * Math.sin(2.0 * x * 3.141592653589793)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * 3.141592653589793) + 40.0 * Math.sin(y / 3.0 * 3.141592653589793)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * 3.141592653589793) + 320.0 * Math.sin(y * 3.141592653589793 / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * 3.141592653589793) + 20.0 * Math.sin(2.0 * x * 3.141592653589793)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * 3.141592653589793) + 40.0 * Math.sin(x / 3.0 * 3.141592653589793)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * 3.141592653589793) + 300.0 * Math.sin(x / 30.0 * 3.141592653589793)) * 2.0 / 3.0;
        return ret;
    }
}
