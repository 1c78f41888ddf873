/*
 * Holds five device readings as strings. parse fills them from a JSON text through the
 * ModelInfoSource contract, and the setters can change them one by one. DependencyModel builds a
 * fresh instance each time its device JSON is set.
 */
package com.huawei.gameqos.dependency.model;

import com.huawei.log.FileLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo implements ModelInfoSource {

    /**
     * memory rate
     */
    private String memRate;

    /**
     * cpu rate
     */
    private String cpuRate;

    /**
     * OS version
     */
    private String osVersion;

    /**
     * user equipment IP
     */
    private String ueip;

    /**
     * device model number
     */
    private String ueModel;

    /**
     * Reads cpuRate, memRate, osVersion, ueip and ueModel in that order, and getString throws on
     * the first missing key. The fields read before it keep their new values, and the rest stay
     * unchanged. For example, with no ueip key the first three are set, while ueip and ueModel
     * stay null on a fresh instance. A null text changes nothing.
     */
    @Override public void parse(String jsonText) {
        if (jsonText != null) {
            try {
                JSONObject rawJson = new JSONObject(jsonText);
                this.cpuRate = rawJson.getString("cpuRate");
                this.memRate = rawJson.getString("memRate");
                this.osVersion = rawJson.getString("osVersion");
                this.ueip = rawJson.getString("ueip");
                this.ueModel = rawJson.getString("ueModel");
            } catch (JSONException e) {
                FileLogger.debug(MODEL_TAG, e.toString());
            }
        }

    }

    public String getCpuRate() {
        return cpuRate;
    }

    public void setCpuRate(String cpuRate) {
        this.cpuRate = cpuRate;
    }

    public String getMemRate() {
        return memRate;
    }

    public void setMemRate(String memRate) {
        this.memRate = memRate;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getUeip() {
        return ueip;
    }

    public void setUeip(String ueip) {
        this.ueip = ueip;
    }

    public String getUeModel() {
        return ueModel;
    }

    public void setUeModel(String ueModel) {
        this.ueModel = ueModel;
    }
}
