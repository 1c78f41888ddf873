/*
 * Parses a radio JSON text into cell identity, signal readings and network details, and toJson
 * turns four of them back into a small JSONObject. parse keeps the parsed object in rawJson and
 * copies each value into a typed field. Getters and setters expose the fields one by one.
 * DependencyModel builds a fresh instance for each radio text it is given.
 */
package com.huawei.gameqos.dependency.model;

import com.huawei.gameqos.api.GameQosAware;
import com.huawei.log.FileLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Radio Information model response for cell and radio information
 *
 **/

public class RadioInfo implements ModelInfoSource, GameQosAware {

    private int mcc;

    private int mnc;

    /**
     * Tracking Area Code
     */
    private int tac;

    /**
     * Cell Id
     */
    private int cellId;

    /**
     * eNodeB id
     */
    private int enodebId;

    /**
     * local cell id
     */
    private int localCellId;

    /**
     * reference signal received power
     */
    private int rsrp;

    /**
     * reference signal received quality
     */
    private long rsrq;

    /**
     * signal to interference noise ratio
     */
    private int sinr;

    /**
     * public land mobile network
     */
    private String plmn;

    /**
     * operator name
     */
    private String operatorName;

    /**
     * network category
     */
    private String networkCategory;

    /**
     * network type
     */
    private int networkType;

    /**
     * Holds the last parsed JSON object. It is assigned before any field is read, so after a
     * failed parse it can be newer than the fields left behind.
     */
    private JSONObject rawJson;

    /**
     * Keys are read in field order, and the first missing or mistyped one throws and is logged.
     * Every later field keeps its earlier value: for example, a missing tac leaves mcc and mnc set
     * but tac through operatorName untouched. A null text changes nothing.
     */
    @Override
    public void parse(String jsonText) {
        if (jsonText != null) {
            try {
                this.rawJson = new JSONObject(jsonText);

                this.mcc = this.rawJson.getInt("mcc");
                this.mnc = this.rawJson.getInt("mnc");
                this.tac = this.rawJson.getInt("tac");
                this.cellId = this.rawJson.getInt("cellId");
                this.enodebId = this.rawJson.getInt("enodebId");
                this.localCellId = this.rawJson.getInt("localCellId");
                this.rsrp = this.rawJson.getInt("rsrp");
                // rsrq is read as a long, while the other signal values are ints.
                this.rsrq = this.rawJson.getLong("rsrq");
                this.sinr = this.rawJson.getInt("sinr");
                this.plmn = this.rawJson.getString("plmn");
                // The JSON key names for network type, category and operator differ from the field
                // names.
                this.networkType = this.rawJson.getInt("mobileDataNetworkType");
                this.networkCategory =
                    this.rawJson.getString("mobileDataNetworkTypeCategory");
                this.operatorName = this.rawJson.getString("networkPlmnOperatorName");
            } catch (JSONException e) {
                FileLogger.debug(MODEL_TAG, e.toString());
            }
        }
    }

    /**
     * Each put sits in its own try, so one failure does not drop the other entries. Keys are
     * written exactly as given. A null string field yields no entry, since org.json put with a
     * null value removes the key, while RSRP is always present.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("NETEWORK_CATEGORY", this.networkCategory);
        } catch (JSONException ignore) {

        }
        try {
            jsonObject.put("NETEWORK_OPERATOR_NAME", this.operatorName);
        } catch (JSONException ignore) {

        }
        try {
            jsonObject.put("PLMN", this.plmn);
        } catch (JSONException ignore) {

        }
        try {
            jsonObject.put("RSRP", this.rsrp);
        } catch (JSONException ignore) {

        }
        return jsonObject;
    }

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public int getTac() {
        return tac;
    }

    public void setTac(int tac) {
        this.tac = tac;
    }

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public int getEnodebId() {
        return enodebId;
    }

    public void setEnodebId(int enodebId) {
        this.enodebId = enodebId;
    }

    public int getLocalCellId() {
        return localCellId;
    }

    public void setLocalCellId(int localCellId) {
        this.localCellId = localCellId;
    }

    public int getRsrp() {
        return rsrp;
    }

    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    public long getRsrq() {
        return rsrq;
    }

    public void setRsrq(long rsrq) {
        this.rsrq = rsrq;
    }

    public int getSinr() {
        return sinr;
    }

    public void setSinr(int sinr) {
        this.sinr = sinr;
    }

    public String getPlmn() {
        return plmn;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getNetworkCategory() {
        return networkCategory;
    }

    public void setNetworkCategory(String networkCategory) {
        this.networkCategory = networkCategory;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }


}
