// Stand-in for the AMap (Gaode) location SDK client. It takes the device's last known position from
// android.location.LocationManager and the address from android.location.Geocoder, with the city code
// (and city and province where the Geocoder has none) of the nearest city of its data file
// (stubs/data/amap.json) within that city's reach, and reports it (or error 12 when there is no
// position) to the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private AMapLocation lastLocation;
    private boolean started;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is stored here but never read, so the mode makes no difference; the real client
     * applies its mode, interval and once-only setting.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Each call delivers a single result, built from the newest last-known fix among all
     * providers. The real client instead keeps locating at the option's interval until
     * stopLocation.
     */
    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                lastLocation = locate();
                if (listener != null) {
                    listener.onLocationChanged(lastLocation);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    public AMapLocation getLastKnownLocation() {
        return lastLocation;
    }

    private AMapLocation locate() {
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
            AMapLocation failed = new AMapLocation("amap");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failed.setErrorInfo("no location permission or no position");
            return failed;
        }
        // Latitude and longitude are the system fix as it is, with no shift to the GCJ-02
        // coordinates that the real SDK reports inside China.
        AMapLocation result = new AMapLocation(best);
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address a = addresses.get(0);
                result.setCountry(a.getCountryName() == null ? "" : a.getCountryName());
                result.setProvince(a.getAdminArea() == null ? "" : a.getAdminArea());
                result.setCity(a.getLocality() == null ? "" : a.getLocality());
            }
        } catch (Exception e) {
            // no address for this position
        }
        JSONObject city = nearestCity(best.getLatitude(), best.getLongitude());
        if (city != null) {
            result.setCityCode(city.optString("cityCode"));
            if (result.getCity().isEmpty()) {
                result.setCountry(city.optString("country"));
                result.setProvince(city.optString("province"));
                result.setCity(city.optString("city"));
            }
        }
        return result;
    }

    private static JSONObject nearestCity(double lat, double lon) {
        File f = new File(System.getProperty("nethelper.amap", "stubs/data/amap.json"));
        File dir = new File("").getAbsoluteFile();
        while (!f.isFile() && dir != null) {
            f = new File(dir, "stubs/data/amap.json");
            dir = dir.getParentFile();
        }
        JSONObject nearest = null;
        double nearestKm = Double.MAX_VALUE;
        try {
            JSONArray cities = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("cities");
            for (int i = 0; i < cities.length(); i++) {
                JSONObject c = cities.getJSONObject(i);
                float[] m = new float[1];
                Location.distanceBetween(lat, lon, c.getDouble("latitude"), c.getDouble("longitude"), m);
                if (m[0] / 1000 <= c.getDouble("radiusKm") && m[0] / 1000 < nearestKm) {
                    nearest = c;
                    nearestKm = m[0] / 1000;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return nearest;
    }
}
