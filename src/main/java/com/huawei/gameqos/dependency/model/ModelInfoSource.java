/*
 * Contract for model parts that fill themselves from a source text, sharing a logging tag and
 * inherited key constants.
 */
package com.huawei.gameqos.dependency.model;

import com.huawei.location.api.LocationKeys;
import com.huawei.phoneinfo.PhoneInfoKeys;
import com.huawei.radio.cell.CellInfoKeys;

/**
 * Contract as an information source
 *
 **/

public interface ModelInfoSource extends LocationKeys, PhoneInfoKeys, CellInfoKeys {


    static final String MODEL_TAG = "model";


    void parse(String sourceText);
}
