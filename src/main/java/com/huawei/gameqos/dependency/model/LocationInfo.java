/*
 * Turns a location JSON text into coordinates, an address split into parts, and province and city
 * codes looked up in QosConfig. parse fills the fields, and the setters can replace them. Province
 * and city are normalised before the lookups, so each lookup gets a non-empty key.
 */
package com.huawei.gameqos.dependency.model;

import com.huawei.gameqos.service.QosConfig;
import com.huawei.log.FileLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo implements ModelInfoSource {

    private static final String CHINA_NAME_ZH = "\u4e2d\u56fd";

    private static final String CHINA_NAME_EN = "china";
    private static final String DEFAULT_COUNTRY_CODE = "086";

    private static final String UNKNOWN_CODE = "999999";
    /**
     * The coordinates stay 0.0 until parse reads gpsLatitude and gpsLongitude or a setter changes
     * them.
     */
    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    private String street;
    private String district;
    private String provider;

    private String provinceCode;
    private String cityCode;

    /**
     * Starts at DEFAULT_COUNTRY_CODE and is never touched by parse, so only setPhoneCountryCode
     * changes it.
     */
    private String phoneCountryCode = DEFAULT_COUNTRY_CODE;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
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

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    /**
     * A JSONException from a missing key or a non-numeric coordinate is logged and stops the read.
     * The remaining fields, including both codes, keep their earlier values. A null text changes
     * nothing.
     */
    @Override public void parse(String jsonText) {
        try {
            if (jsonText != null) {
                JSONObject locationJson = new JSONObject(jsonText);

                this.provider = locationJson.getString("provider");
                this.latitude = locationJson.getDouble("gpsLatitude");
                this.longitude = locationJson.getDouble("gpsLongitude");
                this.country = locationJson.getString("country");
                this.province = locationJson.getString("province");
                this.city = locationJson.getString("city");

                // null is possible
                if (this.province == null) {
                    // A null or empty province becomes UNKNOWN_CODE, so the lookup below uses that
                    // value instead of a blank key. City gets the same treatment.
                    this.province = UNKNOWN_CODE;
                } else if (province.isEmpty()) {
                    this.province = UNKNOWN_CODE;
                }
                if (this.city == null) {
                    this.city = UNKNOWN_CODE;
                } else if (city.isEmpty()) {
                    this.city = UNKNOWN_CODE;
                }
                // District and street are read after the fallback and are not normalised. If
                // either key is missing, the exception skips both code lookups.
                this.district = locationJson.getString("district");
                this.street = locationJson.getString("street");
                // The province code comes from getValue and the city code from getValueOrDefault,
                // each keyed by the normalised name.
                this.provinceCode = QosConfig.getInstance().getValue(this.province);
                this.cityCode = QosConfig.getInstance().getValueOrDefault(this.city);
            }
        } catch (JSONException e) {
            FileLogger.debug(MODEL_TAG, e.toString());
        }
    }
}
