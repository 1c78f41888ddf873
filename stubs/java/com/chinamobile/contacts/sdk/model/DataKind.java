// Stand-in for the vendor contacts SDK (not available): contact data model.
package com.chinamobile.contacts.sdk.model;

import java.io.Serializable;

/**
 * One data row of a contact (phone, email, ...): its type (the ContactsContract TYPE) and value.
 */
public class DataKind implements Serializable {
    protected int type;
    protected String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
