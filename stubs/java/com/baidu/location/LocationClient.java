// Stand-in for the Baidu location SDK (com.baidu.location, not on Maven Central). It takes the device's last known position from
// android.location.LocationManager (and the address from android.location.Geocoder when asked for)
// and reports it to the listeners on the main thread after start().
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
        result.setLatitude(best.getLatitude());
        result.setLongitude(best.getLongitude());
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
}
