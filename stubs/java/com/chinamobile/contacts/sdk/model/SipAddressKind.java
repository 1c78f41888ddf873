// Stand-in for the vendor contacts SDK (not available): contact data model.
package com.chinamobile.contacts.sdk.model;

/**
 * A contact data row; address is its value.
 */
public class SipAddressKind extends DataKind {
    public void setAddress(String address) {
        this.value = address;
    }

    public String getAddress() {
        return value;
    }

}
