// Stand-in for the Baidu location SDK (com.baidu.location, not on Maven Central). It takes the device's last known position from
// android.location.LocationManager (and the address from android.location.Geocoder when asked for)
// and reports it to the listeners on the main thread after start(), in the SDK's default coordinates
// (GCJ-02 inside China, the fix as it is outside).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Each call posts one delivery, built from the newest last-known fix among all providers,
     * rather than taking a new network or GPS fix as the real SDK does.
     */
    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        if (best == null) {
            return result;
        }
        result.setLocType(BDLocation.TypeNetWorkLocation);
        double[] gcj = toGcj02(best.getLatitude(), best.getLongitude());
        result.setLatitude(gcj[0]);
        result.setLongitude(gcj[1]);
        if (option.isNeedAddress()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address a = addresses.get(0);
                    result.setCountry(a.getCountryName() == null ? "" : a.getCountryName());
                    result.setProvince(a.getAdminArea() == null ? "" : a.getAdminArea());
                    result.setCity(a.getLocality() == null ? "" : a.getLocality());
                    result.setDistrict(a.getSubLocality() == null ? "" : a.getSubLocality());
                    result.setStreet(a.getThoroughfare() == null ? "" : a.getThoroughfare());
                }
            } catch (Exception e) {
                // no address for this position
            }
        }
        return result;
    }

    /** WGS-84 to GCJ-02 (the published offset, Krasovsky ellipsoid); outside China the fix stays. */
    static double[] toGcj02(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lon};
        }
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double x = lon - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = dLon * 180.0 / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lon + dLon};
    }
}
