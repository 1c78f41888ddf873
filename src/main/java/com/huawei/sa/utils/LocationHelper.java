package com.huawei.sa.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Keeps the device's latest location for the acceleration reports: one update from each enabled
 * provider per call, the last known fix until then.
 */
public final class LocationHelper {

    private static LocationHelper instance;

    private final LocationManager locationManager;

    private volatile Location lastLocation;

    private LocationHelper(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        for (String provider : locationManager.getProviders(true)) {
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                lastLocation = known;
            }
            locationManager.requestSingleUpdate(provider, location -> lastLocation = location, Looper.getMainLooper());
        }
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
