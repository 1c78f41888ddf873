package com.huawei.gameqos.dependency.model;

/**
 * Holds the device, location and radio information of a dependency query
 */

public class DependencyModel {

    private static final String JSON_TAG = "dp-json";

    /**
     * Device Info as Json String
     */
    private String deviceJson;

    /**
     * Location Info as Json String
     */
    private String locationJson;

    /**
     * Radio info as Json String
     */
    private String radioJson;

    /**
     * Device Information
     */
    private DeviceInfo deviceInfo;

    /**
     * Location information
     */
    private LocationInfo locationInfo;

    /**
     * Radio information
     */
    private RadioInfo radioInfo;

    public String getDeviceJson() {
        return deviceJson;
    }

    /**
     * Each JSON setter replaces the matching info object by parsing the text. A null or malformed
     * text still leaves a new object with unset fields.
     */
    public void setDeviceJson(String deviceJson) {
        this.deviceJson = deviceJson;
        this.deviceInfo = new DeviceInfo();
        this.deviceInfo.parse(deviceJson);
    }

    public String getLocationJson() {
        return locationJson;
    }

    public void setLocationJson(String locationJson) {
        this.locationJson = locationJson;
        this.locationInfo = new LocationInfo();
        this.locationInfo.parse(locationJson);
    }

    public String getRadioJson() {
        return radioJson;
    }

    public void setRadioJson(String radioJson) {
        this.radioJson = radioJson;
        this.radioInfo = new RadioInfo();
        this.radioInfo.parse(radioJson);
    }

    public String toString() {
        return "DependencyModel{" + "deviceJson='" + deviceJson + '\'' + ", locationJson='"
            + locationJson + '\'' + ", radioJson='" + radioJson + '\'' + '}';
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Setting an info object directly does not update its JSON string, so copy() and toString() do
     * not reflect it.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public RadioInfo getRadioInfo() {
        return radioInfo;
    }

    public void setRadioInfo(RadioInfo radioInfo) {
        this.radioInfo = radioInfo;
    }

    /**
     * checks the location latitude; currently always reports no valid location
     */
    public boolean hasValidLocation() {
        if (locationInfo != null) {
            if (locationInfo.getLatitude() > 0.0) {

            }
        }
        return false;
    }

    /**
     * make a copy of the model by parsing its json strings again
     */
    public DependencyModel copy() {
        // Null JSON is skipped, so the copy keeps a null info object instead of an empty one.
        DependencyModel model = new DependencyModel();

        if (deviceJson != null) {
            model.setDeviceJson(deviceJson);
        }
        if (locationJson != null) {
            model.setLocationJson(locationJson);
        }
        if (radioJson != null) {
            model.setRadioJson(radioJson);
        }
        return model;
    }

}
