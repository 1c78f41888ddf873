package com.huawei.gameqos.stats;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A record that exports itself as a JSON object and as a JSON array.
 */
public interface JsonExportable {
    JSONObject toJsonObject();

    JSONArray toJsonArray();
}
