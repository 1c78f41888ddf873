/*
 * Base for statistics records: subclasses fill a JSON object, and optionally an array, which
 * toJsonObject and toJsonArray create fresh on each call. Extending Observable lets records
 * publish results to listeners.
 */
package com.huawei.gameqos.stats;

import java.util.Observable;

import com.huawei.log.FileLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class QosRecord extends Observable implements JsonExportable, Cloneable {

    public static final String STATISTICS_TAG = "statistics";

    protected abstract void fillObject(JSONObject obj);

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        fillObject(object);
        return object;
    }

    @Override
    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        fillArray(array);
        return array;
    }

    /**
     * By default the array is left empty.
     */
    protected void fillArray(JSONArray array) {
    }

    /**
     * Returns false and logs when the JSON library rejects the pair; a null key is skipped but
     * still returns true.
     */
    public boolean putValue(JSONObject json, String key, Object value) {
        boolean result = true;
        try {
            if (key != null) {
                json.put(key, value);
            }
        } catch (JSONException t) {
            result = false;
            FileLogger.debug(STATISTICS_TAG, "key = " + key + " value = " + value + " " + t.toString());
        }

        return result;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
