/*
 * Serializable pair of key and value strings with a toString that prints both fields.
 */
package com.huawei.mcs.auth.model.ext;

import java.io.Serializable;

public class ExtParam implements Serializable {
    public String key;
    public String value;

    @Override
    public String toString() {
        return "ExtParam" + " [key=" + this.key + ", value=" + this.value + "]";
    }
}
