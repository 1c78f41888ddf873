// Stand-in for the Baidu location SDK (com.baidu.location, not on Maven Central). A position with address parts; locType 161 = success, 167 = failure.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeServerError;
    private double latitude;
    private double longitude;
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
