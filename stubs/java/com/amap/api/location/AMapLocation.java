// Stand-in for the AMap (Gaode) location SDK: a position (an android.location.Location, as the
// map's LocationSource expects) with the address parts and an error code (0 = success).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** No position available (no permission or no provider has a fix). */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode;
    private String errorInfo = "";
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
