/*
 * Converts a LatLonPoint into a LatLng with the same latitude and longitude.
 */
package qzyd.speed.nethelper.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图坐标转换
 */
public class MapUtil {

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
