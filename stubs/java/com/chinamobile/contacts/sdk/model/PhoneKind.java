// Stand-in for the vendor contacts SDK (not available): contact data model.
package com.chinamobile.contacts.sdk.model;

/**
 * A contact data row; number is its value.
 */
public class PhoneKind extends DataKind {
    public void setNumber(String number) {
        this.value = number;
    }

    public String getNumber() {
        return value;
    }

}
